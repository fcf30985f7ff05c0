/*
 * Parcelable.Creator for PersonalInfoBean: createFromParcel rebuilds one from a Parcel, and
 * newArray returns a typed array of null slots.
 */
package com.zennotor.wolonge.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PersonalInfoBeanCreator implements Parcelable.Creator {
	@Override
	public final Object[] newArray(int size) {
		return new PersonalInfoBean[size];
	}

	@Override
	public final Object createFromParcel(Parcel source) {
		return new PersonalInfoBean(source, (byte) 0);
	}
}
