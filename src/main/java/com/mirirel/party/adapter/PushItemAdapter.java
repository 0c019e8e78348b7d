/*
 * Lists push notification switches, one row per RosebarSysMsg.MsgOnOffStateInfo, showing its
 * description and an on/off switch. Toggling a switch does not touch the adapter's data. Instead
 * it builds a changed copy of the entry and passes that copy to the item click listener.
 * refreshItem writes an updated entry back into the list by message type and redraws that row.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.telvivio.rosebar.protobuf.RosebarSysMsg;
import com.mirirel.party.R;
import com.mirirel.party.widget.SwitchView;

public class PushItemAdapter extends
        SimpleRecAdapter<RosebarSysMsg.MsgOnOffStateInfo, PushItemAdapter.PushSettingHolder> {


    public PushItemAdapter(Context ctx) {
        super(ctx);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_push_setting;
    }

    @Override
    public PushSettingHolder newViewHolder(View view) {
        return new PushSettingHolder(view);
    }

    @Override
    public void onBindViewHolder(final PushSettingHolder holder, final int position) {

        final RosebarSysMsg.MsgOnOffStateInfo item = data.get(position);
        holder.mPushItemName.setText(item.getMsgDesc());
        // state 0 means on, 1 means off
        holder.mPushItemStatus.setState(item.getState() == 0
                ? true
                : false);
        holder.mPushItemStatus.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                if (getRecItemClick() != null) {
                    // Protobuf messages are immutable, so toBuilder().setState(0).build() yields a
                    // new message equal to item except for its state; item itself stays as it was
                    // until refreshItem replaces it.
                    RosebarSysMsg.MsgOnOffStateInfo msgOnOffStateInfo = item.toBuilder()
                            .setState(0).build();
                    getRecItemClick().onItemClick(position, msgOnOffStateInfo, 2, holder);
                }
            }

            @Override
            public void toggleToOff() {
                if (getRecItemClick() != null) {
                    RosebarSysMsg.MsgOnOffStateInfo msgOnOffStateInfo = item.toBuilder()
                            .setState(1).build();
                    getRecItemClick().onItemClick(position, msgOnOffStateInfo, 2, holder);
                }
            }
        });
    }

    public void refreshItem(RosebarSysMsg.MsgOnOffStateInfo newItem) {
        for (int i = 0; i < data.size(); i++) {
            // Every entry with the same message type is swapped for newItem at the same index. For
            // example, with types [1, 2, 3] and a newItem of type 2, index 1 is replaced and only
            // that row is notified. If nothing matches, the list stays unchanged.
            if (newItem.getMsgType() == data.get(i).getMsgType()) {
                data.remove(i);
                data.add(i, newItem);
                notifyItemChanged(i);
            }
        }
    }

    public static class PushSettingHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.push_item_name) TextView mPushItemName;
        @BindView(R.id.push_item_status) SwitchView mPushItemStatus;

        PushSettingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
