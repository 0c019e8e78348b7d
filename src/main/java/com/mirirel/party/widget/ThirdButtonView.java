/*
 * Inflates a title and three buttons into this layout and keeps the buttons in a slot array, so
 * setTitle and setButton can be chained while building a dialog body.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirirel.party.R;

/**
 * Dialog body with a title over three stacked buttons (slots 0, 1 and 2). A slot that is never
 * set stays hidden.
 */
public class ThirdButtonView extends LinearLayout {

    private TextView titleView;
    private TextView[] buttons;

    public ThirdButtonView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_third_button, this);
        setOrientation(VERTICAL);
        titleView = (TextView) findViewById(R.id.third_button_title);
        // Inflating into this must come first; these lookups search the children it just added.
        buttons = new TextView[]{(TextView) findViewById(R.id.third_button_0),
                (TextView) findViewById(R.id.third_button_1), (TextView) findViewById(R.id.third_button_2)};
    }

    public ThirdButtonView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ThirdButtonView setButton(String text, int index, View.OnClickListener listener) {
        // index must be 0, 1 or 2, or the array access throws. Setting a slot again replaces its
        // text and listener.
        buttons[index].setVisibility(VISIBLE);
        buttons[index].setText(text);
        buttons[index].setOnClickListener(listener);
        return this;
    }
}
