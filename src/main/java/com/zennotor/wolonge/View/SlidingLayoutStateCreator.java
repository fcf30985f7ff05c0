/*
 * Parcelable creator that restores SlidingLayout.SavedState from a Parcel and makes arrays of it.
 */
package com.zennotor.wolonge.View;

import android.os.Parcel;
import android.os.Parcelable;

final class SlidingLayoutStateCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel source)
  {
    return new SlidingLayout.SavedState(source);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new SlidingLayout.SavedState[size];
  }
}
