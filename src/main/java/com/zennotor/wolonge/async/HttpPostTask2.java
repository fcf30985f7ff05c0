/*
 * Builds and sends form POSTs. setHeaders adds the fixed headers and the login cookie; post
 * encodes the form and calls execute, which sends the request and reads the body. HttpPostTask and
 * ImageUploadTask call these static methods directly. The task itself passes the body to
 * ResponseParser and reports to a ResultCallback2 on the main thread.
 */
package com.zennotor.wolonge.async;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.info.AppConfig;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.net.ResponseParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * Posts a form to the server and hands what ResponseParser makes of the answer for the request
 * code to a ResultCallback2 (null when the request or the parse fails).
 */
public class HttpPostTask2 extends AsyncTask<Void, Void, Object>
{
	private String url;
	private List<? extends NameValuePair> params;
	private int requestCode;
	/**
	 * Optional; when it is null the result is dropped.
	 */
	private ResultCallback2 callback;

	/** @param params the form fields, may be null for an empty body */
	public HttpPostTask2(String url, List<? extends NameValuePair> params, int requestCode)
	{
		this.url = url;
		this.params = params;
		this.requestCode = requestCode;
	}

	public void setCallback(ResultCallback2 callback)
	{
		this.callback = callback;
	}

	/** Sets the headers every request carries: client, VM and the login token cookie. */
	static void setHeaders(HttpPost request) throws IOException
	{
		request.setHeader("service", "android");
		request.setHeader("X-REQUESTED-WITH", "XMLHttpRequest");
		request.setHeader("VM", AppConfig.version);
		AfterworkApplication app = AfterworkApplication.getInstance();
		// Without the application instance the request goes out without the cookie.
		if (app != null)
		{
			// Mode 0 keeps the file private to the app. The token is read on every request, so a
			// new login takes effect on the next call.
			SharedPreferences userinfo = app.getSharedPreferences("pre_user_info", 0);
			String token = userinfo.getString("loginToken", null);
			if (token != null)
				request.setHeader("cookie", "logintoken=" + URLEncoder.encode(token, "UTF-8"));
		}
	}

	/** Runs the request, allowing 15 s to connect and 30 s of waiting for data; null on failure. */
	static String execute(HttpPost request)
	{
		// A new client is made for each request, so no connections or cookies are kept between
		// calls; the timeouts are in milliseconds.
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		try
		{
			HttpResponse response = client.execute(request);
			// The HTTP status is not checked: an error page's body is returned like any other and
			// left to the JSON parsing.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** POSTs the url-encoded form (nothing when params is null) and returns the body, or null. */
	static String post(String url, List<? extends NameValuePair> params)
	{
		HttpPost request = new HttpPost(AppConfig.url(url));
		try
		{
			// A header or form encoding failure returns null before any network use.
			setHeaders(request);
			if (params != null)
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		return execute(request);
	}

	@Override
	protected Object doInBackground(Void... voids)
	{
		String body = post(url, params);
		// A null body skips ResponseParser, so the callback gets null.
		return body == null ? null : ResponseParser.parseResponse(requestCode, body);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		if (callback != null)
			callback.onUploadResult(requestCode, result);
	}
}
