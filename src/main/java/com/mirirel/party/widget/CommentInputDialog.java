/*
 * Bottom-sheet comment box for a broadcast. setBroadcastCommentInfo chooses whether the text is a
 * top-level comment or a reply. Confirm packs the text and that target into a BroadcastCommentInfo
 * message and hands it to the presenter with the broadcast id. The text is cleared whenever the
 * dialog is dismissed, but confirm itself does not close it.
 */
package com.mirirel.party.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.R;
import com.mirirel.party.present.broadcast.BaseBroadcastItemPresent;
import com.mirirel.party.ui.utils.CommonUtils;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class CommentInputDialog extends Dialog {
    @BindView(R.id.input_close)
    TextView mInputClose;
    @BindView(R.id.input_content)
    EmojiconEditText mInputContent;
    @BindView(R.id.input_confirm)
    TextView mInputConfirm;

    private Context context;
    /**
     * 0 means a top-level comment; otherwise this is the id of the comment being replied to, sent
     * as beCommentId.
     */
    private int commentId; // 针对某条评论
    private int broadcastId;
    private BaseBroadcastItemPresent present;

    public CommentInputDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
        initView(context);
    }

    public CommentInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected CommentInputDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_input, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);

        mInputClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputContent.setText("");
                dismiss();
            }
        });
        mInputConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty box is refused; whitespace-only text passes this check and is
                // sent.
                if (TextUtils.isEmpty(mInputContent.getText())) {
                    CommonUtils.showToast(CommentInputDialog.this.context, "评论不能为空");
                    return;
                }
                RosebarBroadcast.BroadcastCommentInfo info =
                        RosebarBroadcast.BroadcastCommentInfo.newBuilder()
                                .setAppraiseContentInfo(mInputContent.getText().toString())
                                .setBeCommentId(commentId)
                                .build();
                // present has no null check, so setPresent must run before the first confirm tap.
                present.operationBroadcastComment(info, broadcastId);
            }
        });
        // Clears the draft on every dismissal, cancels included, so a reopened dialog starts
        // empty.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearText();
            }
        });
    }

    public void setPresent(BaseBroadcastItemPresent present) {
        this.present = present;
    }

    /**
     * Call before showing. A null info means a top-level comment with commentId 0 and a hint that
     * only the broadcaster sees it. Otherwise the reply target's comment id is stored and the hint
     * names its author's nickname.
     */
    public void setBroadcastCommentInfo(int broadcastId, RosebarBroadcast.BroadcastCommentInfo info) {
        this.broadcastId = broadcastId;
        if (info == null) {
            mInputContent.setHint("只有广播主可以看见你的评论");
            commentId = 0;
        } else {
            commentId = info.getCommentId();
            mInputContent.setHint("回复:" + info.getUserInfo().getNickname());
        }
    }

    public void clearText() {
        mInputContent.setText("");
    }
}
