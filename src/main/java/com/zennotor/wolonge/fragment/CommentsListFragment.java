/*
 * Shows a pull-to-refresh list of messages loaded from a server through HttpPostTask, with a
 * loading animation and an empty-state text until data arrives. onCreateView must run first,
 * because onActivityCreated uses the views it finds to build the adapter, start the animation and
 * request the first page. Each page arrives in onObject, which appends it and advances pageOffset.
 * Reaching the end of the list asks for the next page, while a pull refresh or the fragment
 * becoming visible clears the list and starts again from offset zero. Tapping certain items opens
 * CommentsDetailActivity.
 */
package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.adapter.NotificationAdapter;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PhotoMeta;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CommentsListFragment extends Fragment implements AdapterView.OnItemClickListener, ResultCallback, ResultCallback2,
	OnLastItemVisibleListener, OnRefreshListener {
	private AnimationDrawable loadingAnimation;
	private PullToRefreshListView listView;
	private NotificationAdapter adapter;
	private ImageView emptyIcon;
	private LinearLayout loadingLayout;
	private TextView emptyText;
	/**
	 * Offset last requested from the end of the list, so repeated last-item events do not ask for
	 * the same offset twice; -1 means no such request since a reset.
	 */
	private int lastRequestedOffset;
	/**
	 * Most recent request, kept so requestPage can cancel it before starting another.
	 */
	private HttpPostTask pendingTask;
	int pageOffset;
	
	/**
	 * Nothing is requested while the fragment has no activity. The current pageOffset is sent as
	 * "start", and 39 comes back as the code in onObject. A request still pending is cancelled
	 * first, so only the latest one delivers its page.
	 */
	private void requestPage() {
		if(getActivity() != null) {
			if(pendingTask != null) {
				pendingTask.cancel(true);
			}
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("start", "" + pageOffset));
			HttpPostTask task = new HttpPostTask("http://news.service.example/notice/getSysNewsList",
					postParams, 39);
			task.setCallback(this);
			pendingTask = task;
			task.execute(new Void[0]);
		}
	}

	@Override
	public final void onObject(int what, Object result) {
		// Runs before the switch so the pull-to-refresh indicator stops for every result,
		// including empty ones.
		listView.onRefreshComplete();
		switch(what) {
		case 39:
			// A null result stops the animation and hides the icon so only the empty text shows.
			if(result==null){
				loadingAnimation.stop();
				emptyIcon.setVisibility(View.GONE);
				emptyText.setText("没有消息");
			}
			else{
				loadingLayout.setVisibility(View.GONE);
				loadingAnimation.stop();
				// A non-null result holds the message list at index 0 and a map of user beans at
				// index 1.
				Object[] resultObjs = (Object[]) result;
				
				List messages = (List)resultObjs[0];
				Map userBeans = (Map)resultObjs[1];
				
				if(messages.size() > 0){
					adapter.addItems(messages);
					adapter.putUserBeans(userBeans);
					adapter.notifyDataSetChanged();
					// Advances by 10, e.g. from 0 to 10 after the first page; an empty page leaves
					// the offset unchanged, so onLastItemVisible will not ask for it again.
					pageOffset = pageOffset + 10;
					loadingLayout.setVisibility(View.GONE);
				}else{
					emptyText.setText("没有消息");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onUploadResult(int taskCode, Object result) {
		switch(taskCode) {
		// The code-20 result opens the detail screen for the first message's feedId. It is ignored
		// when the list is empty or the fragment is detached.
		case 20:
			Object[] resultObjs = (Object[]) result;
			
			List messages = (List)resultObjs[0];
			
			if(messages.size() > 0){
				MessageBean sysMessage = (MessageBean) messages.get(0);
				if(getActivity() != null) {
					Intent intent = new Intent(getActivity(), CommentsDetailActivity.class);
					intent.putExtra("id", sysMessage.getFeedId());
					intent.putExtra("from_type", 0);
					startActivity(intent);
					getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ArrayList rawDatas = new ArrayList();
		adapter = new NotificationAdapter(getActivity(), rawDatas);
		listView.setAdapter(adapter);
		
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		
		// The loading icon's background must be an AnimationDrawable for this cast.
		loadingAnimation = (AnimationDrawable)emptyIcon.getBackground();
		loadingAnimation.start();
		loadingLayout.setVisibility(View.VISIBLE);
		requestPage();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_comments_list, container, false);
		emptyIcon = (ImageView)v.findViewById(R.id.list_loading_icon);
		loadingLayout = (LinearLayout)v.findViewById(R.id.network_state_placeholder);
		emptyText = (TextView)v.findViewById(R.id.empty_textview);
		listView = (PullToRefreshListView)v.findViewById(R.id.photo_comments_listview);
		listView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Items are read as PhotoMeta; only those with an owner and a caption of "atFriends" or
		// "stimulate" open the detail screen, keyed by the owner's id.
		PhotoMeta photoMeta = (PhotoMeta)parent.getItemAtPosition(position);
		if(photoMeta != null && photoMeta.getOwner()!=null ){
			if("atFriends".equals(photoMeta.getCaption()) || "stimulate".equals(photoMeta.getCaption())){
				String refId = photoMeta.getOwner().getId();
				Intent intent = new Intent(getActivity(), CommentsDetailActivity.class);
				intent.putExtra("id", refId);
				intent.putExtra("from_type", 0);
				startActivity(intent);
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	}

	@Override
	public final void onLastItemVisible() {
		// Example: after the first page pageOffset is 10 and lastRequestedOffset 0, so the next
		// page is requested and 10 is stored; later end-of-list events do nothing until another
		// page raises pageOffset to 20.
		if(lastRequestedOffset != pageOffset) {
			requestPage();
			lastRequestedOffset = pageOffset;
		}
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		// Without this reset, a stored 10 from before the refresh would equal pageOffset after the
		// first reloaded page and block the second page.
		lastRequestedOffset = -1;
		pageOffset = 0;
		adapter.clear();
		requestPage();
	}
	
	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Before onActivityCreated there is no adapter, and that method makes the first
			// request itself.
			if(adapter == null)
				return;
			// Each time the fragment becomes visible the list reloads from offset zero, the same
			// reset as onRefresh.
			lastRequestedOffset = -1;
			pageOffset = 0;
			adapter.clear();
			requestPage();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
