/*
 * Runs a feed screen that hosts FriendsFeedFragment and keeps the paging state and the
 * MessageAdapter5 used for its items. Pull gestures set listMode: 16 and 18 belong to one list, 17
 * and 19 to another. onObject then takes a result whose type is one of those codes, as an Object[]
 * of a message list and a map of personal info, and either appends it to the adapter or replaces
 * the adapter's contents. Tapping an item opens the company list or a detail screen, built from
 * the adapter's data. onCreate must run first, since every other method uses the adapter it
 * creates.
 */
package com.zennotor.wolonge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.MessageAdapter5;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.fragment.FriendsFeedFragment;
import com.zennotor.wolonge.service.GetLocationService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 吐槽广场  朋友圈
 */
public class FriendsLoopActivity extends FragmentActivity implements OnClickListener , OnItemClickListener ,ResultCallback , ResultCallback2 ,
		OnLastItemVisibleListener ,OnRefreshListener{
private SharedPreferences userInfoPrefs;
private SharedPreferences cookiesPrefs;
private int[] screenSize;
private int screenHeight;
/**
 * Offset for the 16/18 list: each type 16 or 18 response adds 10, and onRefresh resets it to 0
 * outside the 17/19 pair.
 */
private int pageOffset ;
private MessageAdapter5 adapter;
/**
 * Offset for the 17/19 list: each type 17 or 19 response adds 10, and a refresh in that pair
 * resets it to 0.
 */
private int refreshOffset ;
/**
 * Starts at 0, so until a refresh sets a code, onLastItemVisible leaves it at 0.
 */
int listMode ;
FriendsFeedFragment contentFragment = new FriendsFeedFragment();




	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.comments_test_layout);
	userInfoPrefs = getSharedPreferences("pre_user_info", Activity.MODE_PRIVATE);
	// The location service is started again on every creation of this activity.
	startService(new Intent(FriendsLoopActivity.this ,GetLocationService.class));
    cookiesPrefs = getSharedPreferences("cookies", Activity.MODE_PRIVATE);
    
    // A stored height of 0 means nothing is cached yet, so the screen is measured once and both
    // width and height are saved for later launches.
    SharedPreferences screenSizePrefs = getSharedPreferences("widthandheight", Context.MODE_PRIVATE);
	screenHeight = screenSizePrefs.getInt("height", 0);
	if(screenHeight == 0){
		screenSize = AppUtils.getScreenSize(FriendsLoopActivity.this);
		getSharedPreferences("widthandheight", Context.MODE_PRIVATE).edit().putInt("width", screenSize[0]).putInt("height", screenSize[1]).commit();
		screenHeight = screenSize[1];
	}
	
	
	getSupportFragmentManager().beginTransaction().replace(R.id.activity_comments_list, contentFragment).commit();
	
	List<MessageBean> messageList = new ArrayList<MessageBean>();//消息列表
	  // The adapter starts empty; only responses handled in onObject fill it.
	  adapter = new MessageAdapter5(FriendsLoopActivity.this, messageList, 1);
}


@Override
protected void onDestroy() {
	super.onDestroy();
}

@SuppressWarnings("unchecked")
@Override
public void onLastItemVisible() {
	// Collapses each pair to its load-more code, so 18 becomes 16 and 19 becomes 17; any other
	// value stays as it is.
	if(listMode==16 || listMode==18 ){
		listMode=16;
	}else if(listMode==19 || listMode==17){
		listMode=17;
	}
}

@SuppressWarnings("unchecked")
@Override
public void onRefresh(PullToRefreshBase refreshView) {
	// A refresh keeps the list the user is on: 17 or 19 becomes 19 with refreshOffset 0, and any
	// other value, 0 included, becomes 18 with pageOffset 0.
	if(listMode==17 || listMode==19 ){
		listMode=19;
		refreshOffset=0;
	}else{
		pageOffset = 0;
		listMode = 18;
	}
}
@Override
protected void onResume() {
	super.onResume();
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Cancelled results are dropped whatever the request; request 17 also needs result code 17 to
	// match.
	if(resultCode!=RESULT_CANCELED){
		if(requestCode==17&&resultCode==17){
			Log.e("loginfo", "1111");
		}else if(requestCode==19){
			Log.e("loginfo", "reset");
			Log.e("loginfo", "2222");
		}else if(requestCode ==20){
			// This reads the "id" extra from data without a null check, so a non-cancelled result
			// for request 20 must carry an Intent.
			Log.e("loginfo", data.getStringExtra("id"));
			Log.e("loginfo", "3333");
		}else if(requestCode ==21){
			data.getStringExtra("id");
			Log.e("loginfo", "4444");
		}else{
			// Request 18, sent by the write button in onClick, reaches this branch and only logs
			// its code.
			Log.e("loginfo", "requestCode"+requestCode);
		}
	}
}



@SuppressWarnings("deprecation")
@Override
public void onUploadResult(int mode, Object params) {
	
}

@SuppressWarnings({ "unchecked", "deprecation" })
@Override
public void onObject(int type, Object data) {
	// Null data is ignored for every type.
	if (data != null) {
    	switch (type) {// type为发出请求时的类型，用与对应请求完成后的处理
		case 16: {// 刷新
			if (data != null) {
				// Index 0 is the message list and index 1 the personal info map, which onItemClick
				// reads by uid.
				Object[] arrObj = (Object[]) data;
				List<MessageBean> msgList = (List<MessageBean>) arrObj[0];
				// Only this case skips a null list; the other cases use the list directly.
				if (msgList != null) {
					Map<String, PersonalInfoBean> piMap = (Map<String, PersonalInfoBean>) arrObj[1];
					Log.e("loginfo", msgList.size()+ "");
					Log.e("loginfo", piMap.size()+ "");
					if (type == 16) {
						adapter.addMessages(msgList);
						adapter.addPersonalInfos(piMap);
						adapter.notifyDataSetChanged();
						// A size is never negative, so every response adds 10, even an empty one:
						// three loads give pageOffset 30.
						if (msgList.size() >= 0) {
							pageOffset += 10;
						}
					}

				}
			}
			break;
		}
		case 17: {
			Object[] arrObj = (Object[]) data;
			 List<MessageBean> msgList = (List<MessageBean>) arrObj[0];
			 Map<String, PersonalInfoBean> piMap = (Map<String, PersonalInfoBean>) arrObj[1];
			Log.e("loginfo", msgList.size()+ "");
			Log.e("loginfo", piMap.size()+ "");
			if (type == 17) {
				adapter.addMessages(msgList);
				adapter.addPersonalInfos(piMap);
				adapter.notifyDataSetChanged();
				if (msgList.size() >= 0) {
					refreshOffset += 10;
				}
			}
			break;
		}
		case 18: {
			if (type == 18) {
				// The adapter is emptied and redrawn before the new page is merged, so a refresh
				// replaces the old items rather than adding to them.
				adapter.clear();
				adapter.notifyDataSetChanged();
				Object[] arrObj = (Object[]) data;
				List<MessageBean> msgList = (List<MessageBean>) arrObj[0];
				Map<String, PersonalInfoBean> piMap = (Map<String, PersonalInfoBean>) arrObj[1];
				Log.e("loginfo", msgList.size()+ "");
				Log.e("loginfo", piMap.size()+ "");
				if (msgList.size() >= 0) {
					pageOffset += 10;
				}

				adapter.mergeMessages(msgList);
				adapter.addPersonalInfos(piMap);
				adapter.notifyDataSetChanged();

			}
			break;
		}
		case 19: {
			if (type == 19) {
				adapter.clear();
				adapter.notifyDataSetChanged();
				Object[] arrObj = (Object[]) data;
				List<MessageBean> msgList = (List<MessageBean>) arrObj[0];
				Map<String, PersonalInfoBean> piMap = (Map<String, PersonalInfoBean>) arrObj[1];
				Log.e("loginfo", msgList.size()+ "");
				Log.e("loginfo", piMap.size()+ "");
				adapter.mergeMessages(msgList);
				if (msgList.size() >= 0) {
					refreshOffset += 10;
				}
				
				adapter.addPersonalInfos(piMap);
				adapter.notifyDataSetChanged();

			}
			break;
		}
		case 31: {
			// obj[0] is the detail text and obj[1] the month-day text; both are cast to
			// CharSequence.
			Object[] obj = (Object[]) data;
			View userView = LayoutInflater.from(FriendsLoopActivity.this).inflate(R.layout.comment_item, null);
			TextView comment_adapter_item_month_day = (TextView) userView.findViewById(R.id.comment_adapter_item_month_day);
			TextView comment_adapter_item_time = (TextView) userView.findViewById(R.id.comment_adapter_item_time);
			TextView comment_adapter_item_detail = (TextView) userView.findViewById(R.id.comment_adapter_item_detail);
			comment_adapter_item_detail.setText((CharSequence) obj[0]);
			comment_adapter_item_month_day.setText((CharSequence) obj[1]);
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			Calendar calendar = Calendar.getInstance();
			// Minutes and seconds are zeroed, so the hour is shown on the hour: at 14:37 the label
			// reads "14:00".
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			String data2 = formatter.format(calendar.getTime());
			comment_adapter_item_time.setText(data2);
			// The font is loaded from assets again on every type 31 result.
			Typeface face = Typeface.createFromAsset(getAssets(), "fonts/CAI978.ttf");
			comment_adapter_item_time.setTypeface(face);
			Animation animation = AnimationUtils.loadAnimation(FriendsLoopActivity.this, R.anim.user_view_in);
			animation.setAnimationListener(new FriendsLoopAnimationListener(FriendsLoopActivity.this));
			userView.setAnimation(animation);
			break;
		}
		}

    }

	
	
}

@SuppressWarnings({ "unchecked", "deprecation" })
@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	Log.e("loginfo",  "ssss"+view.getY()+"-"+screenHeight );
	MessageBean message = (MessageBean) parent.getItemAtPosition(position);
	// info is null when the map has no entry for this uid, and the "info" extra is then null too.
	PersonalInfoBean info = (PersonalInfoBean) adapter.getPersonalInfos().get(message.getUid());
	// Messages whose feedType field holds the marker "appCompanyTime" open the company list instead of
	// the comment detail.
	if(message!=null && "appCompanyTime".equals(message.getFeedType())){
		Intent intent = new Intent(FriendsLoopActivity.this , ConcernCompaniesListTestActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}else{
		Intent intent = new Intent(FriendsLoopActivity.this , CommentsDetailActivity.class);
		intent.putExtra("type", message.getFeedType());
		// The distance string comes from the adapter's formatDistance applied to the message's
		// latitude and longitude.
		intent.putExtra("distance", adapter.formatDistance(message.getLat(),message.getLng()));
		intent.putExtra("data", message.getData());
		intent.putExtra("info", info);
		// The addTime field holds seconds since the epoch, scaled to milliseconds; "1400000000"
		// becomes 1400000000000.
		Date date = new Date(Long.parseLong(message.getAddTime())*1000L);
		intent.putExtra("id", message.getFeedId());
		intent.putExtra("ct_count", message.getCommentCount());
		intent.putExtra("time", message.getAddTime());
		startActivity(intent);
	}
}


@Override
public void onClick(View v) {
	// Dispatches by view id; ids other than these two do nothing.
	switch(v.getId()){
	case R.id.activity_comments_list_back:{
		finish();
		 break;
	}
	case R.id.comments_list_write_comments:{
		Intent intent = new Intent(FriendsLoopActivity.this , PublishMainActivity2.class);
		intent.putExtra("type", 2);
		// Request code 18 comes back to onActivityResult, where it matches none of the named
		// branches.
		startActivityForResult(intent, 18);
		break;
	}
	}
}






}
