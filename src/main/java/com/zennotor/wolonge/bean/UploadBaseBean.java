package com.zennotor.wolonge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload payload with location, contact details and two image URL lists, carried as a Parcel.
 */
public class UploadBaseBean implements Parcelable {
	public static final Parcelable.Creator CREATOR = new UploadBaseBeanCreator();
	private String address;
	private String city;

	private String contact;
	private String deadline;
	private String phone;
	private String type;
	private String category;
	private String remark;
	private double latitude;
	private double longitude;
	/**
	 * The lists are created here because field initialisers run before the Parcel constructor
	 * body, and readStringList fills an existing list instead of creating one.
	 */
	private List imageUrls = new ArrayList();
	private String coverImage;
	private List thumbUrls = new ArrayList();

	public UploadBaseBean() {
	}

	/**
	 * Read order must match writeToParcel, including the two doubles between city and contact. A
	 * mismatch shifts every later value.
	 */
	private UploadBaseBean(Parcel source) {
		this.type = source.readString();
		this.category = source.readString();

		this.address = source.readString();
		this.city = source.readString();
		this.latitude = source.readDouble();
		this.longitude = source.readDouble();

		this.contact = source.readString();
		this.phone = source.readString();
		this.deadline = source.readString();
		this.remark = source.readString();
		// Elements go into the lists created at declaration. A null field here would throw.
		source.readStringList(this.imageUrls);
		source.readStringList(this.thumbUrls);
		this.coverImage = source.readString();
	}

	UploadBaseBean(Parcel source, byte paramByte) {
		this(source);
	}

	public final String getCoverImage() {
		return coverImage;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes by the caller show
	 * through here.
	 */
	public final void setImageUrls(List imageUrls) {
		this.imageUrls = imageUrls;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final List getImageUrls() {
		return imageUrls;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getDeadline() {
		return deadline;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getAddress() {
		return address;
	}

	public final void setContact(String contact) {
		this.contact = contact;
	}

	public final String getCity() {
		return city;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getContact() {
		return contact;
	}

	public final String getPhone() {
		return phone;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final List getThumbUrls() {
		return thumbUrls;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.type);
		dest.writeString(this.category);
		dest.writeString(this.address);
		dest.writeString(this.city);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeString(this.contact);
		dest.writeString(this.phone);
		dest.writeString(this.deadline);
		dest.writeString(this.remark);
		// writeStringList pairs with readStringList on the other side. Writing these with another
		// method would break reading.
		dest.writeStringList(this.imageUrls);
		dest.writeStringList(this.thumbUrls);
		dest.writeString(this.coverImage);

	}
}
