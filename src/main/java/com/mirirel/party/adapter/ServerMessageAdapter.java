/*
 * Adapts a list of ServerMessage items for a RecyclerView. Each row inflates item_server_message,
 * and ServerMessageHolder binds its icon, name, time, recent-content and unread-count views
 * through ButterKnife.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.mirirel.party.R;
import com.mirirel.party.model.ServerMessage;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class ServerMessageAdapter extends SimpleRecAdapter<ServerMessage,ServerMessageAdapter.ServerMessageHolder> {


    public ServerMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public ServerMessageHolder newViewHolder(View itemView) {
        return new ServerMessageHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_server_message;
    }

    @Override
    public void onBindViewHolder(ServerMessageHolder holder, int position) {

    }

    /**
     * Static and package-private, so it holds no adapter reference; the two EmojiconTextView
     * fields come from the emojicon library instead of plain TextView.
     */
    static class ServerMessageHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.msg_icon)
        ImageView mMsgIcon;
        @BindView(R.id.msg_name)
        EmojiconTextView mMsgName;
        @BindView(R.id.message_time)
        TextView mMessageTime;
        @BindView(R.id.recent_contact)
        EmojiconTextView mRecentContact;
        @BindView(R.id.message_unread_count)
        TextView mMessageUnreadCount;
        ServerMessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


}
