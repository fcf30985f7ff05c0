/*
 * Runs a company-name suggestion search as RegisterTwoActivity's search field changes. Each
 * non-empty change copies the field into pendingName and toggles clearButton. It then empties the
 * suggestion list, shows a waiting dialog and posts the text as "q" through an HttpPostTask whose
 * callback is the activity. A change that leaves the text empty does nothing here.
 */
package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.async.HttpPostTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class RegisterTwoCompanySearchWatcher implements TextWatcher {

	final RegisterTwoActivity activity;
	
	RegisterTwoCompanySearchWatcher (RegisterTwoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		if (s.length() > 0) {
			activity.pendingName = activity.searchInput.getText().toString();
			// pendingName comes from searchInput, not from s. If searchInput reads empty, only the
			// clear button is hidden and no request is sent.
			if (activity.pendingName.length() <= 0) {
				activity.clearButton.setVisibility(View.GONE);
			} else {
				activity.clearButton.setVisibility(View.VISIBLE);
				// 清空建议列表
				activity.suggestAdapter.clear();
				activity.suggestAdapter.notifyDataSetChanged();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("q", activity.pendingName));
				// 显示等待
				android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
				// Request code 40 and tag "check_company" identify the waiting dialog. A new
				// dialog and a new task are created on every non-empty change.
				MessageDialogFragment.newBuilder(activity, fm)
						.setMessage("正在检索公司").setRequestCode(40)
						.setTitle("注册").setTag("check_company")
						.show();
				activity.setTheme(R.style.dialog);
				HttpPostTask task = new HttpPostTask("http://app.example/company/searchSuggest", params, 1);
				task.setCallback(activity);
				task.execute();
			}
		}
		
	}

}
