/*
 * Pairs an int item type with an object info string; item_type is 0 and object_info is null until
 * their setters run.
 */
package com.mirirel.party.model;

public class PayParamsEntity {
    private int item_type;
    private String object_info;

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public void setObject_info(String object_info) {
        this.object_info = object_info;
    }

    public int getItem_type() {
        return item_type;
    }

    public String getObject_info() {
        return object_info;
    }
}
