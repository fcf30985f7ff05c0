/*
 * Holds an int code, a label and an extra string, and its identity is the code alone.
 */
package com.zennotor.wolonge.bean;

public final class CodedItemBean  {

    public CodedItemBean(int code, String desc, String extra) {
        super();
        this.code = code;
        // A null desc becomes "", so label is never null right after construction.
        if (desc == null) {
            desc = "";
        }
        this.label = desc;
        this.extra = extra;
    }

    public int code;
    public String label;
    public String extra = null;

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof CodedItemBean)) {
            return false;
        }
        // Only code is compared, so (3, "a", null) equals (3, "b", "x"); hashCode returns that
        // same code to stay consistent with this.
        return this.code == ((CodedItemBean) other).code;
    }

    @Override
    public final int hashCode() {
        return this.code;
    }
}
