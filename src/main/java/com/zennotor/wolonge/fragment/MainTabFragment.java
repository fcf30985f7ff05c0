/*
 * Hosts three message lists in a ViewPager and keeps the radio tabs, the pager and the unread
 * counts in pre_notifies in step. Every way of changing tab ends in selectTab: a radio click, a
 * swipe, or the starting tab. selectTab records currentTab, moves the pager, checks the button,
 * zeroes that tab's count, sends the change broadcast and redraws the icons. The child list
 * fragments register through the set...Callback methods, and the refresh and nickname methods
 * forward to a child only after it has registered.
 */
package com.zennotor.wolonge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.MainPagerAdapter;

/**
 * The main screen's messages tab: comment notices (tab 0), private messages (1) and system
 * notices (2) in a pager under three radio tabs, as MessagePageActivity shows them. Unread counts
 * live in pre_notifies under ct, msg and sys; showing a tab clears its count.
 */
public final class MainTabFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	// Tab icons with and without the unread dot, the ones MessagePageActivity uses.
	private static final int COMMENT_UNREAD = R.drawable.tab_comment_unread;
	private static final int COMMENT_READ = R.drawable.tab_comment_normal;
	private static final int PRIVATE_UNREAD = R.drawable.tab_private_unread;
	private static final int PRIVATE_READ = R.drawable.tab_private_normal;
	private static final int SYSTEM_UNREAD = R.drawable.tab_system_unread;
	private static final int SYSTEM_READ = R.drawable.tab_system_normal;

	private ViewPager viewPager;
	private RadioButton commentTab, privateTab, systemTab;
	private SharedPreferences prefs;
	/**
	 * Saved in onSaveInstanceState and read back in onCreateView.
	 */
	private int currentTab;

	/**
	 * Each child stays null until it registers; every forwarding method checks for null first.
	 */
	private CommentListFragment contentFragment;
	private MessageListFragment messageFragment;
	private CommentsListFragment systemFragment;

	/**
	 * @param tab the tab to open on; anything but 1 or 2 opens the comment tab
	 */
	public static MainTabFragment newInstance(int tab) {
		MainTabFragment fragment = new MainTabFragment();
		Bundle args = new Bundle();
		args.putInt("tab", tab);
		fragment.setArguments(args);
		return fragment;
	}

	public final void setContentCallback(CommentListFragment fragment) {
		contentFragment = fragment;
	}

	public final void setMessageCallback(MessageListFragment fragment) {
		messageFragment = fragment;
	}

	public final void setSystemCallback(CommentsListFragment fragment) {
		systemFragment = fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_tab, container, false);
		commentTab = (RadioButton) view.findViewById(R.id.main_tab_comment);
		privateTab = (RadioButton) view.findViewById(R.id.main_tab_private);
		systemTab = (RadioButton) view.findViewById(R.id.main_tab_system);
		viewPager = (ViewPager) view.findViewById(R.id.main_tab_pager);

		commentTab.setOnClickListener(this);
		privateTab.setOnClickListener(this);
		systemTab.setOnClickListener(this);

		prefs = getActivity().getSharedPreferences("pre_notifies", Activity.MODE_PRIVATE);

		// The pager uses the child fragment manager, so its pages belong to this fragment and
		// follow its lifecycle.
		viewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager(), this));
		// The listener is set before the first selectTab. setCurrentItem can then fire
		// onPageSelected, which calls selectTab again for the same tab.
		viewPager.setOnPageChangeListener(this);

		// A saved tab wins over the argument, so a recreated screen reopens where it was; for
		// example, a saved 2 with an argument of 0 opens tab 2.
		int tab = savedInstanceState != null ? savedInstanceState.getInt("tab")
				: getArguments().getInt("tab");
		// Any value other than 1 or 2, such as -1 or 5, becomes 0.
		selectTab(tab == 1 || tab == 2 ? tab : 0);
		return view;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", currentTab);
	}

	/**
	 * Shows the tab, checks its radio button and clears its unread count.
	 */
	public final void selectTab(int tab) {
		currentTab = tab;
		// The pager moves only when needed. After a swipe it is already on the tab, and the
		// re-entry from onPageSelected for the same tab stops here instead of looping. That
		// re-entry still repeats the clear, the broadcast and the redraw.
		if (viewPager.getCurrentItem() != tab) {
			viewPager.setCurrentItem(tab);
		}
		switch (tab) {
		case 0:
			commentTab.setChecked(true);
			// commit writes synchronously, so the count is already 0 when updateCtDrawable reads
			// it below.
			prefs.edit().putInt("ct", 0).commit();
			break;
		case 1:
			privateTab.setChecked(true);
			prefs.edit().putInt("msg", 0).commit();
			break;
		case 2:
			systemTab.setChecked(true);
			prefs.edit().putInt("sys", 0).commit();
			break;
		// Any other value clears no count but still broadcasts and redraws.
		default:
			break;
		}
		// Tells the receivers of this action that a count has changed.
		getActivity().sendBroadcast(new Intent("com.zennotor.receive.change"));
		updateCtDrawable();
	}

	public final int getCurrentTab() {
		return currentTab;
	}

	/**
	 * Sets each tab's icon: with the dot while its count is above 0.
	 */
	public final void updateTabDrawables(int ctCount, int msgCount, int sysCount) {
		// For example, counts of 0, 3 and 0 give the comment and system tabs plain icons and the
		// private tab the dotted one.
		commentTab.setCompoundDrawablesWithIntrinsicBounds(ctCount > 0 ? COMMENT_UNREAD
				: COMMENT_READ, 0, 0, 0);
		privateTab.setCompoundDrawablesWithIntrinsicBounds(msgCount > 0 ? PRIVATE_UNREAD
				: PRIVATE_READ, 0, 0, 0);
		systemTab.setCompoundDrawablesWithIntrinsicBounds(sysCount > 0 ? SYSTEM_UNREAD
				: SYSTEM_READ, 0, 0, 0);
	}

	/**
	 * Redraws the tab icons from the counts stored in pre_notifies (after a count was cleared).
	 */
	public final void updateCtDrawable() {
		// Missing keys count as 0, so an empty preferences file shows only plain icons.
		updateTabDrawables(prefs.getInt("ct", 0), prefs.getInt("msg", 0), prefs.getInt("sys", 0));
	}

	/**
	 * Reloads the comment notices from the first page.
	 */
	public final void requestRefresh() {
		// Each of these forwards is skipped while its child has not registered, so an early call
		// is lost rather than queued.
		if (contentFragment != null) {
			contentFragment.resetList();
		}
	}

	/**
	 * Reloads the private message threads from the first page.
	 */
	public final void refreshMessages() {
		if (messageFragment != null) {
			messageFragment.reload();
		}
	}

	/**
	 * Someone found a post interesting: the comment tab's interest row counts one more.
	 */
	public final void refreshCtTab() {
		if (contentFragment != null) {
			contentFragment.incrementNewCount();
		}
	}

	/**
	 * Shows a user's new nickname in the comment notices and the message threads.
	 */
	public final void updateNickname(String uid, String nickName) {
		if (contentFragment != null) {
			contentFragment.addLocalComment(uid, nickName);
		}
		if (messageFragment != null) {
			messageFragment.appendMessage(uid, nickName);
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_comment:
			selectTab(0);
			break;
		case R.id.main_tab_private:
			selectTab(1);
			break;
		case R.id.main_tab_system:
			selectTab(2);
			break;
		default:
			break;
		}
	}

	/**
	 * A swipe reaches selectTab here with the pager already on that position, so only the check,
	 * the count and the icons change.
	 */
	@Override
	public final void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
