/*
 * Hooks a global layout listener onto the activity's root content child. On each layout it
 * compares the window's visible height with the value from the last run. When the height has
 * changed, it reports the difference to an optional listener and resizes the content. If more than
 * a quarter of the root height is hidden, the content shrinks to the visible area; otherwise it
 * goes back to the height recorded on the first layout.
 */
package com.mirirel.party.ui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the activity's content view to the visible window area when the soft keyboard shows or hides.
 */

public class SoftKeyInputHidWidget {
    private View contentView;
    private int originalHeight;
    private int statusBarHeight;
    private FrameLayout.LayoutParams contentParams;
    private int previousHeight;
    private OnLayoutHeightChangeListener listener;
    /**
     * The height is only read on the first layout callback, because before layout the view's
     * height is still 0.
     */
    private boolean firstLayout = true;

    public static void assistActivity(Activity activity, OnLayoutHeightChangeListener listener) {
        // The instance is not stored. The anonymous layout listener refers to it, so it lives as
        // long as the view tree keeps that listener.
        new SoftKeyInputHidWidget(activity, listener);
    }

    private SoftKeyInputHidWidget(Activity activity, OnLayoutHeightChangeListener listener) {
        this.listener = listener;
        statusBarHeight = getStatusBarHeight(activity);
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            originalHeight = contentView.getHeight();
                            firstLayout = false;
                        }
                        adjustContentHeight();
                    }
                });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int currentVisibleHeight = getVisibleHeight();
        // previousHeight starts at 0, so the first layout always runs the adjustment and reports
        // the full visible height as the change.
        if (currentVisibleHeight != previousHeight) {
            if (listener != null) {
                listener.onLayoutChange(currentVisibleHeight - previousHeight);
            }
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - currentVisibleHeight;
            // For example, with a root of 1920 and a visible height of 1100, the difference of 820
            // exceeds 480, so the content is set to 1100 (plus the status bar height on API 19+).
            // With a visible height of 1850, the difference of 70 restores originalHeight.
            if (heightDifference > (rootViewHeight / 4)) {
                if (Build.VERSION.SDK_INT < 19) {
                    contentParams.height = rootViewHeight - heightDifference;
                } else {
                    contentParams.height = rootViewHeight - heightDifference + statusBarHeight;
                }
            } else {
                contentParams.height = originalHeight;
            }
            contentView.requestLayout();
            previousHeight = currentVisibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return (rect.bottom - rect.top);
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's status_bar_height dimension, looked up by name in the "android"
        // package.
        return activity.getResources().getDimensionPixelSize(resourceId);
    }


    public interface OnLayoutHeightChangeListener {
        /**
         * Receives the new visible height minus the previous one. It is negative when the area
         * shrinks: a drop from 1850 to 1100 passes -750.
         */
        void onLayoutChange(int bottomMarginHeight);
    }
}
