/*
 * On each non-empty change to SelectLocationActivity's keyword field, clears the list and requests
 * Baidu suggestions for the text in the city "北京", near the activity's current location. It then
 * resets the paging state so later results start again from page 0.
 */
package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;

final class SelectLocationSearchWatcher implements TextWatcher {

	final SelectLocationActivity activity;
	
	SelectLocationSearchWatcher(SelectLocationActivity activity) {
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
		// Deleting all the text skips everything below, so the list and the paging state are kept
		// as they were.
		if (s.length() > 0) {
			// 清空列表数据
			activity.adapter.clear();
			// 请求建议搜索
			activity.suggestionSearch.requestSuggestion((new SuggestionSearchOption())
					.keyword(activity.keywordInput.getText().toString())
					.city("北京")
					.location(activity.location));
			// 设置附近搜索标记
			activity.nearbySearch = true;
			// 重置分页
			activity.pageNum = 0;
			activity.noMoreResults = false;
			activity.requestedPage = -1;
		}
	}
}
