/*
 * Declares one callback, updateSection, which receives a float ratio, an int position and a string
 * code.
 */
package com.zennotor.wolonge.listener;

public interface OnIndexChangedListener {

    public void updateSection(float brotherRatio, int current, String brotherCode);
}
