/*
 * Pairs a public name with a selected flag that always starts false.
 */
package com.zennotor.wolonge.bean;

public final class SelectableItemBean  {

    public String name = null;
    public boolean selected = false;

    public SelectableItemBean(String name) {
        super();
        this.name = name;
        this.selected = false;
    }
}
