/*
 * Decodes, scales, orients and uploads one local image for the UploadService flow, then continues
 * a one-at-a-time chain over the bean's imagePaths. uploadImage runs off the main thread: it
 * decodes the file, scales it with the service's screen size, applies AppUtils.correctOrientation,
 * compresses to JPEG and posts a multipart body with the login cookie. onPostExecute appends the
 * returned name to uploadedImgNames and starts either the next ImageUploadTask or, after the last
 * image, a FeedSubmitTask. The bean is shared by every task in the chain, and each step reads the
 * count the previous one left.
 */
package com.zennotor.wolonge.service;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.AsyncTask;
import android.os.Environment;

import com.zennotor.wolonge.Util.AppUtils;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

final class ImageUploadTask extends AsyncTask {
	/**
	 * May be null, in which case nothing is uploaded and the task yields null.
	 */
	private String path;
	private UploadBaseBean bean;
	
	final UploadService service;
	
	public ImageUploadTask(UploadService service,String path,final UploadBaseBean bean) {
		super();
		this.service = service;
		this.path = path;
		this.bean = bean; 
	}

	/**
	 * Returns null when path is null, the file does not decode, or the request fails; otherwise it
	 * returns the parsed reply.
	 */
	private Object uploadImage() {
		Object resultBean = null;


		Options opts = new Options();
		// Lets the platform reclaim the decoded pixels under memory pressure.
		opts.inPurgeable = true;

		try {
			// hidden option, set by reflection where the platform has it
			Options.class.getField("inNativeAlloc").setBoolean(opts, true);


		} catch (IllegalArgumentException e) {
			// Any reflection failure is only logged, and decoding continues without the option.
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		Bitmap bitmap = null;
		if (path != null)
			bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null)
			return resultBean;
 
		Bitmap scaled = AppUtils.scaleBitmap(bitmap, 1024, service.screenSize[0], service.screenSize[1]);
		// The decoded original is recycled once the scaled copy exists, releasing its pixels
		// before the orientation step.
		bitmap.recycle();
		
		bitmap = AppUtils.correctOrientation(path, scaled);
	 

		HttpPost request = new HttpPost(AppConfig.url("https://www.app.example/uploadapi.php"));

		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 15 * 1000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 30 * 1000);
		request.setHeader("service", "android");
		request.setHeader("X-REQUESTED-WITH", "XMLHttpRequest");
		request.setHeader("VM", AppConfig.version);

		MultipartEntity entity = new MultipartEntity();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();   
		// Compresses the scaled and oriented bitmap, not the original, at quality 100.
		bitmap.compress(CompressFormat.JPEG, 100, baos);   
		// The part's file name is a fixed external-storage path used only as a label; the bytes
		// come from baos.
		entity.addPart("feedsubmitimg", new ByteArrayBody(
				baos.toByteArray(),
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

			// Parser type 16, the same value ChangeImageUploadTask uses for its upload reply.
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
		return uploadImage();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// A null result stops here: no name is recorded and no further upload or submit starts.
		if (result != null) {
			// keep only the file name of the uploaded image
			String pio = result.toString();
			// E.g. "a/b/c.jpg" keeps "c.jpg"; a text with no '/' is kept whole, since lastIndexOf
			// returns -1.
			pio = pio.substring(pio.lastIndexOf("/")+1);
			bean.getUploadedImgNames().add(pio); 
			
			// The feed is submitted once, when the uploadedImgNames count reaches the imagePaths
			// count. A null result at any step stops the chain with nothing submitted.
			if(bean.getUploadedImgNames().size() >= bean.getImagePaths().size()){
				new FeedSubmitTask(service, "https://feed.app.example/feed/submit", bean, 24).execute();
			}else{
				// The uploadedImgNames count doubles as the next index: after two of three uploads,
				// get(2) is the third path.
				String nextPath = (String) bean.getImagePaths().get(bean.getUploadedImgNames().size());
				new ImageUploadTask(service, nextPath, bean).execute();
			}
		}
	}
 

}
