/*
 * A clickable text span that opens an in-app route when tapped and can tint the spanned text.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mirirel.party.ui.utils.CommonUtils;

public class MessageClickableSpan extends ClickableSpan {
    private static final int UNSET_COLOR = Integer.MIN_VALUE;
    // 文本颜色
    private int color = UNSET_COLOR;

    private String route;

    private Context context;

    public MessageClickableSpan(String route, int color, Context mContext) {
        this.color = color;
        this.route = route;
        this.context = mContext;
    }

    @Override
    public void onClick(View widget) {
        Spannable spannable = (Spannable) ((TextView) widget).getText();
        // Clears the selection left by the tap; the casts require a TextView holding Spannable
        // text.
        Selection.removeSelection(spannable);
        CommonUtils.jumpRouter(route,context);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the default link color and underline are skipped.
        if (color != UNSET_COLOR) {
            ds.setColor(color);
        }
    }
}
