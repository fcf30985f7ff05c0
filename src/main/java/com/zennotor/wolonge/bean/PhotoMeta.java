/*
 * Holds one photo's metadata, with an ImageTag as owner and size, width and height kept as
 * Strings. Only url, caption, owner and size can be read back, and each setter stores its argument
 * without checks.
 */
package com.zennotor.wolonge.bean;

public final class PhotoMeta {

    private String id;

    private String url;

    private String thumb;

    private String caption;

    /**
     * Stores the ImageTag reference as passed in, so changes made through that tag are seen here.
     */
    private ImageTag owner;

    private String size;

    /**
     * width and height are Strings, so callers must parse them before any arithmetic.
     */
    private String width;

    private String height;

    private String format;

    private String createdAt;

    public final String getUrl() {
       return this.url;
    }

    public final void setOwner(ImageTag owner) {
        this.owner = owner;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getCaption() {
        return this.caption;
    }

    public final void setUrl(String url) {
        this.url=url;
    }

    public final ImageTag getOwner() {
        return this.owner;
    }

    public final void setThumb(String thumb) {
       this.thumb = thumb;
    }

    public final String getSize() {
        return this.size;
    }

    public final void setCaption(String caption) {
        this.caption=caption;
    }

    public final void setWidth(String width) {
        this.width=width;
    }

    public final void setHeight(String height) {
        this.height  = height;
    }

    public final void setFormat(String format) {
        this.format = format;
    }

    public final void setSize(String size) {
        this.size=size;
    }

    public final void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
