package com.prirelio.goberiim.bean;

/**
 * Unlike MessageBean, fields here are lower camel case, and a mediaList can be attached.
 */
public class MessagePostBean {

	String clientMsgId;
	String conversationId;
	String refMsgId;
	String contentType;
	String drmFlags;
	String msgText;
	/**
	 * Defaults to false. The accessor pair is isSent and setSent, so bean introspection sees a
	 * property named "sent".
	 */
	boolean isSent;

	MediaList mediaList;

	/**
	 * @return the clientMsgId
	 */
	public String getClientMsgId() {
		return clientMsgId;
	}

	/**
	 * @param clientMsgId
	 *            the clientMsgId to set
	 */
	public void setClientMsgId(String clientMsgId) {
		this.clientMsgId = clientMsgId;
	}

	/**
	 * @return the conversationId
	 */
	public String getConversationId() {
		return conversationId;
	}

	/**
	 * @param conversationId
	 *            the conversationId to set
	 */
	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	/**
	 * @return the refMsgId
	 */
	public String getRefMsgId() {
		return refMsgId;
	}

	/**
	 * @param refMsgId
	 *            the refMsgId to set
	 */
	public void setRefMsgId(String refMsgId) {
		this.refMsgId = refMsgId;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @param contentType
	 *            the contentType to set
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * @return the drmFlags
	 */
	public String getDrmFlags() {
		return drmFlags;
	}

	/**
	 * @param drmFlags
	 *            the drmFlags to set
	 */
	public void setDrmFlags(String drmFlags) {
		this.drmFlags = drmFlags;
	}

	/**
	 * @return the msgText
	 */
	public String getMsgText() {
		return msgText;
	}

	/**
	 * @param msgText
	 *            the msgText to set
	 */
	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	/**
	 * @return the isSent
	 */
	public boolean isSent() {
		return isSent;
	}

	/**
	 * @param isSent
	 *            the isSent to set
	 */
	public void setSent(boolean isSent) {
		this.isSent = isSent;
	}

	/**
	 * @return the mediaList
	 */
	public MediaList getMediaList() {
		return mediaList;
	}

	/**
	 * @param mediaList
	 *            the mediaList to set
	 */
	public void setMediaList(MediaList mediaList) {
		this.mediaList = mediaList;
	}

	/**
	 * skipChat is a String rather than a boolean, so callers must compare text values.
	 */
	String skipChat;

	/**
	 * @return the skipChat
	 */
	public String getSkipChat() {
		return skipChat;
	}

	/**
	 * @param skipChat
	 *            the skipChat to set
	 */
	public void setSkipChat(String skipChat) {
		this.skipChat = skipChat;
	}

	/**
	 * These game fields, including the times, are all plain Strings, so any parsing or comparison
	 * happens in callers and null means the value was never set.
	 */
	String userTurn;
	String accept;
	String datetime;
	String responseTime;
	String gameStatus;
	String conflictBy;


	/**
	 * @return the userTurn
	 */
	public String getUserTurn() {
		return userTurn;
	}

	/**
	 * @param userTurn
	 *            the userTurn to set
	 */
	public void setUserTurn(String userTurn) {
		this.userTurn = userTurn;
	}

	/**
	 * @return the accept
	 */
	public String getAccept() {
		return accept;
	}

	/**
	 * @param accept
	 *            the accept to set
	 */
	public void setAccept(String accept) {
		this.accept = accept;
	}

	/**
	 * @return the datetime
	 */
	public String getDatetime() {
		return datetime;
	}

	/**
	 * @param datetime
	 *            the datetime to set
	 */
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	/**
	 * @return the responseTime
	 */
	public String getResponseTime() {
		return responseTime;
	}

	/**
	 * @param responseTime
	 *            the responseTime to set
	 */
	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

	/**
	 * @return the gameStatus
	 */
	public String getGameStatus() {
		return gameStatus;
	}

	/**
	 * @param gameStatus
	 *            the gameStatus to set
	 */
	public void setGameStatus(String gameStatus) {
		this.gameStatus = gameStatus;
	}

	/**
	 * @return the conflictBy
	 */
	public String getConflictBy() {
		return conflictBy;
	}

	/**
	 * @param conflictBy
	 *            the conflictBy to set
	 */
	public void setConflictBy(String conflictBy) {
		this.conflictBy = conflictBy;
	}
}
