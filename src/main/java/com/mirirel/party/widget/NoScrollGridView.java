/*
 * A GridView that lays out every row at full height so it can sit inside a scrolling parent. It
 * also has a helper that computes one column's width from the screen width.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

import com.mirirel.party.ui.utils.CommonUtils;

import java.lang.reflect.Field;

public class NoScrollGridView extends GridView {

    private int margin;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size it
        // can hold; AT_MOST with it lets the grid grow as tall as its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getItemWidth(Context context) {
        int gridViewWidth = CommonUtils.getScreenWidth(context) - this.getPaddingLeft() - this.getPaddingRight() - margin * 2;
        int num = this.getNumColumns();
        int horizontalSpacing = 0;

        if (Build.VERSION.SDK_INT >= 16) {
            horizontalSpacing = this.getHorizontalSpacing();
        } else {
            try {
                Field field = GridView.class.getDeclaredField("mHorizontalSpacing");
                field.setAccessible(true);
                horizontalSpacing = field.getInt(this);
            } catch (Exception ex) {
                // Do nothing
            }
        }
        // Example: a 1080 px screen with no padding and margin 20 gives 1040; 3 columns with
        // spacing 10 give (1040 - 20) / 3 = 340.
        return (gridViewWidth - horizontalSpacing * (num - 1)) / num;
    }
}
