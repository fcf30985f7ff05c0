package com.zennotor.wolonge.bean;

/**
 * Name and description pair, both null until set.
 */
public final class NamedItemBean  {

    public NamedItemBean() {
        super();
    }

    private String name;
    private String description;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}
