package com.prirelio.goberiim._thread.model;

/**
 * One post row of a channel, parsed by Gson from an element of postList. Counts and flags are kept
 * as strings, as received.
 */
public class PostList {
  private String id;
  private String name;
  private String shortDescription;
  private String postDate;
  private String image;
  private String likeCount;
  private String isLike;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getShortDescription() {
    return shortDescription;
  }

  public String getPostDate() {
    return postDate;
  }

  public String getImage() {
    return image;
  }

  public String getLikeCount() {
    return likeCount;
  }

  public void setLikeCount(String likeCount) {
    this.likeCount = likeCount;
  }

  public String getIsLike() {
    return isLike;
  }

  public void setIsLike(String isLike) {
    this.isLike = isLike;
  }
}
