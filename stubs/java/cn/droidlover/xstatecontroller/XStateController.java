// Replacement for the XStateController library: a FrameLayout that shows either its content or its empty view.
package cn.droidlover.xstatecontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The children from the layout are the content; the view given to emptyView is shown instead of
 * them in the empty state.
 */
public class XStateController extends FrameLayout {
    public static final int STATE_EMPTY = 3;
    public static final int STATE_CONTENT = 4;

    private View emptyView;
    private int state = STATE_CONTENT;

    public XStateController(Context context) {
        super(context);
    }

    public XStateController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds view as the empty view, replacing an earlier one.
     */
    public void emptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        addView(view);
        setDisplayState(state);
    }

    public void showEmpty() {
        setDisplayState(STATE_EMPTY);
    }

    public void showContent() {
        setDisplayState(STATE_CONTENT);
    }

    /**
     * STATE_EMPTY shows the empty view, STATE_CONTENT the content.
     */
    public void setDisplayState(int state) {
        this.state = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean empty = child == emptyView;
            child.setVisibility(empty == (state == STATE_EMPTY) ? VISIBLE : GONE);
        }
    }
}
