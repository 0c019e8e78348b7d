/*
 * A preview screen that takes the photo list, the selection and the start page from its launch
 * extras, then binds the pages and refreshes the send state. It accepts two launch forms: a bundle
 * with a serialized photo list, or an album marker whose photos come from the shared
 * PhotoPreviewData holder.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.mirirel.party.ui.photoselector.domain.PhotoSelectorDomain;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.util.PhotoPreviewData;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends BasePhotoPreviewActivity implements PhotoSelectorActivity.OnLocalReccentListener {

    private PhotoSelectorDomain photoSelectorDomain;
    private PhotoPreviewData previewData = null;

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        super.initContainerView(savedInstanceState);
        photoSelectorDomain = new PhotoSelectorDomain(getApplicationContext());
        previewData = PhotoPreviewData.getInstance();
        init(getIntent().getExtras());
        updateSend();
    }

    protected void init(Bundle bundle) {
        // Without extras nothing is bound and the base screen stays empty.
        if (bundle == null)
            return;
        // The explicit-list form. The position defaults to 0 when it is missing.
        if (bundle.containsKey("photos")) {
            photos = (List<PhotoModel>) bundle.getSerializable("photos");
            selects = (ArrayList<PhotoModel>) bundle.getSerializable("selects");
            current = bundle.getInt("position", 0);
            updatePercent();
            bindData();
        } else if (bundle.containsKey("album")) {
            selects = (ArrayList<PhotoModel>) bundle.getSerializable("selects");
            current = bundle.getInt("position");
            photos = previewData.getPreviewData();
            // the first entry may be an empty placeholder item
            if(TextUtils.isEmpty(photos.get(0).getOriginalPath())) {
                // Dropping the entry shifts every photo down by one, which matches the position
                // minus 1 the selector sends. For example, a tap on grid cell 3 opens page 2,
                // which is the same photo.
                photos.remove(0);
            }
            updatePercent();
            bindData();
        }
    }

    /**
     * Swaps in a freshly loaded list and refreshes the pager before updating the page counter and
     * binding.
     */
    @Override
    public void onPhotoLoaded(String album, List<PhotoModel> photos) {
        this.photos = photos;
        mPagerAdapter.notifyDataSetChanged();
        updatePercent();
        bindData();
    }

}
