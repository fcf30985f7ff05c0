package com.zennotor.wolonge.bean;

/**
 * Plain holder for a link's title, subtitle, description, URL and image URL. Every field starts
 * null and no setter checks its argument, so each getter may return null.
 */
public final class LinkInfo {
    private String title;

    private String subtitle;

    private String description;

    private String imageUrl;

    public final String getTitle() {
       return this.title;
    }

    public final void setTitle(String title) {
        this.title=title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String url;

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

}
