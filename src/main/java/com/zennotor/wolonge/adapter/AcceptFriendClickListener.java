/*
 * Sends an accept for one friend request when its button is tapped. The request's uid and id are
 * read from the adapter's follows at the bound position and posted in the background. The adapter
 * is the callback, so FriendRequestAdapter.onObject receives the result and the position, and
 * closes the progress dialog opened here.
 */
package com.zennotor.wolonge.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.PhotoItem;
import com.zennotor.wolonge.async.HttpPostTask;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

final class AcceptFriendClickListener implements android.view.View.OnClickListener {
	private FriendRequestAdapter adapter;
	private int position;

	public void onClick(View view) {
        // The item is read at click time, using the position captured when the row was bound.
        PhotoItem photoitem = (PhotoItem)adapter.follows.get(position);
        final List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("passFollowUid", photoitem.getUid()));
        pairs.add(new BasicNameValuePair("id", photoitem.getId()));
        HttpPostTask httppostask1 = new HttpPostTask("http://server.example/follow/passFollow", pairs, 29);
        httppostask1.setCallback(adapter);
        // the position comes back with the result so the adapter can update that row
        httppostask1.setPosition(position);
        httppostask1.execute(new Void[0]);
        // The "pass_follow" tag must match the one that FriendRequestAdapter.onObject uses to
        // dismiss this dialog.
        AppUtils.showProgressDialog(((FragmentActivity)adapter.context), "\u6B63\u5728\u53D1\u9001\u8BF7\u6C42", "pass_follow");
    }

    public AcceptFriendClickListener(FriendRequestAdapter friendrequestadapter, int i){
        adapter = friendrequestadapter;
        position = i;
    }
}
