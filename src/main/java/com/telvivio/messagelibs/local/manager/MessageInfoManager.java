/*
 * Builds protobuf requests for chat messages, receipts, push-token upload, envelope and payment
 * queries, offline messages and the online customer-service lookup, and hands each to the
 * inherited sendBytes or sendProtoPacket together with a PacketSendCallback. Most reply callbacks
 * follow one pattern. ProtoBufPacket.getProtoBufInputByte strips the packet header, the answer
 * type is parsed, and its result code, result string and answer object go to the caller's
 * SendPacketCallBack. A transport error is forwarded as the error type with an empty string and a
 * null answer. Incoming messages and notices are handled by callbacks that the two init methods
 * register on the inherited service, so those methods must run after service is set.
 */
package com.telvivio.messagelibs.local.manager;

import android.os.AsyncTask;

import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.aoelailiao.protobuf.AoelailiaoCommon;
import com.telvivio.aoelailiao.protobuf.AoelailiaoEnvelope;
import com.telvivio.aoelailiao.protobuf.AoelailiaoLogin;
import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.ActivityService;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.messagelibs.model.PacketSendCallback;
import com.telvivio.messagelibs.model.SendPacketCallBack;
import com.telvivio.messagelibs.proto.ProtoBufPacket;

import java.util.List;

public class MessageInfoManager extends BaseManager {


    /**
     * Created on the first getInstant call and kept from then on; nothing in this class clears it.
     */
    private static MessageInfoManager instance;

    private MessageInfoManager() {

    }

    public static MessageInfoManager getInstant() {
        if (instance == null) {
            instance = new MessageInfoManager();
        }
        return instance;
    }

    /**
     * The class declares no fields besides the static instance, so there is nothing here to reset.
     */
    @Override
    public void reset() {

    }

    /**
     * Sends the message body from messageInfo with its randnum as command 2001, stamped with the
     * current uid from ActivityService. On a reply the caller gets the server's result code,
     * result string and ClientSendMsgToServerAns. On a transport error it gets the error type and
     * a null answer, so callers must null-check the answer.
     */
    public void sendMessage(final MessagesInfo messageInfo, final SendPacketCallBack callBack) {
        AoelailiaoMessage.ClientSendMsgToServerReq messageReq = AoelailiaoMessage.ClientSendMsgToServerReq
                .newBuilder().setMsgInfo(messageInfo.getMsgInfo()).setRandomNum(messageInfo.randnum).build();
        // This packet form carries the uid explicitly; the envelope, payment, offline and
        // customer-service requests below use the form without it and go through sendProtoPacket
        // instead.
        ProtoBufPacket packet = new ProtoBufPacket(2001, ActivityService.getUid(), messageReq);
        sendBytes(packet.getBytes(), new PacketSendCallback() {
            @Override
            public void callback(byte[] o) {
                try {
                    ProtoBufPacket packet = new ProtoBufPacket();
                    byte[] bodyByte = ProtoBufPacket.getProtoBufInputByte(o);
                    AoelailiaoMessage.ClientSendMsgToServerAns ans = AoelailiaoMessage.ClientSendMsgToServerAns.parseFrom(bodyByte);
                    if (null != callBack) {
                        callBack.onSendPacketCallBack(ans.getResultCode(), ans.getResultString(), ans);
                    }
                } catch (Exception e) {
                    // A reply that fails to parse ends here: callBack is never called, so a caller
                    // must not rely on always being called back.
                    XLog.e("", "sendMessage " + e.toString());
                }
            }

            @Override
            public void errorCallback(int type) {
                if (null != callBack) {
                    // The error type goes in the result-code position, with an empty string and a
                    // null answer.
                    callBack.onSendPacketCallBack(type, "", null);
                }
            }
        });
    }

    /**
     * Parses a ServerSendMsgToClientNotify on the AsyncTask background thread, so
     * service.onReceiveMessage runs off the main thread. Being an inner, non-static class, it
     * reads the outer manager's service field. It always returns null and publishes no progress.
     */
    public class AsyncReceiveByProtoTask extends AsyncTask<byte[], Integer, Integer> {
        @Override
        protected Integer doInBackground(byte[]... params) {
            try {
                ProtoBufPacket packet = new ProtoBufPacket();
                // params[0] is the whole packet as delivered; getProtoBufInputByte leaves only the
                // protobuf body. A parse failure, or a null service, is only logged by the catch
                // below.
                byte[] bodyByte = ProtoBufPacket.getProtoBufInputByte(params[0]);
                AoelailiaoMessage.ServerSendMsgToClientNotify messangeNotify = AoelailiaoMessage.ServerSendMsgToClientNotify.parseFrom(bodyByte);
                service.onReceiveMessage(messangeNotify);
            } catch (Exception e) {
                XLog.e("", "recieve message by proto ,can deal it :" + e.toString());
            }
            return null;
        }
    }

    /**
     * Registers the handler for incoming chat messages under key "320040", which is service 3,
     * command 2004 and reserved 0. This follows the same serviceId+commandId+reserved
     * concatenation that PacketManager.bufferKey builds for incoming packets. If service is still
     * null nothing is registered, so this must run after service is set. Transport errors for this
     * key are ignored.
     */
    public void initMessageRecieveCallbackByProto() {
        // key: serviceId + commandId + reserved
        String key = String.valueOf(3) + String.valueOf(2004) + String.valueOf(0);
        PacketSendCallback sendCallback = new PacketSendCallback() {
            @Override
            public void callback(byte[] body) {
                // Returns at once; decoding and delivery happen on the AsyncTask.
                receiveMessageByProto(body);
            }

            @Override
            public void errorCallback(int type) {

            }
        };

        if (service != null) {
            service.setReceiveCallback(key, sendCallback);
        }
    }

    /**
     * A new task is built for every body because an AsyncTask instance can be executed only once.
     */
    public void receiveMessageByProto(byte[] body) {
        AsyncReceiveByProtoTask task = new AsyncReceiveByProtoTask();
        task.execute(body);
    }

    /**
     * Acknowledges receipt of the given message ids with command 2051. The reply and any error are
     * ignored, so the caller gets neither confirmation nor a retry.
     */
    public void sendReceiveMessageAck(List<Long> ids) {
        AoelailiaoMessage.ClientSendMsgReceiveAckToServerReq req = AoelailiaoMessage.ClientSendMsgReceiveAckToServerReq.newBuilder()
                .addAllMsgIds(ids)
                .build();
        ProtoBufPacket packet = new ProtoBufPacket(2051, ActivityService.getUid(), req);
        sendBytes(packet.getBytes(), new PacketSendCallback() {
            @Override
            public void callback(byte[] o) {

            }

            @Override
            public void errorCallback(int type) {

            }
        });
    }

    /**
     * Uploads the device push token with its operate reason and push SDK type as command 1017. The
     * reply is parsed and its result code read, but nothing reaches the caller, and failures are
     * only logged.
     */
    public void uploadDeviceId(String deviceId, int operateReason, int pushSdkType) {
        AoelailiaoLogin.ClientUploadDevicePushTokenReq req = AoelailiaoLogin.ClientUploadDevicePushTokenReq
                .newBuilder()
                .setDeviceToken(deviceId)
                .setOperateReason(operateReason)
                .setPushSdkType(pushSdkType)
                .build();
        ProtoBufPacket packet = new ProtoBufPacket(1017, ActivityService.getUid(), req);
        sendBytes(packet.getBytes(), new PacketSendCallback() {
            @Override
            public void callback(byte[] o) {
                try {
                    ProtoBufPacket packet = new ProtoBufPacket();
                    byte[] bodyByte = ProtoBufPacket.getProtoBufInputByte(o);
                    AoelailiaoLogin.ClientUploadDevicePushTokenAns ans = AoelailiaoLogin.ClientUploadDevicePushTokenAns.parseFrom(bodyByte);
                    ans.getResultCode();

                } catch (Exception e) {
                    XLog.e("", "uploadDeviceId " + e.toString());
                }
            }

            @Override
            public void errorCallback(int type) {

            }
        });
    }

    /**
     * Registers under key "320080" (service 3, command 2008, reserved 0) a callback that parses
     * SWNoticeClassMsgNotify and passes it to service.onReceiveNotice. Unlike chat messages, the
     * notice is parsed on whichever thread delivers the callback, not on an AsyncTask. Nothing is
     * registered while service is null.
     */
    public void initServerNotify() {
        // key: serviceId + commandId + reserved
        String key = String.valueOf(3) + String.valueOf(2008) + String.valueOf(0);
        PacketSendCallback sendCallback = new PacketSendCallback() {
            @Override
            public void callback(byte[] body) {
                try {
                    byte[] bodyByte = ProtoBufPacket.getProtoBufInputByte(body);
                    AoelailiaoMessage.SWNoticeClassMsgNotify notify = AoelailiaoMessage.SWNoticeClassMsgNotify.parseFrom(bodyByte);
                    service.onReceiveNotice(notify);
                } catch (Exception e) {
                    XLog.e("", "uploadDeviceId " + e.toString());
                }
            }

            @Override
            public void errorCallback(int type) {

            }
        };

        if (service != null) {
            service.setReceiveCallback(key, sendCallback);
        }
    }

    /**
     * Sends the envelope details as command 3101 and forwards UserGrantEnvelopeInfoAns. The reply
     * and error paths match sendMessage: result code, result string and answer, or the error type
     * with an empty string and null.
     */
    public void sendRedPacket(AoelailiaoCommon.EnvelopeDetailInfo envelopeDetailInfo, final SendPacketCallBack callBack) {
        AoelailiaoEnvelope.UserGrantEnvelopeInfoReq req = AoelailiaoEnvelope.UserGrantEnvelopeInfoReq
                .newBuilder()
                .setEnvelopeDetailInfo(envelopeDetailInfo)
                .build();
        sendProtoPacket(new ProtoBufPacket(3101, req), new PacketSendCallback() {
            @Override
            public void callback(byte[] o) {
                try {
                    byte[] bodyByte = ProtoBufPacket.getProtoBufInputByte(o);
                    AoelailiaoEnvelope.UserGrantEnvelopeInfoAns ans = AoelailiaoEnvelope.UserGrantEnvelopeInfoAns.parseFrom(bodyByte);

                    if (null != callBack) {
                        callBack.onSendPacketCallBack(ans.getResultCode(), ans.getResultString(), ans);
                    }

                } catch (Exception e) {
                    XLog.e("", "sendRedPacket " + e.toString());
                }
            }

            @Override
            public void errorCallback(int type) {
                if (null != callBack) {
                    callBack.onSendPacketCallBack(type, "", null);
                }
            }
        });
    }

    /**
     * Asks for one envelope's details by id with command 3103 and forwards
     * UserGetEnvelopeDetailInfoAns, or a null answer with the error type.
     */
    public void getRedPacketDetail(int envelopeId, final SendPacketCallBack callBack) {
        AoelailiaoEnvelope.UserGetEnvelopeDetailInfoReq req = AoelailiaoEnvelope.UserGetEnvelopeDetailInfoReq
                .newBuilder()
                .setEnvelopeId(envelopeId)
                .build();
        sendProtoPacket(new ProtoBufPacket(3103
                , req), new PacketSendCallback() {
            @Override
            public void callback(byte[] o) {
                try {
                    byte[] bodyByte = ProtoBufPacket.getProtoBufInputByte(o);
                    AoelailiaoEnvelope.UserGetEnvelopeDetailInfoAns ans = AoelailiaoEnvelope.UserGetEnvelopeDetailInfoAns.parseFrom(bodyByte);

                    if (null != callBack) {
                        callBack.onSendPacketCallBack(ans.getResultCode(), ans.getResultString(), ans);
                    }

                } catch (Exception e) {
                    XLog.e("", "getRedPacketDetail " + e.toString());
                }
            }

            @Override
            public void errorCallback(int type) {
                if (null != callBack) {
                    callBack.onSendPacketCallBack(type, "", null);
                }
            }
        });
    }

    /**
     * Opens the envelope with the given id via command 3105; the caller receives
     * UserOpenEnvelopeAns, or a null answer with the error type.
     */
    public void openRedPacket(int envelopeId, final SendPacketCallBack callBack) {
        AoelailiaoEnvelope.UserOpenEnvelopeReq req = AoelailiaoEnvelope.UserOpenEnvelopeReq
                .newBuilder()
                .setEnvelopeId(envelopeId)
                .build();
        sendProtoPacket(new ProtoBufPacket(3105
                , req), new PacketSendCallback() {
            @Override
            public void callback(byte[] o) {
                try {
                    byte[] bodyByte = ProtoBufPacket.getProtoBufInputByte(o);
                    AoelailiaoEnvelope.UserOpenEnvelopeAns ans = AoelailiaoEnvelope.UserOpenEnvelopeAns.parseFrom(bodyByte);

                    if (null != callBack) {
                        callBack.onSendPacketCallBack(ans.getResultCode(), ans.getResultString(), ans);
                    }
                } catch (Exception e) {
                    XLog.e("", "openRedPacket " + e.toString());
                }
            }

            @Override
            public void errorCallback(int type) {
                if (null != callBack) {
                    callBack.onSendPacketCallBack(type, "", null);
                }
            }
        });
    }

    /**
     * Lists the user's envelope records for the given query type with command 3107 and forwards
     * UserGetEnvelopeListInfoAns.
     */
    public void getMyRedPacketRecord(int type, final SendPacketCallBack callBack) {
        AoelailiaoEnvelope.UserGetEnvelopeListInfoReq req = AoelailiaoEnvelope.UserGetEnvelopeListInfoReq
                .newBuilder()
                .setQueryType(type)
                .build();
        sendProtoPacket(new ProtoBufPacket(3107, req), new PacketSendCallback() {
            @Override
            public void callback(byte[] o) {
                try {
                    byte[] bodyByte = ProtoBufPacket.getProtoBufInputByte(o);
                    AoelailiaoEnvelope.UserGetEnvelopeListInfoAns ans = AoelailiaoEnvelope.UserGetEnvelopeListInfoAns.parseFrom(bodyByte);
                    if (null != callBack) {
                        callBack.onSendPacketCallBack(ans.getResultCode(), ans.getResultString(), ans);
                    }

                } catch (Exception e) {
                    XLog.e("", "getMyRedPacketRecord " + e.toString());
                }
            }

            @Override
            public void errorCallback(int i) {
                if (null != callBack) {
                    callBack.onSendPacketCallBack(i, "", null);
                }
            }
        });
    }

    /**
     * Requests the payment order for an envelope trade number and pay type with command 1031 and
     * forwards UserGetEnvelopePayOrderInfoAns.
     */
    public void getRedPacketPayInfo(String envelopeTradeNo, int payType, final SendPacketCallBack callBack) {
        AoelailiaoEnvelope.UserGetEnvelopePayOrderInfoReq req = AoelailiaoEnvelope.UserGetEnvelopePayOrderInfoReq.newBuilder()
                .setPayType(payType)
                .setEnvelopeTradeNo(envelopeTradeNo)
                .build();


        sendProtoPacket(new ProtoBufPacket(1031, req), new PacketSendCallback() {
            @Override
            public void callback(byte[] o) {
                try {
                    byte[] bodyByte = ProtoBufPacket.getProtoBufInputByte(o);
                    AoelailiaoEnvelope.UserGetEnvelopePayOrderInfoAns ans = AoelailiaoEnvelope.UserGetEnvelopePayOrderInfoAns.parseFrom(bodyByte);
                    if (null != callBack) {
                        callBack.onSendPacketCallBack(ans.getResultCode(), ans.getResultString(), ans);
                    }

                } catch (Exception e) {
                    XLog.e("", "getRedPacketPayInfo " + e.toString());
                }
            }

            @Override
            public void errorCallback(int i) {
                if (null != callBack) {
                    callBack.onSendPacketCallBack(i, "", null);
                }
            }
        });
    }

    /**
     * Queries the outcome of a payment order by its number with command 1033 and forwards
     * UserQueryEnvelopePayResultAns.
     */
    public void queryPayResult(String orderNo, final SendPacketCallBack callBack) {
        AoelailiaoEnvelope.UserQueryEnvelopePayResultReq req = AoelailiaoEnvelope.UserQueryEnvelopePayResultReq.newBuilder()
                .setPayOrderNo(orderNo)
                .build();
        sendProtoPacket(new ProtoBufPacket(1033, req), new PacketSendCallback() {
            @Override
            public void callback(byte[] o) {
                try {
                    byte[] bodyByte = ProtoBufPacket.getProtoBufInputByte(o);
                    AoelailiaoEnvelope.UserQueryEnvelopePayResultAns ans = AoelailiaoEnvelope.UserQueryEnvelopePayResultAns.parseFrom(bodyByte);

                    if (null != callBack) {
                        callBack.onSendPacketCallBack(ans.getResultCode(), ans.getResultString(), ans);
                    }

                } catch (Exception e) {
                    XLog.e("", "queryPayResult " + e.toString());

                }
            }

            @Override
            public void errorCallback(int i) {
                if (null != callBack) {
                    callBack.onSendPacketCallBack(i, "", null);
                }
            }
        });
    }

    /**
     * Requests offline messages with lastMessageId sent as lastOfflineMsgIdMin, command 2053;
     * PacketManager.reloginByProto calls it with 0. The answer goes to service.onOffLineMessage
     * rather than to a caller, and transport errors are ignored, so a failed fetch is silent.
     */
    public void getOfflineMessage(long lastMessageId) {
        AoelailiaoMessage.ClientGetSectionOfflineMsgReq req = AoelailiaoMessage.ClientGetSectionOfflineMsgReq.newBuilder()
                .setLastOfflineMsgIdMin(lastMessageId)
                .build();
        sendProtoPacket(new ProtoBufPacket(2053, req), new PacketSendCallback() {
            @Override
            public void callback(byte[] o) {
                try {
                    byte[] bodyByte = ProtoBufPacket.getProtoBufInputByte(o);
                    AoelailiaoMessage.ClientGetSectionOfflineMsgAns ans = AoelailiaoMessage.ClientGetSectionOfflineMsgAns.parseFrom(bodyByte);
                    // A null service throws here, and the catch below only logs it.
                    service.onOffLineMessage(ans);
                } catch (Exception e) {
                    XLog.e("", "getOfflineMessage " + e.toString());
                }
            }

            @Override
            public void errorCallback(int i) {

            }
        });
    }

    /**
     * Sends an empty request as command 2027 and forwards ClientGetOnlineCustomerServicerUidAns,
     * or a null answer with the error type.
     */
    public void getOnlineCustomer( final SendPacketCallBack callBack) {
        AoelailiaoMessage.ClientGetOnlineCustomerServicerUidReq req = AoelailiaoMessage.ClientGetOnlineCustomerServicerUidReq.newBuilder()
                .build();
        sendProtoPacket(new ProtoBufPacket(2027, req), new PacketSendCallback() {
            @Override
            public void callback(byte[] o) {
                try {
                    byte[] bodyByte = ProtoBufPacket.getProtoBufInputByte(o);
                    AoelailiaoMessage.ClientGetOnlineCustomerServicerUidAns ans = AoelailiaoMessage.ClientGetOnlineCustomerServicerUidAns.parseFrom(bodyByte);
                    if (null != callBack) {
                        callBack.onSendPacketCallBack(ans.getResultCode(), ans.getResultString(), ans);
                    }
                } catch (Exception e) {
                    XLog.e("", "queryPayResult " + e.toString());
                }
            }

            @Override
            public void errorCallback(int i) {
                if (null != callBack) {
                    callBack.onSendPacketCallBack(i, "", null);
                }
            }
        });
    }
}
