package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.activity.FriendsListTestActivity;
import com.zennotor.wolonge.activity.FriendsLoopNewActivity;
import com.zennotor.wolonge.activity.NewFriendsActivity;
import com.zennotor.wolonge.activity.PhoneContactsActivity;

/**
 * Entry screen with four rows. Three of them carry an unread badge that is restored from the
 * "pre_notifies" preferences.
 */
public final class FriendsNotifyFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout newFriendsEntry;
    private RelativeLayout friendListEntry;
    private RelativeLayout loopEntry;
    /**
     * These flags track the right-hand badge drawables; sendClearBroadcast reads all three.
     */
    boolean notifyUnread;
    boolean friendListUnread;
    boolean friendLoopUnread;
    private TextView notifyText;
    private TextView friendListText;
    private TextView loopText;
    private RelativeLayout contactsEntry;

	private SharedPreferences prefs;

    /**
     * Broadcasts only when all three flags are false, so the clear event goes out only after the
     * last badge is cleared.
     */
    private void sendClearBroadcast() {

		if(!friendLoopUnread && !friendListUnread && !notifyUnread){
			getActivity().sendBroadcast(new Intent("com.zennotor.receive.friends.clear"));
		}

	}

    public final void showNotifyBadge() {

		// The badge is the right compound drawable; hiding it passes 0 in that slot.
		notifyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xb_msg_addfriend, 0, R.drawable.xb_msg_more, 0);
		notifyUnread = true;

	}

    public final void hideNotifyBadge() {

		notifyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xb_msg_addfriend, 0, 0, 0);
		notifyUnread = false;

	}

    public final void showFriendListBadge() {

		friendListText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xb_msg_friend, 0, R.drawable.xb_msg_more, 0);
		friendListUnread = true;

	}

    public final void showFriendLoopBadge() {

		loopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xb_msg_dongtai, 0, R.drawable.xb_msg_more, 0);
		friendLoopUnread = true;

	}
	
    public final void hideFriendLoopBadge() {

		loopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xb_msg_dongtai, 0, 0, 0);
		friendLoopUnread = false;

	}

	@Override
	public final void onClick(View view) {

		switch (view.getId()) {
            case R.id.entry_add_friends:
				startActivity(new Intent(getActivity(), PhoneContactsActivity.class).putExtra("text","最近下班，我都在用《下班啦》。好奇我每天什么时候下班，都去干什么吗？跟我一起用吧——（http://app.offwork.example），以后一定要经常约一约，快乐的一起玩耍吧！").putExtra("title", "邀请"));
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
            case R.id.entry_new_friends:
				startActivity(new Intent(getActivity(), NewFriendsActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				hideNotifyBadge();

				// Resetting the stored count stops onCreateView from restoring this badge, since
				// it shows the badge only when count > 0.
				SharedPreferences sp = getActivity().getSharedPreferences("pre_notifies", 0);
				sp.edit().putInt("count", 0).commit();

				// Runs after the flag is cleared, so the all-clear check can see it as false.
				sendClearBroadcast();
				break;
            case R.id.entry_friend_list:
				startActivity(new Intent(getActivity(), FriendsListTestActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				// There is no hide method for this badge, so the drawable and flag are reset here.
				friendListText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xb_msg_friend, 0, 0, 0);
				friendListUnread = false;

				// commit writes before returning, so the next onCreateView reads false.
				prefs.edit().putBoolean("fri_list", false).commit();

				sendClearBroadcast();
				break;
            case R.id.entry_friend_loop:
				startActivity(new Intent(getActivity(), FriendsLoopNewActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				loopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xb_msg_dongtai, 0, 0, 0);
				friendLoopUnread = false;

				prefs.edit().putBoolean("fri_loop", false).commit();

				sendClearBroadcast();
				break;
		}

	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {

		View view = layoutinflater.inflate(R.layout.fragment_notify_friends, viewgroup, false);
		loopEntry = (RelativeLayout) view.findViewById(R.id.entry_friend_loop);
		newFriendsEntry = (RelativeLayout) view.findViewById(R.id.entry_new_friends);
		friendListEntry = (RelativeLayout) view.findViewById(R.id.entry_friend_list);
		contactsEntry = (RelativeLayout) view.findViewById(R.id.entry_add_friends);
		notifyText = (TextView) view.findViewById(R.id.new_friend_notify);
		friendListText = (TextView) view.findViewById(R.id.friend_list_notify);
		loopText = (TextView) view.findViewById(R.id.friend_loop_notify);
		contactsEntry.setOnClickListener(this);
		newFriendsEntry.setOnClickListener(this);
		friendListEntry.setOnClickListener(this);
		loopEntry.setOnClickListener(this);
		// Mode 0 is MODE_PRIVATE. The file and keys are the same ones onClick writes.
		prefs = getActivity().getSharedPreferences("pre_notifies", 0);
        if(prefs.getInt("count", 0) > 0) {
            notifyUnread = true;
			showNotifyBadge();
		}
		if (prefs.getBoolean("fri_list", false)) {

			friendListUnread = true;
			showFriendListBadge();

		}
		if(prefs.getBoolean("fri_loop", false)) {
            friendLoopUnread = true;
			showFriendLoopBadge();
		}
		return view;

	}

}
