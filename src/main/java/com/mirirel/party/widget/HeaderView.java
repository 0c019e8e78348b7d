/*
 * Builds a title bar from the layout_title layout: a centered title plus left and right
 * LinearLayout slots that callers fill with text or icon views at runtime. Each slot setter builds
 * a fresh view, appends it and makes the slot visible. clearLeftView or clearRightView empties a
 * slot and hides it again. The shared textColor, white by default, is read only when a title is
 * set or a text view is created, so setTextColor must come before the calls it should affect.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.ui.utils.CommonUtils;

public class HeaderView extends RelativeLayout {

    private Context      context;
    private TextView     titleView;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    /**
     * Applied when a view is created or a title is set; changing it does not recolor views already
     * shown.
     */
    private int          textColor;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_title, this);
        titleView = (TextView) findViewById(R.id.tab_title);
        leftContainer = (LinearLayout) findViewById(R.id.tab_left);
        rightContainer = (LinearLayout) findViewById(R.id.tab_right);
        // The default has to be set here because setTitle and the text setters read textColor, not
        // the layout's own text color.
        setTextColor(CommonUtils.getColor(context, R.color.white));
        // Both slots start empty and GONE, so they take no room until a setter adds content.
        clearLeftView();
        clearRightView();
    }

    public void clearLeftView() {
        leftContainer.removeAllViews();
        leftContainer.setVisibility(View.GONE);
    }

    public void clearRightView() {
        rightContainer.removeAllViews();
        rightContainer.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        // A null title is ignored, and whatever title was shown before stays.
        if (title == null) {
            return;
        }
        String t = title;
        // Titles longer than 12 characters are cut to 11 plus an ellipsis: the 13-character
        // "abcdefghijklm" becomes "abcdefghijk...", 14 characters in all.
        if (title.length() > 12) {
            t = title.substring(0, 11) + "...";
        }
        titleView.setTextColor(textColor);
        titleView.setText(t);
    }

    public TextView setLeftText(String text) {
        return setLeftText(text, 0);
    }


    /**
     * @param marginLeft dp
     */
    public TextView setLeftText(String text, int marginLeft) {
        // A null text adds nothing and returns null; every other call appends a new view, so
        // repeated calls stack views rather than replace the old one.
        if (text == null) {
            return null;
        }
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(textColor);
        // Gives each label 15 dp on both sides; marginLeft is also given in dp and converted
        // below.
        int padding = CommonUtils.dip2px(15, context);
        textView.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(-2, -2);
        layout.leftMargin = CommonUtils.dip2px(marginLeft, context);
        layout.gravity = Gravity.CENTER;
        textView.setText(text);
        leftContainer.addView(textView, layout);
        leftContainer.setVisibility(View.VISIBLE);
        return textView;
    }


    public TextView setRightText(String text) {
        return setRightText(text, 0);
    }

    /**
     * @param marginLeft dp
     */
    public TextView setRightText(String text, int marginLeft) {
        if (text == null) {
            return null;
        }
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(textColor);
        int padding = CommonUtils.dip2px(15, context);
        textView.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(-2, -2);
        // The margin goes on the left side of the new view even in the right slot, spacing it from
        // whatever precedes it there.
        layout.leftMargin = CommonUtils.dip2px(marginLeft, context);
        layout.gravity = Gravity.CENTER;
        textView.setText(text);
        rightContainer.addView(textView, layout);
        rightContainer.setVisibility(View.VISIBLE);
        return textView;
    }

    public ImageView setLeftImage(int resId) {
        return setLeftImage(resId, 0);
    }

    /**
     * @param marginLeft dp
     */
    public ImageView setLeftImage(int resId, int marginLeft) {
        // A resource id of 0 means no image: nothing is added and null is returned.
        if (resId == 0) {
            return null;
        }
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        int padding = CommonUtils.dip2px(15, context);
        imageView.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(-2, -2);
        layout.leftMargin = CommonUtils.dip2px(marginLeft, context);
        layout.gravity = Gravity.CENTER;
        leftContainer.addView(imageView, layout);
        leftContainer.setVisibility(View.VISIBLE);
        return imageView;
    }

    public ImageView setRightImage(int resId) {
        return setRightImage(resId, 0);
    }

    /**
     * @param marginLeft dp
     */
    public ImageView setRightImage(int resId, int marginLeft) {
        if (resId == 0) {
            return null;
        }
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        // Unlike the other setters, this icon view is as tall as the right slot (MATCH_PARENT),
        // while its width wraps the image.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(-2, -1);
        layout.leftMargin = CommonUtils.dip2px(marginLeft, context);
        int padding = CommonUtils.dip2px(15, context);
        imageView.setPadding(padding, 0, padding, 0);
        layout.gravity = Gravity.CENTER;
        rightContainer.addView(imageView, layout);
        rightContainer.setVisibility(View.VISIBLE);
        return imageView;
    }

    public void setLeftClickListener(OnClickListener listener) {
        // The listener is set on the whole slot, not on any single view added to it.
        leftContainer.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightContainer.setOnClickListener(listener);
    }

    public LinearLayout getLeftContainer() {
        return leftContainer;
    }

    public LinearLayout getRightContainer() {
        return rightContainer;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

}
