/*
 * Rebuilds an AnimationRect from a Parcel by reading the fields in the exact order
 * AnimationRect.writeToParcel writes them.
 */
package com.zennotor.wolonge.Util;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

final class AnimationRectCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel source)
	{
		AnimationRect rect = new AnimationRect();
		// Rect's class loader is passed so that the parceled Rect can be created, and a null rect
		// written there reads back as null.
		rect.displayRect = ((Rect) source.readParcelable(Rect.class.getClassLoader()));
		rect.screenRect = ((Rect) source.readParcelable(Rect.class.getClassLoader()));
		rect.visibleRect = ((Rect) source.readParcelable(Rect.class.getClassLoader()));
		rect.scaleMode = source.readInt();
		// The array must have the same length as the one written, or Parcel.readBooleanArray
		// throws.
		boolean[] fullyVisible = new boolean[1];
		source.readBooleanArray(fullyVisible);
		rect.fullyVisible = fullyVisible[0];
		boolean[] notVisible = new boolean[1];
		source.readBooleanArray(notVisible);
		rect.notVisible = notVisible[0];
		boolean[] fromView = new boolean[1];
		source.readBooleanArray(fromView);
		rect.fromView = fromView[0];
		rect.aspectRatio = source.readFloat();
		rect.bitmapWidth = source.readInt();
		rect.bitmapHeight = source.readInt();
		rect.viewWidth = source.readInt();
		rect.viewHeight = source.readInt();
		rect.translationX = source.readFloat();
		rect.translationY = source.readFloat();
		rect.scaleX = source.readFloat();
		rect.scaleY = source.readFloat();
		return rect;
	}

	@Override
	public final Object[] newArray(int size)
	{
		// Typed as AnimationRect[] so that callers can cast the result.
		return new AnimationRect[size];
	}
}
