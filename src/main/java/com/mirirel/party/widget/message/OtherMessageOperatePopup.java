/*
 * Shows a small popup with one re-get button next to a message view, and forwards a tap on that
 * button to a MessageOperatePopup.OnItemClickListener. The constructor inflates the layout, sizes
 * the window from dimension resources and records the anchor's screen Y. show compares the
 * anchor's current Y with that recorded value to pick the vertical position. A tap dismisses the
 * popup before the listener runs.
 */
package com.mirirel.party.widget.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirirel.party.R;

public class OtherMessageOperatePopup implements View.OnClickListener {

    private Context context = null;
    private PopupWindow popupWindow;
    private int popupHeight;
    private int popupWidth;

    /**
     * Reference position taken at construction; show places the popup above the anchor only when
     * the anchor now sits lower than this.
     */
    private int anchorScreenY;

    private MessageOperatePopup.OnItemClickListener itemClickListener;

    private TextView regetButton;

    @SuppressLint("InflateParams")
    public OtherMessageOperatePopup(Context context, View anchor) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_other_list, null);

        this.context = context;
        this.regetButton = (TextView) popupView.findViewById(R.id.reget_btn);
        this.regetButton.setOnClickListener(this);
        regetButton.setPadding(0,13,0,8);

        this.popupWidth = (int) this.context.getResources().getDimension(R.dimen.message_item_popup_width_single_short);
        this.popupHeight = (int) this.context.getResources().getDimension(R.dimen.message_item_popup_height);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        anchorScreenY = location[1];

        popupWindow = new PopupWindow(popupView, popupWidth, popupHeight);
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets the outside-touch setting dismiss the window on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setOnItemClickListener(final MessageOperatePopup.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @SuppressLint("NewApi")
    public void show(View anchor) {
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Example: recorded Y 300 and current Y 500 gives 490, so the popup's top lands at 490
        // minus popupHeight. A difference of 1 to 10 pixels falls to the else branch after this
        // nudge. In both branches, x centres the popup over the anchor's width.
        if (location[1] - anchorScreenY > 0) {
            location[1] = location[1] - 10; //调整气泡挤点的位置
        }

        if (location[1] - anchorScreenY > 0) {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + (anchor.getWidth() / 2 - popupWidth / 2), location[1] - popupHeight);
        } else {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + (anchor.getWidth() / 2 - popupWidth / 2), (int) popupHeight / 2);
        }

    }

    private void dismissPopup() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        // The listener may be null; the popup still closes.
        if (R.id.reget_btn == view.getId()) {
            dismissPopup();
            if (itemClickListener != null) {
                itemClickListener.onReGetClick();
            }
        }
    }

}
