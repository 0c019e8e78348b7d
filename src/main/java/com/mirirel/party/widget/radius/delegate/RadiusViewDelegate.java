/*
 * Reads corner radius, stroke width and the two optional colours from the RadiusView styleable
 * once, then paints a GradientDrawable onto the view. apply builds a fresh drawable from the
 * current fields each time, so each colour setter repaints at once while radius and width stay as
 * read.
 */
package com.mirirel.party.widget.radius.delegate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.mirirel.party.R;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * Rounded background of a view: fill colour, stroke colour and width and corner radius, read from
 * the RadiusView attributes and changeable in code. Until a colour is given the view keeps its
 * own background.
 */
public class RadiusViewDelegate {

    protected View view;
    private float radius;
    private int strokeWidth;
    private Integer backgroundColor;
    private Integer strokeColor;

    public RadiusViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadiusView);
        // The defaults apply when the attribute is absent: 4 dp of radius and a 1 dp stroke,
        // converted to pixels for this context.
        radius = array.getDimension(R.styleable.RadiusView_rv_radius, CommonUtils.dip2px(4, context));
        strokeWidth = array.getDimensionPixelSize(R.styleable.RadiusView_rv_strokeWidth, CommonUtils.dip2px(1, context));
        // hasValue keeps an absent colour null rather than 0, and a null colour is what tells
        // apply to leave the view's own background alone.
        if (array.hasValue(R.styleable.RadiusView_rv_backgroundColor)) {
            backgroundColor = array.getColor(R.styleable.RadiusView_rv_backgroundColor, 0);
        }
        if (array.hasValue(R.styleable.RadiusView_rv_strokeColor)) {
            strokeColor = array.getColor(R.styleable.RadiusView_rv_strokeColor, 0);
        }
        array.recycle();
        // Runs once here, so a view whose XML gives a colour is painted before it is first shown.
        apply();
    }

    public RadiusViewDelegate setBackgroundColor(int color) {
        backgroundColor = color;
        apply();
        return this;
    }

    public RadiusViewDelegate setStrokeColor(int color) {
        strokeColor = color;
        apply();
        return this;
    }

    private void apply() {
        // With neither colour given there is nothing to draw, so the view's existing background
        // stays.
        if (backgroundColor == null && strokeColor == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        // A view with only a stroke colour gets a fill of 0, which is fully transparent, so only
        // the outline shows.
        drawable.setColor(backgroundColor == null ? 0 : backgroundColor);
        if (strokeColor != null) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        // Replaces the whole background each time, so anything set on the view before is lost once
        // a colour is given.
        view.setBackground(drawable);
    }
}
