/*
 * Row view for one album. It inflates its layout into itself, keeps references to the cover image,
 * check mark, name and count views, and update copies an AlbumModel into them. The cover is loaded
 * from the model's file path with Glide, the count gets the "张" suffix, and the check mark is
 * hidden with GONE when the model is not checked.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirirel.party.R;
import com.mirirel.party.ui.photoselector.model.AlbumModel;

public class AlbumItem extends LinearLayout
{

    private ImageView albumImage;

    private ImageView checkImage;

    private TextView nameText;

    private TextView countText;

    private Context context;

    public AlbumItem(Context context)
    {
        this(context, null);
    }

    public AlbumItem(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AlbumItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs);
        // Inflating with attachToRoot true makes this LinearLayout the parent of the layout's
        // views, so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_album, this, true);
        this.context = context;

        albumImage = (ImageView) findViewById(R.id.iv_album_la);
        checkImage = (ImageView) findViewById(R.id.iv_index_la);
        nameText = (TextView) findViewById(R.id.tv_name_la);
        countText = (TextView) findViewById(R.id.tv_count_la);

    }

    public void setAlbumImage(String url)
    {
        Glide.with(context).load(url).into(albumImage);
    }

    public void update(AlbumModel model)
    {
        setAlbumImage(model.getRecent());
        setName(model.getName());
        setCount(model.getCount());
        isCheck(model.isCheck());
    }

    public void setName(CharSequence text)
    {
        nameText.setText(text);
    }

    public void setCount(int count)
    {
        // The count goes into the hint, e.g. 12 becomes "12张"; a TextView displays its hint only
        // while it holds no text.
        countText.setHint(count + "张");
    }

    public void isCheck(boolean isCheck)
    {
        if (isCheck)
        {
            checkImage.setVisibility(View.VISIBLE);
        }
        else
        {
            checkImage.setVisibility(View.GONE);
        }
    }
}
