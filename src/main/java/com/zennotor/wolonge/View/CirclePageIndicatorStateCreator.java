/*
 * Parcelable creator that rebuilds CirclePageIndicator.SavedState objects from a Parcel and
 * allocates typed arrays of them.
 */
package com.zennotor.wolonge.View;

import android.os.Parcel;
import android.os.Parcelable;

final class CirclePageIndicatorStateCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel source)
  {
    return new CirclePageIndicator.SavedState(source);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new CirclePageIndicator.SavedState[size];
  }
}
