/*
 * Shows one burn-after-read message in a full-screen, focusable popup with a transparent
 * background, making visible only the view that matches the message's content type: text, image or
 * voice. The constructor inflates the layout, hides all three content views and then calls
 * bindContent. For images, bindContent sizes the view from the loaded bitmap; for voice, it starts
 * the shared AudioPlayer with a frame animation on the audio view. Playback ends are reported to
 * the caller's Handler as STOP_PLAYING. burnMessage stops audio, sends the message to that same
 * Handler and queues the popup's dismissal behind it.
 */
package com.mirirel.party.widget.message;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.messagelibs.utils.CommonUtil;
import com.mirirel.party.R;
import com.mirirel.party.audio.AudioPlayer;
import com.mirirel.party.audio.TaskCallback;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.config.HandlerConstant;
import com.mirirel.party.event.PicMessageDisplayCallback;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.utils.FileUtil;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class BurnAfterReadMessagePopupWindow extends PopupWindow implements View.OnClickListener {
    private ImageView imageView, audioView;
    private EmojiconTextView textView;// 文本消息
    private LinearLayout contentLayout;
    private MessagesInfo messagesInfo;
    private RelativeLayout shadeLayout;
    private BaseActivity activity;
    /**
     * Caller's handler; it receives STOP_PLAYING, the burn message and the dismissal runnable.
     * bindContent checks it for null before each send.
     */
    private Handler msgHandler;
    public static final int SHOW_TIME = 3000;

    /**
     * messagesInfo and activity are stored before bindContent runs at the end, because bindContent
     * reads both.
     */
    public BurnAfterReadMessagePopupWindow(final BaseActivity activity, MessagesInfo messagesInfo, final Handler msgHandler) {
        this.msgHandler = msgHandler;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupWindowView = inflater.inflate(R.layout.layout_burn_after_read_message, null);
        imageView = popupWindowView.findViewById(R.id.layout_burn_after_read_image);
        audioView = popupWindowView.findViewById(R.id.layout_burn_after_read_audio);
        textView = popupWindowView.findViewById(R.id.layout_burn_after_read_text);
        contentLayout = popupWindowView.findViewById(R.id.layout_burn_after_read_content);
        shadeLayout = popupWindowView.findViewById(R.id.layout_burn_after_read_shade);
        shadeLayout.setOnClickListener(this);
        // All three content views start hidden so that bindContent shows at most one; a null
        // content info or an unknown type code leaves the popup empty.
        imageView.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);

        setContentView(popupWindowView);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background, here fully transparent, is what lets a focusable PopupWindow
        // handle back presses and outside touches to dismiss itself.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.messagesInfo = messagesInfo;
        this.activity = activity;
        setBackgroundDrawable(dw);
        bindContent();
    }

    private void bindContent() {
        AoelailiaoMessage.MsgContentInfo msgContentInfo = messagesInfo.getMsgContentInfo();
        if (msgContentInfo != null) {
            // Type code 1 is text, 2 is image and 3 is voice, as the branch comments mark.
            if (CommonUtil.equal(msgContentInfo.getMsgContentType(), 1)) {// 文本消息
                textView.setVisibility(View.VISIBLE);
                textView.setText(msgContentInfo.getStringContent());
            } else if (CommonUtil.equal(msgContentInfo.getMsgContentType(), 2)) {// 图片消息
                imageView.setVisibility(View.VISIBLE);
                // Loads the image URL into imageView; the callback below resizes the view once the
                // bitmap is known.
                ImageLoadManager.getInstant().displayPictureMessageImageView(activity, imageView,
                        messagesInfo.getMsgContentInfo().getImageMsg()
                                .getImageUrl(), 0, new PicMessageDisplayCallback() {

                            @Override
                            public void onDisplayComplete(final Bitmap bitmap) {
                                // A null bitmap is only logged, and the view keeps its layout's
                                // default size.
                                if (bitmap != null) {
                                    // runOnUiThread keeps the layout change on the UI thread,
                                    // whichever thread the loader calls back on.
                                    BurnAfterReadMessagePopupWindow.this.activity
                                            .runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int width = bitmap.getWidth();
                                                    int height = bitmap.getHeight();
                                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                                    // 最大显示
                                                    if (imageView.getWidth() == 0) {
                                                        // Before layout, the view's width is 0, so the
                                                        // screen width is used instead. Example: screen 1080
                                                        // px, bitmap 800x600 gives height 1080*600/800 = 810
                                                        // and width 1080. Multiplying before dividing avoids
                                                        // integer truncation (600/800 would be 0).
                                                        layoutParams.height = activity.getResources().getDisplayMetrics().widthPixels * height / width;
                                                        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
                                                    } else {
                                                        // Keeps the bitmap's aspect ratio at the measured
                                                        // width. Example: view 900 px, bitmap 400x1000 gives
                                                        // height 900*1000/400 = 2250.
                                                        layoutParams.height = imageView.getWidth() * height / width;
                                                        layoutParams.width = imageView.getWidth();
                                                    }
                                                    XLog.e("BurnAfterReadMessagePopupWindow onDisplayComplete bitmap width :" + width + ";height " + height);
                                                }
                                            });
                                } else {
                                    XLog.e("BurnAfterReadMessagePopupWindow onDisplayComplete bitmap is null");
                                }
                            }
                        });
            } else if (CommonUtil.equal(msgContentInfo.getMsgContentType(), 3)) {// 语音消息
                // The audio view's background must be an AnimationDrawable, or the cast below
                // throws.
                audioView.setVisibility(View.VISIBLE);
                // Any playing audio is stopped first. The handler then gets STOP_PLAYING, the same
                // code sent when this playback finishes or stops.
                AudioPlayer.getInstant(activity).stopPlayer(true);
                if (msgHandler != null) {
                    msgHandler.sendEmptyMessage(HandlerConstant.STOP_PLAYING);
                }
                // This drawable is stopped by the completion callback and by the catch block, so
                // the animation ends whether playback finishes or fails.
                final AnimationDrawable drawable = ((AnimationDrawable) audioView.getBackground());
                drawable.start();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The shared player gets the caller's Handler before startPlayer, so
                            // anything the player sends for this clip reaches the same receiver as
                            // STOP_PLAYING.
                            AudioPlayer.getInstant(activity).setHandler(
                                    msgHandler);
                            // The local playback path is derived from the voice URL by FileUtil.
                            AudioPlayer.getInstant(activity).startPlayer(FileUtil.getVoiceFilePath(activity,
                                    messagesInfo.getMsgContentInfo().getVoiceMsg()
                                            .getVoiceUrl()), new TaskCallback() {

                                @Override
                                public void callback(Object result) {
                                    // Comes at the end of the clip and when the player can't start.
                                    drawable.stop();
                                    if (msgHandler != null) {
                                        msgHandler.sendEmptyMessage(HandlerConstant.STOP_PLAYING);
                                    } else {
                                        XLog.e("can not get message activity msgHandler");
                                    }
                                }

                                @Override
                                public void startCallback(Object result) {
                                }

                                @Override
                                public void stopCallback(Object result) {
                                    // On an external stop, the player is stopped with false,
                                    // unlike the true used before playback and in burnMessage, and
                                    // the caller is then told STOP_PLAYING.
                                    AudioPlayer.getInstant(activity).stopPlayer(false);
                                    if (msgHandler != null) {
                                        msgHandler.sendEmptyMessage(HandlerConstant.STOP_PLAYING);
                                    } else {
                                        XLog.e("can not get message activity msgHandler");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Any failure while setting up playback stops the animation and still
                            // sends STOP_PLAYING, so the caller sees the same end signal as a
                            // normal finish.
                            e.printStackTrace();
                            XLog.e("MessageAdapter#playAudio#" + e.toString());
                            drawable.stop();
                            if (msgHandler != null) {
                                msgHandler.sendEmptyMessage(HandlerConstant.STOP_PLAYING);
                            }
                        }
                    }
                }.run();
            }
        }
    }

    /**
     * Requires a non-null msgHandler; the receiver picks this message out by its what code and
     * reads the burned MessagesInfo from obj.
     */
    public void burnMessage() {
        // send burnMessage with messagesInfo to the handler
        Message message = new Message();
        message.what = 46;
        message.obj = messagesInfo;
        // Audio is stopped first, so a voice clip does not keep playing after its message is
        // burned.
        AudioPlayer.getInstant(activity).stopPlayer(true);
        msgHandler.sendMessage(message);
        // post comes after sendMessage on the same Handler, and messages queued at the same time
        // run in order, so the dismissal runs only after the burn message has been handled.
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                BurnAfterReadMessagePopupWindow.this.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
