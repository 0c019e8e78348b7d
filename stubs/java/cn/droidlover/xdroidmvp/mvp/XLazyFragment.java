// Replacement for the XDroidMvp library (the app's customised fork): the fragment base with presenter, binding, event bus and waiting dialog.
package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.kit.KnifeKit;
import cn.droidlover.xdroidmvp.net.NetError;

import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * The view inflates getLayoutId(), is bound against its root and then initData runs. The names
 * b, c and h() are the short twins of context, the waiting dialog and getP() that the app uses.
 */
public abstract class XLazyFragment<P extends IPresent> extends RxFragment implements IView<P> {
    /**
     * The host activity.
     */
    protected Activity context;
    /**
     * The host activity, under its short name.
     */
    protected Activity b;
    /**
     * The waiting dialog that dismissDialog closes.
     */
    protected Dialog c;

    private P p;
    private VDelegate vDelegate;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (ctx instanceof Activity) {
            context = (Activity) ctx;
            b = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() <= 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View rootView = inflater.inflate(getLayoutId(), container, false);
        bindUI(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (useEventBus()) {
            BusProvider.getBus().toFlowable()
                    .compose(this.<CommonEvent>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonEvent>() {
                        @Override
                        public void accept(CommonEvent event) {
                            onMessageEvent(event);
                        }
                    });
        }
        initData(savedInstanceState);
    }

    protected P getP() {
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachV(this);
            }
        }
        return p;
    }

    /**
     * The same as getP().
     */
    protected P h() {
        return getP();
    }

    @Override
    public void bindUI(View rootView) {
        unbinder = KnifeKit.bind(this, rootView);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Receives every posted event on the main thread while the view exists and useEventBus() is
     * true.
     */
    public void onMessageEvent(CommonEvent event) {
    }

    @Override
    public VDelegate getvDelegate() {
        if (vDelegate == null) {
            vDelegate = new VDelegate(context);
        }
        return vDelegate;
    }

    @Override
    public void dismissDialog() {
        if (c != null && c.isShowing()) {
            c.dismiss();
        }
    }

    @Override
    public void showError(NetError error) {
        VDelegate.showError(this, error);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.detachV();
        }
    }
}
