/*
 * Carries comment and notice data as strings. Each method only stores or returns one field, so no
 * value is derived, compared or converted here.
 */
package com.zennotor.wolonge.bean;

/**
 * A comment or comment notice, all kept as plain strings. The ids and addTime are neither parsed
 * nor checked here, so their format is whatever the setter was given. Every field is null until
 * its setter runs.
 */
public final class ExtendedInfoBean  {

    public ExtendedInfoBean() {
        super();
    }

    /**
     * toId, toUid, fromUid and noticeFromUid are independent fields, and setting one never fills
     * another, so each must be set separately.
     */
    private String toId;
    /**
     * isReply is text, not a boolean, so whatever value was set comes back unchanged and any
     * comparison has to be done as a string.
     */
    private String isReply;
    private String company;
    private String addTime;
    private String toUid;
    private String hometown;
    private String fromUid;
    private String feedId;
    private String ctId;
    /**
     * feedType here is only a stored string, with nothing in this class tying it to the type that
     * FeedBaseBean subclasses set.
     */
    private String feedType;
    /**
     * content and insideContent are separate fields, each with its own setter, and writing one
     * leaves the other as it was.
     */
    private String content;
    private String noticeFromUid;
    private String insideContent;
    /**
     * weibo and wechat, like company and hometown, have a setter but no getter in this class.
     */
    private String weibo;
    private String wechat;

    public final String getNoticeFromUid() {
        return this.noticeFromUid;
    }

    public final void setNoticeFromUid(String noticeFromUid) {
        this.noticeFromUid = noticeFromUid;
    }

    public final String getIsReply() {
        return this.isReply;
    }

    public final void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    public final String getFeedType() {
        return this.feedType;
    }

    public final void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public final String getInsideContent() {
        return this.insideContent;
    }

    public final void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public final String getFromUid() {
        return this.fromUid;
    }

    public final void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public final String getToUid() {
        return this.toUid;
    }

    public final void setInsideContent(String insideContent) {
        this.insideContent = insideContent;
    }

    public final String getToId() {
        return this.toId;
    }

    public final void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public final String getFeedId() {
        return this.feedId;
    }

    public final void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setToId(String toId) {
        this.toId = toId;
    }

    public final String getCtId() {
        return this.ctId;
    }

    public final void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public final String getAddTime() {
        return this.addTime;
    }

    public final void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final void setCtId(String ctId) {
        this.ctId = ctId;
    }

    public final void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
