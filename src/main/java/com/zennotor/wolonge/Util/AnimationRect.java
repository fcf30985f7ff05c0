package com.zennotor.wolonge.Util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

/**
 * Geometry of an ImageView's bitmap on screen, kept so it can travel in a Parcel and later drive a
 * transition. The four compute* methods return offsets as fractions of the scaled target size.
 */
public class AnimationRect implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new AnimationRectCreator();
	public Rect displayRect;
	public Rect screenRect;
	public Rect visibleRect;
	/**
	 * -1 means the view's scale type was neither CENTER_CROP nor FIT_CENTER. Then displayRect is
	 * just the view's screen rect.
	 */
	public int scaleMode = -1;
	public float translationX;
	public float translationY;
	public float scaleX;
	public float scaleY;
	public boolean fullyVisible;
	public boolean notVisible;
	public boolean fromView;
	public float aspectRatio;
	public int bitmapWidth;
	public int bitmapHeight;
	public int viewWidth;
	public int viewHeight;
	
	/**
	 * Picks the scale that fits paramRect inside displayRect, then measures the left offset in
	 * units of the scaled width i.
	 */
	public static float computeLeftOffset(AnimationRect paramAnimationRect, Rect paramRect)
	{
		Rect localRect = paramAnimationRect.displayRect;
		float f1;
		if ((float) paramRect.width() / paramRect.height() > (float) localRect.width() / localRect.height())
			f1 = (float) localRect.height() / paramRect.height();
		else
			f1 = (float) localRect.width() / paramRect.width();
		int i = (int) (f1 * paramRect.width());
		float f2 = (i - (float) Math.abs(paramAnimationRect.displayRect.width() - i) / i * i - paramAnimationRect.viewWidth) / 2.0F;
		// a partly clipped view adds the clipped distance
		if ((!paramAnimationRect.fullyVisible) && (!paramAnimationRect.notVisible))
			f2 += Math.abs(paramAnimationRect.visibleRect.left - paramAnimationRect.screenRect.left);
		return f2 / i;
	}
	
	/**
	 * Returns null unless the drawable is a BitmapDrawable with a non-null bitmap. Needs a
	 * laid-out view, because width, height and screen location are read directly.
	 */
	public static AnimationRect fromImageView(ImageView paramImageView)
	{
		AnimationRect localAnimationRect = new AnimationRect();
		localAnimationRect.fromView = true;
		Drawable localDrawable = paramImageView.getDrawable();
		Bitmap localBitmap;
		if ((localDrawable instanceof BitmapDrawable))
			localBitmap = ((BitmapDrawable) localDrawable).getBitmap();
		else
			localBitmap = null;
		if (localBitmap == null)
			return null;
		
		localAnimationRect.viewWidth = paramImageView.getWidth();
		localAnimationRect.viewHeight = paramImageView.getHeight();
		localAnimationRect.aspectRatio = ((float) localBitmap.getWidth() / localBitmap.getHeight());
		localAnimationRect.bitmapWidth = localBitmap.getWidth();
		localAnimationRect.bitmapHeight = localBitmap.getHeight();
		localAnimationRect.screenRect = new Rect();
		int[] arrayOfInt = new int[2];
		paramImageView.getLocationOnScreen(arrayOfInt);
		localAnimationRect.screenRect.left = arrayOfInt[0];
		localAnimationRect.screenRect.top = arrayOfInt[1];
		localAnimationRect.screenRect.right = (localAnimationRect.screenRect.left + paramImageView.getWidth());
		localAnimationRect.screenRect.bottom = (localAnimationRect.screenRect.top + paramImageView.getHeight());
		localAnimationRect.visibleRect = new Rect();
		// getGlobalVisibleRect returns false when no part of the view is on screen. A clipped
		// visible rect that is narrower or shorter marks the view as only partly visible.
		boolean bool2 = paramImageView.getGlobalVisibleRect(localAnimationRect.visibleRect);
		boolean narrower = localAnimationRect.visibleRect.width() < paramImageView.getWidth();
		boolean shorter = localAnimationRect.visibleRect.height() < paramImageView.getHeight();
		localAnimationRect.fullyVisible = bool2 && !narrower && !shorter;
		localAnimationRect.notVisible = !bool2;
		ImageView.ScaleType localScaleType = paramImageView.getScaleType();
		Rect localRect = new Rect(localAnimationRect.screenRect);
		int i = localBitmap.getWidth();
		int j = localBitmap.getHeight();
		int k = paramImageView.getWidth();
		int m = paramImageView.getHeight();
		switch (localScaleType)
		{
		// Modes 0 and 1 mean the bitmap fills the view and overflows along one axis. Example: a
		// 200x100 bitmap in a 100x100 view gives scale 1.0 and mode 1, so i2 = -50 and the rect
		// grows to 200 wide.
		case CENTER_CROP:
		{
			float f3;
			if ((float) k / i > (float) m / j)
			{
				f3 = (float) k / i;
				localAnimationRect.scaleMode = 0;
			}
			else
			{
				f3 = (float) m / j;
				localAnimationRect.scaleMode = 1;
			}
			int i1 = (int)(j * f3);
			int i2 = (k - (int)(f3 * i)) / 2;
			int i3 = (m - i1) / 2;
			localRect.set(localRect.left + i2, localRect.top + i3, localRect.right - i2, localRect.bottom - i3);
			break;
		}
		// Modes 2 and 3 mean the whole bitmap fits inside the view. Example: a 200x100 bitmap in a
		// 100x100 view gives scale 0.5 and mode 3, so i3 = 25 and the rect shrinks to 100x50.
		case FIT_CENTER:
		{
			float f4;
			if ((float) k / i > (float) m / j)
			{
				f4 = (float) m / j;
				localAnimationRect.scaleMode = 2;
			}
			else
			{
				f4 = (float) k / i;
				localAnimationRect.scaleMode = 3;
			}
			int i1 = (int)(j * f4);
			int i2 = (k - (int)(f4 * i)) / 2;
			int i3 = (m - i1) / 2;
			localRect.set(localRect.left + i2, localRect.top + i3, localRect.right - i2, localRect.bottom - i3);
			break;
		}
		default:
			break;
		}
		
		localAnimationRect.displayRect = localRect;
		return localAnimationRect;
	}
	
	public static float computeTopOffset(AnimationRect paramAnimationRect, Rect paramRect)
	{
		Rect localRect1 = paramAnimationRect.displayRect;
		float f3;
		if ((float) paramRect.width() / paramRect.height() > (float) localRect1.width() / localRect1.height())
			f3 = (float) localRect1.height() / paramRect.height();
		else
			f3 = (float) localRect1.width() / paramRect.width();
		int i = (int) (f3 * paramRect.height());
		float f1 = (i - (float) Math.abs(paramAnimationRect.displayRect.height() - i) / i * i - paramAnimationRect.viewHeight) / 2.0F;
		// A partly clipped view adds the distance clipped off the top.
		if ((!paramAnimationRect.fullyVisible) && (!paramAnimationRect.notVisible))
			f1 += Math.abs(paramAnimationRect.visibleRect.top - paramAnimationRect.screenRect.top);
		return f1 / i;
	}
	
	/**
	 * Same as computeLeftOffset, measured from the right edge, plus the width difference m.
	 */
	public static float computeRightOffset(AnimationRect paramAnimationRect, Rect paramRect)
	{
		Rect localRect1 = paramAnimationRect.displayRect;
		float f6;
		if ((float) paramRect.width() / paramRect.height() > (float) localRect1.width() / localRect1.height())
			f6 = (float) localRect1.height() / paramRect.height();
		else
			f6 = (float) localRect1.width() / paramRect.width();
		int i = (int) (f6 * paramRect.width());
		int m = Math.abs(paramAnimationRect.displayRect.width() - i);
		float f5 = (i - (float) m / i * i - paramAnimationRect.viewWidth) / 2.0F;
		if ((!paramAnimationRect.fullyVisible) && (!paramAnimationRect.notVisible))
			f5 += Math.abs(paramAnimationRect.visibleRect.right - paramAnimationRect.screenRect.right);
		return (f5 + m) / i;
	}
	
	/**
	 * Same as computeTopOffset, measured from the bottom edge, plus the height difference k.
	 */
	public static float computeBottomOffset(AnimationRect paramAnimationRect, Rect paramRect)
	{
		Rect localRect1 = paramAnimationRect.displayRect;
		float f6;
		if ((float) paramRect.width() / paramRect.height() > (float) localRect1.width() / localRect1.height())
			f6 = (float) localRect1.height() / paramRect.height();
		else
			f6 = (float) localRect1.width() / paramRect.width();
		int i = (int) (f6 * paramRect.height());
		int k = Math.abs(paramAnimationRect.displayRect.height() - i);
		float f5 = (i - (float) k / i * i - paramAnimationRect.viewHeight) / 2.0F;
		if ((!paramAnimationRect.fullyVisible) && (!paramAnimationRect.notVisible))
			f5 += Math.abs(paramAnimationRect.visibleRect.bottom - paramAnimationRect.screenRect.bottom);
		return (f5 + k) / i;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel paramParcel, int paramInt)
	{
		// The write order must match the read order in AnimationRectCreator field for field.
		// Adding a field means changing both.
		paramParcel.writeParcelable(this.displayRect, paramInt);
		paramParcel.writeParcelable(this.screenRect, paramInt);
		paramParcel.writeParcelable(this.visibleRect, paramInt);
		paramParcel.writeInt(this.scaleMode);
		paramParcel.writeBooleanArray(new boolean[]
				{ this.fullyVisible });
		paramParcel.writeBooleanArray(new boolean[]
				{ this.notVisible });
		paramParcel.writeBooleanArray(new boolean[]
				{ this.fromView });
		paramParcel.writeFloat(this.aspectRatio);
		paramParcel.writeInt(this.bitmapWidth);
		paramParcel.writeInt(this.bitmapHeight);
		paramParcel.writeInt(this.viewWidth);
		paramParcel.writeInt(this.viewHeight);
		paramParcel.writeFloat(this.translationX);
		paramParcel.writeFloat(this.translationY);
		paramParcel.writeFloat(this.scaleX);
		paramParcel.writeFloat(this.scaleY);
	}
}
