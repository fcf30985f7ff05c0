/*
 * Works in two steps on DownloadType. load hands the path to an executor; doInBackground fetches
 * the bytes of a remote path, or reads a local file directly. It reads only the bounds first to
 * choose a sample size, then decodes and crops. onPostExecute, back on the creating thread, sets
 * the bitmap and calls the listener.
 */
package com.zennotor.wolonge.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import com.zennotor.wolonge.info.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * Loads one picture, a local file path or an http(s) URL, off the main thread, scaled and cut to a
 * square of about sizePx, and shows it in the ImageView; then tells the ProgressListener, if one is
 * set, also when the picture could not be read.
 */
public final class AsyncImageLoader extends DownloadType
{
	private final ImageView imageView;
	/**
	 * Target edge in pixels. A value of 0 or less decodes the full image without sampling or
	 * cropping.
	 */
	private final int sizePx;
	private ProgressListener callback;

	public AsyncImageLoader(Context context, ImageView imageView, int sizePx)
	{
		this.imageView = imageView;
		this.sizePx = sizePx;
	}

	/** Starts loading paths[0] on the given executor (DownloadType.IMAGE). */
	public final void load(Executor executor, String[] paths)
	{
		// The cast makes the array itself the varargs array, so params[0] is the first path.
		executeOnExecutor(executor, (Object[]) paths);
	}

	public final void setCallback(ProgressListener callback)
	{
		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		try
		{
			String path = (String) params[0];
			byte[] data = null;
			// Remote images are downloaded fully into memory so the same bytes can be decoded
			// twice; local paths are read from the file on each decode.
			if (path.startsWith("http://") || path.startsWith("https://"))
				data = download(AppConfig.url(path));

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(path, data, options);
			// An unreadable or non-image source reports no size, and the null result leaves the
			// ImageView unchanged.
			if (options.outWidth <= 0 || options.outHeight <= 0)
				return null;

			// The largest power of two that keeps the shorter side at sizePx or more.
			int shorter = Math.min(options.outWidth, options.outHeight);
			int sample = 1;
			// With a 1200x800 image and sizePx 200, the shorter side is 800: 800/2=400 gives
			// sample 2, 800/4=200 gives 4, and 800/8=100 stops, so sample 4 decodes 300x200.
			while (sizePx > 0 && shorter / (sample * 2) >= sizePx)
				sample *= 2;
			// The same options are reused; only these two fields change for the real decode.
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			Bitmap bitmap = decode(path, data, options);
			if (bitmap == null || sizePx <= 0)
				return bitmap;
			// Scales and centre-crops to a sizePx square. The recycle flag frees the sampled
			// bitmap once the thumbnail is a separate bitmap.
			return ThumbnailUtils.extractThumbnail(bitmap, sizePx, sizePx,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		catch (Exception e)
		{
			// Any failure, network or decode, ends as null, so onPostExecute still runs and the
			// listener still gets onFinish.
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options)
	{
		if (data != null)
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		return BitmapFactory.decodeFile(path, options);
	}

	private static byte[] download(String url) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Allows 15 s to connect and 30 s between reads. A timeout throws, which ends in the null
		// result above.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		try
		{
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			return out.toByteArray();
		}
		finally
		{
			connection.disconnect();
		}
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// A failed load leaves whatever the view showed before.
		if (result != null)
			imageView.setImageBitmap((Bitmap) result);
		// The listener is told whether or not a bitmap arrived.
		if (callback != null)
			callback.onFinish();
	}
}
