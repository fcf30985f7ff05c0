/*
 * Lets the user pick a place near the device's position or from a keyword search, and returns its
 * name and coordinates. onCreate starts a repeating location client and sets up a POI search,
 * whose results go to a SelectLocationPoiResultListener, and a suggestion search, whose results
 * come to onGetSuggestionResult. The list loads in pages as it scrolls: onScroll asks for page
 * pageNum once the end is reached, and requestedPage keeps the same page from being asked for
 * twice. A tap marks one PlaceBean as selected, and the right label finishes with result code 17.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.TitledItemAdapter;
import com.zennotor.wolonge.bean.PlaceBean;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SelectLocationActivity extends SwipeBackActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		OnGetSuggestionResultListener {

	/**
	 * With nearbySearch false, onScroll pages the nearby search; with it true, onScroll pages the
	 * city search only when citySearch is set.
	 */
	boolean													nearbySearch;
	boolean													citySearch;
	/**
	 * The page number sent in the next request; a keyword search resets it to 0, and
	 * onGetSuggestionResult adds its leading entry only while it is 0.
	 */
	int 													pageNum;
	private LocationClient 									locationClient;
	private SelectLocationLocationListener 					locationListener;
	PoiSearch 												poiSearch;
	SuggestionSearch 										suggestionSearch;
	TitledItemAdapter 										adapter;
	/**
	 * onScroll sends no request while this is null.
	 */
	LatLng 													location;
	private ListView 										resultList;
	private ImageView 										searchButton;
	private List 											locationResults;
	EditText												keywordInput;
	private boolean 										scrollIdle;
	public boolean											followLocation = true;
	/**
	 * Once true, onScroll stops asking for pages; a new keyword search sets it back to false.
	 */
	public boolean											noMoreResults;
	private SwipeBackLayout									swipeBackLayout;
	/**
	 * The row currently marked selected, and the place the confirm label returns.
	 */
	PlaceBean												selectedLocation;

	/**
	 * -1 differs from every page number, so the first check in onScroll passes. After each request
	 * it equals pageNum, so with both at 2, repeated onScroll calls send nothing until pageNum
	 * changes.
	 */
	int													requestedPage = -1;

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Runs before any view sees the touch, so any tap on the screen also closes the keyboard.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.dispatchTouchEvent(motionEvent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_switcher:
			finish();
			this.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.text_right_label:
			// Confirm does nothing without a selection; otherwise it returns the name, "lat" and
			// "lng" under result code 17.
			if(selectedLocation != null){
				Intent data = new Intent();
				data.putExtra("name", selectedLocation.getName());
				data.putExtra("lat", selectedLocation.getLatitude());
				data.putExtra("lng", selectedLocation.getLongitude());
				setResult(17, data);
				finish();
				this.overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case R.id.image_search_location:
			// A keyword search clears the list and resets paging. Setting requestedPage to the
			// page being sent keeps onScroll from sending page 0 a second time.
			if (!"".equals(keywordInput.getText().toString())) {
				adapter.clear();
				this.pageNum = 0;
				this.noMoreResults = false;
				this.requestedPage = 0;
				poiSearch.searchInCity(new PoiCitySearchOption().city("北京")
						.keyword(keywordInput.getText().toString())
						.pageNum(pageNum));
				// Marks the city search so that onScroll pages it, provided nearbySearch is true.
				this.citySearch = true;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_location);
		searchButton	= (ImageView) 	findViewById(R.id.image_search_location);
		keywordInput	= (EditText)	findViewById(R.id.edit_keyword);
		resultList 		= (ListView) 	findViewById(R.id.list_results);
		searchButton	.setOnClickListener(this);
		resultList		.setOnItemClickListener(this);
		this.locationClient = new LocationClient(this);
		locationListener = new SelectLocationLocationListener(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		// The location client uses no GPS, gives coordinates of type "bd09ll" and reports every
		// 1000 ms, so its listener keeps being called until onDestroy stops it.
		option.setOpenGps(false);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setPriority(2);
		locationClient.setLocOption(option);
		locationClient.start();
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new SelectLocationPoiResultListener(this));
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);
		keywordInput.addTextChangedListener(new SelectLocationSearchWatcher(this));
		// An empty adapter; rows come only from the search callbacks.
		locationResults = new ArrayList();
		List<PlaceBean> places = new ArrayList<PlaceBean>();
		adapter = new TitledItemAdapter(this, places);
		resultList.setAdapter(adapter);
		resultList.setOnScrollListener(this);
		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		
		ActionBar actionBar = getActionBar(); 
		  if (null != actionBar) {
		    actionBar.setDisplayShowHomeEnabled(false);
		    actionBar.setDisplayShowCustomEnabled(true);
		    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		    
		    
		    ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
		            ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		    View actionbarView = LayoutInflater.from(this).inflate(
		            R.layout.actionbar_text_indicator, null);
		    TextView 	leftButton 		= (TextView) actionbarView
							      				.findViewById(R.id.home_switcher);
		    TextView 	title 			= ((TextView) actionbarView.findViewById(R.id.text_title));
		    TextView	rightLabel		= ((TextView) actionbarView.findViewById(R.id.text_right_label));
		    leftButton		.setOnClickListener(this);
		    title			.setVisibility(View.VISIBLE);
		    leftButton		.setVisibility(View.VISIBLE);
		    rightLabel		.setVisibility(View.VISIBLE);
		    title			.setText("所在位置");
		    rightLabel		.setText("确定");
		    leftButton		.setText("返回");
		  	rightLabel		.setOnClickListener(this);
		    getActionBar().setCustomView(actionbarView, layoutParams);
		  }
		  
	}

	@Override
	protected void onDestroy() {
		// Frees the location client and both search objects before super.onDestroy.
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
		poiSearch.destroy();
		suggestionSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult suggestionResults) {
		// Each suggestion becomes a PlaceBean whose address joins city and district, with no
		// separator between them.
		List<SuggestionResult.SuggestionInfo> suggestions = suggestionResults
				.getAllSuggestions();
		List<PlaceBean> places = new ArrayList<PlaceBean>();
		// the first page starts with a "don't show location" entry, selected by default
		if (pageNum == 0) {
			// On the first page a fresh entry is created and made selectedLocation, so any earlier
			// selection is dropped.
			selectedLocation = new PlaceBean();
			selectedLocation.setName("不显示位置");
			selectedLocation.setSelected(true);
			places.add(selectedLocation);
		}
		// With null suggestions nothing is added, not even the entry built above, because addItems
		// sits inside this check.
		if (suggestions != null) {
			for (SuggestionResult.SuggestionInfo suggestion : suggestions) {
				PlaceBean place = new PlaceBean();
				place.setAddress(suggestion.city + suggestion.district);
				place.setSelected(false);
				place.setName(suggestion.key);
				places.add(place);
			}
			adapter.addItems(places);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The old row is cleared before the new one is marked, so only one row is selected;
		// notifyDataSetChanged redraws both.
		if(selectedLocation != null)
			selectedLocation.setSelected(false);
		selectedLocation = (PlaceBean) parent.getItemAtPosition(position);
		selectedLocation.setSelected(true);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// reached the end of the list: load the next page (an empty list has no end yet: its first
		// page is the location listener's search, still on its way)
		if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
			// A page is requested only while more results may exist, a position is known and the
			// page differs from the last one requested.
			if (!noMoreResults && location != null && requestedPage != pageNum) {
				if (!nearbySearch) {
					// A nearby search uses a 1000 m radius around the current location and a fixed
					// keyword.
					poiSearch.searchNearby(new PoiNearbySearchOption()
							.location(location).radius(1000).pageNum(pageNum)
							.keyword("饭馆"));
					requestedPage = pageNum;
				} else if (citySearch) {
					// A city search repeats the current text of the keyword field in the same
					// fixed city.
					poiSearch.searchInCity(new PoiCitySearchOption().city("北京")
							.keyword(keywordInput.getText().toString())
							.pageNum(pageNum));
					requestedPage = pageNum;
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			scrollIdle = true;
		else
			scrollIdle = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Only sees touches that no view consumed; it hides the keyboard in the same way.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(motionEvent);
	}
}
