// Replacement for the IM server: the message library's TCP server (20-byte packet header + Aoelailiao lite body), state in memory.
package stubserver;

import com.google.protobuf.GeneratedMessageLite;
import com.telvivio.aoelailiao.protobuf.AoelailiaoCommon;
import com.telvivio.aoelailiao.protobuf.AoelailiaoEnvelope;
import com.telvivio.aoelailiao.protobuf.AoelailiaoLogin;
import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.config.ErrorCode;
import com.telvivio.messagelibs.config.ProtocolConstant;
import com.telvivio.messagelibs.packet.DataBuffer;
import com.telvivio.messagelibs.packet.Header;
import com.telvivio.messagelibs.proto.ProtoBufPacket;

import org.jboss.netty.buffer.ChannelBuffers;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM server on loopback, one thread per connection. Each answer goes out under its request's
 * header with the command id plus one; pushes carry reserved 0, which is how the client files them.
 */
public class ImServer {

    /**
     * What the IM server asks of the accounts kept by the HTTP side.
     */
    public interface Accounts {
        /**
         * Whether uid is signed in with the login token its relogin carries.
         */
        boolean checkLogin(int uid, String token);

        /**
         * The uid of the customer-service account, 0 if there is none.
         */
        int customerServicerUid();
    }

    /**
     * Offline messages per page of ClientGetSectionOfflineMsgAns.
     */
    private static final int PAGE_SIZE = 20;
    private static final String NEED_LOGIN = "请重新登录";

    private final int port;
    private final Accounts accounts;
    private ServerSocket serverSocket;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();

    private long lastMsgId;
    private final Map<Long, AoelailiaoMessage.MsgInfo> messages = new HashMap<>();
    /**
     * Per receiver, the ids of its messages not acked yet.
     */
    private final Map<Integer, TreeSet<Long>> pending = new HashMap<>();
    /**
     * "from_id:client_msg_uuid" to msg id, so a resent message is answered with the stored one.
     */
    private final Map<String, Long> byUuid = new HashMap<>();
    final Map<Integer, String> pushTokens = new HashMap<>();

    private int lastEnvelopeId;
    private final Map<Integer, Envelope> envelopes = new HashMap<>();
    /**
     * Pay order number to its envelope. Nothing pays an order here.
     */
    private final Map<String, Envelope> payOrders = new HashMap<>();

    public ImServer(int port, Accounts accounts) {
        this.port = port;
        this.accounts = accounts;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Conn conn = new Conn(serverSocket.accept());
                        conns.add(conn);
                        Thread thread = new Thread(conn, "im-conn");
                        thread.setDaemon(true);
                        thread.start();
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "im-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
        for (Conn conn : conns) {
            conn.close();
        }
    }

    /**
     * Tells every connection of uid that the system-message class msgClassId has news.
     */
    public void pushNotice(int uid, int msgClassId) {
        push(uid, ProtocolConstant.CID_SERVER_NOTIFY_MESSAGE,
                AoelailiaoMessage.SWNoticeClassMsgNotify.newBuilder().setMsgClassId(msgClassId).build());
    }

    private void push(int uid, int commandId, GeneratedMessageLite message) {
        Header header = new Header();
        header.setServiceId((short) ProtocolConstant.SID_MSG);
        header.setCommandId((short) commandId);
        header.setUserid(uid);
        byte[] frame = new ProtoBufPacket(header, message).getBytes();
        for (Conn conn : conns) {
            if (conn.uid == uid) {
                conn.send(frame);
            }
        }
    }

    private boolean isOnline(int uid) {
        for (Conn conn : conns) {
            if (conn.uid == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Answers one request frame; a command without an answer type gets the header alone.
     */
    private void handle(Conn conn, byte[] frame) throws IOException {
        Header header = new Header();
        header.decode(new DataBuffer(ChannelBuffers.wrappedBuffer(frame)));
        byte[] body = ProtoBufPacket.getProtoBufInputByte(frame);
        int commandId = header.getCommandId();
        GeneratedMessageLite answer = null;
        switch (commandId) {
            case ProtocolConstant.CID_HEART_BEAT:
                break;
            case ProtocolConstant.CID_RELOGIN_PROTO:
                AoelailiaoLogin.ClientReloginReq relogin = AoelailiaoLogin.ClientReloginReq.parseFrom(body);
                conn.uid = accounts.checkLogin(relogin.getUid(), relogin.getToken()) ? relogin.getUid() : 0;
                break;
            case ProtocolConstant.CID_UPLOAD_DEVICE_TOKEN:
                answer = uploadPushToken(conn.uid, AoelailiaoLogin.ClientUploadDevicePushTokenReq.parseFrom(body));
                break;
            case ProtocolConstant.CID_SEND_MESSAGE_TO_SERVER:
                answer = sendMessage(conn.uid, AoelailiaoMessage.ClientSendMsgToServerReq.parseFrom(body));
                break;
            case ProtocolConstant.CID_SERVER_SEND_MESSAGE_TO_CLIENT_ACK:
                ack(conn.uid, AoelailiaoMessage.ClientSendMsgReceiveAckToServerReq.parseFrom(body));
                break;
            case ProtocolConstant.CID_GET_OFFLINE_MESSAGE:
                answer = offlineMessages(conn.uid, AoelailiaoMessage.ClientGetSectionOfflineMsgReq.parseFrom(body));
                break;
            case ProtocolConstant.CID_GET_ONLINE_CUSTOMER:
                answer = onlineCustomer();
                break;
            case ProtocolConstant.CID_SEND_RED_PACKET:
                answer = grantEnvelope(conn.uid, AoelailiaoEnvelope.UserGrantEnvelopeInfoReq.parseFrom(body));
                break;
            case ProtocolConstant.CID_GET_ENVELOPE_PAY_INFO:
                answer = payOrder(conn.uid, AoelailiaoEnvelope.UserGetEnvelopePayOrderInfoReq.parseFrom(body));
                break;
            case ProtocolConstant.CID_QUERY_ENVELOPE_PAY_RESULT:
                answer = payResult(AoelailiaoEnvelope.UserQueryEnvelopePayResultReq.parseFrom(body));
                break;
            case ProtocolConstant.CID_GET_RED_PACKET_DETAIL:
                answer = envelopeDetail(conn.uid, AoelailiaoEnvelope.UserGetEnvelopeDetailInfoReq.parseFrom(body));
                break;
            case ProtocolConstant.CID_USER_OPEN_RED_PACKET:
                answer = openEnvelope(conn.uid, AoelailiaoEnvelope.UserOpenEnvelopeReq.parseFrom(body));
                break;
            default:
                return;
        }
        header.setCommandId((short) (commandId + 1));
        if (answer != null) {
            conn.send(new ProtoBufPacket(header, answer).getBytes());
        } else {
            header.setLength(ProtocolConstant.PROTOCOL_HEADER_LENGTH);
            conn.send(header.encode().array());
        }
    }

    /**
     * Reason 2 (logout) drops the device token, any other reason keeps it.
     */
    private synchronized AoelailiaoLogin.ClientUploadDevicePushTokenAns uploadPushToken(int uid,
            AoelailiaoLogin.ClientUploadDevicePushTokenReq req) {
        if (uid == 0) {
            return AoelailiaoLogin.ClientUploadDevicePushTokenAns.newBuilder().setResultCode(ErrorCode.E_NEED_LOGIN).build();
        }
        if (req.getOperateReason() == 2) {
            pushTokens.remove(uid);
        } else {
            pushTokens.put(uid, req.getDeviceToken());
        }
        System.out.println("push token uid=" + uid + " reason=" + req.getOperateReason() + " token=" + req.getDeviceToken());
        return AoelailiaoLogin.ClientUploadDevicePushTokenAns.newBuilder().setResultCode(ErrorCode.S_OK).build();
    }

    /**
     * Stores the message with the next id and the server time, keeps it for the receiver until
     * acked and pushes it to the receiver's connections.
     */
    private AoelailiaoMessage.ClientSendMsgToServerAns sendMessage(int uid, AoelailiaoMessage.ClientSendMsgToServerReq req) {
        AoelailiaoMessage.MsgInfo msgInfo = req.getMsgInfo();
        if (uid == 0 || msgInfo.getFromId() != uid) {
            return AoelailiaoMessage.ClientSendMsgToServerAns.newBuilder()
                    .setResultCode(ErrorCode.E_NEED_LOGIN).setResultString(NEED_LOGIN).build();
        }
        AoelailiaoMessage.MsgInfo stored;
        synchronized (this) {
            String key = uid + ":" + msgInfo.getClientMsgUuid();
            Long known = byUuid.get(key);
            if (known != null) {
                return AoelailiaoMessage.ClientSendMsgToServerAns.newBuilder()
                        .setResultCode(ErrorCode.S_OK).setResultString("").setMsgInfo(messages.get(known)).build();
            }
            stored = msgInfo.toBuilder().setMsgId(++lastMsgId).setMsgTime((int) (System.currentTimeMillis() / 1000)).build();
            messages.put(lastMsgId, stored);
            byUuid.put(key, lastMsgId);
            TreeSet<Long> ids = pending.get(stored.getToId());
            if (ids == null) {
                ids = new TreeSet<>();
                pending.put(stored.getToId(), ids);
            }
            ids.add(lastMsgId);
        }
        push(stored.getToId(), ProtocolConstant.CID_SERVER_SEND_MESSAGE_TO_CLIENT,
                AoelailiaoMessage.ServerSendMsgToClientNotify.newBuilder().addMsgInfos(stored).build());
        return AoelailiaoMessage.ClientSendMsgToServerAns.newBuilder()
                .setResultCode(ErrorCode.S_OK).setResultString("").setMsgInfo(stored).build();
    }

    private synchronized void ack(int uid, AoelailiaoMessage.ClientSendMsgReceiveAckToServerReq req) {
        TreeSet<Long> ids = pending.get(uid);
        if (uid != 0 && ids != null) {
            ids.removeAll(req.getMsgIdsList());
        }
    }

    /**
     * One page of the unacked messages below last_offline_msg_id_min (0: from the newest), newest
     * first, with the oldest unacked id as last_msg_id: the client asks for pages until one holds it.
     */
    private synchronized AoelailiaoMessage.ClientGetSectionOfflineMsgAns offlineMessages(int uid,
            AoelailiaoMessage.ClientGetSectionOfflineMsgReq req) {
        AoelailiaoMessage.ClientGetSectionOfflineMsgAns.Builder ans = AoelailiaoMessage.ClientGetSectionOfflineMsgAns.newBuilder();
        TreeSet<Long> ids = pending.get(uid);
        if (uid == 0 || ids == null || ids.isEmpty()) {
            return ans.build();
        }
        long below = req.getLastOfflineMsgIdMin();
        NavigableSet<Long> page = below == 0 ? ids.descendingSet() : ids.headSet(below, false).descendingSet();
        for (Long id : page) {
            if (ans.getMsgInfosCount() == PAGE_SIZE) {
                break;
            }
            ans.addMsgInfos(messages.get(id));
        }
        return ans.setLastMsgId(ids.first()).build();
    }

    /**
     * The servicer account answers only while one of its connections is logged in.
     */
    private AoelailiaoMessage.ClientGetOnlineCustomerServicerUidAns onlineCustomer() {
        int servicer = accounts.customerServicerUid();
        if (servicer != 0 && isOnline(servicer)) {
            return AoelailiaoMessage.ClientGetOnlineCustomerServicerUidAns.newBuilder()
                    .setResultCode(ErrorCode.S_OK).setResultString("").setCustomerServicerUid(servicer).build();
        }
        return AoelailiaoMessage.ClientGetOnlineCustomerServicerUidAns.newBuilder()
                .setResultCode(2009).setResultString("暂无在线客服").build();
    }

    /**
     * Creates the red packet unpaid (state 0) with a trade number for its pay order.
     */
    private synchronized AoelailiaoEnvelope.UserGrantEnvelopeInfoAns grantEnvelope(int uid,
            AoelailiaoEnvelope.UserGrantEnvelopeInfoReq req) {
        AoelailiaoCommon.EnvelopeDetailInfo detail = req.getEnvelopeDetailInfo();
        AoelailiaoEnvelope.UserGrantEnvelopeInfoAns.Builder ans = AoelailiaoEnvelope.UserGrantEnvelopeInfoAns.newBuilder();
        if (uid == 0) {
            return ans.setResultCode(ErrorCode.E_NEED_LOGIN).setResultString(NEED_LOGIN).build();
        }
        if (detail.getEnvelopeInfo().getEnvelopeOwnerUid() != uid || detail.getEnvelopeTotalAmount() <= 0
                || detail.getEnvelopeReceiver() == 0) {
            return ans.setResultCode(1).setResultString("红包信息有误").build();
        }
        int id = ++lastEnvelopeId;
        Envelope envelope = new Envelope("E" + id, detail.toBuilder().setEnvelopeState(0)
                .setEnvelopeInfo(detail.getEnvelopeInfo().toBuilder().setEnvelopeId(id)).build());
        envelopes.put(id, envelope);
        return ans.setResultCode(ErrorCode.S_OK).setResultString("").setEnvelopeTradeNo(envelope.tradeNo).build();
    }

    /**
     * Makes a pay order for the owner's envelope: an Alipay order string (pay type 1) or the WeChat
     * pay JSON that WxPayInfo reads (pay type 2).
     */
    private synchronized AoelailiaoEnvelope.UserGetEnvelopePayOrderInfoAns payOrder(int uid,
            AoelailiaoEnvelope.UserGetEnvelopePayOrderInfoReq req) {
        AoelailiaoEnvelope.UserGetEnvelopePayOrderInfoAns.Builder ans = AoelailiaoEnvelope.UserGetEnvelopePayOrderInfoAns.newBuilder();
        if (uid == 0) {
            return ans.setResultCode(ErrorCode.E_NEED_LOGIN).setResultString(NEED_LOGIN).build();
        }
        Envelope envelope = null;
        for (Envelope e : envelopes.values()) {
            if (e.tradeNo.equals(req.getEnvelopeTradeNo()) && e.info.getEnvelopeInfo().getEnvelopeOwnerUid() == uid) {
                envelope = e;
            }
        }
        if (envelope == null) {
            return ans.setResultCode(1).setResultString("红包不存在").build();
        }
        String orderNo = "P" + (payOrders.size() + 1);
        payOrders.put(orderNo, envelope);
        int cents = envelope.info.getEnvelopeTotalAmount();
        String info = req.getPayType() == 2
                ? "{\"appid\":\"\",\"partnerid\":\"\",\"prepayid\":\"" + orderNo + "\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"" + orderNo + "\",\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\",\"sign\":\"\"}"
                : "out_trade_no=" + orderNo + "&total_amount=" + cents / 100 + "." + String.format("%02d", cents % 100)
                + "&subject=红包";
        return ans.setResultCode(ErrorCode.S_OK).setResultString("").setPayOrderNo(orderNo)
                .setPayType(req.getPayType()).setPayOrderInfo(info).build();
    }

    /**
     * No payment provider reports here, so a known order is unpaid.
     */
    private synchronized AoelailiaoEnvelope.UserQueryEnvelopePayResultAns payResult(AoelailiaoEnvelope.UserQueryEnvelopePayResultReq req) {
        return AoelailiaoEnvelope.UserQueryEnvelopePayResultAns.newBuilder().setResultCode(1)
                .setResultString(payOrders.containsKey(req.getPayOrderNo()) ? "未支付" : "订单不存在").build();
    }

    /**
     * Shown to the envelope's owner and receiver only.
     */
    private synchronized AoelailiaoEnvelope.UserGetEnvelopeDetailInfoAns envelopeDetail(int uid,
            AoelailiaoEnvelope.UserGetEnvelopeDetailInfoReq req) {
        AoelailiaoEnvelope.UserGetEnvelopeDetailInfoAns.Builder ans = AoelailiaoEnvelope.UserGetEnvelopeDetailInfoAns.newBuilder();
        if (uid == 0) {
            return ans.setResultCode(ErrorCode.E_NEED_LOGIN).setResultString(NEED_LOGIN).build();
        }
        Envelope envelope = envelopes.get(req.getEnvelopeId());
        if (envelope == null || (envelope.info.getEnvelopeInfo().getEnvelopeOwnerUid() != uid
                && envelope.info.getEnvelopeReceiver() != uid)) {
            return ans.setResultCode(1).setResultString("红包不存在").build();
        }
        return ans.setResultCode(ErrorCode.S_OK).setResultString("").setEnvelopeDetailInfo(envelope.info).build();
    }

    /**
     * Only the receiver opens, and only a paid, unopened envelope (state 1), which becomes state 2.
     */
    private synchronized AoelailiaoEnvelope.UserOpenEnvelopeAns openEnvelope(int uid, AoelailiaoEnvelope.UserOpenEnvelopeReq req) {
        AoelailiaoEnvelope.UserOpenEnvelopeAns.Builder ans = AoelailiaoEnvelope.UserOpenEnvelopeAns.newBuilder();
        if (uid == 0) {
            return ans.setResultCode(ErrorCode.E_NEED_LOGIN).setResultString(NEED_LOGIN).build();
        }
        Envelope envelope = envelopes.get(req.getEnvelopeId());
        if (envelope == null || envelope.info.getEnvelopeReceiver() != uid) {
            return ans.setResultCode(1).setResultString("红包不存在").build();
        }
        if (envelope.info.getEnvelopeState() != 1) {
            return ans.setResultCode(1).setResultString("红包不可领取").build();
        }
        envelope.info = envelope.info.toBuilder().setEnvelopeState(2).build();
        return ans.setResultCode(ErrorCode.S_OK).setResultString("").setEnvelopeDetailInfo(envelope.info).build();
    }

    /**
     * A red packet with the trade number its pay order refers to.
     */
    private static class Envelope {
        final String tradeNo;
        AoelailiaoCommon.EnvelopeDetailInfo info;

        Envelope(String tradeNo, AoelailiaoCommon.EnvelopeDetailInfo info) {
            this.tradeNo = tradeNo;
            this.info = info;
        }
    }

    /**
     * One client connection; uid stays 0 until a relogin is accepted.
     */
    private class Conn implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        volatile int uid;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        /**
         * Reads frames of a 4-byte length that counts the whole frame, then the rest of it.
         */
        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int length = in.readInt();
                    byte[] frame = new byte[length];
                    frame[0] = (byte) (length >>> 24);
                    frame[1] = (byte) (length >>> 16);
                    frame[2] = (byte) (length >>> 8);
                    frame[3] = (byte) length;
                    in.readFully(frame, 4, length - 4);
                    handle(this, frame);
                }
            } catch (Exception e) {
                // the client went away or sent a broken frame
            } finally {
                close();
            }
        }

        synchronized void send(byte[] frame) {
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
