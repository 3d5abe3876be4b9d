package com.prirelio.goberiim.bean;

/**
 * One buddy row read from the buddy table by CursorToFriendObject.
 */
public class FriendBean {

    public String userId;
    public String city;
    public String firstName;
    public String lastName;
    public String status;
    public String profileUrl;
    public String gender;
    public int position;
    public long changedOn;
}
