package com.mirirel.party.widget;

import android.content.Context;
import android.app.Dialog;

import com.mirirel.party.R;

/**
 * Base of the app's own dialogs: no title, a clear window, and a dim amount that can be set in a
 * chain. T is the concrete dialog, so the chain keeps its type.
 */
public class BasisDialog<T extends BasisDialog<T>> extends Dialog {

    public BasisDialog(Context context) {
        super(context, R.style.BasisDialogStyle);
    }

    /**
     * How dark the screen behind gets: 0 for none, 1 for black.
     */
    @SuppressWarnings("unchecked")
    public T setDimAmount(float dimAmount) {
        getWindow().setDimAmount(dimAmount);
        return (T) this;
    }
}
