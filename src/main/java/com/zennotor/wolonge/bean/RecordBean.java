/*
 * Holds a record's author, category, cover and thumbnail URLs, tags, sender uid, content and
 * timestamp, plus a read flag. Apart from markRead, every method stores or returns one field.
 */
package com.zennotor.wolonge.bean;

public final class RecordBean  {

    public RecordBean() {
        super();
    }

    private String author;
    private String category;
    private String coverUrl;
    /**
     * read starts false, and markRead only ever sets it true, with nothing here clearing it, so a
     * record stays read for the life of this object.
     */
    private boolean read;
    private String fromUid;
    private String tags;
    private String thumbUrl;
    private String content;
    /**
     * timestamp starts at 0, and its unit is whatever the setter receives.
     */
    private long timestamp;
    
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public final void setContent(String content) {
        this.content = content;
    }

    public final boolean isRead() {
        return this.read;
    }

    public final void markRead() {
        this.read = true;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public final String getFromUid() {
        return this.fromUid;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public final void setTags(String tags) {
        this.tags = tags;
    }

    public final void setCategory(String category) {
        this.category = category;
    }
}
