package com.zennotor.wolonge.bean;

/**
 * Product with title, SKU, cover image URL and description, all plain strings that are null until
 * set.
 */
public final class ProductBean  {

    public ProductBean() {
        super();
    }

    private String coverUrl;
    private String description;
    private String sku;
    private String title;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSku() {
        return this.sku;
    }

    public final void setSku(String sku) {
        this.sku = sku;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final String getDescription() {
        return this.description;
    }
    
    public final void setDescription(String description) {
        this.description = description;
    }
}
