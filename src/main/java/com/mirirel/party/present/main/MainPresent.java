/*
 * Presenter for MainActivity that adds nothing to what BaseActivityPresent provides.
 */
package com.mirirel.party.present.main;

import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.ui.main.MainActivity;

public class MainPresent extends BaseActivityPresent<MainActivity> {
}
