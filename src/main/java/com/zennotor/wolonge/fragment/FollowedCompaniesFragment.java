/*
 * Shows the user's followed companies in a letter-sectioned list with pinned headers, and lets a
 * swipe action unfollow one. The list is fetched with code 6 when the activity is created and
 * again each time the fragment is unhidden. onObject swaps the loading spinner for the content and
 * pushes the data through updateList. Package-private fields are shared with the helper classes:
 * the menu creator, the delete listener that posts code 33, and the menu-state listener that
 * toggles MainActivity.pendingLoad.
 */
package com.zennotor.wolonge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.IndexBarView;
import com.zennotor.wolonge.View.PinnedHeaderListView;
import com.zennotor.wolonge.View.SwipeMenuCreator;
import com.zennotor.wolonge.activity.CompanyPageActivity;
import com.zennotor.wolonge.activity.MainActivity;
import com.zennotor.wolonge.activity.SearchActivity;
import com.zennotor.wolonge.Util.StringFilterListener;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.adapter.LetterSectionAdapter;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.PinyinNameBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class FollowedCompaniesFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		StringFilterListener, ResultCallback {
	/**
	 * Company whose unfollow is in flight: FollowListDeleteListener sets it before posting code
	 * 33, and the code-33 reply reads it.
	 */
	protected PinyinNameBean selectedCompany;
	/**
	 * Full fetched list; after a load, displayedCompanies refers to this same list object.
	 */
	private ArrayList allCompanies;
	/**
	 * Passed to the adapter as section positions, both when the adapter is built and in
	 * updateList.
	 */
	private ArrayList searchResults;
	private ArrayList displayedCompanies;
	/**
	 * Holds a MainActivity. get() returns null once the activity has been collected, which onClick
	 * and onItemClick check for.
	 */
	WeakReference activityRef;
	RelativeLayout contentLayout;
	LinearLayout slideToggle;
	LinearLayout secondaryPanel;
	private TextView toggleIconView;
	private View headerView;
	LetterSectionAdapter companyAdapter;
	SwipeMenuCreator swipeMenuCreator = new FollowListMenuCreator(
			this);
	private TextWatcher filterWatcher = new CompanyFilterWatcher(this);
	private IndexBarView indexBar;
	private PinnedHeaderListView companyListView;
	private TextView emptyView;

	RelativeLayout slidePanel;
	LinearLayout loadingLayout;
	private ImageView loadingImage;
	AnimationDrawable loadingAnimation;

	/**
	 * Pushes the displayed list and the sections into the adapter, then shows the empty text when
	 * nothing is displayed, for example after the last company is unfollowed.
	 */
	private void updateList() {
		this.companyAdapter.setItems(this.displayedCompanies);
		this.companyAdapter.setSectionPositions(this.searchResults);
		this.companyAdapter.notifyDataSetChanged();
		if (this.displayedCompanies.size() <= 0) {
			this.emptyView.setVisibility(View.VISIBLE);
			return;
		} else {
			this.emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求已关注的公司数据
	 */
	public final void loadFollowedCompanies() {
		// Fetches the list again with code 6 while attached; onObject replaces allCompanies and
		// displayedCompanies with the reply.
		if (getActivity() != null) {
			HttpPostTask task = new HttpPostTask(
					"http://api.reviewsite.example/follow/myFollowCompany", null,
					6);
			task.setCallback(this);
			task.execute(new Void[0]);
		}
	}

	// 更换按钮图标
	public final void setToggleIcon(int icon) {
		toggleIconView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
	}

	/**
	 * 处理数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void onObject(int requestCode, Object result) {
		if (result != null) {
			switch (requestCode) {
			// Unfollow reply, carrying a Boolean. The contains check makes a repeated reply for
			// the same company a no-op.
			case 33:// 取消关注
				loadingLayout.setVisibility(View.GONE);
				loadingAnimation.stop();
				contentLayout.setVisibility(View.VISIBLE);
				if (!((Boolean) result).booleanValue()
						&& this.allCompanies.contains(this.selectedCompany)) {
					this.allCompanies.remove(this.selectedCompany);
					this.displayedCompanies.remove(this.selectedCompany);
					updateList();
				}
				break;
			case 6: // 获取已经关注的所有公司列表
				loadingLayout.setVisibility(View.GONE);
				loadingAnimation.stop();
				contentLayout.setVisibility(View.VISIBLE);
				// The reply is the whole followed list and replaces the current one rather than
				// merging with it.
				this.allCompanies = ((ArrayList) result);
				this.displayedCompanies = this.allCompanies;
				updateList();
				break;
			}
		} else {
			// No data: the spinner goes away, and for a list fetch the empty text appears only if
			// the adapter shows nothing, so a failed refresh keeps the list already on screen.
			loadingLayout.setVisibility(View.GONE);
			loadingAnimation.stop();
			contentLayout.setVisibility(View.VISIBLE);
			if (requestCode == 6 && this.companyAdapter.getCount() <= 0) {
				this.emptyView.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Same fetch as loadFollowedCompanies but without the attached check. The views from
		// onCreateView exist by now, so the spinner can be shown at once.
		HttpPostTask task = new HttpPostTask(
				"http://api.reviewsite.example/follow/myFollowCompany", null, 6);
		task.setCallback(this);
		task.execute(new Void[0]);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		contentLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		// Opens the host's drawer and calls its refreshCountdown, but only while the weak
		// reference still holds the activity.
		case R.id.right_button:
			if (activityRef.get() != null) {
				((MainActivity) activityRef.get()).menuDrawer.openMenu();
				((MainActivity) activityRef.get()).refreshCountdown();
			}
			break;
		case R.id.contact_slide_toggle:
			// Slides upward by the view's own full height (toY of -1.0 relative to self) over 300
			// ms. The same animation runs on the slide panel and on the content, and
			// InputClickListener receives its events.
			TranslateAnimation animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0F);
			animation.setDuration(300L);
			animation.setAnimationListener(new InputClickListener(this));
			this.slidePanel.startAnimation(animation);
			this.contentLayout.startAnimation(animation);
			break;
		case R.id.right_btn:
			// The button labelled "添加" opens SearchActivity with a fade transition.
			Intent intent = new Intent((Context) this.activityRef.get(),
					SearchActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// New empty lists are made each time the view is created. The adapter receives
		// displayedCompanies and searchResults here, and updateList sends them again after each
		// load.
		this.allCompanies = new ArrayList();
		this.searchResults = new ArrayList();
		this.displayedCompanies = new ArrayList();
		View view = inflater.inflate(R.layout.company_fragment, container,
				false);
		headerView = inflater.inflate(R.layout.contact_header, null);
		// The cast means a host that is not a MainActivity fails here.
		this.activityRef = new WeakReference<Activity>(
				(MainActivity) getActivity());
		// 主布局
		TextView titleView = (TextView) view.findViewById(R.id.main_title);
		this.emptyView = ((TextView) view.findViewById(R.id.contact_no_content));
		this.slidePanel = ((RelativeLayout) view
				.findViewById(R.id.contact_slide_panel));
		this.contentLayout = ((RelativeLayout) view
				.findViewById(R.id.contact_layout));
		this.loadingLayout = ((LinearLayout) view
				.findViewById(R.id.feed_loading_layout));
		this.toggleIconView = ((TextView) view
				.findViewById(R.id.right_button));
		TextView searchBtn = (TextView) view
				.findViewById(R.id.right_btn);
		this.loadingImage = ((ImageView) view
				.findViewById(R.id.feed_loading_image));
		this.loadingAnimation = ((AnimationDrawable) this.loadingImage
				.getBackground());
		searchBtn.setOnClickListener(this);
		searchBtn.setText("添加");
		titleView.setText(getString(R.string.followed_companies));
		this.toggleIconView.setOnClickListener(this);
		// 已关注的公司列表
		this.indexBar = (IndexBarView) view
				.findViewById(R.id.contact_index_bar);
		this.companyListView = (PinnedHeaderListView) view
				.findViewById(R.id.contact_company_list);
		// 滑动部分代码
		this.slideToggle = ((LinearLayout) this.headerView
				.findViewById(R.id.contact_slide_toggle));
		this.secondaryPanel = ((LinearLayout) this.headerView
				.findViewById(R.id.secondary_panel));

		this.slideToggle.setOnClickListener(this);
		this.companyListView.setOnItemClickListener(this);
		// Wires the custom list: the delete listener handles the swipe action, the menu creator
		// builds the swipe menu, and the open-state listener tracks whether a menu is open.
		this.companyListView
				.setHeaderClickListener(new FollowListDeleteListener(this));
		this.companyAdapter = new LetterSectionAdapter(
				(Context) this.activityRef.get(), this.displayedCompanies,
				this.searchResults, this);
		this.companyListView.setAdapter(this.companyAdapter);
		this.companyListView.setStickyListener(this.swipeMenuCreator);
		this.companyListView
				.setPositionListener(new FollowListMenuOpenListener(
						this));
		// The paper-plane icon variant follows MainActivity.hasNewFriends; setToggleIcon makes the
		// same choice when the fragment is shown again.
		if (((MainActivity) this.activityRef.get()).hasNewFriends)
			this.toggleIconView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_paperplane_new, 0, 0, 0);
		else
			this.toggleIconView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_paperplane, 0, 0, 0);

		return view;
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// On becoming visible again, the fragment clears pendingLoad and refreshes both the list
		// and the icon.
		if (!hidden) {
			((MainActivity) this.activityRef.get()).pendingLoad = false;
			loadFollowedCompanies();
			if (((MainActivity) this.activityRef.get()).hasNewFriends)
				setToggleIcon(R.drawable.ic_paperplane_new);
			else
				setToggleIcon(R.drawable.ic_paperplane);

		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position indexes the adapter's items directly; the click opens CompanyPageActivity with
		// the company id under "id".
		if ((this.activityRef != null) && (this.activityRef.get() != null)){
			PinyinNameBean company = (PinyinNameBean) this.companyAdapter
					.getItems().get(position);
			Intent intent = new Intent((Context) this.activityRef.get(),
					CompanyPageActivity.class);
			intent.putExtra("id", company.getCompanyId());
			startActivity(intent);
			((MainActivity) this.activityRef.get()).overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}
}
