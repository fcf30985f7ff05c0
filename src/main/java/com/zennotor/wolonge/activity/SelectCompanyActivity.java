/*
 * Lets the user pick a company, either from server suggestions or as typed text, and returns it to
 * the caller. The search button posts the typed query with signature 1, and onObject appends the
 * returned SessionInfo items to the list. Tapping a row stores it in selectedCompany, and the
 * right label then finishes with result code 6, carrying the picked or typed company.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.ImageItemAdapter;
import com.zennotor.wolonge.bean.SessionInfo;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.async.HttpPostTask;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectCompanyActivity extends SwipeBackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback {

	private TextView												backButton;
	private TextView												confirmButton;
	private ImageButton												searchButton;
	private AutoCompleteTextView 									companyInput;
	private ListView 												suggestionList;
	private ImageItemAdapter 										adapter;
	private SwipeBackLayout											swipeBackLayout;
	/**
	 * The last tapped row; once set it stays set even if the text is edited later, and it then
	 * wins on confirm.
	 */
	SessionInfo 													selectedCompany;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_company);
		backButton 			= 	(TextView) 				findViewById(R.id.home_switcher);
		confirmButton 		= 	(TextView)				findViewById(R.id.text_right_label);
		searchButton		= 	(ImageButton) 			findViewById(R.id.button_search_company);
		companyInput		= 	(AutoCompleteTextView) 	findViewById(R.id.edit_input_mobile);
		suggestionList		=	(ListView) 				findViewById(R.id.list_companies);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		suggestionList.setOnItemClickListener(this);
		confirmButton.setOnClickListener(this);
		List<SessionInfo> suggestions = new ArrayList<SessionInfo>();
		AfterworkApplication appInstance = (AfterworkApplication) getApplication();
		// The adapter receives the application's shared image loader along with the empty
		// suggestion list.
		adapter = new ImageItemAdapter(this, suggestions, appInstance.getImageLoader());
		suggestionList.setAdapter(adapter);
		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	public void onObject(int signature, Object result) {
		switch (signature) {
		// Each non-null reply is appended to the rows already listed; the adapter is not cleared,
		// so a second search adds its suggestions after those of the first. A null result changes
		// nothing.
		case 1: {
			if (result != null) {
				@SuppressWarnings("unchecked")
				List<SessionInfo> suggestions = (List<SessionInfo>) result;
				adapter.addItems(suggestions);
				adapter.notifyDataSetChanged();
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.button_search_company:
			String q = companyInput.getText().toString();
			// The query is not trimmed, so text made only of spaces still sends a request; empty
			// text sends none.
			if(q.length() > 0)
			{
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("q", q));
				HttpPostTask searchTask = new HttpPostTask(
						"http://api.example/company/searchSuggest", params, 1);
				searchTask.setCallback(this);
				searchTask.execute();
			}
			break;
		case R.id.text_right_label:
			String txt = companyInput.getText().toString();
			// a picked suggestion wins over the typed text
			if(selectedCompany != null || !"".equals(txt))
			{
				Intent data = new Intent();
				if(selectedCompany != null)
				{
					// A picked suggestion sends getCompanyName as "company" and getCompanyId as
					// "company_id". Typed text sends no "company_id".
					data.putExtra("company", selectedCompany.getCompanyName());
					data.putExtra("company_id", selectedCompany.getCompanyId());
				}
				else
					data.putExtra("company", txt);
				// Result code 6 is set only when a row was picked or some text was typed;
				// otherwise the screen stays open.
				setResult(6, data);
				finish();
			}
			break;
		case R.id.home_switcher:
			// Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
			finish();
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping only records the choice; it neither highlights the row nor closes the screen.
		selectedCompany = (SessionInfo) parent.getItemAtPosition(position);
	}

}
