/*
 * Callback the at-mention edit text fires when an '@' is typed.
 */
package com.mirirel.party.widget.at.click;

public interface OnEditTextUtilJumpListener {
    void notifyAt();
}
