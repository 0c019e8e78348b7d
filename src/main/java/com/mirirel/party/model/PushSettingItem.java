/*
 * One push setting row: a string id, a name and an int status, read and written through plain
 * accessors.
 */
package com.mirirel.party.model;

/**
 * 显示的项目数据
 * 
 */
public class PushSettingItem {
	private String mPushId;
	private String mPushName;
	/**
	 * Any int is accepted, since no range is enforced here; it is 0 until set.
	 */
	private int mPushStatus;

	public String getPushId() {
		return mPushId;
	}

	public String getPushName() {
		return mPushName;
	}

	public int getPushStatus() {
		return mPushStatus;
	}

	public void setPushId(String mPushId) {
		this.mPushId = mPushId;
	}

	public void setPushName(String mPushName) {
		this.mPushName = mPushName;
	}

	public void setPushStatus(int mPushStatus) {
		this.mPushStatus = mPushStatus;
	}
}
