/*
 * Shows AlbumModel items as AlbumItem views, reusing a recycled view when the list offers one.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mirirel.party.ui.photoselector.model.AlbumModel;

import java.util.ArrayList;

public class AlbumAdapter extends MBaseAdapter<AlbumModel>
{

    public AlbumAdapter(Context context, ArrayList<AlbumModel> items)
    {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = null;
        AlbumItem albumItem = null;
        // A recycled view can be cast straight to AlbumItem because this adapter only ever returns
        // AlbumItem views; either way, the item is rebound to the model at this position.
        if (convertView != null)
        {
            v = convertView;
            albumItem = (AlbumItem) v;
        }
        else
        {
            albumItem = new AlbumItem(context);
            v = albumItem;
        }
        albumItem.update(this.items.get(position));
        return v;
    }

}
