/*
 * Wraps a single source string with a getter and setter.
 */
package com.prirelio.goberiim.bean;

public class KeepAliveBean {

	String source;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
