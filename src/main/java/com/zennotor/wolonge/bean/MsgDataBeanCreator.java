/*
 * Parcelable.Creator for MsgDataBean: createFromParcel rebuilds one from a Parcel, and newArray
 * returns a typed array of null slots.
 */
package com.zennotor.wolonge.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MsgDataBeanCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new MsgDataBean[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new MsgDataBean(source);
    }
}
