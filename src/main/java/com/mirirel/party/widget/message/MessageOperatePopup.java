package com.mirirel.party.widget.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.mirirel.party.R;

/**
 * Bubble over one of my own messages that failed to send, offering to send it again. Its listener
 * type is shared with OtherMessageOperatePopup, the one for received messages.
 */
public class MessageOperatePopup implements View.OnClickListener {

    private PopupWindow popupWindow;
    private int popupWidth;
    private int popupHeight;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        /**
         * Fetch the file of a received message again.
         */
        void onReGetClick();

        /**
         * Send my failed message again.
         */
        void onResendClick();
    }

    @SuppressLint("InflateParams")
    public MessageOperatePopup(Context context) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_message_operate, null);
        popupView.findViewById(R.id.resend_btn).setOnClickListener(this);
        popupWidth = (int) context.getResources().getDimension(R.dimen.message_item_popup_width_single_short);
        popupHeight = (int) context.getResources().getDimension(R.dimen.message_item_popup_height);
        popupWindow = new PopupWindow(popupView, popupWidth, popupHeight);
        popupWindow.setOutsideTouchable(true);
        // Outside touches only dismiss the popup when it has a background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Centred above the anchor.
     */
    public void show(View anchor) {
        if (popupWindow.isShowing()) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + anchor.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.resend_btn) {
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onResendClick();
            }
        }
    }
}
