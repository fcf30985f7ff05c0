/*
 * Holds red, green and blue as ints that start at 0, and the setters store any int, so no 0–255
 * range is enforced here.
 */
package com.zennotor.wolonge.bean;

public final class ColorBean  {

    public ColorBean() {
        super();
    }

    private int red;
    private int green;
    private int blue;

    public final int getRed() {
        return this.red;
    }

    public final void setRed(int red) {
        this.red = red;
    }

    public final int getGreen() {
        return this.green;
    }

    public final void setGreen(int green) {
        this.green = green;
    }

    public final int getBlue() {
        return this.blue;
    }

    public final void setBlue(int blue) {
        this.blue = blue;
    }
}
