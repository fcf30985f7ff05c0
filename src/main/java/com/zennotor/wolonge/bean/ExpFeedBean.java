/*
 * Experience feed of type appExp: submit extends the base form pairs with the place text and posts
 * them asynchronously, reporting to the caller's callback.
 */
package com.zennotor.wolonge.bean;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.async.HttpPostTask2;

public final class ExpFeedBean extends FeedBaseBean {
    private ResultCallback2 callback;

    public ExpFeedBean(ResultCallback2 resultCallback2) {
        super();
        this.callback = resultCallback2;
        setFeedType("appExp");
    }

    @Override
    public final void submit() {
        List params = super.buildParams();
        // Added after buildParams returns because that method starts a fresh list each time, and
        // getPlace is sent under the key exp.
        params.add(new BasicNameValuePair("exp", getPlace()));
        HttpPostTask2 task = new HttpPostTask2("http://feed.feed-app.example/feed/submit", params, 15);
        task.setCallback(this.callback);
        task.execute();
    }
}
