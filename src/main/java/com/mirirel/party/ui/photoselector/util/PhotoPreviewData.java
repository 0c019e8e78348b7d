/*
 * Keeps one process-wide list of PhotoModel entries for the image preview screen. setPreviewData
 * fills it with new PhotoModel objects built from the caller's entries, and getPreviewData reads
 * it back.
 */
package com.mirirel.party.ui.photoselector.util;

import com.mirirel.party.ui.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览界面使用的图片数据
 */
public class PhotoPreviewData {
    private static PhotoPreviewData instance;

    public static PhotoPreviewData getInstance() {
        // Created lazily on the first call.
        if (instance == null) {
            instance = new PhotoPreviewData();
        }
        return instance;
    }

    // 预览图片数据
    private List<PhotoModel> previewData = new ArrayList<>();

    public List<PhotoModel> getPreviewData() {
        return previewData;
    }

    public void setPreviewData(List<PhotoModel> data) {
        // The list is cleared before the copy, so passing in the list returned by getPreviewData
        // empties it: the loop then reads a list of size zero.
        clearPreviewData();
        for (int i = 0; i < data.size(); i++) {
            PhotoModel photoModel = new PhotoModel(data.get(i));
            previewData.add(photoModel);
        }
    }

    private void clearPreviewData() {
        previewData.clear();
    }

}
