/*
 * Tracks sent messages that still await acknowledgement, keyed by message UUID. Each entry has a
 * deadline on the elapsedRealtime clock. After startUnAckTimeoutTimer is called, a Handler check
 * runs every 10 seconds. Expired entries get status 5, are written to the database and the message
 * cache, announced with event 1003 carrying "message_id", and then dropped. remove takes an entry
 * out once it is acknowledged. handleTimeoutUnAckMsg fails one entry straight away.
 */
package com.mirirel.party.ui.utils;

import android.os.Handler;
import android.os.SystemClock;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.event.RxBusImpl;
import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.messagelibs.local.manager.BaseManager;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.dao.UserDbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UnAckMsgManager extends BaseManager {
    /**
     * Deadlines: 60 seconds for ordinary messages and 180 seconds for messages whose isFile() is
     * true.
     */
    private final long defaultTimeoutMillis = 60 * 1000;
    private final long fileTimeoutMillis = 60*3 * 1000;


    private Handler handler;
    private HashMap<String, PendingEntry> pendingMessages = new HashMap<>();
    private static UnAckMsgManager instance;

    @Override
    public void reset() {

    }


    public static UnAckMsgManager instance() {
        synchronized (UnAckMsgManager.class) {
            if (instance == null) {
                instance = new UnAckMsgManager();
            }
            return instance;
        }
    }

    public UnAckMsgManager() {
        // new Handler() binds to the Looper of the constructing thread, so the periodic checks run
        // on that thread.
        handler = new Handler();
    }

    private long getTimeoutMillis(MessagesInfo messagesInfo) {
        if (messagesInfo.isFile()) {
            return fileTimeoutMillis;
        }

        return defaultTimeoutMillis;
    }

    /**
     * An id that is not pending is ignored.
     */
    public synchronized void handleTimeoutUnAckMsg(String msgId) {
        UnAckMsgManager.PendingEntry entry = pendingMessages.get(msgId);
        if (entry == null) {
            return;
        }
        MessagesInfo msgResult = entry.msg;
        markAsFailed(msgResult);
        removePending(msgResult.getMsgUuid());

    }

    private synchronized void removePending(String msgId) {
        pendingMessages.remove(msgId);
    }

    private void markAsFailed(MessagesInfo msg) {
        msg.setStatus(5);
        UserDbManager.getInstant().updateMessageStatus(msg);
        MessageCache.getInstant().updataMessage(msg);
        CommonEvent event=new CommonEvent(1003);
        event.put("message_id",msg.getMsgUuid());
        RxBusImpl.get().post(event);
    }



    private class PendingEntry {
        public MessagesInfo msg;
        public long timeoutElapsedRealtime;

        public PendingEntry(MessagesInfo msg, long timeoutElapsedRealtime) {
            this.msg = msg;
            this.timeoutElapsedRealtime = timeoutElapsedRealtime;
        }
    }

    /**
     * Expired messages are collected first and removed after the loop. Removing from the HashMap
     * while iterating its entrySet would throw ConcurrentModificationException.
     */
    private synchronized void removeTimedOut() {
        long currentElapsedRealtime = SystemClock.elapsedRealtime();
        List<MessagesInfo> timeoutUnAckMsg = new ArrayList<>();
        Set<Map.Entry<String, UnAckMsgManager.PendingEntry>> entries = pendingMessages.entrySet();
        for (Map.Entry<String, UnAckMsgManager.PendingEntry> entry : entries) {
            UnAckMsgManager.PendingEntry value = entry.getValue();
            // The check uses >=, so an entry whose deadline equals the current time counts as
            // expired.
            if (currentElapsedRealtime >= value.timeoutElapsedRealtime) { //timed out case
                XLog.d("unack#find timeout msg" + value.msg);
                markAsFailed(value.msg);
                timeoutUnAckMsg.add(value.msg);
            }
        }
        for (MessagesInfo messagesInfo : timeoutUnAckMsg) {
            removePending(messagesInfo.getMsgUuid());
        }
    }


    /**
     * Each run reschedules itself, so one call starts an endless 10-second chain. Every call to
     * startUnAckTimeoutTimer starts another chain.
     */
    private void scheduleTimeoutCheck() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeTimedOut();
                scheduleTimeoutCheck();
            }
        }, 10*1000);
    }

    public synchronized void startUnAckTimeoutTimer() {
        scheduleTimeoutCheck();
    }

    public synchronized void add(MessagesInfo msgInfo) {
        XLog.d("unack#add unack msg -> msgInfo:" + msgInfo);
        String uuid = msgInfo.getMsgUuid();
        // Re-adding a UUID replaces its entry, which restarts the deadline. For example, a file
        // message added at elapsed time 1000 ms gets the deadline 181000 ms.
        if (pendingMessages.containsKey(uuid)||msgInfo.isSend==1) {
            removePending(uuid);
        }

        pendingMessages.put(msgInfo.getMsgUuid(), new UnAckMsgManager.PendingEntry(msgInfo, SystemClock.elapsedRealtime() + getTimeoutMillis(msgInfo)));
    }

    /**
     * Scans the values and compares each message's own UUID, rather than looking up the map key.
     * It returns null when nothing matches.
     */
    public synchronized MessagesInfo remove(String uuid) {
        Set<Map.Entry<String, UnAckMsgManager.PendingEntry>> entries = pendingMessages.entrySet();
        for (Map.Entry<String, UnAckMsgManager.PendingEntry> entry : entries) {
            UnAckMsgManager.PendingEntry value = entry.getValue();
            if (uuid.equals(value.msg.getMsgUuid())) {
                MessagesInfo ret = value.msg;
                removePending(value.msg.getMsgUuid());
                return ret;
            }
        }
        return null;
    }
}
