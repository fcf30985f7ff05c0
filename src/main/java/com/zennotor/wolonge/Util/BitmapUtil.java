/*
 * Encodes a bitmap as JPEG bytes, lowering the quality step by step until the result fits a fixed
 * byte cap.
 */
package com.zennotor.wolonge.Util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * JPEG bytes of a share thumbnail, kept under the 32 KB a WeChat message thumbnail may have.
 */
public final class BitmapUtil
{
	private static final int MAX_BYTES = 32 * 1024;

	/**
	 * Compresses at falling JPEG quality until the bytes fit in 32 KB (the lowest quality tried is
	 * 10).
	 */
	public static byte[] compressBitmap(Bitmap bitmap)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Qualities tried are 100, 90, ... 10; if even quality 10 is over the cap, those bytes are
		// returned as they are.
		while (out.size() > MAX_BYTES && quality > 10)
		{
			quality -= 10;
			// The stream must be emptied first, or the new encoding would be appended after the
			// previous one.
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}
}
