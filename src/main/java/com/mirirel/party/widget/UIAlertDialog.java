/*
 * Builds a rounded confirm dialog. DividerIOSBuilder collects texts, colour resources and
 * listeners. create inflates the layout, paints a rounded background in code, hides empty parts,
 * shows the divider only when both buttons exist and wires each button. The content gets a fixed
 * 270 dp width and wraps its height.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * Centred confirm dialog: title, message and up to two buttons split by thin dividers.
 */
public class UIAlertDialog extends BasisDialog<UIAlertDialog> {

    /**
     * Private, so instances come only from the builder.
     */
    private UIAlertDialog(Context context) {
        super(context);
    }

    /**
     * iOS-style builder. A part that is never set stays hidden; each button closes the dialog
     * after its listener ran.
     */
    public static class DividerIOSBuilder {
        private Context context;
        private String title;
        private String message;
        /**
         * Colour resource ids here and below; 0 means the layout's own colour is kept.
         */
        private int messageColorRes;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private int negativeColorRes;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private int positiveColorRes;

        public DividerIOSBuilder(Context context) {
            this.context = context;
        }

        public DividerIOSBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DividerIOSBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DividerIOSBuilder setMessageTextColorResource(int colorRes) {
            this.messageColorRes = colorRes;
            return this;
        }

        public DividerIOSBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public DividerIOSBuilder setNegativeButtonTextColorResource(int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        public DividerIOSBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public DividerIOSBuilder setPositiveButtonTextColorResource(int colorRes) {
            this.positiveColorRes = colorRes;
            return this;
        }

        public UIAlertDialog create() {
            final UIAlertDialog dialog = new UIAlertDialog(context);
            // Inflated with no parent because setContentView supplies the layout params at the
            // end.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_ui_alert, null);
            GradientDrawable background = new GradientDrawable();
            background.setColor(CommonUtils.getColor(context, R.color.ui_dialog_background));
            background.setCornerRadius(CommonUtils.dip2px(12, context));
            view.setBackground(background);

            // Passing 0 leaves the title colour as in the layout.
            setText((TextView) view.findViewById(R.id.ui_alert_title), title, 0);
            setText((TextView) view.findViewById(R.id.ui_alert_message), message, messageColorRes);
            // An empty but non-null text still counts here, although setText hides that button.
            boolean both = negativeText != null && positiveText != null;
            view.findViewById(R.id.ui_alert_button_divider).setVisibility(both ? View.VISIBLE : View.GONE);
            bindButton(dialog, (TextView) view.findViewById(R.id.ui_alert_negative), negativeText,
                    negativeColorRes, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, (TextView) view.findViewById(R.id.ui_alert_positive), positiveText,
                    positiveColorRes, positiveListener, DialogInterface.BUTTON_POSITIVE);
            // 270 dp is converted to px for the width; the height follows the content.
            dialog.setContentView(view, new ViewGroup.LayoutParams(CommonUtils.dip2px(270, context),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private void setText(TextView textView, String text, int colorRes) {
            // Null or empty text hides the view with GONE, so it takes no space; the text is set
            // either way.
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            textView.setText(text);
            // 0 serves as the no-colour marker, since a valid resource id is non-zero.
            if (colorRes != 0) {
                textView.setTextColor(CommonUtils.getColor(context, colorRes));
            }
        }

        private void bindButton(final UIAlertDialog dialog, TextView button, String text, int colorRes,
                                final DialogInterface.OnClickListener listener, final int which) {
            // which is passed on so one DialogInterface listener can tell the two buttons apart.
            setText(button, text, colorRes);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener and which are captured from create, so later builder calls do not
                    // change the buttons of a dialog already created.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
