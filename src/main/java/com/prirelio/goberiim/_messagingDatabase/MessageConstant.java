/*
 * Groups numeric codes as public static bytes, and they are not final, so any code can reassign
 * them.
 */
package com.prirelio.goberiim._messagingDatabase;

public class MessageConstant {

	/**
	 * Values 1 to 3 repeat in the ERRORE_ACTION codes.
	 */
	public static byte ICE_BREAKING = 1;
	public static byte GAME =  2;
	public static byte RESOLVE_CONFLICT =  3;

	public static byte DEFAULT_CATOGERY =  0;
	public static byte OTHER_CATOGERY =  4;
	public static byte CHAT_MESSAGE_CATOGERY =  5;
	

	public static byte ERRORE_ACTION_ONE =  1;
	public static byte ERRORE_ACTION_TWO =  2;
	public static byte ERRORE_ACTION_THREEE =  3;
	public static byte ERRORE_ACTION_FOUR =  4;
	
	
}
