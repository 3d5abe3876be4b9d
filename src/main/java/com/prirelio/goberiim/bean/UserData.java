/*
 * Holds four strings, two of them counts, with plain getters and setters; any field never set
 * reads null.
 */
package com.prirelio.goberiim.bean;

public class UserData {

	/**
	 * Kept as a String; nothing here parses or checks it, so a non-numeric value is stored and
	 * returned as given.
	 */
	String friendRequestCount;
	String notificationCount;
	String PNK;
	String imei;

	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getFriendRequestCount() {
		return friendRequestCount;
	}

	public void setFriendRequestCount(String friendRequestCount) {
		this.friendRequestCount = friendRequestCount;
	}

	public String getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(String notificationCount) {
		this.notificationCount = notificationCount;
	}

	public String getPNK() {
		return PNK;
	}

	public void setPNK(String pNK) {
		PNK = pNK;
	}

}
