/*
 * A grid cell that shows one photo thumbnail with a selection checkbox. Changes to the box go to
 * the owner's checked listener, which can refuse them. An accepted check darkens the image and is
 * written to the bound model. A tap on the cell goes to a separate item click listener, along with
 * the position stored by setOnClickListener. setImageDrawable has to bind a model before the box
 * is toggled, because check handling writes to that model.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mirirel.party.R;
import com.mirirel.party.ui.photoselector.model.PhotoModel;

import java.io.File;

public class PhotoItem extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox cbSelect;
    private ImageView ivPhoto;
    private PhotoModel photoModel;
    /**
     * True while this class sets the checkbox itself, so onCheckedChanged skips the listener for
     * that change.
     */
    private boolean ignoreCheckEvent;
    private onPhotoItemCheckedListener checkedListener;
    private Context context;
    private onItemClickListener itemClickListener;
    private int itemPosition;

    public interface onItemClickListener {
        boolean onItemClick(int position);
    }

    /**
     * Inflates the cell layout into this view. Clicks on the whole cell go to onClick, and changes
     * to the box go to onCheckedChanged.
     */
    public PhotoItem(Context context, onPhotoItemCheckedListener checkedListener) {
        this(context);
        LayoutInflater.from(context).inflate(R.layout.layout_photoitem,this,true);
        this.checkedListener = checkedListener;
        this.context = context;
        this.setOnClickListener(this);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo_lpsi);
        cbSelect = (CheckBox) findViewById(R.id.cb_photo_lpsi);
        cbSelect.setOnCheckedChangeListener(this);
    }

    private PhotoItem(Context context) {
        super(context);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener can refuse a check, for example at the selection limit. The box is then
        // reverted without asking the listener again, and stays untinted and unchecked.
        if (!ignoreCheckEvent && !checkedListener.onCheckedChanged(photoModel,
                buttonView, isChecked)) {
            ignoreCheckEvent = true;
            cbSelect.setChecked(false);
            ignoreCheckEvent = false;
            return;
        }
        // A change made through setSelected also reaches this point, because the flag skips only
        // the listener, so it is tinted and stored the same way.
        if (isChecked) {
            // Builds the image's drawing cache before the grey multiply filter dims the checked
            // photo.
            cacheDrawing();
            ivPhoto.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
        } else {
            ivPhoto.clearColorFilter();
        }
        // Runs only after any refusal has already returned, so a refused check never reaches the
        // model.
        photoModel.setChecked(isChecked);
    }

    @SuppressLint("NewApi")
    public void setImageDrawable(PhotoModel model) {
        this.photoModel = model;
        // The Handler belongs to the calling thread, and a zero delay queues the load to run after
        // this call returns, not inside it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the thumbnail when its path is set and the file exists; otherwise the
                // original image is loaded.
                if(model.getThumbnailPath() != null && new File(model.getThumbnailPath()).exists()) {
                    Glide.with(context).load(model.getThumbnailPath()).into(ivPhoto);
                } else {
                    Glide.with(context).load(model.getOriginalPath()).into(ivPhoto);
                }
            }
        }, 0);
    }

    private void cacheDrawing() {
        ivPhoto.setDrawingCacheEnabled(true);
        ivPhoto.buildDrawingCache();
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Does nothing until a model has been bound.
        if (photoModel == null) return;
        // The flag keeps this change from reaching the owner's listener, but the image is still
        // tinted and the model updated.
        ignoreCheckEvent = true;
        cbSelect.setChecked(isSelected);
        ignoreCheckEvent = false;
    }

    /**
     * The cell's own View click handler was set in the constructor; this only stores the item
     * listener and the position that onClick reports.
     */
    public void setOnClickListener(onItemClickListener l, int position) {
        this.itemClickListener = l;
        this.itemPosition = position;
    }

    public interface onPhotoItemCheckedListener {
        boolean onCheckedChanged(PhotoModel photoModel, CompoundButton buttonView,
                                 boolean isChecked);
    }

    @Override
    public void onClick(View v) {
        // Any value the listener returns is ignored.
        if(itemClickListener != null) itemClickListener.onItemClick(itemPosition);
    }

    public void setSelectCount(int count) {
        // With a limit of one the box is hidden, because the selector then returns the tapped
        // photo directly.
        if(count == 1) cbSelect.setVisibility(GONE);
        else cbSelect.setVisibility(VISIBLE);
    }
}
