/*
 * Process-wide facade over a single ActivityService: init creates and initialises that service,
 * and the other methods forward to it or to its MessageInfoManager. init must be called before any
 * other method, because service stays null until then and those calls would throw a
 * NullPointerException. If a connect listener was given, it is told the service is ready as soon
 * as initialisation returns.
 */
package com.telvivio.messagelibs;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.messagelibs.model.OnServiceConnectListener;
import com.telvivio.messagelibs.model.ReceiveMessageCallBack;
import com.telvivio.messagelibs.model.SendPacketCallBack;

import java.util.List;

public class MessageApi {

    private static final MessageApi instance = new MessageApi();
    private Context context; // 上下文
    private OnServiceConnectListener connectListener; // 连接回调
    private ActivityService service;

    /**
     * When a binder arrives, it is cast to ActivityService.ServiceBinder; if the cast fails, the
     * exception is printed, service keeps its old value and the listener is not called.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // 在Service连接到应用程序的时候触发,，以便可以通过IBinder与Service进行通讯
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                ActivityService.ServiceBinder serviceBinder = (ActivityService.ServiceBinder) iBinder;
                service = serviceBinder.getService();

                if (connectListener != null) {
                    connectListener.onServiceConnected();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Service被销毁或者在重新启动之前会触发此方法
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public static MessageApi getInstance() {
        return instance;
    }

    private MessageApi() {
    }

    // 连接服务端 参数1：上下文; 参数2：连接监听回调 (参数2 可为null)
    public void init(Context context, OnServiceConnectListener connectListener) {
        this.context = context;
        this.connectListener = connectListener;

        // Each call creates a new service, so calling init again registers another connectivity
        // receiver and points the shared managers at the new instance.
        service = new ActivityService();
        service.initContext(context);
        if (connectListener != null) {
            // This is called directly after initContext, whether or not manager setup inside it
            // succeeded.
            connectListener.onServiceConnected();
        }
    }

    public void setUid(int uid) {
        service.setUid(uid);
    }

    public void setToken(String token) {
        service.setToken(token);
    }

    // 获取离线消息
    public void getOfflineMessage() {
        service.getMessageInfoManager().getOfflineMessage(0L);
    }

    // 发送消息
    public void sendMessage(MessagesInfo messagesInfo, SendPacketCallBack packetCallBack) {

        service.getMessageInfoManager().sendMessage(messagesInfo, packetCallBack);
    }

    // 设置收消息回调
    public void initReceiveMessageCallBack(ReceiveMessageCallBack callBack) {
        service.setReceiveMessageCallBack(callBack);
    }

    // 发送收到消息的确认
    public void sendReceiveMessageAck(List<Long> serials) {
        service.sendReceiveMessageAck(serials);
    }


    /**
     * type and firstime become the second and third upload arguments;
     * ActivityService.uploadDeviceId decides whether the upload happens now or after a uid is set.
     */
    public void setPushToken(String token,int type,int firstime){
        service.uploadDeviceId(token,type,firstime);
    }


    public ActivityService getActivityService() {
        return service;
    }

    /**
     * Clears the uid to 0 and the token to empty before disconnecting; each setter also asks
     * PacketManager to relogin, and because the uid is 0, no device token upload is sent.
     */
    public void disconnect() {
        MessageApi.getInstance().setUid(0);
        MessageApi.getInstance().setToken("");
        service.disconnect();
    }

}
