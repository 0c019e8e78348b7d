/*
 * An ImageView that derives one measured side from the other using a ratio read from XML
 * attributes. After the normal measure pass, FIXED_WIDTH keeps the width and sets height to width
 * times the ratio, and FIXED_HEIGHT keeps the height and sets width to height times the ratio.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mirirel.party.R;

public class ScaleImageView extends ImageView {
    public static final int FIXED_WIDTH = 0;

    public static final int FIXED_HEIGHT = 1;

    private int scaleMode = FIXED_HEIGHT;

    private float scaleRatio = 1f;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray arg = context.obtainStyledAttributes(attrs, R.styleable.ScaleRelativeLayout, defStyleAttr, 0);
        // Attribute indices 0 and 1 of the ScaleRelativeLayout styleable are read as mode and
        // ratio; an absent mode becomes FIXED_WIDTH, replacing the field's FIXED_HEIGHT default.
        scaleMode = arg.getInt(0, FIXED_WIDTH);
        scaleRatio = arg.getFloat(1, 1f);
        arg.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (scaleMode == FIXED_WIDTH) {
            int width = getMeasuredWidth();
            // The product is truncated: width 300 with ratio 0.75 gives height 225. Any other mode
            // value keeps the normal measurement.
            setMeasuredDimension(width, (int) (width * scaleRatio));
        } else if (scaleMode == FIXED_HEIGHT) {
            int height = getMeasuredHeight();
            setMeasuredDimension((int) (height * scaleRatio), height);
        }
    }
}
