/*
 * Runs one image upload off the main thread. It reuses HttpPostTask2's headers and request
 * execution, so the login cookie and timeouts match the form posts. ResponseParser then reads the
 * answer by request code, and the result goes to a ResultCallback2 on the main thread.
 */
package com.zennotor.wolonge.async;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.os.Environment;

import com.zennotor.wolonge.info.AppConfig;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.net.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * Uploads one bitmap as a JPEG in the multipart part "feedsubmitimg" and hands what
 * ResponseParser makes of the answer for the request code (1 and 11: the image URL, 16: the
 * stored file name) to a ResultCallback2; null when the upload fails.
 */
public class ImageUploadTask extends AsyncTask<Void, Void, Object>
{
	private String url;
	private Bitmap bitmap;
	private int requestCode;
	private ResultCallback2 callback;

	public ImageUploadTask(String url, Bitmap bitmap, int requestCode)
	{
		this.url = url;
		this.bitmap = bitmap;
		this.requestCode = requestCode;
	}

	public void setCallback(ResultCallback2 callback)
	{
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Void... voids)
	{
		// With no bitmap no request is made, and the callback still gets null.
		if (bitmap == null)
			return null;
		HttpPost request = new HttpPost(AppConfig.url(url));
		try
		{
			HttpPostTask2.setHeaders(request);
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100, and the whole JPEG is held in memory before sending; the bitmap stays with
		// the caller and is not recycled here.
		bitmap.compress(CompressFormat.JPEG, 100, baos);
		// The multipart body has only this one part; no form fields go with it.
		MultipartEntity entity = new MultipartEntity();
		// The path only names the part; the bytes come from baos.
		entity.addPart("feedsubmitimg", new ByteArrayBody(baos.toByteArray(),
				new File(Environment.getExternalStorageDirectory(), "/xbl/avatar.jpg").getPath()));
		request.setEntity(entity);
		String body = HttpPostTask2.execute(request);
		return body == null ? null : ResponseParser.parseResponse(requestCode, body);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		if (callback != null)
			callback.onUploadResult(requestCode, result);
	}
}
