/*
 * Shows the recommend layout, where the back control finishes the activity; the grid view is only
 * looked up in onCreate and is not filled with anything here.
 */
package com.zennotor.wolonge.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.zennotor.wolonge.R;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class RecommendActivity extends SwipeBackActivity implements
		View.OnClickListener {
	private GridView recommendGrid;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);

		findViewById(R.id.back_button).setOnClickListener(this);

		recommendGrid = (GridView) findViewById(R.id.recommend_grid);
	}

}
