package com.zennotor.wolonge.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Message record carried as a Parcel. Every field is a String except data, which is written as a
 * nested Parcelable.
 */
public class MessageBean implements Parcelable {
	public static final Parcelable.Creator CREATOR = new MessageBeanCreator();
	private String avatar;
	private String content;
	private MsgDataBean data;
	private String extra;
	private String msgId;
	private String nickname;
	private String time;
	private String title;
	private String userId;
	private String sender;
	private String receiver;
	/**
	 * These four defaults apply only to the no-argument constructor. Reading from a Parcel
	 * overwrites them with whatever was written, including null.
	 */
	private String msgType = "0";
	private String msgStatus = "0";
	private String msgMode = "1";
	private String msgFlag = "0";
	private String remark;

	public MessageBean() {
	}



	/**
	 * Fields are read in exactly the order writeToParcel writes them. Adding, removing or
	 * reordering a field on one side only shifts every later value into the wrong field.
	 */
	private MessageBean(Parcel paramParcel) {
		this.msgId = paramParcel.readString();
		this.userId = paramParcel.readString();
		this.nickname = paramParcel.readString();
		this.avatar = paramParcel.readString();
		this.time = paramParcel.readString();
		this.content = paramParcel.readString();
		this.title = paramParcel.readString();
		// The MsgDataBean class loader is passed so the nested object can be resolved. A null data
		// written by writeParcelable comes back as null.
		this.data = ((MsgDataBean) paramParcel.readParcelable(MsgDataBean.class
				.getClassLoader()));
		this.extra = paramParcel.readString();
		this.sender = paramParcel.readString();
		this.receiver = paramParcel.readString();

		this.msgType = paramParcel.readString();
		this.msgStatus = paramParcel.readString();
		this.msgMode = paramParcel.readString();
		this.msgFlag = paramParcel.readString();
		this.remark = paramParcel.readString();

	}

	/**
	 * Package-visible route to the private Parcel constructor. The byte is ignored and only gives
	 * this overload its own signature.
	 */
	MessageBean(Parcel paramParcel, byte paramByte) {
		this(paramParcel);
	}

	public final String getRemark() {
		return remark;
	}

	public final void setData(MsgDataBean data) {
		this.data = data;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getMsgFlag() {
		return msgFlag;
	}

	public final void setMsgFlag(String mType) {
		this.msgFlag = mType;
	}

	public final String getMsgMode() {
		return msgMode;
	}

	public final void setMsgMode(String msgMode) {
		this.msgMode = msgMode;
	}

	public final String getMsgStatus() {
		return msgStatus;
	}

	public final void setMsgStatus(String mStatus) {
		this.msgStatus = mStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getMsgType() {
		return msgType;
	}

	public final void setMsgType(String mType) {
		this.msgType = mType;
	}

	public final String getMsgId() {
		return this.msgId;
	}

	public final void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getNickname() {
		return this.nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getAvatar() {
		return this.avatar;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final String getTime() {
		return this.time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final MsgDataBean getData() {
		return this.data;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getExtra() {
		return this.extra;
	}

	public final void setSender(String sender) {
		this.sender = sender;
	}

	public final String getSender() {
		return this.sender;
	}

	public final void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public final String getReceiver() {
		return this.receiver;
	}

	/**
	 * Keep this order identical to the Parcel constructor, with data in eighth place.
	 */
	@Override
	public void writeToParcel(Parcel paramParcel, int paramInt) {
		paramParcel.writeString(this.msgId);
		paramParcel.writeString(this.userId);
		paramParcel.writeString(this.nickname);
		paramParcel.writeString(this.avatar);
		paramParcel.writeString(this.time);
		paramParcel.writeString(this.content);
		paramParcel.writeString(this.title);
		paramParcel.writeParcelable(this.data, paramInt);
		paramParcel.writeString(this.extra);
		paramParcel.writeString(this.sender);
		paramParcel.writeString(this.receiver);

		paramParcel.writeString(this.msgType);
		paramParcel.writeString(this.msgStatus);
		paramParcel.writeString(this.msgMode);
		paramParcel.writeString(this.msgFlag);
		paramParcel.writeString(this.remark);

	}
}
