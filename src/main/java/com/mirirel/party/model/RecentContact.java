/*
 * One entry of a recent contacts list: its type, the contact id, the last message text and time,
 * and an unread count. Type codes are int constants defined here, but the setter stores any int
 * without checking it against them. The unread count can be replaced outright or raised with
 * addUnreadCnt.
 */
package com.mirirel.party.model;

import java.io.Serializable;

/**
 * 最近联系人
 */
public class RecentContact implements Serializable {

	/**
	 * 最近联系人类型：用户
	 */
	public static final int CONTACTTYPR_USER = 0;
	/**
	 * 最近联系人类型：群
	 */
	public static final int CONTACTTYPR_GROUP = 1;
	/**
	 * 最近联系人类型：评论
	 */
	public static final int CONTACTTYPR_COMMENT = 2;

	/**
	 * 最近联系人类型，客服
	 */
	public static final int CONTACTTYPE_CUSTOM_SERVICE = 5;

	public static final int COMMENT_CONTACT_ID = -100;// 评论消息id

	private static final long serialVersionUID = 1L;

	/**
	 * 最近联系人类型. {@link #CONTACTTYPR_GROUP} {@link #CONTACTTYPR_USER}<br>
	 * {@link #CONTACTTYPR_COMMENT}
	 */
	private int recentContactType;

	public int getRecentContactType() {
		return recentContactType;
	}

	/**
	 * The value is stored as given, so a code outside the constants below is kept unchanged.
	 */
	public void setRecentContactType(int recentContactType) {
		this.recentContactType = recentContactType;
	}

	/**
	 * 最近联系人id
	 */
	private int contactId;
	/**
	 * 最后一条信息的内容
	 */
	private String lastMessageContent;

	/**
	 * 最后一条信息的时间
	 */
	private int lastMessageTime;
	/**
	 * 没有读的数量
	 */
	private int unreadCnt;

	public String getLastMessageContent() {
		return lastMessageContent;
	}

	public void setLastMessageContent(String lastMessageContent) {
		this.lastMessageContent = lastMessageContent;
	}

	public int getLastMessageTime() {
		return lastMessageTime;
	}

	public void setLastMessageTime(int lastMessageTime) {
		this.lastMessageTime = lastMessageTime;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public int getUnreadCnt() {
		return unreadCnt;
	}

	public void setUnreadCnt(int unreadCnt) {
		this.unreadCnt = unreadCnt;
	}

	/**
	 * Adds to the current count instead of replacing it: a count of 3 plus 2 gives 5. A negative
	 * argument lowers it, and no bound is applied.
	 */
	public void addUnreadCnt(int unreadCnt) {
		this.unreadCnt += unreadCnt;
	}

	/**
	 * Equal to CONTACTTYPE_CUSTOM_SERVICE, since both are 5, so a stored type of 5 compares equal
	 * to either constant.
	 */
	public static final int CONTACT_TYPE_NOTICE = 5;

}
