/*
 * Displays one feed at the top of a list, with its comments below, inside CommentsDetailActivity.
 * newInstance copies the opening intent's extras into static fields. onCreateView builds the list,
 * and also the header when a feed type is known. onActivityCreated fills the header, requests
 * comments and fetches fresh feed data. Feed data comes back through onUploadResult, and comment
 * pages and like results come back through onObject; both write user data to LocalDataStore and
 * broadcast changes. Header views, the paging offset and the like state live in fields these
 * callbacks share, so the header must be inflated before anything binds to it.
 */
package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.activity.CheckActivity;
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.activity.ImgActivity;
import com.zennotor.wolonge.activity.InterestInPeopleActivity;
import com.zennotor.wolonge.adapter.CommentAdapter;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows one feed as the list header with its comments below. onObject handles codes 23
 * (comments) and 46 (favorite); onUploadResult handles code 22 (feed info).
 */
public final class CommentDetailFragment2 extends Fragment implements
		OnClickListener, OnScrollListener, ResultCallback, ResultCallback2 {
	private ListView listView;
	/**
	 * These static fields are filled by newInstance from intent extras. Being static, they are
	 * shared by every instance of the fragment, and each newInstance call overwrites them;
	 * onUploadResult later replaces them with server data.
	 */
	private static String distance;
	/**
	 * Feed type string that picks the header layout in inflateHeader and the branch in bindData:
	 * "appBTxt", "appBImg", "appImg" or "appPreImg", "appExp" or "appPreExp", and any other value
	 * uses the default layout.
	 */
	private static String type;
	private static MsgDataBean msgData;
	/**
	 * Feed time as a string of seconds since the epoch; bindData multiplies it by 1000 before
	 * building a Date.
	 */
	private static String time;
	private static String feedId;
	/**
	 * Comment count from the "ct_count" extra; onUploadResult compares it with the server value to
	 * decide whether to persist and broadcast a change.
	 */
	private static String commentCount;
	private CircleImageView avatarView;
	private TextView nameText;
	private TextView locationText;
	private TextView timeText;
	private TextView commentText;
	private GifImageView expressionView;
	private FlowLayout imageFlowLayout;
	private TextView titleText;
	private ImageView bigImageView;
	private TextView subTitleText;
	private TextView contentText;
	private TextView statusText;
	private TextView statusDescText;
	private LinearLayout profileLayout;
	private LinearLayout favoriteLayout;
	private CheckBox favoriteCheck;
	private CheckBox interestCheck;

	private TextView timeStampText;
	private LinearLayout timeStampLayout;

	private RelativeLayout cardLayout;

	/**
	 * Author of the feed; also static, written by newInstance and replaced in onUploadResult by
	 * the entry for the feed's uid.
	 */
	public static PersonalInfoBean personInfo;

	private CommentAdapter adapter;
	/**
	 * Set to 504 once the server reports the feed deleted, which stops onUploadResult from hiding
	 * the loading screen and revealing the list afterwards.
	 */
	private int errorCode;
	private LinearLayout commentLayout;
	private LinearLayout emptyLayout;
	private TextView commentCountText;
	private DisplayImageOptions largeImageOptions;
	private int padding;
	private DisplayImageOptions imageOptions;
	/**
	 * Singleton store opened in onActivityCreated; it is null before that, which
	 * increaseCommentCount checks.
	 */
	private LocalDataStore commentStore;
	private LinearLayout distanceLayout;
	private SimpleDateFormat timeFormat;
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat timeOnlyFormat;
	private String uid;
	/**
	 * from_type extra, echoed unchanged into the update-info and update-comment broadcasts this
	 * fragment sends.
	 */
	private static int fromType;
	/**
	 * Server copy of the feed, set in onUploadResult. Its like state is "0" or null when not
	 * liked, "2" while a request is pending and "1" when liked; its like and comment counts are
	 * strings kept in step with the header labels.
	 */
	public MessageBean message;
	private int[] screenSize;
	private int screenWidth;
	private int widthDp;
	private int heightDp;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private int avatarSize;
	/**
	 * Paging start sent by loadComments; after each page it becomes the adapter's item count, e.g.
	 * 20 once the adapter holds 20 comments.
	 */
	public int commentOffset;
	private View headerView;
	View lineView;
	/**
	 * Current user's uid, or null when none is stored; onClick compares it with the feed author to
	 * recognise the user's own feed.
	 */
	String currentUid;

	/**
	 * Creates the fragment and copies the intent extras "type", "distance", "data", "info",
	 * "time", "id", "ct_count" and "from_type" into static fields. Nothing goes into the
	 * fragment's arguments; the later lifecycle methods read these static fields.
	 */
	public static CommentDetailFragment2 newInstance(Intent intent) {
		CommentDetailFragment2 fragment = new CommentDetailFragment2();
		type = intent.getStringExtra("type");
		distance = intent.getStringExtra("distance");
		msgData = intent.getParcelableExtra("data");

		personInfo = intent.getParcelableExtra("info");
		time = intent.getStringExtra("time");

		feedId = intent.getStringExtra("id");
		commentCount = intent.getStringExtra("ct_count");

		fromType = intent.getIntExtra("from_type", 0);
		return fragment;
	}

	/**
	 * Inflates the header layout that matches type, binds its views to fields, attaches the header
	 * to the list and creates an empty comment adapter. It runs once, either from onCreateView or
	 * later from onUploadResult.
	 */
	private void inflateHeader(LayoutInflater inflater) {
		// A null inflater comes from onUploadResult, which builds the header late, and the
		// activity's inflater is used instead. listView must already exist, so this runs only
		// after onCreateView.
		if (inflater == null && getActivity() != null) {
			inflater = LayoutInflater.from(getActivity());
		}
		// Each feed type has its own header layout, and only the views that layout contains are
		// bound. Fields for views a layout lacks stay null, which is why avatarView,
		// favoriteLayout and favoriteCheck are null-checked later.
		if ("appBTxt".equals(type)) {
			headerView = inflater.inflate(
					R.layout.detail_header_message_left_paint, null);
			distanceLayout = (LinearLayout) headerView
					.findViewById(R.id.distance_layout);
			timeText = (TextView) headerView.findViewById(R.id.time_text);
			titleText = (TextView) headerView.findViewById(R.id.title_text);
			subTitleText = (TextView) headerView
					.findViewById(R.id.sub_title_text);
			locationText = (TextView) headerView
					.findViewById(R.id.location_text);
			contentText = (TextView) headerView.findViewById(R.id.content_text);
			nameText = (TextView) headerView.findViewById(R.id.name_text);
			// The appBTxt and appBImg layouts bind favIconView but no favoriteLayout or check
			// boxes, so the like controls are skipped for these types.
			favIconView = (ImageView) headerView.findViewById(R.id.fav_icon);
			commentText = (TextView) headerView.findViewById(R.id.comment_text);
			avatarView = (CircleImageView) headerView.findViewById(R.id.avatar);
			profileLayout = (LinearLayout) headerView
					.findViewById(R.id.profile_layout);

		} else if ("appBImg".equals(type)) {

			headerView = inflater.inflate(
					R.layout.detail_header_message_left_album, null);
			distanceLayout = (LinearLayout) headerView
					.findViewById(R.id.distance_layout);
			timeText = (TextView) headerView.findViewById(R.id.time_text);
			imageFlowLayout = (FlowLayout) headerView
					.findViewById(R.id.flow_layout);
			titleText = (TextView) headerView.findViewById(R.id.title_text);
			subTitleText = (TextView) headerView
					.findViewById(R.id.sub_title_text);
			locationText = (TextView) headerView
					.findViewById(R.id.location_text);
			contentText = (TextView) headerView.findViewById(R.id.content_text);
			nameText = (TextView) headerView.findViewById(R.id.name_text);
			commentText = (TextView) headerView.findViewById(R.id.comment_text);
			avatarView = (CircleImageView) headerView.findViewById(R.id.avatar);
			profileLayout = (LinearLayout) headerView
					.findViewById(R.id.profile_layout);
			favIconView = (ImageView) headerView.findViewById(R.id.fav_icon);
		} else if ("appImg".equals(type) || "appPreImg".equals(type)) {

			headerView = inflater.inflate(
					R.layout.detail_header_message_mine_brief_drawing, null);
			bigImageView = (ImageView) headerView.findViewById(R.id.image);
			titleText = (TextView) headerView.findViewById(R.id.title_text);
			subTitleText = (TextView) headerView
					.findViewById(R.id.sub_title_text);
			locationText = (TextView) headerView
					.findViewById(R.id.location_text);
			contentText = (TextView) headerView.findViewById(R.id.content_text);
			timeText = (TextView) headerView.findViewById(R.id.time_text);
			nameText = (TextView) headerView.findViewById(R.id.name_text);
			commentText = (TextView) headerView.findViewById(R.id.comment_text);
			statusText = (TextView) headerView.findViewById(R.id.status_text);
			statusDescText = (TextView) headerView
					.findViewById(R.id.status_desc_text);
			avatarView = (CircleImageView) headerView.findViewById(R.id.avatar);
			profileLayout = (LinearLayout) headerView
					.findViewById(R.id.profile_layout);
			favoriteLayout = (LinearLayout) headerView
					.findViewById(R.id.favorite_layout);
			favoriteCheck = (CheckBox) headerView
					.findViewById(R.id.favorite_check);
			interestCheck = (CheckBox) headerView
					.findViewById(R.id.interest_check);
			timeStampText = (TextView) headerView
					.findViewById(R.id.timestamp_text);
			timeStampLayout = (LinearLayout) headerView
					.findViewById(R.id.timestamp_layout);
			lineView = headerView.findViewById(R.id.line);

		} else if ("appExp".equals(type) || "appPreExp".equals(type)) {
			headerView = inflater.inflate(
					R.layout.detail_header_message_mine_expression, null);

			expressionView = (GifImageView) headerView
					.findViewById(R.id.expression);
			statusText = (TextView) headerView.findViewById(R.id.status_text);
			statusDescText = (TextView) headerView
					.findViewById(R.id.status_desc_text);

			titleText = (TextView) headerView.findViewById(R.id.title_text);
			subTitleText = (TextView) headerView
					.findViewById(R.id.sub_title_text);
			locationText = (TextView) headerView
					.findViewById(R.id.location_text);
			contentText = (TextView) headerView.findViewById(R.id.content_text);
			nameText = (TextView) headerView.findViewById(R.id.name_text);
			commentText = (TextView) headerView.findViewById(R.id.comment_text);
			avatarView = (CircleImageView) headerView.findViewById(R.id.avatar);
			profileLayout = (LinearLayout) headerView
					.findViewById(R.id.profile_layout);
			cardLayout = (RelativeLayout) headerView
					.findViewById(R.id.card_layout);
			timeText = (TextView) headerView.findViewById(R.id.time_text);
			timeStampText = (TextView) headerView
					.findViewById(R.id.timestamp_text);
			timeStampLayout = (LinearLayout) headerView
					.findViewById(R.id.timestamp_layout);

			favoriteLayout = (LinearLayout) headerView
					.findViewById(R.id.favorite_layout);
			favoriteCheck = (CheckBox) headerView
					.findViewById(R.id.favorite_check);
			interestCheck = (CheckBox) headerView
					.findViewById(R.id.interest_check);
		} else {
			headerView = inflater.inflate(R.layout.detail_header_message_mine,
					null);

			titleText = (TextView) headerView.findViewById(R.id.title_text);
			subTitleText = (TextView) headerView
					.findViewById(R.id.sub_title_text);
			locationText = (TextView) headerView
					.findViewById(R.id.location_text);
			contentText = (TextView) headerView.findViewById(R.id.content_text);
			nameText = (TextView) headerView.findViewById(R.id.name_text);
			commentText = (TextView) headerView.findViewById(R.id.comment_text);
			statusText = (TextView) headerView.findViewById(R.id.status_text);
			statusDescText = (TextView) headerView
					.findViewById(R.id.status_desc_text);
			timeText = (TextView) headerView.findViewById(R.id.time_text);
			avatarView = (CircleImageView) headerView.findViewById(R.id.avatar);
			profileLayout = (LinearLayout) headerView
					.findViewById(R.id.profile_layout);
			cardLayout = (RelativeLayout) headerView
					.findViewById(R.id.card_layout);
			favoriteLayout = (LinearLayout) headerView
					.findViewById(R.id.favorite_layout);
			favoriteCheck = (CheckBox) headerView
					.findViewById(R.id.favorite_check);
			interestCheck = (CheckBox) headerView
					.findViewById(R.id.interest_check);

		}
		// Views present in every header layout are looked up after the type-specific ones.
		commentCountText = (TextView) headerView
				.findViewById(R.id.comment_count_text);
		commentLayout = (LinearLayout) headerView
				.findViewById(R.id.comment_layout);

		emptyLayout = (LinearLayout) headerView
				.findViewById(R.id.empty_layout);

		// addHeaderView is called before setAdapter, an order that older platform versions
		// require.
		listView.addHeaderView(headerView);
		// Normal transcript mode keeps the list scrolled to the end when items are appended while
		// the user is already at the bottom.
		listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
		timeStampText = (TextView) headerView.findViewById(R.id.timestamp_text);
		timeStampLayout = (LinearLayout) headerView
				.findViewById(R.id.timestamp_layout);
		// The adapter starts with two empty maps; comment pages are added to it through
		// addPersonInfos and mergeUserInfos in onObject.
		HashMap uidMap = new HashMap();
		HashMap userMap = new HashMap();
		adapter = new CommentAdapter(getActivity(), uidMap, userMap);
		listView.setAdapter(adapter);
	}

	private ImageView favIconView;

	/**
	 * Adds one square thumbnail per image name to the flow layout, each a seventh of screenWidth;
	 * a 1080 px screen gives 154 px. The same size goes into the URL's w and h parameters, so the
	 * requested image matches the view.
	 */
	private void showImages(final String[] images,FlowLayout flowLayout) {
		for (int i = 0; i < images.length; i++) {
			String image = images[i];
			ImageView imageView=(ImageView) LayoutInflater
					.from(getActivity()).inflate(R.layout.item_float_photos,null);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 7, screenWidth / 7));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage("http://static.wolongge.com/uploadfiles/feedsubmitimg/"
							+ image
							+ "?imageView/1/w/"
							+ screenWidth / 7
							+ "/h/" + screenWidth / 7, imageView,
					imageOptions);
			// The view id is the image's index, which the click handler passes on (1-based, as
			// "current") so ImgActivity opens at the tapped picture.
			imageView.setId(i);

			flowLayout.addView(imageView);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ImgActivity.class);
					intent.putExtra("urls", images);
					intent.putExtra("current", v.getId() + 1);

					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.alpha_scale_in, R.anim.alpha_out);
				}
			});
		}
	}

	public static void releaseState() {
	}

	public static void resumeState() {
	}

	/**
	 * Fills the header with the feed's time, images or expression, status label and location,
	 * choosing the branch by type. It needs header views from inflateHeader, screenWidth, padding
	 * and timeOnlyFormat from onCreateView, and the other formats and the store from
	 * onActivityCreated.
	 */
	private void bindData() {

		// The comment section of the header stays hidden until the adapter holds at least one
		// commenter.
		if (adapter != null && adapter.getPersonInfos().size() <= 0) {
			commentLayout.setVisibility(View.GONE);
		} else {
			commentLayout.setVisibility(View.VISIBLE);
		}
		if (avatarView != null) {
			// Tapping the avatar opens the author's profile in CheckActivity with request code 1,
			// so the result goes to the activity.
			avatarView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (getActivity() != null) {
						Intent intent = new Intent(getActivity(),
								CheckActivity.class);
						intent.putExtra("uid", personInfo.getUid());

						getActivity().startActivityForResult(intent, 1);
						getActivity().overridePendingTransition(
								android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}
			});
		}
		// time holds seconds, so it is scaled to milliseconds, turning "1400000000" into
		// 1400000000000; a missing or non-numeric time falls back to the current moment.
		Date date = null;
		try {
			long dateLong = Long.parseLong(time) * 1000;
			date = new Date(dateLong);
		} catch (Exception e) {
			date = new Date();

		}
		// appImg and appPreImg load one large picture. appTxt/appPreTxt, appBTxt, appBImg and
		// appExp/appPreExp each have their own block. Any other type gets only the profile click
		// listener.
		if (!"appImg".equals(type) && !"appPreImg".equals(type)) {
			if ("appTxt".equals(type) || "appPreTxt".equals(type)) {
				// The plain type shows the feed's own time in the timestamp and hides the status
				// label. The "Pre" type shows the label and takes the time from msgData instead.
				// Any exception in the try, such as an unparsable time or a missing font asset,
				// hides the timestamp.
				if ("appTxt".equals(type)) {
					try {
						statusText.setVisibility(View.GONE);
						statusDescText.setText("下班啦");
						timeStampText.setText(timeOnlyFormat.format(date));
						timeStampText.setTypeface(Typeface.createFromAsset(
								getActivity().getAssets(),
								"fonts/CAI978.ttf"));
					} catch (Exception e) {
						timeStampText.setVisibility(View.GONE);
					}
				} else {
					statusText.setVisibility(View.VISIBLE);
					statusDescText.setText("下班");
					String time = msgData.getTime();
					try {
						long dateLong = Long.parseLong(time) * 1000;
						timeStampText.setText(timeOnlyFormat.format(new Date(
								dateLong)));
						timeStampText.setTypeface(Typeface.createFromAsset(
								getActivity().getAssets(),
								"fonts/CAI978.ttf"));
					} catch (Exception e) {
						timeStampText.setVisibility(View.GONE);
					}
				}

				timeText.setText(dateFormat.format(date));
				locationText.setText(distance);
				// The card is made square: its height equals screenWidth minus padding on both
				// sides, so 1080 and 30 give 1080 − 60 = 1020 px.
				ViewGroup.LayoutParams params = cardLayout.getLayoutParams();
				params.height = screenWidth - padding * 2;
				cardLayout.setLayoutParams(params);

				// The location suffix joins address and distance, so address "A" and distance "2
				// km" give "A-2 km". With no address it is the distance alone, and the location is
				// hidden when the suffix is null, empty or the text "null".
				String temp = distance;
				if (msgData != null && msgData.getAddress() != null
						&& !"".equals(msgData.getAddress())) {
					temp = msgData.getAddress() + "-" + temp;
				}
				if (temp == null || "".equals(temp) || "null".equals(temp)) {
					locationText.setVisibility(View.GONE);
				} else {
					locationText.setVisibility(View.VISIBLE);
				}
				// The prefix is the city name looked up from the author's sms code in the store,
				// or a fixed default name when the author is unknown, giving text shaped like
				// "City-A-2 km".
				locationText
						.setText((personInfo == null ? "中国"
								: com.zennotor.wolonge.Util.AppUtils.getCityName(
										personInfo.getSmsCode(), commentStore))
								+ "-" + temp);

			} else if ("appBTxt".equals(type)) {
				// The appBTxt and appBImg layouts hide the whole distance row instead of only the
				// location text.
				String temp = distance;
				if (msgData != null && msgData.getAddress() != null
						&& !"".equals(msgData.getAddress())) {
					temp = msgData.getAddress() + "-" + temp;
				}
				if (temp == null || "".equals(temp) || "null".equals(temp)) {
					distanceLayout.setVisibility(View.GONE);
				} else {
					distanceLayout.setVisibility(View.VISIBLE);
				}
				// timeFormat pads HH:mm with spaces, so this shows the hour and minute followed by
				// the full month-day-year date and time.
				timeText.setText(timeFormat.format(date) + " "
						+ dateFormat.format(date));
				locationText
						.setText((personInfo == null ? "中国"
								: com.zennotor.wolonge.Util.AppUtils.getCityName(
										personInfo.getSmsCode(), commentStore))
								+ "-" + temp);
			} else if ("appBImg".equals(type)) {
				timeText.setText(timeFormat.format(date) + " "
						+ dateFormat.format(date));
				// images is a comma-separated list of file names; clearing the flow layout first
				// keeps a second bind from duplicating the thumbnails.
				final String[] images = msgData.getImages().split(",");
				imageFlowLayout.setVisibility(View.VISIBLE);
				imageFlowLayout.removeAllViews();
				showImages(images,imageFlowLayout);

				String temp = distance;
				if (msgData != null && msgData.getAddress() != null
						&& !"".equals(msgData.getAddress())) {
					temp = msgData.getAddress() + "-" + temp;
				}
				if (temp == null || "".equals(temp) || "null".equals(temp)) {
					distanceLayout.setVisibility(View.GONE);
				} else {
					distanceLayout.setVisibility(View.VISIBLE);
				}

				locationText
						.setText((personInfo == null ? "中国"
								: com.zennotor.wolonge.Util.AppUtils.getCityName(
										personInfo.getSmsCode(), commentStore))
								+ "-" + temp);
			} else if ("appExp".equals(type) || "appPreExp".equals(type)) {

				if ("appExp".equals(type)) {
					msgData.getTime();
					try {
						statusText.setVisibility(View.GONE);
						statusDescText.setText("下班啦");
						timeStampText.setText(timeOnlyFormat.format(date));
						timeStampText.setTypeface(Typeface.createFromAsset(
								getActivity().getAssets(),
								"fonts/CAI978.ttf"));
					} catch (Exception e) {
						timeStampText.setVisibility(View.GONE);
					}
				} else {
					statusText.setVisibility(View.VISIBLE);
					statusDescText.setText("下班");
					String time2 = msgData.getTime();
					try {
						long dateLong = Long.parseLong(time2) * 1000;
						timeStampText.setText(timeOnlyFormat.format(new Date(
								dateLong)));
						timeStampText.setTypeface(Typeface.createFromAsset(
								getActivity().getAssets(),
								"fonts/CAI978.ttf"));
					} catch (Exception e2) {
						timeStampText.setVisibility(View.GONE);
					}
				}
				expressionView.setVisibility(View.VISIBLE);
				timeText.setText(dateFormat.format(date));
				Map<String, Integer> expressionMap = com.zennotor.wolonge.Util.AppUtils
						.getExpressionMap();

				// The drawable is looked up in the map from AppUtils.getExpressionMap, keyed by
				// msgData.getExp().
				expressionView.setImageResource(expressionMap.get(msgData
						.getExp()));
				locationText.setText(distance);

				ViewGroup.LayoutParams params = cardLayout.getLayoutParams();
				params.height = screenWidth - padding * 2;
				cardLayout.setLayoutParams(params);

				// The expression view is a quarter of the card width, so a 1020 px card gives
				// (1020) / 4 = 255 px on each side.
				ViewGroup.LayoutParams paramsExpression = expressionView
						.getLayoutParams();
				paramsExpression.width = (screenWidth - padding * 2) / 4;
				paramsExpression.height = (screenWidth - padding * 2) / 4;
				expressionView.setLayoutParams(paramsExpression);

				String temp = distance;
				if (msgData != null && msgData.getAddress() != null
						&& !"".equals(msgData.getAddress())) {
					temp = msgData.getAddress() + "-" + temp;
				}
				if (temp == null || "".equals(temp) || "null".equals(temp)) {
					locationText.setVisibility(View.GONE);
				} else {
					locationText.setVisibility(View.VISIBLE);
				}
				new StringBuilder().append(personInfo == null ? null : personInfo.getSmsCode());
				locationText
						.setText((personInfo == null ? "中国"
								: com.zennotor.wolonge.Util.AppUtils.getCityName(
										personInfo.getSmsCode(), commentStore))
								+ "-" + temp);

			} 
		} else if ("appImg".equals(type) || "appPreImg".equals(type)) {
			if ("appImg".equals(type)) {
				try {
					statusText.setVisibility(View.GONE);
					statusDescText.setText("下班啦");
					timeStampText.setText(timeOnlyFormat.format(date));
					timeStampText.setTypeface(Typeface.createFromAsset(
							getActivity().getAssets(), "fonts/CAI978.ttf"));
				} catch (Exception e) {
					timeStampText.setVisibility(View.GONE);
				}
			} else {
				statusText.setVisibility(View.VISIBLE);
				statusDescText.setText("下班");
				String time = msgData.getTime();
				try {
					long dateLong = Long.parseLong(time) * 1000;
					timeStampText.setText(timeOnlyFormat.format(new Date(
							dateLong)));
					timeStampText.setTypeface(Typeface.createFromAsset(
							getActivity().getAssets(), "fonts/CAI978.ttf"));
				} catch (Exception e) {
					timeStampText.setVisibility(View.GONE);
				}
			}
			// The large picture is requested as a square thumbnail the width of the card, e.g.
			// 1020x1020 for the example sizes above.
			int imageSize = screenWidth - padding * 2;
			String url = "http://static.wolongge.com/uploadfiles/feedsubmitimg/"
					+ msgData.getImages()
					+ "?imageMogr/thumbnail/"
					+ imageSize + "x" + imageSize;
			// The listener shows the image view whether the load completes or fails.
			imageLoader.displayImage(url, bigImageView, largeImageOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							bigImageView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							bigImageView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

					});
			bigImageView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = bigImageView.getLayoutParams();
			params.height = screenWidth - padding * 2;
			bigImageView.setLayoutParams(params);
			timeText.setText(dateFormat.format(date));

			// The content is drawn in white on its own background drawable at alpha 128 of 255,
			// roughly half opacity, over the picture.
			contentText.setTextColor(Color.WHITE);
			Drawable drawable = contentText.getBackground();
			drawable.setAlpha(128);
			contentText.setBackground(drawable);
			com.zennotor.wolonge.Util.AppUtils.setBackgroundCompat(contentText,
					drawable);
			String temp = distance;
			if (msgData != null && msgData.getAddress() != null
					&& !"".equals(msgData.getAddress())) {
				temp = msgData.getAddress() + "-" + temp;
			}
			if (temp == null || "".equals(temp) || "null".equals(temp)) {
				locationText.setVisibility(View.GONE);
			} else {
				locationText.setVisibility(View.VISIBLE);
			}
			new StringBuilder().append(personInfo == null);
			locationText
					.setText((personInfo == null ? "中国"
							: com.zennotor.wolonge.Util.AppUtils.getCityName(
									personInfo.getSmsCode(), commentStore))
							+ "-" + temp);
		} 
		// A tap on the profile row prepares a reply to the author; see onClick.
		profileLayout.setOnClickListener(this);
	}

	/**
	 * Writes the comment-count labels, author avatar, job, display name and content into the
	 * header, then refreshes the like controls. msgData, personInfo and favoriteLayout may be null
	 * here, and each one is checked before use.
	 */
	private void bindUserInfo() {
		try {
			// A count of "3" shows the label followed by 3; zero, negative or non-numeric counts
			// show the label alone.
			if (Integer.parseInt(commentCount) > 0) {
				commentText.setText("评论" + commentCount);
				commentCountText.setText("评论 " + commentCount);
			} else {
				commentText.setText("评论");
				commentCountText.setText("评论");
			}
		} catch (Exception e) {
			commentText.setText("评论");
			commentCountText.setText("评论");
		}

		if (adapter.getPersonInfos().size() > 0) {
			commentLayout.setVisibility(View.VISIBLE);
		} else {
			commentLayout.setVisibility(View.GONE);
		}
		if (personInfo != null) {
			// The avatar is requested at avatarSize square, so an avatarSize of 150 puts 150 into
			// both the w and h parameters.
			imageLoader.displayImage(personInfo.getAvatarUrl() + "?imageView/1/w/"
					+ avatarSize + "/h/" + avatarSize, avatarView,
					avatarOptions);
			titleText.setText(personInfo.getJob());
			// A remark name set by the user takes precedence over the nickname.
			String remark = personInfo.getRemarkName();
			if (remark == null) {
				remark = personInfo.getNickName();
			}
			nameText.setText(remark);
			if (getActivity() != null) {
				// Sex "1" picks the male ring background, and any other value picks the female
				// one.
				avatarView
						.setBackgroundResource(("1".equals(personInfo.getSex()) ? R.drawable.male_with_circle_background
								: R.drawable.female_with_circle_background));
			}
		}
		if (msgData != null) {
			contentText.setText(org.qii.weiciyuan.support.b.c.a(msgData.getContent(),
					getActivity()));
		}
		// Only the appImg, appExp and default layouts contain favoriteLayout.
		if (favoriteLayout != null) {
			favoriteLayout.setOnClickListener(this);
		}

		updateFavoriteState();
		updateInterestCount();
	}

	/**
	 * Sets the like-count label. favoriteCheck and interestCheck are found in the same layouts in
	 * inflateHeader, so checking one covers the other. A count of "5" shows the label with 5; zero
	 * or non-numeric text shows the label alone.
	 */
	private void updateInterestCount() {
		if (message != null && favoriteCheck != null) {
			try {
				if (Integer.parseInt(message.getLikeCount()) > 0) {
					interestCheck.setText("有意思" + message.getLikeCount());
				} else {
					interestCheck.setText("有意思");
				}
			} catch (Exception e) {
				interestCheck.setText("有意思");
			}

		}
	}

	/**
	 * Once the feed is liked (state "1"), both boxes are checked and the layout is disabled, so a
	 * second tap cannot send another request. States "0" and "2" leave the controls as they are.
	 */
	private void updateFavoriteState() {
		if (message != null && "1".equals(message.getLikeState())
				&& favoriteCheck != null) {
			favoriteCheck.setChecked(true);
			interestCheck.setChecked(true);
			favoriteLayout.setEnabled(false);
			try {
				if (Integer.parseInt(message.getLikeCount()) > 0) {
					interestCheck.setText("有意思 " + message.getLikeCount());
				} else {
					interestCheck.setText("有意思 ");
				}
			} catch (Exception e) {
				interestCheck.setText("有意思 ");
			}
		}
	}

	public final void loadFeedInfo() {
		if (feedId == null || getActivity() == null) {
			return;
		}
		// The answer arrives in onUploadResult with code 22, the only code that method accepts.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("feed_id", feedId));
		HttpPostTask2 GetFeedInfoTask = new HttpPostTask2(
				"http://xiabanla.wolonge.com/feed/getFeedInfoByFeedId", params,
				22);
		GetFeedInfoTask.setCallback(this);
		GetFeedInfoTask.execute();
	}

	@Override
	public final void onObject(int resultCode, Object result) {
		// Code 23 is a comment page requested by loadComments, and code 46 is a like result
		// requested by onClick.
		switch (resultCode) {
		case 23:
			if (getActivity() != null) {
				// The progress dialog tagged "get_comment" is the one onScrollStateChanged shows
				// while paging.
				MessageDialogFragment progressDialog = (MessageDialogFragment) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"get_comment");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (resultCode == 23) {
					// results[0] maps commenters and results[1] holds remark data. The remarks are
					// also written to both store tables, and a broadcast goes out only when either
					// update returns a nonzero count.
					Object[] results = (Object[]) result;
					if (results != null) {
						Map userInfos = (Map) results[0];
						Map remarks = (Map) results[1];
						adapter.addPersonInfos(userInfos);
						adapter.mergeUserInfos(remarks);
						adapter.notifyDataSetChanged();
						int count2 = commentStore
								.updatePersonalInfosB(remarks);
						int count99 = commentStore.updatePersonalInfos(remarks);
						if (count2 != 0 || count99 != 0) {
							Intent data = new Intent("com.zennotor.update.info");
							data.putExtra("from_type", fromType);
							if (isAdded() && getActivity() != null) {
								getActivity().sendBroadcast(data);
							}
						}
						// An empty page shows the empty view and hides the list; a page with
						// commenters shows the comment section.
						if (userInfos.size() > 0) {
							commentLayout.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						if (userInfos.size() >= 0) {
							// The offset moves to the adapter count, so the next loadComments asks
							// for the following page.
							commentOffset = adapter.getCount();
						}

						// When the activity was opened from the comment list, the soft-input
						// helper runs once, and fromPage is cleared so later pages do not repeat
						// it.
						if (getActivity() != null
								&& "comment_list"
										.equals(((CommentsDetailActivity) getActivity()).fromPage)) {
							com.zennotor.wolonge.Util.AppUtils
									.showSoftInput(getActivity());

							((CommentsDetailActivity) getActivity()).fromPage = "";
						}
						listView.setVisibility(View.VISIBLE);
					}

				}
			}

			break;
		case 46:
			if (result != null) {

				// A null objects[0] turns the pending state "2" set in onClick back to "0", so the
				// user can tap again. Otherwise the state becomes "1", a cache-update broadcast
				// carries the feed id, and the like count goes up by one.
				Object[] objects = (Object[]) result;

				if (objects[0] == null) {
					((Integer) objects[1]).intValue();
					message.setLikeState("0");
				} else {
					((Integer) objects[1]).intValue();
					message.setLikeState("1");

					Intent intent = new Intent(
							"com.zennotor.comment.update.cache");
					intent.putExtra("id", message.getFeedId());
					intent.putExtra("is_like", "1");
					if (getActivity() != null) {
						getActivity().sendBroadcast(intent);
					}

					try {
						// A count of "4" becomes "5", and non-numeric text becomes "1".
						int number = Integer.parseInt(message.getLikeCount());
						number += 1;
						message.setLikeCount(String.valueOf(number));
						updateInterestCount();
						updateFavoriteState();
					} catch (Exception e) {
						message.setLikeCount("1");
						updateInterestCount();
						updateFavoriteState();
					}
				}
			}
		default:
			break;
		}

	}

	/**
	 * Applies a new remark for uid2. The header name changes only if uid2 is the feed author,
	 * while the adapter receives the remark in every case.
	 */
	public final void updateRemark(String remark, String uid2) {
		if (uid2 != null && remark != null) {
			if (personInfo != null && uid2.equals(personInfo.getUid())) {
				personInfo.setRemarkName(remark);
				nameText.setText(remark);
			}
			adapter.putUser(uid2, remark);
		}
	}

	public final void loadComments() {
		if (feedId == null || getActivity() == null) {
			return;
		}
		// start is the paging offset kept in commentOffset; the result comes back through
		// onObject with code 23.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("feed_id", feedId));
		params.add(new BasicNameValuePair("start", commentOffset + ""));
		HttpPostTask getGetFeedInfoTaskTask = new HttpPostTask(
				"http://xiabanla.wolonge.com/comment/getFeedComments", params,
				23);
		getGetFeedInfoTaskTask.setCallback(this);
		getGetFeedInfoTaskTask.execute();
	}

	@Override
	public final void onUploadResult(int msg2, Object result) {
		// Only code 22 from loadFeedInfo is handled, and a null result is ignored.
		if (result == null || msg2 != 22) {
			return;
		}
		// An Integer 504 marks the feed as deleted: the activity shows its deleted state, the list
		// is hidden, and errorCode keeps later results from revealing the list.
		if (result instanceof Integer
				&& 504 == ((Integer) result).intValue()
				&& getActivity() != null) {
			((CommentsDetailActivity) getActivity()).showDeletedState();
			listView.setVisibility(View.GONE);
			errorCode = 504;
		} else if (result instanceof Object[]) {

			// results[0] is the like-state string, results[1] the feed list (only its first entry
			// is used) and results[2] a map from uid to user info.
			Object[] results = (Object[]) result;
			String code = (String) results[0];
			List<MessageBean> messages = (List<MessageBean>) results[1];

			if (messages != null && messages.size() > 0) {

				// needRefresh must be computed before the fields below are overwritten. It is
				// false only when the fragment was opened with no type, data or author, such as
				// from a bare feed id; in that case no header has been built yet.
				boolean needRefresh = (type == null && msgData == null && personInfo == null) ? false
						: true;
				message = messages.get(0);
				message.setLikeState(code);
				msgData = message.getData();
				type = message.getFeedType();
				distance = getActivity() == null ? null : com.zennotor.wolonge.Util.AppUtils.getDistanceText(
						getActivity(), message.getLat(), message.getLng());
				time = message.getAddTime();
				Map<String, PersonalInfoBean> personMap = (Map<String, PersonalInfoBean>) results[2];
				personInfo = personMap.get(message.getUid());

				// The loading screen is removed only once both author and data are known and the
				// feed has not been reported deleted.
				if (personInfo != null && msgData != null && getActivity() != null && errorCode != 504) {
					((CommentsDetailActivity) getActivity()).progressContainer
							.setVisibility(View.GONE);
					((CommentsDetailActivity) getActivity()).loadingAnimation.stop();
					listView.setVisibility(View.VISIBLE);

				} 
				int count = commentStore
						.updatePersonalInfosB(personMap);
				int count99 = commentStore.updatePersonalInfos(personMap);
				if (count != 0 || count99 != 0) {
					Intent data = new Intent("com.zennotor.update.info");
					data.putExtra("from_type", fromType);
					if (getActivity() != null) {
						getActivity().sendBroadcast(data);
					}
				}

				// A server count that differs from the one passed in, e.g. "5" against "4", is
				// persisted and broadcast; commentCount then takes the server value either way.
				if (message != null && !message.getCommentCount().equals(commentCount)) {
					commentStore.updateFeedInfoB(message);
					commentStore.updateFeedInfo(message);
					Intent dataIntent = new Intent("com.zennotor.update.comment");
					dataIntent.putExtra("id", message.getFeedId());
					dataIntent.putExtra("ct_count", message.getCommentCount());
					dataIntent.putExtra("from_type", fromType);
					if (getActivity() != null) {
						getActivity().sendBroadcast(dataIntent);
					}
				}
				commentCount = message.getCommentCount();
				// With a header already present, only the user info is refreshed. Otherwise the
				// activity receives the data, the header is inflated with the activity's inflater
				// and bound, and the first comment page is requested.
				if (needRefresh) {
					bindUserInfo();
				} else if (getActivity() != null) {
					((CommentsDetailActivity) getActivity()).setData(distance,
							msgData, personInfo, time);
					inflateHeader(null);
					bindData();
					bindUserInfo();
					loadComments();
				}

			}

		}
	}

	/**
	 * Adds one to the feed's comment count ("4" becomes "5", non-numeric text becomes "1"),
	 * persists it and broadcasts it. Before onActivityCreated the store is null, so only the
	 * in-memory count changes.
	 */
	public final void increaseCommentCount() {
		if (message != null) {
			String count = message.getCommentCount();
			try {
				int number = Integer.parseInt(count);
				message.setCommentCount("" + (number + 1));
			} catch (Exception e) {

				message.setCommentCount("1");
			}
			if (commentStore == null) {
				return;
			}
			commentStore.updateFeedInfoB(message);
			commentStore.updateFeedInfo(message);
			Intent data = new Intent("com.zennotor.update.comment");
			data.putExtra("id", message.getFeedId());
			data.putExtra("from_type", fromType);
			data.putExtra("ct_count", message.getCommentCount());
			if (getActivity() != null) {
				getActivity().sendBroadcast(data);
			}
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The store is opened here, after onCreateView; bindData's city lookup and the result
		// callbacks rely on this having run.
		commentStore = LocalDataStore.getInstance();
		commentStore.openDatabase(getActivity().getApplicationContext());
		timeFormat = new SimpleDateFormat(" HH:mm ");
		dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm");
		uid = getActivity().getSharedPreferences("pre_user_info", 0).getString(
				"uid", "");
		// Screen width is cached in preferences. A value of 0 means nothing is cached yet, so the
		// width is measured once and saved together with the height.
		screenWidth = getActivity().getSharedPreferences("widthandheight", 0)
				.getInt("width", 0);
		if (screenWidth == 0) {
			screenSize = com.zennotor.wolonge.Util.AppUtils.getScreenSize(getActivity());
			getActivity().getSharedPreferences("widthandheight", 0).edit()
					.putInt("width", screenSize[0])
					.putInt("height", screenSize[1]).commit();
			screenWidth = screenSize[0];
		}
		currentUid = getActivity().getSharedPreferences("pre_user_info", 0)
				.getString("uid", null);
		imageLoader = ((AfterworkApplication) getActivity().getApplication())
				.getImageLoader();
		avatarOptions = com.zennotor.wolonge.Util.AppUtils.getAvatarOptions();
		largeImageOptions = com.zennotor.wolonge.Util.AppUtils.getImageOptions();
		imageOptions = com.zennotor.wolonge.Util.AppUtils.getImageOptions();
		avatarSize = com.zennotor.wolonge.Util.AppUtils.dip2px(getActivity(), 50);
		// Complete intent data lets the header be filled and comments requested at once;
		// loadFeedInfo runs in every case to fetch the current feed from the server.
		if (type != null && msgData != null && personInfo != null) {
			bindData();
			bindUserInfo();
		}

		if (type != null && msgData != null && personInfo != null) {
			loadComments();
		}

		loadFeedInfo();

	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// Tapping the author sets the activity's reply target to the feed author, clears any inner
		// reply target and puts the author's display name into the input hint.
		case R.id.profile_layout:
			if (getActivity() != null) {
				com.zennotor.wolonge.Util.AppUtils.showSoftInput(getActivity());
				((CommentsDetailActivity) getActivity()).targetInfo = personInfo;
				((CommentsDetailActivity) getActivity()).toId = null;
				((CommentsDetailActivity) getActivity()).content = msgData
						.getContent();
				String name = personInfo.getRemarkName();
				if (name == null) {
					name = personInfo.getNickName();
				}
				((CommentsDetailActivity) getActivity()).commentInput
						.setHint("评论给" + name);
				((CommentsDetailActivity) getActivity()).innerBean = null;

				((CommentsDetailActivity) getActivity()).innerType = 0;

			}
			break;

		case R.id.favorite_layout:
			if (message == null) {
				break;
			}
			// On the user's own feed the tap opens the list of people interested in it, passing
			// the feed id under the "uid" key.
			if (personInfo.getUid().equals(currentUid)) {
				Intent intent = new Intent(getActivity(),
						InterestInPeopleActivity.class);

				intent.putExtra("uid", message.getFeedId());
				startActivity(intent);
				break;
			}
			// Only an unliked feed (state "0" or null) sends a request; the pending state "2" and
			// the liked state "1" ignore taps.
			if ("0".equals(message.getLikeState()) || message.getLikeState() == null) {
				// "2" marks the request as pending until the server answers
				message.setLikeState("2");

				com.zennotor.wolonge.Util.AppUtils.animateView(favoriteCheck);

				List<BasicNameValuePair> params2 = new ArrayList<BasicNameValuePair>();
				params2.add(new BasicNameValuePair("feed_id", message.getFeedId()));
				params2.add(new BasicNameValuePair("to_uid", message.getUid()));
				HttpPostTask getNewCommentTask2 = new HttpPostTask(
						"http://xiabanla.wolonge.com/favorite/setFavFeed",
						params2, 46);
				getNewCommentTask2.setCallback(this);
				getNewCommentTask2.execute();
			}
			break;
		// Opens the author's profile the same way as the avatar tap, with request code 1.
		case R.id.check_user:
			if (getActivity() != null) {
				Intent intent = new Intent(getActivity(), CheckActivity.class);
				intent.putExtra("uid", personInfo.getUid());

				getActivity().startActivityForResult(intent, 1);
				getActivity().overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
								   ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_comments,
				container, false);

		// Same cached-width lookup as in onActivityCreated, which runs after this method.
		screenWidth = getActivity().getSharedPreferences("widthandheight", 0)
				.getInt("width", 0);
		if (screenWidth == 0) {
			screenSize = AppUtils.getScreenSize(getActivity());
			getActivity().getSharedPreferences("widthandheight", 0).edit()
					.putInt("width", screenSize[0])
					.putInt("height", screenSize[1]).commit();
			screenWidth = screenSize[0];
		}
		timeOnlyFormat = new SimpleDateFormat(" HH:mm ");
		// padding is used by bindData to size the card, the large picture and the expression.
		padding = AppUtils.dip2px(getActivity(), 10);
		widthDp = AppUtils.dip2px(getActivity(), screenWidth);
		heightDp = AppUtils.getTextSize(getActivity(), widthDp);

		listView = (ListView) rootView.findViewById(R.id.list);

		// Without a type from the intent the header is built later, in onUploadResult.
		if (type != null) {
			inflateHeader(inflater);
		}

		listView.setOnScrollListener(this);
		// The list stays hidden until onUploadResult or a comment page reveals it.
		listView.setVisibility(View.GONE);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (getActivity() != null) {
					com.zennotor.wolonge.Util.AppUtils
							.showSoftInput(getActivity());
				}

				// Returning false leaves the touch to the list, so scrolling and item clicks still
				// work.
				return false;
			}
		});

		return rootView;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onScroll(AbsListView view, int lastVisibleItem1,
			int visibleItemCount, int totalItemCount1) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging starts when scrolling stops with the end of the loaded comments on screen and at
		// least 10 comments loaded. For example, first visible position 3 plus 8 children gives
		// 11, which reaches an adapter count of 10; with fewer than 10 comments no further page is
		// requested.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getFirstVisiblePosition() + view.getChildCount() >= adapter
						.getCount() && adapter.getCount() >= 10) {
			loadComments();
			// The dialog tagged "get_comment" is dismissed in onObject when the page arrives.
			MessageDialogFragment.newBuilder(getActivity(),
					getActivity().getSupportFragmentManager()).setMessage("正在获取数据").setRequestCode(
					41).setTag("get_comment").show();
			getActivity().setTheme(
					R.style.Theme_Sherlock_Light_DarkActionBar);

		}

	}

	@Override
	public final void onStart() {
		super.onStart();
	}

}
