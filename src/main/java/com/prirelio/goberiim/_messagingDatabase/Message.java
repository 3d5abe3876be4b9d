/*
 * Holds one chat message as public fields, mostly strings, on top of SocketPojo, so callers read
 * and write its state directly. toString prints the fields as bracketed lines, and isSent turns
 * the textual IsSent flag into a boolean. getDuration and setDuration work on a package-private
 * duration that is separate from the public Duration field.
 */
package com.prirelio.goberiim._messagingDatabase;

import com.prirelio.goberiim.bean.SocketPojo;

public class Message extends SocketPojo { 

	/**
	 * A new Message has Type 0 by default, which equals this value until a caller assigns
	 * something else.
	 */
	public static final byte MESSAGE_TYPE_BUDDY = 0;
	

    public String MessageId;
    public String MfuId;
    public String ClientMsgId;
    public String MsgText;
    public String DrmFlags;
    public String Destinations;
    public String ContentType;
    public String RefMsgId;
    public String Source;
    public String ConversationId;
    /**
     * Kept as text, and isSent treats only a case-insensitive "true" as sent.
     */
    public String IsSent;    
    public String DateTime;
    public long SortTime;
    public int Type;
    public boolean lastMsg;
    public int SubType;
    public long InsertTime;
    public String MediaUrl;
    public String MediaType;
    /**
     * Java names are case-sensitive, so this field is distinct from the lowercase duration below,
     * and it is the one toString prints.
     */
    public int Duration;
    public int AudioSize;
    public String AudioUrl;
    public String PictureUrl;
    public String VideoUrl;
    public int SendingState;
    public String GameId;
    public String HasBeenViewed;
    
    
    
    public String userTurn;
    public String accept;
    public String conflictBy;
    public String gameStatus;
    
    public int messageCategory;
    public String responseTime;
    public int startingLetter;
    
   
    public String skipChat;
    
    public String autoPlay;
    public String lisening;
    
    public int currentPosition;
	public String profileUrl;
    public String HasBeenViewedBySip;
    
    /**
     * Package-private, so outside the package it is reached only through getDuration and
     * setDuration, and toString does not print it.
     */
    int duration;

	@Override
	public String toString() {
		
    	// Builds one bracketed line per field by string concatenation, so null fields show as
    	// "null". DateTime appears twice, profileUrl and the lowercase duration are left out, and
    	// the text ends with a lone "[".
    	return "[MessageId :" +         MessageId+ "]\n"+
                   		 "[[MfuId :" +        MfuId+ "]\n"  +
                   		 "[[ClientMsgId :" +  ClientMsgId+ "]\n" +
                   		 "[[MsgText :" +        MsgText+ "]\n" +
                   		 "[[DrmFlags :" +    DrmFlags+ "]\n" +
                   		 "[[Destinations :" +    Destinations+ "]\n"+
                   		 "[[ContentType :" +    ContentType+ "]\n"+
                   		 "[[RefMsgId :" +    RefMsgId+ "]\n"+
                   		 "[[Source :" +    Source+ "]\n"+
                   		 "[[ConversationId :" +     ConversationId+ "]\n" +
                   		 "[[IsSent :" +    IsSent+ "]\n"+
                   		 "[[lastMsg :" +    lastMsg+ "]\n"+
                   		 "[[DateTime :" +    DateTime+ "]\n"+
                   		 "[[InsertTime :" +    InsertTime+ "]\n"+
                   		 "[[SortTime :" +    SortTime+ "]\n"+
                   		 "[[Type :" +    Type+ "]\n"+
                   		 "[[SubType :" +    SubType+ "]\n"+
                   		  "[[HasBeenViewed :" +    HasBeenViewed+ "]\n"+
                   		 "[[MediaUrl :" +    MediaUrl+ "]\n"+
                   		 "[[MediaType :" +    MediaType+ "]\n"+
                   		 "[[Duration :" +    Duration+ "]\n"+
                   		 "[[AudioSize :" +    AudioSize+ "]\n"+
                   		 "[[GameId :" +    GameId+ "]\n"+
                   		 "[[AudioUrl :" +    AudioUrl+ "]\n"+
                   		 "[[PictureUrl :" +    PictureUrl+ "]\n"+
                   		 "[[VideoUrl :" +    VideoUrl+ "]\n"+
                   		 "[[SendingState :" +    SendingState+ "]\n"+
                   		 
                   		 "[[skipChat :" +    skipChat+ "]\n"+
                   		 "[[userTurn :" +    userTurn+ "]\n"+
                   		 "[[accept :" +    accept+ "]\n"+
                   		 "[[conflictBy :" +    conflictBy+ "]\n"+
                   		 "[[gameStatus :" +    gameStatus+ "]\n"+
                   		 "[[currentPosition :" +    currentPosition+ "]\n"+
                   		 "[[messageCategory :" +    messageCategory+ "]\n"+
                   		 "[[DateTime :" +    DateTime+ "]\n"+
                   		 "[[responseTime :" +    responseTime+ "]\n"+
                   		 "[[startingLetter :" +    startingLetter+ "]\n"+
                   		 
                   		 "[[autoPlay :" +    autoPlay+ "]\n"+
                   		 "[[lisening :" +    lisening+ "]\n"+
                   		 "[[HasBeenViewedBySip :" +    HasBeenViewedBySip+ "]\n"+
                   		 "["  ;
    	
	}

	
	
	/**
	 * Null gives false, and "TRUE" or "True" give true, while "1" or "yes" give false.
	 */
	public boolean isSent() {
		if (IsSent != null && IsSent.equalsIgnoreCase("true")) {
			return true;
		}else
		return false;
	}
	        


		/**
		 * Returns the package-private duration rather than the public Duration field, so a value
		 * set only on Duration reads back here as 0.
		 */
		public int getDuration() {
			return duration;
		}



		public void setDuration(int duration) {
			this.duration = duration;
		}



}
