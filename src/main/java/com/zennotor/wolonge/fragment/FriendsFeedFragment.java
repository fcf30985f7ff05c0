/*
 * Shows a friends feed in a pull-to-refresh list and loads it with HTTP POST tasks whose results
 * come back to onObject. onActivityCreated, reload and a pull from the top send a first-page
 * request. A pull from the bottom or reaching the last row sends a page request anchored on the
 * last listed feed id. onObject merges results into MessageAdapter5 and copies them into the
 * LocalDataStore B tables, which it reads back when a refresh returns null. It adds a placeholder
 * row when the server reports no friends. Row taps open comment details, and a missing login token
 * shows MainActivity's login prompt instead.
 */
package com.zennotor.wolonge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.activity.ConcernCompaniesListTestActivity;
import com.zennotor.wolonge.activity.MainActivity;
import com.zennotor.wolonge.activity.PublishMainActivity2;
import com.zennotor.wolonge.adapter.MessageAdapter5;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.data.LocalDataStore;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Friends feed with pull-to-refresh at both ends. requestType tags each request so onObject
 * can tell results apart: 18 is a refresh sent with feed_id "0" and order "up", and 16 is a page
 * request sent with order "down" and the last item's getFeedId() value.
 */
public final class FriendsFeedFragment extends Fragment
  implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener
{
  private ImageView publishButton;
  TextView backTextView;
  private Button settingsButton;
  /**
   * Reset to 0 before a refresh and raised by 10 in onObject as results arrive.
   */
  private int offset;
  private MessageAdapter5 adapter;
  private PullToRefreshListView listView;
  private SimpleDateFormat timeFormat;
  private ImageLoader imageLoader;
  private DisplayImageOptions imageOptions;
  private SharedPreferences userPrefs;
  private SharedPreferences cookiePrefs;
  /**
   * Set at the end of onActivityCreated; the publish click checks its referent before opening the
   * publish screen.
   */
  private WeakReference activityRef;
  /**
   * Shared LocalDataStore instance, opened in onActivityCreated; its B tables hold the offline
   * copy of the feed and personal infos.
   */
  private LocalDataStore messageCache;
  /**
   * Null means logged out: reload, row taps and last-row paging then only show the login prompt
   * when hosted by MainActivity.
   */
  private String loginToken;
  private TextView hintText;
  /**
   * Shown when a refresh or page is attempted offline while rows are still listed.
   */
  private View offlineBanner;
  private TextView titleText;
  int selectedIndex = -1;
  /**
   * Set when parts[3] of a result is "0", or when a code 8 list is empty. When set, an appBNo
   * placeholder row is added to the list.
   */
  private boolean noFriends;
  /**
   * Retry view, shown offline when there is nothing to list; tapping it retries the refresh.
   */
  private View emptyView;
  /**
   * Feed id of the last page request that was sent. onLastItemVisible won't repeat it, and a
   * refresh result clears it to empty.
   */
  String lastFeedId;

  /**
   * A non-null result is an Object array: index 0 is the message list, 1 maps uid to personal
   * info, and 3 is a string where "0" means no friends. Codes other than 18, 8 and 16 are ignored.
   */
  @Override
  public final void onObject(int requestCode, Object result)
  {
    // Runs before any branch, so the pull indicator stops even for ignored codes and null results.
    this.listView.onRefreshComplete();
    switch (requestCode)
    {
    default:
      return;
    case 18:
      if (requestCode == 18)
      {
        if (result != null)
        {
          // A refresh replaces the list, so old rows are cleared before the new ones are merged.
          this.adapter.clear();
          this.adapter.notifyDataSetChanged();
          Object[] parts = (Object[])result;
          List messages = (List)parts[0];
          if ("0".equals((String)parts[3]))
            this.noFriends = true;
          else
            this.noFriends = false;
          Map personalInfos = (Map)parts[1];
          if (messages.size() >= 0)
            this.offset = (10 + this.offset);
          // A page of 10 or more items replaces both cache tables outright.
          if (messages.size() >= 10)
          {
            this.messageCache.deleteTable("wlg_feed_info_b");
            this.messageCache.deleteTable("wlg_per_info_b");
            this.messageCache.saveFeedsB(messages);
            this.messageCache.savePersonalInfosB(personalInfos);
          }
          else
          {
            // Read before saving, so the overflow below counts only previously cached feeds plus
            // the new page.
            List cachedFeeds = this.messageCache.getFeedsB();
            // If cached and new items total 10 or fewer, the new items are simply added.
            if (cachedFeeds.size() + messages.size() <= 10)
            {
              this.messageCache.saveFeedsB(messages);
              this.messageCache.savePersonalInfosB(personalInfos);
            }
            else
            {
              this.messageCache.saveFeedsB(messages);
              this.messageCache.savePersonalInfosB(personalInfos);
              AppUtils.sortMessages(cachedFeeds);
              // Overflow past 10. Example: 7 cached plus 6 new gives 3, so the last 3 entries of
              // the sorted cached list are deleted by feedId.
              int overflow = cachedFeeds.size() + messages.size() - 10;
              int cachedCount = cachedFeeds.size();
              int k = 0;
              while (k < overflow)
              {
                String feedId = ((MessageBean)cachedFeeds.get(cachedCount - k - 1)).getFeedId();
                this.messageCache.deleteFeedB(feedId);
                k++;
              }
            }
          }
          // The placeholder has feed type appBNo, id "id" and an addTime of current epoch seconds
          // plus one, and is merged like any other message.
          if (this.noFriends)
          {
            MessageBean placeholder = new MessageBean();
            placeholder.setFeedType("appBNo");
            placeholder.setFeedId("id");
            placeholder.setAddTime(""+(System.currentTimeMillis() / 1000L + 1));
            messages.add(placeholder);
          }
          this.adapter.mergeMessages(messages);
          this.adapter.addPersonalInfos(personalInfos);
          this.adapter.notifyDataSetChanged();
          // Cleared so the next last-row event may request any id again, including one asked for
          // before this refresh.
          this.lastFeedId = "";
          return;
        }
        // Null refresh result (failed or offline request): show the placeholder if flagged, then
        // the cached feed and personal infos.
        if (this.noFriends)
        {
          ArrayList placeholderList = new ArrayList();
          MessageBean placeholder = new MessageBean();
          placeholder.setFeedType("appBNo");
          placeholder.setAddTime(""+(System.currentTimeMillis() / 1000L + 1));
          placeholder.setFeedId("id");
          placeholderList.add(placeholder);
          this.adapter.mergeMessages(placeholderList);
        }
        this.adapter.mergeMessages(this.messageCache.getFeedsB());
        this.adapter.addPersonalInfos(this.messageCache.getPersonalInfosB());
        this.adapter.notifyDataSetChanged();
        // With network the retry view stays hidden even when nothing is listed. Offline it is
        // shown only if the adapter is empty.
        if ((getActivity() != null) && (AppUtils.isNetworkAvailable(getActivity())))
        {
          this.emptyView.setVisibility(View.GONE);
          return;
        }
        if (this.adapter.getCount() > 0)
        {
          this.emptyView.setVisibility(View.GONE);
          return;
        }
        this.emptyView.setVisibility(View.VISIBLE);
        return;
      }
      return;
    // Code 8 only updates noFriends from the size of a returned list. An empty list sets it, and
    // this branch never clears it.
    case 8:
      if (result != null)
      {
        if (((ArrayList)result).size() <= 0)
          this.noFriends = true;
        new StringBuilder("nofriend ").append(this.noFriends);
      }
      return;
    case 16:
    {
      // A failed page request leaves existing rows as they are and only adds the placeholder if
      // flagged.
      if (result == null)
      {
        if (this.noFriends)
        {
          // Placeholder entry shown when the user has no friends
          ArrayList placeholderList = new ArrayList();
          MessageBean placeholder = new MessageBean();
          placeholder.setFeedType("appBNo");
          placeholder.setAddTime(""+(System.currentTimeMillis() / 1000L + 1));
          placeholder.setFeedId("id");
          placeholderList.add(placeholder);
          this.adapter.mergeMessages(placeholderList);
          this.adapter.notifyDataSetChanged();
        }
        return;
      }
      Object[] parts = (Object[])result;
      List messages = (List)parts[0];
      if ("0".equals((String)parts[3]))
      {
        this.noFriends = true;
        new StringBuilder("nofriend").append(this.noFriends);
      }
      else
      {
        new StringBuilder("nofriend").append(this.noFriends);
        this.noFriends = false;
      }
      if (messages != null)
      {
        Map personalInfos = (Map)parts[1];
        if (requestCode == 16)
        {
          if (messages.size() >= 0)
          {
            this.offset = (10 + this.offset);
            // Page items are copied into the cache only while it holds fewer than 10 feeds.
            int cachedCount = this.messageCache.getFeedBCount();
            if (cachedCount < 10)
            {
              if (cachedCount + messages.size() > 10)
              {
                // Example: 7 cached and a page of 5 gives overflow = 2, so the 2 entries at the end of
                // the sorted page are saved.
                int overflow = cachedCount + messages.size() - 10;
                AppUtils.sortMessages(messages);
                ArrayList feedsToCache = new ArrayList();
                int k = 0;
                while (k < overflow)
                {
                  feedsToCache.add(messages.get(-1 + messages.size() - k));
                  k++;
                }
                this.messageCache.saveFeedsB(feedsToCache);
                this.messageCache.savePersonalInfosB(personalInfos);
              }
              else
              {
                this.messageCache.saveFeedsB(messages);
                this.messageCache.savePersonalInfosB(personalInfos);
              }
            }
          }
          if (this.noFriends)
          {
            MessageBean placeholder = new MessageBean();
            placeholder.setFeedType("appBNo");
            placeholder.setAddTime(""+(System.currentTimeMillis() / 1000L + 1));
            placeholder.setFeedId("id");
            messages.add(placeholder);
          }
          this.adapter.mergeMessages(messages);
          this.adapter.addPersonalInfos(personalInfos);
          this.adapter.notifyDataSetChanged();
          if (messages.size() >= 0)
            this.offset = (10 + this.offset);
        }
      }
      return;
    }
    }
  }

  /**
   * Posts feed_id and order to the friends endpoint, tagged with the current requestType, which
   * callers set first. The task hands its result to onObject. Nothing is sent without an attached
   * activity.
   */
  private void requestFriends(String feedId, String order)
  {
    if (getActivity() != null)
    {
      ArrayList params = new ArrayList();
      params.add(new BasicNameValuePair("feed_id", feedId));
      params.add(new BasicNameValuePair("order", order));
      HttpPostTask task = new HttpPostTask("http://feed.example/index/friends", params, this.requestType);
      task.setCallback(this);
      task.execute(new Void[0]);
    }
  }

  /**
   * Restarts the feed from the top with code 18, feed_id "0" and order "up". Without a login token
   * it only shows the login prompt on MainActivity.
   */
  public final void reload()
  {
    if (getActivity() != null)
    {
      if (this.loginToken == null)
      {
        if (getActivity() instanceof MainActivity)
          ((MainActivity)getActivity()).showLoginPrompt();
        return;
      }
      this.offset = 0;
      this.requestType = 18;
      requestFriends("0", "up");
    }
  }

  /**
   * Read by requestFriends when it builds the task, so it must be set before each request.
   * onObject switches on the code the task reports back.
   */
  private int requestType;
  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    this.cookiePrefs = getActivity().getSharedPreferences("cookies", 0);
    // A stored height of 0 means the screen was never measured, so it is measured and saved to the
    // widthandheight prefs.
    this.screenHeight = getActivity().getSharedPreferences("widthandheight", 0).getInt("height", 0);
    if (this.screenHeight == 0)
    {
      this.screenSize = AppUtils.getScreenSize(getActivity());
      getActivity().getSharedPreferences("widthandheight", 0).edit().putInt("width", this.screenSize[0]).putInt("height", this.screenSize[1]).commit();
      this.screenHeight = this.screenSize[1];
    }
    this.imageLoader = ((AfterworkApplication)getActivity().getApplication()).getImageLoader();
    this.imageOptions = AppUtils.getDisplayOptions();
    this.timeFormat = new SimpleDateFormat("HH:mm");
    this.messageCache = LocalDataStore.getInstance();
    // The database must be open before the new adapter is given the cached personal infos.
    this.messageCache.openDatabase(getActivity().getApplicationContext());
    ArrayList messages = new ArrayList();
    // The adapter starts empty; rows arrive through onObject.
    this.adapter = new MessageAdapter5(getActivity(), messages, 1);
    this.adapter.addPersonalInfos(this.messageCache.getPersonalInfosB());
    this.listView.setAdapter(this.adapter);
    this.userPrefs = getActivity().getSharedPreferences("pre_user_info", 0);
    this.loginToken = this.userPrefs.getString("loginToken", null);
    if (this.loginToken != null)
    {
      ((AfterworkApplication)getActivity().getApplication()).getImageLoader();
      this.userPrefs.getString("user_sex", null);
    }
    this.listView.setOnRefreshListener(this);
    this.listView.setOnLastItemVisibleListener(this);
    this.listView.setOnItemClickListener(this);
    // The first load is a refresh, so code 18 is set before either request below.
    this.requestType = 18;
    // The request is sent even when offline. Its null result goes through the cache fallback in
    // onObject.
    if (AppUtils.isNetworkAvailable(getActivity()))
    {
      requestFriends("0", "up");
    }
    else
    {
      this.emptyView.setVisibility(View.VISIBLE);
      requestFriends("0", "up");
    }
    this.activityRef = new WeakReference(getActivity());
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 21 is the comments detail screen from onItemClick; resultCode 0 is RESULT_CANCELED.
    if ((resultCode != 0) && (requestCode == 21))
      data.getStringExtra("id");
  }

  private int[] screenSize;
  private int screenHeight;
  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.back:
      // Inside another host (FriendsLoopActivity) the back view closes that screen.
      if (getActivity() != null && !(getActivity() instanceof MainActivity))
        getActivity().finish();
      else if (getActivity() != null)
      {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // MainActivity's current fragment is shown again while this one slides out right.
        // commitAllowingStateLoss lets the commit run even after state was saved.
        Fragment currentFragment = fragmentManager.findFragmentByTag(((MainActivity)getActivity()).currentFragmentTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null)
        {
          transaction.setCustomAnimations(0, android.R.anim.slide_out_right).hide(this).show(currentFragment).commitAllowingStateLoss();
          ((MainActivity)getActivity()).menuDrawer.setTouchMode(2);
        }
      }
      return;
    case R.id.publish_photo:
      // activityRef is only set in onActivityCreated, so a click before then would fail on the
      // null reference.
      if (this.activityRef.get() != null)
      {
        Intent intent = new Intent((Context)this.activityRef.get(), PublishMainActivity2.class);
        intent.putExtra("type", 2);
        // Started from the fragment with code 18, so the result returns to this fragment's
        // onActivityResult, which handles only code 21.
        startActivityForResult(intent, 18);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      }
      return;
    // Retry hides the empty view and refreshes. Offline it shows the view again and sends nothing.
    case R.id.retry_view:
      this.emptyView.setVisibility(View.GONE);
      if ((getActivity() != null) && (!AppUtils.isNetworkAvailable(getActivity())))
      {
        this.emptyView.setVisibility(View.VISIBLE);
        return;
      }
      requestFriends("0", "up");
      return;
    case R.id.offline_banner:
    case R.id.btn_network_settings:
      // Both the offline banner and the settings button open the system wireless settings.
      startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
      return;
    case R.id.scroll_top_area:
      // On a list longer than 10 rows, jumping to row 9 first keeps the smooth scroll to the top
      // short.
      if (adapter.getCount() > 10)
        ((ListView)listView.getRefreshableView()).setSelection(9);
      ((ListView)listView.getRefreshableView()).smoothScrollToPosition(0);
    }
  }

  private int selectedPosition;
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Finds the views and wires every clickable one to onClick. BOTH mode lets pulls at the top
    // and at the bottom reach onRefresh.
    View rootView = inflater.inflate(R.layout.followings_feed_layout, container, false);
    this.listView = ((PullToRefreshListView)rootView.findViewById(R.id.list));
    this.backTextView = ((TextView)rootView.findViewById(R.id.back));
    this.publishButton = ((ImageView)rootView.findViewById(R.id.publish_photo));
    this.hintText = ((TextView)rootView.findViewById(R.id.tv_message_username));
    this.titleText = ((TextView)rootView.findViewById(R.id.tv_feed_title));
    this.offlineBanner = rootView.findViewById(R.id.offline_banner);
    this.emptyView = rootView.findViewById(R.id.retry_view);
    this.settingsButton = ((Button)rootView.findViewById(R.id.btn_network_settings));
    this.backTextView.setOnClickListener(this);
    this.publishButton.setOnClickListener(this);
    this.emptyView.setOnClickListener(this);
    this.offlineBanner.setOnClickListener(this);
    this.settingsButton.setOnClickListener(this);
    rootView.findViewById(R.id.scroll_top_area).setOnClickListener(this);
    this.listView.setMode(PullToRefreshBase.Mode.BOTH);
    return rootView;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Logged-out users only get the login prompt, and only when hosted by MainActivity.
    if ((this.loginToken == null) && (getActivity() != null))
    {
      if (getActivity() instanceof MainActivity)
        ((MainActivity)getActivity()).showLoginPrompt();
      return;
    }
    this.selectedPosition = position;
    MessageBean message = (MessageBean)parent.getItemAtPosition(position);
    // Personal infos are keyed by the message's getUid() value.
    PersonalInfoBean personalInfo = (PersonalInfoBean)this.adapter.getPersonalInfos().get(message.getUid());
    if (personalInfo == null)
    {
      // Without a personal info, only an item with a null feedId opens the companies list.
      if ((message == null) || (message.getFeedId() != null) || (getActivity() == null))
        return;
      startActivity(new Intent(getActivity(), ConcernCompaniesListTestActivity.class));
      getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      return;
    }
    if (getActivity() != null)
    {
      // Detail screen gets the message fields and its author's info. Code 21 matches the check in
      // onActivityResult.
      Intent intent = new Intent(getActivity(), CommentsDetailActivity.class);
      intent.putExtra("type", message.getFeedType());
      // The adapter turns the message's lat and lng into the distance string.
      intent.putExtra("distance", this.adapter.formatDistance(message.getLat(), message.getLng()));
      intent.putExtra("data", message.getData());
      intent.putExtra("info", personalInfo);
      intent.putExtra("time", message.getAddTime());
      intent.putExtra("id", message.getFeedId());
      intent.putExtra("ct_count", message.getCommentCount());
      intent.putExtra("from_type", 1);
      startActivityForResult(intent, 21);
      getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
  }

  /**
   * Asks for the page after the last listed row, anchored on that row's feed id with order "down".
   */
  @Override
  public final void onLastItemVisible()
  {
    if ((this.loginToken == null) && (getActivity() != null))
    {
      if (getActivity() instanceof MainActivity)
        ((MainActivity)getActivity()).showLoginPrompt();
      return;
    }
    this.requestType = 16;
    // With an empty list the anchor stays "0", the same id a refresh sends.
    String feedId = "0";
    if (this.adapter.getCount() > 0)
      feedId = ((MessageBean)this.adapter.getItem(-1 + this.adapter.getCount())).getFeedId();
    // A null id, or the id of the previous page request, stops here, so repeated last-row events
    // send one request per anchor.
    if ((feedId == null) || (feedId.equals(this.lastFeedId)))
      return;
    if ((getActivity() != null) && (AppUtils.isNetworkAvailable(getActivity())))
    {
      requestFriends(feedId, "down");
      // Recorded only after a send, so an offline attempt can be retried later with the same id.
      this.lastFeedId = feedId;
      return;
    }
    // Offline nothing is sent. The retry view appears if the list is empty, otherwise the offline
    // banner.
    if (this.adapter.getCount() <= 0)
    {
      this.emptyView.setVisibility(View.VISIBLE);
      return;
    }
    this.offlineBanner.setVisibility(View.VISIBLE);
  }

  /**
   * A pull from the top is a refresh with code 18, and a pull from the bottom is a page request
   * with code 16. Unlike onLastItemVisible, this path has no lastFeedId check and sends even
   * offline, so a null result still reaches onObject.
   */
  @Override
  public final void onRefresh(PullToRefreshBase refreshView)
  {
    if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode())
    {
      this.offset = 0;
      this.requestType = 18;
      if ((getActivity() != null) && (AppUtils.isNetworkAvailable(getActivity())))
      {
        requestFriends("0", "up");
        return;
      }
      // Offline, the refresh is still sent so its null result loads the cache. The banner shows if
      // rows are listed, otherwise the retry view.
      if (this.adapter.getCount() > 0)
      {
        this.offlineBanner.setVisibility(View.VISIBLE);
        requestFriends("0", "up");
        return;
      }
      this.emptyView.setVisibility(View.VISIBLE);
      requestFriends("0", "up");
      return;
    }
    this.requestType = 16;
    String feedId = "0";
    if (this.adapter.getCount() > 0)
      feedId = ((MessageBean)this.adapter.getItem(-1 + this.adapter.getCount())).getFeedId();
    if ((getActivity() != null) && (AppUtils.isNetworkAvailable(getActivity())))
    {
      requestFriends(feedId, "down");
      this.lastFeedId = feedId;
      return;
    }
    if (this.adapter.getCount() <= 0)
    {
      this.emptyView.setVisibility(View.VISIBLE);
      requestFriends(feedId, "down");
      return;
    }
    // Offline with rows listed: the banner shows and the page request is still sent, ending the
    // pull through onObject.
    this.offlineBanner.setVisibility(View.VISIBLE);
    requestFriends(feedId, "down");
  }
}
