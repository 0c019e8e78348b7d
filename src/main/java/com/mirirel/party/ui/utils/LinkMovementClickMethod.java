/*
 * Handles touches on TextView text so that a ClickableSpan fires only on a quick tap. Pressing a
 * link selects it and records the time, and lifting within 500 ms calls the link's onClick. Longer
 * presses and touches off links go to LinkMovementMethod's normal handling. A single shared
 * instance holds the press time, so every TextView using it shares that timestamp.
 */
package com.mirirel.party.ui.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementClickMethod extends LinkMovementMethod {
    private static final long CLICK_INTERVAL_MS = 500;

    private static LinkMovementClickMethod instance;

    private long lastClickTime;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Removing padding and adding scroll turns view coordinates into layout coordinates. A
            // touch at x 120 with 20 px of left padding and no scroll lands 100 px into the text.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                // On release the span under the finger is looked up again. A release on a link
                // after a press elsewhere is still compared against the last recorded press time.
                if (action == MotionEvent.ACTION_UP) {
                    if ((System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL_MS) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // Returning true consumes both events on a link, so the base class does not also
                // act on them.
                return true;
            } else {
                // A touch off every link clears any earlier link highlight before the base class
                // handles the event.
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    public static LinkMovementClickMethod getInstance() {
        if (null == instance) {
            instance = new LinkMovementClickMethod();
        }

        return instance;
    }
}
