/*
 * Holds one image tag's id, type, label, note and path as Strings. Only id and type can be read
 * back, and each setter stores whatever it is given, null included.
 */
package com.zennotor.wolonge.bean;

public final class ImageTag {
    private String id;
    private String type;
    private String label;
    private String note;
    private String path;

    public final String getType() {
       return this.type;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getId() {
       return this.id;
    }

    public final void setLabel(String label) {
       this.label = label;
    }

    public final void setNote(String note) {
        this.note=note;
    }

    public final void setType(String type) {
        this.type=type;
    }

    public final void setId(String id) {
        this.id=id;
    }
}
