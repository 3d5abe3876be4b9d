/*
 * A holder for seventeen string fields about a user, table, game and session. Every getter returns
 * its field unchanged except getOnlineStatus, which turns two short status codes into labels on
 * read. The setters store values as given, and toString prints raw fields, so its onlineStatus can
 * differ from what the getter returns.
 */
package com.prirelio.goberiim.bean;

public class UserInfoTest {

	private String privateKey;
	private String tableSize;
	private String gameId;
	private String sendPush;
	private String lastActivityTime;
	private String onlineStatus;
	private String sendPushTime;
	private String contextInTime;
	private String opponent;
	private String emailId;
	private String serverNo;
	private String tableId;
	private String userId;
	private String context;
	private String userName;
	private String activityStatus;
	private String gameSessionId;

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getTableSize() {
		return tableSize;
	}

	public void setTableSize(String tableSize) {
		this.tableSize = tableSize;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getSendPush() {
		return sendPush;
	}

	public void setSendPush(String sendPush) {
		this.sendPush = sendPush;
	}

	public String getLastActivityTime() {
		return lastActivityTime;
	}

	public void setLastActivityTime(String lastActivityTime) {
		this.lastActivityTime = lastActivityTime;
	}

	public String getOnlineStatus() {
		// Guards the equalsIgnoreCase calls; a null status falls through and is returned as null.
		if (onlineStatus!=null) {
			// Case-insensitive: "o" or "O" gives Online, "n" or "N" gives the label on the next
			// branch, and any other value, e.g. "x", is returned unchanged.
			if (onlineStatus.equalsIgnoreCase("o")) {
				return "Online";
			} else if (onlineStatus.equalsIgnoreCase("N")) {
				return "Backgroound";
			}

		}

		// Unrecognised codes pass through, so the same getter can yield either a label or a raw
		// code.
		return onlineStatus;
	}

	public void setOnlineStatus(String onlineStatus) {
		// Stores the raw value; translation happens only on read, so
		// setOnlineStatus(getOnlineStatus()) turns a stored "o" into the stored label "Online",
		// which later reads return as is.
		this.onlineStatus = onlineStatus;
	}

	public String getSendPushTime() {
		return sendPushTime;
	}

	public void setSendPushTime(String sendPushTime) {
		this.sendPushTime = sendPushTime;
	}

	public String getContextInTime() {
		return contextInTime;
	}

	public void setContextInTime(String contextInTime) {
		this.contextInTime = contextInTime;
	}

	public String getOpponent() {
		return opponent;
	}

	public void setOpponent(String opponent) {
		this.opponent = opponent;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getServerNo() {
		return serverNo;
	}

	public void setServerNo(String serverNo) {
		this.serverNo = serverNo;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getActivityStatus() {
		return activityStatus;
	}

	public void setActivityStatus(String activityStatus) {
		this.activityStatus = activityStatus;
	}

	public String getGameSessionId() {
		return gameSessionId;
	}

	public void setGameSessionId(String gameSessionId) {
		this.gameSessionId = gameSessionId;
	}

	@Override
	public String toString() {
		// Uses the field, not getOnlineStatus, so a stored "o" prints as onlineStatus = o while
		// the getter returns Online.
		return "ClassPojo [privateKey = " + privateKey + ", tableSize = "
				+ tableSize + ", gameId = " + gameId + ", sendPush = "
				+ sendPush + ", lastActivityTime = " + lastActivityTime
				+ ", onlineStatus = " + onlineStatus + ", sendPushTime = "
				+ sendPushTime + ", contextInTime = " + contextInTime
				+ ", opponent = " + opponent + ", emailId = " + emailId
				+ ", serverNo = " + serverNo + ", tableId = " + tableId
				+ ", userId = " + userId + ", context = " + context
				+ ", userName = " + userName + ", activityStatus = "
				+ activityStatus + ", gameSessionId = " + gameSessionId + "]";
	}
}
