/*
 * Queues outgoing binary packets, sends them while the server connection is up, and routes each
 * incoming packet to the callback registered for its key. sendMsg decodes the packet header and
 * stores a PacketCallbackEntity in callbackMap under a key made from service id, command id plus
 * one, and the reserved field. It then queues the packet and wakes SendLoop and TimeoutMonitor,
 * two loops started on the executor when the singleton is built. receivePacket builds its key
 * without the increment, so a reply with command N+1 finds the entry of request N; unmatched
 * packets go to service.dealReceivePacket. sendRegister sends directly when connected, and
 * reloginByProto puts a fresh relogin at the head.
 */
package com.telvivio.messagelibs.local.manager;

import android.util.Log;

import com.telvivio.aoelailiao.protobuf.AoelailiaoLogin;
import com.telvivio.messagelibs.ActivityService;
import com.telvivio.messagelibs.model.PacketCallbackEntity;
import com.telvivio.messagelibs.model.PacketEntity;
import com.telvivio.messagelibs.model.PacketSendCallback;
import com.telvivio.messagelibs.packet.DataBuffer;
import com.telvivio.messagelibs.packet.Header;
import com.telvivio.messagelibs.proto.ProtoBufPacket;
import com.telvivio.messagelibs.utils.CommonUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发送消息类
 */
public class PacketManager extends BaseManager {

    /**
     * Packets waiting to be sent, head first. Being copy-on-write, the for-each loops that remove
     * entries walk a snapshot and never throw ConcurrentModificationException.
     */
    private List<PacketEntity> sendQueue = new CopyOnWriteArrayList<>();
    /**
     * Callbacks by key. receivePacket does not remove an entry after delivery, and a put under an
     * existing key replaces the earlier entry.
     */
    private Map<String, PacketCallbackEntity> callbackMap = new ConcurrentHashMap<String, PacketCallbackEntity>();

    public boolean isLogin = false;
    /**
     * queueLock wakes SendLoop when a packet is queued; timeoutLock wakes TimeoutMonitor when a
     * callback is added.
     */
    private Object queueLock = new Object();
    private Object timeoutLock = new Object();

    /**
     * SendLoop and TimeoutMonitor never return, so they hold two of these five threads for good.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    private PacketManager() {
        executor.execute(new SendLoop());
        executor.execute(new TimeoutMonitor());
    }

    private static PacketManager instance;

    /**
     * Synchronized so the constructor, which starts both loops, runs only once.
     */
    public synchronized static PacketManager getInstant() {
        if (instance == null) {
            instance = new PacketManager();
        }
        return instance;
    }

    /**
     * 加入发送队列，并唤醒发送线程和超时检查线程
     *
     * @param index 插入队列的位置，-1 表示追加到队尾
     */
    public synchronized void sendMsg(byte[] binary, PacketSendCallback callback, int type, int index) {
        // The header is decoded from a copy of the bytes, so binary must begin with a complete
        // header.
        Header header = parseHeader(binary);
        Log.i("", "PacketManager#sendMsg#type :" + type + ";header:" + header.toString());

        // Example: service 3, command 2001, reserved 0 gives "320020", the key of a reply with
        // command 2002. A second request with the same three values replaces the first one's
        // callback entry.
        String key = headerKey(header);
        PacketCallbackEntity callbackEntity = new PacketCallbackEntity(key, type,
                callback);
        callbackMap.put(key, callbackEntity);

        PacketEntity packet = new PacketEntity(binary, callbackEntity, key, header);
        if (index != -1) {
            // index must lie between 0 and the queue size, or add throws
            // IndexOutOfBoundsException.
            sendQueue.add(index, packet);
        } else {
            sendQueue.add(packet);
        }

        // Notifying under each lock after the add means a loop that found the queue or map empty
        // while holding that lock is already waiting and gets woken.
        synchronized (queueLock) {
            queueLock.notifyAll();
        }

        synchronized (timeoutLock) {
            timeoutLock.notifyAll();
        }
    }


    private synchronized void sendBytesToServer(byte[] bytes, PacketSendCallback callback, String key,
                                                boolean isResend, PacketCallbackEntity callbackEntity) {
        // Counts the attempt before sending. If sendToServer reports failure, the connection is
        // torn down and the packet, already taken off the queue, is not put back.
        callbackEntity.addConnectTimes();

        if (ConnectManager.getInstant().sendToServer(bytes, callbackEntity)) {
            Log.i("PacketManager", "PacketManager#sendMsgToServer#key = " + key);
        } else {
            ConnectManager.getInstant().disconnectServer();
            Log.i("PacketManager", "PacketManager#sendMsgToServer#connect#is close#key = " + key);
        }
    }


    /**
     * Takes one packet at a time from the head, only while connected, i.e. once the connect
     * callback has put the relogin at the head. When the network is down it polls once a second.
     */
    private class SendLoop implements Runnable {

        @Override
        public void run() {
            while (true) {

                // The second isEmpty check holds queueLock, which sendMsg also needs in order to
                // notify, so a packet added between the two checks still wakes this wait.
                if (sendQueue.isEmpty()) {
                    synchronized (queueLock) {
                        try {
                            if (sendQueue.isEmpty()) {
                                queueLock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (ConnectManager.getInstant().getConnectStatus() == ConnectManager.STATE_CONNECTED
                        && ConnectManager.getInstant().isServerConnected()) {
                    if (!sendQueue.isEmpty()) {
                        PacketEntity send = null;
                        try {
                            // removeTimeoutCallback or reset can empty the queue from another
                            // thread between the isEmpty check and this removal, hence the catch.
                            send = sendQueue.remove(0);
                        } catch (IndexOutOfBoundsException e) {
                            Log.e("PacketManager", "PacketSendThread queue emptied " + e.toString());
                        }
                        // A packet whose callback has already timed out is dropped unsent.
                        if (send != null && send.callbackEntity != null && !send.callbackEntity.isTimeOut()) {
                            sendBytesToServer(send.binary, send.callbackEntity.callback, send.key, true,
                                    send.callbackEntity);
                        }
                    }
                } else if (!CommonUtil.isNetworkConnected(context)) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        Log.e("PacketManager", "PacketSendThread wait " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Once a second it runs timeOutImp on every callback that is not type 3. It waits for sendMsg
     * when only type 3 entries remain or the map is empty, at most a second, since a notify that
     * comes between the scan and the wait is lost.
     */
    private class TimeoutMonitor implements Runnable {
        @Override
        public void run() {
            while (true) {
                boolean allEmpty = true;

                // The key set is weakly consistent, so entries may be added or removed during the
                // scan; get then returns null for a removed key, which the null check skips.
                for (String key : callbackMap.keySet()) {
                    PacketCallbackEntity call = callbackMap.get(key);
                    // type 3 是接收回调，不做超时处理
                    if (call != null && call.getType() != 3) {
                        call.timeOutImp();
                        allEmpty = false;
                    }
                }

                // With a pending entry the loop only sleeps, scanning about once a second; with
                // none it waits up to a second and then sleeps another second.
                if (allEmpty) {
                    synchronized (timeoutLock) {
                        try {
                            timeoutLock.wait(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    Log.e("", "PacketSendThread wait " + e.toString());
                }
            }
        }
    }

    /**
     * Writes each byte as two lowercase hex digits, and & 0xFF stops sign extension. For example,
     * byte -1 becomes "ff", and 0x0A gives "a", padded to "0a". An empty array gives an empty
     * string.
     */
    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }


    /**
     * 以当前 uid 向服务端重新登录，并拉取离线消息
     */
    public void reloginByProto() {
        // With uid 0 nothing is sent, and no offline messages are requested.
        if (ActivityService.getUid() != 0) {
            Log.e("PacketManager", "PacketManager#relogin#login state is login");

            AoelailiaoLogin.ClientReloginReq loginReq = AoelailiaoLogin.ClientReloginReq.newBuilder().setUid(ActivityService.getUid())
                    .setToken(new String(ActivityService.getToken())).build();

            ProtoBufPacket protoBufPacket = new ProtoBufPacket(1021, loginReq);

            // A relogin still queued carries an older uid or token, and would be sent after this
            // one: it is dropped.
            for (PacketEntity packet : sendQueue) {
                // This runs before sendMsg, because if the new relogin has the same key as an old
                // one, removing afterwards would drop the new callback and packet as well.
                if (packet.mHeader.getCommandId() == 1021) {
                    removeTimeoutCallback(packet.key);
                }
            }

            // Type 4 and index 0 put the relogin at the head of the queue, ahead of anything
            // already waiting, with callbacks that ignore the reply and errors.
            sendMsg(protoBufPacket.getBytes(), new PacketSendCallback() {
                @Override
                public void callback(byte[] binary) {
                }

                @Override
                public void errorCallback(int type) {
                }
            }, 4, 0);

            // Requests offline messages from id 0 right after the relogin is queued.
            MessageInfoManager.getInstant().getOfflineMessage(0);
        }
    }

    /**
     * Called once the connection is up; sendRegister uses it to run itself again.
     */
    public interface OnServerConnectCallback {
        public void serverConnectCallback();
    }

    public void receivePacket(DataBuffer buff) {
        // The matched callback receives the whole packet, header included.
        final byte[] bytes = buff.array();

        String key = bufferKey(buff);
        Log.i("PacketManager", "PacketManager#receivePacket#key:" + key + ";packet len :" + bytes.length);

        if ("320040".equals(key)) {

        }

        // The entry stays in the map, so a later packet with the same key reaches the same
        // callback; addCallTimes counts deliveries.
        PacketCallbackEntity entity = callbackMap.get(key);
        if (entity != null) {
            entity.addCallTimes();

            entity.callback.callback(bytes);
        } else {
            // Packets that match no key reach the service as raw bytes.
            service.dealReceivePacket(bytes);
            Log.e("PacketManager", "PacketManager#receivePacket#no callback :" + key);
        }
    }


    /**
     * 移除回调，并从发送队列中删除对应的包
     */
    public void removeTimeoutCallback(String key) {
        callbackMap.remove(key);

        // Every queued packet with the key is removed, not only the first, and the loop walks a
        // snapshot of the copy-on-write list.
        for (PacketEntity packet : sendQueue) {
            if (key.equals(packet.key)) {
                sendQueue.remove(packet);
            }
        }
    }


    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setReceiveCallBack(String key, PacketSendCallback callback) {

        // Type 3 marks a receive callback that TimeoutMonitor never times out; a later call with
        // the same key replaces it.
        PacketCallbackEntity callbackEntity = new PacketCallbackEntity(key, 3,
                callback);
        callbackMap.put(key, callbackEntity);
    }


    /**
     * Copies body into a new DataBuffer, so decoding leaves the caller's array untouched.
     */
    private Header parseHeader(byte[] body) {
        DataBuffer buff = new DataBuffer();
        buff.writeBytes(body);
        Header header = new Header();
        header.decode(buff);
        return header;

    }

    private String headerKey(Header header) {
        int serviceID = Integer.valueOf(header.getServiceId());
        int commandID = Integer.valueOf(header.getCommandId());
        int seqNo = Integer.valueOf(header.getReserved());
        // One is added to the command id so the key matches a reply whose command is N+1;
        // bufferKey uses the command id as it arrives.
        return String.valueOf(serviceID) + String.valueOf(++commandID) + String.valueOf(seqNo);
    }

    /**
     * Decodes the header from buff itself, the same buffer whose array() receivePacket hands to
     * callbacks.
     */
    private String bufferKey(DataBuffer buff) {
        Header header = new Header();
        header.decode(buff);

        int serviceID = Integer.valueOf(header.getServiceId());
        int commandID = Integer.valueOf(header.getCommandId());
        int seqNo = Integer.valueOf(header.getReserved());
        return String.valueOf(serviceID) + String.valueOf(commandID) + String.valueOf(seqNo);
    }


    @Override
    public void reset() {
        // Only the queue is cleared; callbackMap entries, including receive callbacks, stay.
        sendQueue.clear();
    }


    @Override
    public void sendRegister(final byte[] bytes, final PacketSendCallback callback) {
        Header header = parseHeader(bytes);
        String key = headerKey(header);

        // Reusing an existing entry stops repeated calls, such as the rerun after connecting, from
        // adding a second one.
        PacketCallbackEntity callbackEntity = callbackMap.get(key);
        if (null == callbackEntity) {
            callbackEntity = new PacketCallbackEntity(key, 1, callback);
            callbackMap.put(key, callbackEntity);
            synchronized (timeoutLock) {
                timeoutLock.notifyAll();
            }
        }

        // When connected, the packet goes straight to ConnectManager, skipping sendQueue and
        // SendLoop.
        if (ConnectManager.getInstant().isServerConnected()) {
            Log.i("PacketManager", "PacketManager#sendRegister#sid = "
                    + header.getServiceId() + ";CID = " + header.getCommandId());
            callbackEntity.addConnectTimes();
            ConnectManager.getInstant().sendToServer(bytes, callbackEntity);
        } else {
            if (CommonUtil.isNetworkConnected(context)) {
                ConnectManager.getInstant().connectServer(new OnServerConnectCallback() {
                    @Override
                    public void serverConnectCallback() {
                        // On connect the whole method runs again and finds the entry created
                        // above.
                        sendRegister(bytes, callback);
                    }
                });
            } else {
                // With no network the caller gets error -3 at once, while the entry stays in
                // callbackMap.
                callback.errorCallback(-3);
                callbackEntity.addCallTimes();
            }
        }

    }
}
