/*
 * Holds the three conversation type labels as non-final static strings that any code can reassign.
 */
package com.prirelio.goberiim._messagingDatabase;

public class ConversationType {

	public static String conversationTypeP2p = "P2P";
	public static String conversationTypeGroup = "group";
	public static String conversationTypeBroadcast = "broadcast";
}
