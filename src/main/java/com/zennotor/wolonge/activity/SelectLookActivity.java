/*
 * Lets the user pick one of 22 face images from a grid and sends the choice back to the caller.
 * onCreate builds a list of drawable ids and a list of labels in the same order and gives both to
 * the grid's adapter. It also fills a custom action bar with a back text. A tapped cell is mapped
 * back to a drawable by name, and the id and position are returned as the activity result before
 * the screen closes with a slide animation.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.FaceGridView;
import com.zennotor.wolonge.adapter.IconTextAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class SelectLookActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private FaceGridView faceGridView;
	private IconTextAdapter faceAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_selector);
		// The cast expects the gridview_album element in the layout to be a FaceGridView. Any
		// other view type there makes onCreate throw ClassCastException.
		faceGridView = (FaceGridView) this.findViewById(R.id.gridview_album);
		// The ids are added in order from face1 to face22, so list index i holds face(i+1).
		// onItemClick depends on this order when it rebuilds the resource name from the position.
		List<Integer> faceList = new ArrayList<Integer>();
		faceList.add(R.drawable.face1_200);
		faceList.add(R.drawable.face2_200);
		faceList.add(R.drawable.face3_200);
		faceList.add(R.drawable.face4_200);
		faceList.add(R.drawable.face5_200);
		faceList.add(R.drawable.face6_200);
		faceList.add(R.drawable.face7_200);
		faceList.add(R.drawable.face8_200);
		faceList.add(R.drawable.face9_200);
		faceList.add(R.drawable.face10_200);
		faceList.add(R.drawable.face11_200);
		faceList.add(R.drawable.face12_200);
		faceList.add(R.drawable.face13_200);
		faceList.add(R.drawable.face14_200);
		faceList.add(R.drawable.face15_200);
		faceList.add(R.drawable.face16_200);
		faceList.add(R.drawable.face17_200);
		faceList.add(R.drawable.face18_200);
		faceList.add(R.drawable.face19_200);
		faceList.add(R.drawable.face20_200);
		faceList.add(R.drawable.face21_200);
		faceList.add(R.drawable.face22_200);
		// Labels are added in the same order as the drawables, 22 in all. Adding or removing a
		// face means changing both lists at the same index.
		List<String> nameList = new ArrayList<String>();
		nameList.add("大笑");
		nameList.add("花心");
		nameList.add("撒花");
		nameList.add("得意");
		nameList.add("有活力");
		nameList.add("萌");
		nameList.add("挖鼻屎");
		nameList.add("左哼哼");
		nameList.add("发呆");
		nameList.add("困");
		nameList.add("劳累");
		nameList.add("黑线");
		nameList.add("晕");
		nameList.add("鄙视");
		nameList.add("抓狂");
		nameList.add("竖中指");
		nameList.add("愤怒");
		nameList.add("大哭");
		nameList.add("右哼哼");
		nameList.add("惊讶");
		nameList.add("期待");
		nameList.add("嘴馋");
		faceAdapter = new IconTextAdapter(faceList, nameList,
				SelectLookActivity.this);
		faceGridView.setAdapter(faceAdapter);
		faceGridView.setOnItemClickListener(this);

		// getActionBar returns null when the theme has no action bar, so the custom bar is set up
		// only when one exists.
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setDisplayShowHomeEnabled(false);
			ab.setDisplayShowCustomEnabled(true);
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			LayoutInflater li = LayoutInflater.from(this);
			View costumeView = li.inflate(R.layout.layout_actionbar, null);
			TextView leftBar = (TextView) costumeView
					.findViewById(R.id.region_left);
			TextView middleBar = (TextView) costumeView
					.findViewById(R.id.region_middle);
			middleBar.setVisibility(View.VISIBLE);
			leftBar.setOnClickListener(this);
			leftBar.setVisibility(View.VISIBLE);
			leftBar.setText("返回");
			middleBar.setText("选择表情");
			this.getActionBar().setCustomView(costumeView, layout);
		}
	}

	/**
	 * Both cases close the screen without calling setResult, so the caller gets the default
	 * cancelled result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.region_left:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.listitem_tv:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Position 0 gives face1_200 and position 21 gives face22_200. getIdentifier returns 0
		// when no drawable has that name, and that 0 would then be sent as the look extra.
		String photoname = "face" + (position + 1) + "_200";
		int imageResourceId = getResources().getIdentifier(photoname,
				"drawable", getPackageName());
		intent.putExtra("look", imageResourceId);
		intent.putExtra("look_pos", position);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * Setting the slide transition here applies it on every pause, not only on the finish paths
	 * above.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		this.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
