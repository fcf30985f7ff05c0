/*
 * Two-page picker of friends and contacts, shown in a ViewPager with one radio tab per page, that
 * returns the chosen friends to the caller. Tab clicks move the pager and onPageSelected sets the
 * tab checks, which keeps both in step. The "type" extra chooses the mode: 1 shows only the
 * contacts page, while any other value reads earlier "friends" and "contacts" maps from the intent
 * and shows their combined size out of 5. Confirm collects the fragment's selectedFriends and
 * finishes with result code 16.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.InfoPagerAdapter;
import com.zennotor.wolonge.fragment.SelectFriendsFragment;

import java.util.HashMap;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SelectFriendsActivity extends SwipeBackActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	
	/**
	 * The number shown in the "(n/5)" label; setSelectedCount is the setter that also refreshes
	 * that label.
	 */
	int								selectedCount;
	private HashMap 				contacts;
	private HashMap 				friends;
	private ViewPager				pager;
	private SwipeBackLayout			swipeBackLayout;
	private RadioButton				friendsTab;
	private RadioButton				contactsTab;
	private LinearLayout			confirmButton;
	private TextView				backButton;
	private TextView				countView;
	private int						mode;

	/**
	 * Returns the map passed in with the intent, which is null in mode 1 or when the extra is
	 * absent.
	 */
	public final HashMap getFriends() {
		return friends;
	}

	public final void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
		countView.setText("("+selectedCount+"/5)");
	}

	public final int getSelectedCount() {
		return selectedCount;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_switcher:
			finish();
			this.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.layout_confirm:
			// The selection is read from SelectFriendsFragment's shared instance, not from this
			// activity's friends or contacts fields.
			HashMap selectedFriends = SelectFriendsFragment.getInstance().selectedFriends;
			HashMap selectedContacts = new HashMap();
			// nothing selected: stay on the screen
			if(selectedFriends.size() != 0 || selectedContacts.size() != 0)
			{
				Intent data = new Intent();
				// Both maps travel as Serializable extras under result code 16.
				data.putExtra("friends", selectedFriends);
				data.putExtra("contacts", selectedContacts);
				setResult(16, data);
				finish();
			}
			break;
		case R.id.tab_friends:
			pager.setCurrentItem(0);
			break;
		case R.id.tab_contacts:
			pager.setCurrentItem(1);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		backButton 			= 	(TextView) 			findViewById(R.id.home_switcher);
		countView			=	(TextView) 			findViewById(R.id.text_friends_count);
		confirmButton		= 	(LinearLayout) 		findViewById(R.id.layout_confirm);
		friendsTab			= 	(RadioButton)		findViewById(R.id.tab_friends);
		contactsTab			= 	(RadioButton) 		findViewById(R.id.tab_contacts);
		pager 				= 	(ViewPager)			findViewById(R.id.pager_invite);
		Intent intent = this.getIntent();
		if (intent != null)
			mode = intent.getIntExtra("type", 0);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		friendsTab.setOnClickListener(this);
		contactsTab.setOnClickListener(this);
		InfoPagerAdapter pagerAdapetr = new InfoPagerAdapter(
				getSupportFragmentManager());

		pager.setAdapter(pagerAdapetr);
		friendsTab.setChecked(true);
		pager.setOnPageChangeListener(this);
		// Mode 1 hides the friends tab and the count, then opens page 1, the contacts page.
		if(mode == 1)
		{
			friendsTab.setVisibility(View.GONE);
			countView.setVisibility(View.GONE);
			pager.setCurrentItem(1);
			pager.setEnabled(false);
		}
		else
		{
			friends = (HashMap) getIntent().getSerializableExtra("friends");
			contacts = (HashMap) getIntent().getSerializableExtra("contacts");
			// A missing extra leaves the map null and size() throws; the catch skips it, so only
			// maps that are present are counted. Example: a friends map of 2 and no contacts gives
			// "(2/5)".
			try { selectedCount += friends.size(); } catch(Exception e){}; 
			try { selectedCount += contacts.size(); } catch(Exception e){};
			countView.setText("("+selectedCount+"/5)");
		}
		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 is the friends tab and any other page is the contacts tab; exactly one tab ends
		// up checked.
		if (position == 0) {
			friendsTab.setChecked(true);
			contactsTab.setChecked(false);
		} else {
			contactsTab.setChecked(true);
			friendsTab.setChecked(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
