package com.zennotor.wolonge.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.IndexBarView;
import com.zennotor.wolonge.fragment.FriendsFragment;

import java.util.ArrayList;

/**
 * 显示联系人列表的界面
 *
 */
public class FriendsListActivity extends Activity implements
		View.OnClickListener{
	/**
	 * Contact list screen; the list itself lives in FriendsFragment.
	 */
	ArrayList firstList, secondList, thirdList;
	private IndexBarView indexBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_list);
		findViewById(R.id.tv_status_bar_change);
		TextView backText = (TextView) findViewById(R.id.tv_continue);
		TextView contractsText = (TextView) findViewById(R.id.tv_friendslist_contracts);
		contractsText.setOnClickListener(this);
		backText.setOnClickListener(this);
		indexBar = (IndexBarView) findViewById(R.id.ib_friend_indexbar);
		// The fragment gets the index bar so it can drive it; it is placed in the
		// fl_friends_fragments container.
		getFragmentManager().beginTransaction().replace(R.id.fl_friends_fragments, FriendsFragment.newInstance(indexBar))
				.commit();
		firstList = new ArrayList();
		secondList = new ArrayList();
		thirdList = new ArrayList();
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.tv_continue:
			this.finish();
			break;
		default:
			break;
		}
	}


}
