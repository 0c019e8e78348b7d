/*
 * Plain holder for a title, an auth item string, a pay item string and the PayParamsEntity sent
 * with them; its getters and setters only read and write these fields, with no checks.
 */
package com.mirirel.party.model;

public class AuthenticationOrPayInfo{

    private String title;
    private String auth_item;
    private String pay_item;
    /**
     * Holds a reference, so its getter returns the same object that was set, and it is null until
     * set.
     */
    private PayParamsEntity pay_params;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuth_item(String auth_item) {
        this.auth_item = auth_item;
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

    public String getAuth_item() {
        return auth_item;
    }

    public String getPay_item() {
        return pay_item;
    }

    public PayParamsEntity getPay_params() {
        return pay_params;
    }
}
