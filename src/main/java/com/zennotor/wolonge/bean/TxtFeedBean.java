/*
 * Text feed of type appTxt: submit posts only the pairs FeedBaseBean.buildParams makes, through an
 * HttpPostTask2 that reports to the callback given at construction.
 */
package com.zennotor.wolonge.bean;

import java.util.List;

import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.async.HttpPostTask2;

public final class TxtFeedBean extends FeedBaseBean {
	private ResultCallback2 callback;

    public TxtFeedBean (ResultCallback2 resultCallback2){
		super();
        this.callback = resultCallback2;
        setFeedType("appTxt");
	}

	@Override
	public final void submit() {
        List params = super.buildParams();
        HttpPostTask2 httpPostTask = new HttpPostTask2("http://feed.feed-app.example/feed/submit", params, 17);
        httpPostTask.setCallback(this.callback);
        httpPostTask.execute();

	}
}
