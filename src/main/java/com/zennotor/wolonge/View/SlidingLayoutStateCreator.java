package com.zennotor.wolonge.View;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds SlidingLayout.SavedState objects from a parcel.
 */
final class SlidingLayoutStateCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new SlidingLayout.SavedState(paramParcel);
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return new SlidingLayout.SavedState[paramInt];
  }
}
