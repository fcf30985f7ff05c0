/*
 * Shows incoming friend requests from a local cache first, then pages them in from the server ten
 * at a time. onCreate clears the unread count, fills FriendRequestAdapter from LocalDataStore,
 * sends the first request with offset 0 and registers a receiver for nickname and friends-change
 * broadcasts. Replies with code 28 arrive in onObject, which rewrites the cache on the first page
 * and merges rows into the adapter; code 30 marks a deleted row. Reaching the list end asks for
 * the next page, and lastLoadOffset keeps each offset from being sent twice.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.RefreshListener;
import com.zennotor.wolonge.View.SwipeMenuCreator;
import com.zennotor.wolonge.View.SwipeMenuListView;
import com.zennotor.wolonge.adapter.FriendRequestAdapter;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhotoItem;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.data.LocalDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.message.BasicNameValuePair;

public class NewFriendsActivity extends SwipeBackActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RefreshListener,
        ResultCallback, ResultCallback2 {

    private SwipeMenuListView friendsList;
    private TextView emptyView;
    private Button inviteButton;

    private SwipeBackLayout swipeBackLayout;

    FriendRequestAdapter friendsAdapter;
    /**
     * Shared LocalDataStore instance, opened with the application context in onCreate before any
     * read.
     */
    private LocalDataStore friendsDb;

    private FriendsUpdateReceiver2 friendsReceiver;
    private Map friendsCache;
    /**
     * Start index sent with the next request; it grows by 10 after every non-null code-28 reply,
     * e.g. 0, 10, 20.
     */
    int offset;
    /**
     * Offset of the last request sent; while it equals offset, reaching the list end sends
     * nothing. refresh sets it to -1, so reaching the end before that reply arrives sends start 0
     * again.
     */
    private int lastLoadOffset = -1;
    /**
     * True from the end of onCreate until onDestroy; it is static, so it can be read without an
     * instance and reflects the latest one.
     */
    public static boolean isActive = false;

    // 侧滑菜单项宽度：90dp 转换为像素
    static int getMenuItemWidth(NewFriendsActivity activity) {
        // At a display density of 2.0, 90 dp gives 180 pixels; the result is truncated to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90.0F,
                activity.getResources().getDisplayMetrics());
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_friend_list_layout);
        friendsList = (SwipeMenuListView) findViewById(R.id.new_friend_list);
        emptyView = (TextView) findViewById(R.id.empty_text);
        inviteButton = (Button) findViewById(R.id.invite_button);
        friendsDb = LocalDataStore.getInstance();
        friendsDb.openDatabase(getApplicationContext());
        inviteButton.setOnClickListener(this);
        friendsCache = new HashMap();

        // 取消新朋友未读提示
        SharedPreferences shp = getSharedPreferences(
                "pre_notifies", Context.MODE_PRIVATE);
        // commit writes synchronously, so the count is already 0 when the broadcast below goes
        // out.
        shp.edit().putInt("count", 0).commit();
        sendBroadcast(new Intent("com.zennotor.receive.friends.change"));

        // Cached rows are shown before any network reply. Each row's getUid value is the uid used
        // to key its user info.
        List<PhotoItem> list = friendsDb.getAddFriends();
        list.toString();
        if (list.size() > 0) {
            // Cached rows are sorted before the adapter sees them; user info for each row is read
            // separately by uid.
            AppUtils.sortFollows(list);
            friendsAdapter = new FriendRequestAdapter(NewFriendsActivity.this, list);
            Map userInfos = new HashMap();
            for (PhotoItem urlVal : list) {
                String uid = urlVal.getUid();
                PersonalInfoBean personalInfoBean = friendsDb.getAddFriendsUser(uid);
                userInfos.put(urlVal.getUid(), personalInfoBean);
            }
            friendsAdapter.addUserInfo(userInfos);
        } else {
            friendsAdapter = new FriendRequestAdapter(NewFriendsActivity.this,
                    new ArrayList<PhotoItem>());
        }
        friendsList.setAdapter(friendsAdapter);

        // The first request goes out with offset 0, so its reply rewrites the cache (see
        // onObject).
        lastLoadOffset = offset;
        requestNewFriends();
        friendsList.setOnItemClickListener(this);
        friendsList.setOnScrollListener(this);
        friendsList.setMenuItemListener(new FriendsDeleteListener(NewFriendsActivity.this));
        friendsList.setMenuStateListener(new FriendsEmptyActionListener(NewFriendsActivity.this));
        // menuItemListener is a field initializer, so it already exists here even though it is
        // declared at the end of the class.
        friendsList.setSwipeListener(menuItemListener);
        swipeBackLayout = getSwipeBackLayout();
        // 滑动退出时候,从左侧滑动
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zennotor.update.nickname");
        filter.addAction("com.zennotor.receive.friends.change");

        friendsReceiver = new FriendsUpdateReceiver2(this);
        // Registered until onDestroy; unregistering an unknown receiver throws, so the two calls
        // stay paired.
        registerReceiver(friendsReceiver, filter);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {

            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            LayoutInflater inflater = LayoutInflater.from(this);
            View socialTitleBar = inflater
                    .inflate(R.layout.new_listview_titlebar,
                            null);
            TextView backButton = (TextView) socialTitleBar
                    .findViewById(R.id.titlebar_backButton);
            TextView titleView = (TextView) socialTitleBar.findViewById(R.id.titlebar_title);
            TextView tv_invite = (TextView) socialTitleBar.findViewById(R.id.titlebar_friends_invited);
            backButton.setOnClickListener(this);
            tv_invite.setOnClickListener(this);
            backButton.setVisibility(View.VISIBLE);
            titleView.setVisibility((View.VISIBLE));
            tv_invite.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.unfollow_friends_title));
            backButton.setText("返回");
            tv_invite.setText("邀请");
            getActionBar().setCustomView(socialTitleBar, params);
        }
        isActive = true;
    }

    @Override
    protected void onDestroy() {
        // 取消注册广播
        unregisterReceiver(friendsReceiver);
        isActive = false;
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // Starts paging over: offset 0 makes the reply rewrite the cache, and -1 differs from any
        // real offset.
        lastLoadOffset = -1;
        offset = 0;
        requestNewFriends();
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.titlebar_backButton:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.invite_button:
                // Opened with request code 19; onActivityResult handles only code 1, so this
                // result reaches only the superclass.
                startActivityForResult(new Intent(this, ContractsInAppActivity.class), 19);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.titlebar_friends_invited:
                // The invite text goes out as the "text" extra; no result is expected.
                intent = new Intent(this, PhoneContactsActivity.class);
                String inviteText = "最近下班，我都在用《晚风》。好奇我每天什么时候下班，都去干什么吗？跟我一起用吧——（http://app-server.example），以后一定要经常约一约，快乐的一起玩耍吧！";
                intent.putExtra("text", inviteText);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }

    }

    public void onItemClick(AdapterView adapterView, View view, int position, long itemId) {
        PhotoItem item = (PhotoItem) adapterView.getItemAtPosition(position);
        // Rows without a uid do nothing when tapped. The profile opens with request code 1, which
        // onActivityResult handles.
        if (item != null && item.getUid() != null) {
            Intent intent = new Intent(NewFriendsActivity.this,
                    OtherPersonPageActivity.class);
            intent.putExtra("uid", item.getUid());
            startActivityForResult(intent, 1);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Left empty; paging is driven only from onScrollStateChanged.
     */
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * 后台请求新朋友列表
     */
    final void requestNewFriends() {
        // The only parameter is the start index; the reply comes back to onObject under code 28,
        // where offset moves on by 10.
        List<BasicNameValuePair> commentParams = new ArrayList<BasicNameValuePair>();
        commentParams.add(new BasicNameValuePair("start", offset + ""));
        HttpPostTask task = new HttpPostTask("http://app-server.example/notice/getNewFriends",
                commentParams, 28);
        task.setCallback(this);
        task.execute();
    }

    @Override
    public void onUploadResult(int requestCode, Object result) {
        // Code 19 brings a map of user info. It is added to the adapter, the recent rows from
        // getRecentAddFriends are merged in, and a request for the current offset follows.
        switch (requestCode) {
            case 19:
                Map infoMap = (Map) result;
                friendsAdapter.addUserInfo(infoMap);
                List<PhotoItem> list = friendsDb.getRecentAddFriends();
                friendsAdapter.mergeFollows(list);
                friendsAdapter.notifyDataSetChanged();
                requestNewFriends();
                break;
            default:
                break;
        }

    }

    @Override
    public void onObject(int requestCode, Object result) {
        switch (requestCode) {
            case 28:
                // A null reply leaves offset unchanged, so lastLoadOffset still equals it and the
                // scroll handler sends nothing more until refresh. The empty view appears only if
                // the adapter has no rows at all.
                if (result == null) {
                    if (friendsAdapter != null && friendsAdapter.getCount() <= 0) {
                        friendsList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // data[0] must be the List of PhotoItem rows and data[1] the Map whose values are
                // PersonalInfoBean; any other shape fails on these casts.
                Object data[] = (Object[]) result;
                Map info = (Map) data[1];
                List newFriends = (List) data[0];
                // 第一次请求最新好友时,保存数据到数据库,删除数据库冗余数据,同时仍然刷新adapter
                if (offset == 0) {
                    for (int i = 0; i < newFriends.size(); i++) {
                        PhotoItem bean = (PhotoItem) newFriends.get(i);
                        friendsDb.saveAddFriend(bean);
                    }
                    // 裁剪好友请求列表
                    friendsDb.trimAddFriends();
                    // 保存好友信息
                    for (Iterator iterator = info.values().iterator(); iterator.hasNext(); ) {
                        PersonalInfoBean bean = (PersonalInfoBean) iterator.next();
                        friendsDb.saveAddFriendsUser(bean);
                    }
                    // deleteAddFriend is called with the uid of each cached user for which
                    // hasAddFriend returns false.
                    List<PersonalInfoBean> users = friendsDb.getAddFriendsUsers();
                    for (PersonalInfoBean user : users) {
                        if (!friendsDb.hasAddFriend(user.getUid())) {
                            friendsDb.deleteAddFriend(user.getUid());
                        }
                    }
                }
                // Moves to the next page whether or not this page was full; for example, a first
                // reply of 4 rows still sets offset to 10.
                offset += 10;
                // Rows and user info are merged into the adapter on every page, the first
                // included.
                friendsAdapter.mergeFollows(newFriends);
                friendsAdapter.addUserInfo(info);
                friendsAdapter.notifyDataSetChanged();
                // Visibility follows the adapter count after the merge, so an empty page on top of
                // existing rows keeps the list shown.
                if (friendsAdapter.getCount() <= 0) {
                    friendsList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else{
                    friendsList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                break;
            case 30:
                // 删除结果回调
                Object values[] = (Object[]) result;
                if (values == null || values.length < 2) {
                    return;
                }
                if (!"success".equals(values[0])) {
                    return;
                }
                // values[1] is the adapter position of the affected row. The row stays in the
                // list; its notify type becomes deleteFollow and it is saved back to the cache.
                int Position = (Integer) values[1];
                PhotoItem deleteBean = (PhotoItem) friendsAdapter.getItem(Position);
                deleteBean.setNotifyType("deleteFollow");
                friendsDb.saveAddFriend(deleteBean);
                friendsAdapter.notifyDataSetChanged();
                break;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Despite its name, the variable holds the first visible position, and adding the
            // child count gives one past the last visible row. For example, 5 plus 8 children is
            // 13, so with 13 rows the next page is requested.
            int lastVisiblePosition = view.getFirstVisiblePosition();
            if (lastVisiblePosition + view.getChildCount() >= friendsAdapter.getCount()) {
                // Recording the offset right after sending stops further idle events at the end
                // from repeating the same start until a reply moves offset.
                if (lastLoadOffset != offset) {
                    requestNewFriends();
                    lastLoadOffset = offset;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 (cancelled) returns at once; the -1 checked below is RESULT_OK.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 1:// 详细页面进入请求关注按钮返回
                if (resultCode == -1) {
                    String uid = data.getStringExtra("id");
                    List<PhotoItem> list = friendsAdapter.getFollows();
                    if (uid == null) {
                        return;
                    }
                    // 如果有关注的，转变为关注我的
                    for (PhotoItem item : list) {
                        // The uid is matched against getId here. Only the first match is updated
                        // and saved.
                        if (uid.equals(item.getId())) {
                            item.setNotifyType("newFollowFromNewFriends");
                            friendsAdapter.notifyDataSetChanged();
                            // 保存数据库
                            friendsDb.saveAddFriend(item);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Stores one user's info in the cache; the adapter is not refreshed here.
     */
    public void saveFriend(PersonalInfoBean friend) {
        friendsDb.saveAddFriendsUser(friend);
    }

    /**
     * Builds the swipe menu; onCreate passes it to setSwipeListener.
     */
    SwipeMenuCreator menuItemListener = new FriendsMenuItemListener(this);

}
