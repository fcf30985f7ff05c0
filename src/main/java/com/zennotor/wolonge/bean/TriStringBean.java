/*
 * Holds three strings that start null, each with a getter and setter.
 */
package com.zennotor.wolonge.bean;

public final class TriStringBean  {
    public TriStringBean() {
        super();
    }

    /**
     * Package-private fields, so other classes in this package can read and write them directly
     * without the accessors.
     */
    String first;
    String second;
    String third;

    public final String getThird() {
        return this.third;
    }

    public final void setThird(String third) {
        this.third = third;
    }

    public final String getFirst() {
        return this.first;
    }

    public final void setFirst(String first) {
        this.first = first;
    }

    public final String getSecond() {
        return this.second;
    }

    public final void setSecond(String second) {
        this.second = second;
    }
}
