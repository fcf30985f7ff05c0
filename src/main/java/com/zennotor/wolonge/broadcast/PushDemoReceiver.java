/*
 * Handles push SDK broadcasts, branching on their int "action" extra. A payload is acknowledged
 * through PushManager, parsed as JSON and passed as title, content and touchuan extras to
 * GetuiNotificationService. A new client id is posted with a FeedSubmitTask when the stored ids
 * and the post_id_complete flag call for it, then saved to both preference files.
 */
package com.zennotor.wolonge.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zennotor.wolonge.async.FeedSubmitTask;
import com.zennotor.wolonge.service.GetuiNotificationService;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PushDemoReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{

		Bundle bundle = intent.getExtras();

		switch (intent.getIntExtra("action", 0))
		{

		// message payload received
		case 10001:

			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			if (payload != null)
			{
				// Uses the platform default charset; a missing t, c or h key throws into the
				// catch, so no service starts.
				String data = new String(payload);
				try
				{
					JSONObject json = new JSONObject(data);
					String title = json.getString("t");
					String content = json.getString("c");
					String touchuan = json.getString("h");
					Intent pintent = new Intent(context, GetuiNotificationService.class);
					pintent.putExtra("title", title);
					pintent.putExtra("content", content);
					pintent.putExtra("touchuan", touchuan);
					context.startService(pintent);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			break;

		// client id received
		case 10002:

			String cid = intent.getStringExtra("clientid");
			SharedPreferences preference2 = context.getSharedPreferences("register_user_info", Context.MODE_PRIVATE);
			SharedPreferences preference4 = context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
			String ss_cid = preference2.getString("clientid", "");
			String ss_cid4 = preference4.getString("clientid", "");
			boolean post_id_complete = preference4.getBoolean("post_id_complete", false);
			// Posts when either stored id is "noClientId", when a non-empty stored id differs, or
			// when the id is unchanged but post_id_complete is false. Example: stored "" and new
			// "abc" fails every clause, so the first id is only saved.
			if ("noClientId".equals(ss_cid) || "noClientId".equals(ss_cid4) || (!ss_cid.equals(cid) && !"".equals(ss_cid)) || (ss_cid.equals(cid) && !post_id_complete))
			{
				List<BasicNameValuePair> nameValuePairs2 = new ArrayList<BasicNameValuePair>();
				String uid2 = preference2.getString("uid", null);
				if (uid2 != null)
				{
					nameValuePairs2.add(new BasicNameValuePair("uid", uid2));
					nameValuePairs2.add(new BasicNameValuePair("clientId", cid));
					FeedSubmitTask task = new FeedSubmitTask("http://xiabanla.wolonge.com/user/flushClientid", nameValuePairs2, preference4, preference2);
					task.execute();
				}

			}
			// Saved whether or not a post was made, so the next broadcast compares against this
			// id.
			preference2.edit().putString("clientid", cid).commit();
			preference4.edit().putString("clientid", cid).commit();
			break;
		default:
			break;
		}
	}


}
