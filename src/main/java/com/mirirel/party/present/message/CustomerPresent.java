/*
 * Presenter for the customer message screen; it adds nothing beyond its base class.
 */
package com.mirirel.party.present.message;

import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.ui.message.CustomerMessageActivity;

public class CustomerPresent extends BaseActivityPresent<CustomerMessageActivity> {
    public CustomerPresent() {
    }
}
