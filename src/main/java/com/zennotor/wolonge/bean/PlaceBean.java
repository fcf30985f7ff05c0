/*
 * Holds a named place with an address, a latitude and longitude pair, and a selected flag. Each
 * value is set and read through its own accessor.
 */
package com.zennotor.wolonge.bean;

public final class PlaceBean {

    public PlaceBean() {
        super();
    }

    private String address;
    /**
     * Both coordinates are 0.0 until their setters run, so an unset place reports 0.0, 0.0.
     */
    private double latitude;
    private double longitude;
    private String name;
    /**
     * selected starts false and changes only through setSelected.
     */
    private boolean selected;

    public final String getName() {
        return name;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }
}
