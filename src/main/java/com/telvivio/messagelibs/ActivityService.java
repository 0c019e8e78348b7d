/*
 * Wires the singleton connection, packet, heartbeat, reconnect and message managers to one context
 * and back to this object, then passes server messages to a single registered callback. The login
 * identity (uid and token) and the push device token are static fields, so all instances and the
 * managers read the same values. Setting the uid or the token asks PacketManager to log in again
 * and, once a device token exists and the uid is nonzero, uploads that device token. initContext
 * must run first: it hands this object to the managers, starts the reconnect timer and registers a
 * receiver that restarts reconnection on network changes or screen-on.
 */
package com.telvivio.messagelibs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.text.TextUtils;
import android.util.Log;

import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.local.manager.ConnectManager;
import com.telvivio.messagelibs.local.manager.HeartBeatManager;
import com.telvivio.messagelibs.local.manager.MessageInfoManager;
import com.telvivio.messagelibs.local.manager.PacketManager;
import com.telvivio.messagelibs.local.manager.ReconnectTimer;
import com.telvivio.messagelibs.model.PacketSendCallback;
import com.telvivio.messagelibs.model.ReceiveMessageCallBack;
import com.telvivio.messagelibs.packet.DataBuffer;
import com.telvivio.messagelibs.packet.Header;

import java.util.List;

public class ActivityService {

    public static final int LOGIN_FLAG_FIRST = 1;
    public static final int LOGIN_FLAG_UPDATE = 2;
    public static final int LOGIN_FLAG_REAUTH = 3;

    private static int uid;
    /**
     * Holds the bytes of the string given to setToken, using the platform default charset; it is
     * null until then, so read it through getToken.
     */
    private static byte[] token;
    public static String sDeviceToken;
    public static int sPushType;
    public static boolean isDebug = false;
    public static boolean isEmulator=false;

    public static short PROTOL_VERSION;

    /**
     * Before any token is set, callers get an empty array instead of null.
     */
    public static byte[] getToken() {
        return (token == null) ? new byte[0] : token;
    }
    public static int getUid() {
        return uid;
    }

    public ReceiveMessageCallBack mReceiveMessageCallBack;
    public final int HANDLER_MSG_SEND = 2001;
    public final int HANDLER_MSG_SEND_OK = 2002;

    /**
     * Lets a client that holds the binder reach this instance through getService.
     */
    private ServiceBinder serviceBinder = new ServiceBinder();
    private MessageInfoManager messageInfoManager = MessageInfoManager.getInstant();

    private int serverTime = 0;
    public int getServerTime() {
        return serverTime;
    }

    public MessageInfoManager getMessageInfoManager() {
        return messageInfoManager;
    }

    private Context context;
    /**
     * Wires the managers to this service and listens for connectivity and screen-on broadcasts.
     *
     * @param context context used by the managers and for registering the receiver
     */
    public void initContext(Context context) {
        // The context must be stored before initServices, because that method passes it to every
        // manager.
        this.context = context;

        // If manager setup throws, the exception is swallowed and the broadcast receiver is still
        // registered below.
        try {
            initServices();
        } catch (Exception e) {
        }


        // Only these two actions reach connectivityReceiver, which handles both in the same way.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        this.context.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Each manager gets the context, and all but HeartBeatManager also get this service, before
     * the reconnect timer is started as the last step.
     */
    private void initServices() {
        messageInfoManager.setService(this);
        messageInfoManager.setContext(context);
        ReconnectTimer.getInstance().setContext(context);
        ReconnectTimer.getInstance().setService(this);
        ConnectManager.getInstant().setContext(context);
        ConnectManager.getInstant().setService(this);
        PacketManager.getInstant().setContext(context);
        PacketManager.getInstant().setService(this);
        HeartBeatManager.getInstance().setContext(context);
        // 初始化收包解析无需要与服务器交互的逻辑
        MessageInfoManager.getInstant().initMessageRecieveCallbackByProto();
        // 初始化服务器推送处理
        MessageInfoManager.getInstant().initServerNotify();
        // 开启连接定时器
        ReconnectTimer.getInstance().continueReconnect();
    }

    /**
     * send ack to server
     */
    public void sendReceiveMessageAck(List<Long> list) {
        MessageInfoManager.getInstant().sendReceiveMessageAck(list);
    }

    /**
     * The firstime argument is stored in sPushType and sent as the third upload argument, while
     * pushType is sent as the second. The upload runs only when deviceId is non-empty and a uid is
     * already set; otherwise just the static fields change. Example: uploadDeviceId("abc", 2, 1)
     * before login saves "abc" and 1, and a later setUid(42) then sends ("abc", 1, 1).
     */
    public void uploadDeviceId(String deviceId,int pushType,int firstime){
        sPushType = firstime;
        sDeviceToken = deviceId;
        boolean isEmpty1 = TextUtils.isEmpty(sDeviceToken);
        if (!isEmpty1) {
            if (TextUtils.isEmpty(sDeviceToken) || uid == 0) {
                return;
            }
            boolean isEmpty = TextUtils.isEmpty(sDeviceToken);
            if (!isEmpty) {
                MessageInfoManager.getInstant().uploadDeviceId(sDeviceToken, pushType, sPushType);
            }
        }
    }

    public void disconnect() {
        ConnectManager.getInstant().disconnectServer();
    }


    public class ServiceBinder extends Binder {
        public ActivityService getService() {
            return ActivityService.this;
        }
    }

    /**
     * dealwith receive packet
     *
     * @param buffer
     */
    public void dealReceivePacket(byte[] buffer) {
        Header header = parseHeader(buffer);
        header.getCommandId();
    }

    /**
     * Copies the whole packet into a new DataBuffer and lets Header decode its fields from the
     * start of that buffer.
     */
    private Header parseHeader(byte[] packet) {
        DataBuffer dataBuffer = new DataBuffer();
        dataBuffer.writeBytes(packet);
        Header header = new Header();
        header.decode(dataBuffer);
        return header;
    }

    public void sendPacket(byte[] buffer, PacketSendCallback receiveOkListener,int commandCode) {
        PacketManager.getInstant().sendMsg(buffer, receiveOkListener,commandCode,-1);
    }

    public void sendRegister(byte[] buffer, PacketSendCallback receiveOkListener) {
        PacketManager.getInstant().sendRegister(buffer, receiveOkListener);
    }

    public void setReceiveCallback(String key, PacketSendCallback receiveCallback) {
        PacketManager.getInstant().setReceiveCallBack(key, receiveCallback);
    }

    /**
     * A null or empty string clears the token to an empty array, not to null.
     */
    public void setToken(String tk) {
        // 保存Token到本地
        if (TextUtils.isEmpty(tk)) {
            token = new byte[0];
        } else {
            token = tk.getBytes();
        }

        // 更新Token到服务器
        PacketManager.getInstant().reloginByProto();
        // The device token is uploaded under the same condition as in uploadDeviceId, but with 1
        // as the second argument and the saved sPushType as the third.
        boolean isEmpty1 = TextUtils.isEmpty(sDeviceToken);
        if (!isEmpty1) {
            if (TextUtils.isEmpty(sDeviceToken) || uid == 0) {
                return;
            }
            boolean isEmpty = TextUtils.isEmpty(sDeviceToken);
            if (!isEmpty) {
                MessageInfoManager.getInstant().uploadDeviceId(sDeviceToken, 1, sPushType);
            }
        }
    }

    /**
     * Setting 0 still triggers a relogin, but it skips the device token upload because the uid
     * check fails.
     */
    public void setUid(int user_id) {
        // 保存Uid到本地
        uid = user_id;

        // 更新Uid到服务器
        PacketManager.getInstant().reloginByProto();
        boolean isEmpty1 = TextUtils.isEmpty(sDeviceToken);
        if (!isEmpty1) {
            if (TextUtils.isEmpty(sDeviceToken) || uid == 0) {
                return;
            }
            boolean isEmpty = TextUtils.isEmpty(sDeviceToken);
            if (!isEmpty) {
                MessageInfoManager.getInstant().uploadDeviceId(sDeviceToken, 1, sPushType);
            }
        }
    }

    public void setReceiveMessageCallBack(ReceiveMessageCallBack callback) {
        this.mReceiveMessageCallBack = callback;
    }

    /**
     * Without a registered callback, the notification is only logged and is otherwise dropped; the
     * two handlers below behave the same way.
     */
    public void onReceiveMessage(AoelailiaoMessage.ServerSendMsgToClientNotify notify) {
        if (mReceiveMessageCallBack != null) {
            mReceiveMessageCallBack.onReceiveMessage(notify);
        }else{
            Log.e("","no callback msg receive :"+ notify.toString());
        }
    }
    public void onReceiveNotice(AoelailiaoMessage.SWNoticeClassMsgNotify notify) {
        if (mReceiveMessageCallBack != null) {
            mReceiveMessageCallBack.onNotifySystemMessage(notify);
        }else{
            Log.e("","no callback msg receive :"+ notify.toString());
        }
    }
    public void onOffLineMessage(AoelailiaoMessage.ClientGetSectionOfflineMsgAns ans) {
        if (mReceiveMessageCallBack != null) {
            mReceiveMessageCallBack.onOfflineMessage(ans);
        }else{
            Log.e("","no callback msg receive :"+ ans.toString());
        }
    }

    public boolean isConnectService = false;

    /**
     * On either action, reconnection restarts only when ConnectManager reports status 1001; any
     * other status is left unchanged.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // check net
                if (ConnectManager.getInstant().getConnectStatus() == 1001) {
                    ReconnectTimer.getInstance().restartReconnect();
                }
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                // check net
                if (ConnectManager.getInstant().getConnectStatus() == 1001) {
                    ReconnectTimer.getInstance().restartReconnect();
                }
            }
        }
    };


}
