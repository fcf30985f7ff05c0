package com.zennotor.wolonge.bean;

public final class TitledTextBean  {

    public TitledTextBean() {
        super();
    }

    private String body;
    private String title;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setBody(String body) {
        this.body = body;
    }
}
