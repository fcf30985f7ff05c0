/*
 * Shows a map in a list header, with posts and company search results listed below it. onCreate
 * inflates the header, starts location updates, and reverse-geocodes a centre read from
 * preferences. The search button runs a paged company search (request 22), and an idle scroll to
 * the end fetches the next page. Results tagged 24 drop one marker per post and fill the list. The
 * own-position marker is built only once both that list and the reverse geocode have arrived,
 * tracked by listLoaded and reverseGeoReady, whichever comes second. Marker clicks map the
 * marker's z-index back to a company id to open its page.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.IPhoneLockView;
import com.zennotor.wolonge.View.SingleScrollableHeaderListView;
import com.zennotor.wolonge.View.ZoomControlsView;
import com.zennotor.wolonge.adapter.MessageAdapter3;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.async.HttpPostTask;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own listener for geocoding, HTTP results, list clicks and scrolls, marker
 * clicks, the slide lock and button clicks, so all those callbacks land on this one object on the
 * UI thread.
 */
public class MapPageActivity extends SwipeBackActivity implements OnGetGeoCoderResultListener, 
														ResultCallback,OnItemClickListener, OnMarkerClickListener,
							OnScrollListener, ResultCallback2, com.zennotor.wolonge.View.SlideCallback, OnClickListener{
	private ImageView menuButton;
	private Button searchButton;
	private EditText searchEdit;
	private MapView mapView;
	BaiduMap baiduMap;
	private ImageView locateButton;
	private ZoomControlsView zoomControls;
	private LatLng center;
	MessageAdapter3 adapter;
	private BitmapDescriptor markerIcon;
	private SingleScrollableHeaderListView listView;
	private LocationClient locationClient;
	private MapLocationListener locationListener;
	private DisplayImageOptions displayOptions;
	private DisplayImageOptions avatarOptions;
	private ImageLoader imageLoader;
	private SharedPreferences latlngPrefs;
	private SharedPreferences userPrefs;
	private long afterworkTime;
	private ImageView publishButton;
	private IPhoneLockView slideLock;
	private RelativeLayout lockContainer;
	private String keyword;
	/**
	 * The offset sent as "start": it goes back to 0 on each new search and grows by 10 after every
	 * non-empty page, so the third page asks for start=20.
	 */
	private int pageStart;
	/**
	 * Set before a search request runs and cleared when its result arrives, so
	 * onScrollStateChanged cannot start a second search for the same page.
	 */
	private boolean searching;
	private String userId;
	int type;
	private SwipeBackLayout swipeBackLayout;
	public boolean followUserLocation = true;
	private GeoCoder geoCoder;
	private MapPageReceiver cacheReceiver;
	Map markerItems = new HashMap();
	/**
	 * Maps marker z-index (Integer, 1-based) to the company id of the post it marks; onMarkerClick
	 * reads it.
	 */
	Map markerCompanyIds = new HashMap();
	List companyList = new ArrayList();
	/**
	 * reverseGeoReady and listLoaded together decide which of the two async results, geocode or
	 * list, arrives last and so builds the own-position marker.
	 */
	private boolean reverseGeoReady;
	private boolean listLoaded;
	ReverseGeoCodeResult reverseGeoResult;
	private View headerView;
	/**
	 * Sends one page of the company search for the given name at the current pageStart; the reply
	 * comes back to onObject with request code 22.
	 */
	private void searchCompany(String companyName){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("q", companyName));
		params.add(new BasicNameValuePair("start", pageStart+""));
		HttpPostTask task = new HttpPostTask("http://service.example/company/searchCompany", params, 22);
		task.setCallback(this);
		searching = true;
		task.execute();
	}
	@Override
	public final void onSlideDone() {
		Intent intent = new Intent(this, PublishMainActivity.class);
		intent.putExtra("type", 1);
		startActivityForResult(intent, 19);
	}
	@Override
	public final void onObject(int requestCode, Object result) {
		switch(requestCode){
		case 22:
			// Clearing the flag first lets a later scroll retry even when this page came back
			// null.
			searching = false;
			if(result == null){
				
				break;
			}
			// The feeds posted at the companies found, and their authors, fill the list.
			Object[] array = (Object[]) result;
			// The reply is an array whose index 3 holds the posts and index 4 the author map; they
			// are appended, so earlier pages stay in the list.
			List<MessageBean> found = (List<MessageBean>) array[3];
			adapter.addItems(found);
			adapter.putUserInfo((Map) array[4]);
			adapter.notifyDataSetChanged();
			// An empty page leaves pageStart where it was, so the next end-of-list scroll asks for
			// the same offset again.
			if(found.size() > 0) pageStart += 10;
			break;
		case 24:
			if(result == null){
				
			}else{
				Object[] objs = (Object[]) result;
				@SuppressWarnings("unchecked")
				List<MessageBean> plist = (List<MessageBean>) objs[0];
				Map puserInfo = (Map) objs[1];
				for(int i=0;i<plist.size();i++){
					MessageBean bean = plist.get(i);
					String lat = bean.getLat();
					String lng = bean.getLng();
					// Double.parseDouble throws NullPointerException for a null coordinate and
					// NumberFormatException for text that isn't a number, and either one stops the
					// loop.
					double latd = Double.parseDouble(lat);
					double lngd = Double.parseDouble(lng);
					LatLng latlng = new LatLng(latd, lngd);
					// Each post gets its own icon, drawn from a freshly inflated marker layout.
					View pview = LayoutInflater.from(this).inflate(R.layout.map_marker_view, null);
					BitmapDescriptor pdesc = BitmapDescriptorFactory.fromView(pview);
					if(baiduMap != null && pdesc != null){
						// The marker's z-index keys the post's company for onMarkerClick; 0 stays
						// the own-position marker's.
						MarkerOptions option = new MarkerOptions().position(latlng).icon(pdesc).zIndex(i + 1);
						baiduMap.addOverlay(option);
						// Example: the third post has i = 2, so it gets z-index 3 and key 3 maps
						// to its company id.
						markerCompanyIds.put(i + 1, bean.getCompanyId());
					}
				}
				adapter.addItems(plist);
				adapter.putUserInfo(puserInfo);
				adapter.notifyDataSetChanged();
				// The list side is now done; if the geocode came first, its marker is built here,
				// and otherwise onGetReverseGeoCodeResult builds it.
				listLoaded = true;
				if(reverseGeoReady){
					View markerView = LayoutInflater.from(this).inflate(R.layout.map_list_marker_view, null);
					CircleImageView avatarView = (CircleImageView) markerView.findViewById(R.id.menu_avatar);
					TextView nameText = (TextView) markerView.findViewById(R.id.list_marker_glamour);
					TextView addressText = (TextView) markerView.findViewById(R.id.list_marker_location);
					// A missing or failed geocode leaves the address text as the fixed fallback
					// string, and the avatar is not loaded.
					if(reverseGeoResult == null || reverseGeoResult.error != SearchResult.ERRORNO.NO_ERROR){
						addressText.setText("未知");
					}else{
						String avatarUrl = userPrefs.getString("user_avatar", null);
						// The avatar URL is the one saved at login under "user_avatar";
						// MapMarkerLoadListener receives the avatar, address text and marker view
						// once the image loads.
						imageLoader.displayImage(avatarUrl, avatarView, new MapMarkerLoadListener(this, avatarView, addressText, markerView));
					}
				}
			}
			break;
		}
		
	}
	/**
	 * Passes the company id and reply count on to the adapter, then redraws the list.
	 */
	public final void updateCompanyItem(String companyIdStr, String replyCount){
		adapter.incrementReplyCount(companyIdStr, replyCount);
		adapter.notifyDataSetChanged();
	}
	@Override
	public final void onUploadResult(int requestCode, Object result) {
		
		
	}
	/**
	 * Passes the company id and count on to the adapter's updateContent, then redraws the list.
	 */
	public final void removeCompanyItem(String companyIdStr, String removeCount){
		adapter.updateContent(companyIdStr, removeCount);
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The lock is reset whenever the publish screen started by the slider returns, whatever
		// its result code.
		if(requestCode == 19){
			slideLock.reset();
		}
		// Result code 0 is Activity.RESULT_CANCELED.
		if(resultCode == 0){
			return;
		}
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pre_back:
			finish();
			break;
		case R.id.new_publish_btn:
			// The publish button opens the same screen as the slider, but with type 2 and without
			// waiting for a result.
			Intent intent = new Intent(this, PublishMainActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.new_search_btn:
			keyword = searchEdit.getText().toString();
			// An empty keyword does nothing. A new keyword clears the list and resets the offset
			// so pages from the old search don't mix with the new one.
			if(!"".equals(keyword)){
				pageStart = 0;
				adapter.clearAll();
				adapter.notifyDataSetChanged();
				searchCompany(keyword);
			}
			break;
		case R.id.map_locate:
			// The locate button pans back to center, the position read from preferences in
			// onCreate.
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(center));
			break;

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialised before any MapView is inflated, and the header holding
		// one is inflated just below.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map_page);
		// The map lives in a separately inflated header that is added to the list, so it scrolls
		// together with the rows.
		headerView = LayoutInflater.from(this).inflate(R.layout.map_header_scroll_container, null);
		mapView = (MapView) headerView.findViewById(R.id.new_map_view);
		locateButton = (ImageView) headerView.findViewById(R.id.map_locate);
		zoomControls = (ZoomControlsView) headerView.findViewById(R.id.zoom_controls);
		listView = (SingleScrollableHeaderListView) findViewById(R.id.bottom_companylist);
		menuButton = (ImageView) findViewById(R.id.new_main_menu);
		publishButton = (ImageView) findViewById(R.id.new_publish_btn);
		slideLock = (IPhoneLockView) findViewById(R.id.new_iphone_lock_view);
		lockContainer = (RelativeLayout) slideLock.findViewById(R.id.lock_content_container);
		searchEdit = (EditText) findViewById(R.id.new_search_edit);
		searchButton = (Button) findViewById(R.id.new_search_btn);
		type = getIntent().getIntExtra("type", 1);
		listView.setVisibility(View.VISIBLE);
		displayOptions = AppUtils.getDisplayOptions();
		markerIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.map_marker_view, null));
		// Index 2 is removed before index 1 so the first removal doesn't shift the child that the
		// second one targets.
		mapView.removeViewAt(2);
		mapView.removeViewAt(1);
		baiduMap = mapView.getMap();
		menuButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		slideLock.setUnlockListener(this);
		publishButton.setOnClickListener(this);
		// The adapter is backed by this new local list, not by the companyList field of the same
		// name.
		List companyList = new ArrayList();
		adapter = new MessageAdapter3(this, companyList);
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);

		locationClient = new LocationClient(this);
		locationListener = new MapLocationListener(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setCoorType("bd09ll");
		//定位请求的时间间隔,单位毫秒
		option.setScanSpan(2 * 60 * 1000);
		locationClient.setLocOption(option);
		option.setPriority(2);
		locationClient.start();
		imageLoader = ((AfterworkApplication)getApplication()).getImageLoader();
		avatarOptions = AppUtils.getAvatarOptions();
		userPrefs = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
		latlngPrefs = getSharedPreferences("latlng", Context.MODE_PRIVATE);
		// userId is null when no login has saved a "uid".
		userId = userPrefs.getString("uid", null);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		baiduMap.setOnMarkerClickListener(this);
		
		// Missing preferences default to "0", giving a centre at 0,0; stored text that isn't a
		// number throws NumberFormatException here.
		Double lat = Double.parseDouble(latlngPrefs.getString("lat", "0"));
		Double lng = Double.parseDouble(latlngPrefs.getString("lng", "0"));
		center = new LatLng(lat, lng);
		listView.enableScrollable();
		listView.setScrollableView(headerView);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		// The reverse geocode runs asynchronously, and its result arrives in
		// onGetReverseGeoCodeResult.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
		zoomControls.setMapView(mapView);
		locateButton.setOnClickListener(this);
		BaiduMapOptions options = new BaiduMapOptions();
		options.mapStatus(baiduMap.getMapStatus());
		options.zoomControlsEnabled(false);
		
		swipeBackLayout = getSwipeBackLayout();
		// Swipe-to-close is tracked only from the left edge.
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		
		//自定义标题栏
		ActionBar ab = getActionBar();
		// getActionBar returns null when the theme has no action bar, so the custom title bar is
		// then skipped.
		if(ab != null){
			ab.setDisplayShowHomeEnabled(false);
			ab.setDisplayShowCustomEnabled(true);
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			ActionBar.LayoutParams abLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			View titleBar = LayoutInflater.from(this).inflate(R.layout.bottom_companylist_title, null);
			TextView backText = (TextView) titleBar.findViewById(R.id.pre_back);
			TextView titleView =  (TextView) titleBar.findViewById(R.id.bottom_list_title);
			backText.setOnClickListener(this);
			backText.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText("地图探索");
			backText.setText("返回");
			getActionBar().setCustomView(titleBar, abLayoutParams);
		}
		
		// The receiver handles three update actions for as long as the activity lives and is
		// unregistered in onDestroy.
		IntentFilter cacheFilter = new IntentFilter();
		cacheFilter.addAction("com.zennotor.comment.update.cache");
		cacheFilter.addAction("com.zennotor.update.comment");
		cacheFilter.addAction("com.zennotor.update.nickname");
		cacheReceiver = new MapPageReceiver(this);
		registerReceiver(cacheReceiver, cacheFilter);
	}
	
	@Override
	protected void onDestroy() {
		// The map view, location client and geocoder are released and the receiver is unregistered
		// before super.onDestroy.
		mapView.onDestroy();
		locationClient.stop();
		geoCoder.destroy();
		unregisterReceiver(cacheReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The result is stored even when the list isn't loaded yet, so case 24 can use it later.
		reverseGeoResult = result;
		reverseGeoReady = true;
		if(listLoaded){
			View markerView = LayoutInflater.from(this).inflate(R.layout.map_list_marker_view, null);
			CircleImageView avatarView = (CircleImageView) markerView.findViewById(R.id.menu_avatar);
			TextView nameText = (TextView) markerView.findViewById(R.id.list_marker_glamour);
			TextView addressText = (TextView) markerView.findViewById(R.id.list_marker_location);
			if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
				addressText.setText("未知");
			}else{
				String avatarUrl = userPrefs.getString("user_avatar", null);
				imageLoader.displayImage(avatarUrl, avatarView, new MapReverseGeoLoadListener(this, avatarView, addressText, result, markerView));
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Positions passed here count the header row, so the item is read through the list rather
		// than with adapter.getItem(position).
		MessageBean mb = (MessageBean) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, CommentsDetailActivity.class);
		intent.putExtra("type", mb.getFeedType());
		// The distance text is worked out by the adapter from the post's own coordinates.
		String timeStr = adapter.formatDistance(mb.getLat(), mb.getLng());
		intent.putExtra("distance", timeStr);
		intent.putExtra("data", mb.getData());
		// The author's profile is looked up by the post's uid in the map that putUserInfo filled.
		PersonalInfoBean bean = (PersonalInfoBean) adapter.getUserInfoMap().get(mb.getUid());
		intent.putExtra("info", bean);
		intent.putExtra("time", mb.getAddTime());
		intent.putExtra("id", mb.getFeedId());
		intent.putExtra("ct_count", mb.getCommentCount());
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// getZIndex returns an int that is autoboxed to Integer, matching the keys put in case 24;
		// any z-index not stored yields null, and the click opens nothing.
		String id_company_id = (String) markerCompanyIds.get(marker.getZIndex());
		Intent intent = new Intent(this, CompanyPageActivity.class);
		if(id_company_id != null && !"".equals(id_company_id)){
			intent.putExtra("id", id_company_id);
			startActivity(intent);
			// The map screen is finished once the company page opens; returning false leaves the
			// click marked as not consumed.
			finish();
		}
		
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The MapView's pause and resume must be forwarded from the activity lifecycle.
		mapView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// afterworkTime is reloaded on every resume, so a value changed on another screen is
		// picked up on return.
		afterworkTime = userPrefs.getLong("afterwork", 0L);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if(state == SCROLL_STATE_IDLE){
			// Example: first visible 5 with 8 children gives 13; with 13 or fewer adapter items
			// and a keyword set, the next page is fetched.
			int lastVisiblePosition = view.getFirstVisiblePosition() + view.getChildCount();
			if(!searching && keyword != null && !"".equals(keyword) && lastVisiblePosition >= adapter.getCount()){
				searchCompany(keyword);
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view handled hide the soft keyboard of the focused view, as on the
		// login screen.
		View v = getCurrentFocus();
		if(v != null){
			InputMethodManager inputMethodManager = 
					(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
}
