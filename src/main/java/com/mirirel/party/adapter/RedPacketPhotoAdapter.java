/*
 * Shows a grid of RosebarCommon.PhotoInfo photos, each with a checkbox that mirrors whether the
 * photo is in a selection list shared with the caller. Tapping a photo edits that list so it holds
 * at most one entry, then redraws the rows whose check changed. setItemWidth must run before any
 * view holder is created, because newViewHolder applies the square layout params it builds.
 * setSelectInfos must run before the first bind.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.photo.ImageLoadManager;

import java.util.List;

public class RedPacketPhotoAdapter extends
        SimpleRecAdapter<RosebarCommon.PhotoInfo, RedPacketPhotoAdapter.RedPacketPhotoHolder> {

    private int horizentalNum = 3;
    private int itemWidth;
    private RecyclerView.LayoutParams itemLayoutParams;
    /**
     * Held by reference, and getSelectInfos returns this same list, so the caller sees every
     * change that clicks make.
     */
    private List<RosebarCommon.PhotoInfo> mSelectInfos;

    public RedPacketPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RedPacketPhotoHolder holder, final int position) {
        final RosebarCommon.PhotoInfo photoInfo = data.get(position);

        ImageLoadManager.getInstant()
                .loadBitmapIntoScaleView(context, photoInfo.getPhotoUrl(), holder.mIvPhotoLpsi);
        // contains relies on PhotoInfo.equals, which for protobuf messages compares field values,
        // so an equal copy still counts as selected.
        if (mSelectInfos.contains(photoInfo)) {
            holder.mCbPhotoLpsi.setChecked(true);
        } else {
            holder.mCbPhotoLpsi.setChecked(false);
        }
        // The checkbox only displays state; with taps on it disabled, every change goes through
        // the image click below.
        holder.mCbPhotoLpsi.setEnabled(false);
        holder.mIvPhotoLpsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // single selection: clicking another photo replaces the current one
                if (!mSelectInfos.contains(photoInfo)) {
                    // The previous selection's row is found by equality, then redrawn after the
                    // clear so its check disappears.
                    int lastItem = -1;
                    if (!mSelectInfos.isEmpty()) {
                        // If the data holds duplicates of the selected photo, lastItem ends at the
                        // last matching index.
                        for (int i = 0; i < getItemCount(); i++) {
                            if (mSelectInfos.get(0).equals(data.get(i))) {
                                lastItem = i;
                            }
                        }
                    }
                    mSelectInfos.clear();
                    if (lastItem != -1) {
                        notifyItemChanged(lastItem);
                    }
                    mSelectInfos.add(photoInfo);
                    notifyItemChanged(position);
                } else {
                    // Tapping the selected photo again deselects it and leaves the list empty.
                    mSelectInfos.remove(photoInfo);
                    notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public RedPacketPhotoHolder newViewHolder(View view) {
        view.setLayoutParams(itemLayoutParams);
        return new RedPacketPhotoHolder(view);
    }

    public void setItemWidth(int width) {
        // Splits the width into horizentalNum columns after subtracting the gaps between them,
        // using integer division; with width 1080 and a 10 px spacing this gives (1080 - 10 * 2) /
        // 3 = 353.
        this.itemWidth = (width - context.getResources()
                .getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing) * (horizentalNum - 1))
                / horizentalNum;
        itemLayoutParams = new RecyclerView.LayoutParams(itemWidth, itemWidth);
    }

    public List<RosebarCommon.PhotoInfo> getSelectInfos() {
        return mSelectInfos;
    }

    public void setSelectInfos(List<RosebarCommon.PhotoInfo> selectInfos) {
        this.mSelectInfos = selectInfos;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_photoitem;
    }

    static class RedPacketPhotoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_photo_lpsi) ImageView mIvPhotoLpsi;
        @BindView(R.id.cb_photo_lpsi) CheckBox mCbPhotoLpsi;

        RedPacketPhotoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
