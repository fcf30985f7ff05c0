/*
 * Submits a finished feed for the UploadService flow as a URL-encoded POST and announces the
 * parsed message by broadcast. The form pairs come from UploadService.buildParams when the task is
 * built. submitFeed runs off the main thread with a 15 s connect limit, a 30 s read limit and the
 * saved login token as a cookie. It returns the message that ResponseParser makes from the body
 * for the given type. ImageUploadTask starts this task after the last image, and onPostExecute
 * reports success to the app.
 */
package com.zennotor.wolonge.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.UploadBaseBean;
import com.zennotor.wolonge.info.AppConfig;
import com.zennotor.wolonge.net.ResponseParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

final class FeedSubmitTask extends AsyncTask {

	/**
	 * Supplies the "pre_user_info" preferences and sends the finish broadcast.
	 */
	final UploadService service;
	
	private String url;
	private List<NameValuePair> params;
	/**
	 * Passed as is to ResponseParser.parseResponse; ImageUploadTask uses 24.
	 */
	private int type;
	private UploadBaseBean bean;

	public FeedSubmitTask(UploadService service,String url,final UploadBaseBean bean, int type) {
		super();
		this.service = service;
		this.url = url;
		this.bean = bean;
		this.type = type;
		this.bean = bean;
		// Form pairs are computed here, once, before the background step runs.
		this.params = UploadService.buildParams(bean);
	}

	/**
	 * Yields null when the encoding, the request or the read fails, and also when parsing throws.
	 */
	private MessageBean submitFeed() {

		HttpPost request = new HttpPost(AppConfig.url(url));

		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 15 * 1000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 30 * 1000);
		request.setHeader("service", "android");
		request.setHeader("X-REQUESTED-WITH", "XMLHttpRequest");
		request.setHeader("VM", AppConfig.version);


		  UrlEncodedFormEntity entity;
		try {
			 
			SharedPreferences userinfo = service.getSharedPreferences(
					"pre_user_info", 0);
			String cookieString = userinfo.getString("loginToken",
					null);
			// The token is URL-encoded before it becomes "logintoken=<value>", so separators in it
			// stay inside the one cookie.
			if (cookieString != null) {
				cookieString = URLEncoder.encode(cookieString, "UTF-8");

				cookieString = "logintoken=" + cookieString;
				request.setHeader("cookie", cookieString);
			}
			  
			// UTF-8 form encoding, matching the cookie's encoding.
			entity = new UrlEncodedFormEntity(params, "UTF-8");

			request.setEntity(entity);
			

			HttpResponse r = client.execute(request);

			final String result = EntityUtils.toString(r.getEntity());

			 MessageBean feedDetailBean = null;
			 
			 try {
				 feedDetailBean = (MessageBean) ResponseParser.parseResponse(type, result);
			} catch (Exception e) { 
				// an unparsable response yields null
			}


			return feedDetailBean;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	} 

	@Override
	protected final Object doInBackground(Object[] params) {
		return submitFeed();
	}

	@Override
	protected final void onPostExecute(Object result ) {

		// The background step returns only a MessageBean or null, so this cast matches.
		MessageBean resultBean = (MessageBean) result;
		
		super.onPostExecute(resultBean);

		// Listeners of "com.zennotor.bfeed.finish" are told only on success.
		if (resultBean != null) { 
			Intent mIntent = new Intent("com.zennotor.bfeed.finish");
			// The id is the addTime value with a leading "-", e.g. "x" gives "-x"; the same
			// value becomes the message addTime.
			mIntent.putExtra("id", "-"+bean.getAddTime());
			resultBean.setAddTime(bean.getAddTime());
			mIntent.putExtra("new_feed", resultBean);
			// The broadcast goes through the service context.
			service.sendBroadcast(mIntent);
		}
	}



}
