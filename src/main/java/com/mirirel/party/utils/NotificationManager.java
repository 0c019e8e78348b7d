/*
 * Keeps a single status-bar notification that summarizes incoming chat messages while the app is
 * not in use. receiveMessage either clears all counts, when the app is in the foreground with the
 * screen unlocked or when popups are off, or records the message and per-sender counts and then
 * calls showNotification to rebuild the notification. showNotification reads the last message and
 * sender count held by this singleton and uses the context inherited from BaseManager. Counts add
 * up across calls until reset runs.
 */
package com.mirirel.party.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.telvivio.messagelibs.local.manager.BaseManager;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.config.SysConstant;
import com.mirirel.party.ui.main.MainActivity;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.HashMap;

/**
 * 系统通知管理
 */
public class NotificationManager extends BaseManager {
    /**
     * Created lazily by getInstant on first use and then shared by every caller.
     */
    private static NotificationManager instant;

    private android.app.NotificationManager systemNotificationManager = null;

    /**
     * Only a MessagesInfo fills in the ticker, text and title; any other type gives a notification
     * with an empty title.
     */
    private Object lastMessage = null;

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Integer> unreadCountBySender = new HashMap<Integer, Integer>();

    private int totalUnreadCount = 0;
    private int senderCount = 0;

    private int notificationId = 0;

    private NotificationManager() {}

    public static NotificationManager getInstant() {
        if (instant == null) {
            instant = new NotificationManager();
        }
        return instant;
    }


    /**
     * 通知推送(到通知栏)
     */
    private void showNotification() {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        systemNotificationManager = (android.app.NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationBuilder.setSmallIcon(R.drawable.app_icon);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);

        String notificationTitle ="";
        if(lastMessage instanceof MessagesInfo) {
            MessagesInfo messagesInfo = (MessagesInfo) lastMessage;

            String lastMessageShort = CommonUtils.getLastContactContent(messagesInfo,context);

            RosebarCommon.UserInfo userInfo = UserCache.getInstance().getUserInfo(messagesInfo.getFromId());
            String userNickName = "";
            if(userInfo != null){
                userNickName = userInfo.getNickname();
            }

            notificationBuilder.setTicker(userNickName + ":" + lastMessageShort); //标题下面滚动的大字部分
            // With one distinct sender, the title is that sender's nickname, which is empty if
            // UserCache has no info for them; with several senders it shows the count, so three
            // senders give "收到3个好友消息".
            if (senderCount == 1) {
                notificationTitle =  userNickName;
            } else {
                notificationTitle = "收到"+String.valueOf(senderCount)+"个好友消息";
            }
            notificationBuilder.setContentText(lastMessageShort);
        }

        notificationBuilder.setContentTitle(notificationTitle);


        Intent intent = new Intent(context, MainActivity.class);//跳转的页面
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent slot on each call
        // and updates it rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);//点击后启动intent
        Notification notification = notificationBuilder.build();
        // Cancels the id posted last time (0 before the first post), then posts under
        // SysConstant.NOTIFICATION_ID, so there is one entry rather than one per message.
        systemNotificationManager.cancel(notificationId);

        notificationId = SysConstant.NOTIFICATION_ID;
        systemNotificationManager.notify(notificationId, notification);


    }

    @Override
    public void reset() {
        lastMessage = null;
        unreadCountBySender.clear();
        totalUnreadCount = 0;
        senderCount = 0;
    }

    /**
     *
     * @param entity 收到的消息
     * @param isOpenPop 是否通知，true，为通知
     */
    public void receiveMessage(Object entity, boolean isOpenPop) {
        // Either condition clears all counts and posts nothing, so the next notification counts
        // only from the next qualifying message.
        if ((CommonUtils.isRunningForeground(context) && !CommonUtils
                .isScreenLocked(context))
                || !isOpenPop) {
            // 如果处于系统打开并且处于前台的情况下
            reset();
            return;

        }


        lastMessage = entity;

        if (entity instanceof MessagesInfo) {
            MessagesInfo messagesInfo = (MessagesInfo) entity;

            // For example, messages from senders 7, 7 and 9 give the map {7:2, 9:1}, senderCount 2
            // and totalUnreadCount 3, and the title shows 2 senders; this first branch does the
            // same work as the new-sender branch below.
            if (senderCount == 0) {
                unreadCountBySender.put(messagesInfo.getFromId(), 1);
                senderCount += 1;
                totalUnreadCount += 1;
            } else {
                if (unreadCountBySender.containsKey(messagesInfo.getFromId())) {
                    // Removing the entry and putting back oldCount + 1 increments that sender's
                    // count.
                    int oldCount = unreadCountBySender.remove(messagesInfo
                            .getFromId());
                    unreadCountBySender.put(messagesInfo.getFromId(),
                            oldCount + 1);
                    totalUnreadCount += 1;
                } else {
                    unreadCountBySender.put(messagesInfo.getFromId(), 1);
                    senderCount += 1;
                    totalUnreadCount += 1;
                }
            }


        }

        showNotification();

    }


}
