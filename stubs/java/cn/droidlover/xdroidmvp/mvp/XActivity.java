// Replacement for the XDroidMvp library (the app's customised fork): the activity base with presenter, binding, event bus and waiting dialog.
package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import butterknife.Unbinder;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.kit.KnifeKit;
import cn.droidlover.xdroidmvp.net.NetError;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * onCreate runs initWindowMode, sets getLayoutId() as content, calls bindUI and then initData.
 * The presenter comes from newP() on the first getP() and is detached on destroy.
 */
public abstract class XActivity<P extends IPresent> extends RxAppCompatActivity implements IView<P> {
    /**
     * This activity.
     */
    public Activity context;
    /**
     * The waiting dialog that dismissDialog closes.
     */
    protected Dialog mDialog;
    /**
     * The view binding, released on destroy.
     */
    protected Unbinder unbinder;

    private P p;
    private VDelegate vDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Window features are only accepted before content is set.
        initWindowMode();
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            bindUI(findViewById(android.R.id.content));
        }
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

    /**
     * Requests window features; called before the content view is set.
     */
    protected void initWindowMode() {
    }

    /**
     * The header style of the screen; 1 unless a screen says otherwise.
     */
    protected int getActivityType() {
        return 1;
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

    @Override
    public void bindUI(View rootView) {
        unbinder = KnifeKit.bind(this);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Receives every posted event on the main thread while useEventBus() is true.
     */
    public void onMessageEvent(CommonEvent event) {
    }

    @Override
    public VDelegate getvDelegate() {
        if (vDelegate == null) {
            vDelegate = new VDelegate(this);
        }
        return vDelegate;
    }

    @Override
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void showError(NetError error) {
        VDelegate.showError(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.detachV();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
