/*
 * Fixed values for the binary socket protocol: the server host and ports, the header length, the
 * body-encoding flag values, and the identifiers that tag each packet type. The combined
 * compressed-and-encrypted mode has its own value, 4, rather than 1 and 2 together. ConnectManager
 * reads the host and MSG_PORT whenever it opens a socket.
 */
package com.telvivio.messagelibs.config;

public class ProtocolConstant
{
	/**
	 * Not final, so it can be reassigned at runtime; ConnectManager reads it on each connectServer
	 * call, so a new value applies only to the next connection.
	 */
	public static String LOGIN_IP1 = "chat-server.example";
	/**
	 * ConnectManager connects on MSG_PORT, not on this one; both are 8080 here.
	 */
	public static final int LOGIN_PORT = 8080;

	public static final int MSG_PORT = 8080;
    
    /**
     * 协议头部长度
     */
    public static final int PROTOCOL_HEADER_LENGTH = 20;
    
    /**
     * 包体正常处理
     */
    public static final byte PACKET_BODY_NORMAL = 0;
    
    /**
     * 包体压缩处理
     */
    public static final byte PACKET_BODY_COMPRESSED = 1;
    
    /**
     * 包体加密处理
     */
    public static final byte PACKET_BODY_ENCRYPTED = 2;
    
    /**
     * 包体压缩+加密处理
     */
    public static final byte PACKET_BODY_CMP_ENC = 4;
	
	
	public static final int SID_MSG = 0x0003;

    public static final int CID_HEART_BEAT = 0x0001;
    
    
    public static final int CID_RELOGIN_PROTO = 0x03FD;
    
    
    public static final int CID_UPLOAD_DEVICE_TOKEN = 0x03F9;
    
    /*imsdk 开始*/
    public static final int CID_SEND_MESSAGE_TO_SERVER = 0x07D1;

    public static final int CID_SERVER_SEND_MESSAGE_TO_CLIENT = 0x07D4;

    public static final int CID_SERVER_SEND_MESSAGE_TO_CLIENT_ACK = 0x0803;

    public static final int CID_SERVER_NOTIFY_MESSAGE = 0x07D8;
    
    public static final int CID_GET_ONLINE_CUSTOMER = 0x07EB;
    
    public static final int CID_GET_OFFLINE_MESSAGE = 0x0805;

    /**
     * 获取红包相关的
     */

    /**
     * 获取包红详情
     */
    public static final int CID_GET_RED_PACKET_DETAIL =0x0c1f;

    public static final int CID_SEND_RED_PACKET =0x0c1d;

    public static final int CID_USER_OPEN_RED_PACKET =0x0c21;





    /**
     * 领取记录
     */
    public static final int CID_GET_RF_PACKET_RECORD =0x0c23;

    /**
     * 领取信封
     */
    /*获取信封支付信息*/
    public static final int CID_GET_ENVELOPE_PAY_INFO = 0x407;
    /*支付结果查询*/
    public static final int CID_QUERY_ENVELOPE_PAY_RESULT = 0x409;

}
