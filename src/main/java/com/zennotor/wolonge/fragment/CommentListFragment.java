/*
 * Shows a paged list of comment notices in a pull-to-refresh list, with a header row that leads to
 * the interest list. loadComments posts the offset as "start"; onObject appends each non-empty
 * code-25 page, merges its user info and moves the offset on by 10. Pull-to-refresh, resetList and
 * becoming visible to the user all clear the list and start again from 0, while reaching the last
 * row loads the next page once per offset. A row click fetches the feed by id, and onUploadResult
 * opens CommentsDetailActivity from the reply and the stored selectedFeed.
 */
package com.zennotor.wolonge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.activity.InterestListActivity;
import com.zennotor.wolonge.adapter.CommentListAdapter;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.bean.ExtendedInfoBean;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CommentListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback, ResultCallback2, OnLastItemVisibleListener,
    OnRefreshListener {
    private TextView emptyText;
    private PullToRefreshListView listView;
    private View headerView;
    private LinearLayout loadingLayout;
    private AnimationDrawable loadingAnimation;
    private ImageView loadingIcon;
    private CommentListAdapter adapter;
    private RelativeLayout headerLayout;
    private TextView newCountText;
    private ImageView interestBadge;
    /**
     * Cached own location, read from the "latlng" preferences while either part is 0.
     */
    private double latitude;
    private double longitude;
    private String userNickName;
    private SharedPreferences notifyPrefs;
    /**
     * Offset of the last page that onLastItemVisible asked for. It is set to -1 after a reset so
     * that offset 0 can load.
     */
    private int lastOffset;
    /**
     * Value sent as "start"; it rises by 10 for each non-empty page.
     */
    private int offset;
    /**
     * The newest comment-list request; loadComments cancels it before sending another.
     */
    private HttpPostTask pendingTask;
    /**
     * Set in onUploadResult code 20 from the fetched feed's author and sent as inner_bean.
     */
    public PersonalInfoBean selectedUser;
    /**
     * Set on a row click and read back in onUploadResult code 20.
     */
    public ExtendedInfoBean selectedFeed;

    /**
     * Parses the two strings as coordinates; a parse failure leaves 0, which makes the result
     * null. It returns null without an activity when the location is not cached. Example: a
     * computed distance of 1234.56 gives "1234.6米".
     */
    private String formatDistance(String avatar, String msgid) {
        double lat, lng;
        lat = lng = 0.0;
        try {
            lat = Double.parseDouble(avatar);
            lng = Double.parseDouble(msgid);
        } catch (Exception e) {
            // Ignore
        }
        // The cache is reloaded while either part is 0, so a stored "0" is read again on every
        // call.
        if (latitude == 0.0 || longitude == 0.0) {
            if (getActivity() == null) { return null; }
            latitude = Double.parseDouble(getActivity().getSharedPreferences("latlng", Activity.MODE_PRIVATE).getString("lat", "0"));
            longitude = Double.parseDouble(getActivity().getSharedPreferences("latlng", Activity.MODE_PRIVATE).getString("lng", "0"));
        }
        // Any zero coordinate, ours or theirs, yields null instead of a distance.
        if (lat != 0 && lng != 0 && latitude != 0 && longitude != 0) {
            double d = AppUtils.getDistance(lat, lng, latitude, longitude);
            String x;
            x = String.format("%.1f", d) + "米";
            return x;
        } else {
            return null;
        }
    }

    public final void addLocalComment(String contentId, String content) {
        adapter.putUserInfo(contentId, content);
    }
    
    @Override
	public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadingIcon comes from onCreateView, so this must run after it, and its background must
        // be an AnimationDrawable.
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        // The adapter gets this fragment and starts empty; items arrive in onObject.
        adapter = new CommentListAdapter(this, new ArrayList<ExtendedInfoBean>());
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);
        listView.setAdapter(adapter);
        loadingAnimation.start();
        loadingLayout.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(this);
        loadComments();
    }

    /**
     * Sends the current offset as "start", and the reply comes to onObject with code 25.
     * Nothing is sent without an activity. A request still pending is cancelled first.
     */
    private void loadComments() {
        if (getActivity() != null) {
            if (pendingTask != null) {
                pendingTask.cancel(true);
            }
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The offset is sent as text, for example "20" for the third page.
            params.add(new BasicNameValuePair("start", offset + ""));
            HttpPostTask task2 = new HttpPostTask("http://api.example/notice/getCtNewsList", params, 25);
            task2.setCallback(this);
            pendingTask = task2;
            task2.execute();
        }
    }
    
    /**
     * Same reset as onRefresh and setUserVisibleHint. lastOffset -1 lets onLastItemVisible load
     * again, offset 0 restarts paging, and the list is emptied before the new request.
     */
    public final void resetList() {
        lastOffset = -1;
        offset = 0;
        adapter.clear();
        loadComments();
    }
    
    /**
     * Shows the badge and the count, and adds one to the shown number. Empty or non-numeric text
     * counts as 0, so "" becomes "1" and "3" becomes "4".
     */
    public final void incrementNewCount() {
        interestBadge.setVisibility(View.VISIBLE);
        newCountText.setVisibility(View.VISIBLE);
        String count = newCountText.getText().toString();
        int result = 0;
        try {
            result = Integer.parseInt(count);
        } catch (Exception e) {
            // Ignore
        }
        newCountText.setText(String.valueOf(result + 1));
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            default:
        }
    }
    
    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ct_list2, container, false);
        loadingIcon = (ImageView) view.findViewById(R.id.load_icon);
        loadingLayout = (LinearLayout) view.findViewById(R.id.load_more_layout);
        headerLayout = (RelativeLayout) view.findViewById(R.id.notification_text);
        emptyText = (TextView) view.findViewById(R.id.empty_ct);
        
        // The header is inflated with no parent; onActivityCreated adds it to the list.
        headerView = inflater.inflate(R.layout.fragment_notification_header, null);
        newCountText = (TextView) headerView.findViewById(R.id.new_count);
        interestBadge = (ImageView) headerView.findViewById(R.id.notify);
        listView = (PullToRefreshListView) view.findViewById(R.id.ct_list);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        
        userNickName = getActivity().getSharedPreferences("pre_user_info", Activity.MODE_PRIVATE).getString("user_nick_name", null);
        
        notifyPrefs = getActivity().getSharedPreferences("pre_notifies", Activity.MODE_PRIVATE);
        
        // The interest badge shows while "interest" in "pre_notifies" is true; onItemClick clears
        // it.
        if (notifyPrefs.getBoolean("interest", false)) {
            interestBadge.setVisibility(View.VISIBLE);
        } else {
            interestBadge.setVisibility(View.GONE);
        }
        
        return view;
    }
    
    @Override
    public final void onObject(int code, Object obj) {
        // Every reply ends the pull-to-refresh spinner, including a null one.
        listView.onRefreshComplete();
        // A null reply stops the loading icon and shows the empty text, whatever the code.
        if (obj == null) {
            loadingAnimation.stop();
            loadingIcon.setVisibility(View.GONE);
            emptyText.setText("没有评论");
        } else if (code == 25) {
            loadingAnimation.stop();
            loadingIcon.setVisibility(View.GONE);
            Object[] obs = (Object[]) obj;
            List<ExtendedInfoBean> info = (List<ExtendedInfoBean>) obs[0];
            // Any failure reading obs[2] hides the new count. A count of zero hides it too.
            if (obs.length >= 3) {
                try {
                    String cc = (String) obs[2];
                    if (Integer.parseInt(cc) > 0) {
                        newCountText.setVisibility(View.VISIBLE);
                        newCountText.setText(cc);
                    } else {
                        newCountText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    newCountText.setVisibility(View.GONE);
                }
            }
            // An empty page leaves offset unchanged, so onLastItemVisible does not ask again at
            // that offset.
            if (info.size() > 0) {
                adapter.addItems((List<ExtendedInfoBean>) obs[0]);
                adapter.putAllUserInfo((Map<String, PersonalInfoBean>) obs[1]);
                adapter.notifyDataSetChanged();
                // Pages are taken as 10 rows: after the first non-empty page the next start is 10,
                // then 20.
                offset += 10;
                loadingLayout.setVisibility(View.GONE);
            } else {
                emptyText.setText("没有评论");
            }
        }
    }
    
    /**
     * The interest header row (position 1 under the pull-to-refresh library's own header) clears
     * the interest badge and opens InterestListActivity; other null items do nothing.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItemAtPosition returns null for header rows, which sends them to the header branch.
        selectedFeed = (ExtendedInfoBean) adapterView.getItemAtPosition(position);
        Integer.valueOf(position);
        if (selectedFeed == null) {
            if (view == headerView) {
                // Redirect to interested user list
                // Remove badge
                if (getActivity() != null) {
                    notifyPrefs.edit().putBoolean("interest", false).commit();
                    interestBadge.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        // The broadcast goes out only when the "ct", "msg" and "sys" counts add up
                        // to 0 or less, for example 0+0+0; any pending count holds it back.
                        int size = notifyPrefs.getInt("ct", 0) + notifyPrefs.getInt("msg", 0) + notifyPrefs.getInt("sys", 0);
                        if (size <= 0) {
                            getActivity().sendBroadcast(new Intent("com.zennotor.receive.change"));
                        }
                    }
                    Intent intent = new Intent(getActivity(), InterestListActivity.class);
                    startActivity(intent);
                }
            }
        } else {
            if (getActivity() != null) {
                // Retrieve feed info, then assemble intent for detail screen
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // selectedFeed stays in the field because onUploadResult reads it for code 20 to
                // build the detail intent.
                params.add(new BasicNameValuePair("feed_id", selectedFeed.getFeedId()));
                // Code 20 routes the reply to onUploadResult through ResultCallback2.
                HttpPostTask2 task = new HttpPostTask2("http://api.example/feed/getFeedInfoByFeedId", params, 20);
                task.setCallback(this);
                task.execute();
            }
        }
    }

    @Override
    public final void onLastItemVisible() {
        // Load more
        if (lastOffset != offset) {
            // Recording the offset first blocks a second request until a page moves the offset. At
            // offset 10, a repeated event does nothing until the reply adds 10.
            lastOffset = offset;
            loadComments();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRefresh(PullToRefreshBase pullToRefreshBase) {
        // Clears the list and reloads from 0; lastOffset -1 turns paging back on.
        lastOffset = -1;
        offset = 0;
        adapter.clear();
        loadComments();
    }

    @Override
    public final void onUploadResult(int code, Object obj) {
        // A null reply for any code only dismisses the "send" dialog, if it is shown.
        if (obj == null) {
            MessageDialogFragment df = getActivity() == null ? null : (MessageDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("send");
            if (df != null) {
                df.dismiss();
            }
        } else if (code == 18) {
            if (getActivity() == null) {
                MessageDialogFragment df = getActivity() == null ? null : (MessageDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("send");
                if (df != null) {
                    df.dismiss();
                }
            } else {
                Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_LONG).show();
                MessageDialogFragment df = (MessageDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("send");
                if (df != null) {
                    df.dismiss();
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
        } else if (code == 20) {
            // obs[0] holds the fetched feed and obs[1] its uid-to-user map. Only the first feed is
            // used, and an empty list opens nothing.
            Object[] obs = (Object[]) obj;
            List<MessageBean> info = (List<MessageBean>) obs[0];
            Map<String, PersonalInfoBean> map = (Map<String, PersonalInfoBean>) obs[1];
            if (info.size() > 0) {
                MessageBean bean = info.get(0);
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), CommentsDetailActivity.class);
                    // type, id, to_id and content come from the clicked notice in selectedFeed;
                    // distance, data, time and ct_count come from the fetched feed.
                    intent.putExtra("type", selectedFeed.getFeedType());
                    intent.putExtra("distance", formatDistance(bean.getLat(), bean.getLng()));
                    intent.putExtra("data", bean.getData());
                    selectedUser = map.get(bean.getUid());
                    intent.putExtra("time", bean.getAddTime());
                    intent.putExtra("id", selectedFeed.getFeedId());
                    intent.putExtra("ct_count", bean.getCommentCount());
                    intent.putExtra("from", "comment_list");
                    intent.putExtra("to_id", selectedFeed.getCtId());
                    intent.putExtra("inner_bean", selectedUser);
                    // inner_type is 0 when toId is "0", otherwise 1.
                    intent.putExtra("inner_type", "0".equals(selectedFeed.getToId()) ? 0 : 1);
                    intent.putExtra("content", selectedFeed.getContent());
                    Map<String, PersonalInfoBean> infos = adapter.getUserInfoMap();
                    if (infos != null) {
                        // info is the notice sender, looked up by noticeFromUid in the adapter's
                        // map. A missing entry puts null and skips from_name.
                        PersonalInfoBean info2 = infos.get(selectedFeed.getNoticeFromUid());
                        intent.putExtra("info", info2);
                        if (info2 != null) {
                            // Falls back to the nickname when the remark name is null.
                            intent.putExtra("from_name", info2.getRemarkName() != null ? info2.getRemarkName() : info2.getNickName());
                        }
                    }
                    // Started from the activity, so any result goes to the activity rather than to
                    // this fragment.
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the page becomes visible, the list is cleared and reloaded from 0.
        if (isVisibleToUser) {
            if (adapter != null) { // Avoid null pointer
                lastOffset = -1;
                offset = 0;
                adapter.clear();
                loadComments();
            } else {
                // Before onActivityCreated the adapter is null, so this returns without reloading
                // and without passing the hint to super.
                return;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
