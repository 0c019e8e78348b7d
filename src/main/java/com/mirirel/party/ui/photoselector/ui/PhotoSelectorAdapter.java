/*
 * Supplies the views for a photo-picking grid of PhotoModel items laid out in columnCount square
 * cells. When the first item has no original path, position 0 becomes a camera tile wired to
 * cameraClickListener. Every other position is a PhotoItem that shows its model, its checked state
 * and the selection limit. The width passed to the constructor fixes one size for all cells, and
 * setData rebuilds every item's checked flag from a separately kept selection before the grid is
 * redrawn.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.mirirel.party.R;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.util.CommonUtils;

import java.util.ArrayList;

public class PhotoSelectorAdapter extends MBaseAdapter<PhotoModel> {

    private AbsListView.LayoutParams itemLayoutParams;
    private int itemWidth;
    private int columnCount = 3;
    private int selectCount = 2;

    private PhotoItem.onPhotoItemCheckedListener checkedListener;
    private PhotoItem.onItemClickListener itemClickListener;
    private View.OnClickListener cameraClickListener;

    /**
     * Only reached through the public constructor, which then runs setItemWidth so
     * itemLayoutParams exists before any getView call.
     */
    private PhotoSelectorAdapter(Context context, ArrayList<PhotoModel> data) {
        super(context, data);
    }

    public PhotoSelectorAdapter(Context context, ArrayList<PhotoModel> data, int width,
                                PhotoItem.onPhotoItemCheckedListener listener,
                                PhotoItem.onItemClickListener clickListener,
                                View.OnClickListener cameraListener)
    {
        this(context, data);
        setItemWidth(width);
        checkedListener = listener;
        itemClickListener = clickListener;
        cameraClickListener = cameraListener;
    }

    public void setItemWidth(int screenWidth){
        // Splits the width left after the gaps between columns evenly: 1080 px with a 12 px gap
        // and 3 columns gives (1080 - 24) / 3 = 352, and integer division drops any remainder.
        this.itemWidth = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing) * (columnCount - 1)) / columnCount;
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        if ((position == 0) && (CommonUtils.isNull(items.get(position).getOriginalPath()))) {
            // The camera tile reuses convertView only when it is an ImageView; otherwise it
            // inflates a new one without a parent, so its size has to be set here.
            if (convertView == null || !(convertView instanceof ImageView)) {
                ImageView cameraIv = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_camera, null);
                cameraIv.setLayoutParams(itemLayoutParams);
                itemView = cameraIv;
            } else {
                itemView = convertView;
            }
            itemView.setOnClickListener(cameraClickListener);
        } else {
            PhotoItem photoItem;
            if (convertView != null && convertView instanceof PhotoItem) {
                photoItem = (PhotoItem) convertView;
                itemView = convertView;
            } else {
                photoItem = new PhotoItem(context, checkedListener);
                photoItem.setLayoutParams(itemLayoutParams);
                itemView = photoItem;
            }
            // A recycled PhotoItem still holds the previous position's image, check state and
            // listener, so all four are reset on every bind.
            photoItem.setSelectCount(selectCount);
            photoItem.setImageDrawable(items.get(position));
            photoItem.setSelected(items.get(position).isChecked());
            photoItem.setOnClickListener(itemClickListener, position);
        }
        return itemView;
    }

    public void setData(ArrayList<PhotoModel> cacheData) {
        // Clearing every flag first means items no longer in cacheData lose their check. The
        // second pass then checks each item whose original path equals one in cacheData, comparing
        // every pair. Each cacheData entry needs a non-null original path, because equals is
        // called on it.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(false);
        }

        for (int i = 0; i < items.size(); i++) {
            for (PhotoModel photoModel : cacheData) {
                if (photoModel.getOriginalPath().equals(items.get(i).getOriginalPath())) {
                    items.get(i).setChecked(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<PhotoModel> getData() {
        // Hands back the adapter's own list, so changes made to it show in the grid after the next
        // notifyDataSetChanged.
        return items;
    }
}
