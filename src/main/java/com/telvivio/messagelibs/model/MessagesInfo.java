/*
 * Chat message model that wraps a protobuf MsgInfo together with local routing, status and
 * ordering fields, and can pass between processes as a Parcelable. Most display logic reads
 * msgInfo directly: getDisplayType folds the protobuf show type into the content type, and isFile
 * and isImage test the raw content type. writeToParcel and readFromParcel must keep exactly the
 * same field order, with msgInfo carried as its protobuf bytes. Text content is cached in
 * stringContent only by setMsgInfo, and getStringContent and isPattern read from that cache.
 */
package com.telvivio.messagelibs.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.utils.CommonUtil;

import java.util.regex.Pattern;

/**
 * 描述:消息详细信息
 */
public class MessagesInfo implements Parcelable {
    public static final int MESSAGE_TYPE_USER = 0;

    public static final int MESSAGE_TYPE_GROUP = 1;

    /**
     * Values 1 to 10 are raw content types (show type 1), 101 to 106 are content type plus 100
     * (show type 2), and 201 to 203 are content type plus 200 (show type 3), matching what
     * getDisplayType returns.
     */
    public static final int DISPLAYTYPE_ERROR = 0;

    public static final int DISPLAYTYPE_TEXT = 1;

    public static final int DISPLAYTYPE_PIC = 2;

    public static final int DISPLAYTYPE_VOICE = 3;

    public static final int DISPLAYTYPE_ALI_RED_PACKET = 4;

    public static final int DISPLAYTYPE_ACTION = 5;

    public static final int DISPLAYTYPE_POSITION = 6;
    public static final int DISPLAYTYPE_AT = 7;

    public static final int DISPLAYTYPE_REVOKE = 8;
    public static final int DISPLAYTYPE_VIDEO_CALL = 9;
    public static final int DISPLAYTYPE_SHARE = 10;


    public static final int DISPLAYTYPE_SERVER_TEXT = 101;

    public static final int DISPLAYTYPE_SERVER_PIC = 102;

    public static final int DISPLAYTYPE_SERVER_VOICE = 103;

    public static final int DISPLAYTYPE_SERVER_ALI_RED_PACKET = 104;

    public static final int DISPLAYTYPE_SERVER_ACTION = 105;

    public static final int DISPLAYTYPE_SERVER_REPLACE = 106;

    public static final int DISPLAYTYPE_BURN_AFTER_READ_TEXT = 201;//阅后即焚显示类型

    public static final int DISPLAYTYPE_BURN_AFTER_READ_PIC = 202;//阅后即焚显示类型

    public static final int DISPLAYTYPE_BURN_AFTER_READ_VOICE = 203;//阅后即焚显示类型

    /**
     * Codes 0 to 8 describe server-side or failure outcomes, while codes from 100 up are local
     * states; the two ranges do not overlap.
     */
    public static final int STATUS_ERROR = 0;

    /**
     * 来自服务器,发送成功 对方，未读，
     */
    public static final int STATUS_SERVER_RECIEVE_COMPLETE = 1;

    /**
     * 来自服务器,发送成功，自己未读
     */
    public static final int STATUS_SERVER_SEND_COMPLETE = 2;
    /**
     * 来自服务器,接收方发送成功，并已读
     */
    public static final int STATUS_RECIVER_READ_COMPLETE = 3;
    /**
     * 删除消息
     */
    public static final int STATUS_DELETE = 4;

    /**
     * 来自本地,上传失败
     */
    public static final int STATUS_UPLOAD_FALSE = 5;
    /**
     * 来自本地,取消上传
     */
    public static final int STATUS_UPLOAD_CANCLE = 6;

    /**
     * 来自本地，下载失败
     */
    public static final int STATUS_DOWNLOAD_FALSE = 7;

    /**
     * 来自本地，取消下载
     */
    public static final int STATUS_DOWNLOAD_CANCLE = 8;

    /**
     * 来自本地，未读
     */
    public static final int STATUS_UNREAD = 100;

    /**
     * 来自本地，已读
     */
    public static final int STATUS_READ = 101;

    /**
     * 来自本地，上传中
     */
    public static final int STATUS_UPLOADING = 102;

    /**
     * 来自本地，下载中
     */
    public static final int STATUS_DOWNLOADING = 103;


    private int fromId;
    private int toId;
    private int sessionId;

    /**
     * 消息的状态
     */
    private int status;

    /**
     * 消息的创建时间
     */
    private int createTime;
    private String msgUuid;

    private int isGroup;


    /**
     * isSend is parceled and copied, but isresend and randnum are not, so they return to false and
     * 0 after a parcel round trip or the copy constructor.
     */
    public boolean isresend = false;
    public int randnum = 0;
    public int isSend = 0;

    /**
     * Rebuilds an instance through the private constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<MessagesInfo> CREATOR = new Creator<MessagesInfo>() {
        @Override
        public MessagesInfo createFromParcel(Parcel parcel) {
            return new MessagesInfo(parcel);
        }

        @Override
        public MessagesInfo[] newArray(int i) {
            return new MessagesInfo[i];
        }
    };
    private AoelailiaoMessage.MsgInfo msgInfo;
    /**
     * Defaults to an empty string, so isPattern and getStringContent never see null even when no
     * text content has been set.
     */
    private String stringContent = "";
    private long msgId;

    private MessagesInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public MessagesInfo() {
    }

    /**
     * Copies every field that is parceled, plus preMsgId, and shares the same msgInfo reference.
     * stringContent, isresend and randnum are not copied and keep their defaults.
     */
    public MessagesInfo(MessagesInfo info) {
        fromId = info.getFromId();
        toId = info.getToId();
        sessionId = info.getSessionId();
        status = info.getStatus();
        createTime = info.getCreateTime();
        msgUuid = info.msgUuid;
        isGroup = info.getIsGroup();
        isSend = info.isSend;
        this.msgInfo = info.getMsgInfo();
        this.msgId = info.getMsgId();
        this.preMsgId = info.getPreMsgId();
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }


    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }


    /**
     * Requires msgInfo to be set. For example, show type 2 with content type 2 (picture) returns
     * 102, DISPLAYTYPE_SERVER_PIC. Show type 3 with content type 1 returns 201. Any other show
     * type returns the content type unchanged.
     */
    public int getDisplayType() {
        if (CommonUtil.equal(msgInfo.getMsgShowType(), 1)) {
            return msgInfo.getMsgContent().getMsgContentType();//int 类型
        } else if (CommonUtil.equal(msgInfo.getMsgShowType(), 2)) {
            return msgInfo.getMsgContent().getMsgContentType() + 100;
        } else if (CommonUtil.equal(msgInfo.getMsgShowType(), 3)) {
            return msgInfo.getMsgContent().getMsgContentType() + 200;
        }

        return msgInfo.getMsgContent().getMsgContentType();//int 类型

    }

    public AoelailiaoMessage.MsgContentInfo getMsgContentInfo() {
        return msgInfo.getMsgContent();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;

    }


    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public AoelailiaoMessage.MsgInfo getMsgInfo() {
        return this.msgInfo;
    }

    public void setMsgInfo(AoelailiaoMessage.MsgInfo msgInfo) {
        this.msgInfo = msgInfo;
        // Only content type 1 (text) refreshes the cache; for other types stringContent keeps
        // whatever it held before.
        if (CommonUtil.equal(this.msgInfo.getMsgContent().getMsgContentType(), 1)) {
            stringContent = this.msgInfo.getMsgContent().getStringContent();

        }
    }

    /**
     * Read order must mirror writeToParcel exactly, or every following field is misread.
     */
    private void readFromParcel(Parcel parcel) {
        fromId = parcel.readInt();
        toId = parcel.readInt();
        sessionId = parcel.readInt();
        status = parcel.readInt();
        createTime = parcel.readInt();
        msgUuid = parcel.readString();
        isGroup = parcel.readInt();
        isSend = parcel.readInt();
        // msgInfo travels as its protobuf bytes (see writeToParcel).
        try {
            // A parse failure becomes an unchecked exception, so createFromParcel fails instead of
            // returning a message without msgInfo.
            msgInfo = AoelailiaoMessage.MsgInfo.parseFrom(parcel.createByteArray());
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
        msgId = parcel.readLong();
        preMsgId = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(fromId);
        parcel.writeInt(toId);
        parcel.writeInt(sessionId);
        parcel.writeInt(status);
        parcel.writeInt(createTime);
        parcel.writeString(msgUuid);
        parcel.writeInt(isGroup);
        parcel.writeInt(isSend);
        // msgInfo must be non-null here, because its bytes are written unconditionally.
        parcel.writeByteArray(this.msgInfo.toByteArray());
        parcel.writeLong(msgId);
        parcel.writeLong(preMsgId);


    }

    public boolean isFile() {
        if (msgInfo == null || msgInfo.getMsgContent() == null) {
            return false;
        }
        // Compares the raw content type, not the display type, so server and burn-after-read
        // pictures and voice notes also count as files.
        if (this.msgInfo.getMsgContent().getMsgContentType() == DISPLAYTYPE_PIC ||
                this.msgInfo.getMsgContent().getMsgContentType() == DISPLAYTYPE_VOICE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isImage() {
        if (msgInfo == null || msgInfo.getMsgContent() == null) {
            return false;
        }
        if (this.msgInfo.getMsgContent().getMsgContentType() == DISPLAYTYPE_PIC) {
            return true;
        } else {
            return false;
        }
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }


    /**
     * An empty or null regex returns false. Pattern.matches must match the whole cached text, not
     * just part of it.
     */
    public boolean isPattern(String regex) {
        if (TextUtils.isEmpty(regex)) {
            return false;
        }
        return Pattern.matches(regex, stringContent);

    }

    public String getStringContent() {
        return stringContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    /**
     * Declared here but handled like the other fields: it is parceled last and copied by the copy
     * constructor.
     */
    private long preMsgId;

    public long getPreMsgId() {
        return preMsgId;
    }

    public void setPreMsgId(long preMsgId) {
        this.preMsgId = preMsgId;
    }
}
