/*
 * Schedules server reconnect attempts on the main looper with exponential backoff plus random
 * jitter. restartReconnect zeroes the shared retry counter and then schedules, continueReconnect
 * cancels any pending attempt and posts a new one whose delay grows with the counter, and
 * stopReconnect and reset cancel and zero it. When the runnable fires it connects only if the
 * network is up and the server is not connected, and on connect it cancels pending attempts and
 * asks PacketManager to log in again. The runnable never reschedules itself, so the next attempt
 * needs another continueReconnect call.
 */
package com.telvivio.messagelibs.local.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telvivio.messagelibs.utils.CommonUtil;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class ReconnectTimer extends BaseManager {
    public static final int MAX_INTERVAL_COUNT = 10;

    private static final ReconnectTimer instance = new ReconnectTimer();

    private AtomicInteger retryCount = new AtomicInteger(0);

    public static ReconnectTimer getInstance() {
        return instance;
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    private ReconnectTimer() {

    }

    /**
     * 指数退避：2^min(次数,10) 秒，再加上同量级的随机抖动
     */
    private long calculateBackoff() {
        // The delay is read before the counter is incremented: count 0 gives 1000 ms, count 3
        // gives 8000 ms, and counts of 10 or more stay at 1,024,000 ms. The jitter then adds 0 to
        // backoff-1, so the delay falls in [backoff, 2*backoff).
        int backoffMs = (int) (1000 * (Math.pow(2, Math.min(retryCount.get(), MAX_INTERVAL_COUNT))));
        retryCount.incrementAndGet();
        return backoffMs + new Random().nextInt(backoffMs);
    }

    public void restartReconnect() {
        retryCount.set(0);
        continueReconnect();
    }

    public void continueReconnect() {
        // Removing the runnable first keeps at most one attempt pending.
        handler.removeCallbacks(reconnectRunnable);
        long time = calculateBackoff();
        Log.i("ReconnectTimer", "aoelailiao#ReconnectTimer continueReconnect :" + "last time :" + time + "; times :" + retryCount.get());
        handler.postDelayed(reconnectRunnable, time);
    }

    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (CommonUtil.isNetworkConnected(context) && !ConnectManager.getInstant().isServerConnected()) {
                ConnectManager.getInstant().connectServer(new PacketManager.OnServerConnectCallback() {
                    @Override
                    public void serverConnectCallback() {
                        handler.removeCallbacks(reconnectRunnable);
                        PacketManager.getInstant().reloginByProto();
                    }
                });
            }
        }
    };


    public void stopReconnect() {
        retryCount.set(0);
        handler.removeCallbacks(reconnectRunnable);
    }


    @Override
    public void reset() {
        retryCount.set(0);
        handler.removeCallbacks(reconnectRunnable);
    }


}
