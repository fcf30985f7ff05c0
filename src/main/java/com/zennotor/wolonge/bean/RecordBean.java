package com.zennotor.wolonge.bean;

/**
 * Record with display fields, a timestamp and a read flag that starts false.
 */
public final class RecordBean  {

    public RecordBean() {
        super();
    }

    private String author;
    private String category;
    private String coverUrl;
    private boolean read;
    private String summary;
    private String tags;
    private String thumbUrl;
    private String title;
    private long timestamp;
    
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public final void setTitle(String title) {
        this.title = title;
    }

    public final boolean isRead() {
        return this.read;
    }

    /**
     * Read state only moves to true. This class has no method that clears it.
     */
    public final void markRead() {
        this.read = true;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getSummary() {
        return this.summary;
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
