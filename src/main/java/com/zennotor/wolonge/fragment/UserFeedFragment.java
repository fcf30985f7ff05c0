/*
 * Shows one user's profile header and two paged feeds in a zoomable list, filled from HTTP POST
 * replies. onCreateView builds the views and adds a Baidu map fragment to the header.
 * onActivityCreated then reads the "uid" argument, prepares image loading and requests the first
 * page of feed A. Every reply comes back through onObject, whose request code picks the branch:
 * header fields are filled only while still null, and messages are appended as startOffset
 * advances. Tab clicks reset paging and switch loaders, and the scroll listener asks for the next
 * page at the end of the list, with feedLoading blocking overlapping scroll loads.
 */
package com.zennotor.wolonge.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.ActionSheet;
import com.zennotor.wolonge.View.PullToZoomListView;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.activity.CompanyPageActivity;
import com.zennotor.wolonge.activity.ImgActivity;
import com.zennotor.wolonge.activity.SelectFriendsActivity;
import com.zennotor.wolonge.activity.MessagePageActivity;
import com.zennotor.wolonge.activity.MyPersonalPageActivity;
import com.zennotor.wolonge.adapter.MessageAdapter4;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PinyinNameBean;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own click, scroll, item-click and request callback, so every listener and
 * HttpPostTask reply is routed through the methods below.
 */
public final class UserFeedFragment extends Fragment implements
		OnClickListener, OnScrollListener, OnItemClickListener, ResultCallback {

	/**
	 * Pixel size converted from 80 dp in onActivityCreated and put into the avatar URL as both
	 * width and height.
	 */
	private int avatarSize;
	private PullToZoomListView listView;
	private TextView descriptionText;
	/**
	 * Sent as "start"; reset to 0 on each tab switch and raised by 10 per accepted page, so
	 * requests go 0, 10, 20.
	 */
	private int startOffset;
	private MessageAdapter4 adapter;
	/**
	 * Held per instance. It holds this instance's "uid" argument, set in onActivityCreated, and
	 * both loaders read it from here.
	 */
	private String userId;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private PersonalInfoBean userInfo;
	private PinyinNameBean companyBean;
	private Button messageButton;
	private ImageView feedImage;
	private RatingBar ratingBar;
	private Button inviteButton;
	private RadioButton feedATab;
	private TextView scoreText;
	private LinearLayout expandLayout;
	private FrameLayout loadingLayout;
	/**
	 * Set from the first feed A message and never cleared, so only that message ever positions the
	 * map.
	 */
	private MessageBean firstMessage;
	private RelativeLayout companyLayout;
	private RadioButton feedBTab;
	private TextView expandButton;
	private TextView companyInfoText;
	private DisplayImageOptions companyImageOptions;
	private DisplayImageOptions feedImageOptions;
	SupportMapFragment mapFragment;
	private ImageView loadingImage;
	private FrameLayout resultLayout;
	/**
	 * Point of the first feed A message; MapCenterListener leaves the map alone while it is null.
	 */
	LatLng center;
	boolean expanded;
	/**
	 * Full header stretch in dp for the expand toggle; onClick subtracts from it for hidden header
	 * parts.
	 */
	int expandedHeight = 260;
	/**
	 * 0 means feed A and anything else feed B; it picks the loader on scroll and which onObject
	 * branch appends messages.
	 */
	private int feedType;
	private CircleImageView avatarView;
	private TextView nameText;
	private LinearLayout placeholderLayout;
	private ImageView companyImage;
	/**
	 * Accumulates uid to PersonalInfoBean entries and is handed whole to the adapter after every
	 * page; it is created in onActivityCreated before the first load.
	 */
	private HashMap beanMap;
	private AnimationDrawable loadingAnimation;
	private int selectedIndex;
	/**
	 * True from a load's start until its reply reaches onObject; blocks scroll-triggered loads in
	 * the meantime.
	 */
	private boolean feedLoading;

	/**
	 * Stores the id under "uid", the key that onActivityCreated reads with getArguments(), which
	 * is null for an instance given no arguments.
	 */
	public static UserFeedFragment newInstance(String userId) {
		UserFeedFragment fragment = new UserFeedFragment();
		Bundle args = new Bundle();
		args.putString("uid", userId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Does nothing while detached. Code 21 routes the reply to the feed-A branch of onObject, and
	 * "start" is the current paging offset.
	 */
	private void loadFeedA() {
		if (getActivity() == null)
			return;
		List params = new ArrayList();
		params.add(new BasicNameValuePair("start", startOffset + ""));
		String url = "http://api.example/user/base/" + userId
				+ "/xblAFeed/";
		HttpPostTask task = new HttpPostTask(url, params, 21);
		task.setCallback(this);
		// Set before execute so that a scroll stop during the request cannot queue a second page
		// with the same offset.
		feedLoading = true;
		task.execute();
	}

	/**
	 * Feed B twin of loadFeedA: the same detached check and start offset, but the xblBFeed path
	 * and code 35, which onObject handles in its second branch.
	 */
	private void loadFeedB() {
		if (getActivity() == null)
			return;
		List params = new ArrayList();
		params.add(new BasicNameValuePair("start", startOffset + ""));
		String url = "http://api.example/user/base/" + userId
				+ "/xblBFeed/";
		HttpPostTask task = new HttpPostTask(url, params, 35);
		task.setCallback(this);
		feedLoading = true;
		task.execute();
	}

	/**
	 * Receives every HttpPostTask reply; replies with codes 21 and 35 carry an Object array of
	 * user info, company and message list, while codes 9 and 11 carry a Boolean shown as a toast.
	 */
	@Override
	public final void onObject(int code, Object result) {
		// Cleared before the null check, so a null reply still lets the next scroll stop request
		// the page again.
		if (code == 21 || code == 35)
			feedLoading = false;
		if (result == null) {
			return;
		}
		switch (code) {
		case 21:
			Object[] results = (Object[]) result;
			PersonalInfoBean spb = (PersonalInfoBean) results[0];
			List rawItems = (List) results[2];
			// The placeholder shows only until the first feed A reply; hiding it reveals the list
			// and stops the animation started in onCreateView.
			if (this.placeholderLayout.isShown()) {
				this.placeholderLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				loadingAnimation.stop();
			}
			if (loadingLayout != null)
				loadingLayout.setVisibility(View.GONE);
			// Name and images are filled only from the first reply, feed A or B, that gets here;
			// later replies skip this block.
			if (this.userInfo == null) {
				userInfo = (PersonalInfoBean) results[0];
				userInfo = (PersonalInfoBean) results[0];
				String name = userInfo.getRemarkName();
				if (name == null)
					name = userInfo.getNickName();
				nameText.setText(name);
				// Returning here after userInfo was assigned skips this reply's company and
				// messages, and later replies then skip the name and images.
				if (getActivity() == null)
					return;
				 ((MyPersonalPageActivity) getActivity()).nameText.setText(name);
				this.imageLoader.displayImage(userInfo.getAvatarUrl() + "?imageView/1/w/" + avatarSize + "/h/" + avatarSize, avatarView, avatarOptions);
				// A sex value of "1" selects the male background; any other value, including null,
				// selects the female one.
				avatarView.setBackgroundResource("1".equals(userInfo.getSex()) ? R.drawable.bg_avatar_male : R.drawable.bg_avatar_female);
				imageLoader.displayImage("http://static.example/uploadfiles/feedsubmitimg/" + userInfo.getBgImg(), feedImage, feedImageOptions);
			}
			
			// The company header is filled once, from results[1] of the first reply.
			if (this.companyBean == null) {
				companyBean = (PinyinNameBean) results[1];
				scoreText.setText(companyBean.getScore());
				// The parsed score is shown to one decimal, for example "3.46" becomes "3.5", and
				// the same float goes to the rating bar; an unparsable or null score falls back to
				// 2.5.
				try {
					float f = Float.parseFloat(companyBean.getScore());
					String formatted = String.format("%.1f", f);
					scoreText.setText(formatted);
					ratingBar.setRating(f);
				} catch (Exception e) {
					scoreText.setText("2.5");
					ratingBar.setRating(2.5f);
					e.printStackTrace();
				}
				imageLoader.displayImage(companyBean.getLogo(), companyImage,
						companyImageOptions);
				companyInfoText.setText(companyBean.getCompanyName());
			}
			// Only feed A replies that arrive while feed A is selected reach the list, so a feed A
			// reply landing after a switch to feed B leaves the list alone.
			if (feedType == 0) {
				// Keyed by getUid of the owner. onItemClick looks entries up by the message's
				// getUid, so the two values must match.
				beanMap.put(spb.getUid(), spb);
				adapter.addUserInfos(beanMap);
				adapter.addMessages(rawItems);
				adapter.notifyDataSetChanged();
				// An empty list hides the map container and the description.
				if (adapter.getCount() <= 0) {
					resultLayout.setVisibility(View.GONE);
					this.descriptionText.setVisibility(View.GONE);
				} else {
					this.resultLayout.setVisibility(View.VISIBLE);
				}
				// The offset advances only on a non-empty page, so an empty reply leaves the next
				// scroll requesting the same start.
				if (rawItems.size() > 0) {
					startOffset += 10;
					// Runs at most once: the first message fills the description and sets the map
					// center, the marker and the snap-back listener.
					if (firstMessage == null) {
						firstMessage = (MessageBean) adapter.getItem(0);
						// Latitude is read from getLat and longitude from getLng.
						String lat = firstMessage.getLat();
						String lon = firstMessage.getLng();
						double latD = 0;
						double lonD = 0;
						MsgDataBean data = firstMessage.getData();
						// Empty or missing content hides the description, which also shortens the
						// expand stretch in onClick.
						if (data != null && data.getContent() != null
								&& !"".equals(data.getContent())) {
							descriptionText.setText(firstMessage.getData().getContent());
						} else {
							descriptionText.setVisibility(View.GONE);
						}
						try {
							latD = Double.parseDouble(lat);
							lonD = Double.parseDouble(lon);
						} catch (Exception e) {
							// coordinates that fail to parse stay at 0
						}
						// Both coordinates at 0 hide the map container; for example, lat "abc"
						// with lng "120.1" leaves both at 0, because parsing stops at the first
						// failure.
						if (latD == 0 && lonD == 0) {
							resultLayout.setVisibility(View.GONE);
						}
						// The center and marker are still set for a 0,0 point; only the container
						// is hidden.
						center = new LatLng(latD, lonD);
						// Earlier overlays are cleared first; a detached fragment then returns
						// with the map cleared and no marker added.
						mapFragment.getBaiduMap().clear();
						if (getActivity() == null)
							return;
						View customMapView = LayoutInflater.from(getActivity())
								.inflate(R.layout.map_user_profile_fragment_marker_layout, null);
						MarkerOptions options = new MarkerOptions()
								.position(center).icon(BitmapDescriptorFactory.fromView(customMapView));
						mapFragment.getBaiduMap().addOverlay(options);
						MapStatusUpdate update = MapStatusUpdateFactory
								.newLatLng(center);
						mapFragment.getBaiduMap().setMapStatus(update);
						mapFragment.getBaiduMap().setOnMapStatusChangeListener(
								new MapCenterListener(this));
					}
				}
			}
			break;
		case 35:
			// Feed B reply: the header and company blocks fill only if no earlier reply did, and
			// messages go to the list only while feed B is selected.
			Object[] results2 = (Object[]) result;
			PersonalInfoBean spb2 = (PersonalInfoBean) results2[0];
			// Unlike feed A, the placeholder is left as it is and only the list is made visible.
			if (listView != null) 
				listView.setVisibility(View.VISIBLE);
			if (loadingLayout != null)
				loadingLayout.setVisibility(View.GONE);
			if (this.userInfo == null) {
				userInfo = (PersonalInfoBean) results2[0];
				userInfo = (PersonalInfoBean) results2[0];
				String name = userInfo.getRemarkName();
				if (name == null)
					name = userInfo.getNickName();
				nameText.setText(name);
				if (getActivity() == null)
					return;
				 ((MyPersonalPageActivity) getActivity()).nameText.setText(name);
				this.imageLoader.displayImage(userInfo.getAvatarUrl() + "?imageView/1/w/" + avatarSize 
						+ "/h/" + avatarSize, avatarView, avatarOptions);
				avatarView.setBackgroundResource("1".equals(userInfo.getSex()) ? R.drawable.bg_avatar_male : R.drawable.bg_avatar_female);
				imageLoader
						.displayImage("http://static.example/uploadfiles/feedsubmitimg/"
								+ userInfo.getBgImg(), feedImage,
								feedImageOptions);
			}
			
			if (this.companyBean == null) {
				this.companyBean = (PinyinNameBean) results2[1];
				scoreText.setText(companyBean.getScore());
				// Shows the raw score string without rounding; a parse failure gives "0.0" and a
				// rating of 0.
				try {
					String ns = companyBean.getScore();
					float f2 = Float.parseFloat(ns);
					scoreText.setText(ns);
					ratingBar.setRating(f2);
				} catch (Exception e) {
					scoreText.setText("0.0");
					ratingBar.setRating(0f);
				}
				imageLoader.displayImage(companyBean.getLogo(), companyImage,
						companyImageOptions);
				companyInfoText.setText(companyBean.getCompanyName());
			}
			PersonalInfoBean spb3 = spb2;
			List rawItems2 = (List) results2[2];
			if (feedType != 0) {
				beanMap.put(spb3.getUid(), spb3);
				adapter.addUserInfos(beanMap);
				adapter.addMessages(rawItems2);
				adapter.notifyDataSetChanged();
				// Advances by 10 on every feed B reply, even an empty one.
				startOffset += 10;
			}
			break;
		// Codes 9 and 11 only choose between a success toast and a failure toast, based on the
		// Boolean result.
		case 9:
			if ((Boolean) result) {
				Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "关注失败", Toast.LENGTH_LONG).show();
			}
			break;
		case 11:
			if ((Boolean) result) {
				Toast.makeText(getActivity(), "偷窥成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "偷窥失败", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * Forwards changed text for the item with this data id to the adapter, which exists only once
	 * onCreateView has run.
	 */
	public final void onFeedUpdate(String dataId, String description) {
		adapter.updateText(dataId, description);
	}

	/**
	 * Reloads the header background from the same upload base path used in onObject, taking only
	 * the file name.
	 */
	public final void displayFeedImage(String feedPicName) {
		imageLoader.displayImage(
				"http://static.example/uploadfiles/feedsubmitimg/"
						+ feedPicName, feedImage, feedImageOptions);
	}

	/**
	 * Runs after onCreateView, so the views and the adapter exist when loadFeedA is called;
	 * beanMap and imageLoader are set here before any reply can arrive.
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userId = getArguments().getString("uid");
		AfterworkApplication application = (AfterworkApplication) getActivity()
				.getApplicationContext();
		imageLoader = application.getImageLoader();
		avatarOptions = AppUtils.getAvatarOptions();
		feedImageOptions = AppUtils.getImageOptions();
		companyImageOptions = AppUtils.getAvatarOptions();
		beanMap = new HashMap();
		avatarSize = AppUtils.dip2px(getActivity(), 80);
		loadFeedA();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// Opens the avatar full screen with a start rectangle taken from avatarView; needs
		// userInfo from the first feed reply.
		case R.id.female_feed_submit:
			 Intent intent = new Intent(getActivity(), ImgActivity.class);
			 ArrayList<AnimationRect> rect = new ArrayList<AnimationRect>();
			 rect.add(AnimationRect.fromImageView(avatarView));
			 intent.putExtra("urls", new String[]{userInfo.getAvatarUrl()});
			 intent.putExtra("current", 1);
			 intent.putExtra("need_base_url",false);
			 intent.putExtra("rect", rect);
			 startActivity(intent);
			break;
		case R.id.company_page:
			// Does nothing until a reply has supplied a company with an id.
			if (companyBean != null && companyBean.getCompanyId() != null) {
				if (getActivity() == null)
					return;
				Intent intent2 = new Intent(getActivity(),
						CompanyPageActivity.class);
				intent2.putExtra("id", companyBean.getCompanyId());
				startActivity(intent2);
				getActivity().overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			}
			break;
		case R.id.view_all_messages:
			Intent intent4 = new Intent(getActivity(), MessagePageActivity.class);
			getActivity().startActivity(intent4);
			getActivity().overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		// Both tab cases reset feedType, the offset and the list before loading page 0 of the
		// chosen feed; the header keeps what the first reply filled in.
		case R.id.female_feed_tab_submit:
			feedType = 0;
			startOffset = 0;
			adapter.clear();
			adapter.notifyDataSetChanged();
			loadFeedA();
			break;
		case R.id.female_feed_tab_tree_hole:
			feedType = 1;
			startOffset = 0;
			adapter.clear();
			adapter.notifyDataSetChanged();
			loadFeedB();
			break;
		// Requires the host to be MyPersonalPageActivity, which also receives the photo sheet's
		// button callbacks.
		case R.id.feed_submit:
			MyPersonalPageActivity activity = (MyPersonalPageActivity) getActivity();
			activity.setTheme(R.style.PhotoActionSheetStyle);
			ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
					.setCancelButtonTitle("取消").setOtherButtonTitles("拍照", "相册")
					.setCancelableOnTouchOutside()
					.setListener(activity).show();

			break;
		case R.id.luomi_invite:
			if (getActivity() == null)
				return;
			Intent intent3 = new Intent(getActivity(), SelectFriendsActivity.class);
			intent3.putExtra("type", 1);
			startActivity(intent3);
			getActivity().overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.right_notebook:
			// header height in dp shrinks when the map or the description is hidden
			if (expanded == false) {
				expandButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
						0, R.drawable.ic_action_collapse, 0);
				expandLayout.setVisibility(View.VISIBLE);
				// For example, with the map and the description both visible the header grows by
				// 260 dp, with only the map hidden by 90, and with both hidden by 59.
				int scaleDistance = expandedHeight;
				if (!resultLayout.isShown()) {
					scaleDistance -= 170;
				}
				if (!descriptionText.isShown()) {
					scaleDistance -= 31;
				}
				listView.stretchHeader(AppUtils.dip2px(this
						.getActivity(), scaleDistance));
			} else {
				// Collapse recomputes the same amount and passes it negated, so it undoes the
				// expand only if visibility has not changed in between.
				int collapseDps = expandedHeight;
				if (!resultLayout.isShown()) {
					collapseDps -= 170;
				}
				if (!descriptionText.isShown()) {
					collapseDps -= 31;
				}
				listView.stretchHeader(AppUtils.dip2px(this
						.getActivity(), -collapseDps));
				expandButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
						0, R.drawable.ic_action_expand, 0);
				expandLayout.setVisibility(View.GONE);
			}
			expanded = !expanded;
			break;
		}
	}

	/**
	 * Header views come from the list's header view; the map fragment is added into the header
	 * container that onObject later hides when there is nothing to locate.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.activity_female_page, container,
				false);
		listView = (PullToZoomListView) root
				.findViewById(R.id.female_user_feed_list);
		placeholderLayout = (LinearLayout) root
				.findViewById(R.id.my_female_page_placeholder);
		loadingImage = (ImageView) root
				.findViewById(R.id.my_female_page_placeholder_image);
		
		View header = listView.getHeaderView();
		// Tilted by -20 at zoom 15, with scroll gestures, the compass and zoom controls off, so
		// the user cannot pan the map.
		MapStatus ms = new MapStatus.Builder().overlook(-20).zoom(15).build();
		mapFragment = SupportMapFragment.newInstance(new BaiduMapOptions()
				.mapStatus(ms).compassEnabled(false).scrollGesturesEnabled(false)
				.zoomControlsEnabled(false));
		((FragmentActivity) getActivity()).getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.female_page_result_layout, mapFragment, "map_fragment")
				.commit();

		ArrayList objects = new ArrayList();
		adapter = new MessageAdapter4(getActivity(), objects);
		listView.setAdapter(adapter);
		messageButton = (Button) header.findViewById(R.id.view_all_messages);
		inviteButton = (Button) header.findViewById(R.id.luomi_invite);
		companyImage = (ImageView) header.findViewById(R.id.company_logo);
		feedImage = (ImageView) header.findViewById(R.id.feed_submit);
		companyInfoText = (TextView) header.findViewById(R.id.company_content);
		ratingBar = (RatingBar) header.findViewById(R.id.data_ratingbar);
		feedBTab = (RadioButton) header
				.findViewById(R.id.female_feed_tab_tree_hole);
		feedATab = (RadioButton) header.findViewById(R.id.female_feed_tab_submit);
		scoreText = (TextView) header.findViewById(R.id.data_score);
		descriptionText = (TextView) header.findViewById(R.id.description_text);
		avatarView = (CircleImageView) header.findViewById(R.id.female_feed_submit);
		nameText = (TextView) header.findViewById(R.id.my_page_name);
		companyLayout = (RelativeLayout) header.findViewById(R.id.company_page);
		expandButton = (TextView) header.findViewById(R.id.right_notebook);
		expandLayout = (LinearLayout) header.findViewById(R.id.expand_layout);
		resultLayout = (FrameLayout) header.findViewById(R.id.female_page_result_layout);
		messageButton.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		feedATab.setOnClickListener(this);
		feedBTab.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		feedImage.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		// The list stays hidden behind the animated placeholder until the first feed A reply
		// arrives.
		placeholderLayout.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		loadingAnimation.start();
		listView.setVisibility(View.GONE);
		return root;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	/**
	 * Opens the comment detail for the tapped message, passing its fields and the poster's info
	 * looked up by uid in the adapter's user map.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		if (getActivity() == null)
			return;
		Object object = parent.getItemAtPosition(position);
		MessageBean mb = (MessageBean) object;
		Intent intent = new Intent(getActivity(), CommentsDetailActivity.class);
		intent.putExtra("type", mb.getFeedType());
		// Distance uses the same getLat/getLng pair that the map reads as coordinates.
		intent.putExtra("distance", adapter.formatDistance(mb.getLat(), mb.getLng()));
		intent.putExtra("data", mb.getData());
		intent.putExtra("info",
				(PersonalInfoBean) adapter.getUserInfos().get(mb.getUid()));
		intent.putExtra("time", mb.getAddTime());
		intent.putExtra("id", mb.getFeedId());
		intent.putExtra("ct_count", mb.getCommentCount());
		startActivity(intent);
		getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		selectedIndex = position;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * For example, with 11 adapter items, first visible position 5 and 6 child views, 5 + 6 >= 11
	 * at idle (state 0) starts the loader for the current feedType.
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once scrolling stops at the end of the list
		if (scrollState == 0 && !feedLoading
				&& view.getFirstVisiblePosition() + view.getChildCount() >= adapter
						.getCount()) {
			if (feedType == 0) {
				loadFeedA();
			} else {
				loadFeedB();
			}
		}
	}
}
