/*
 * Wraps one String that is null until setValue runs, and getValue returns it unchanged.
 */
package com.zennotor.wolonge.bean;

public final class StringValueBean  {

    public StringValueBean() {
        super();
    }

    private String value;

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
