/*
 * Tags for app events, numbered 1000 to 1024 in declaration order with no gaps or repeats. Each
 * one therefore identifies one kind of event, such as a contact refresh, a received message, a
 * payment result or a withdrawal success.
 */
package com.mirirel.party.config;

public class EventTag {
    public static final int TAG_REFRESH_CONTACT = 1000;//刷新联系人
    public static final int TAG_GET_MY_USER_INFO = 1001;//获取自己的信息
    public static final int TAG_MESSAGE_DOWNLOAD_COMPLETE = 1002;
    public static final int TAG_MESSAGE_UNACK = 1003;
    public static final int TAG_MESSAGE_ACK = 1004;
    public static final int TAG_GET_USER_INFO = 1005;//获取其他人信息
    public static final int TAG_RECEIVE_MESSAGE = 1006;//收到消息
    public static final int TAG_GET_USER_DETAIL_INFO = 1007;//获取用户详细信息
    public static final int TAG_PAY_CONFIRM = 1008;//支付的时候显示的loading
    public static final int TAG_CONTINUE = 1009;//继续
    public static final int TAG_PAY_RESULT = 1010;//支付结果
    public static final int TAG_WX_PAY_OK = 1011;//微信支付成功
    /**
     * 1012 shows the system-message reminder and 1013 reports its update; they are two separate
     * tags.
     */
    public static final int TAG_SYSTEM_MESSAGE_NOTIFY = 1012;//显示系统消息提醒
    public static final int TAG_SYSTEM_MESSAGE_UPDATE = 1013;//系统消息更新
    public static final int TAG_MAIN_JUMP = 1014;//跳转
    public static final int TAG_SEND_BROADCAST = 1015;//发送广播
    public static final int TAG_CITY_REFRESH = 1016;//刷新城市
    public static final int TAG_BURN_AFTER_READ = 1017;//阅后即焚
    public static final int TAG_USER_IMAGE_REFRESH = 1018;//刷新用户的照片
    public static final int TAG_OPEN_VIP = 1019;//开通vip
    public static final int TAG_GET_RED_PACKET_DETAIL = 1020;//获取红包详细信息
    public static final int TAG_NEED_REFRESH_USER = 1021;
    public static final int TAG_COUPON_NOTICE = 1022;//优惠券提醒
    public static final int TAG_WITH_DRAW_OK = 1023;//提现成功
    public static final int TAG_IS_NEW_APPOINTMENT_STATION = 1024;//约会状态





}
