/*
 * Parcelable.Creator for MessageBean: createFromParcel rebuilds one by passing the Parcel to a
 * MessageBean constructor.
 */
package com.zennotor.wolonge.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageBeanCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return null;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new MessageBean(source, (byte) 0);
    }
}
