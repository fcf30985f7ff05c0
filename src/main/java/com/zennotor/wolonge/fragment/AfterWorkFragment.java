/*
 * Shows a deck of swipeable feed cards with a lock panel over it, and keeps both in step with
 * stored state. The lock panel's visibility comes from the "afterwork" long in the "pre_user_info"
 * preferences, and onCreateView, onResume and onHiddenChanged each check it the same way. Cards
 * come from requestFeeds, which sends the ids in history; onObject drops any id already in
 * history, sorts the rest and fills MessageAdapter6. Each swipe moves the top card's id into
 * history and into LocalDataStore, so later requests skip it. onCreateView must run before
 * onActivityCreated, because it opens the store that onActivityCreated reads.
 */
package com.zennotor.wolonge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.ActionListener;
import com.zennotor.wolonge.View.NewIPhoneLockView;
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.activity.ConcernCompaniesListTestActivity;
import com.zennotor.wolonge.activity.NewMainActivity;
import com.zennotor.wolonge.adapter.MessageAdapter6;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.StampedText;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.data.LocalDataStore;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class AfterWorkFragment extends Fragment implements ActionListener, ResultCallback, SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener {
	/** package */ SwipeFlingAdapterView swipeView;
    /**
     * Created by the first code-47 reply in onObject and null until then. loadIfEmpty checks for
     * null, while addComment, updateComment and removeFirstObjectInAdapter use it directly.
     */
    private MessageAdapter6 adapter;
    private SharedPreferences prefs;
    private FrameLayout cardContainer;
    private TextView timeText;
    private TextView hintText;
    
    /**
     * Opened in onCreateView. It supplies the read ids loaded into history and stores each swiped
     * card.
     */
    private LocalDataStore dataManager;
    /**
     * Panel holding the hint text and lockView. It is shown while no valid after-work time is
     * stored.
     */
    private LinearLayout lockLayout;
    private NewIPhoneLockView lockView;
    
    /** package */ final LinkedList history = new LinkedList();
    
    public final void resetLock() {
        lockView.resetTab();
    }

    /**
     * Asks for cards only when none are shown, so a call while the deck holds cards sends nothing.
     * The request carries the same read-id list as every other fetch.
     */
    public final void loadIfEmpty() {
        if (adapter == null || adapter.getCount() <= 0) {
            requestFeeds(buildFeedIdList());
        }
    }
    
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The clock text is set only here and in onCreateView, so it shows the time of the
            // last show, not a live time.
            timeText.setText((new SimpleDateFormat("HH:mm ")).format(Calendar.getInstance().getTime()));
            // Same lock check as in onResume and onCreateView; a change to the rule has to be made
            // in all three.
            long time = prefs.getLong("afterwork", 0L);
            if (time > 0L) {
                Calendar c = Calendar.getInstance();
                // c is today at 7:30 with the current seconds and milliseconds. Example: with a
                // stored 18:00 yesterday and now 8:00, time is below c and now is after c, so the
                // value is reset to 0 and the panel is shown. At 7:00 the panel stays hidden. A
                // stored 9:00 today is not below c, so the panel is hidden.
                c.set(Calendar.HOUR_OF_DAY, 7);
                c.set(Calendar.MINUTE, 30);
                if (time < c.getTimeInMillis()) {
                    if (Calendar.getInstance().after(c)) {
                        // commit writes synchronously, so the reset is stored before the panel is
                        // shown.
                        prefs.edit().putLong("afterwork", 0L).commit();
                        lockLayout.setVisibility(View.VISIBLE);
                        updateWorkHint();
                    } else {
                        lockLayout.setVisibility(View.GONE);
                    }
                } else {
                    lockLayout.setVisibility(View.GONE);
                }
            } else {
                lockLayout.setVisibility(View.VISIBLE);
                updateWorkHint();
            }
        }
    }
    
    private void updateWorkHint() {
        Calendar beforeCal = Calendar.getInstance();
        Calendar afterCal = Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();
        beforeCal.set(Calendar.HOUR_OF_DAY, 7);
        beforeCal.set(Calendar.MINUTE, 30);
        afterCal.set(Calendar.HOUR_OF_DAY, 17);
        afterCal.set(Calendar.MINUTE, 30);
        // The working window lies strictly between today 7:30 and 17:30, both with the current
        // seconds. At 12:00 the working-hour texts are shown; at 18:00 or 6:00 the off-hour texts
        // are shown.
        if (currentCal.before(afterCal) && currentCal.after(beforeCal)) {
            // Working hour
            hintText.setText("今天你几点下班？");
            lockView.setHintText(getString(R.string.text_unlock_work));
        } else {
            // Off hour
            hintText.setText("你还没下班吗？");
            lockView.setHintText(getString(R.string.text_unlock_off));
        }
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // Repeats the onHiddenChanged check on resume, so returning to the screen after 7:30
        // resets a stale value even without a hide/show change.
        long time = prefs.getLong("afterwork", 0L);
        if (time > 0L) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 7);
            c.set(Calendar.MINUTE, 30);
            if (time < c.getTimeInMillis()) {
                if (Calendar.getInstance().after(c)) {
                    prefs.edit().putLong("afterwork", 0L).commit();
                    lockLayout.setVisibility(View.VISIBLE);
                    updateWorkHint();
                } else {
                    lockLayout.setVisibility(View.GONE);
                }
            } else {
                lockLayout.setVisibility(View.GONE);
            }
        } else {
            lockLayout.setVisibility(View.VISIBLE);
            updateWorkHint();
        }
    }
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up first because the lock check below sets lockLayout's visibility, and
		// updateWorkHint writes to hintText and lockView.
		View view = inflater.inflate(R.layout.fragment_after_work, container, false);
		
		swipeView = (SwipeFlingAdapterView) view.findViewById(R.id.frame);
		cardContainer = (FrameLayout) view.findViewById(R.id.card_container);
		timeText = (TextView) view.findViewById(R.id.time_text);
		hintText = (TextView) view.findViewById(R.id.hint_text);
		lockLayout = (LinearLayout) view.findViewById(R.id.unlock_container);
		lockView = (NewIPhoneLockView) view.findViewById(R.id.unlock_view);
        lockView.setUnlockListener(this);
        
        // The database is opened here, before onActivityCreated reads getReadCardIds from it.
        dataManager = LocalDataStore.getInstance();
        dataManager.openDatabase(getActivity().getApplicationContext());
        swipeView.setFlingListener(this);
        swipeView.setOnItemClickListener(this);
		
        // Hidden by default; the check below decides the real visibility.
        lockLayout.setVisibility(View.GONE);
        
        timeText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/CAI978.ttf"));
		timeText.setText((new SimpleDateFormat("HH:mm ")).format(Calendar.getInstance().getTime()));
		
		// prefs is assigned only here, so onResume and onHiddenChanged depend on onCreateView
		// having run.
		prefs = getActivity().getSharedPreferences("pre_user_info", Activity.MODE_PRIVATE);
		long time = prefs.getLong("afterwork", 0L);
		
		// A stored time from before 7:30 today is cleared once 7:30 has passed
		if (time > 0L) {
		    Calendar c = Calendar.getInstance();
		    c.set(Calendar.HOUR_OF_DAY, 7);
		    c.set(Calendar.MINUTE, 30);
		    if (time < c.getTimeInMillis()) {
		        if (Calendar.getInstance().after(c)) {
		            prefs.edit().putLong("afterwork", 0L).commit();
		            lockLayout.setVisibility(View.VISIBLE);
		            updateWorkHint();
		        } else {
		            lockLayout.setVisibility(View.GONE);
		        }
		    } else {
		        lockLayout.setVisibility(View.GONE);
		    }
		} else {
		    lockLayout.setVisibility(View.VISIBLE);
            updateWorkHint();
		}
		
		return view;
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // history gets the stored read ids first, so the first request already leaves them out.
	    history.addAll(dataManager.getReadCardIds());
	    requestFeeds(buildFeedIdList());
	}

	/**
	 * Both ids must be non-null; if either is null, the deck is left unchanged. The adapter from
	 * the first feed reply must already exist.
	 */
	public final void addComment(String destId, String sourceId) {
        if (destId != null && sourceId != null) {
            adapter.markReplied(destId, sourceId);
            adapter.notifyDataSetChanged();
        }
	}
	
    /**
     * Passes the info straight to the adapter without a notifyDataSetChanged, unlike addComment.
     */
    public final void updateComment(String feedId, String info) {
        adapter.updateUserInfo(feedId, info);
    }
	
	/**
     * Loads the next feeds, skipping the cards already read.
     */
    @Override
    public final void onAdapterAboutToEmpty(int itemsInAdapter) {
        requestFeeds(buildFeedIdList());
    }

    /**
     * The reply comes to onObject with code 47, so change both together.
     */
    private void requestFeeds(String list) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("feed_id", list));
        HttpPostTask task = new HttpPostTask("http://api.example/index/nextNewFeed", params, 47);
        task.setCallback(this);
        task.execute();
    }
    
    /**
     * Build request feed id list
     */
    private String buildFeedIdList() {
        // An empty history is sent as "0"; otherwise the read ids joined by commas.
        return history.isEmpty() ? "0" : TextUtils.join(",", history);
    }

	/**
	 * The top card is adapter item 0, so its feedId is read before removeFirst; otherwise the next
	 * card would be recorded.
	 */
	@Override
	public final void removeFirstObjectInAdapter() {
	    // Record current swiped id
	    final String id = ((MessageBean) adapter.getItem(0)).getFeedId();
	    // history and the store are updated before the card leaves the adapter, so any request
	    // made after the redraw that follows leaves it out.
	    history.add(id);
        StampedText card = new StampedText();
        card.setText(id);
        // The stored timestamp is the swipe time in milliseconds.
        card.setTimestamp(GregorianCalendar.getInstance().getTimeInMillis());
        dataManager.saveReadCard(card);
	    
        // After each add, a list over 200 loses its oldest id. A list at 200 stays at 200, and one
        // loaded above 200 from the store keeps its size.
        if (history.size() > 200) {
            history.removeFirst();
        }
	    
        // removeFirst drops item 0, the card just swiped.
        adapter.removeFirst();
        adapter.notifyDataSetChanged();
	}

	/**
	 * A card with no user info and no feedId opens the company list. A card with user info opens
	 * the detail screen. A card with no user info but a feedId does nothing.
	 */
	@Override
	public final void onItemClicked(int position, Object item) {
		MessageBean bean = (MessageBean) item;
		
		// sender is looked up by the card's uid in the user-info map that the feed replies fill.
		PersonalInfoBean sender = (PersonalInfoBean) adapter.getUserInfos().get(bean.getUid());
		
		if (sender == null) {
		    if (bean != null && bean.getFeedId() == null) {
	            if (this != null) {
	                Intent openTag = new Intent(getActivity(), ConcernCompaniesListTestActivity.class);
	                startActivity(openTag);
	                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	            }
	        }
		} else {
	        // The extra keys are not the getter names ("type" holds getFeedType, "time" holds
	        // getAddTime), so match them by key.
	        Intent intent = new Intent(getActivity(), CommentsDetailActivity.class);
	        intent.putExtra("type", bean.getFeedType());
	        intent.putExtra("distance", adapter.formatDistance(bean.getLat(), bean.getLng()));
	        intent.putExtra("data", bean.getData());
	        intent.putExtra("info", sender);
	        intent.putExtra("time", bean.getAddTime());
	        intent.putExtra("id", bean.getFeedId());
	        intent.putExtra("ct_count", bean.getCommentCount());
	        intent.putExtra("from_type", 1);
	        // Started for a result with request code 21.
	        startActivityForResult(intent, 21);
	        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	
	@Override
	public final void onObject(int code, Object object) {
	    switch (code) {
	        case 47:
	            if (object != null) {
	                // tmp[0] is the card list and tmp[1] the uid-to-user map. Replies with any
	                // other code are ignored.
	                Object[] tmp = (Object[]) object;
	                List<MessageBean> feeds = (List<MessageBean>) tmp[0];
	                Map<String, PersonalInfoBean> infos = (Map) tmp[1];
                    // A reply to a request sent before the last swipe may still hold that card.
                    for (int i = feeds.size() - 1; i >= 0; i--) {
                        // Walking from the end keeps the lower indexes valid while items are
                        // removed.
                        if (history.contains(feeds.get(i).getFeedId())) {
                            feeds.remove(i);
                        }
                    }
                    // Only this batch is sorted, before it reaches the adapter.
                    AppUtils.sortMessages(feeds);
	                
                    // The first reply creates the adapter and binds it to swipeView, even when the
                    // list is empty.
                    if (adapter == null) {
                        adapter = new MessageAdapter6(getActivity(), feeds);
                        adapter.addUserInfos(infos);
                        swipeView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        int count = adapter.getCount();
                        adapter.addMessages(feeds);
                        adapter.addUserInfos(infos);
                        // Each change lays the deck out, and each layout of a short deck asks for
                        // more cards: only new cards are announced, or the asking never ends.
                        if (adapter.getCount() != count) {
                            adapter.notifyDataSetChanged();
                        }
                        Integer.valueOf(feeds.size());
                    }
	            }
	            break;
	        default:
	            break;
	    }
	}

	/**
	 * Called through ActionListener by lockView, which registers this fragment in onCreateView.
	 */
	@Override
    public final void onAction() {
	    if (getActivity() != null) {
            // Logged-in users get AppUtils.showPrompt; others get NewMainActivity's login screen,
            // so the host activity must be a NewMainActivity.
            if (AppUtils.isLogin(getActivity())) {
                AppUtils.showPrompt(getActivity());
            } else {
                ((NewMainActivity) getActivity()).showLoginRequired();
            }
	    }
    }

    public final void flingTopCard() {
        // Flings only when a card view is on screen. selectLeft throws the top card out to the
        // left, which then reaches removeFirstObjectInAdapter.
        if (swipeView.getChildCount() > 0) {
            swipeView.getTopCardListener().selectLeft();
        }
    }

    /**
     * Exits in either direction need no extra work; the card was already recorded in
     * removeFirstObjectInAdapter.
     */
    @Override
    public final void onLeftCardExit(Object item) {
    }

    @Override
    public final void onRightCardExit(Object item) {
    }

    @Override
    public final void onScroll(float progress) {
    }
    
    public final void scheduleFling() {
        // flingTopCard runs 500 ms later on the UI thread through SwipeRestartRunnable.
        swipeView.postDelayed(new SwipeRestartRunnable(this), 500L);
    }
}
