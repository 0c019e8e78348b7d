// Replacement for the XDroidMvp library (the app's customised fork): the listener of the pay/VIP notice dialogs.
package cn.droidlover.xdroidmvp.event;

/**
 * Told which action a notice dialog confirmed (code) and with what (data).
 */
public interface DialogNoticeClickListener {

    void onDialogClick(int code, Object data);
}
