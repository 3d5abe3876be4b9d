/*
 * Declares an empty public class with no fields or methods.
 */
package com.prirelio.goberiim._messagingDatabase;

public class FriendBuddyAdopter {}
