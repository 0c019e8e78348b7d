/*
 * Holds a payment option as an int type code, a name string and an int icon value; accessors drop
 * the fields' m prefix.
 */
package com.mirirel.party.model;

public class PayTypeInfo {
    private int mPayType;

    private String mPayName;

    /**
     * Kept as an int, not a String, and defaults to 0.
     */
    private int mPayIcon;

    public int getPayType() {
        return mPayType;
    }

    public String getPayName() {
        return mPayName;
    }

    public void setPayType(int mPayType) {
        this.mPayType = mPayType;
    }

    public void setPayName(String mPayName) {
        this.mPayName = mPayName;
    }

    public int getPayIcon() {
        return mPayIcon;
    }

    public void setPayIcon(int mPayIcon) {
        this.mPayIcon = mPayIcon;
    }
}
