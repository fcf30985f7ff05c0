/*
 * Base for feed posts. A subclass sets feedType in its constructor and callers fill the other
 * fields through setters. Each subclass's submit then calls buildParams, may append its own pairs
 * and posts the list, which buildParams also keeps in params.
 */
package com.zennotor.wolonge.bean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract class FeedBaseBean {
	private String content;
	private List params;
	private String friends;
	private String contact;
	private String place;
	private String position;
	private String feedType;
	private String feedId;
	private double latitude;
	private double longitude;
	private int[] sizes;
	private List attachments;
	private String preTime;

	public final String getPosition() {
		return position;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setPreTime(String preTime) {
		this.preTime = preTime;
	}

	public final void setAttachments(List attachments) {
		this.attachments = attachments;
	}

	public final void setSizes(int[] sizes) {
		this.sizes = sizes;
	}

	public final List getAttachments() {
		return this.attachments;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setPosition(String position) {
		this.position = position;
	}

	public final String getPlace() {
		return place;
	}

	public final void setPlace(String place) {
		this.place = place;
	}

	public abstract void submit();

	public final void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public final String getFeedId() {
		return this.feedId;
	}

	public final void setFeedType(String feedType) {
		this.feedType = feedType;
	}

	// Builds the form parameters for a feed submission; optional values are only added when set.
	public final List buildParams() {
		// A new list on every call, so a second submit carries no pairs left over from the first.
		params = new ArrayList();
		// feed_type and content always come first and are added even when null.
		params.add(new BasicNameValuePair("feed_type", feedType));
		params.add(new BasicNameValuePair("content", content));
		// Exactly 0.0 means unset: a latitude of 31.5 adds lat="31.5" through Double.toString,
		// while 0.0 adds nothing.
		if (latitude != 0.0D) {
			params.add(new BasicNameValuePair("lat", "" + latitude));
		}
		if (longitude != 0.0D) {
			params.add(new BasicNameValuePair("lng", "" + longitude));
		}
		// Only the empty string is skipped for friends and contact, so a null value is still added
		// as a pair, whereas position checks for both null and empty.
		if (!"".equals(friends)) {
			params.add(new BasicNameValuePair("friends", friends));
		}
		if (!"".equals(contact)) {
			params.add(new BasicNameValuePair("contact", contact));
		}
		if ((position != null) && (!"".equals(position))) {
			params.add(new BasicNameValuePair("pos", position));
		}
		// preTime has only a null check, so an empty string is still sent as pre_time.
		if (preTime != null) {
			params.add(new BasicNameValuePair("pre_time", preTime));
		}
		return this.params;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getFeedType() {
		return this.feedType;
	}

	public final void setFriends(String friends) {
		this.friends = friends;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setContact(String contact) {
		this.contact = contact;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final int[] getSizes() {
		return this.sizes;
	}
}
