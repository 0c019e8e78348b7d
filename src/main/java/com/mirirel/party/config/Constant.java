/*
 * Integer codes for sex, payment channel, coupon type, appointment state and push setting.
 * Appointment states cover 1 through 14 with no gaps but are declared out of order. Values 4 to 11
 * record the outcome each side marked, male first, so 9 is both completed and 10 is both absent.
 * 12 is timeout, and 13 and 14 are withdrawal success and failure.
 */
package com.mirirel.party.config;

public class Constant {
    public static final int SEX_MALE = 1;//1 男
    public static final int SEX_FEMALE = 2;//2 女
    public static final int PAY_TYPE_ALI = 1;//1 支付宝支付
    public static final int PAY_TYPE_WEIXIN = 2;//2 微信支付
    public static final int PAY_TYPE_BANK = 3;//3 银联支付

    //优惠券类型
    public static final int COUPON_OPEN_VIP = 1000; //开会员

    public static final int APPOINT_STATE_START = 1;// 启动约会
    public static final int APPOINT_STATE_CONFIRM = 2;// 确定
    public static final int APPOINT_STATE_CANCEL = 3;// 取消
    public static final int APPOINT_STATE_MALE_CLICK_NOT_DO_FEMALE_COMPLETE =6;// 男生点击未做女生点击了完成
    public static final int APPOINT_STATE_MALE_CLICK_NOT_DO_FEMALE_NOT_ATTEND =7;// 男生点击了未做女生点击了未赴约
    public static final int APPOINT_STATE_MALE_CLICK_NOT_ATTEND_FEMALE_COMPLETE =8;// 男生点击，未赴约 女生点击了完成
    public static final int APPOINT_STATE_MALE_CLICK_COMPLETE_FEMALE_NOT_ATTEND =11;// 男生点击完成女生点击了未赴约
    public static final int APPOINT_STATE_MALE_CLICK_COMPLETE_FEMALE_COMPLETE =9;// 男生点击完成女生点击了完成
    public static final int APPOINT_STATE_MALE_CLICK_NOT_ATTEND_FEMALE_NOT_ATTEND =10;// 男生点击未赴约女生点击了未赴约
    public static final int APPOINT_STATE_MALE_CLICK_NOT_ATTEND_FEMALE_NOT_DO =4;// 男生未赴约，女生未做
    public static final int APPOINT_STATE_MALE_CLICK_COMPLETE_FEMALE_NOT_DO =5;// 男生完成，女生未做
    public static final int APPOINT_STATE_TIME_OUT =12;// 超时
    public static final int APPOINT_STATE_WITH_DRAW_COMPLETE =13;// 提现成功
    public static final int APPOINT_STATE_WITH_DRAW_FAIL =14;// 提现失败



    public static final int PUSH_SETTING_ON = 0; // 接收推送

}
