package com.zennotor.wolonge.activity;

import android.os.AsyncTask;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.bean.PhoneContactsBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Daily upload of the phone's contacts from FriendsListTestActivity, from which the server's
 * /notice/myContactsInApp later tells which of them use the app. The contacts are read (and cached
 * in the local store) off the main thread, then posted to /notice/uploadContacts as a JSON list
 * [{name, mobile}] with the user's own mobile; the answer reaches the activity as request code 33
 * (Integer 0 = stored).
 */
final class ContactsUploadTask extends AsyncTask<Void, Void, List<NameValuePair>> {

	final FriendsListTestActivity activity;

	ContactsUploadTask(FriendsListTestActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final List<NameValuePair> doInBackground(Void... params) {
		List contacts = AppUtils.loadContacts(activity.getApplicationContext(), activity.dataManager);
		JSONArray array = new JSONArray();
		try {
			for (Object item : contacts) {
				PhoneContactsBean contact = (PhoneContactsBean) item;
				JSONObject json = new JSONObject();
				json.put("name", contact.getName());
				json.put("mobile", contact.getPhone());
				array.put(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("mobile", activity.userPrefs.getString("mobile", "")));
		pairs.add(new BasicNameValuePair("contacts", array.toString()));
		return pairs;
	}

	@Override
	protected final void onPostExecute(List<NameValuePair> pairs) {
		HttpPostTask2 task = new HttpPostTask2("http://server.example/notice/uploadContacts", pairs, 33);
		task.setCallback(activity);
		task.execute();
	}
}
