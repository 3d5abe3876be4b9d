package com.prirelio.goberiim._thread.model;

/**
 * One channel card of the channel grids, parsed by Gson from an element of channelList.
 */
public class ChannelListModel {
  private String id;
  private String name;
  private String image;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getImage() {
    return image;
  }
}
