package com.mirirel.party.base.present;

import cn.droidlover.xdroidmvp.mvp.XLazyFragment;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter of a fragment; answers stop with the fragment's lifecycle.
 */
public class BaseFragmentPresent<V extends XLazyFragment> extends BasePresent<V> {

    @Override
    @SuppressWarnings("unchecked")
    public LifecycleTransformer<String> getLifecycle() {
        return getV().bindToLifecycle();
    }
}
