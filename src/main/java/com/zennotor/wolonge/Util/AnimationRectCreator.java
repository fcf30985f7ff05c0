package com.zennotor.wolonge.Util;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an AnimationRect in exactly the order writeToParcel wrote it.
 */
final class AnimationRectCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel paramParcel)
	{
		AnimationRect localAnimationRect = new AnimationRect();
		localAnimationRect.displayRect = ((Rect) paramParcel.readParcelable(Rect.class.getClassLoader()));
		localAnimationRect.screenRect = ((Rect) paramParcel.readParcelable(Rect.class.getClassLoader()));
		localAnimationRect.visibleRect = ((Rect) paramParcel.readParcelable(Rect.class.getClassLoader()));
		localAnimationRect.scaleMode = paramParcel.readInt();
		// Each boolean was written as a one-element array. readBooleanArray throws if the length
		// read back differs from the array passed in.
		boolean[] arrayOfBoolean1 = new boolean[1];
		paramParcel.readBooleanArray(arrayOfBoolean1);
		localAnimationRect.fullyVisible = arrayOfBoolean1[0];
		boolean[] arrayOfBoolean2 = new boolean[1];
		paramParcel.readBooleanArray(arrayOfBoolean2);
		localAnimationRect.notVisible = arrayOfBoolean2[0];
		boolean[] arrayOfBoolean3 = new boolean[1];
		paramParcel.readBooleanArray(arrayOfBoolean3);
		localAnimationRect.fromView = arrayOfBoolean3[0];
		localAnimationRect.aspectRatio = paramParcel.readFloat();
		localAnimationRect.bitmapWidth = paramParcel.readInt();
		localAnimationRect.bitmapHeight = paramParcel.readInt();
		localAnimationRect.viewWidth = paramParcel.readInt();
		localAnimationRect.viewHeight = paramParcel.readInt();
		localAnimationRect.translationX = paramParcel.readFloat();
		localAnimationRect.translationY = paramParcel.readFloat();
		localAnimationRect.scaleX = paramParcel.readFloat();
		localAnimationRect.scaleY = paramParcel.readFloat();
		return localAnimationRect;
	}

	@Override
	public final Object[] newArray(int paramInt)
	{
		return new AnimationRect[paramInt];
	}
}
