/*
 * Pairs one post's details with its comments; both start empty, so neither is null.
 */
package com.prirelio.goberiim._thread.model;

import java.util.ArrayList;

public class PostDetailsResponse {
  public PostDetail postDetail = new PostDetail();
  public ArrayList<CommentList> commentList = new ArrayList<CommentList>();
}
