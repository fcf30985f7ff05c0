/*
 * Carries one feed message, with its location, counters and a nested MsgDataBean, across Android
 * Parcels. writeToParcel and the private Parcel constructor handle the same 16 values in the same
 * order. The nested bean sits in the eighth slot and every other value is a String. The count and
 * flag fields start with defaults, and getters return whatever was last set or read, null
 * included.
 */
package com.zennotor.wolonge.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageBean implements Parcelable {
	/**
	 * Android looks up this static field by name to recreate the bean from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new MessageBeanCreator();
	private String lat;
	private String geohash;
	private MsgDataBean data;
	private String uid;
	private String lng;
	private String xId;
	private String feedType;
	private String ipAddr;
	private String companyId;
	private String feedId;
	private String addTime;
	/**
	 * These defaults hold only for beans built with the no-argument constructor. The Parcel
	 * constructor overwrites them, with null if null was written.
	 */
	private String commentCount = "0";
	private String isSliver = "0";
	private String isServer = "1";
	private String likeState = "0";
	/**
	 * likeCount has no default and stays null until set.
	 */
	private String likeCount;

	public MessageBean() {
	}



	private MessageBean(Parcel source) {
		this.lng = source.readString();
		this.companyId = source.readString();
		this.xId = source.readString();
		this.lat = source.readString();
		this.feedType = source.readString();
		this.geohash = source.readString();
		this.ipAddr = source.readString();
		// Passes MsgDataBean's class loader so the class name written by writeParcelable can be
		// resolved. A null data written earlier reads back as null.
		this.data = ((MsgDataBean) source.readParcelable(MsgDataBean.class
				.getClassLoader()));
		this.uid = source.readString();
		this.feedId = source.readString();
		this.addTime = source.readString();

		this.commentCount = source.readString();
		this.isSliver = source.readString();
		this.isServer = source.readString();
		this.likeState = source.readString();
		this.likeCount = source.readString();

	}

	/**
	 * The byte argument is ignored; this gives package code a route to the private Parcel
	 * constructor.
	 */
	MessageBean(Parcel source, byte unused) {
		this(source);
	}

	public final String getLikeCount() {
		return likeCount;
	}

	public final void setData(MsgDataBean data) {
		this.data = data;
	}

	public final void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public final String getLikeState() {
		return likeState;
	}

	public final void setLikeState(String likeState) {
		this.likeState = likeState;
	}

	public final String getIsServer() {
		return isServer;
	}

	public final void setIsServer(String isServer) {
		this.isServer = isServer;
	}

	public final String getIsSliver() {
		return isSliver;
	}

	public final void setIsSliver(String isSliver) {
		this.isSliver = isSliver;
	}

	@Override
	public int describeContents() {
		// 0 means the Parcel holds no file descriptors.
		return 0;
	}

	public final String getCommentCount() {
		return commentCount;
	}

	public final void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public final String getLng() {
		return this.lng;
	}

	public final void setLng(String lng) {
		this.lng = lng;
	}

	public final String getCompanyId() {
		return this.companyId;
	}

	public final void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public final String getXId() {
		return this.xId;
	}

	public final void setXId(String xId) {
		this.xId = xId;
	}

	public final String getLat() {
		return this.lat;
	}

	public final void setLat(String lat) {
		this.lat = lat;
	}

	public final String getFeedType() {
		return this.feedType;
	}

	public final void setFeedType(String feedType) {
		this.feedType = feedType;
	}

	public final String getGeohash() {
		return this.geohash;
	}

	public final void setGeohash(String geohash) {
		this.geohash = geohash;
	}

	public final String getIpAddr() {
		return this.ipAddr;
	}

	public final void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public final MsgDataBean getData() {
		return this.data;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final String getUid() {
		return this.uid;
	}

	public final void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public final String getFeedId() {
		return this.feedId;
	}

	public final void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public final String getAddTime() {
		return this.addTime;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any change to this order needs the same change in the Parcel constructor, or every later
		// read picks up the wrong value.
		dest.writeString(this.lng);
		dest.writeString(this.companyId);
		dest.writeString(this.xId);
		dest.writeString(this.lat);
		dest.writeString(this.feedType);
		dest.writeString(this.geohash);
		dest.writeString(this.ipAddr);
		// flags is passed on so the nested bean writes with the same options.
		dest.writeParcelable(this.data, flags);
		dest.writeString(this.uid);
		dest.writeString(this.feedId);
		dest.writeString(this.addTime);

		dest.writeString(this.commentCount);
		dest.writeString(this.isSliver);
		dest.writeString(this.isServer);
		dest.writeString(this.likeState);
		dest.writeString(this.likeCount);

	}
}
