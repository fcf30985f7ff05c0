/*
 * Loads the list once in onCreate with a single request (code 34) and shows it through
 * PersonalInfoAdapter2. onObject appends the answer and sets the empty text, and a row tap opens
 * OtherPersonPageActivity for that person. Subclasses change only the title, through getTitleText.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.PersonalInfoAdapter2;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.UserBean;
import com.zennotor.wolonge.listener.ResultCallback;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The people who found a post interesting ("有意思"), newest first. Extra "uid" holds the feed id;
 * each row shows the person and when they marked it, and opens their page.
 */
public class InterestInPeopleActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResultCallback {

	/**
	 * Handed to the adapter as its backing list; onObject checks its size after appending.
	 */
	private List people = new ArrayList();
	private PersonalInfoAdapter2 adapter;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest_in_people);
		TextView titleText = (TextView) findViewById(R.id.interest_title);
		emptyText = (TextView) findViewById(R.id.interest_empty);
		ListView listView = (ListView) findViewById(R.id.interest_list);
		findViewById(R.id.interest_back).setOnClickListener(this);
		// getTitleText is overridden by InterestListActivity and is read here, before the
		// subclass's own onCreate code runs.
		titleText.setText(getTitleText());

		adapter = new PersonalInfoAdapter2(people, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String feedId = getIntent().getStringExtra("uid");
		// With no feed id the request is sent with no parameters, which is how
		// InterestListActivity asks for all of the user's posts.
		if (feedId != null) {
			params.add(new BasicNameValuePair("feed_id", feedId));
		}
		HttpPostTask task = new HttpPostTask("http://api.example/favorite/getFavUserList", params, 34);
		task.setCallback(this);
		task.execute();
	}

	String getTitleText() {
		return "觉得有意思的人";
	}

	/**
	 * Code 34 answers a List of UserBean: the person, and in getAddTime the time (epoch
	 * seconds) they marked the post.
	 */
	@Override
	public void onObject(int code, Object result) {
		// The callback is shared by request codes, and any code other than 34 is ignored.
		if (code != 34) {
			return;
		}
		// A null result stands for a failed request; the list stays as it was.
		if (result == null) {
			emptyText.setText("加载失败");
			return;
		}
		List list = (List) result;
		// The rows are appended, not replaced, so another answer would add its rows after the
		// first.
		adapter.appendItems(list);
		adapter.notifyDataSetChanged();
		// When nothing came back, the empty text stays visible and shows a message instead.
		if (people.size() > 0) {
			emptyText.setVisibility(View.GONE);
		} else {
			emptyText.setText("还没有人觉得有意思");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map directly onto the adapter, so the item is a UserBean from the answer.
		UserBean item = (UserBean) adapter.getItem(position);
		Intent intent = new Intent(this, OtherPersonPageActivity.class);
		intent.putExtra("uid", item.getPersonalInfo().getUid());
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.interest_back) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}
}
