/*
 * Sets UserInfoActivity.uid from the intent's "uid" string extra, keeping the field's current
 * value when the extra is absent.
 */
package com.mirirel.party.ui.main;

import com.chenenyu.router.ParamInjector;

public class UserInfoActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object object) {
        UserInfoActivity target = (UserInfoActivity) object;
        target.uid = target.getIntent().getExtras().getString("uid", target.uid);
    }
}
