/*
 * Holds the app identifiers and key used for third-party login and sharing.
 */
package com.mirirel.party.config;

public class RegisterInfo {
    // 微信登录
    // 微信分享
    public static final String WEIXIN_APP_ID = ""; // 微信appid
    // QQ互联信息
    public static final String QQ_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_KEY = "YOUR_QQ_APP_KEY";
}
