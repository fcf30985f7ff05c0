/*
 * Holds a body and an xblCount string. body can only be set, and xblCount is kept as text with no
 * numeric parsing.
 */
package com.zennotor.wolonge.bean;

public final class TitledTextBean  {

    public TitledTextBean() {
        super();
    }

    private String body;
    private String xblCount;

    public final String getXblCount() {
        return this.xblCount;
    }

    public final void setXblCount(String xblCount) {
        this.xblCount = xblCount;
    }

    public final void setBody(String body) {
        this.body = body;
    }
}
