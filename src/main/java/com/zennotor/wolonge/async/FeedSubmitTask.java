/*
 * Posts form parameters to a feed endpoint on a background thread. If the response parses to a
 * non-null result, it sets post_id_complete in both preference stores. The constructor takes a
 * snapshot of the login token. doInBackground runs doRequest, which builds and sends the POST and
 * hands the body to ResponseParser. onPostExecute then writes the flags on the UI thread. A null
 * result, from empty params or from any I/O or encoding error, leaves both flags untouched.
 */
package com.zennotor.wolonge.async;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zennotor.wolonge.info.AppConfig;
import com.zennotor.wolonge.net.ResponseParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/** 提交发帖参数,成功后在两个SharedPreferences里标记post_id_complete */
public final class FeedSubmitTask extends AsyncTask
{
	private String url;
	private List params;
	private String token;
	private SharedPreferences postPrefs;
	private SharedPreferences prefs;

	/** 初始化发帖信息
	 * @param prefs 登录token从这里读取 */
	public FeedSubmitTask(String url, List params, SharedPreferences postPrefs,
			SharedPreferences prefs)
	{
		this.url = url;
		this.params = params;
		this.postPrefs = postPrefs;
		this.prefs = prefs;
		// The token is read once here, so a token saved after construction is not sent; null means
		// the request carries no cookie.
		token = prefs.getString("loginToken", null);
	}


	private Object doRequest()
	{
		HttpPost postMethod = new HttpPost(AppConfig.url(url));
		HttpClient hc = new DefaultHttpClient();
		// The connect timeout is 15000 ms and the read timeout 30000 ms; a timeout surfaces as an
		// IOException below and the task yields null.
		hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		hc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		postMethod.setHeader("service", "android");
		postMethod.setHeader("X-REQUESTED-WITH", "XMLHttpRequest");
		postMethod.setHeader("VM", AppConfig.version);

		// Null or empty params skip the request entirely, and the task returns null.
		if (params != null && params.size() > 0)
		{
			try
			{
				HttpEntity entity;
				if (token!=null)
				{
					token = URLEncoder.encode(token, "UTF-8");
					// The token is URL-encoded before it goes into the cookie header, so
					// characters such as '=' or ';' cannot split the logintoken value.
					postMethod.setHeader("cookie", "logintoken=" + token);
				}
				
				entity = new UrlEncodedFormEntity(params, "UTF-8");
				postMethod.setEntity(entity);
				HttpResponse response = hc.execute(postMethod);
				String rStr = EntityUtils.toString(response.getEntity());
				new StringBuilder().append(url).append("\n").append(rStr);
				// The parser's result is returned as-is; whether it is null decides whether
				// onPostExecute marks the post complete.
				return ResponseParser.parseResponse(1, rStr);

			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			} catch (ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return null;

	}


	@Override
	protected final Object doInBackground(Object[] params)
	{

		return doRequest();
	}


	@Override
	protected final void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		// Only a non-null parse result counts as success; commit writes each store synchronously
		// on the UI thread.
		if (result != null)
		{
			// 将上传完毕的标志写到两个地方本地缓存里和prefs里
			postPrefs.edit().putBoolean("post_id_complete", true).commit();
			prefs.edit().putBoolean("post_id_complete", true).commit();
		}
	}


}
