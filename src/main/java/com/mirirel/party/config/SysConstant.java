/*
 * Holds shared constants: popup menu kinds, message, apply and photo operation codes, click kinds
 * for broadcast and user items, input kinds, counts, storage keys and audio settings. Values
 * restart at 1 in each group, so a number only has meaning together with its group.
 */
package com.mirirel.party.config;

public class SysConstant {
    /**
     * Not final, so any code may change it; it starts at 0 and is shared by every user of the
     * class.
     */
    public static  int NOTIFICATION_ID;
    public static final int POPUP_MENU_TYPE_TEXT =1;
    public static final int POPUP_MENU_TYPE_IMAGE =2;
    public static final int POPUP_MENU_TYPE_AUDIO =3;

    /**
     * 2007, 2008 and 3023 lie outside the 1-to-8 range used by the other int groups here.
     */
    public static final int ALBUM_MESSAGE_BACK_DATA =2007;
    public static final int BURN_AFTER_READ_MESSAGE  = 2008;//阅后即焚消息

    public static final int CAMERA_WITH_DATA =3023;


    public static final int APPLY_MESSAGE_AGREE  = 1;//同意
    public static final int APPLY_MESSAGE_DISAGREE  = 2;//不同意
    public static final int APPLY_MESSAGE_PICTURE  = 3;//照片
    public static final int APPLY_MESSAGE_BROADCAST  = 4;//广播
    public static final int APPLY_MESSAGE_REPORT  = 5;//举报


    public static final int BROADCAST_CLICK_FOLLOW  = 1;//关注
    public static final int BROADCAST_CLICK_COMMENT  = 2;//评论
    public static final int BROADCAST_CLICK_DELETE  = 3;//删除
    public static final int BROADCAST_CLICK_IMAGE  = 4;//图片
    public static final int BROADCAST_CLICK_COMMENT_CONTENT  = 5;//评论


    /**
     * These continue the broadcast click numbering from 6, so all eight broadcast click kinds have
     * distinct values.
     */
    public static final int BROADCAST_CLICK_CLOSE  = 6;
    public static final int BROADCAST_CLICK_ATTEND  = 7;
    public static final int BROADCAST_CLICK_CHECK  = 8;


    public static final int IMAGE_SEND_CNT = 8;
    public static final int IMAGE_AVATOR_CNT = 1;

    public static final float MAX_SOUND_RECORD_TIME = 60.0f;
    public static final String DEFAULT_AUDIO_SUFFIX = ".amr";

    public static final int LAST_INPUT_TYPE_TEXT = 1;
    public static final int LAST_INPUT_TYPE_VOICE = 2;

    public static final int USER_CLICK_FOLLOW = 1;
    public static final int USER_CLICK_ITEM = 2;


    public static final String KEY_UID = "uid";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_LOGIN_USER_INFO = "login_user_info";
    public static final int DEAL_PIC_TYPE_MESSAGE = 1;
    public static final int DEAL_PIC_TYPE_GROUND = 2;


    /**
     * The set and cancel pairs for burn-after-read (4, 5) and red packet (6, 7) take adjacent
     * codes; the next free value in this group is 8.
     */
    public static final int PHOTO_OPERATION_ADD = 1;
    public static final int PHOTO_OPERATION_DELETE = 2;
    public static final int PHOTO_OPERATION_UPDATE = 3;
    public static final int PHOTO_OPERATION_SET_BURN_AFTER_READ = 4;
    public static final int PHOTO_OPERATION_CANCEL_BURN_AFTER_READ = 5;
    public static final int PHOTO_OPERATION_SET_RED_PACKET = 6;
    public static final int PHOTO_OPERATION_CANCEL_RED_PACKET = 7;



}
