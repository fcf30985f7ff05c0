/*
 * Shows a map header above a list of posts, filled from two independent sources. On creation it
 * reverse-geocodes the last stored coordinates and starts a LocationClient whose
 * NearbyLocationListener sends one nearby request; the type-24 reply adds a marker per post and
 * fills the list. Whichever of the geocode and the list arrives second loads the user's avatar,
 * and an avatar listener then draws the own-position marker. Keyword search replaces the list with
 * company results paged ten at a time through type-22 replies. Marker clicks open the company
 * keyed by the marker's z-index.
 */
package com.zennotor.wolonge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.zennotor.wolonge.View.IPhoneLockView;
import com.zennotor.wolonge.View.SingleScrollableHeaderListView;
import com.zennotor.wolonge.View.SlideCallback;
import com.zennotor.wolonge.View.ZoomControlsView;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.activity.CompanyPageActivity;
import com.zennotor.wolonge.activity.MainActivity;
import com.zennotor.wolonge.activity.PublishMainActivity;
import com.zennotor.wolonge.adapter.MessageAdapter3;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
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

import org.apache.http.message.BasicNameValuePair;

import com.zennotor.wolonge.Util.AppUtils;

public final class NearbyFragment extends Fragment implements OnClickListener,
		OnScrollListener, OnItemClickListener, SlideCallback, ResultCallback, ResultCallback2, OnMarkerClickListener, OnGetGeoCoderResultListener {

	private MapView mapView;
	private View mapHeaderView;
	/**
	 * Package-visible so the avatar listeners can add their marker; they draw nothing when it is
	 * null.
	 */
	BaiduMap baiduMap;
	private ImageView locateButton;

	Map userInfoMap = new HashMap();
	List itemList = new ArrayList();
	private ZoomControlsView zoomControls;
	private SingleScrollableHeaderListView listView;
	private ImageView searchButton;
	private ImageView publishButton;
	private IPhoneLockView lockView;
	private RelativeLayout lockContainer;
	private EditText searchInput;
	private Button searchSubmit;
	private TextView menuText;
	private SharedPreferences userPrefs;
	private String userId;

	private SharedPreferences locationPrefs;
	/**
	 * Stays true until NearbyLocationListener has sent its one nearby request.
	 */
	public boolean needLocation = true;
	private BitmapDescriptor markerIcon;
	private LatLng currentLatLng;
	private MessageAdapter3 adapter;
	/**
	 * NearbyLocationListener sends nothing while this is 1.
	 */
	int searchState = 0;
	/**
	 * Maps a marker's z-index (i + 1 for the i-th post) to its company id for onMarkerClick.
	 */
	Map markerCompanyIds = new HashMap();

	private LocationClient locationClient;
	private NearbyLocationListener locationListener;
	private DisplayImageOptions avatarOptions;
	private ImageLoader imageLoader;
	private GeoCoder geoCoder;
	private String searchKeyword;
	/**
	 * Offset sent with each company search. It is reset to 0 for a new keyword and advanced by 10
	 * after each non-empty page.
	 */
	private int pageStart;
	/**
	 * True while a search request is in flight, so scrolling to the end cannot start a second one.
	 */
	private boolean searching;
	/**
	 * listLoaded and geoResolved record which async reply has arrived, so the second one to arrive
	 * builds the avatar marker.
	 */
	private boolean listLoaded;
	private boolean geoResolved;
	ReverseGeoCodeResult lastGeoResult;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The SDK is initialized before inflating because the layout contains a MapView.
		SDKInitializer.initialize(getActivity().getApplicationContext());
		View contentLayout = inflater.inflate(R.layout.activity_nearby_layout,
				container, false);
		mapHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_mapview, null);
		mapView = (MapView) mapHeaderView.findViewById(R.id.map_view);
		locateButton = (ImageView) mapHeaderView.findViewById(R.id.map_locate);
		zoomControls = (ZoomControlsView) mapHeaderView.findViewById(R.id.map_zoom);
		listView = (SingleScrollableHeaderListView) contentLayout
				.findViewById(R.id.nearby_listview);
		searchButton = (ImageView) contentLayout
				.findViewById(R.id.homepage_head_search);
		publishButton = (ImageView) contentLayout.findViewById(R.id.nearby_publish);
		lockView = (IPhoneLockView) contentLayout
				.findViewById(R.id.iphonelock_view);
		lockContainer = (RelativeLayout) lockView
				.findViewById(R.id.iphonelock_zone);
		searchInput = (EditText) contentLayout.findViewById(R.id.nearby_search_input);
		searchSubmit = (Button) contentLayout.findViewById(R.id.nearby_search_submit);
		menuText = (TextView) contentLayout.findViewById(R.id.head_left_text);
		listView.setVisibility(View.VISIBLE);
		avatarOptions = AppUtils.getAvatarOptions();
		markerIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(getActivity()).inflate(R.layout.header_messageview, null));
		// 移除地图自带的子控件
		mapView.removeViewAt(2);
		mapView.removeViewAt(1);
		baiduMap = mapView.getMap();
		menuText.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchSubmit.setOnClickListener(this);
		lockView.setUnlockListener(this);
		publishButton.setOnClickListener(this);
		
		List data = new ArrayList();
		adapter = new MessageAdapter3(
				getActivity(), data);
		listView.addHeaderView(mapHeaderView);
		listView.setAdapter(adapter);
		locationClient = new LocationClient(getActivity());
		// The listener holds this fragment and passes it as the callback of its request.
		locationListener = new NearbyLocationListener(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The fix interval is 1000*60*2 = 120,000 ms, i.e. two minutes.
		option.setScanSpan(1000 * 60 * 2);
		option.setPriority(2);
		locationClient.setLocOption(option);
		locationClient.start();
		imageLoader = ((AfterworkApplication)getActivity().getApplication()).getImageLoader();
		listImageOptions = AppUtils.getDisplayOptions();

		userPrefs = getActivity().getSharedPreferences("pre_user_info",
				Context.MODE_PRIVATE);
		locationPrefs = getActivity().getSharedPreferences("latlng",
				Context.MODE_PRIVATE);
		userId = userPrefs.getString("uid", null);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		baiduMap.setOnMarkerClickListener(this);
		// Without stored coordinates both default to "0", giving (0, 0). A non-numeric stored
		// string would make parseDouble throw.
		Double lat = Double.parseDouble(locationPrefs.getString("lat", "0"));
		Double lng = Double.parseDouble(locationPrefs.getString("lng", "0"));
		currentLatLng = new LatLng(lat, lng);
		
		listView.enableScrollable();
		listView.setScrollableView(mapHeaderView);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		// The reply arrives in onGetReverseGeoCodeResult.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));

		zoomControls.setMapView(mapView);
		locateButton.setOnClickListener(this);
		// Own-location display stays off until the locate button is pressed.
		baiduMap.setMyLocationEnabled(false);
		
	
		return contentLayout;
	}

	/**
	 * pageStart is sent as the result offset, and the reply comes back through onObject with
	 * type 22.
	 */
	private void searchCompanies(String keyword) {
		List data = new ArrayList();
		data.add(new BasicNameValuePair("q", keyword));
		data.add(new BasicNameValuePair("start", pageStart + ""));
		HttpPostTask task22 = new HttpPostTask(
				"http://api.example/company/searchCompany", data,
				22);
		task22.setCallback(this);
		// Stays true until onObject receives the type-22 reply.
		searching = true;
		task22.execute();
	}
	
	private DisplayImageOptions listImageOptions;
	@Override
	public void onObject(int type, Object obj) {
		switch(type){
		
		case 22:
			searching = false;
			if(obj != null) {
				// The feeds posted at the companies found, and their authors, fill the list.
				Object[] beans = (Object[]) obj;
				// Indexes 3 and 4 of the reply hold the post list and the user-info map; earlier
				// slots are not read here.
				List found = (List) beans[3];
				adapter.addItems(found);
				adapter.putUserInfo((Map) beans[4]);
				adapter.notifyDataSetChanged();
				// An empty page leaves pageStart unchanged, so scrolling to the end again requests
				// the same offset.
				if(found.size() > 0) pageStart += 10;
			}
			
			
			break;
		// obj is Object[]{List of MessageBean, Map of user info}. Each bean's lat and lng
		// fields carry latitude and longitude strings, and one marker is added per bean.
		case 24:
			// Skipped when the fragment is detached, since inflation needs the activity.
			if(obj != null && getActivity() != null) {
				Object[] lmbs = (Object[]) obj;
				List beans = (List) lmbs[0];
				Map infoMap = (Map) lmbs[1];
				for(int i = 0; i < beans.size(); i ++) {
					MessageBean bean = (MessageBean) beans.get(i);
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_messageview, null);
					String lat = bean.getLat();
					String lng = bean.getLng();
					// parseDouble throws on a missing or non-numeric coordinate string.
					Double dlat = Double.parseDouble(lat);
					Double dlng = Double.parseDouble(lng);
					LatLng latLng = new LatLng(dlat, dlng);
					// A fresh view is rendered for each post. A null descriptor or missing map
					// skips the marker, but the company id is still recorded below.
					BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
					// The marker's z-index keys the post's company for onMarkerClick; 0 stays the
					// own-position marker's.
					if(baiduMap != null && bd != null) baiduMap.addOverlay(new MarkerOptions().position(latLng)
					.icon(bd).zIndex(i + 1));	
					// Keys are Integers, matching the boxed int from getZIndex in onMarkerClick;
					// for three posts the keys are 1, 2 and 3.
					markerCompanyIds.put(i + 1, bean.getCompanyId());
				}
				adapter.addItems(beans);
				adapter.putUserInfo(infoMap);
				adapter.notifyDataSetChanged();
				listLoaded = true;
				// If the geocode already arrived, this reply is second and builds the avatar
				// marker; otherwise onGetReverseGeoCodeResult will.
				if(geoResolved) {
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.map_avatar_marker, null);
					final CircleImageView avatar = (CircleImageView) view.findViewById(R.id.user_avatar_circleimageview);
					view.findViewById(R.id.map_head_iv);
					final TextView content = (TextView) view.findViewById(R.id.nearby_detail_content);
					if(lastGeoResult != null && lastGeoResult.error == ERRORNO.NO_ERROR) {
						final String preLatLng = userPrefs.getString("user_avatar", null);
						
						// The avatar URL comes from the user_avatar preference.
						// NearbyAvatarLoadingListener reads lastGeoResult only when the load
						// completes.
						imageLoader.displayImage(preLatLng, avatar, new NearbyAvatarLoadingListener(this, avatar, content, view));
					} else {
						// On a failed geocode the text is set, but the view is never added to the
						// map.
						content.setText("未知");
					}
				}
				
				
			}
			
		}
	}

	@Override
	public void onUploadResult(int type, Object obj) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_locate:
			// Animates to currentLatLng, which holds only the stored coordinates read in
			// onCreateView.
			baiduMap.setMyLocationEnabled(true);
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
			break;
		case R.id.head_left_text:
			if(getActivity() != null)
			((MainActivity)getActivity()).menuDrawer.openMenu();
			return;
		case R.id.nearby_search_submit:
			searchKeyword = searchInput.getText().toString();
			// An empty keyword is ignored. A new one resets the offset and clears the list before
			// the first page is requested.
			if(!"".equals(searchKeyword)) {
				pageStart = 0;
				adapter.clearAll();
				adapter.notifyDataSetChanged();
				searchCompanies(searchKeyword);
			}
			return;
		case R.id.nearby_publish:
			Intent intent = new Intent(getActivity(), PublishMainActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onSlideDone() {
		Intent intent = new Intent(getActivity(), PublishMainActivity.class);
		intent.putExtra("type", 1);
		// Request code 19, the same one HomeFragment uses for its publish flow.
		startActivityForResult(intent, 19);
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onDestroy() {
		// Stopping the client ends the two-minute location updates along with the map.
		mapView.onDestroy();
		locationClient.stop();
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Loads the next page when scrolling stops with the end of the adapter in view, only
			// during a keyword search and with no request pending.
			if (!searching && searchKeyword != null && !"".equals(searchKeyword)
					&& view.getFirstVisiblePosition() + view.getChildCount() >= adapter
					.getCount()) {
				searchCompanies(searchKeyword);
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;

		default:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	

	}
	
	@Override
	public void onItemClick(AdapterView <?> parent, View arg1, int position, long arg3) {
		MessageBean mb = (MessageBean) parent.getItemAtPosition(position);
		// Posts whose author has no entry in the adapter's user-info map are not opened.
		PersonalInfoBean info = (PersonalInfoBean) adapter.getUserInfoMap().get(mb.getUid());
		if(info == null) {
			return;
		}
		if(getActivity() != null) {
			Intent intent = new Intent(getActivity(), CommentsDetailActivity.class);
			intent.putExtra("type", mb.getFeedType());
			// Distance is derived from the bean's lat and lng fields.
			intent.putExtra("distance", adapter.formatDistance(mb.getLat(), mb.getLng()));
			intent.putExtra("data", mb.getData());
			intent.putExtra("info", info);
			intent.putExtra("time", mb.getAddTime());
			intent.putExtra("id", mb.getFeedId());
			intent.putExtra("ct_count", mb.getCommentCount());
			intent.putExtra("from_type", 0);
			startActivity(intent);
			// A fade animation replaces the default transition for this launch.
			getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Markers with no mapped id, such as the avatar marker, open nothing; the Intent is built
		// but started only when an id is found.
		String companyId = (String) markerCompanyIds.get(arg0.getZIndex());
		Intent intent = new Intent(getActivity(), CompanyPageActivity.class);
		if(companyId != null && !"".equals(companyId)) {
			intent.putExtra("id", companyId);
			startActivity(intent);
		}
		return false;
	}

	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult resultData) {
		// Stored before the flag check so NearbyAvatarLoadingListener can read it if the list
		// arrives later.
		lastGeoResult = resultData;
		geoResolved = true;
		// If the list already arrived, this reply is second and builds the avatar marker, with
		// this result captured in GeoAvatarLoadingListener.
		if(listLoaded && getActivity() != null) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.map_avatar_marker, null);
			final CircleImageView avatar = (CircleImageView) view.findViewById(R.id.user_avatar_circleimageview);
			view.findViewById(R.id.map_head_iv);
			final TextView content = (TextView) view.findViewById(R.id.nearby_detail_content);
			if(resultData != null && resultData.error == ERRORNO.NO_ERROR) {
				final String preLatLng = userPrefs.getString("user_avatar", null);
				
				imageLoader.displayImage(preLatLng, avatar, new GeoAvatarLoadingListener(this, avatar, content, resultData, view));
			} else {
				// Fallback text for a null or failed geocode; the marker view is not placed.
				content.setText("未知");
			}
		}
	}

}
