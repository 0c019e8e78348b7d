/*
 * Holds a title, a vip item string, a pay item string and their PayParamsEntity; each setter
 * stores its argument unchanged and each getter returns it, so any field not set stays null.
 */
package com.mirirel.party.model;

public class PayOrVipInfo {

    private String title;
    private String vip_item;
    private String pay_item;
    /**
     * Stored by reference, so changes made later to that PayParamsEntity show through this getter.
     */
    private PayParamsEntity pay_params;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVip_item(String vip_item) {
        this.vip_item = vip_item;
    }

    public void setPay_item(String pay_item) {
        this.pay_item = pay_item;
    }

    public void setPay_params(PayParamsEntity pay_params) {
        this.pay_params = pay_params;
    }

    public String getTitle() {
        return title;
    }

    public String getVip_item() {
        return vip_item;
    }

    public String getPay_item() {
        return pay_item;
    }

    public PayParamsEntity getPay_params() {
        return pay_params;
    }
}
