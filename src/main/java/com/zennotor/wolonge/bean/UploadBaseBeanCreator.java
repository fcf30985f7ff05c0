/*
 * Parcelable.Creator for UploadBaseBean: createFromParcel rebuilds one from a Parcel, and newArray
 * returns a typed array of null slots.
 */
package com.zennotor.wolonge.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class UploadBaseBeanCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return new UploadBaseBean[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new UploadBaseBean(source, (byte) 0);
    }
}
