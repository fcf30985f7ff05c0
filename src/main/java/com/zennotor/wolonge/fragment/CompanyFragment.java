/*
 * Shows one company's page: a header with logo, name, address and score above a list of review
 * feeds, plus tabs that either reload the feed list or build a remote-login link for the browser.
 * onCreateView reads the company id, builds the header and list, and shows a loading animation.
 * onActivityCreated then starts the follow-status request and the first review page. Each
 * HttpPostTask carries a request id (7, 10, 13 or 20), and onObject switches on that id to update
 * the follow button, fill the header or append feeds to the adapter. pageStart is the shared
 * paging offset: the first load and each non-empty more-feeds page advance it by 10, and the
 * all-reviews tab resets it to 0.
 */
package com.zennotor.wolonge.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.activity.CompanyPageActivity;
import com.zennotor.wolonge.adapter.MessageAdapter;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PinyinNameBean;
import com.zennotor.wolonge.View.LoadingDialog;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * The host activity must be a CompanyPageActivity, because the follow results cast getActivity()
 * to it to reach its followButton.
 */
public final class CompanyFragment extends Fragment implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, ResultCallback,
		OnGetGeoCoderResultListener {
	private int[] screenSize;
	private int screenWidth;
	private int screenHeight;

	/** This page's company, from the arguments (each page keeps its own). */
	private String companyId;
	private ListView feedList;
	private List feedItems;
	private MessageAdapter commentAdapter;
	private SharedPreferences userPrefs;
	private TextView companyAddressView;
	private TextView browserButton;
	private TextView scoreView;
	private RadioGroup tabGroup;
	private RadioButton tabAllButton;
	private RadioButton tabCtButton;
	private RadioButton tabIaButton;
	private RadioButton tabSalaryButton;
	private RelativeLayout popupPanel;
	/**
	 * Built by the ct, ia or salary tab and opened by the browser button; it stays null until one
	 * of those tabs has been clicked.
	 */
	private String remoteLoginUrl;
	private Calendar calendar;
	private RatingBar ratingBar;

	private LinearLayout loadingLayout;
	private ImageView loadingIcon;
	private AnimationDrawable loadingAnimation;
	private SimpleDateFormat dateFormat;
	private DisplayImageOptions imageOptions;
	private ImageView companyLogo;
	private TextView companyNameView;
	/**
	 * Offset sent as start with the more-feeds request; it moves forward by 10 per loaded page and
	 * is reset to 0 when the all tab reloads.
	 */
	int pageStart;
	private View bottomView;
	private LoadingDialog loadingDialog;
	boolean requestPending;
	/**
	 * Company details from the first review reply; once this is set, later review replies skip
	 * refilling the header.
	 */
	private PinyinNameBean company;
	Set seenKeys = new HashSet();
	/**
	 * Set to 1 once the first review page has filled the header, and to 2 by a failed geocode
	 * result.
	 */
	int geoCodeStatus;

	/**
	 * Stores the id under the "id" argument key, which onCreateView reads back into companyId;
	 * without these arguments getArguments() returns null there.
	 */
	public static CompanyFragment newInstance(String id) {
		CompanyFragment fragment = new CompanyFragment();
		Bundle arguments = new Bundle();
		arguments.putString("id", id);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Requests this company's review feed with id 13, which onObject's case 13 handles; does
	 * nothing while getActivity() is null.
	 */
	private void loadReviews() {
		if (getActivity() != null) {
			HttpPostTask taskRunner = new HttpPostTask(
					"http://api.reviewsite.example/company/review/" + companyId,
					null, 13);
			taskRunner.setCallback(this);
			taskRunner.execute(new Void[0]);
		}
	}

	/**
	 * Posts the follow request with id 7 and shows the loading dialog until case 7, or a null
	 * result, dismisses it.
	 */
	public final void followCompany() {
		if (getActivity() != null) {
			List postData = new ArrayList();
			postData.add(new BasicNameValuePair("followCompanyId", companyId));
			HttpPostTask taskRunner = new HttpPostTask(
					"http://api.reviewsite.example/follow/followCompany",
					postData, 7);
			taskRunner.setCallback(this);
			taskRunner.execute(new Void[0]);
			if (!this.loadingDialog.isShowing()) {
				this.loadingDialog.show();
			}
		}
	}

	@Override
	public final void onObject(int requestId, Object result) {
		if (result != null) {
			switch(requestId) {
			default:
				break;
			case 7:
				if (this.loadingDialog.isShowing()) {
					this.loadingDialog.dismiss();
				}
				// The follow result is a Boolean; on success an update broadcast is sent and the
				// follow button is hidden, so the same company can't be followed again from this
				// page.
				if (((Boolean) result).booleanValue()) {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "关注成功", 1).show();
						getActivity().sendBroadcast(
								new Intent("com.zennotor.update.company.list"));
						((CompanyPageActivity) getActivity()).followButton
								.setVisibility(View.GONE);
					}
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), "关注失败", 1).show();
				}
				break;
			case 10:
				if (getActivity() != null) {
					// Result of the follow-status check from onActivityCreated: true means already
					// followed, so the button is hidden, and false shows it.
					if (((Boolean) result).booleanValue()) {
						((CompanyPageActivity) getActivity()).followButton
								.setVisibility(View.GONE);
					} else {
						((CompanyPageActivity) getActivity()).followButton
								.setVisibility(View.VISIBLE);
					}
				}
				break;

			case 13:
				// The reply holds the company at index 0, the feed list at 1 and a map of user
				// infos at 2.
				Object[] results = (Object[]) result;
				// Only the first reply fills the header and ends the loading animation; later
				// reloads from the all tab reuse the stored company.
				if (company == null) {
					company = (PinyinNameBean) results[0];
					if (loadingLayout.isShown()) {
						this.loadingLayout.setVisibility(View.GONE);
						this.feedList.setVisibility(View.VISIBLE);
						this.loadingAnimation.stop();
					}
					if (getActivity() != null) {
						((AfterworkApplication) getActivity().getApplication()).getImageLoader()
								.displayImage(company.getLogo(), companyLogo, imageOptions);

					}
					geoCodeStatus = 1;
					companyNameView.setText(company.getCompanyName());
					companyAddressView.setText(company.getAddress());

					try {
						// A score of "3.46" shows as "3.5" with the bar at 3.46; a null or
						// unparsable score throws and falls back to 2.5 for both.
						float myScore = Float.parseFloat(company.getScore());
						String scoreStr = String.format("%.1f", myScore);
						scoreView.setText(scoreStr);
						ratingBar.setRating(myScore);
					} catch (Exception e) {
						scoreView.setText("2.5");
						ratingBar.setRating(2.5f);
					}

					if (company.getXblCount() == null
							|| "".equals(company.getXblCount())
							|| "0".equals(company.getXblCount())) {
					} else {
					}
				}
				List feeds = (List) results[1];
				Map userInfos = (Map) results[2];

				// Unlike case 20, this step adds 10 even when the page is empty, so the first load
				// moves the offset from 0 to 10.
				this.pageStart = (10 + this.pageStart);

				// company comes from this reply or an earlier one, so it is set by the time this
				// line runs.
				this.commentAdapter.setLeavingCount(company.getXblCount());
				this.commentAdapter.addMessages(feeds);
				this.commentAdapter.putUserInfos(userInfos);
				this.commentAdapter.notifyDataSetChanged();
				break;
			case 20:
				// The more-feeds reply holds the feeds at index 0 and the user infos at 1.
				Object[] moreResults = (Object[]) result;

				this.commentAdapter.addMessages((List) moreResults[0]);
				this.commentAdapter.putUserInfos((Map) moreResults[1]);
				this.commentAdapter.notifyDataSetChanged();
				// Only a non-empty page moves the offset: with start 10, a page of 10 feeds gives
				// 20, and an empty page keeps 10 so the next scroll asks for the same offset.
				if (((List) moreResults[0]).size() > 0) {
					this.pageStart = (this.pageStart + 10);
				}
				if (this.loadingDialog.isShowing()) {
					this.loadingDialog.dismiss();
				}
				break;
			}

		} else {
			// no result: hide the dialog
			if (this.loadingDialog.isShowing()) {
				this.loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Applies a like state to the feed with this id and redraws the list.
	 */
	public final void addComment(String feedId, String likeState) {
		this.commentAdapter.markLiked(feedId, likeState);
		this.commentAdapter.notifyDataSetChanged();
	}

	/**
	 * Passes the comment count to the adapter's updateMessageText for this feed, then redraws.
	 */
	public final void replaceComment(String feedId, String commentCount) {
		this.commentAdapter.updateMessageText(feedId, commentCount);
		this.commentAdapter.notifyDataSetChanged();
	}

	/**
	 * Updates the nickname stored for this uid in the adapter's user infos; unlike the two methods
	 * above, it does not call notifyDataSetChanged.
	 */
	public final void swapComment(String nickName, String uid) {
		this.commentAdapter.updateUserInfo(uid, nickName);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		// The follow-status request (id 10) and the first review page (id 13) both start here,
		// after onCreateView has built the views their results write into.
		super.onActivityCreated(savedInstanceState);
		this.imageOptions = AppUtils.getAvatarOptions();
		List postData = new ArrayList();
		postData.add(new BasicNameValuePair("company_id", companyId));
		HttpPostTask taskRunner = new HttpPostTask("http://api.reviewsite.example/follow/isFollowCompany",
				postData, 10);
		taskRunner.setCallback(this);
		taskRunner.execute(new Void[0]);
		// Shared by followCompany, the scroll loader and onObject, which show and dismiss it.
		this.loadingDialog = new LoadingDialog(getActivity());
		this.loadingDialog.setMessage("正在发送请求，请稍后...");
		this.requestPending = false;
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		loadReviews();
		// The ct, ia and salary tabs read the stored login token and client id from these
		// preferences.
		this.userPrefs = getActivity().getSharedPreferences(
				"pre_user_info", 0);
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		// Opens the link built by the last ct, ia or salary tab through an ACTION_VIEW intent.
		case R.id.btn_company_browser:
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse(remoteLoginUrl));
			startActivity(intent);
			break;
		// Both ids restart the full review list: the offset goes back to 0, the adapter is
		// emptied, the first page is requested again, and the remote panel is hidden.
		case R.id.comment_all :
		case R.id.comment_prev_btn:
			this.pageStart = 0;
			this.commentAdapter.clearAll();
			this.commentAdapter.notifyDataSetChanged();
			loadReviews();
			this.popupPanel.setVisibility(View.GONE);
			break;
		// Loads no reviews; it builds a remote-login link whose query carries the stored token as
		// b64, the client id as sha1 and the company's ct page as to, then empties the list and
		// shows the remote panel.
		case R.id.comment_ct :
			List postData = new ArrayList();
			String token = this.userPrefs.getString("loginToken", null);
			String clientId = this.userPrefs.getString("clientid", null);
			postData.add(new BasicNameValuePair("b64", token));
			postData.add(new BasicNameValuePair("sha1", clientId));
			postData.add(new BasicNameValuePair("to", "http://www.reviewsite.example//company/"
					+ companyId + "/ct"));
			remoteLoginUrl = "https://www.reviewsite.example/api/remoteLogin/b64?"
					+ URLEncodedUtils.format(postData, "UTF-8");
			this.commentAdapter.clearAll();
			this.commentAdapter.notifyDataSetChanged();
			this.popupPanel.setVisibility(View.VISIBLE);
			break;
		// Same as the ct tab, with the ia page as the target.
		case R.id.comment_ia :
			List postData1 = new ArrayList();
			String token1 = this.userPrefs.getString("loginToken", null);
			String clientId1 = this.userPrefs.getString("clientid", null);
			postData1.add(new BasicNameValuePair("b64", token1));
			postData1.add(new BasicNameValuePair("sha1", clientId1));
			postData1.add(new BasicNameValuePair("to", "http://www.reviewsite.example//company/"
					+ companyId + "/ia"));
			remoteLoginUrl = "https://www.reviewsite.example/api/remoteLogin/b64?"
					+ URLEncodedUtils.format(postData1, "UTF-8");
			this.commentAdapter.clearAll();
			this.commentAdapter.notifyDataSetChanged();
			this.popupPanel.setVisibility(View.VISIBLE);
			break;
		// Same again, with the salary page as the target.
		case R.id.comment_salary://薪资
			List postData2 = new ArrayList();
			String token2 = this.userPrefs.getString("loginToken", null);
			String clientId2 = this.userPrefs.getString("clientid", null);
			postData2.add(new BasicNameValuePair("b64", token2));
			postData2.add(new BasicNameValuePair("sha1", clientId2));
			postData2.add(new BasicNameValuePair("to", "http://www.reviewsite.example//company/"
					+ companyId + "/salary"));
			remoteLoginUrl = "https://www.reviewsite.example/api/remoteLogin/b64?"
					+ URLEncodedUtils.format(postData2, "UTF-8");
			this.commentAdapter.clearAll();
			this.commentAdapter.notifyDataSetChanged();
			this.popupPanel.setVisibility(View.VISIBLE);
			break;
		}
	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// Must run before any request is made, since every request sends companyId.
		this.companyId = getArguments().getString("id");
		View headerView = inflater.inflate(R.layout.company_header, null);
		this.popupPanel = ((RelativeLayout) headerView.findViewById(R.id.remote_browser_panel));
		this.companyLogo = (ImageView) headerView.findViewById(R.id.company_logo);
		this.companyNameView = (TextView) headerView.findViewById(R.id.company_name);

		this.scoreView = ((TextView) headerView.findViewById(R.id.company_score));
		this.ratingBar = ((RatingBar) headerView.findViewById(R.id.company_ratingbar));

		this.companyAddressView = ((TextView) headerView.findViewById(R.id.company_address));
		this.browserButton = ((TextView) headerView.findViewById(R.id.btn_company_browser));
		this.tabGroup = ((RadioGroup) headerView.findViewById(R.id.comment_tab_group));

		this.tabAllButton = (RadioButton) headerView.findViewById(R.id.comment_all);

		this.tabCtButton = (RadioButton) headerView.findViewById(R.id.comment_ct);
		this.tabIaButton = (RadioButton) headerView.findViewById(R.id.comment_ia);
		this.tabSalaryButton = ((RadioButton) headerView.findViewById(R.id.comment_salary));
		this.bottomView = headerView.findViewById(R.id.comment_title_bottom_view);
		this.tabAllButton.setOnClickListener(this);
		this.tabCtButton.setOnClickListener(this);
		this.tabIaButton.setOnClickListener(this);
		this.tabSalaryButton.setOnClickListener(this);

		// Screen size is cached in the widthandheight preferences; a stored height of 0 means
		// nothing is cached yet, so the size is measured once and saved.
		screenHeight = getActivity().getSharedPreferences(
				"widthandheight", 0).getInt("height", 0);
		screenWidth = getActivity().getSharedPreferences(
				"widthandheight", 0).getInt("width", 0);
		if (screenHeight == 0) {
			screenSize = AppUtils.getScreenSize(getActivity());
			getActivity()
					.getSharedPreferences("widthandheight", 0)
					.edit()
					.putInt("width", screenSize[0])
					.putInt("height", screenSize[1])
					.commit();
			screenHeight = screenSize[1];
			screenWidth = screenSize[0];
		}
		// Tab text scales with screen width: for a 1080 px screen where 50 dp converts to 150 px,
		// (1080 - 150) / 16 gives 58 px, which is converted to sp and capped at 15.
		int tabWidth = (this.screenWidth - AppUtils.dip2px(getActivity(), 50.0F)) / 16;
		int txtSize = Math.min(AppUtils.pxToSp(getActivity(), tabWidth), 15);
		this.tabAllButton.setTextSize(txtSize);
		this.tabCtButton.setTextSize(txtSize);
		this.tabIaButton.setTextSize(txtSize);
		this.tabSalaryButton.setTextSize(txtSize);
		this.browserButton.setOnClickListener(this);
		this.popupPanel.setVisibility(View.GONE);
		this.calendar = Calendar.getInstance();
		View view = inflater.inflate(R.layout.fragment_feed, container, false);
		this.feedList = ((ListView) view.findViewById(R.id.lst_feed));
		this.loadingLayout = ((LinearLayout) view
				.findViewById(R.id.feed_loading_layout));
		this.loadingIcon = ((ImageView) view
				.findViewById(R.id.feed_loading_image));
		this.feedItems = new ArrayList();
		this.commentAdapter = new MessageAdapter(getActivity(), this.feedItems);
		// The header is added before setAdapter, which older Android versions require for header
		// views.
		this.feedList.addHeaderView(headerView);
		this.feedList.setAdapter(this.commentAdapter);

		this.feedList.setOnScrollListener(this);
		this.feedList.setOnItemClickListener(this);

		// The list stays hidden behind the loading animation until the first review reply reaches
		// case 13.
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.loadingAnimation = ((AnimationDrawable) this.loadingIcon
				.getBackground());
		this.loadingAnimation.start();
		this.feedList.setVisibility(View.GONE);
		return view;
	}

	@Override
	public final void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		// Records a missing or failed geocode result by setting geoCodeStatus to 2.
		if ((geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR)
				&& geoCodeStatus != 2) {
			geoCodeStatus = 2;
		}
	}
	@Override
	public final void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult) {
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Fills the detail screen's extras from the tapped feed: its type, a distance the adapter
		// formats from lat and lng, the raw data, the poster's PersonalInfoBean looked up by uid,
		// the raw add time, the id and the comment count.
		MessageBean message = (MessageBean) parent
				.getItemAtPosition(position);
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(),
					CommentsDetailActivity.class);
			intent.putExtra("type", message.getFeedType());
			String distance = this.commentAdapter.formatDistance(
					message.getLat(), message.getLng());
			intent.putExtra("distance", distance);
			intent.putExtra("data", message.getData());
			intent.putExtra("info", (PersonalInfoBean) this.commentAdapter
					.getUserInfos().get(message.getUid()));
			Date date = new Date(
					1000L * Long.parseLong(message.getAddTime()));
			SimpleDateFormat timeFormat = new SimpleDateFormat(
					"HH:mm");
			intent.putExtra("time", message.getAddTime());
			intent.putExtra("id", message.getFeedId());
			intent.putExtra("ct_count", message.getCommentCount());
			startActivity(intent);
			getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// Loads the next page when scrolling stops (state 0 is idle) with the last row in view and
		// at least 10 items listed, so a first page shorter than 10 never triggers paging.
		if (((scrollState == 0) && (view
				.getFirstVisiblePosition() + view.getChildCount() >= this.commentAdapter
				.getCount())) && (this.commentAdapter.getCount() >= 10)) {
			if (!this.loadingDialog.isShowing()) {
				this.loadingDialog.show();
			}
			if (getActivity() != null) {
				List params = new ArrayList();
				params.add(new BasicNameValuePair("company_id",
						companyId));
				// Sends pageStart as the offset; case 20 in onObject moves it forward only when
				// feeds come back.
				params.add(new BasicNameValuePair("start", pageStart
						+ ""));
				HttpPostTask task = new HttpPostTask(
						"http://api.reviewsite.example/company/moreFeeds",
						params, 20);
				task.setCallback(this);
				task.execute(new Void[0]);
			}
		}
	}
}
