/*
 * Shows the comments of one feed item and pages more in from the server as the list is scrolled.
 * newInstance copies the intent extras into static fields. onActivityCreated loads comments at
 * once when the header data is complete, and it always asks for the feed info. The feed-info reply
 * refreshes the header, updates the cache and comment count, and starts the comments if they were
 * waiting. Each comment page is merged into the adapter, and loadedCount becomes the next start
 * offset. The host activity is always cast to NewCommentsDetailActivity.
 */
package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.CheckActivity;
import com.zennotor.wolonge.activity.NewCommentsDetailActivity;
import com.zennotor.wolonge.adapter.CommentAdapter2;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CommentDetailFragment extends Fragment implements
		OnClickListener, OnScrollListener, ResultCallback,
		ResultCallback2
{

	/**
	 * These fields are static, so every instance shares the values newInstance last wrote. The
	 * feed-info reply overwrites them.
	 */
	private static String type;
	private static String distance;
	private static MsgDataBean feedData;
	public static PersonalInfoBean personalInfo;
	private static String time;
	private static String feedId;
	private static String ctCount;
	private static int fromType;
	/**
	 * Set to 504 when the server reports the feed deleted. From then on, later replies keep the
	 * list hidden.
	 */
	private int lastErrorCode;

	private ListView commentsList;
	private CommentAdapter2 adapter;
	private int paddingPx;

	private int itemWidth;
	private int itemHeight;
	private SimpleDateFormat hourMinuteFormat;
	private SimpleDateFormat dateFormat;
	private String userId;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions imageOptions;
	private DisplayImageOptions thumbOptions;
	private int iconSizePx;
	private String loginUid;
	
	/**
	 * Offset sent as "start" with the next comment request. After each page it becomes the
	 * adapter's item count; for example, with 20 comments shown, the next request starts at 20.
	 */
	public int loadedCount;
	/**
	 * Null until a feed-info reply with at least one message arrives. incrementCommentCount does
	 * nothing before then.
	 */
	public MessageBean feedMessage;
	private LocalDataStore cache;
	private int screenWidth;
	private int[] screenSize;

	/**
	 * Extras that are absent leave their static field null, except from_type, which defaults to 0.
	 */
	public static CommentDetailFragment newInstance(Intent intent)
	{
		CommentDetailFragment instance = new CommentDetailFragment();
		type = intent.getStringExtra("type");
		distance = intent.getStringExtra("distance");
		feedData = intent.getParcelableExtra("data");
		personalInfo = intent.getParcelableExtra("info");
		time = intent.getStringExtra("time");
		feedId = intent.getStringExtra("id");
		ctCount = intent.getStringExtra("ct_count");
		fromType = intent.getIntExtra("from_type", 0);
		return instance;
	}

	public static void prepare()
	{
	}

	public static void reset()
	{
	}

	/**
	 * Starts the adapter with empty maps, and onObject adds each page. It is called once, either
	 * from onActivityCreated or after feed info arrives.
	 */
	private void setupAdapter()
	{
			Map<String, Object> commentList = new HashMap<String, Object>();
			Map<String, PersonalInfoBean> personDetail = new HashMap<String, PersonalInfoBean>();

			adapter = new CommentAdapter2(getActivity(), commentList, personDetail);
			// Must run before a comment reply or a scroll event arrives, because onObject and
			// onScrollStateChanged use adapter without a null check.
			commentsList.setAdapter(adapter);
	}
	
	/**
	 * Does nothing without a feed id or when detached. The reply arrives in onUploadResult with
	 * code 22.
	 */
	public void loadFeedInfo()
	{
		if(feedId != null && getActivity() != null)
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("feed_id", feedId));
			HttpPostTask2 httpPostTask = new HttpPostTask2("http://api.feedsvc.example/feed/getFeedInfoByFeedId", params, CODE_GET_FEED_INFO);
			httpPostTask.setCallback(this);
			httpPostTask.execute();
		}
	}

	@Override
	public void onUploadResult(int code, Object data)
	{
		// A null payload returns here and changes nothing.
		if(data == null)
		{
			return;
		}
		if (code == 22)
		{
			// An Integer payload of 504 means the feed is gone. The activity shows its deleted
			// state and the list is hidden.
			if(data instanceof Integer && ((Integer) data == 504))
			{
				if(getActivity() != null)
				{
					((NewCommentsDetailActivity) getActivity()).showDeletedState();
					commentsList.setVisibility(View.GONE);
					lastErrorCode = 504;
				}
			}
			else if(data instanceof Object[])
			{
				Object[] objects = (Object[]) data;
				// Index 1 holds the feed messages and index 2 a map of personal info keyed by user
				// id. Index 0 is not read here.
				List<MessageBean> messages = (List<MessageBean>) objects[1];
				if(messages != null && messages.size() > 0)
				{
					// This is false when any of the three header values was absent from the intent.
					// In that case the comments start loading below, after this reply.
					boolean requiredDataInited = true;
					if(type == null || feedData == null || personalInfo == null)
					{
						requiredDataInited = false;
					}
					
					// Only the first message is used. It replaces the header values that came from
					// the intent.
					feedMessage = messages.get(0);
					feedData = feedMessage.getData();
					type = feedMessage.getFeedType();
					// Distance is recomputed from the message's latitude and longitude, or set to
					// null when detached.
					distance = getActivity() == null ? null : AppUtils.getDistanceText(getActivity(), feedMessage.getLat(), feedMessage.getLng());
					time = feedMessage.getAddTime();
					
					Map<String, PersonalInfoBean> infos = (Map<String, PersonalInfoBean>) objects[2];
					// The author is looked up by the message's uid. The loading overlay is removed
					// only when that info is found, feed data exists and the feed is not marked
					// deleted.
					if((personalInfo = infos.get(feedMessage.getUid())) != null)
					{
						if(feedData != null && getActivity() != null && lastErrorCode != 504)
						{
							((NewCommentsDetailActivity) getActivity()).loadingContainer.setVisibility(View.GONE);
							((NewCommentsDetailActivity) getActivity()).loadingAnimation.stop();
							commentsList.setVisibility(View.VISIBLE);
						}
					}
					// Both cache tables take every user info in the reply. A nonzero change count
					// from either one triggers a single update-info broadcast.
					int count = cache.updatePersonalInfosB(infos);
					int joblessCount = cache.updatePersonalInfos(infos);
					
					if (count != 0 || joblessCount != 0)
					{
						Intent intent = new Intent("com.zennotor.update.info");
						intent.putExtra("from_type", fromType);
						if(getActivity() != null)
						{
							getActivity().sendBroadcast(intent);
						}
					}

					// The comment count travels as a string in commentCount. The cache and
					// listeners are updated only when it differs from the last known count.
					if(feedMessage != null && !feedMessage.getCommentCount().equals(ctCount) )
					{
						cache.updateFeedInfoB(feedMessage);
						cache.updateFeedInfo(feedMessage);
						Intent intent = new Intent("com.zennotor.update.cache");
						intent.putExtra("id", feedMessage.getFeedId());
						intent.putExtra("ct_count", feedMessage.getCommentCount());
						intent.putExtra("from_type", fromType);
						if(getActivity() != null)
						{
							getActivity().sendBroadcast(intent);
						}
					}

					// Saved after the comparison, so the next reply is compared with this count.
					ctCount = feedMessage.getCommentCount();
					
					// If the header data was missing at start, onActivityCreated skipped the
					// adapter. It is created here and the first page is requested, so setupAdapter
					// runs once in either case.
					if(!requiredDataInited && getActivity() != null)
					{
						((NewCommentsDetailActivity) getActivity()).setData(distance, feedData, personalInfo,
								time);
						setupAdapter();
						loadComments();
					}
				}
			}
		}
	}

	/**
	 * Requests one page beginning at loadedCount, tagged CODE_GET_COMMENTS (23). The reply is
	 * handled in onObject. Nothing is sent without a feed id or when detached.
	 */
	public void loadComments()
	{
		if(feedId != null && getActivity() != null)
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("feed_id", feedId));
			params.add(new BasicNameValuePair("start", loadedCount + ""));
			HttpPostTask httpPostTask = new HttpPostTask("http://api.feedsvc.example/comment/getFeedComments", params, CODE_GET_COMMENTS);
			httpPostTask.setCallback(this);
			httpPostTask.execute();
		}
	}

	@Override
	public void onObject(int code, Object data)
	{
		// The loading dialog is dismissed before the code check, so any reply closes it, even one
		// for another code.
		MessageDialogFragment fragment = getActivity() == null ? null : (MessageDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag("get_comment");
		if(fragment != null)
		{
			fragment.dismiss();
		}
		if (code != CODE_GET_COMMENTS)
		{
			return;
		}
		
		if(data == null)
		{
			return;
		}
		else
		{
			// Index 0 holds this page's comments keyed by string, and index 1 holds their authors'
			// info.
			Object[] infos = (Object[]) data;
			if(infos != null)
			{
				Map<String, Object> commentList = (Map<String, Object>) infos[0];
				Map<String, PersonalInfoBean> personDetail = (Map<String, PersonalInfoBean>) infos[1];
				// The page and the author info are both merged before notifyDataSetChanged, so the
				// list redraws once with both.
				adapter.addComments(commentList);
				adapter.mergeUserInfo(personDetail);
				adapter.notifyDataSetChanged();

				int updatedB = cache.updatePersonalInfosB(personDetail);
				int updated = cache.updatePersonalInfos(personDetail);
				if(!(updatedB == 0 && updated == 0))
				{
					Intent intent = new Intent("com.zennotor.update.info");
					intent.putExtra("from_type", fromType);
					if(isAdded() && getActivity() != null)
					{
						getActivity().sendBroadcast(intent);
					}
				}
				
				if (commentList.size() > 0)
				{
					commentsList.setVisibility(View.VISIBLE);
				}
				else
				{
					commentsList.setVisibility(View.GONE);
				}
				
				if (commentList.size() >= 0)
				{
					// The adapter's total count, not the size of this page, becomes the next start
					// offset.
					loadedCount = adapter.getCount();
				}
				
				// When the activity was opened from the comment list, the keyboard is shown once.
				// fromPage is then cleared so that later pages do not show it again.
				if(getActivity() != null && "comment_list".equals(((NewCommentsDetailActivity) getActivity()).fromPage))
				{
					AppUtils.showSoftInput(getActivity());
					((NewCommentsDetailActivity) getActivity()).fromPage = "";
				}
				
				// A deleted feed keeps its list hidden, as in onUploadResult.
				commentsList.setVisibility(lastErrorCode == 504 ? View.GONE : View.VISIBLE);
			}
		}
	}
	
	/**
	 * Raises feedMessage's count by one; for example, "4" becomes "5". A count that fails to
	 * parse, null included, becomes "1". It then writes both cache tables and broadcasts the new
	 * count with the feed id.
	 */
	public void incrementCommentCount()
	{
		if(feedMessage != null)
		{
			int commentCount = 0;
			String strCount = feedMessage.getCommentCount();
			try
			{
				commentCount = Integer.parseInt(strCount);
				feedMessage.setCommentCount((commentCount + 1) + "");
			}
			catch(Exception ex)
			{
				feedMessage.setCommentCount("1");
			}
			// Before onActivityCreated sets the cache, the count changes only in memory.
			if(cache != null)
			{
				cache.updateFeedInfoB(feedMessage);
				cache.updateFeedInfo(feedMessage);
				
				Intent intent = new Intent("com.zennotor.update.cache");
				intent.putExtra("id", feedMessage.getFeedId());
				intent.putExtra("from_type", fromType);
				intent.putExtra("ct_count", feedMessage.getCommentCount());
				if(getActivity() != null)
				{
					getActivity().sendBroadcast(intent);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_comments, container, false);

		// Screen width is kept in the "widthandheight" preferences. When it reads as 0, the screen
		// is measured and both width and height are saved.
		screenWidth = getActivity().getSharedPreferences("widthandheight", 0).getInt("width", 0);
		if (screenWidth == 0)
		{
			screenSize = AppUtils.getScreenSize(getActivity());
			getActivity().getSharedPreferences("widthandheight", 0).edit().putInt("width", screenSize[0])
					.putInt("height", screenSize[1]).commit();
			screenWidth = screenSize[0];
		}
		paddingPx = AppUtils.dip2px(getActivity(), 10.0f);
		itemWidth = AppUtils.getContentWidth(getActivity(), screenWidth);
		itemHeight = AppUtils.getTextSize(getActivity(), itemWidth);
		commentsList = (ListView) view.findViewById(R.id.lv_comment_list);
		commentsList.setOnScrollListener(this);
		// Hidden until a comment page or the feed-info reply makes it visible.
		commentsList.setVisibility(View.GONE);
		commentsList.setOnTouchListener(new CommentsTouchListener(this));
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The database is opened before any request starts, so replies can update the cache.
		cache = LocalDataStore.getInstance();
		cache.openDatabase(getActivity().getApplicationContext());
		hourMinuteFormat = new SimpleDateFormat("HH:mm ");
		dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		userId = getActivity().getSharedPreferences("pre_user_info", 0).getString("uid", "");
		screenWidth = getActivity().getSharedPreferences("widthandheight", 0).getInt("width", 0);
		if (screenWidth == 0)
		{
			screenSize = AppUtils.getScreenSize(getActivity());
			getActivity().getSharedPreferences("widthandheight", 0).edit()
					.putInt("width", screenSize[0]).putInt("height", screenSize[1]).commit();
			screenWidth = screenSize[0];
		}
		loginUid = getActivity().getSharedPreferences("pre_user_info", 0).getString("uid", null);
		imageLoader = ((AfterworkApplication) getActivity().getApplication()).getImageLoader();
		avatarOptions = AppUtils.getAvatarOptions();
		thumbOptions = AppUtils.getThumbOptions();
		imageOptions = AppUtils.getImageOptions();
		iconSizePx = AppUtils.dip2px(getActivity(), 50.0f);
		
		// If the intent supplied all three header values, comments load at once. Otherwise they
		// wait for the feed-info reply.
		if(type != null && feedData != null && personalInfo != null)
		{
			setupAdapter();
			loadComments();
		}
		
		// Requested in both cases, so the header is refreshed and a deleted feed is detected.
		loadFeedInfo();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// The next page loads when scrolling stops with the last item visible. For example, with
		// 10 items, a first visible position of 4 and 6 children, 4 + 6 >= 10, so it loads. A list
		// of fewer than 10 items never asks for more.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getFirstVisiblePosition() + view.getChildCount() >= adapter.getCount()
				&& adapter.getCount() >= 10)
		{
			loadComments();
			// The "get_comment" tag lets onObject find and dismiss this dialog.
			MessageDialogFragment.newBuilder(getActivity(), getActivity().getSupportFragmentManager()).setMessage("正在获取数据").setRequestCode(41).setTag("get_comment").setNotCancelableOnTouchOutside().show();
			getActivity().setTheme(R.style.Theme_MessageDialog);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount)
	{

	}

	@Override
	public void onClick(View v)
	{
		// The avatar container makes the feed author the reply target, with no inner reply and the
		// feed text as content. company_info opens CheckActivity for the author's uid.
		switch (v.getId())
		{
			case R.id.ll_avatar_container:
				// 评论动态作者
				if (getActivity() != null)
				{
					AppUtils.showSoftInput(getActivity());
					((NewCommentsDetailActivity) getActivity()).targetUser = personalInfo;
					((NewCommentsDetailActivity) getActivity()).replyToId = null;
					((NewCommentsDetailActivity) getActivity()).content = feedMessage.getData().getContent();
					// The remark name wins over the nickname in the input hint.
					String nickname = personalInfo.getRemarkName();
					if (nickname == null)
					{
						nickname = personalInfo.getNickName();
					}
					((NewCommentsDetailActivity) getActivity()).commentInput.setHint("评论给" + nickname);
					((NewCommentsDetailActivity) getActivity()).innerBean = null;
					((NewCommentsDetailActivity) getActivity()).innerType = 0;
				}
				break;
			case R.id.company_info:
				 if (getActivity() != null)
				 {
				 Intent intent = new Intent(getActivity(),CheckActivity.class);
				 intent.putExtra("uid", personalInfo.getUid());
				 // Started from the activity, so the result with request code 1 goes to the
				 // activity.
				 getActivity().startActivityForResult(intent,1);
				 getActivity().overridePendingTransition(android.R.anim.fade_in,
				 android.R.anim.fade_out);
				 }
				break;
		}

	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Request codes given to the tasks and matched in the callbacks. onUploadResult compares
	 * against the literal 22.
	 */
	private static final int CODE_GET_COMMENTS = 23;
	private static final int CODE_GET_FEED_INFO = 22;
}
