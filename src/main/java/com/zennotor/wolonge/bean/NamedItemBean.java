package com.zennotor.wolonge.bean;

/**
 * A conversation's list id and the other person's uid, both null until set.
 */
public final class NamedItemBean  {

    public NamedItemBean() {
        super();
    }

    private String listId;
    private String uid;

    public final String getListId() {
        return this.listId;
    }

    public final void setListId(String listId) {
        this.listId = listId;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
}
