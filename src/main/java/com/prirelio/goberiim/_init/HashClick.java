/*
 * Callbacks for a tap on a user name or on a hashtag name.
 */
package com.prirelio.goberiim._init;

public interface HashClick
{
	public void onUserClick(String userName);
	public void onHashClick(String hashTagName);
}
