/*
 * Codes for starting screens: 1000 opens a web page, and 2000 through 2012 cover puzzle images,
 * red packets, member and contact selection, photos, cropping, location and coupons. No two share
 * a value, so a switch over them never has equal cases.
 */
package com.mirirel.party.config;

public class StartActivityCode {
    public static final int JUMP_URL = 1000; // 跳转网页

    public static final int PUZZLE_IMAGE_SELECT = 2000; // 选择拼图界面图片
    public static final int PUZZLE_IMAGE_EDIT = 2001; // 拼图编辑界面
    public static final int SEND_ALI_RED_PACKET = 2002; // 发送红包
    public static final int SELECT_GROUP_MEMBER = 2003; // 选择群成员

    public static final int SEARCH_FROM_CONTRACT = 2004; // 通讯录查询
    public static final int SELECT_CONTACT = 2005; // 选择通讯录人员

    public static final int CREATE_NEW_CONTACT = 2006; // 新建用户
    public static final int GET_PHOTO = 2007;
    public static final int CROP_PHOTO = 2008;
    public static final int GET_ACCESS_PHOTO = 2009;
    public static final int GET_EVALUATION_PHOTO = 2010;
    public static final int GET_LOCATION_MESSAGE = 2011;

    public static final int SELECT_COUPON = 2012;

}
