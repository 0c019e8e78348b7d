package com.mirirel.party.ui.photoselector.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * One picture of the selector. It travels in Intent extras, so the Uri is kept as its text. A model
 * without an original path stands for the camera or "add" tile.
 */
public class PhotoModel implements Serializable {

    private String originalPath;

    private String thumbnailPath;

    private String uri;

    private int id;

    private boolean checked;

    public PhotoModel() {
    }

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    /**
     * A copy of model, so changes to the copy leave model as it was.
     */
    public PhotoModel(PhotoModel model) {
        this.originalPath = model.originalPath;
        this.thumbnailPath = model.thumbnailPath;
        this.uri = model.uri;
        this.id = model.id;
        this.checked = model.checked;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setUri(Uri uri) {
        this.uri = uri == null ? null : uri.toString();
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
