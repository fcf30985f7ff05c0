/*
 * Holds a product review and its reply, keyed by product and order ids. Every field is a string,
 * starts null and is written only through its setter.
 */
package com.zennotor.wolonge.bean;

public final class ReviewBean  {

	public ReviewBean() {
		super();
	}

	/**
	 * createdAt, updatedAt and replyAt are unparsed strings, so no ordering or time check happens
	 * here.
	 */
	private String createdAt;
	private String orderId;
	private String productId;
	/**
	 * rating is text, so "4" and "4.0" are different values, and nothing here parses or bounds
	 * them.
	 */
	private String rating;
	private String replyAt;
	private String replyText;
	private String reviewText;
	private String reviewerAvatar;
	private String reviewerName;
	private String status;
	private String updatedAt;

	public final void setReviewerName(String reviewerName) {
		this.reviewerName = reviewerName;
	}

	public final void setReviewText(String reviewText) {
		this.reviewText = reviewText;
	}

	public final void setRating(String rating) {
		this.rating = rating;
	}

	public final void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public final void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public final void setReviewerAvatar(String reviewerAvatar) {
		this.reviewerAvatar = reviewerAvatar;
	}

	public final void setProductId(String productId) {
		this.productId = productId;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final void setReplyText(String replyText) {
		this.replyText = replyText;
	}

	public final void setReplyAt(String replyAt) {
		this.replyAt = replyAt;
	}
}
