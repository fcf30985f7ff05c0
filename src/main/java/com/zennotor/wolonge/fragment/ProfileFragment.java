/*
 * Shows the signed-in user's profile from the "pre_user_info" preferences and opens related
 * screens. onCreateView binds the views. If refresh_info is not yet set, it requests the profile
 * with request code 5; otherwise it fills the text from preferences at once. onObject saves each
 * field of the reply to preferences, sets refresh_info so later views skip the request, and binds
 * the text. The avatar image always loads from the stored URL, so a fresh reply's avatar shows
 * only on a later view.
 */
package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.AppSettingActivity;
import com.zennotor.wolonge.activity.CompanyPageActivity;
import com.zennotor.wolonge.activity.ConcernCompaniesListTestActivity;
import com.zennotor.wolonge.activity.DtActivity;
import com.zennotor.wolonge.activity.ImgActivity;
import com.zennotor.wolonge.activity.PersonalSettingActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.async.HttpPostTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public final class ProfileFragment extends Fragment implements OnClickListener, ResultCallback 
{
	private CircleImageView avatarView;
	private TextView nickNameView;
	private TextView jobView;
	private TextView companyView;
	private SharedPreferences prefs;
	private ImageView newVersionBadge;
	
	private PersonalInfoBean info;
	
	/**
	 * Reads company, nickname and job from prefs, showing empty text for missing keys. prefs must
	 * already be assigned, as onCreateView does before either path reaches here.
	 */
	private void bindPrefsToViews()
	{
		companyView.setText(prefs.getString("company", ""));
		nickNameView.setText(prefs.getString("user_nick_name", ""));
		jobView.setText(prefs.getString("job", ""));
	}

	@Override
	public void onObject(int requestCode, Object data)
	{
		// Only code 5, the profile request, is handled.
		switch (requestCode)
		{
			case 5:
				info = (PersonalInfoBean) data;
				
				// A null reply leaves preferences as they were, but the views are still bound from
				// what is stored.
				if(info != null)
				{
					Editor editor = prefs.edit();
					// Every field is stored as a string under its own key, and refresh_info is set
					// to true. commit writes synchronously, so bindPrefsToViews below reads the
					// new values.
					editor.putString("id", info.getUserId())
					.putString("uid", info.getUid())
					.putString("email", info.getEmail())
					.putString("mobile", info.getMobile())
					.putString("active", info.getActive())
					.putString("ip", info.getIp())
					.putString("sms_code", info.getSmsCode())
					.putString("clientId", info.getClientId())
					.putString("deviceToken", info.getDeviceToken())
					.putString("is_del", info.getIsDel())
					.putString("add_time", info.getAddTime())
					.putString("company_id", info.getCompanyId())
					.putString("last_update_time", info.getLastUpdateTime())
					.putString("user_sex", info.getSex())
					.putString("user_nick_name", info.getNickName())
					.putString("job", info.getJob())
					.putString("profession", info.getProfession())
					.putString("city", info.getCity())
					.putString("province", info.getProvince())
					.putString("industry", info.getIndustry())
					.putString("company", info.getCompany())
					.putString("user_avatar", info.getAvatarUrl())
					.putString("working_years", info.getWorkYears())
					.putString("lat", info.getLat())
					.putString("lng", info.getLng())
					.putString("skills", info.getSkills())
					.putBoolean("refresh_info", true)
					.commit();
				}
				bindPrefsToViews();
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			case R.id.btn_my_company:
				intent = new Intent(getActivity(), CompanyPageActivity.class);
				String companyId = prefs.getString("company_id", "");
				// An empty company id, which is also the default, opens nothing.
				if (!"".equals(companyId))
				{
					intent.putExtra("id", companyId);
					startActivity(intent);
				}
				break;
			case R.id.iv_avatar:
				intent = new Intent(getActivity(), ImgActivity.class);
				// The avatar's on-screen rectangle is passed with its single stored URL, current
				// set to 1 and need_base_url set to false.
				ArrayList<AnimationRect> rects = new ArrayList<AnimationRect>();
				rects.add(AnimationRect.fromImageView(avatarView));
				intent.putExtra("urls", new String[]{prefs.getString("user_avatar", "")});
				intent.putExtra("current", 1);
				intent.putExtra("need_base_url", false);
				intent.putExtra("rect", rects);
				startActivity(intent);
				break;
			case R.id.rl_edit_personal_info:
				intent = new Intent(getActivity(), PersonalSettingActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.stay, R.anim.activity_transition_down);
			break;
			case R.id.rl_my_feeds:
				// Both feed entries open DtActivity with the user's uid. types is 1 here and 0 for
				// the friends entry.
				intent = new Intent(getActivity(), DtActivity.class);
				intent.putExtra("uid", prefs.getString("uid", ""));
				intent.putExtra("types", 1);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.stay, R.anim.activity_transition_down);
				break;
			case R.id.rl_firends_feeds:
				intent = new Intent(getActivity(), DtActivity.class);
				intent.putExtra("uid", prefs.getString("uid", ""));
				intent.putExtra("types", 0);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.stay, R.anim.activity_transition_down);
				break;
			case R.id.rl_list_concern_companies:
				intent = new Intent(getActivity(), ConcernCompaniesListTestActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.stay, R.anim.activity_transition_down);
				break;
			case R.id.rl_app_setting:
				intent = new Intent(getActivity(), AppSettingActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.stay, R.anim.activity_transition_down);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_profile, container, false);
		avatarView = (CircleImageView) v.findViewById(R.id.iv_avatar);
		nickNameView = (TextView) v.findViewById(R.id.tv_nick_name);
		jobView = (TextView) v.findViewById(R.id.tv_job_title);
		companyView = (TextView) v.findViewById(R.id.btn_my_company);

		newVersionBadge = (ImageView) v.findViewById(R.id.v_new_version);

		RelativeLayout editPersonalInfoLayout = (RelativeLayout) v
				.findViewById(R.id.rl_edit_personal_info);
		RelativeLayout myFeedsLayout = (RelativeLayout) v.findViewById(R.id.rl_my_feeds);
		RelativeLayout friendsFeedsLayout = (RelativeLayout) v.findViewById(R.id.rl_firends_feeds);
		RelativeLayout appSettingLayout = (RelativeLayout) v.findViewById(R.id.rl_app_setting);
		RelativeLayout myConcernCompaniesLayout = (RelativeLayout) v
				.findViewById(R.id.rl_list_concern_companies);
		editPersonalInfoLayout.setOnClickListener(this);
		myFeedsLayout.setOnClickListener(this);
		friendsFeedsLayout.setOnClickListener(this);
		appSettingLayout.setOnClickListener(this);
		myConcernCompaniesLayout.setOnClickListener(this);
		companyView.setOnClickListener(this);
		avatarView.setOnClickListener(this);

		SharedPreferences cookies = getActivity().getSharedPreferences("cookies", 0);
		// The badge appears only when the "cookies" preferences set new_version.
		if (cookies.getBoolean("new_version", false))
		{
			newVersionBadge.setVisibility(View.VISIBLE);
		}

		prefs = getActivity().getSharedPreferences("pre_user_info", 0);
		String gender = prefs.getString("user_sex", null);
		// The female default is used only when user_sex is set to something other than "1". A
		// missing value or "1" gives the male image.
		int resource = R.drawable.male_default_thumbnail;
		if (gender == null)
		{
			resource = R.drawable.male_default_thumbnail;
		}
		else if ("1".equals(gender))
		{
			resource = R.drawable.male_default_thumbnail;
		}
		else
		{
			resource = R.drawable.female_default_thumbnail;
		}
		avatarView.setBackgroundResource(resource);
		
		// refresh_info stays false until a profile reply has been saved, so the request is sent
		// only until then.
		if(!prefs.getBoolean("refresh_info", false))
		{
			HttpPostTask httpPostTask = new HttpPostTask("http://api.feedsvc.example/profile", null, 5);
			httpPostTask.setCallback(this);
			httpPostTask.execute();
		}
		else
		{
			bindPrefsToViews();
		}
		
		if(getActivity() != null)
		{
			ImageLoader imageLoader = ((AfterworkApplication) getActivity().getApplication()).getImageLoader();
			// The stored avatar URL, possibly null, is drawn over the default background chosen
			// above.
			imageLoader.displayImage(prefs.getString("user_avatar", null), avatarView, AppUtils.getAvatarOptions());
		}

		return v;
	}
}
