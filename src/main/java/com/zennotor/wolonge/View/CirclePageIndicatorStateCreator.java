package com.zennotor.wolonge.View;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds CirclePageIndicator.SavedState objects from a parcel.
 */
final class CirclePageIndicatorStateCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new CirclePageIndicator.SavedState(paramParcel);
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return new CirclePageIndicator.SavedState[paramInt];
  }
}
