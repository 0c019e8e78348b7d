/*
 * Wraps a packet-send callback with a timeout, for packets that may get no reply. The constructor
 * picks the timeout from the callback type and fixes expireTime once, at creation. Each call to
 * timeOutImp checks for expiry; once expired it marks the entity as timed out. If the callback was
 * never invoked, it reports an error code chosen by how far the packet got, based on counters
 * raised through addConnectTimes, addSendTimes and addCallTimes. It then asks PacketManager to
 * remove the entry by key.
 */
package com.telvivio.messagelibs.model;

import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.messagelibs.local.manager.PacketManager;

/**
 * 描述:给后台发送数据包时，后台有时候是不会有回应的，所以需要添加超时机制
 */
public class PacketCallbackEntity {
    public static final int CALLBACK_TYPE_ONCE = 1;
    public static final int CALLBACK_TYPE_MANAY = 2;
    public static final int CALLBACK_TYPE_STATIC = 3;//这时没有超时机制
    public static final int CALLBACK_TYPE_HALF = 4;//15000毫秒

    private long expireTime;//什么时候过期
    private final int defaultTimeout = 30 * 1000;
    private int timeoutMillis;//超时时间
    private boolean timeoutEnabled = true;
    private boolean timedOut = false;
    private String key;//超时后据此移除对应的回调
    private int callbackType;//类型
    public PacketSendCallback callback;//需要回调执行的
    private int callTimes;//执行了多少次
    private int sendTimes;
    private int connectTimes;

    public PacketCallbackEntity(String key, int type, PacketSendCallback callback) {
        this.callbackType = type;
        this.callback = callback;
        this.key = key;
        callTimes = 0;
        sendTimes = 0;
        connectTimes = 0;
        // Timeouts stay off unless initTimeout enables them. CALLBACK_TYPE_STATIC and unknown
        // types keep timeoutMillis at 0 and never time out.
        timeoutEnabled = false;
        initTimeout();
    }


    public void addCallTimes() {
        this.callTimes++;

    }

    public void addSendTimes(){
        this.sendTimes++;
    }

    public void addConnectTimes(){
        this.connectTimes ++;
    }

    private void initTimeout() {
        switch (callbackType) {
            case PacketCallbackEntity.CALLBACK_TYPE_ONCE://15秒后
                timeoutMillis = 15 * 1000;
                timeoutEnabled = true;

                break;
            case PacketCallbackEntity.CALLBACK_TYPE_MANAY://五分钟后
                timeoutMillis = 5 * 1000 * 60;
                timeoutEnabled = true;

                break;
            case PacketCallbackEntity.CALLBACK_TYPE_HALF:
                timeoutMillis = 15 * 1000;
                timeoutEnabled = true;
                break;
        }
        // Example: a CALLBACK_TYPE_ONCE entity created at time t expires at t+15000;
        // CALLBACK_TYPE_MANAY expires at t+300000.
        this.expireTime = System.currentTimeMillis() + timeoutMillis;

    }

    public void timeOutImp() {

        if (this.expireTime <= System.currentTimeMillis() && this.timeoutEnabled) {
            this.timedOut = true;
            // Error codes: -3 if no connection attempt was counted, -4 if connected but never
            // sent, and -1 if sent but not answered. If the callback was already called, no error
            // is reported.
            if (callTimes == 0) {
                if (callback == null) {
                    // nothing to notify
                } else if (connectTimes == 0) {
                    callback.errorCallback(-3);
                } else if (sendTimes == 0) {
                    callback.errorCallback(-4);
                } else {
                    callback.errorCallback(-1);
                }

                XLog.e("PacketCallbackEntity", "packet time out key :" + key+";timeout time" + timeoutMillis);

            }
          // Removal happens whether or not the callback was ever called, so an expired entry is
          // always dropped.
          PacketManager.getInstant().removeTimeoutCallback(key);


        }
    }

    public boolean isTimeOut() {
        return this.timedOut;
    }

    public int getType() {
        return callbackType;
    }
}
