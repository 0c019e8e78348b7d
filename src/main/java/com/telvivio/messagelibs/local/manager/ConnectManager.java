/*
 * Owns the one socket connection to the message server. The first getInstant call builds the
 * instance, and its constructor starts a SocketThread at once; once that thread connects, the
 * callback asks PacketManager to log the user back in. Outgoing bytes are wrapped in a
 * BinaryPacket and handed to the current thread. disconnectServer tears the thread down and also
 * clears PacketManager's login flag and the heartbeat alarm.
 */
package com.telvivio.messagelibs.local.manager;

import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.messagelibs.config.ProtocolConstant;
import com.telvivio.messagelibs.model.PacketCallbackEntity;
import com.telvivio.messagelibs.network.SocketThread;
import com.telvivio.messagelibs.proto.BinaryPacket;

/**
 * 连接管理类
 */
public class ConnectManager extends BaseManager
{
    public static final String TAG = "ConnectManager";
    /**
     * 默认
     */
    public static final int STATE_NONE = 1001;
    /**
     * 连接中
     */
    public static final int STATE_CONNECTING = 1002;
    /**
     * 已连接
     */
    public static final int STATE_CONNECTED = 1003;

    /**
     * Kept apart from the socket itself: this class sets CONNECTING in connectServer and NONE in
     * reset and disconnectServer, but never sets CONNECTED; isServerConnected asks the thread
     * directly instead.
     */
    private int connectStatus = STATE_NONE;

    private SocketThread socketThread;

    /**
     * 消息连接类型
     */
    public final static int SOCKET_TYPE_MSG = 3;

    private static ConnectManager instance;

    private ConnectManager()
    {
        //主动建立连接
        connectServer(new PacketManager.OnServerConnectCallback()
        {
            @Override
            public void serverConnectCallback()
            {
                //连接成功后立即重连登录的用户
                PacketManager.getInstant().reloginByProto();
            }
        });
    }

    /**
     * Synchronized, so concurrent first calls create one instance and start only one connection
     * attempt from the constructor.
     */
    public synchronized static ConnectManager getInstant()
    {
        if (instance == null)
        {
            instance = new ConnectManager();
        }
        return instance;
    }

    /**
     * 重置数据
     */
    @Override
    public void reset()
    {
        XLog.e(TAG, "exit and close connect");
        if (socketThread != null)
        {
            socketThread.close();
            socketThread = null;
        }
        connectStatus = STATE_NONE;

    }

    /**
     * 获取链接状态
     */
    public boolean isServerConnected()
    {
        if (socketThread != null)
        {
            return socketThread.isConnected();
        }
        return false;
    }

    /**
     * 建立连接
     */
    public void connectServer(PacketManager.OnServerConnectCallback callback)
    {
        // When already connected, it returns without ever invoking the callback; otherwise a fresh
        // thread replaces the field, using the host and port as they are at this moment.
        if (socketThread != null && socketThread.isConnected())
        {
            XLog.e(TAG, "ConnectManager#connectServer#server ,server is connected");
            return;
        }
        setConnectStatus(STATE_CONNECTING);
        socketThread = new SocketThread(ProtocolConstant.LOGIN_IP1, ProtocolConstant.MSG_PORT, SOCKET_TYPE_MSG, callback);
        socketThread.start();
    }

    /**
     * 断开连接
     */
    public void disconnectServer()
    {
        XLog.e(TAG, "SocketThread#disconnected#server");
        if (socketThread != null)
        {
            socketThread.close();
            socketThread = null;
        }
        // Dropping the socket also ends the session, so the login flag is cleared and the
        // heartbeat alarm is cancelled along with the state reset.
        PacketManager.getInstant().setLogin(false);
        setConnectStatus(STATE_NONE);
        HeartBeatManager.getInstance().reset();

    }

    /**
     * 发送包
     */
    public boolean sendToServer(byte[] packet, PacketCallbackEntity callbackEntity)
    {
        // Returns false when no thread exists, before the first connect or after a disconnect, so
        // the caller learns the packet was not sent; otherwise it returns the thread's own result.
        if (socketThread == null)
        {
            return false;
        }
        return socketThread.sendPacket(new BinaryPacket(packet), callbackEntity);
    }

    public int getConnectStatus()
    {
        return connectStatus;
    }

    /**
     * 设置状态
     */
    public void setConnectStatus(int connectStatus)
    {
        // Logs and stores only real changes, so setting the same state again stays silent.
        if (this.connectStatus != connectStatus)
        {
            XLog.i(TAG, String.format("ConnectStateManager#setConnectStatus#now state:%d,new state:%d", this.connectStatus, connectStatus));
            this.connectStatus = connectStatus;
        }
    }


}
