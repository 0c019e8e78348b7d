/*
 * Lazily creates one AlphaViewHelper for the view given at construction and caches it, so every
 * later getAlphaViewHelper call returns that same helper.
 */
package com.mirirel.party.view.alpha.delegate;

import android.view.View;

import com.mirirel.party.helper.alpha.AlphaViewHelper;

public class AlphaDelegate {
	private View view;
	private AlphaViewHelper alphaViewHelper;

	public AlphaDelegate(View view) {
		this.view = view;
	}

	public AlphaViewHelper getAlphaViewHelper() {
		if (alphaViewHelper == null) {
			alphaViewHelper = new AlphaViewHelper(view);
		}
		return alphaViewHelper;
	}
}
