package com.mirirel.party.widget.radius.delegate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Rounded background of a TextView, which can also change its text colour.
 */
public class RadiusTextViewDelegate extends RadiusViewDelegate {

    public RadiusTextViewDelegate(TextView view, Context context, AttributeSet attrs) {
        super(view, context, attrs);
    }

    public RadiusTextViewDelegate setTextColor(int color) {
        ((TextView) view).setTextColor(color);
        return this;
    }
}
