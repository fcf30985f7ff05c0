/*
 * Holds one entry's display fields plus a selection flag, with no logic beyond storing and
 * returning values. Every String field starts null, setters accept null, and each getter returns
 * the stored value unchanged.
 */
package com.zennotor.wolonge.bean;

/**
 * Plain holder for one session entry. name, avatar, time, platform, version, channel and content
 * can be set but have no getter here. Only logoUrl, companyName, address, companyId and selected
 * can be read back.
 */
public final class SessionInfo {
    private String name;
    private String avatar;
    private String logoUrl;
    private String address;
    private String companyName;
    private String time;
    private String platform;
    private String version;
    private String channel;
    private String content;
    /**
     * Set independently of companyName and logoUrl; nothing here keeps the three consistent.
     */
    private String companyId;
    /**
     * The explicit false equals the default boolean value, so isSelected reports false until
     * setSelected(true) is called.
     */
    private boolean selected = false;

    public final void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final String getCompanyId() {
        return this.companyId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getLogoUrl() {
        return this.logoUrl;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getCompanyName() {
        return this.companyName;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public final void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setAddress(String address) {
        this.address=address;
    }
}
