package com.zennotor.wolonge.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Message record carried as a Parcel. Every field is a String except data, which is written as a
 * nested Parcelable.
 */
public class MessageBean implements Parcelable {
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
	 * These four defaults apply only to the no-argument constructor. Reading from a Parcel
	 * overwrites them with whatever was written, including null.
	 */
	private String commentCount = "0";
	private String isSliver = "0";
	private String isServer = "1";
	private String likeState = "0";
	private String likeCount;

	public MessageBean() {
	}



	/**
	 * Fields are read in exactly the order writeToParcel writes them. Adding, removing or
	 * reordering a field on one side only shifts every later value into the wrong field.
	 */
	private MessageBean(Parcel paramParcel) {
		this.lng = paramParcel.readString();
		this.companyId = paramParcel.readString();
		this.xId = paramParcel.readString();
		this.lat = paramParcel.readString();
		this.feedType = paramParcel.readString();
		this.geohash = paramParcel.readString();
		this.ipAddr = paramParcel.readString();
		// The MsgDataBean class loader is passed so the nested object can be resolved. A null data
		// written by writeParcelable comes back as null.
		this.data = ((MsgDataBean) paramParcel.readParcelable(MsgDataBean.class
				.getClassLoader()));
		this.uid = paramParcel.readString();
		this.feedId = paramParcel.readString();
		this.addTime = paramParcel.readString();

		this.commentCount = paramParcel.readString();
		this.isSliver = paramParcel.readString();
		this.isServer = paramParcel.readString();
		this.likeState = paramParcel.readString();
		this.likeCount = paramParcel.readString();

	}

	/**
	 * Package-visible route to the private Parcel constructor. The byte is ignored and only gives
	 * this overload its own signature.
	 */
	MessageBean(Parcel paramParcel, byte paramByte) {
		this(paramParcel);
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

	public final void setLikeState(String mType) {
		this.likeState = mType;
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

	public final void setIsSliver(String mStatus) {
		this.isSliver = mStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getCommentCount() {
		return commentCount;
	}

	public final void setCommentCount(String mType) {
		this.commentCount = mType;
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

	/**
	 * Keep this order identical to the Parcel constructor, with data in eighth place.
	 */
	@Override
	public void writeToParcel(Parcel paramParcel, int paramInt) {
		paramParcel.writeString(this.lng);
		paramParcel.writeString(this.companyId);
		paramParcel.writeString(this.xId);
		paramParcel.writeString(this.lat);
		paramParcel.writeString(this.feedType);
		paramParcel.writeString(this.geohash);
		paramParcel.writeString(this.ipAddr);
		paramParcel.writeParcelable(this.data, paramInt);
		paramParcel.writeString(this.uid);
		paramParcel.writeString(this.feedId);
		paramParcel.writeString(this.addTime);

		paramParcel.writeString(this.commentCount);
		paramParcel.writeString(this.isSliver);
		paramParcel.writeString(this.isServer);
		paramParcel.writeString(this.likeState);
		paramParcel.writeString(this.likeCount);

	}
}
