/*
 * Holds a title, a pay item string and its PayParamsEntity through plain accessors with no
 * validation; its fields match AuthenticationOrPayInfo without the auth item, so both can share
 * one PayParamsEntity.
 */
package com.mirirel.party.model;

public class OnlyPayInfo {

    private String title;
    private String pay_item;
    private PayParamsEntity pay_params;

    public void setTitle(String title) {
        this.title = title;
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

    public String getPay_item() {
        return pay_item;
    }

    public PayParamsEntity getPay_params() {
        return pay_params;
    }
}
