/*
 * Image tab that inflates item_emoji_tab into itself and shows one of two stored drawables
 * depending on a selected flag.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mirirel.party.R;

public class EmojiTabView extends FrameLayout{
    private Drawable selectedImage;
    private Drawable unselectedImage;
    private ImageView tabImage;

    public EmojiTabView(Context context) {
        this(context, null);
    }

    public EmojiTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_emoji_tab, this, true);

        // Both drawables start null; set them before setSelectedButton, or the image is cleared.
        tabImage = (ImageView) findViewById(R.id.tt_item_emoji_tab);
    }

    public void setUnselectedImage(Drawable drawable) {
        unselectedImage = drawable;
    }

    public void setSelectedImage(Drawable drawable) {
        selectedImage = drawable;
    }

    /**
     * The flag is a boxed Boolean, so passing null throws NullPointerException on unboxing.
     * Setting a drawable does not refresh the image until this is called again.
     */
    public void setSelectedButton(Boolean isSelected) {
        if (isSelected) {
            tabImage.setImageDrawable(selectedImage);
        } else {
            tabImage.setImageDrawable(unselectedImage);
        }
    }

}
