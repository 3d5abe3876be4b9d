package com.prirelio.goberiim.bean;

/**
 * Field names start with a capital letter while the accessors use camel case, so anything that
 * maps fields by name sees the capitalised form.
 */
public class MessageBean {

	String MessageId;
	String MfuId;
	String ClientMsgId;
	String MsgText;
	String DrmFlags;
	String ContentType;
	String RefMsgId;
	String Source;
	String Destinations;
	String ConversationId;
	/**
	 * Defaults to false; the getter is named isIsSent, not isSent.
	 */
	boolean IsSent;

	/**
	 * @return the messageId
	 */
	public String getMessageId() {
		return MessageId;
	}

	/**
	 * @param messageId
	 *            the messageId to set
	 */
	public void setMessageId(String messageId) {
		MessageId = messageId;
	}

	/**
	 * @return the mfuId
	 */
	public String getMfuId() {
		return MfuId;
	}

	/**
	 * @param mfuId
	 *            the mfuId to set
	 */
	public void setMfuId(String mfuId) {
		MfuId = mfuId;
	}

	/**
	 * @return the clientMsgId
	 */
	public String getClientMsgId() {
		return ClientMsgId;
	}

	/**
	 * @param clientMsgId
	 *            the clientMsgId to set
	 */
	public void setClientMsgId(String clientMsgId) {
		ClientMsgId = clientMsgId;
	}

	/**
	 * @return the msgText
	 */
	public String getMsgText() {
		return MsgText;
	}

	/**
	 * @param msgText
	 *            the msgText to set
	 */
	public void setMsgText(String msgText) {
		MsgText = msgText;
	}

	/**
	 * @return the drmFlags
	 */
	public String getDrmFlags() {
		return DrmFlags;
	}

	/**
	 * @param drmFlags
	 *            the drmFlags to set
	 */
	public void setDrmFlags(String drmFlags) {
		DrmFlags = drmFlags;
	}

	/**
	 * @return the destinations
	 */
	public String getDestinations() {
		return Destinations;
	}

	/**
	 * @param destinations
	 *            the destinations to set
	 */
	public void setDestinations(String destinations) {
		Destinations = destinations;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return ContentType;
	}

	/**
	 * @param contentType
	 *            the contentType to set
	 */
	public void setContentType(String contentType) {
		ContentType = contentType;
	}

	/**
	 * @return the refMsgId
	 */
	public String getRefMsgId() {
		return RefMsgId;
	}

	/**
	 * @param refMsgId
	 *            the refMsgId to set
	 */
	public void setRefMsgId(String refMsgId) {
		RefMsgId = refMsgId;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return Source;
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(String source) {
		Source = source;
	}

	/**
	 * @return the conversationId
	 */
	public String getConversationId() {
		return ConversationId;
	}

	/**
	 * @param conversationId
	 *            the conversationId to set
	 */
	public void setConversationId(String conversationId) {
		ConversationId = conversationId;
	}

	/**
	 * @return the isSent
	 */
	public boolean isIsSent() {
		return IsSent;
	}

	/**
	 * @param isSent
	 *            the isSent to set
	 */
	public void setIsSent(boolean isSent) {
		IsSent = isSent;
	}
}
