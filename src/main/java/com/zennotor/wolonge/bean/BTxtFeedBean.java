/*
 * Text feed of type appBTxt: submit takes the pairs FeedBaseBean.buildParams makes from the fields
 * set so far and posts them in an HttpPostTask2, which reports to the callback given at
 * construction.
 */
package com.zennotor.wolonge.bean;

import java.util.List;

import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.async.HttpPostTask2;

public final class BTxtFeedBean extends FeedBaseBean {
    private ResultCallback2 callback;

    public BTxtFeedBean (ResultCallback2 resultCallback2){
        super();
        this.callback = resultCallback2;
        setFeedType("appBTxt");
    }

    @Override
    public final void submit() {
        List params = super.buildParams();
        HttpPostTask2 httpPostTask = new HttpPostTask2("http://feed.feed-app.example/feed/submit", params, 23);
        httpPostTask.setCallback(this.callback);
        httpPostTask.execute();
    }
}
