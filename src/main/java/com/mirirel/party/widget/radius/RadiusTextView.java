/*
 * Wraps a TextView whose RadiusTextViewDelegate is built from the XML attributes and kept, so code
 * can later change the fill, stroke or text colour through getDelegate.
 */
package com.mirirel.party.widget.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mirirel.party.widget.radius.delegate.RadiusTextViewDelegate;

/**
 * TextView on a rounded background (see RadiusViewDelegate).
 */
public class RadiusTextView extends TextView {

    /**
     * Set once in the constructor and never null afterwards.
     */
    private RadiusTextViewDelegate delegate;

    public RadiusTextView(Context context) {
        // A null AttributeSet leaves every RadiusView attribute at its default, so no colour is
        // given and the view keeps its own background.
        this(context, null);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RadiusTextViewDelegate(this, context, attrs);
    }

    public RadiusTextViewDelegate getDelegate() {
        return delegate;
    }
}
