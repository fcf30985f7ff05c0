/*
 * Saves and restores one int across view re-creation by wrapping the superclass state in
 * SavedState. onSaveInstanceState copies currentPage into the wrapper, which writes it after the
 * parent's data. onRestoreInstanceState unwraps in the reverse order.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page indicator whose saved state CirclePageIndicatorStateCreator rebuilds: no screen shows
 * it, so it holds only the current page, kept across re-creation.
 */
public class CirclePageIndicator extends View
{
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState here; the parent's share must
        // be passed up before the field is read back.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
    }

    /**
     * The page shown.
     */
    public static class SavedState extends BaseSavedState
    {
        public static final Parcelable.Creator CREATOR = new CirclePageIndicatorStateCreator();

        int currentPage;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the same order writeToParcel writes them: first the parent's data,
         * then currentPage.
         */
        SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPage);
        }
    }
}
