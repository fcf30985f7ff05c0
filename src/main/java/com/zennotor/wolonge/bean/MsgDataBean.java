/*
 * A plain holder of six feed strings that can cross Activity boundaries as a Parcel. The Parcel
 * constructor and writeToParcel must read and write the fields in the same order, and CREATOR is
 * how Android rebuilds the object.
 */
package com.zennotor.wolonge.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Payload of a feed (MessageBean.getData()), carried as a Parcel. Each field holds the feed JSON
 * key / wlg_feed_info column named beside it; all are Strings. The accessors carry the names the
 * screens read them by: img is getImages, pos getAddress, pre_time getTime, company_xbl_count
 * getCount.
 */
public class MsgDataBean implements Parcelable {
	/**
	 * Android looks this field up by name when it unparcels, so it must stay public, static and
	 * named CREATOR; it is declared with a raw type.
	 */
	public static final Parcelable.Creator CREATOR = new MsgDataBeanCreator();
	/** content: the text of the post. */
	private String content;
	/** exp: key of the emotion ("look") picked for the post. */
	private String exp;
	/** img: comma-separated names of the uploaded images. */
	private String img;
	/** pos: place name the post was sent from. */
	private String pos;
	/** pre_time: predicted off-work time, unix seconds. */
	private String preTime;
	/** company_xbl_count: how many of the company left work. */
	private String companyXblCount;

	public MsgDataBean() {
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	MsgDataBean(Parcel in) {
		// readString gives back null where null was written, so unset fields survive the round
		// trip. A new field must go at the same place here and in writeToParcel, or every later
		// field shifts.
		this.content = in.readString();
		this.exp = in.readString();
		this.img = in.readString();
		this.pos = in.readString();
		this.preTime = in.readString();
		this.companyXblCount = in.readString();
	}

	public final String getContent() {
		return this.content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getExp() {
		return this.exp;
	}

	public final void setExp(String exp) {
		this.exp = exp;
	}

	public final String getImages() {
		return this.img;
	}

	public final void setImages(String img) {
		this.img = img;
	}

	public final String getAddress() {
		return this.pos;
	}

	public final void setAddress(String pos) {
		this.pos = pos;
	}

	public final String getTime() {
		return this.preTime;
	}

	public final void setTime(String preTime) {
		this.preTime = preTime;
	}

	public final String getCount() {
		return this.companyXblCount;
	}

	public final void setCount(String companyXblCount) {
		this.companyXblCount = companyXblCount;
	}

	@Override
	public int describeContents() {
		// 0 because the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Keep this order identical to the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// flags is not used, and every field is written as a String, null included.
		out.writeString(this.content);
		out.writeString(this.exp);
		out.writeString(this.img);
		out.writeString(this.pos);
		out.writeString(this.preTime);
		out.writeString(this.companyXblCount);
	}
}
