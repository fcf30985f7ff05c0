/*
 * Shows the followed-companies list in CompanyListFragment, tied to the layout's IndexBarView,
 * under a title bar with back and add buttons. Add opens SearchActivity, and back finishes.
 */
package com.zennotor.wolonge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.IndexBarView;
import com.zennotor.wolonge.fragment.CompanyListFragment;

import java.util.ArrayList;

public class ConcernCompaniesListActivity extends Activity implements OnClickListener{
	
	private IndexBarView indexBar;
	
	ArrayList resultList;
	
	ArrayList indexList;
	
	ArrayList sortedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concern_companies_list);

		TextView titleText = (TextView)findViewById(R.id.title);
		TextView backButton = (TextView)findViewById(R.id.back_button);
		TextView addButton = (TextView)findViewById(R.id.right_menu_btn);
        addButton.setOnClickListener(this);
        addButton.setText("添加");
        // The title comes from a string resource, while the add label is a literal.
        titleText.setText(getString(R.string.personalinfo_key_company));
        backButton.setOnClickListener(this);
        
		indexBar = (IndexBarView) findViewById(R.id.tagsBar);
		
		// Replaced on every onCreate, so after recreation the restored fragment gives way to one
		// holding the current index bar.
		getFragmentManager().beginTransaction()
		.replace(R.id.layout_content, CompanyListFragment.newInstance(indexBar)).commit();


        // All three lists are created empty here.
        resultList = new ArrayList();
        indexList = new ArrayList();
        sortedList = new ArrayList();
	}

	@Override
	public void onClick(View v) {
		// "添加" opens the company search, where a company is found and followed.
		switch(v.getId()){
		case R.id.back_button:
			finish();
			break;
		case R.id.right_menu_btn:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only super's state is saved. Nothing of this activity's own is added.
		super.onSaveInstanceState(outState);
	}
}
