/*
 * View contract for a bar title, header bar setup, a container layout id and the hook that
 * initialises that container.
 */
package com.mirirel.party.base.view;

import android.os.Bundle;

import cn.droidlover.xdroidmvp.mvp.IView;

public interface BaseView<P> extends IView<P> {

    String getBarTitle();

    void initHeaderBar();

    int getContainerLayoutId();

    void initContainerView(Bundle savedInstanceState);


}
