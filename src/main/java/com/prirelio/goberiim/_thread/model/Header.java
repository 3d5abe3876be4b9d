package com.prirelio.goberiim._thread.model;

/**
 * Marker for the header row of the post details list.
 */
public class Header {
  private String header;

  public void setHeader(String header) {
    this.header = header;
  }
}
