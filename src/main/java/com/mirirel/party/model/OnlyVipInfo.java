package com.mirirel.party.model;

/**
 * Prompt text of the VIP, free and authentication dialogs, parsed with Gson from an answer's
 * message_string; unset fields read as null.
 */
public class OnlyVipInfo {

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
