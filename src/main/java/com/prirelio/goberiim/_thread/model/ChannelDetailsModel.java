/*
 * Carries one channel's details and settings as plain strings that are filled through setters and
 * read through getters, and lets Android pass the object between components as a Parcelable.
 * writeToParcel writes fourteen string fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The post list lives only in memory
 * and is left out of the parcel, so a copy rebuilt from a parcel has a null post list.
 */
package com.prirelio.goberiim._thread.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChannelDetailsModel implements Parcelable {
  private String id;
  private String name;
  private String shortDescription;
  private String contactDetails;
  private String image;
  private String totalSubscribe;
  private String isJoin;
  private String mobileNo;
  private String allow_chat;
  private String allow_comment;
  private String show_channel;
  private String category_id;
  private String categoryname;
  private String address;

  /**
   * Leaves every field null until the setters fill it.
   */
  public ChannelDetailsModel() {
  }

  /**
   * Reads the strings in exactly the order writeToParcel writes them; adding, removing or
   * reordering a field in one place but not the other shifts every later value into the wrong
   * field.
   */
  protected ChannelDetailsModel(Parcel in) {
    id = in.readString();
    name = in.readString();
    shortDescription = in.readString();
    contactDetails = in.readString();
    image = in.readString();
    totalSubscribe = in.readString();
    isJoin = in.readString();
    mobileNo = in.readString();
    allow_chat = in.readString();
    allow_comment = in.readString();
    show_channel = in.readString();
    category_id = in.readString();
    categoryname = in.readString();
    address = in.readString();
  }

  /**
   * Required by Parcelable so Android can rebuild single instances and arrays of this type from a
   * Parcel.
   */
  public static final Creator<ChannelDetailsModel> CREATOR = new Creator<ChannelDetailsModel>() {
    @Override
    public ChannelDetailsModel createFromParcel(Parcel in) {
      return new ChannelDetailsModel(in);
    }

    @Override
    public ChannelDetailsModel[] newArray(int size) {
      return new ChannelDetailsModel[size];
    }
  };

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

  public String getContactDetails() {
    return contactDetails;
  }

  public void setContactDetails(String contactDetails) {
    this.contactDetails = contactDetails;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public ArrayList<PostList> getPostListArrayList() {
    return postListArrayList;
  }

  public void setPostListArrayList(ArrayList<PostList> postListArrayList) {
    this.postListArrayList = postListArrayList;
  }

  /**
   * Not written to the parcel, so it survives only while the same object instance is handed
   * around.
   */
  private ArrayList<PostList> postListArrayList;

  public String getTotalSubscribe() {
    return totalSubscribe;
  }

  public void setTotalSubscribe(String totalSubscribe) {
    this.totalSubscribe = totalSubscribe;
  }

  public String getIsJoin() {
    return isJoin;
  }

  public void setIsJoin(String isJoin) {
    this.isJoin = isJoin;
  }

  public String getMobileNo() {
    return mobileNo;
  }

  public void setMobileNo(String mobileNo) {
    this.mobileNo = mobileNo;
  }

  public String getAllow_chat() {
    return allow_chat;
  }

  public void setAllow_chat(String allow_chat) {
    this.allow_chat = allow_chat;
  }

  public String getAllow_comment() {
    return allow_comment;
  }

  public void setAllow_comment(String allow_comment) {
    this.allow_comment = allow_comment;
  }

  public String getShow_channel() {
    return show_channel;
  }

  public void setShow_channel(String show_channel) {
    this.show_channel = show_channel;
  }

  public String getCategory_id() {
    return category_id;
  }

  public void setCategory_id(String category_id) {
    this.category_id = category_id;
  }

  public String getCategoryname() {
    return categoryname;
  }

  public void setCategoryname(String categoryname) {
    this.categoryname = categoryname;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  @Override
  public int describeContents() {
    // No field holds a file descriptor, so no special content flags are reported.
    return 0;
  }

  /**
   * Write order here must match the read order in the Parcel constructor; the flags argument is
   * ignored.
   */
  @Override
  public void writeToParcel(Parcel dest, int i) {
    dest.writeString(id);
    dest.writeString(name);
    dest.writeString(shortDescription);
    dest.writeString(contactDetails);
    dest.writeString(image);
    dest.writeString(totalSubscribe);
    dest.writeString(isJoin);
    dest.writeString(mobileNo);
    dest.writeString(allow_chat);
    dest.writeString(allow_comment);
    dest.writeString(show_channel);
    dest.writeString(category_id);
    dest.writeString(categoryname);
    dest.writeString(address);
  }
}
