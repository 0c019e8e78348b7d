package com.mirirel.party.model;

import java.util.Map;

/**
 * Result map of an Alipay payment. resultStatus "9000" means paid; result is the signed answer.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    /**
     * A null map leaves both values null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
