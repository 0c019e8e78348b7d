package com.mirirel.party.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * Countdown on a "get code" text: while it runs the text shows the seconds left and cannot be
 * tapped; at the end it offers to get the code again.
 */
public class TimeCountTextView extends CountDownTimer {

    private TextView textView;
    private Context context;
    private ColorStateList textColors;

    public TimeCountTextView(TextView textView, Context context, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = context;
        this.textColors = textView.getTextColors();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setTextColor(CommonUtils.getColor(context, R.color.gray_c7));
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setTextColor(textColors);
        textView.setText("重新获取");
    }
}
