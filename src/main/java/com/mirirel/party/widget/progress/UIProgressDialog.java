/*
 * Builds a waiting dialog. WeChatBuilder stores resource ids, and create inflates the layout,
 * gives it a background in code and applies each id that is non-zero. Unset options keep the
 * layout's defaults, except the corners, which stay square.
 */
package com.mirirel.party.widget.progress;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.BasisDialog;

/**
 * Waiting dialog: a spinner, with an optional message below it, on a dark rounded panel.
 */
public class UIProgressDialog extends BasisDialog<UIProgressDialog> {

    /**
     * Private; instances come only from the builder.
     */
    private UIProgressDialog(Context context) {
        super(context);
    }

    /**
     * WeChat-style waiting panel.
     */
    public static class WeChatBuilder {
        private Context context;
        /**
         * All three are resource ids, with 0 meaning unset.
         */
        private int messageRes;
        private int drawableRes;
        private int radiusRes;

        public WeChatBuilder(Context context) {
            this.context = context;
        }

        /**
         * 0 shows the spinner alone.
         */
        public WeChatBuilder setMessage(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public WeChatBuilder setIndeterminateDrawable(int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }

        public WeChatBuilder setBackgroundRadiusResource(int radiusRes) {
            this.radiusRes = radiusRes;
            return this;
        }

        public UIProgressDialog create() {
            UIProgressDialog dialog = new UIProgressDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_ui_progress, null);
            GradientDrawable background = new GradientDrawable();
            background.setColor(CommonUtils.getColor(context, R.color.ui_progress_background));
            if (radiusRes != 0) {
                // getDimension converts the dimen resource to px, so 8 dp at density 2 gives a 16
                // px radius.
                background.setCornerRadius(context.getResources().getDimension(radiusRes));
            }
            view.setBackground(background);
            // Without a drawable id, the progress bar keeps the indeterminate drawable from the
            // layout.
            if (drawableRes != 0) {
                ((ProgressBar) view.findViewById(R.id.ui_progress_bar))
                        .setIndeterminateDrawable(context.getResources().getDrawable(drawableRes));
            }
            TextView message = (TextView) view.findViewById(R.id.ui_progress_message);
            if (messageRes != 0) {
                message.setText(messageRes);
            } else {
                message.setVisibility(View.GONE);
            }
            // Set without layout params, unlike the fixed width UIAlertDialog passes.
            dialog.setContentView(view);
            return dialog;
        }
    }
}
