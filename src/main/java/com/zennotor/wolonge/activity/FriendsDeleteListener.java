/*
 * Turns a swipe-menu click on the friends list into an unfollow request. For j of 0 or 2 it reads
 * the PhotoItem at row i, posts its uid and id as form pairs through an HttpPostTask, and
 * registers the activity as the callback with i as the position.
 */
package com.zennotor.wolonge.activity;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.zennotor.wolonge.View.CancelFollowListener;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.PhotoItem;

final class FriendsDeleteListener implements CancelFollowListener
{
    FriendsDeleteListener(NewFriendsActivity newfriendsactivity)
    {
        activity = newfriendsactivity;
    }

    public final void onMenuItemClick(int i, int j)
    {
        // Only j values 0 and 2 send a request; any other value goes to default and does nothing.
        switch(j)
        {
        case 0:
        case 2:
        {
            PhotoItem photoitem = (PhotoItem)activity.friendsAdapter.getItem(i);
            ArrayList arraylist = new ArrayList();
            // getUid supplies the uid to unfollow and getId the id.
            arraylist.add(new BasicNameValuePair("deleteFollowUid", photoitem.getUid()));
            arraylist.add(new BasicNameValuePair("id", photoitem.getId()));
            HttpPostTask httppostexecutor = new HttpPostTask("http://app-server.example/follow/deleteFollow", arraylist, 30);
            // The activity receives the task's callback, and setPosition carries row i with the
            // task.
            httppostexecutor.setCallback(activity);
            httppostexecutor.setPosition(i);
            httppostexecutor.execute(new Void[0]);
            break;
        }
        default:
            break;
        }
    }

    final NewFriendsActivity activity;
}
