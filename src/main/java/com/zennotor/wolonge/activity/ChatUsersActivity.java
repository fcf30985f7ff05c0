/*
 * Sets up a list screen for message threads. onCreate loads the user_manage layout, posts a
 * request to the message box endpoint with request code 14 and this activity as callback, and
 * turns on left-edge swipe-back.
 */
package com.zennotor.wolonge.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.listener.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.message.BasicNameValuePair;

public class ChatUsersActivity extends SwipeBackActivity implements ResultCallback {
    private ListView userList;
    private SwipeBackLayout swipeBackLayout;

    /**
     * Replies of every request code are dropped here; nothing is passed on to userList.
     */
    @Override
    public final void onObject(int requestCode, Object data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.user_manage);

        userList = (ListView) findViewById(R.id.user_list);

        List<BasicNameValuePair> enrollParameters = new ArrayList<BasicNameValuePair>();
        // "start" is sent as the fixed value 10.
        enrollParameters.add(new BasicNameValuePair("start", "10"));

        HttpPostTask athletePhotoTask = new
                HttpPostTask("http://xiabanla.wolonge.com/msg/myMsgBox",
                enrollParameters, 14);
        athletePhotoTask.setCallback(this);
        athletePhotoTask.execute();

        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

    }
}
