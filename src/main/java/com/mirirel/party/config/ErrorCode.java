/*
 * Result codes: 0 is success, -1 a data error, and 1101 and 2009 are token and customer-service
 * errors. The 40000 range holds paywall conditions grouped by feature in hundreds: 400xx general,
 * 401xx album, 402xx chat, 403xx contact, 404xx broadcast, 405xx user detail, 406xx evaluation,
 * 407xx filter.
 */
package com.mirirel.party.config;

public class ErrorCode {
    public static final int E_DATA_ERROR = -1;
    public static final int S_OK = 0; // 成功

    public static final int E_TOKEN_ERROR = 1101;//token错误
    public static final int E_NO_CUSTOMER = 2009;//不是客服或者客服被禁用

    public static final int E_NEED_PAY = 40001;  // 需要充值
    public static final int E_NEED_VIP = 40002;  // 需要VIP
    public static final int E_NEED_PAY_OR_VIP = 40003;  // 需要充值或VIP
    public static final int E_FEE_COUNT = 40004;
    public static final int E_NEED_AUTHENTITION = 40005;  // 需要验证
    public static final int E_NEED_PAY_OR_AUTHENTITION = 40006;  // 需要充值或验证

    public static final int E_CHAT_VIP_FREE = 40201;  // 首次聊天VIP免费
    public static final int E_CHAT_VIP_FREE_USED = 40202;  // 首次聊天VIP免费已使用
    public static final int E_CHAT_NOT_VIP = 40203;  // VIP聊天限制
    public static final int E_CHAT_NOT_AUTHENTICATION = 40204;  // 验证限制
    public static final int E_CHAT_AUTHENTICATION_USED = 40205;  // 验证免费已使用

    /**
     * In the album and chat groups the last two digits mean the same thing: 01 first use free for
     * VIP, 02 that free use spent, 03 not VIP, 04 not verified, 05 verified free use spent. So
     * 40104 and 40204 are both the verification limit.
     */
    public static final int E_CHECK_PHOTO_VIP_FREE = 40101;  // 首次查看相册VIP免费
    public static final int E_CHECK_PHOTO_VIP_FREE_USED = 40102;  // 首次查看相册VIP免费已使用
    public static final int E_CHECK_PHOTO_NOT_VIP = 40103;  // VIP查看相册限制
    public static final int E_CHECK_PHOTO_NOT_AUTHENTICATION = 40104;  // 验证查看相册限制
    public static final int E_CHECK_PHOTO_AUTHENTICATION_USED = 40105;  // 验证查看相册免费已使用

    public static final int E_CONTACT_VIP_FREE = 40301;  // 首次查看微信VIP免费
    public static final int E_CONTACT_VIP_FREE_USED = 40302;  // 首次查看微信VIP免费已使用
    public static final int E_CONTACT_NOT_VIP = 40303;  // 查看微信VIP限制

    public static final int E_BROADCAST_NOT_VIP = 40401;
    public static final int E_BROADCAST_NOT_AUTHENTICATION = 40402;

    public static final int E_USER_DETAIL_NOT_VIP_FREE = 40501;
    public static final int E_USER_DETAIL_NOT_VIP_NOT_ENOUGH = 40502;

    public static final int E_USER_NO_RIGHT_EVALUATION = 40601;

    public static final int E_USER_FILTER_NOT_VIP = 40701;


}
