package com.mirirel.party;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;

import com.mirirel.party.cache.LocalCache;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.dao.UserDbManager;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.thread.DealOfflineMessageThread;
import com.mirirel.party.thread.DealReceiveMessageThread;
import com.mirirel.party.thread.ThreadPoolManager;
import com.mirirel.party.ui.utils.UnAckMsgManager;
import com.mirirel.party.utils.NotificationManager;
import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.ActivityService;
import com.telvivio.messagelibs.MessageApi;
import com.telvivio.messagelibs.config.ProtocolConstant;
import com.telvivio.messagelibs.model.ReceiveMessageCallBack;

/**
 * The application: sets the server hosts, hands the app context to the caches and managers,
 * starts the message library and turns what it receives into stored messages and events.
 */
public class RoseBarApplication extends Application {

    /**
     * The HTTP API host, e.g. "http://127.0.0.1:8081" (no trailing "/"). The LocalCache setting
     * "http_host", written by the login screen's host panel, replaces it at start.
     */
    public static String NORMAL_HTTP_HOST = "http://api-server.example";
    /**
     * The message server host; the LocalCache setting "message_host" replaces it at start.
     */
    public static String NORMAL_MESSAGE_HOST = ProtocolConstant.LOGIN_IP1;
    /**
     * Test builds keep their message database in a file of its own.
     */
    public static boolean isTest = false;

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        LocalCache.getInstance().setContext(context);
        String httpHost = LocalCache.getInstance().getAsSerializable("http_host");
        if (!TextUtils.isEmpty(httpHost)) {
            NORMAL_HTTP_HOST = httpHost;
        }
        String messageHost = LocalCache.getInstance().getAsSerializable("message_host");
        if (!TextUtils.isEmpty(messageHost)) {
            NORMAL_MESSAGE_HOST = messageHost;
        }
        ProtocolConstant.LOGIN_IP1 = NORMAL_MESSAGE_HOST;

        UserCache.getInstance().setContext(context);
        MessageCache.getInstant().setContext(context);
        UserDbManager.getInstant().setContext(context);
        ImageLoadManager.getInstant().setContext(context);
        NotificationManager.getInstant().setContext(context);
        // Made here so that its Handler belongs to the main thread.
        UnAckMsgManager.instance().startUnAckTimeoutTimer();

        MessageApi.getInstance().init(context, null);
        MessageApi.getInstance().initReceiveMessageCallBack(new ReceiveMessageCallBack() {
            @Override
            public void onReceiveMessage(AoelailiaoMessage.ServerSendMsgToClientNotify notify) {
                ThreadPoolManager.getInstance().executeThread(new DealReceiveMessageThread(notify.getMsgInfosList(), context));
            }

            @Override
            public void onOfflineMessage(AoelailiaoMessage.ClientGetSectionOfflineMsgAns offlineMsgAns) {
                ThreadPoolManager.getInstance().executeThread(new DealOfflineMessageThread(context,
                        offlineMsgAns.getMsgInfosList(), ActivityService.getUid(), offlineMsgAns.getLastMsgId()));
            }

            /**
             * Event 1012 makes the system message tab reload the notice's class.
             */
            @Override
            public void onNotifySystemMessage(AoelailiaoMessage.SWNoticeClassMsgNotify notify) {
                CommonEvent event = new CommonEvent(1012);
                event.put("system_message_class_id", notify.getMsgClassId());
                BusProvider.getBus().post(event);
            }
        });
    }
}
