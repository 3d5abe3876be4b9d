package com.prirelio.goberiim.bean;

public class LiseningBeanUpdate {

	/**
	 * Both fields are declared in one statement with capitalised names, while their accessors use
	 * camel case.
	 */
	String MessageId, MessageRequestType;

	/**
	 * @return the messageId
	 */
	public String getMessageId() {
		return MessageId;
	}

	/**
	 * @param messageId the messageId to set
	 */
	public void setMessageId(String messageId) {
		MessageId = messageId;
	}

	/**
	 * @return the messageRequestType
	 */
	public String getMessageRequestType() {
		return MessageRequestType;
	}

	/**
	 * @param messageRequestType the messageRequestType to set
	 */
	public void setMessageRequestType(String messageRequestType) {
		MessageRequestType = messageRequestType;
	}
}
