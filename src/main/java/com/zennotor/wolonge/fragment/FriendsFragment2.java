/*
 * Shows the friend list, the unread friend-request count and the drawer button for MainActivity's
 * drawer tab. onCreateView builds the views, sets the menu icon from MainActivity.hasNewFriends,
 * reads the count from pre_notifies and starts the friends request. The answer comes back with
 * code 8 through onObject and replaces the adapter's beans. The host later calls setMenuIcon,
 * onNotifyCountChanged, loadFriends and updateFriendNote to refresh single parts, so each needs
 * the views from onCreateView. The host must be MainActivity, because getActivity() is cast to it.
 */
package com.zennotor.wolonge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.activity.MainActivity;
import com.zennotor.wolonge.activity.NewFriendsActivity;
import com.zennotor.wolonge.activity.OtherPersonPageActivity;
import com.zennotor.wolonge.adapter.GroupedPersonalInfoAdapter;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;

import java.util.ArrayList;

/**
 * The friends tab of MainActivity's drawer ("fri"): the user's friends (/follow/friends), a row
 * to the friend requests with their unread count (pre_notifies "count"), and the drawer button,
 * whose icon shows when there are new friends.
 */
public final class FriendsFragment2 extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResultCallback {

	private TextView menuButton;
	private TextView newCountText;
	private TextView emptyText;
	private GroupedPersonalInfoAdapter adapter;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_friends2, container, false);
		menuButton = (TextView) view.findViewById(R.id.friends2_menu);
		newCountText = (TextView) view.findViewById(R.id.friends2_new_count);
		emptyText = (TextView) view.findViewById(R.id.friends2_empty);
		ListView listView = (ListView) view.findViewById(R.id.friends2_list);
		menuButton.setOnClickListener(this);
		view.findViewById(R.id.friends2_new_friends).setOnClickListener(this);

		// The adapter starts with two empty lists and null as its last argument; setBeans fills it
		// when the answer arrives.
		adapter = new GroupedPersonalInfoAdapter(getActivity(), new ArrayList(), new ArrayList(),
				null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// The cast ties this fragment to MainActivity as its host; any other activity throws
		// ClassCastException here.
		setMenuIcon(((MainActivity) getActivity()).hasNewFriends ? R.drawable.menu_friends_new_selector
				: R.drawable.menu_friends_selector);
		// Both calls run before the view is returned, so the count is shown and the request starts
		// together with the screen.
		onNotifyCountChanged();
		loadFriends();
		return view;
	}

	public final void setMenuIcon(int resId) {
		// The icon goes on the left side; the zeros leave the top, right and bottom empty.
		menuButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	/**
	 * Shows the number of unanswered friend requests, or nothing when there are none.
	 */
	public final void onNotifyCountChanged() {
		// The value is read from the shared preferences file on every call, so the badge shows
		// whatever the last writer stored; a missing key counts as 0.
		int count = getActivity().getSharedPreferences("pre_notifies", Activity.MODE_PRIVATE)
				.getInt("count", 0);
		newCountText.setText(String.valueOf(count));
		// The text is set even for 0, but a count of 0 hides the badge; for example, a count of 3
		// shows "3".
		newCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	public final void loadFriends() {
		// Code 8 is the request code that onObject checks.
		HttpPostTask task = new HttpPostTask("http://app.offwork.example/follow/friends", null, 8);
		task.setCallback(this);
		task.execute();
	}

	/**
	 * Shows the remark the user gave a friend in place of their name.
	 */
	public final void updateFriendNote(String uid, String nickName) {
		// The adapter finds the friend by uid.
		adapter.updateRemarkById(uid, nickName);
	}

	/**
	 * Code 8 answers the friends as an ArrayList of PersonalInfoBean.
	 */
	@Override
	public final void onObject(int code, Object result) {
		if (code != 8 || getActivity() == null) {
			return;
		}
		// On failure the list keeps its earlier beans and only the empty text changes.
		if (result == null) {
			emptyText.setText("加载失败");
			return;
		}
		ArrayList friends = (ArrayList) result;
		adapter.setBeans(friends);
		adapter.notifyDataSetChanged();
		// Visibility is set in both branches, so a reload that goes from empty to filled hides the
		// empty text again.
		if (friends.size() > 0) {
			emptyText.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("还没有好友");
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bean comes from the adapter, so it matches the row that setBeans last supplied.
		PersonalInfoBean friend = (PersonalInfoBean) adapter.getItem(position);
		Intent intent = new Intent(getActivity(), OtherPersonPageActivity.class);
		intent.putExtra("uid", friend.getUid());
		startActivity(intent);
		getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// Opens the host's drawer through MainActivity.menuDrawer.
		case R.id.friends2_menu:
			((MainActivity) getActivity()).menuDrawer.openMenu();
			break;
		case R.id.friends2_new_friends:
			startActivity(new Intent(getActivity(), NewFriendsActivity.class));
			getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}
}
