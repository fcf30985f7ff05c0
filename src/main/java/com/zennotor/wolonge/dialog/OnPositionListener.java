/*
 * Callback for a list position that was removed or changed.
 */
package com.zennotor.wolonge.dialog;

public interface OnPositionListener
{
	void onPositionRemoved(int position);

	void onPositionChanged(int position);
}
