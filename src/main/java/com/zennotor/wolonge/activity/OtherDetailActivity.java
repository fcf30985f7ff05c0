/*
 * Shows a read-only profile page for another user from the PersonalInfoBean passed as "pi".
 * onCreate binds every view once, opening the local city database first so that province and city
 * codes can be turned into names. Tapping the avatar opens the image viewer on the same avatar
 * address, and the title bar's 返回 button closes the page.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.data.LocalDataStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 个人动态主页详细信息界面
 */
public class OtherDetailActivity extends SwipeBackActivity implements View.OnClickListener {

	/**
	 * Shows the person's avatar; a tap on it opens the full-size viewer in onClick.
	 */
	private CircleImageView avatarView;
	/**个人信息数据*/
	private PersonalInfoBean personInfo;
	/**城市地址辅助类*/
	private LocalDataStore cityHelper;
	/**昵称视图*/
	private TextView nameView;
	/**姓名视图*/
	private TextView nickNameView;
	/**职业视图*/
	private TextView jobView;
	/**公司视图*/
	private TextView companyView;
	/**学校视图*/
	private TextView schoolView;
	private TextView heightView;
	/**地理位置视图*/
	private TextView locationView;
	/**出生年月視圖*/
	private TextView birthdayView;
	/**个人收入视图*/
	private TextView incomeView;
	/**备注视图*/
	private TextView remarkView;
	/**感情经历*/
	private TextView hobbyView;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_other_page);
		avatarView = (CircleImageView) findViewById(R.id.activity_other_page_avatar_view);
		nickNameView = (TextView) findViewById(R.id.activity_text_detail_nick_name);
		jobView = (TextView) findViewById(R.id.activity_other_page_job);
		companyView = (TextView) findViewById(R.id.activity_other_page_company);
		schoolView = (TextView) findViewById(R.id.activity_other_page_school);
		heightView = (TextView) findViewById(R.id.activity_other_page_experience);
		locationView = (TextView) findViewById(R.id.activity_other_page_location);
		birthdayView = (TextView) findViewById(R.id.activity_other_page_birthday);
		incomeView = (TextView) findViewById(R.id.activity_other_page_income);
		nameView = (TextView) findViewById(R.id.activity_text_detail_company);
		remarkView = (TextView) findViewById(R.id.activity_other_page_remark);
		hobbyView = (TextView) findViewById(R.id.activity_other_page_hobby);
		cityHelper = LocalDataStore.getInstance();
		
		avatarView.setOnClickListener(this);
		//打开城市数据库
		cityHelper.openDatabase(getApplicationContext());
		
		// The bean must be in the intent under "pi"; the lines below read from it without a null
		// check.
		personInfo = getIntent().getParcelableExtra("pi");
		
		ImageLoader loader = ((AfterworkApplication)getApplication()).getImageLoader();
		// The value from getAvatarUrl is used as the avatar image address, both here and for the
		// full-size viewer.
		loader.displayImage(personInfo.getAvatarUrl(), avatarView, AppUtils.getAvatarOptions());
		String sex = personInfo.getSex();
		// A null sex and "1" both give male_ico; any other value gives female_ico.
		avatarView.setBackgroundResource(sex == null ? R.drawable.male_ico : "1".equals(sex) ? R.drawable.male_ico : R.drawable.female_ico);
		// Both nameView and remarkView display getCompany.
		nameView.setText(personInfo.getCompany());
		remarkView.setText(personInfo.getCompany());
		
		String name = personInfo.getRemarkName();
		// Falls back to getNickName when getRemarkName is null.
		name = name == null ? personInfo.getNickName() : name; 
		//设置昵称
		nickNameView.setText(name);
		
		// jobView shows getNickName and companyView shows getJob.
		jobView.setText(personInfo.getNickName());
		companyView.setText(personInfo.getJob());
		//设置工作经验
		String experience = personInfo.getWorkYears();
		// The work-years value is split on a literal pipe, escaped because split takes a regex, so
		// "3|6" becomes 3年6月. A null value or one with a single part leaves birthdayView with its
		// layout text.
		String[] exArrays = experience == null ? new String[0] : experience.split("\\|");
		if(exArrays != null && exArrays.length >= 2 && exArrays[0] != null && exArrays[1] != null ){
			experience = exArrays[0] + "年" + exArrays[1] + "月";
			birthdayView.setText(experience);
		}
		
		//设置地理位置
		String province = personInfo.getProvince();
		String city = personInfo.getCity();
		
		String provinceName = cityHelper.getProvinceName(province);
		String cityName = cityHelper.getCityName(city);
		
		// The province and city names are joined with no separator between them.
		locationView.setText(provinceName + cityName);
		
		city = personInfo.getSkills();
		
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayShowCustomEnabled(true);
			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}
		// The custom title bar shows the title 详细信息 and a visible 返回 button wired to onClick.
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
		backView.setOnClickListener(this);
		titleView.setText("详细信息");
		getActionBar().setCustomView(view, params1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_button_left:
			finish();
			// The page closes with a slide-out-to-the-right transition.
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.activity_other_page_avatar_view:
			//大图查看
			Intent intent = new Intent(this,ImgActivity.class);
			// The viewer gets a one-element url array, "current" 1, "need_base_url" false and the
			// avatar's on-screen bounds from AnimationRect.fromImageView as "rect".
			ArrayList<AnimationRect> rects = new ArrayList<AnimationRect>();
			rects.add(AnimationRect.fromImageView(avatarView));
			intent.putExtra("urls", new String[]{ personInfo.getAvatarUrl() });
			intent.putExtra("current", 1);
			intent.putExtra("need_base_url", false);
			intent.putExtra("rect", rects);
			startActivity(intent);
			break;
		}
	}

}
