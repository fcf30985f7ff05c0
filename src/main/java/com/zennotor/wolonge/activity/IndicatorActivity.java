/*
 * Hosts one ViewPager whose pages come from TabPagerAdapter. No state is kept here, so paging and
 * moving on are handled entirely by the adapter's fragments.
 */
package com.zennotor.wolonge.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.TabPagerAdapter;

/**
 * First-run guide: pages through the four GuidePageFragments; the last page's enter button
 * moves on to the main screen.
 */
public class IndicatorActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
	}
}
