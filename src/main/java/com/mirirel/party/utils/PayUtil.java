package com.mirirel.party.utils;

import com.mirirel.party.model.WxPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Payment helpers.
 */
public class PayUtil {

    /**
     * Fills a WeChat pay request from the order's pay parameters.
     */
    public static void getWXPayReq(PayReq req, WxPayInfo info) {
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getPackageValue();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
    }
}
