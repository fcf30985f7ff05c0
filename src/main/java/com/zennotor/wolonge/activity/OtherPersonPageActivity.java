/*
 * Shows another user's profile summary along with the actions available on it: chat, friend
 * request, following and renaming, plus links to their feed, photos, details, company and followed
 * companies. onCreate shows the bean passed as "pi" if there is one, and posts "uid" to the server
 * tagged SERVER_GET_DETAIL_USER_INFO_TYPE. The reply arrives either as a bean through onObject or
 * as a map through onUploadResult, and both paths rebind the views. Following goes through a
 * dialog whose callbacks onPositionChanged and onPositionRemoved either open the friend request
 * screen or post a follow request tagged FOLLOW_TYPE. Results from the request and rename screens
 * come back through onActivityResult under request codes 1 and 8.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.dialog.DialogCallback;
import com.zennotor.wolonge.dialog.OnPositionListener;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.async.HttpPostTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 查看他人信息页面
 */
public class OtherPersonPageActivity extends SwipeBackActivity implements
		View.OnClickListener, ResultCallback, ResultCallback2,DialogCallback,OnPositionListener {

	/** 公司 */
	private TextView nameView;
	/** 昵称 */
	private TextView nickNameView;
	/** 头像 */
	private CircleImageView avatarView;
	/** 个人信息数据 */
	private PersonalInfoBean personInfo;
	/** 动态按钮 */
	private RelativeLayout dynamicRow;
	/** 详细信息按钮 */
	private RelativeLayout companyRow;
	/** 相册按钮 */
	private RelativeLayout photoRow;
	/** 申请好友按钮 */
	private TextView requestButton;
	/** 关注按钮 */
	private TextView followButton;
	/** 聊天按钮 */
	private ImageView chatButton;
	/** 动态标题 */
	private TextView dynamicTitle;

	/**
	 * Label that updateLabels sets to 他觉得有意思的 or 她觉得有意思的.
	 */
	private TextView feelingView;

	/** 用户id */
	private String userId;
	/** 标记是否关注 */
	private boolean isWatched;
	/** 关注类型 */
	private static final int FOLLOW_TYPE = 11;
	/**服务器获取动态用户详细资料*/
	private static final int SERVER_GET_DETAIL_USER_INFO_TYPE = 50;
	/** 备注名按钮 */
	private RelativeLayout blockRow;
	/**
	 * Row that opens ConcernCompaniesListTestActivity for userId.
	 */
	private RelativeLayout concernRow;
	/**
	 * Shows whatever "pi" carries at once, then asks the server for fresh data for "uid". The
	 * reply rebinds the views through onObject or onUploadResult.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_person_page);

		avatarView = (CircleImageView) findViewById(R.id.activity_other_page_avatar_view);
		nameView = (TextView) findViewById(R.id.activity_other_page_name);
		nickNameView = (TextView) findViewById(R.id.activity_text_detail_nick_name);
		followButton = (TextView) findViewById(R.id.activity_other_page_follow);
		requestButton = (TextView) findViewById(R.id.activity_other_page_request);
		chatButton = (ImageView) findViewById(R.id.activity_other_page_chat);
		companyRow = (RelativeLayout) findViewById(R.id.activity_other_page_company);
		dynamicRow = (RelativeLayout) findViewById(R.id.activity_other_page_dynamic);
		photoRow = (RelativeLayout) findViewById(R.id.activity_other_page_photo);
		blockRow = (RelativeLayout) findViewById(R.id.activity_other_page_block);
		concernRow = (RelativeLayout) findViewById(R.id.activity_other_page_vatterer);
		dynamicTitle = (TextView) findViewById(R.id.activity_other_page_dynamic_title);
		feelingView = (TextView) findViewById(R.id.activity_other_page_feeling);

		chatButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		nameView.setOnClickListener(this);
		followButton.setOnClickListener(this);
		requestButton.setOnClickListener(this);
		companyRow.setOnClickListener(this);
		dynamicRow.setOnClickListener(this);
		photoRow.setOnClickListener(this);
		concernRow.setOnClickListener(this);
		blockRow.setOnClickListener(this);

		// userId is read from the intent separately from the bean. Every request and started
		// screen below is keyed by it rather than by a field of personInfo.
		userId = getIntent().getStringExtra("uid");
		
		personInfo = getIntent().getParcelableExtra("pi");
		

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("uid", userId));
		// The type code passed here is the value that onObject and onUploadResult both switch on
		// to recognize this reply.
		HttpPostTask task = new HttpPostTask(
				"http://api.service.example/user/getUserInfo", pairs,
				SERVER_GET_DETAIL_USER_INFO_TYPE);
		task.setCallback(this);
		task.execute();

		// Builds a custom title bar with the title 个人信息 and a 返回 button handled in onClick. The
		// step is skipped when there is no action bar.
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayShowCustomEnabled(true);
			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			ActionBar.LayoutParams params1 = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.FILL_PARENT,
					ActionBar.LayoutParams.FILL_PARENT);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.title_bar, null);

			TextView titleView = (TextView) view.findViewById(R.id.title_view);
			titleView.setVisibility(View.VISIBLE);
			TextView backView = (TextView) view.findViewById(R.id.title_button_left);
			backView.setVisibility(View.VISIBLE);
			backView.setText("返回");
			titleView.setText("个人信息");
			backView.setOnClickListener(this);
			getActionBar().setCustomView(view, params1);
		}
		
		// Without "pi" the views keep their layout contents until the reply arrives, and the rows
		// that need personInfo ignore taps.
		if (personInfo != null){
			bindPersonInfo();
			updateLabels();
		}
	}
	
	/**
	 * A "1" from getSex picks the 他 labels. Any other value, null included, picks 她.
	 */
	private void updateLabels(){
		if ("1".equals(personInfo.getSex())) {
			
			dynamicTitle.setText("他的动态");
			feelingView.setText("他觉得有意思的");
		}else{
			dynamicTitle.setText("她的动态");
			feelingView.setText("她觉得有意思的");
		}
	}
	
	/**
	 * On success the button reads 待通过 and is disabled, so a second request cannot be sent. On
	 * failure it goes back to 好友 and is enabled again. A toast reports either outcome.
	 */
	private void showRequestResult(boolean success){
		if (success) {
			requestButton.setText("待通过");
			requestButton.setEnabled(false);
		} else {
			requestButton.setText("好友");
			requestButton.setEnabled(true);
		}
		
		Toast.makeText(OtherPersonPageActivity.this, success ? "你的申请已经提交，请耐心等待" : "申请失败",Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Runs again for each reply. It only ever hides the request and follow buttons and never makes
	 * them visible again, so a refreshed bean cannot bring back a button that an earlier bean hid.
	 */
	private void bindPersonInfo(){
		AfterworkApplication application = (AfterworkApplication) getApplication();
		ImageLoader loader = application.getImageLoader();
		loader.displayImage(personInfo.getAvatarUrl(), avatarView,	AppUtils.getAvatarOptions());
		String sex = personInfo.getSex();
		// A null sex and "1" both give male_ico; any other value gives female_ico.
		avatarView.setBackgroundResource(sex == null ? R.drawable.male_ico : "1".equals(sex) ? R.drawable.male_ico : R.drawable.female_ico);
		
		String name = personInfo
				.getRemarkName();
		// A remark name, when present, takes precedence over the nickname.
		name = name == null ? personInfo.getNickName() : name;
		// 设置昵称
		nickNameView.setText(name);

		nameView.setText(personInfo.getCompany());
		
		//该用户不显示申请好友和偷窥按钮
		if ("1".equals(personInfo.getIsFriend())) {
			requestButton.setVisibility(View.GONE);
			followButton.setVisibility(View.GONE);
			blockRow.setVisibility(View.VISIBLE);
			findViewById(R.id.activity_other_page_block_divider).setVisibility(View.VISIBLE);
		}else{
			if ("1".equals(personInfo.getIncome())) {
				followButton.setVisibility(View.GONE);
			}
			if ("1".equals(personInfo.getRemark())) {
				requestButton.setVisibility(View.GONE);
			}
		}
	}
	
	private void openCheckActivity(){
		// Does nothing without a userId. Request code 1 ties the result to showRequestResult in
		// onActivityResult.
		if (userId != null) {
			Intent intent = new Intent(this, CheckActivity.class);
			intent.putExtra("uid", userId);
			startActivityForResult(intent, 1);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
	}

	@Override
	public final void onObject(int type, Object object) {
		switch (type) {
		case FOLLOW_TYPE:
			// The follow reply must be a Boolean. On success the button becomes 窥视中 and is
			// disabled; on failure only a toast is shown and the button keeps its text and state.
			boolean result = (Boolean) object;
			if (result) {
				Toast.makeText(this, "偷窥成功", Toast.LENGTH_LONG).show();
				followButton.setText("窥视中");
				followButton.setEnabled(false);
				isWatched = true;
			} else {
				Toast.makeText(this, "偷窥失败", Toast.LENGTH_LONG).show();
				isWatched = false;
			}
			break;
		// Handled the same way as the map variant in onUploadResult. A null reply keeps the current
		// data.
		case SERVER_GET_DETAIL_USER_INFO_TYPE:
			if (object != null){
				personInfo = (PersonalInfoBean) object;
				bindPersonInfo();
				updateLabels();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_button_left:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			break;
		case R.id.activity_other_page_dynamic:
			// The feed and photo rows open the same DtActivity and differ only in the "types"
			// extra. Both pass userId and the person's sex.
			if (personInfo != null){
				Intent intent2 = new Intent(this, DtActivity.class);
				intent2.putExtra("uid", userId);
				intent2.putExtra("types", 3);
				intent2.putExtra("sex", personInfo.getSex());
				startActivity(intent2);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			}
			break;
		case R.id.activity_other_page_photo:
			if (personInfo != null) {
				Intent intent3 = new Intent(this, DtActivity.class);
				intent3.putExtra("uid", userId);
				intent3.putExtra("types", 2);
				intent3.putExtra("sex", personInfo.getSex());
				startActivity(intent3);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			}
			break;
		case R.id.activity_other_page_company:
			if (personInfo != null) {
				// The detail page receives the current bean, which is either the one from "pi" or
				// the latest reply.
				Intent intent4 = new Intent(this, OtherDetailActivity.class);
				intent4.putExtra("pi", personInfo);
				startActivity(intent4);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			}
			break;
		case R.id.activity_other_page_avatar_view:
			if (personInfo != null) {
				// 大图查看
				Intent intent = new Intent(this, ImgActivity.class);
				ArrayList<AnimationRect> rects = new ArrayList<AnimationRect>();
				rects.add(AnimationRect.fromImageView(avatarView));
				intent.putExtra("urls", new String[] { personInfo.getAvatarUrl() });
				intent.putExtra("current", 1);
				intent.putExtra("need_base_url", false);
				intent.putExtra("rect", rects);
				startActivity(intent);
			}
			break;
		case R.id.activity_other_page_follow:
			// The follow button never posts directly. It shows a dialog with request code 0x2c and
			// tag "add", and the request is sent from the dialog callbacks.
			if (userId != null) {
				DialogHelper.createBuilder(this, getSupportFragmentManager()).setTitle("温馨提示").setMessage("非对方好友\n窥视只能持续3天\n申请成为好友，查看全部信息").setPositiveButton("加好友").setNegativeButton("知道了").setRequestCode(0x2c).setTag("add").show();
				setTheme(R.style.Theme_AlertDialog_Holo_Light);
			}
			break;
		case R.id.activity_other_page_request:
			openCheckActivity();
			break;
		case R.id.activity_other_page_chat:
			if (personInfo != null) {
				Intent chatIntent = new Intent(this, ChatActivity.class);
				chatIntent.putExtra("uid", userId);
				chatIntent.putExtra("piBean", personInfo);
				startActivityForResult(chatIntent, 201);
			}
			break;
		case R.id.activity_other_page_block:
			// ChangeNameActivity is started with type 3 and request code 8; onActivityResult then
			// shows the "nick_name" it returns.
			Intent editIntent = new Intent(this,ChangeNameActivity.class);
			editIntent.putExtra("type", 3);
			editIntent.putExtra("uid", userId);
			startActivityForResult(editIntent, 8);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			break;
		case R.id.activity_other_page_vatterer:
			Intent intent5 = new Intent(this, ConcernCompaniesListTestActivity.class);
			intent5.putExtra("uid", userId);
			startActivity(intent5);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			break;
		case R.id.activity_other_page_name:
			if (personInfo != null) {
				Intent companyIntent = new Intent(this, CompanyPageActivity.class);
				companyIntent.putExtra("id", personInfo.getCompanyId());
				startActivity(companyIntent);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 with RESULT_OK means the friend request was sent. Code 1 with any other result, a
		// cancel included, resets the button as a failure. Code 8 with RESULT_OK reads "nick_name"
		// from data, and all other codes are ignored.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			showRequestResult(true);
		}else{
			if (requestCode == 1) {
				showRequestResult(false);
			}
			if (requestCode == 8 && resultCode == RESULT_OK) {
				String newName = data.getStringExtra("nick_name");
	    		nickNameView.setText(newName);
			}
		}
	}

	@Override
	public final void onUploadResult(int type, Object object) {
		switch (type) {
		case SERVER_GET_DETAIL_USER_INFO_TYPE:
			if (object != null){
				Map<String,Object> map = (Map<String, Object>) object;
				// Only the first value the map's iterator yields is used, and the loop breaks
				// right after it. A null or empty map leaves personInfo unchanged, and every value
				// must be a PersonalInfoBean.
				Iterator<String> keyIterator = map.keySet().iterator();
				while (keyIterator.hasNext()) {
					String key =  keyIterator.next();
					personInfo = (PersonalInfoBean) map.get(key);
					bindPersonInfo();
					updateLabels();
					break;
				}
			}
			break;
		
		}
	
	}

	@Override
	public final void onPositionChanged(int p) {
		// Opens the friend request screen, the same as the request button does.
		openCheckActivity();
	}

	@Override
	public final void onPositionRemoved(int p) {
		// Posts userId as "sliverUid" tagged FOLLOW_TYPE, and onObject applies the Boolean reply
		// to the follow button. Without a userId nothing is sent.
		if (userId != null) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("sliverUid", userId));
			HttpPostTask task = new HttpPostTask("http://api.service.example/follow/sliver", pairs,FOLLOW_TYPE);
			task.setCallback(this);
			task.execute();
		}
	}
	
}
