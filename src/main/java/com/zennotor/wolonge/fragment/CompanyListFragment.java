/*
 * Loads the companies the user follows with one HttpPostTask and hands the answer to
 * SortAndGroupTask, which fills groupedList and sectionIndexes; showList then displays them. The
 * LetterSectionAdapter is built over those same list fields in onActivityCreated, and showList
 * passes them again. showList also gives the static indexBar the pinyin of every row, so the bar
 * can jump to a section. onObject is the only way in from the network, so the views from
 * onCreateView must exist before the answer comes.
 */
package com.zennotor.wolonge.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.StringFilterListener;
import com.zennotor.wolonge.View.IndexBarView;
import com.zennotor.wolonge.View.PinnedHeaderListView;
import com.zennotor.wolonge.activity.CompanyPageActivity;
import com.zennotor.wolonge.adapter.LetterSectionAdapter;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.PinyinNameBean;
import com.zennotor.wolonge.listener.ResultCallback;

import java.util.ArrayList;

/**
 * The companies the user follows (/follow/myFollowCompany), sorted by pinyin under letter
 * headers (SortAndGroupTask) with the host's index bar beside the list. A row opens the company
 * page.
 */
public final class CompanyListFragment extends Fragment implements AdapterView.OnItemClickListener,
		StringFilterListener, ResultCallback {

	/**
	 * Static like FriendsFragment's: newInstance stores it before the fragment exists, and
	 * showList fills it.
	 */
	static IndexBarView indexBar;

	/** The list; hidden while SortAndGroupTask regroups. */
	View contentView;
	/**
	 * Built in onActivityCreated over groupedList and sectionIndexes, and also registered as the
	 * list's scroll listener.
	 */
	LetterSectionAdapter adapter;
	/** The companies as the server sent them. */
	ArrayList sourceList = new ArrayList();
	/** The companies sorted, with a header bean before each initial. */
	ArrayList groupedList = new ArrayList();
	/** Positions of the header beans in groupedList. */
	ArrayList sectionIndexes = new ArrayList();

	private PinnedHeaderListView listView;
	private TextView emptyText;

	/**
	 * The bar is stored in a static field before any instance exists. A later call replaces it for
	 * every instance, and showList uses the bar that was set last.
	 */
	public static CompanyListFragment newInstance(IndexBarView view) {
		indexBar = view;
		return new CompanyListFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_company_list, container, false);
		listView = (PinnedHeaderListView) view.findViewById(R.id.company_list_view);
		emptyText = (TextView) view.findViewById(R.id.company_list_empty);
		// contentView and listView are the same view, so hiding contentView hides the list while
		// the empty text stays in the layout.
		contentView = listView;
		// The pinned header is inflated with listView as the parent for its layout params but is
		// not attached (false); PinnedHeaderListView takes it as its header.
		listView.setHeaderView(inflater.inflate(R.layout.item_company_list_pinned, listView, false));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both lists start empty, so the list shows nothing until the answer has been grouped.
		adapter = new LetterSectionAdapter(getActivity(), groupedList, sectionIndexes, this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);

		// The request code 6 is what onObject checks to recognise this answer; the params argument
		// is null.
		HttpPostTask task = new HttpPostTask("http://app.example/follow/myFollowCompany", null, 6);
		task.setCallback(this);
		task.execute();
	}

	/**
	 * Code 6 answers the followed companies as an ArrayList of PinyinNameBean.
	 */
	@Override
	public final void onObject(int code, Object result) {
		// An answer that arrives after the fragment has left its activity is dropped, because
		// getActivity() and the views could not be used.
		if (code != 6 || getActivity() == null) {
			return;
		}
		// Null means the request failed and an empty list means there are no follows; each case
		// sets its own text and leaves the list empty. The cast assumes that code 6 always carries
		// an ArrayList.
		if (result == null || ((ArrayList) result).size() == 0) {
			emptyText.setText(result == null ? "加载失败" : "还没有关注的公司");
			return;
		}
		emptyText.setVisibility(View.GONE);
		// sourceList is replaced, not merged, so every answer is grouped from the new list alone.
		sourceList = (ArrayList) result;
		new SortAndGroupTask(this).execute(sourceList);
	}

	/**
	 * Shows groupedList once SortAndGroupTask has built it, and points the index bar at its
	 * headers.
	 */
	final void showList() {
		// The current fields are passed again because they may now point to lists other than the
		// ones the adapter was built with.
		adapter.setItems(groupedList);
		adapter.setSectionPositions(sectionIndexes);
		adapter.notifyDataSetChanged();
		// names runs parallel to groupedList: entry i is the pinyin of row i, header beans
		// included, so sectionIndexes indexes both lists.
		ArrayList names = new ArrayList();
		for (int i = 0; i < groupedList.size(); i++) {
			names.add(((PinyinNameBean) groupedList.get(i)).toPinyin());
		}
		// indexBar must have been set through newInstance; the bar gets listView so that it can
		// scroll it.
		indexBar.setData(listView, names, sectionIndexes);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes groupedList directly, and the company id goes to CompanyPageActivity in
		// the id extra.
		PinyinNameBean company = (PinyinNameBean) groupedList.get(position);
		Intent intent = new Intent(getActivity(), CompanyPageActivity.class);
		intent.putExtra("id", company.getCompanyId());
		startActivity(intent);
		getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
