package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.data.LocalDataStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Edit-profile screen: one row per field of the user's profile (as cached in pre_user_info), each
 * opening the screen that edits it with the request codes ProfileFragment2 uses; a saved change
 * is written back to pre_user_info and shown.
 */
public class PersonalSettingActivity extends FragmentActivity implements View.OnClickListener {

	private SharedPreferences prefs;
	private LocalDataStore dictionary;

	private TextView nameText, jobText, professionText, locationText, workYearsText, skillsText,
			companyText, industryText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_setting);
		prefs = getSharedPreferences("pre_user_info", MODE_PRIVATE);
		dictionary = LocalDataStore.getInstance();
		dictionary.openDatabase(getApplicationContext());

		nameText = (TextView) findViewById(R.id.personal_setting_name);
		jobText = (TextView) findViewById(R.id.personal_setting_job);
		professionText = (TextView) findViewById(R.id.personal_setting_profession);
		locationText = (TextView) findViewById(R.id.personal_setting_location);
		workYearsText = (TextView) findViewById(R.id.personal_setting_work_years);
		skillsText = (TextView) findViewById(R.id.personal_setting_skills);
		companyText = (TextView) findViewById(R.id.personal_setting_company);
		industryText = (TextView) findViewById(R.id.personal_setting_industry);

		findViewById(R.id.personal_setting_back).setOnClickListener(this);
		findViewById(R.id.personal_setting_name_row).setOnClickListener(this);
		findViewById(R.id.personal_setting_job_row).setOnClickListener(this);
		findViewById(R.id.personal_setting_profession_row).setOnClickListener(this);
		findViewById(R.id.personal_setting_location_row).setOnClickListener(this);
		findViewById(R.id.personal_setting_work_years_row).setOnClickListener(this);
		findViewById(R.id.personal_setting_skills_row).setOnClickListener(this);
		findViewById(R.id.personal_setting_company_row).setOnClickListener(this);
		findViewById(R.id.personal_setting_industry_row).setOnClickListener(this);

		refreshViews();
	}

	private void refreshViews() {
		nameText.setText(prefs.getString("user_nick_name", ""));
		jobText.setText(prefs.getString("job", ""));
		professionText.setText(dictionary.getProfessionName(prefs.getString("profession", "0")));
		locationText.setText(dictionary.getProvinceName(prefs.getString("province", "2"))
				+ dictionary.getCityName(prefs.getString("city", "20")));
		companyText.setText(prefs.getString("company", ""));
		industryText.setText(dictionary.getIndustryName(prefs.getString("industry", "0")));

		// working_years is "yyyy|MM", shown as yyyy年MM月.
		String[] years = prefs.getString("working_years", "").split("\\|");
		workYearsText.setText(years.length >= 2 ? years[0] + "年" + years[1] + "月" : "");

		// skills is a JSON array of {"id", "tag_value"}.
		StringBuilder skills = new StringBuilder();
		String originSkills = prefs.getString("skills", null);
		if (originSkills != null) {
			try {
				JSONArray skillArray = new JSONArray(originSkills);
				for (int i = 0; i < skillArray.length(); i++) {
					if (i > 0) {
						skills.append(" ");
					}
					skills.append(skillArray.getJSONObject(i).getString("tag_value"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		skillsText.setText(skills.toString());
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.personal_setting_back:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			return;
		case R.id.personal_setting_name_row:
			intent = new Intent(this, ChangeNameActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 6);
			break;
		case R.id.personal_setting_job_row:
			intent = new Intent(this, ChangeNameActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 7);
			break;
		case R.id.personal_setting_profession_row:
			intent = new Intent(this, ChangeProfessionalActivity.class);
			intent.putExtra("type", 5);
			intent.putExtra("default", prefs.getString("profession", "0"));
			startActivityForResult(intent, 8);
			break;
		case R.id.personal_setting_location_row:
			intent = new Intent(this, ChangeLocationActivity.class);
			intent.putExtra("province", prefs.getString("province", "0"));
			intent.putExtra("city", prefs.getString("city", "0"));
			startActivityForResult(intent, 9);
			break;
		case R.id.personal_setting_work_years_row:
			intent = new Intent(this, JoinInWorkActivity.class);
			String years = prefs.getString("working_years", "");
			if ("".equals(years)) {
				years = new SimpleDateFormat("yyyy|MM").format(new Date());
			}
			intent.putExtra("years", years);
			startActivityForResult(intent, 10);
			break;
		case R.id.personal_setting_skills_row:
			startActivityForResult(new Intent(this, AddSkillActivity.class), 11);
			break;
		case R.id.personal_setting_company_row:
			startActivityForResult(new Intent(this, ChangeCompanyActivity.class), 12);
			break;
		case R.id.personal_setting_industry_row:
			intent = new Intent(this, ChangeProfessionalActivity.class);
			intent.putExtra("type", 9);
			intent.putExtra("default", prefs.getString("industry", "0"));
			startActivityForResult(intent, 13);
			break;
		default:
			return;
		}
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Each edit screen answers its own result code with the new value; it is stored in
	 * pre_user_info.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SharedPreferences.Editor editor = prefs.edit();
		if (requestCode == 6 && resultCode == 7) {
			editor.putString("user_nick_name", data.getStringExtra("new_user_name"));
		} else if (requestCode == 7 && resultCode == 8) {
			editor.putString("job", data.getStringExtra("job"));
		} else if (requestCode == 8 && resultCode == 9) {
			editor.putString("profession", data.getStringExtra("profession"));
		} else if (requestCode == 9 && resultCode == 10) {
			editor.putString("province", data.getStringExtra("province"))
					.putString("city", data.getStringExtra("city"));
		} else if (requestCode == 10 && resultCode == 11) {
			editor.putString("working_years", data.getStringExtra("work_year"));
		} else if (requestCode == 11 && resultCode == 12) {
			ArrayList<String> skills = data.getStringArrayListExtra("skills");
			JSONArray skillArray = new JSONArray();
			for (int i = 0; i < skills.size(); i++) {
				try {
					skillArray.put(new JSONObject().put("id", i).put("tag_value",
							skills.get(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			editor.putString("skills", skillArray.toString());
		} else if (requestCode == 12 && resultCode == 13) {
			editor.putString("company", data.getStringExtra("company"));
		} else if (requestCode == 13 && resultCode == 14) {
			editor.putString("industry", data.getStringExtra("section"));
		} else {
			return;
		}
		editor.commit();
		refreshViews();
	}
}
