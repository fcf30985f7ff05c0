/*
 * Posts one image's JPEG bytes as a multipart part named "feedsubmitimg" and adds the server's
 * answer to the shared UploadBaseBean. ImageLoadedUploadListener creates each task with the
 * compressed stream, and doUpload sends it off the main thread with the saved login token as a
 * cookie. ResponseParser turns the reply into an object whose text after the last '/' is kept as
 * the uploaded image name. onPostExecute runs on the main thread, so the bean's name list grows
 * there, one image per task.
 */
package com.zennotor.wolonge.service;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.zennotor.wolonge.bean.UploadBaseBean;
import com.zennotor.wolonge.info.AppConfig;
import com.zennotor.wolonge.net.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Uploads one image's JPEG bytes. It then either submits the feed once every image has an
 * uploaded image name, or asks the service for the next image.
 */
final class ChangeImageUploadTask extends AsyncTask {
	private String path;
	private UploadBaseBean bean;
	
	/**
	 * JPEG bytes produced by the listener; read by toByteArray when the multipart body is built.
	 */
	private ByteArrayOutputStream data;

	final UploadChangeService service;
	
	public ChangeImageUploadTask(UploadChangeService service,String path,final UploadBaseBean bean,final ByteArrayOutputStream baos) {
		super();
		this.service = service;
		this.path = path;
		this.bean = bean;   
		this.data = baos;
	}

	/**
	 * Returns the parsed reply, or null when encoding, protocol or I/O fails.
	 */
	private Object doUpload() {
		Object resultBean = null;

		HttpPost request = new HttpPost(AppConfig.url("https://www.app.example/uploadapi.php"));

		HttpClient client = new DefaultHttpClient();

		// Per-request limits of 15 s to connect and 15 s socket timeout, attached to the request
		// with setParams.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
		HttpConnectionParams.setSoTimeout(httpParameters, 15000);
		// Client-wide limits of 5 s to connect and 10 s read.
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 5 * 1000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 10 * 1000);

		request.setParams(httpParameters);
		request.setHeader("service", "android");
		request.setHeader("X-REQUESTED-WITH", "XMLHttpRequest");
		request.setHeader("VM", AppConfig.version);

		MultipartEntity entity = new MultipartEntity();

		// The part's file name is a fixed external-storage path used only as a label; the body
		// comes from data, and no file is read.
		entity.addPart("feedsubmitimg", new ByteArrayBody(
				data.toByteArray(),
		new File(Environment
				.getExternalStorageDirectory(), "/xbl/avatar.jpg")
				.getPath()));

		request.setEntity(entity);

		try {
			SharedPreferences userinfo = service.getSharedPreferences(
					"pre_user_info", 0);
			String cookieString = userinfo.getString("loginToken",
					null);
			if (cookieString != null) {
				cookieString = URLEncoder.encode(cookieString, "UTF-8");

				cookieString = "logintoken=" + cookieString;
				request.setHeader("cookie", cookieString);
			}

			HttpResponse r = client.execute(request);

			final String result = EntityUtils.toString(r.getEntity());

			// Parser type 16 is the same value the other image upload task passes.
			resultBean = ResponseParser.parseResponse(16, result);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return resultBean;

	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return doUpload();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// A null result ends the chain: no name is added and neither the next upload nor the
		// submit starts.
		if (result != null) {
			// keep only the file name of the uploaded image
			String pio = result.toString();
			// E.g. a result text "a/b/c.jpg" keeps "c.jpg"; with no '/', lastIndexOf gives -1 and
			// the whole text is kept.
			pio = pio.substring(pio.lastIndexOf("/")+1);
			bean.getUploadedImgNames().add(pio); 
			
			// Uploaded image names are appended in upload order, so their count tracks progress;
			// reaching the image count means every image is uploaded.
			if(bean.getUploadedImgNames().size() >= bean.getImagePaths().size()){
				// The submit task builds its form from this same bean, so it sees every name
				// appended so far.
				new ChangeFeedSubmitTask(service, "https://feed.app.example/feed/submit", bean, 24).execute();
			}else{ 
				// Hands the bean, now holding one more uploaded name, back to service.uploadImage
				// to continue the chain.
				service.uploadImage(bean);
			}
		}
	}
 

}
