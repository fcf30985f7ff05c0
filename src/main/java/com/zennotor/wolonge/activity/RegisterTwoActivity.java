/*
 * Second registration step: the user sets a company name and picks a province and a city on two
 * wheels. The name comes from a server suggestion, from the typed text, or from the "company"
 * extras of an activity result. Scrolling the suggestion list to its end posts a paged search, and
 * onObject appends each page to suggestAdapter. The action button's label holds the mode: "确定"
 * while searching and "下一步" once a name is set. Going next saves name, id, province id and city id
 * to SharedPreferences and starts RegisterThreeActivity; its result code 4 closes this screen with
 * result 3.
 */
package com.zennotor.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.adapter.ImageItemAdapter;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.ContactBean;
import com.zennotor.wolonge.bean.ProductBean;
import com.zennotor.wolonge.bean.SessionInfo;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.dialog.MessageDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterTwoActivity extends FragmentActivity implements
		OnClickListener, OnTouchListener, OnScrollListener,
		OnItemClickListener, ResultCallback {
	private TextView backButton;
	private TextView companyNameView;
	private RelativeLayout headerLayout;
	private ListView suggestList;
	/**
	 * Holds SessionInfo suggestions: pages are appended by onObject, and the list is cleared
	 * whenever a company is picked or a typed name is confirmed.
	 */
	ImageItemAdapter suggestAdapter;
	private TextView actionButton;
	/**
	 * Item index maps into provinces, whose getProvinceName values are the labels shown.
	 */
	WheelVerticalView provinceWheel;
	/**
	 * Item index maps into cities; loadCities replaces both together, so the wheel and the list
	 * stay aligned.
	 */
	private WheelVerticalView cityWheel;
	EditText searchInput;
	private SharedPreferences prefs;
	private LinearLayout searchPanel;
	LinearLayout cityPanel;
	/**
	 * Server id of a picked suggestion, "" for a typed and confirmed name, or the "company_id"
	 * extra from onActivityResult; saved as "company_id".
	 */
	private String companyId;
	private SessionInfo selectedCompany;
	private TextView titleView;
	ImageView clearButton;
	private List<ProductBean> provinces;
	private List<ContactBean> cities;
	//数据库管理对象
	private LocalDataStore areaManager;
	/**
	 * Start offset sent with the next suggestion request: reset to 0 when search mode opens, then
	 * raised by 8 per result (0, 8, 16...).
	 */
	int pageStart;
	/**
	 * True while a suggestion request is in flight, so onScrollStateChanged posts no second one.
	 */
	private boolean searching;
	boolean companyLoaded;
	boolean pendingFlag;
	String pendingName;
	/**
	 * Stays null until a name is chosen; both next-step paths refuse null with a toast.
	 */
	private String companyName;
	private String province;
	private String city;
	private TranslateAnimation slideInAnim;
	private TranslateAnimation slideOutAnim;
	/**
	 * 更新城市
	 * 
	 * @param index
	 *            省份项目索引
	 */
	final String[] loadCities(int index) {
		// Cities are looked up by the province's id rather than its label; index must be inside
		// provinces or get throws.
		String province = provinces.get(index).getProvinceId();
		cities = areaManager.getCities(province);
		String[] areas = new String[cities.size()];
		for (int i = 0; i < cities.size(); i++) 
			areas[i] = cities.get(i).getCityName();
		
		// Resetting to item 0 with the new adapter keeps cityWheel's index inside the new cities
		// list, which onClick indexes with getCurrentItem.
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		cityWheel.setCurrentItem(0);
		return areas;
	}
	/**
	 * Only key 1, the suggestion search, is handled. Any callback dismisses a "check_company"
	 * dialog if one is showing.
	 */
	@Override
	public final void onObject(int key, Object obj) {
		// Cleared before the null check, so a failed request (null) still lets the next scroll try
		// again.
		if(key==1) searching = false;
		MessageDialogFragment dialog = (MessageDialogFragment)getSupportFragmentManager().findFragmentByTag("check_company");
		if(dialog!=null) dialog.dismiss();
		if(obj!=null){
			if(key==1){
				// Key 1 results are cast unchecked to a List<SessionInfo>.
				List<SessionInfo> companyList = (List<SessionInfo>)obj;
				suggestAdapter.addItems(companyList);
				suggestAdapter.notifyDataSetChanged();
				// size() is never negative, so every non-null page raises the offset by 8: after
				// pages at start 0 and 8, the next request asks for start=16.
				if(companyList.size()>=0) pageStart+=8;
				if(!companyLoaded){
					companyLoaded = true;
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 2 is the third step started from onClick; its result code 4 ends this step too,
		// passing result 3 back to this screen's caller.
		if(requestCode==2&&resultCode==4){
			setResult(3);
			finish();
		}else if(requestCode==5&&resultCode==6){
			// Request 5 with result 6 carries a company in the "company" and "company_id" extras,
			// replacing the current choice and the shown name.
			companyName = intent.getStringExtra("company");
			companyId = intent.getStringExtra("company_id");
			companyNameView.setText(companyName);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.register_confirm_name:{
			if(companyName==null){
				Toast.makeText(this, "公司名不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			// The province wheel shows getProvinceName labels, but getProvinceId of the same index
			// is what gets stored.
			province = provinces.get(provinceWheel.getCurrentItem()).getProvinceId();
			// City id is read at cityWheel's index from cities, the list loadCities last loaded
			// for the wheel.
			city = cities.get(cityWheel.getCurrentItem()).getCityId();
			// commit() writes synchronously, so these keys are stored before the next step starts.
			prefs.edit().putString("company", companyName)
			.putString("company_id", companyId)
			.putString("city", city).putString("province", province).commit();
			startActivityForResult(new Intent(RegisterTwoActivity.this, RegisterThreeActivity.class), 2);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}break;
		case R.id.clear_button:{
			// setText fires the text watcher added in onCreate.
			searchInput.setText("");break;
		}
		case R.id.modify_company_name:{
			// Enters search mode: the name label gives way to the focused input and keyboard, the
			// search panel shows, and slideInAnim moves the city panel down.
			companyNameView.setVisibility(View.GONE);
			searchInput.setVisibility(View.VISIBLE);
			searchInput.requestFocus();
			AppUtils.showSoftInput(this);
			companyLoaded = false;
			searchPanel.setVisibility(View.VISIBLE);
			cityPanel.startAnimation(slideInAnim);
			// This label is the mode flag that register_choose_company_action compares against.
			actionButton.setText("确定");
			actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// Paging restarts, so the first scroll request in this search asks for start=0.
			pageStart = 0;break;
		}
		case R.id.register_choose_company_action:{
			String tmp = searchInput.getText().toString();
			if("确定".equals(actionButton.getText().toString())){
				if("".equals(tmp)){
					Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
					break;
				}
				// A typed name has no server id, so companyId becomes "" and any picked suggestion
				// is dropped; the view then leaves search mode as onItemClick does.
				selectedCompany = null;
				companyName = tmp;
				companyId = "";
				searchInput.setText("");
				suggestAdapter.clear();
				suggestAdapter.notifyDataSetChanged();
				searchPanel.setVisibility(View.GONE);
				cityPanel.setVisibility(View.VISIBLE);
				cityPanel.startAnimation(slideOutAnim);
				companyNameView.setVisibility(View.VISIBLE);
				searchInput.setVisibility(View.GONE);
				companyNameView.setText(tmp);
				actionButton.setText("下一步");
				actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.more_arrow, 0);
				clearButton.setVisibility(View.GONE);
			}else{
				// In "下一步" mode the button saves and advances the same way as
				// register_confirm_name, without the fade transition.
				if(companyName==null){
					Toast.makeText(this, "公司名不能为空", Toast.LENGTH_LONG).show();
					break;
				}
				province = provinces.get(provinceWheel.getCurrentItem()).getProvinceId();
				city = cities.get(cityWheel.getCurrentItem()).getCityId();
				prefs.edit().putString("company", companyName)
				.putString("company_id", companyId)
				.putString("city", city).putString("province", province).commit();
				startActivityForResult(new Intent(RegisterTwoActivity.this, RegisterThreeActivity.class), 2);
			}
		}break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_two);
		backButton = (TextView)findViewById(R.id.btn_back);
		companyNameView = (TextView)findViewById(R.id.modify_company_name);
		headerLayout = (RelativeLayout)findViewById(R.id.register_choose_company_header);
		actionButton = (TextView)findViewById(R.id.register_choose_company_action);
		titleView = (TextView)findViewById(R.id.company_search_title);
		clearButton = (ImageView)findViewById(R.id.clear_button);
		searchInput = (EditText)findViewById(R.id.modify_company_name_input);
		suggestList = (ListView)findViewById(R.id.register_choose_company_list);
		searchPanel = (LinearLayout)findViewById(R.id.search_panel);
		cityPanel = (LinearLayout)findViewById(R.id.city_panel);
		provinceWheel = (WheelVerticalView)findViewById(R.id.province);
		cityWheel = (WheelVerticalView)findViewById(R.id.city);
		//设置单击处理事件监听
		backButton.setOnClickListener(this);
		headerLayout.setOnClickListener(this);
		suggestList.setOnItemClickListener(this);
		actionButton.setOnClickListener(this);
		companyNameView.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		//initialize company suggest list
		List<SessionInfo> tmpList = new ArrayList<SessionInfo>();
		AfterworkApplication app = (AfterworkApplication)getApplication();
		// The adapter starts empty and is filled only by onObject.
		suggestAdapter = new ImageItemAdapter(this, tmpList, app.getImageLoader());
		suggestList.setAdapter(suggestAdapter);
		suggestList.setOnScrollListener(this);
		// Private preferences file that receives this step's choices.
		prefs = getSharedPreferences("register_user_info", Context.MODE_PRIVATE);
		// These touch listeners hide the keyboard and return false, so clicks and list scrolling
		// still happen.
		suggestList.setOnTouchListener(this);
		actionButton.setOnTouchListener(this);
		backButton.setOnTouchListener(this);
		searchInput.addTextChangedListener(new RegisterTwoCompanySearchWatcher(this));
		actionButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		areaManager = LocalDataStore.getInstance();
		// The database is opened before getProvinces and loadCities query it.
		areaManager.openDatabase(getApplicationContext());
		//获得所有的省信息
		provinces = areaManager.getProvinces();
		String[] provincesName = new String[provinces.size()];
		for (int i = 0; i < provinces.size(); i++) 
			provincesName[i] = provinces.get(i).getProvinceName();
		
		// Cities are loaded for province 1 and the province wheel is then set to item 1, so both
		// wheels start aligned; provinces needs at least two entries.
		loadCities(1);
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(RegisterTwoActivity.this, provincesName));
			
		provinceWheel.setCyclic(true);// 可循环滚动
		provinceWheel.setCurrentItem(1);// 设置当前ID
		cityWheel.setCyclic(false);// 不可循环滚动
		provinceWheel.addChangingListener(new RegisterTwoWheelChangedListener(this));
		provinceWheel.addScrollingListener(new RegisterTwoWheelScrollListener(this));
		clearButton.setVisibility(View.GONE);
		
		// Arguments are type/value pairs for fromX, toX, fromY, toY: x stays at 1 px while y moves
		// from 1 px to one own height down over 300 ms.
		slideInAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE,1.0f,TranslateAnimation.ABSOLUTE,1.0f,TranslateAnimation.ABSOLUTE,1.0f,TranslateAnimation.RELATIVE_TO_SELF,1.0f);
		slideInAnim.setAnimationListener(new RegisterTwoAnimationListener(this));
		slideInAnim.setDuration(300);
		// y moves from one own height below up to 1 px over 200 ms, bringing the city panel back
		// into place when search mode ends.
		slideOutAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE,1.0f,TranslateAnimation.ABSOLUTE,1.0f,TranslateAnimation.RELATIVE_TO_SELF,1.0f,TranslateAnimation.ABSOLUTE,1.0f);
		slideOutAnim.setDuration(200);
	}



	@Override
	public void onItemClick(AdapterView obj, View view, int pos, long id) {
		// The suggestion's getCompanyName value becomes the company name, and its getCompanyId value
		// becomes the company id.
		selectedCompany = (SessionInfo)obj.getItemAtPosition(pos);
		cityPanel.setVisibility(View.VISIBLE);
		//隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		// The list's window token is used to hide the keyboard once a suggestion is tapped.
		imm.hideSoftInputFromWindow(obj.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		companyNameView.setText(selectedCompany.getCompanyName());
		// Id and name come from the same suggestion, so the saved company_id matches the shown
		// name.
		companyId = selectedCompany.getCompanyId();
		companyName = selectedCompany.getCompanyName();
		searchInput.setText("");
		suggestAdapter.clear();
		suggestAdapter.notifyDataSetChanged();
		searchPanel.setVisibility(View.GONE);
		cityPanel.setVisibility(View.VISIBLE);
		cityPanel.startAnimation(slideOutAnim);
		searchInput.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);
		actionButton.setText("下一步");
		actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.more_arrow, 0);
		companyNameView.setVisibility(View.VISIBLE);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Applies the slide-right transition each time this activity pauses.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	@Override
	public void onScroll(AbsListView list, int firstPos, int visibleNum, int totalNum) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView list, int state) {
		// Loads more once the list is idle, no request is pending, and the last visible row
		// reaches the adapter's end: first visible 3 plus 5 children = 8 >= 8 items posts start=8.
		if(state==SCROLL_STATE_IDLE&&!searching&&list.getFirstVisiblePosition() + list.getChildCount() >= suggestAdapter.getCount()){
			String keyword = searchInput.getText().toString();
			// An empty input posts nothing.
			if(keyword.length()>0){
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("q", keyword));
				pairs.add(new BasicNameValuePair("start", ""+pageStart));
				
				MessageDialogFragment dialog = (MessageDialogFragment)getSupportFragmentManager().findFragmentByTag("check_company");
				if(dialog!=null) dialog.dismiss();
				
				// Key 1 routes the response to onObject's suggestion branch.
				HttpPostTask task = new HttpPostTask("http://api.example/company/searchSuggest", pairs, 1);
				task.setCallback(this);
				// Set before execute, so a second idle event cannot post a duplicate request.
				searching = true;
				task.execute();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		View view = getCurrentFocus();
    	InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
 
        if (view != null) {  
            manager.hideSoftInputFromWindow(view.getWindowToken(), 
                                                                     InputMethodManager.HIDE_NOT_ALWAYS);
        }
		// Returning false leaves the event to the view's own click or scroll handling.
		return false;
	}
	
	
}
