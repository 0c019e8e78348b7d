package com.mirirel.party.model;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters, parsed with Gson from the weixin_pay_info JSON of a pay order; the keys
 * are those of WeChat's app payment.
 */
public class WxPayInfo {

    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
