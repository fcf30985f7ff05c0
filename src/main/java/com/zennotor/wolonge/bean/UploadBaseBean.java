/*
 * Gathers a post's text, type, category, location, recipients, deadline, position and two image
 * lists, and sends them between components as an Android Parcel. writeToParcel and the private
 * Parcel constructor handle 13 values in the same order: nine Strings, two doubles and two string
 * lists. type and category have no accessors here, so they change only through the Parcel.
 */
package com.zennotor.wolonge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload payload with location, friends and contacts and two image lists, carried as a Parcel.
 */
public class UploadBaseBean implements Parcelable {
	public static final Parcelable.Creator CREATOR = new UploadBaseBeanCreator();
	private String feedType;
	private String content;

	private String friends;
	private String deadline;
	private String contacts;
	private String type;
	private String category;
	private String pos;
	/**
	 * latitude and longitude default to 0.0, which looks the same as a real coordinate of 0.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Field initializers run before the Parcel constructor body, so readStringList there always
	 * has an empty list to fill.
	 */
	private List imagePaths = new ArrayList();
	private String addTime;
	/**
	 * Has no setter; callers add names through the list that getUploadedImgNames returns.
	 */
	private List uploadedImgNames = new ArrayList();

	public UploadBaseBean() {
	}

	/**
	 * Read order must match writeToParcel, including the two doubles between content and friends. A
	 * mismatch shifts every later value.
	 */
	private UploadBaseBean(Parcel source) {
		this.type = source.readString();
		this.category = source.readString();

		this.feedType = source.readString();
		this.content = source.readString();
		this.latitude = source.readDouble();
		this.longitude = source.readDouble();

		this.friends = source.readString();
		this.contacts = source.readString();
		this.deadline = source.readString();
		this.pos = source.readString();
		// Both lists are filled in place rather than replaced.
		source.readStringList(this.imagePaths);
		source.readStringList(this.uploadedImgNames);
		this.addTime = source.readString();
	}

	/**
	 * The byte is ignored; this constructor only forwards to the private Parcel constructor.
	 */
	UploadBaseBean(Parcel source, byte paramByte) {
		this(source);
	}

	public final String getAddTime() {
		return addTime;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here and in the next
	 * writeToParcel.
	 */
	public final void setImagePaths(List imagePaths) {
		this.imagePaths = imagePaths;
	}

	public final String getPos() {
		return pos;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setPos(String pos) {
		this.pos = pos;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public final List getImagePaths() {
		return imagePaths;
	}

	public final void setFeedType(String feedType) {
		this.feedType = feedType;
	}

	public final String getDeadline() {
		return deadline;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getFeedType() {
		return feedType;
	}

	public final void setFriends(String friends) {
		this.friends = friends;
	}

	public final String getContent() {
		return content;
	}

	public final void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public final String getFriends() {
		return friends;
	}

	public final String getContacts() {
		return contacts;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final List getUploadedImgNames() {
		return uploadedImgNames;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.type);
		dest.writeString(this.category);
		dest.writeString(this.feedType);
		dest.writeString(this.content);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeString(this.friends);
		dest.writeString(this.contacts);
		dest.writeString(this.deadline);
		dest.writeString(this.pos);
		// Each list is written as its size followed by its strings.
		dest.writeStringList(this.imagePaths);
		dest.writeStringList(this.uploadedImgNames);
		dest.writeString(this.addTime);

	}
}
