/*
 * Marker type with no methods, looked for by MessageDialogFragment.onCancel.
 */
package com.zennotor.wolonge.dialog;

public interface DialogCallback
{

}
