/*
 * Shows broadcast comments as rows with the author's avatar and one styled line of text built as
 * HTML. The line starts with the author's nickname in a colored font. It then adds either a reply
 * marker with the replied-to user's nickname and a line break, or a plain colon. The comment body
 * comes last. All user text passes through TextUtils.htmlEncode first, so characters like < or &
 * display literally instead of being read as tags. Taps go to the item-click callback with type 5.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.R;
import com.mirirel.party.photo.ImageLoadManager;

public class CommentInfoAdapter extends SimpleRecAdapter<RosebarBroadcast.BroadcastCommentInfo, CommentInfoAdapter.CommentInfoHolder> {

    public CommentInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public CommentInfoHolder newViewHolder(View view) {
        return new CommentInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentInfoHolder holder, final int position) {
        final RosebarBroadcast.BroadcastCommentInfo comment = data.get(position);
        // Passes 0 as the placeholder resource for the avatar.
        ImageLoadManager.getInstant().displayHeadImageView(context, holder.mCommentUserIcon,
                comment.getUserInfo().getIcon(), 0);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<font color='#ED457D'>");
        stringBuilder.append(TextUtils.htmlEncode(comment.getUserInfo().getNickname()));
        stringBuilder.append("</font>");
        // Uses the reply form only when getBeCommentId is positive and a replied-to user is
        // present. For example, getBeCommentId 0 gives the plain nickname-colon-content form.
        if (comment.getBeCommentId() > 0 && comment.getBeCommentedUserInfo() != null) {
            stringBuilder.append("<font color='#999999'>");
            stringBuilder.append(" 回复@");
            stringBuilder.append(TextUtils.htmlEncode(comment.getBeCommentedUserInfo().getNickname()));
            stringBuilder.append("：");
            stringBuilder.append("</font>");
            // The break puts the body under the reply header. The plain form keeps the body on the
            // same line as the nickname.
            stringBuilder.append("<br>");
        } else {
            stringBuilder.append("<font color='#ED457D'>");
            stringBuilder.append("：");
            stringBuilder.append("</font>");
        }
        stringBuilder.append(TextUtils.htmlEncode(comment.getAppraiseContentInfo()));

        // Html.fromHtml turns the font tags into color spans and the br tag into a newline.
        holder.mCommentContent.setText(Html.fromHtml(stringBuilder.toString()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, comment, 5, holder);
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_comment_info;
    }

    public static class CommentInfoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_user_icon)
        ImageView mCommentUserIcon;
        @BindView(R.id.comment_content)
        TextView mCommentContent;

        CommentInfoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
