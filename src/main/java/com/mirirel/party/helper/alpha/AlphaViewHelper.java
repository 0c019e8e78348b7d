package com.mirirel.party.helper.alpha;

import android.view.View;

/**
 * Alpha handling of one view, made by AlphaDelegate for the view it wraps.
 */
public class AlphaViewHelper {

    private View target;

    public AlphaViewHelper(View target) {
        this.target = target;
    }
}
