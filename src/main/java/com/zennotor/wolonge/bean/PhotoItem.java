package com.zennotor.wolonge.bean;

/**
 * Plain holder for one picture entry. It is not Parcelable or Serializable, so it cannot go into
 * an Intent or Bundle as it is.
 */
public final class PhotoItem {

    /**
     * position defaults to 0 until set, so an unset item cannot be told apart from the first one
     * by position alone.
     */
    public final void setPosition(int plist) {
        this.position = plist;
    }

    private int position;

    private String name;

    private String url;

    private String mimeType;

    private String thumbnail;

    private String source;

    private String date;

    public final String getSource() {
       return this.source;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setDate(String date) {
       this.date = date;
    }

    public final String getMimeType() {
       return this.mimeType;
    }

    public final void setMimeType(String mimeType) {
       this.mimeType = mimeType;
    }

    public final String getUrl() {
       return this.url;
    }

    public final void setName(String name) {
       this.name=name;
    }

    public final String getName() {
       return this.name;
    }

    public final void setUrl(String url) {
       this.url = url;
    }

    public final String getThumbnail() {
       return this.thumbnail;
    }

    public final void setThumbnail(String thumbnail) {
       this.thumbnail = thumbnail;
    }

    private String caption;

    public final String getCaption() {
        return this.caption;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final int getPosition() {
        return this.position;
    }
}
