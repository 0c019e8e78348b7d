/*
 * A ProgressBar whose showProgress and hideProgress switch it between visible and GONE, so while
 * hidden it takes no layout space.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinner shown while a picture loads.
 */
public class MGProgressbar extends ProgressBar {

    public MGProgressbar(Context context) {
        super(context);
    }

    public MGProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showProgress() {
        setVisibility(VISIBLE);
    }

    public void hideProgress() {
        setVisibility(GONE);
    }
}
