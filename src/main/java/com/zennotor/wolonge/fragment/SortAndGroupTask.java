package com.zennotor.wolonge.fragment;

import android.view.View;
import android.os.AsyncTask;

import com.zennotor.wolonge.bean.PinyinNameBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Sorts the list given to execute by pinyin in the background, then rebuilds owner.groupedList
 * with one header item per first letter followed by that letter's entries. Each header's index
 * goes into owner.sectionIndexes. The list view is hidden before the work and shown through
 * owner.showList afterwards when anything was grouped.
 */
final class SortAndGroupTask extends
		AsyncTask<ArrayList<PinyinNameBean>, Void, Void> {
	final CompanyListFragment owner;

	SortAndGroupTask(CompanyListFragment paramFriendsFragment) {
		super();
		owner = paramFriendsFragment;
	}
	/*
	 * 隐藏列表
	 */
	@Override
	protected void onPreExecute() {
		owner.contentView.setVisibility(View.GONE);

		super.onPreExecute();
	}
	
	/*
	 * 按拼音排序，并按首字母分组
	 */
	@Override
	protected Void doInBackground(ArrayList[] params) {
			owner.groupedList.clear();
			owner.sectionIndexes.clear();
			@SuppressWarnings("unchecked")
			ArrayList<PinyinNameBean> dataArr = params[0];
			// The check uses owner.sourceList's size, not the size of the list passed in.
			if(owner.sourceList.size() > 0){
				Collections.sort(dataArr, new NameComparator(this));
				String name = "";
				for (int i = 0; i < dataArr.size(); i++) {
					PinyinNameBean data =  dataArr.get(i);
					// Example: "baidu", "beijing", "changan" gives header B at index 0, its two
					// entries, then header C at index 3, so sectionIndexes is [0, 3].
					String headPinyin = data.toPinyin().substring(0,1).toUpperCase(Locale.getDefault());
					if(!name.equals(headPinyin))
					{
						PinyinNameBean head = new PinyinNameBean();
						head.setCompanyName(headPinyin);
						owner.groupedList.add(head);
						owner.groupedList.add(data);
						owner.sectionIndexes.add(owner.groupedList.indexOf(head));
						name = headPinyin;
					}
					else
					{
						owner.groupedList.add(data);
					}
				}
			}
		return null;
	}
	
	/*
	 * 排序完成后显示列表
	 */
	@Override
	protected void onPostExecute(Void paramVoid){
		// A cancelled task leaves the view as it is.
		if (!isCancelled()) {
			if (owner.groupedList.size() <= 0) {
				owner.contentView.setVisibility(View.GONE);
			} else {
				owner.showList();
				owner.contentView.setVisibility(View.VISIBLE);
			}
		}
		super.onPostExecute(paramVoid);
	}
}
