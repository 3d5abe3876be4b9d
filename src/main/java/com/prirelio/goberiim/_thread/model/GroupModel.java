/*
 * Holds a group conversation's contact number, name, id and picture. Two groups count as the same
 * when their conversation ids match ignoring case, so collections find or deduplicate them by id
 * alone.
 */
package com.prirelio.goberiim._thread.model;

public class GroupModel {

	private String contactNumber;
	private String name;
	private String conversationId;
	private String profilePics;

	public GroupModel() {
		//Default Constructor
	}

	public GroupModel(String contactNumber, String name, String conversationId, String profilePics) {
		this.contactNumber = contactNumber;
		this.name = name;
		this.conversationId = conversationId;
		this.profilePics = profilePics;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public String getProfilePics() {
		return profilePics;
	}

	public void setProfilePics(String profilePics) {
		this.profilePics = profilePics;
	}

	/**
	 * Only conversationId decides equality, so "AB12" and "ab12" match even when the names differ.
	 * Anything that is not a GroupModel, including null, is unequal, and a null id on this object
	 * never matches.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof GroupModel) {
			return ((GroupModel) obj).getConversationId().equalsIgnoreCase(conversationId);
		}
		return false;
	}

	/**
	 * The hash is derived from conversationId, ignoring case, as equals is.
	 */
	@Override
	public int hashCode() {
		return conversationId == null ? 0 : conversationId.toLowerCase(java.util.Locale.ROOT).hashCode();
	}

	@Override
	public String toString() {
		return "GroupModel{" +
				"contactNumber='" + contactNumber + '\'' +
				", name='" + name + '\'' +
				", conversationId='" + conversationId + '\'' +
				", profilePics='" + profilePics + '\'' +
				'}';
	}
}
