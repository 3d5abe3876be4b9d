/*
 * Holds one post's data as strings, plus the list of its comments. It does no parsing or checking
 * of its own, so each value stays as its setter received it.
 */
package com.prirelio.goberiim._thread.model;

import java.util.ArrayList;

/**
 * A post as shown on the post details screen, with the viewer's like and join state, the channel's
 * flags and the comments loaded so far (oldest first).
 */
public class PostDetail {
  private String id;
  private String name;
  private String shortDescription;
  private String postDate;
  private String image;
  private String mobileNo;
  private String isLike;
  private String likeCount;
  private String isJoin;
  /**
   * These three channel flags are written by setters only; nothing in this class reads them back.
   */
  private String show_channel;
  private String allow_comment;
  private String allow_chat;
  /**
   * Starts empty, so the getter never returns null unless the setter is given null.
   */
  private ArrayList<CommentList> mCommentLists = new ArrayList<>();

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getShortDescription() {
    return shortDescription;
  }

  public void setShortDescription(String shortDescription) {
    this.shortDescription = shortDescription;
  }

  public String getPostDate() {
    return postDate;
  }

  public void setPostDate(String postDate) {
    this.postDate = postDate;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getMobileNo() {
    return mobileNo;
  }

  public void setMobileNo(String mobileNo) {
    this.mobileNo = mobileNo;
  }

  public String getIsLike() {
    return isLike;
  }

  public void setIsLike(String isLike) {
    this.isLike = isLike;
  }

  public String getLikeCount() {
    return likeCount;
  }

  public void setLikeCount(String likeCount) {
    this.likeCount = likeCount;
  }

  public String getIsJoin() {
    return isJoin;
  }

  public void setIsJoin(String isJoin) {
    this.isJoin = isJoin;
  }

  public void setShow_channel(String show_channel) {
    this.show_channel = show_channel;
  }

  public void setAllow_comment(String allow_comment) {
    this.allow_comment = allow_comment;
  }

  public void setAllow_chat(String allow_chat) {
    this.allow_chat = allow_chat;
  }

  /**
   * Returns the stored list itself, so adding a comment through it changes this post.
   */
  public ArrayList<CommentList> getmCommentLists() {
    return mCommentLists;
  }

  /**
   * Keeps the passed list rather than a copy, so later changes made by the caller show here.
   */
  public void setmCommentLists(ArrayList<CommentList> mCommentLists) {
    this.mCommentLists = mCommentLists;
  }
}
