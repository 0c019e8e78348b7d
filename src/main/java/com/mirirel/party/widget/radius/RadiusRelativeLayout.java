/*
 * Wraps a RelativeLayout so that its constructor builds a RadiusViewDelegate, which reads the
 * RadiusView attributes and swaps in a rounded background.
 */
package com.mirirel.party.widget.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mirirel.party.widget.radius.delegate.RadiusViewDelegate;

/**
 * RelativeLayout on a rounded background (see RadiusViewDelegate).
 */
public class RadiusRelativeLayout extends RelativeLayout {

    /**
     * Only the inflation constructor exists, and the delegate is not kept, so its colours are
     * fixed once XML sets them.
     */
    public RadiusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new RadiusViewDelegate(this, context, attrs);
    }
}
