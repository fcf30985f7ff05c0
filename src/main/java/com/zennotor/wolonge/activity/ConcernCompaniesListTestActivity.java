/*
 * Shows the user's followed companies in a list grouped under pinyin initials, with a pinned
 * header and an index bar. onCreate builds the views, posts request 6 for the list and registers a
 * receiver for list-update broadcasts. The answer comes back through onObject, which regroups the
 * data and passes it to the adapter and the index bar. groupCompanies rebuilds shownCompanies and
 * allCompanies from companies, so every change to companies must be followed by it before the
 * adapter is refreshed. Request 33 reports an unfollow of selectedCompany; when it succeeds, that
 * company is dropped from companies and the list is rebuilt.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.Util.StringFilterListener;
import com.zennotor.wolonge.View.IndexBarView;
import com.zennotor.wolonge.View.PinnedHeaderListView;
import com.zennotor.wolonge.View.SwipeMenuCreator;
import com.zennotor.wolonge.adapter.LetterSectionAdapter;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.PinyinNameBean;
import com.zennotor.wolonge.listener.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConcernCompaniesListTestActivity extends SwipeBackActivity implements View.OnClickListener,AdapterView.OnItemClickListener,StringFilterListener,ResultCallback{

	/*
	 *用户账号 
	 */
	String uid;
	/**
	 * Gets shownCompanies as its rows and allCompanies as its section positions; onObject hands it
	 * the rebuilt lists after each regroup.
	 */
	LetterSectionAdapter adapter;
	LinearLayout footerView;
	LinearLayout footerExtraView;
	/**
	 * The company that a request 33 answer refers to; onObject removes it from companies once the
	 * answer is false.
	 */
	PinyinNameBean selectedCompany;	//选中的那条信息
	
	private SwipeBackLayout swipeBackLayout;//侧滑动控件
	private PinnedHeaderListView listView;//头部吸顶公司名称分区ListView

	private TextView emptyView;//空数据显示
	private IndexBarView indexBar;

	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
	 * because unregistering a receiver that was never registered throws.
	 */
	private ConcernCompaniesReceiver companyUpdateReceiver;
	/**
	 * 所有的数组数据
	 * 当前显示的数据
	 */
	ArrayList companies;
	/**
	 * Holds Integer positions within shownCompanies where each letter header row sits, filled by
	 * groupCompanies; for example [0, 2] for the rows A, anhui, B, baotou.
	 */
	ArrayList allCompanies;
	/**
	 * Sorted rows with a header bean before each initial; groupCompanies replaces this list with a
	 * new object, so the adapter must be given it again through setItems.
	 */
	ArrayList shownCompanies;
	/**
	 * 动画区
	 */
	RelativeLayout contentLayout;
	private RelativeLayout animatedPanel;


	SwipeMenuCreator headerListener=new ConcernCompaniesMenuCreator(this);
	
  	private TextWatcher searchWatcher = new ConcernCompaniesSearchWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The lists are created before the adapter is built below, because the adapter receives
		// these references.
		companies=new ArrayList<PinyinNameBean>();
		allCompanies=new ArrayList<PinyinNameBean>();
		shownCompanies=new ArrayList<PinyinNameBean>();
		
		uid = getIntent().getStringExtra("uid");

		/**
		 * 设置layout视图
		 */
		setContentView(R.layout.activity_concern_companies_list);
		/**
		 * 初始化各组件
		 */
		contentLayout = (RelativeLayout) findViewById(R.id.popup_content);
		animatedPanel = (RelativeLayout) findViewById(R.id.popup_animated_panel);
		emptyView = (TextView) findViewById(R.id.empty_view);
		indexBar = (IndexBarView) findViewById(R.id.company_index_bar);
		listView = (PinnedHeaderListView) findViewById(R.id.company_list);

		
		/**
		 * 列表展示
		 */
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated only to reach its two inner layouts; the row itself is not added to the list
		// here.
		View footer = inflater.inflate(R.layout.item_concern_companies_list, null);
		footerView = (LinearLayout) footer.findViewById(R.id.companylist_item_button);
		footerExtraView = (LinearLayout) footer.findViewById(R.id.companylist_item_content);
		
		footerView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
		listView.setHeaderClickListener(new ConcernCompaniesDeleteListener(this));

		
		// The adapter starts with the still-empty lists and this activity as its callback; data
		// arrives later in onObject.
		adapter=new LetterSectionAdapter(this, shownCompanies, allCompanies,this);
		listView.setAdapter(adapter);
		listView.setStickyListener(headerListener);

		// The uid is posted only when the starting Intent carried one; request code 6 routes the
		// answer to the first branch of onObject.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if(uid!=null){			
			pairs.add(new BasicNameValuePair("uid", uid));
		}
		HttpPostTask task = new HttpPostTask("http://app.example/follow/myFollowCompany", pairs, 6);
		task.setCallback(this);
		task.execute();
		// The dialog tag must match the tag passed to dismissProgressDialog in onObject, which
		// closes it for both empty and non-empty answers.
		AppUtils.showProgressDialog(this, "正在获取关注的公司列表", "concern_company");

		/**
		 * 注册广播
		 */
		IntentFilter companyUpdateFilter = new IntentFilter();
		companyUpdateFilter.addAction("com.zennotor.update.company.list");
		companyUpdateReceiver = new ConcernCompaniesReceiver(this);
		registerReceiver(companyUpdateReceiver, companyUpdateFilter);
		
		/**
		 * 设置侧滑动
		 */
		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		
		/**
		 * 设置标题栏
		 */
		ActionBar actionBar=getActionBar();
		if(actionBar!=null){
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			ActionBar.LayoutParams layoutParams=new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);

			View headerView=LayoutInflater.from(this).inflate(R.layout.view_header, null);
			TextView backView = (TextView) headerView.findViewById(R.id.actionbar_title_back);
			TextView titleView = (TextView) headerView.findViewById(R.id.actionbar_title);
			TextView nextView = (TextView) headerView.findViewById(R.id.actionbar_title_text);
			
			backView.setOnClickListener(this);
			backView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			nextView.setVisibility(View.VISIBLE);
			nextView.setText("添加");
			titleView.setText(getString(R.string.followed_companies));
			backView.setText("返回");
			nextView.setOnClickListener(this);


			getActionBar().setCustomView(headerView,layoutParams);
		}
				
	
	}





	@Override
	public final void onObject(int requestCode, Object result) {
		
		// For request 6, a null result only ends the loading state; for any other code it is
		// ignored.
		if(result==null){
			if(requestCode==6){
				emptyView.setVisibility(View.VISIBLE);
				AppUtils.dismissProgressDialog(ConcernCompaniesListTestActivity.this, "concern_company");
			}
			return ;
		}
		if(requestCode==6){
			AppUtils.dismissProgressDialog(ConcernCompaniesListTestActivity.this, "concern_company");
			// groupCompanies runs before the empty check, so an empty answer clears shownCompanies
			// and allCompanies but returns before the adapter is told.
			companies = (ArrayList<PinyinNameBean>) result;
			groupCompanies();

			if (companies == null || companies.size() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
				return;
			}
				
		}else if(requestCode==33){
			AppUtils.dismissProgressDialog(ConcernCompaniesListTestActivity.this, "delete");
			// true: the company is still followed (the server did not unfollow it).
			boolean deleteResult=(Boolean) result;
			// Nothing changes unless the server reports that the company is no longer followed.
			if (deleteResult) {
				return;
			}
			// If selectedCompany is not in the list, the method returns without touching the
			// adapter.
			if (companies.contains(selectedCompany)) {
				companies.remove(selectedCompany);
				groupCompanies();
			}else {
				return;
			}
			
		}else {
			return;
		}
			//设置列表adapter信息
			emptyView.setVisibility(companies.size() > 0 ? View.GONE : View.VISIBLE);
			adapter.setItems(shownCompanies);
			adapter.setSectionPositions(allCompanies);
			adapter.notifyDataSetChanged();
			
			
			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// One pinyin string per shown row, header rows included, so the index bar's entries
			// line up with list positions.
			ArrayList<String> names=new ArrayList<String>();
			for (PinyinNameBean pinyinNameBean : (ArrayList<PinyinNameBean>) shownCompanies) {
				names.add(pinyinNameBean.toPinyin());
			}
			indexBar.setData(listView, names, allCompanies);

	}


	
	/**
	 * Sorts companies by pinyin into shownCompanies, with a header row (a bean named by the
	 * letter) before each new initial, and keeps the header rows' positions in allCompanies (the
	 * adapter's sections).
	 */
	private void groupCompanies() {
		// Sorts a copy, so companies keeps server order for the contains and remove calls in
		// onObject.
		ArrayList<PinyinNameBean> sorted = new ArrayList<PinyinNameBean>(companies);
		// Case-insensitive pinyin order; for example "baotou", "Anhui", "beijing" sorts to Anhui,
		// baotou, beijing.
		Collections.sort(sorted, new Comparator<PinyinNameBean>() {
			@Override
			public int compare(PinyinNameBean first, PinyinNameBean second) {
				return first.toPinyin().compareToIgnoreCase(second.toPinyin());
			}
		});
		shownCompanies = new ArrayList<PinyinNameBean>();
		allCompanies.clear();
		String letter = null;
		for (PinyinNameBean company : sorted) {
			String pinyin = company.toPinyin();
			// An empty pinyin falls under "#"; otherwise the first letter is upper-cased, so
			// "anhui" and "Anhui" share header A.
			String initial = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase(Locale.getDefault()) : "#";
			if (!initial.equals(letter)) {
				PinyinNameBean header = new PinyinNameBean();
				header.setCompanyName(initial);
				// The position is recorded before the header is added, so it equals the header's
				// index: Anhui, baotou, beijing become the rows A, Anhui, B, baotou, beijing, and
				// allCompanies becomes [0, 2].
				allCompanies.add(shownCompanies.size());
				shownCompanies.add(header);
				letter = initial;
			}
			shownCompanies.add(company);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_title_back:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			
			break;
		case R.id.actionbar_title_text:
			startActivity(new Intent(ConcernCompaniesListTestActivity.this, SearchActivity.class));
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		
	case R.id.companylist_item_button:
		// Moves the view from its own place upward by its full height (toY is -1.0 relative to
		// itself).
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f);

		animation.setDuration(300);

		animation.setAnimationListener(new ConcernCompaniesAnimationListener(this));
		contentLayout.startAnimation(animation);
		// The same Animation instance is started on both views so they move together;
		// ConcernCompaniesAnimationListener reacts to its events.
		animatedPanel.startAnimation(animation);
		
			break;
			default:
				break;
		}

	}



	@Override
	protected void onDestroy() {
		
		unregisterReceiver(companyUpdateReceiver);
		super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position is used directly as an index into the adapter's rows, which include the
		// letter header beans created in groupCompanies.
		PinyinNameBean pinyinNameBean=(PinyinNameBean) adapter.getItems().get(position);
		Intent intent = new Intent(ConcernCompaniesListTestActivity.this, CompanyPageActivity.class);
		intent.putExtra("id", pinyinNameBean.getCompanyId());
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.g.b(this);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		com.e.a.g.a(this);
	}

}
