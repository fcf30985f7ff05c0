/*
 * Adds nothing to HttpPostTask2: the constructor passes the url, the params and the request code
 * straight through to it.
 */
package com.zennotor.wolonge.task;

import com.zennotor.wolonge.async.HttpPostTask2;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts a form (MainActivity's off-work time, feed_type appCompanyTime) the way HttpPostTask2
 * does, and hands the parsed answer to the ResultCallback2 set on it.
 */
public class SubmitTask extends HttpPostTask2
{
	public SubmitTask(String url, List<? extends NameValuePair> params, int requestCode)
	{
		super(url, params, requestCode);
	}
}
