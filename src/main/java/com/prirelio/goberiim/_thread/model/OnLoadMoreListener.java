/*
 * Single callback, onLoadMore, for code that loads more items on request.
 */
package com.prirelio.goberiim._thread.model;

public interface OnLoadMoreListener {
  public void onLoadMore();
}
