// Replacement for the XDroidMvp library (the app's customised fork): the view contract of activities and fragments.
package cn.droidlover.xdroidmvp.mvp;

import android.os.Bundle;
import android.view.View;

import cn.droidlover.xdroidmvp.event.DialogNoticeClickListener;
import cn.droidlover.xdroidmvp.net.NetError;

/**
 * What a presenter may ask of its screen. P stays unbounded so that screens without a presenter
 * can declare {@code Object newP()}.
 */
public interface IView<P> {

    int getLayoutId();

    /**
     * Binds the views once the layout is set; rootView is the layout's root.
     */
    void bindUI(View rootView);

    /**
     * Runs after bindUI, with the bound views.
     */
    void initData(Bundle savedInstanceState);

    /**
     * The presenter; may be null for a screen without one.
     */
    P newP();

    /**
     * True subscribes the screen's onMessageEvent to the event bus for its lifetime.
     */
    boolean useEventBus();

    VDelegate getvDelegate();

    void showWaitingDialog();

    void dismissDialog();

    /**
     * Closes the waiting dialog and reports the error; an auth error logs out instead.
     */
    void showError(NetError error);

    /**
     * The login token was refused: the user is logged out.
     */
    void logoutTokenError();

    void showPayDialog(String json, DialogNoticeClickListener listener);

    void showOnlyVIPDialog(String json, DialogNoticeClickListener listener);

    void showPayOrVIPDialog(String json, DialogNoticeClickListener listener);

    void showFreeDialog(String json, DialogNoticeClickListener listener);

    void showAuthenticationDialog(String json, DialogNoticeClickListener listener);

    void showAuthenticationOrPayDialog(String json, DialogNoticeClickListener listener);
}
