/*
 * Keeps the activity's root content child sized to the window's visible frame. A global layout
 * listener checks the visible height on each layout. When that height differs from the last value
 * seen, it sets the child's layout height to match and requests a new layout.
 */
package com.mirirel.party.ui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowSoftModeAdjustResizeExecutor {

    public static void assistActivity(Activity activity) {
        new WindowSoftModeAdjustResizeExecutor(activity);
    }

    private View contentView;
    private int previousHeight;
    private FrameLayout.LayoutParams contentParams;

    private WindowSoftModeAdjustResizeExecutor(Activity activity) {
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustContentHeight();
                    }
                });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int currentVisibleHeight = getVisibleHeight();
        if (currentVisibleHeight != previousHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int gap = rootViewHeight - currentVisibleHeight;
            // root minus (root minus visible) equals the visible height, so the content is set to
            // exactly currentVisibleHeight.
            contentParams.height = rootViewHeight - gap;
            contentView.requestLayout();
            previousHeight = currentVisibleHeight;
        }
    }

    /**
     * Below API 21 this is the frame's height. From API 21 on it is the frame's bottom, which also
     * includes the space above the frame's top. A frame from 72 to 1100 gives 1028 before API 21
     * and 1100 after.
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        if (Build.VERSION.SDK_INT < 21) {
            return (r.bottom - r.top);
        }
        return r.bottom;
    }
}
