/*
 * Carries the details of one download (URL, code, type, extension, message, title, file path) plus
 * public Activity and ImageView references. Parcelable support writes and reads only four strings,
 * in a fixed order: extension, URL, code, type. After a round trip through a Parcel, subMessage,
 * message, title, filePath, activity and imageView all come back null.
 */
package com.prirelio.goberiim.bean;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class DownloadObject implements Parcelable {
	private String subMessage;
	private String downloadUrl;
	private String code;
	private String downloadType;
	/**
	 * Starts as png; createFromParcel replaces it with whatever was written, so an object that had
	 * setDownloadExt(null) comes back with null, not png.
	 */
	private String downloadExt = "png";
	public Activity activity;
	public ImageView imageView;
	private String message;
	private String filePath;
	private String title;


	public String getSubMessage() {
		return subMessage;
	}

	public void setSubMessage(String subMessage) {
		this.subMessage = subMessage;
	}


	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getMessage() {

		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDownloadExt() {
		return downloadExt;
	}

	public void setDownloadExt(String downloadExt) {
		this.downloadExt = downloadExt;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * subMessage, activity and imageView are left out of this text.
	 */
	public String toString() {
		return "DownloadObject [downloadUrl=" + downloadUrl + ", code=" + code
                + ", downloadType=" + downloadType + ", downloadExt="
                + downloadExt + ", message=" + message + ", filePath="
                + filePath + ", title=" + title + "]";
	}

	/**
	 * Reads in exactly the order writeToParcel writes; if only one side changed, values would
	 * shift fields, e.g. the URL would land in downloadExt.
	 */
	public static final Parcelable.Creator<DownloadObject> CREATOR = new Parcelable.Creator<DownloadObject>() {
		public DownloadObject createFromParcel(Parcel source) {
			DownloadObject downloadObject = new DownloadObject();
			downloadObject.setDownloadExt(source.readString());
			downloadObject.setDownloadUrl(source.readString());
			downloadObject.setCode(source.readString());
			downloadObject.setDownloadType(source.readString());
			return downloadObject;
		}

		public DownloadObject[] newArray(int size) {
			return new DownloadObject[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getDownloadExt());
		dest.writeString(getDownloadUrl());
		dest.writeString(getCode());
		dest.writeString(getDownloadType());
	}

}
