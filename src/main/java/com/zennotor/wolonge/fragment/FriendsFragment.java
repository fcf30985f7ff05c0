package com.zennotor.wolonge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.Util.StringFilterListener;
import com.zennotor.wolonge.View.IndexBarView;
import com.zennotor.wolonge.View.PinnedHeaderListView;
import com.zennotor.wolonge.activity.NewFriendsActivity;
import com.zennotor.wolonge.activity.PersonalPageOtherActivity;
import com.zennotor.wolonge.activity.SelectFriendsActivity;
import com.zennotor.wolonge.adapter.MessageAdapter4;
import com.zennotor.wolonge.adapter.PersonalInfoAdapter;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.obvara.HeaderScrollFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Friends list shown as a pinned-header, letter-indexed list inside a HeaderScrollFragment. The
 * header, content and footer views come from the create* overrides, and the list fills once the
 * friends request (task id 8) returns.
 */
public final class FriendsFragment extends HeaderScrollFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, StringFilterListener, ResultCallback {

    /**
     * Static, so one value is shared by every instance of this fragment; the click requests read
     * it.
     */
    private static String currentUid;
	private MessageAdapter4 feed;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	PinnedHeaderListView listView;
	private LinearLayout headerLayout;
    private LinearLayout newFriendsLayout;
	PersonalInfoAdapter adapter;
	private HashMap friendMap;
	private FrameLayout loadingView;
	private int pageStart;
	/**
	 * Static, so each newInstance call replaces it for all instances; FriendsSectionTask reads it
	 * after building the list.
	 */
	static IndexBarView indexBar;
	ArrayList followList;
	ArrayList sectionPositions;
	ArrayList friends;
	private TextWatcher searchWatcher = new FriendsFilterWatcher(this);

	/**
	 * The index bar is stored before the fragment exists, so it must be passed here rather than
	 * set later.
	 */
	public static FriendsFragment newInstance(IndexBarView view) {

		indexBar = view;
		return new FriendsFragment();

	}

	@Override
	public final View createHeaderView(LayoutInflater layoutinflater, ViewGroup viewgroup) {

        View view = layoutinflater.inflate(R.layout.head_friends_list, viewgroup, false);
        headerLayout = (LinearLayout) view.findViewById(R.id.head_friends);
        newFriendsLayout = (LinearLayout) view.findViewById(R.id.head_friends_checknewfriends_lay);
        headerLayout.setOnClickListener(this);
        newFriendsLayout.setOnClickListener(this);
        return view;

	}

    @Override
    public final void onObject(int taskId, Object object) {
        if(object != null) {
            switch(taskId) {
                case 8:
                    followList = (ArrayList) object;
                    (new FriendsSectionTask(this, (byte) 0)).execute(new ArrayList[] { followList });
                    break;

                default:
                    break;
            }
        }
    }

	@Override
	public final View createFooterView() {

		ProgressBar progressbar = new ProgressBar(getActivity());
		loadingView = new FrameLayout(getActivity());
		android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
		loadingView.addView(progressbar, layoutparams);
		// The footer is a centred spinner that starts hidden.
		loadingView.setVisibility(View.GONE);
		return loadingView;

	}

	@Override
	public final View createContentView(LayoutInflater layoutinflater, ViewGroup viewgroup) {

		listView = (PinnedHeaderListView) layoutinflater.inflate(R.layout.fragment_my_dongtai_list, viewgroup, false);
		return listView;

	}

	@Override
	public final void onActivityCreated(Bundle bundle) {

		super.onActivityCreated(bundle);
		// The lists are created before the request starts, so the section task never finds them
		// null.
		followList = new ArrayList();
		sectionPositions = new ArrayList();
		friends = new ArrayList();
		imageLoader = ((AfterworkApplication) getActivity().getApplicationContext()).getImageLoader();
		displayOptions = AppUtils.getDisplayOptions();
		friendMap = new HashMap();
        String s = "http://app.offwork.example/follow/friends";
        // Id 8 is what routes the response to the list-building branch of onObject.
        HttpPostTask httppostTask = new HttpPostTask(s, null, 8);
        httppostTask.setCallback(this);
        httppostTask.execute(new Void[0]);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(this);

	}

	@Override
	public final void onAttach(Activity activity) {

		super.onAttach(activity);

	}

	@Override
	public final void onClick(View view) {
		List params;
		// Each branch checks getActivity, because a click can arrive while the fragment is
		// detached.
		switch (view.getId()){
			case R.id.friends_add_frient:
                if(getActivity() != null) {
                    params = new ArrayList();
                    params.add(new BasicNameValuePair("sliverUid", currentUid));
                    String s = "http://app.offwork.example/follow/sliver";
                    HttpPostTask httppostTask = new HttpPostTask(s, params, 11);
                    httppostTask.setCallback(this);
                    httppostTask.execute(new Void[0]);
                }
                break;
			case R.id.review_feeds:
                if(getActivity() != null) {
                    pageStart = 0;
                    feed.clear();
                    params = new ArrayList();
                    params.add(new BasicNameValuePair("start", (new StringBuilder()).append(pageStart).toString()));
                    String s2 = (new StringBuilder()).append("http://app.offwork.example/user/base/").append(currentUid).append("/xblBFeed/").toString();
                    HttpPostTask httppostTask2 = new HttpPostTask(s2, params, 35);
                    httppostTask2.setCallback(this);
                    httppostTask2.execute(new Void[0]);
                }
                break;
			case R.id.create_feeds:
                if(getActivity() != null) {
                    pageStart = 0;
                    feed.clear();
                    params = new ArrayList();
                    params.add(new BasicNameValuePair("start", (new StringBuilder()).append(pageStart).toString()));
                    String s1 = (new StringBuilder()).append("http://app.offwork.example/user/base/").append(currentUid).append("/xblAFeed/").toString();
                    HttpPostTask httppostTask1 = new HttpPostTask(s1, params, 21);
                    httppostTask1.setCallback(this);
                    httppostTask1.execute(new Void[0]);
                }
                break;
            case R.id.friends_select_friend:
                if(getActivity() != null) {
                    startActivity(new Intent(getActivity(), SelectFriendsActivity.class));
                    getActivity().overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.head_friends_checknewfriends_lay:
                if(getActivity() != null) {
                    Intent intent = new Intent(getActivity(), NewFriendsActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out);
                }

		}

	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
 		// Position 0 is the list header, so row i maps to bean i - 1.
 		PersonalInfoBean personalinfobean = (PersonalInfoBean)adapter.getBeans().get(i - 1);
		Intent intent = new Intent(getActivity(), PersonalPageOtherActivity.class);
		intent.putExtra("uid", personalinfobean.getUid());
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(
				android.R.anim.fade_in, android.R.anim.fade_out);

	}

	@Override
	public final void onDetach() {

		super.onDetach();

	}

}
