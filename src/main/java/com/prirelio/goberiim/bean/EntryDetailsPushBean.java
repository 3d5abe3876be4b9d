/*
 * Holds a media type, parent id and parent type as strings, plus an int status, each with a plain
 * getter and setter.
 */
package com.prirelio.goberiim.bean;

public class EntryDetailsPushBean {

	String entityMediaType;
	String entityParentId;
	String entityParentType;
	/**
	 * Explicitly 0, the value an int field gets anyway, so an unset status and a stored 0 can't be
	 * told apart.
	 */
	int entityStatus = 0;

	public String getEntityMediaType() {
		return entityMediaType;
	}

	public void setEntityMediaType(String entityMediaType) {
		this.entityMediaType = entityMediaType;
	}

	public String getEntityParentId() {
		return entityParentId;
	}

	public void setEntityParentId(String entityParentId) {
		this.entityParentId = entityParentId;
	}

	public String getEntityParentType() {
		return entityParentType;
	}

	public void setEntityParentType(String entityParentType) {
		this.entityParentType = entityParentType;
	}

	public int getEntityStatus() {
		return entityStatus;
	}

	public void setEntityStatus(int entityStatus) {
		this.entityStatus = entityStatus;
	}
	
	

	

}
