// Replacement for the XDroidMvp library: the view helper behind getvDelegate() (toasts, error reports).
package cn.droidlover.xdroidmvp.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.droidlover.xdroidmvp.net.NetError;

/**
 * Shows toasts for a screen. Callers may be on any thread; the toast is shown on the main thread.
 */
public class VDelegate {
    private final Context context;

    VDelegate(Context context) {
        this.context = context.getApplicationContext();
    }

    public void toastShort(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The default showError of both bases: close the waiting dialog, then log out on an auth
     * error or toast what went wrong.
     */
    static void showError(IView view, NetError error) {
        view.dismissDialog();
        if (error.getType() == NetError.AuthError) {
            view.logoutTokenError();
        } else if (error.getType() == NetError.NoConnectError) {
            view.getvDelegate().toastShort("网络连接失败，请检查网络");
        } else if (error.getType() == NetError.ParseError) {
            view.getvDelegate().toastShort("数据解析失败");
        } else {
            view.getvDelegate().toastShort("请求失败，请稍后再试");
        }
    }
}
