/*
 * Hosts CompanyFragment for the company id from the intent, under a custom action bar. Its back
 * button finishes, and its right button asks the fragment to follow the company. A
 * CompanyPageReceiver is registered for three broadcast actions in onCreate and removed in
 * onDestroy. refreshContent forwards a type and message to the fragment's addComment.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.fragment.CompanyFragment;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class CompanyPageActivity extends SwipeBackActivity implements OnClickListener{

	/**
	 * After recreation this points at the restored fragment in layout_content. Otherwise it points
	 * at the one just added.
	 */
	CompanyFragment contentFragment;

	public TextView titleText;
	
	private com.obvara.FadingActionBarHelper actionBarHelper;

	public TextView followButton;

	private TextView backButton;

	private CompanyPageReceiver updateReceiver;
	
	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company);
		
		actionBarHelper = new com.obvara.FadingActionBarHelper(getActionBar(),
                getResources().getDrawable(R.drawable.ab_background_textured_yours));
		
		

		Intent intent = getIntent();
		
		contentFragment = CompanyFragment.newInstance(intent.getStringExtra("id"));

		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.layout_content, contentFragment)
					.commit();

		} else {
			contentFragment = (CompanyFragment) getFragmentManager()
					.findFragmentById(R.id.layout_content);
		}
		
		
		// 初始化标题栏
		ActionBar mActionBar = getActionBar();
		// The title, back and follow views exist only inside this custom bar.
		if(null!=mActionBar){
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflator = (LayoutInflater) this
					.getSystemService(this.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(R.layout.actionbar_title, null);
			ActionBar.LayoutParams l = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			mActionBar.setDisplayOptions(mActionBar.DISPLAY_SHOW_CUSTOM);
			mActionBar.setCustomView(v, l);
			
			titleText = (TextView)v.findViewById(R.id.title);
			backButton = (TextView)v.findViewById(R.id.back_button);
			followButton = (TextView)v.findViewById(R.id.right_menu_btn);
			backButton.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.VISIBLE);

			followButton.setVisibility(View.VISIBLE);
			followButton.setOnClickListener(this);
			
			followButton.setText("关注");
	        
			titleText.setText("公司");
			backButton.setText("返回");
		}
		// backButton is assigned only inside the action bar block above.
		backButton.setOnClickListener(this);
        
		// CompanyPageReceiver handles the three actions (like, comment count, nickname). The
		// receiver is removed in onDestroy.
		IntentFilter up = new IntentFilter();
		
		up.addAction("com.zennotor.comment.update.cache");
		
		up.addAction("com.zennotor.update.comment");
	
		up.addAction("com.zennotor.update.nickname");
		
		updateReceiver = new CompanyPageReceiver(this);
		
		registerReceiver(updateReceiver, up);

		swipeBackLayout = getSwipeBackLayout();

		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		
	}
	

	 /**
	  * Does nothing while contentFragment is null.
	  */
	 public final void refreshContent(String type,String message){

	        if(contentFragment != null){

	        	contentFragment.addComment(type,message);
	        }
	    }
	
	/**
	 * Passes the nick_name and uid extras of a nickname broadcast to the fragment's swapComment.
	 */
	class UpdateReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.zennotor.update.nickname".equals(action)){
		        	
		        	contentFragment.swapComment(intent.getStringExtra("nick_name"), intent.getStringExtra("uid"));
		        	
		        }
			
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The slide animation is set on every pause, not only when finishing.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		com.e.a.g.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        com.e.a.g.b(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu is empty.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_button:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		// Both ids lead to the same call, followCompany on the fragment.
		case R.id.btn_follow:
		case R.id.right_menu_btn:
			contentFragment.followCompany();
			break;
		}
	}
	
	
}
