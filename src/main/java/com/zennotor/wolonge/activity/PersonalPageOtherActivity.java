/*
 * Hosts one UserProfileFragment under the tag "profile" and forwards to it: activity results for
 * request 1, and the two buttons of its dialog through OnPositionListener, whose position argument
 * is not read. A CacheUpdateReceiver registered in onCreate and unregistered in onDestroy listens
 * for cache updates while the page exists.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.dialog.OnPositionListener;
import com.zennotor.wolonge.fragment.UserProfileFragment;

/**
 * Another user's page: UserProfileFragment for the "uid" extra under a title bar that shows the
 * user's name (the fragment sets it through countText). It also answers the fragment's dialog
 * (request 44: add friend or just peep) and the friend request it starts (request 1).
 */
public class PersonalPageOtherActivity extends FragmentActivity implements View.OnClickListener,
		OnPositionListener {

	/**
	 * Public so the fragment can write the user's name into the title bar.
	 */
	public TextView countText;
	public UserProfileFragment profileFragment;
	private CacheUpdateReceiver cacheReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_page_other);
		countText = (TextView) findViewById(R.id.personal_other_name);
		findViewById(R.id.personal_other_back).setOnClickListener(this);

		// After recreation the fragment manager has already restored the fragment, and looking it
		// up by tag avoids adding a second copy.
		profileFragment = (UserProfileFragment) getSupportFragmentManager().findFragmentByTag(
				"profile");
		if (profileFragment == null) {
			// A missing uid extra is passed on as null.
			profileFragment = UserProfileFragment.newInstance(getIntent().getStringExtra("uid"));
			getSupportFragmentManager().beginTransaction()
					.add(R.id.personal_other_content, profileFragment, "profile").commit();
		}

		cacheReceiver = new CacheUpdateReceiver(this);
		registerReceiver(cacheReceiver, new IntentFilter("com.zennotor.update.cache"));
	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in onCreate; without it the receiver would leak along with
		// this activity.
		unregisterReceiver(cacheReceiver);
		super.onDestroy();
	}

	/**
	 * Request 1 is the friend request sent from CheckActivity; only RESULT_OK means it went out.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// Any result code other than RESULT_OK, a cancel included, is reported as false.
			profileFragment.onFriendRequestResult(resultCode == RESULT_OK);
		}
	}

	/** "加好友" in the peep dialog. */
	@Override
	public void onPositionChanged(int position) {
		profileFragment.openCheckActivity();
	}

	/** "知道了" in the peep dialog: peep without asking to be friends. */
	@Override
	public void onPositionRemoved(int position) {
		profileFragment.requestPeep();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.personal_other_back) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
