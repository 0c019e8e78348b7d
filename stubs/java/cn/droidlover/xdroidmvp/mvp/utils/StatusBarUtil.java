// Replacement for the XDroidMvp library (the app's customised fork): status-bar styling.
package cn.droidlover.xdroidmvp.mvp.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Dark status-bar icons when dark is true (for a white header), light ones otherwise.
     */
    public static void StatusBarLightMode(Activity activity, boolean dark) {
        StatusbarColorUtils.setStatusBarDarkIcon(activity, dark);
    }

    /**
     * Paints drawable on viewGroup and lets it reach up behind the status bar, which becomes
     * transparent; the status bar is tinted black at alpha (0 to 255). The view group's top padding
     * is set to the status-bar height so its content stays below the bar.
     */
    public static void setGradientDrawableForViewGroup(Activity activity, ViewGroup viewGroup, GradientDrawable drawable, int alpha) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        viewGroup.setBackground(drawable);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        viewGroup.setPadding(viewGroup.getPaddingLeft(), height, viewGroup.getPaddingRight(), viewGroup.getPaddingBottom());
    }
}
