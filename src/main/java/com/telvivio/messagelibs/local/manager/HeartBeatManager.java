/*
 * Keeps the connection alive with periodic heartbeat packets driven by the system alarm service.
 * setContext registers a broadcast receiver; scheduleHeartbeat then sets a repeating wake-up alarm
 * that broadcasts the heartbeat action, and each broadcast sends a HeartBeatPacket for the current
 * uid through PacketManager. Send failures are counted, and after five in a row the connection is
 * dropped and the alarm cancelled. reset also cancels the alarm.
 */
package com.telvivio.messagelibs.local.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.messagelibs.ActivityService;
import com.telvivio.messagelibs.config.TTActions;
import com.telvivio.messagelibs.model.PacketSendCallback;
import com.telvivio.messagelibs.proto.HeartBeatPacket;

public class HeartBeatManager extends BaseManager
{
    private static HeartBeatManager instance;

    /**
     * Lazily creates the shared instance on first call; setContext must be called on it before
     * scheduleHeartbeat or cancelHeartBeat, since both read context.
     */
    public static HeartBeatManager getInstance()
    {
        if (instance == null)
        {
            instance = new HeartBeatManager();
        }
        return instance;
    }

    /**
     * 心跳间隔（毫秒）
     */
    private static final int HEARTBEAT_INTERVAL_MS = 100;

    private PendingIntent heartBeatIntent = null;

    /**
     * Counts failures since the last successful reply; any success sets it back to 0, so only an
     * unbroken run of failures reaches MAX_MISS_COUNT.
     */
    private int missCount = 0;

    /**
     * For example, fail, fail, success, fail leaves the count at 1; five failures with no success
     * between them trigger the disconnect.
     */
    private static final int MAX_MISS_COUNT = 5;

    @Override
    public void reset()
    {
        cancelHeartBeat();
    }

    @Override
    public void setContext(Context mContext)
    {
        super.setContext(mContext);

        // 注册心跳广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction(TTActions.ACTION_SENDING_HEARTBEAT);
        // Each call registers the same receiver again, this time with the new context.
        this.context.registerReceiver(heartBeatReceiver, filter);
    }

    private void sendHeartBeat()
    {
        HeartBeatPacket heartBeatPacket = new HeartBeatPacket(ActivityService.getUid());
        byte[] data = heartBeatPacket.getByte();
        PacketManager.getInstant().sendMsg(data, new PacketSendCallback()
        {
            @Override
            public void errorCallback(int errCode)
            {
                //超过最大miss次数，标识为断网，需要手动重连
                missCount ++;
                // The count goes back to 0 before disconnecting, so after a later reconnect
                // another five consecutive failures are needed.
                if(missCount >= MAX_MISS_COUNT){
                    missCount = 0;
                    XLog.e("HeartBeatManager", "HeartBeat Timeout!");
                    // 1.断开连接
                    ConnectManager.getInstant().disconnectServer();
                    // 2.取消心跳
                    cancelHeartBeat();
                }
                
            }
            
            @Override
            public void callback(byte[] databuf)
            {
                missCount = 0;
                XLog.i("HeartBeatManager", "HeartBeatManager reqSendHeartbeat callback");
            }
        }, 1, -1);

    }

    /**
     * 发送心跳
     */
    private BroadcastReceiver heartBeatReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // 收到心跳广播时发送心跳
            if (intent.getAction().equals(TTActions.ACTION_SENDING_HEARTBEAT))
                sendHeartBeat();
        }
    };

    /**
     * 设置心跳任务
     */
    public void scheduleHeartbeat()
    {
        XLog.d(TAG, "heartbeat#scheduleHeartbeat");
        if (heartBeatIntent == null)
        {
            Intent alarmIntent = new Intent(TTActions.ACTION_SENDING_HEARTBEAT);
            // Request code 0 and no flags; the PendingIntent is cached in the field, so later
            // schedules and cancelHeartBeat use the same one.
            heartBeatIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
            if (heartBeatIntent == null)
            {
                XLog.e(TAG, "heartbeat#pi is null");
                return;
            }
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Starts now and repeats every HEARTBEAT_INTERVAL_MS, and RTC_WAKEUP wakes the device to
        // deliver each broadcast. Setting it again with the same PendingIntent replaces the
        // earlier alarm instead of adding a second one.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), HEARTBEAT_INTERVAL_MS, heartBeatIntent);
    }

    /**
     * 取消心跳
     */
    private void cancelHeartBeat()
    {
        // There is nothing to cancel if scheduleHeartbeat never built the intent; the field is not
        // cleared afterwards, so a later schedule reuses it.
        if (heartBeatIntent == null)
        {
            XLog.e(TAG, "heartbeat#pi is null");
            return;
        }
        XLog.i(TAG, "heartbeat cancle");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(heartBeatIntent);
    }

    private static final String TAG = "HeartBeatManager";
}
