/*
 * Lists system notification classes in the recent-contact row layout, reusing
 * RecentContactAdapter's holder. Each row shows the class icon, title, formatted update time,
 * latest content and an unread badge, and a tap goes to the item-click listener. updateSystemMsg
 * drops an entry with the same class id and puts the given one at the top of the list.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.view.View;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.telvivio.rosebar.protobuf.RosebarSysMsg;
import com.mirirel.party.R;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.utils.DateUtil;

public class SystemMessageAdapter extends SimpleRecAdapter<RosebarSysMsg.NotifyClassMsgListInfo,RecentContactAdapter.RecentContactHolder> {


    public SystemMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecentContactAdapter.RecentContactHolder newViewHolder(View itemView) {
        return new RecentContactAdapter.RecentContactHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecentContactAdapter.RecentContactHolder holder, final int position) {
        final RosebarSysMsg.NotifyClassMsgListInfo notifyClassMsgListInfo = data.get(position);
        ImageLoadManager.getInstant().displayHeadImageView(context,holder.mUserIcon,notifyClassMsgListInfo.getMsgClassIcon(), R.drawable.default_user);
        holder.mUserName.setText(notifyClassMsgListInfo.getMsgClassTitle());
        holder.mMessageTime.setText(DateUtil.getMsgNoticeDisplay(notifyClassMsgListInfo.getUpdateTime()));
        holder.mRecentContact.setText(notifyClassMsgListInfo.getMsgClassRecentMsgContent());
        // A count of 0 hides the badge; 42 shows as "42" and 150 as "99+", so the badge text never
        // exceeds three characters.
        if(notifyClassMsgListInfo.getMsgClassNewMsgNum() == 0){
            holder.mMessageUnreadCount.setVisibility(View.GONE);
        }else {
            holder.mMessageUnreadCount.setVisibility(View.VISIBLE);
            int unreadCount = notifyClassMsgListInfo.getMsgClassNewMsgNum();
            String uCount = unreadCount>99?"99+":Integer.toString(unreadCount);
            holder.mMessageUnreadCount.setText(uCount);
        }
        // These two views of the shared layout are hidden on every bind, so rows from this adapter
        // never show them.
        holder.mUserIconBg.setVisibility(View.GONE);
        holder.mDeleteContact.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, notifyClassMsgListInfo, 2, holder);
                }
            }
        });
    }

    public void updateSystemMsg(RosebarSysMsg.NotifyClassMsgListInfo notifyClassMsgListInfo){
        // Class ids are compared with == and matching entries are removed by index. After the scan
        // the new info goes in at index 0, so the list grows by one when no id matched.
        for(int i = 0;i<data.size();i++){
            if(notifyClassMsgListInfo.getMsgClassId() == data.get(i).getMsgClassId()){
                removeElement(i);
            }
        }
        addElement(0,notifyClassMsgListInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recent_contact;
    }
}
