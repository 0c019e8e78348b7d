package com.mirirel.party.base.present;

import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter of an activity; answers stop with the activity's lifecycle.
 */
public class BaseActivityPresent<V extends XActivity> extends BasePresent<V> {

    @Override
    @SuppressWarnings("unchecked")
    public LifecycleTransformer<String> getLifecycle() {
        return getV().bindToLifecycle();
    }
}
