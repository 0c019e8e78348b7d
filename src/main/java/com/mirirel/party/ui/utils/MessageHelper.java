/*
 * Builds outgoing chat messages and starts their sending, uploading and downloading.
 * setMsgBaseInfo fills in the sender, target, time and identifiers that obtainTextMessage then
 * copies into the protobuf MsgInfo, so it must run first. Each send or upload registers the
 * message with UnAckMsgManager before the work starts. sendMessage's callback then either removes
 * the message and stores the server's copy, or hands it to timeout handling, and posts a 1004
 * CommonEvent. Downloads and uploads run on the ThreadPoolManager pool.
 */
package com.mirirel.party.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.event.RxBusImpl;

import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.MessageApi;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.messagelibs.model.SendPacketCallBack;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.thread.HttpGetFileRunnable;
import com.mirirel.party.thread.ThreadPoolManager;
import com.mirirel.party.thread.UploadFileMessageThread;
import com.google.protobuf.GeneratedMessageLite;

/**
 * 消息工具类，用来帮助统一格式化各种类型消息
 * 
 */
public class MessageHelper
{
	/**
	 * 设置消息的发送方给，状态等基本信息
	 * 
	 * @param targetId
	 * @param message
	 * @param isGroup
	 * @return MessagesInfo
	 */
	public static MessagesInfo setMsgBaseInfo(int targetId, MessagesInfo message, int isGroup)
	{
		// A null message or a target of 0 returns null and changes nothing.
		if (message != null && targetId != 0)
		{
			message.setFromId(UserCache.getInstance().getLoginUserId());
			message.setSessionId(targetId);
			message.isSend = 1;
			// Seconds since the epoch, narrowed to int.
			message.setCreateTime((int) (System.currentTimeMillis() / 1000));
			message.setToId(targetId);
			message.setIsGroup(isGroup);
			message.setMsgUuid(CommonUtils.getRandnum());
			message.setPreMsgId(CommonUtils.getPreSeqNo(message));
			message.setStatus(102);
			return message;
		}
		return null;
	}

	/**
	 * 创建一个文本消息
	 * 
	 * @param targetId
	 *            会话ID
	 * @param data
	 *            文本数据
	 * @param isGroup
	 *            是否组消息
	 * @param msgShowType
	 *            显示类型
	 * @return
	 */
	public static MessagesInfo obtainTextMessage(int targetId, String data, int isGroup, int msgShowType)
	{
		MessagesInfo textMessage = null;
		// Empty or null text, or a target of 0, returns null. Otherwise setMsgBaseInfo cannot
		// return null here, because it gets a new message and a non-zero target.
		if (!TextUtils.isEmpty(data) && targetId != 0)
		{
			textMessage = setMsgBaseInfo(targetId, new MessagesInfo(), isGroup);
			AoelailiaoMessage.MsgContentInfo msgContent = AoelailiaoMessage.MsgContentInfo.newBuilder().setMsgContentType(1).setStringContent(data).build();
			textMessage.setSessionId(targetId);
			// Time, group flag, target and client UUID are read back from textMessage, so the
			// protobuf and the local record agree.
			AoelailiaoMessage.MsgInfo msgInfo = AoelailiaoMessage.MsgInfo.newBuilder().setMsgShowType(msgShowType).setFromId(UserCache.getInstance().getLoginUserId()).setMsgContent(msgContent).setMsgTime(textMessage.getCreateTime()).setIsGroupMsg(
					textMessage.getIsGroup()).setToId(textMessage.getToId()).setClientMsgUuid(textMessage.getMsgUuid()).build();
			textMessage.setMsgInfo(msgInfo);
		}
		return textMessage;
	}

	public static void httpGetFile(MessagesInfo messagesInfo, Context context)
	{
		HttpGetFileRunnable getFileRun = new HttpGetFileRunnable(messagesInfo, context);
		// The download runs on a pool thread, so this method returns before it finishes.
		ThreadPoolManager.getInstance().executeThread(getFileRun);
	}

	public static void changeDownloadCompleteMessageState(MessagesInfo message)
	{
		MessageCache.getInstant().changeUploadState(message);
	}

	public static void sendFileImage(MessagesInfo message, Context context)
	{
		uploadMessageFile(message, context);
	}

	/**
	 * 上传消息附件
	 * 
	 * @param message
	 */
	public static void uploadMessageFile(MessagesInfo message, Context context)
	{
		// The message is registered before the upload thread starts, just as sendMessage registers
		// before sending.
		UnAckMsgManager.instance().add(message);
		UploadFileMessageThread uploadFileMessageThread = new UploadFileMessageThread(message, context);
		ThreadPoolManager.getInstance().executeThread(uploadFileMessageThread);
	}

	public static void sendMessage(final MessagesInfo messagesInfo)
	{
		// Added before sending, so the entry already exists when the callback removes it or hands
		// its UUID to timeout handling.
		UnAckMsgManager.instance().add(messagesInfo);
		MessageApi.getInstance().sendMessage(messagesInfo, new SendPacketCallBack()
		{
			@Override
			public void onSendPacketCallBack(int resultCode, String resultString, GeneratedMessageLite message)
			{
				try
				{
					// Any other packet type throws here and is caught below, so no event is posted
					// for it.
					AoelailiaoMessage.ClientSendMsgToServerAns ans = (AoelailiaoMessage.ClientSendMsgToServerAns) message;
					if (ans == null)
					{
						// A missing answer is handled like a timeout, and the method returns
						// without posting an event.
						UnAckMsgManager.instance().handleTimeoutUnAckMsg(messagesInfo.getMsgUuid());
						return;
					}
					CommonEvent commonEvent = new CommonEvent(1004);
					commonEvent.put("result_code", resultCode);
					commonEvent.put("result_string", ans.getResultString());
					if (resultCode == 0)
					{
						AoelailiaoMessage.MsgInfo msgInfo = ans.getMsgInfo();
						// On success the server's MsgInfo replaces the local one, and the server's
						// message time is what the cache stores.
						messagesInfo.setMsgInfo(msgInfo);
						UnAckMsgManager.instance().remove(messagesInfo.getMsgUuid());
						MessageCache.getInstant().updataMessage(messagesInfo, msgInfo.getMsgTime());
						// updateRecentContent
						MessageCache.getInstant().updateRecentContact(messagesInfo, true);
						commonEvent.put("message_id", messagesInfo.getMsgUuid());
					}
					else
					{
						// Any non-zero result code goes to the same timeout handling as a missing
						// answer, but the event is still posted with that code.
						UnAckMsgManager.instance().handleTimeoutUnAckMsg(messagesInfo.getMsgUuid());
					}
					// Posted for both success and failure; only a success carries message_id.
					RxBusImpl.get().post(commonEvent);
				}
				catch (Exception e)
				{
					// Exceptions are only printed, and no event is posted for them.
					e.printStackTrace();
				}
			}
		});
	}

}
