/*
 * Wraps an EditText so that its constructor builds a RadiusViewDelegate, which reads the
 * RadiusView attributes and swaps in a rounded background.
 */
package com.mirirel.party.widget.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mirirel.party.widget.radius.delegate.RadiusViewDelegate;

/**
 * EditText on a rounded background (see RadiusViewDelegate).
 */
public class RadiusEditText extends EditText {

    /**
     * The delegate is not kept, so the background set from XML cannot be recoloured in code later.
     */
    public RadiusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        new RadiusViewDelegate(this, context, attrs);
    }
}
