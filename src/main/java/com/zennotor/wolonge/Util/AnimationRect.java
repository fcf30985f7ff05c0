/*
 * Records where an ImageView's bitmap sits on screen, so the record can be parceled and its edges
 * compared with another rectangle. fromImageView fills in the view's screen rect, its visible part
 * and the bitmap and view sizes. For CENTER_CROP and FIT_CENTER it also stores the rect the bitmap
 * is drawn in and a scale mode. The four compute*Offset methods read that record and return one
 * edge offset as a fraction of a target rect scaled to displayRect. writeToParcel and
 * AnimationRectCreator must keep the same field order.
 */
package com.zennotor.wolonge.Util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class AnimationRect implements Parcelable
{
	/**
	 * Reads instances back in the field order that writeToParcel uses.
	 */
	public static final Parcelable.Creator CREATOR = new AnimationRectCreator();
	/**
	 * Only fromImageView or the parcel sets this rect, and each compute*Offset method needs it to
	 * be non-null.
	 */
	public Rect displayRect;
	/**
	 * The view's full bounds in screen pixels, taken from getLocationOnScreen plus the view size.
	 */
	public Rect screenRect;
	/**
	 * The part of the view that is on screen, as filled in by getGlobalVisibleRect.
	 */
	public Rect visibleRect;
	/**
	 * Stays -1 unless fromImageView picks 0 to 3 for CENTER_CROP or FIT_CENTER.
	 */
	public int scaleMode = -1;
	/**
	 * The four transform values are parceled, but nothing in this class sets them.
	 */
	public float translationX;
	public float translationY;
	public float scaleX;
	public float scaleY;
	/**
	 * If fullyVisible and notVisible are both false, the view is partly clipped, and only then do
	 * the offset methods add the clipped distance.
	 */
	public boolean fullyVisible;
	public boolean notVisible;
	public boolean fromView;
	public float aspectRatio;
	public int bitmapWidth;
	public int bitmapHeight;
	public int viewWidth;
	public int viewHeight;
	
	/**
	 * Picks the scale that fits targetRect inside displayRect, then measures the left offset in
	 * units of the scaled width scaledWidth.
	 */
	public static float computeLeftOffset(AnimationRect animationRect, Rect targetRect)
	{
		Rect bounds = animationRect.displayRect;
		float scale;
		// A target wider than displayRect is scaled by height, and any other target by width.
		// Example: a 400x200 target and a 100x100 displayRect give 2 > 1, so scale = 0.5 and
		// scaledWidth = 200.
		if ((float) targetRect.width() / targetRect.height() > (float) bounds.width() / bounds.height())
			scale = (float) bounds.height() / targetRect.height();
		else
			scale = (float) bounds.width() / targetRect.width();
		int scaledWidth = (int) (scale * targetRect.width());
		// The middle term equals the absolute width difference, up to float rounding. Continuing
		// the example with viewWidth 100: (200 - 100 - 100) / 2 = 0.
		float offset = (scaledWidth - (float) Math.abs(animationRect.displayRect.width() - scaledWidth) / scaledWidth * scaledWidth - animationRect.viewWidth) / 2.0F;
		// a partly clipped view adds the clipped distance
		if ((!animationRect.fullyVisible) && (!animationRect.notVisible))
			offset += Math.abs(animationRect.visibleRect.left - animationRect.screenRect.left);
		// This is float division, so a zero scaledWidth gives an infinite or NaN result rather
		// than an exception.
		return offset / scaledWidth;
	}
	
	/**
	 * Returns null if the drawable is not a BitmapDrawable or holds no bitmap. Otherwise it fills
	 * every field except the four transform values.
	 */
	public static AnimationRect fromImageView(ImageView imageView)
	{
		AnimationRect animationRect = new AnimationRect();
		animationRect.fromView = true;
		Drawable drawable = imageView.getDrawable();
		Bitmap bitmap;
		if ((drawable instanceof BitmapDrawable))
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		else
			bitmap = null;
		if (bitmap == null)
			return null;
		
		animationRect.viewWidth = imageView.getWidth();
		animationRect.viewHeight = imageView.getHeight();
		animationRect.aspectRatio = ((float) bitmap.getWidth() / bitmap.getHeight());
		animationRect.bitmapWidth = bitmap.getWidth();
		animationRect.bitmapHeight = bitmap.getHeight();
		animationRect.screenRect = new Rect();
		int[] location = new int[2];
		imageView.getLocationOnScreen(location);
		animationRect.screenRect.left = location[0];
		animationRect.screenRect.top = location[1];
		animationRect.screenRect.right = (animationRect.screenRect.left + imageView.getWidth());
		animationRect.screenRect.bottom = (animationRect.screenRect.top + imageView.getHeight());
		animationRect.visibleRect = new Rect();
		// getGlobalVisibleRect returns false when no part of the view is on screen.
		boolean onScreen = imageView.getGlobalVisibleRect(animationRect.visibleRect);
		boolean narrower = animationRect.visibleRect.width() < imageView.getWidth();
		boolean shorter = animationRect.visibleRect.height() < imageView.getHeight();
		animationRect.fullyVisible = onScreen && !narrower && !shorter;
		animationRect.notVisible = !onScreen;
		ImageView.ScaleType scaleType = imageView.getScaleType();
		// Starts as a copy of screenRect, so scale types other than the two cases below leave
		// displayRect equal to the view bounds.
		Rect bounds = new Rect(animationRect.screenRect);
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		int dstWidth = imageView.getWidth();
		int dstHeight = imageView.getHeight();
		switch (scaleType)
		{
		// Modes 0 and 1 mean the bitmap fills the view and overflows along one axis. Example: a
		// 200x100 bitmap in a 100x100 view gives scale 1.0 and mode 1, so insetX = -50 and the rect
		// grows to 200 wide.
		case CENTER_CROP:
		{
			float scale;
			if ((float) dstWidth / srcWidth > (float) dstHeight / srcHeight)
			{
				scale = (float) dstWidth / srcWidth;
				animationRect.scaleMode = 0;
			}
			else
			{
				scale = (float) dstHeight / srcHeight;
				animationRect.scaleMode = 1;
			}
			int scaledHeight = (int)(srcHeight * scale);
			// A negative inset pushes the rect past the view's edges, so the overflowing side of
			// the bitmap is kept.
			int insetX = (dstWidth - (int)(scale * srcWidth)) / 2;
			int insetY = (dstHeight - scaledHeight) / 2;
			bounds.set(bounds.left + insetX, bounds.top + insetY, bounds.right - insetX, bounds.bottom - insetY);
			break;
		}
		// Modes 2 and 3 mean the whole bitmap fits inside the view. Example: a 200x100 bitmap in a
		// 100x100 view gives scale 0.5 and mode 3, so insetY = 25 and the rect shrinks to 100x50.
		case FIT_CENTER:
		{
			float scale;
			if ((float) dstWidth / srcWidth > (float) dstHeight / srcHeight)
			{
				scale = (float) dstHeight / srcHeight;
				animationRect.scaleMode = 2;
			}
			else
			{
				scale = (float) dstWidth / srcWidth;
				animationRect.scaleMode = 3;
			}
			int scaledHeight = (int)(srcHeight * scale);
			int insetX = (dstWidth - (int)(scale * srcWidth)) / 2;
			int insetY = (dstHeight - scaledHeight) / 2;
			bounds.set(bounds.left + insetX, bounds.top + insetY, bounds.right - insetX, bounds.bottom - insetY);
			break;
		}
		default:
			break;
		}
		
		animationRect.displayRect = bounds;
		return animationRect;
	}
	
	public static float computeTopOffset(AnimationRect animationRect, Rect targetRect)
	{
		Rect bounds = animationRect.displayRect;
		float scale;
		if ((float) targetRect.width() / targetRect.height() > (float) bounds.width() / bounds.height())
			scale = (float) bounds.height() / targetRect.height();
		else
			scale = (float) bounds.width() / targetRect.width();
		// Uses the same scale choice as computeLeftOffset, applied to heights. Example: a 400x200
		// target in a 100x100 displayRect gives scale 0.5 and scaledHeight 100, so the difference
		// is 0, and with viewHeight 100 the offset and the result are both 0.
		int scaledHeight = (int) (scale * targetRect.height());
		float offset = (scaledHeight - (float) Math.abs(animationRect.displayRect.height() - scaledHeight) / scaledHeight * scaledHeight - animationRect.viewHeight) / 2.0F;
		if ((!animationRect.fullyVisible) && (!animationRect.notVisible))
			offset += Math.abs(animationRect.visibleRect.top - animationRect.screenRect.top);
		return offset / scaledHeight;
	}
	
	/**
	 * Same as computeLeftOffset, measured from the right edge, plus the width difference widthDiff.
	 */
	public static float computeRightOffset(AnimationRect animationRect, Rect targetRect)
	{
		Rect bounds = animationRect.displayRect;
		float scale;
		if ((float) targetRect.width() / targetRect.height() > (float) bounds.width() / bounds.height())
			scale = (float) bounds.height() / targetRect.height();
		else
			scale = (float) bounds.width() / targetRect.width();
		int scaledWidth = (int) (scale * targetRect.width());
		int widthDiff = Math.abs(animationRect.displayRect.width() - scaledWidth);
		float offset = (scaledWidth - (float) widthDiff / scaledWidth * scaledWidth - animationRect.viewWidth) / 2.0F;
		if ((!animationRect.fullyVisible) && (!animationRect.notVisible))
			offset += Math.abs(animationRect.visibleRect.right - animationRect.screenRect.right);
		// The width difference is added after halving, so without clipping this result exceeds
		// computeLeftOffset by widthDiff / scaledWidth. Example: 400x200 target, 100x100
		// displayRect, viewWidth 100 gives 100 / 200 = 0.5.
		return (offset + widthDiff) / scaledWidth;
	}
	
	/**
	 * Same as computeTopOffset, measured from the bottom edge, plus the height difference heightDiff.
	 */
	public static float computeBottomOffset(AnimationRect animationRect, Rect targetRect)
	{
		Rect bounds = animationRect.displayRect;
		float scale;
		if ((float) targetRect.width() / targetRect.height() > (float) bounds.width() / bounds.height())
			scale = (float) bounds.height() / targetRect.height();
		else
			scale = (float) bounds.width() / targetRect.width();
		int scaledHeight = (int) (scale * targetRect.height());
		int heightDiff = Math.abs(animationRect.displayRect.height() - scaledHeight);
		float offset = (scaledHeight - (float) heightDiff / scaledHeight * scaledHeight - animationRect.viewHeight) / 2.0F;
		if ((!animationRect.fullyVisible) && (!animationRect.notVisible))
			offset += Math.abs(animationRect.visibleRect.bottom - animationRect.screenRect.bottom);
		// Mirrors computeRightOffset: the height difference is added after halving. The same
		// 400x200 example gives heightDiff 0, so the result matches computeTopOffset.
		return (offset + heightDiff) / scaledHeight;
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order must match AnimationRectCreator.createFromParcel field for field, so any
		// new field has to be added to both at the same position.
		dest.writeParcelable(this.displayRect, flags);
		dest.writeParcelable(this.screenRect, flags);
		dest.writeParcelable(this.visibleRect, flags);
		dest.writeInt(this.scaleMode);
		// Each flag is written as a one-element boolean array, which the creator reads back into a
		// one-element array.
		dest.writeBooleanArray(new boolean[]
				{ this.fullyVisible });
		dest.writeBooleanArray(new boolean[]
				{ this.notVisible });
		dest.writeBooleanArray(new boolean[]
				{ this.fromView });
		dest.writeFloat(this.aspectRatio);
		dest.writeInt(this.bitmapWidth);
		dest.writeInt(this.bitmapHeight);
		dest.writeInt(this.viewWidth);
		dest.writeInt(this.viewHeight);
		dest.writeFloat(this.translationX);
		dest.writeFloat(this.translationY);
		dest.writeFloat(this.scaleX);
		dest.writeFloat(this.scaleY);
	}
}
