package com.zennotor.wolonge.bean;

/**
 * Plain holder for one session entry. name, avatar, time, platform, version, channel and content
 * can be set but have no getter here. Only location, device, ipAddress, tag and selected can be
 * read back.
 */
public final class SessionInfo {
    private String name;
    private String avatar;
    private String location;
    private String ipAddress;
    private String device;
    private String time;
    private String platform;
    private String version;
    private String channel;
    private String content;
    private String tag;
    /**
     * Starts unselected. Only setSelected changes it.
     */
    private boolean selected = false;

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getLocation() {
        return this.location;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getDevice() {
        return this.device;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getIpAddress() {
        return this.ipAddress;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setDevice(String device) {
        this.device = device;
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

    public final void setIpAddress(String ipAddress) {
        this.ipAddress=ipAddress;
    }
}
