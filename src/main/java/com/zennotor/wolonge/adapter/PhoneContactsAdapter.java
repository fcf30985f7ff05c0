/*
 * Adapter for a phone contact list with letter section headers and a pinned header. Rows come from
 * PhoneContactsBean items, and a parallel names list holds each bean's pinyin; names drives the
 * count, filtering and header text. sectionPositions marks which list positions are header rows,
 * which decides the view type and whether a row can be clicked. Scroll events update the
 * PinnedHeaderListView, which asks getPinnedHeaderState and configurePinnedHeader how to draw the
 * floating header.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.listener.PinnedHeaderAdapter;
import com.zennotor.wolonge.Util.StringFilter;
import com.zennotor.wolonge.Util.StringFilterListener;
import com.zennotor.wolonge.View.PinnedHeaderListView;
import com.zennotor.wolonge.bean.PhoneContactsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PhoneContactsAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, Filterable, PinnedHeaderAdapter {

	private Context context;

	private LayoutInflater inflater;
	private List items;
	/**
	 * names must stay index-aligned with items. Both the constructor and updateItems rebuild it
	 * from the beans' pinyin.
	 */
	private ArrayList names;
	private int headerPosition;
	private int selectedPosition;
	private ArrayList sectionPositions;
	private StringFilterListener filterListener;

	public PhoneContactsAdapter(List items, Context context,
			ArrayList sectionPositions,
			StringFilterListener stringFilterListener) {
		this.items = items;
		names = new ArrayList();

		for (int i = 0; i < items.size(); i++) {
			PhoneContactsBean bean = (PhoneContactsBean) items.get(i);
			names.add(bean.getPinyin());
		}

		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.sectionPositions = sectionPositions;
		filterListener = stringFilterListener;
	}

	/**
	 * Takes the upper-cased first letter of the pinyin at listPosition and returns the first
	 * position whose whole pinyin equals that letter, or -1 if there is none. For example, names
	 * [A, ANLI, B] at position 1 gives "A" and returns 0. An empty pinyin makes substring throw.
	 */
	private int findSectionIndex(int listPosition) {
		String firstChar = names.get(listPosition).toString()
				.substring(0, 1).toUpperCase(Locale.getDefault());
		return names.indexOf(firstChar);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Filter getFilter() {
		// A new filter is built over names on each call, and results are reported to
		// filterListener.
		return new StringFilter(names, filterListener);
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public int getItemViewType(int position) {
		// contains boxes position to Integer, so sectionPositions must hold Integers for header
		// rows to match.
		if (sectionPositions.contains(position)) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PhoneContactsBean bean = (PhoneContactsBean) items
				.get(position);

		PhoneContactsViewHolder holder;
		if (convertView == null) {
			holder = new PhoneContactsViewHolder(this);

			// With two view types, the list only hands back a convertView of the same type, so a
			// recycled holder always matches the row kind.
			switch (getItemViewType(position)) {
			case 0:
				holder = new PhoneContactsViewHolder(this);
				convertView = inflater.inflate(
						R.layout.contacts_filter_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name);
				holder.phoneView = (TextView) convertView
						.findViewById(R.id.phone);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkbox);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.header, null);
				holder.headerView = (TextView) convertView
						.findViewById(R.id.headerText);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (PhoneContactsViewHolder) convertView.getTag();
		}

		// Only contact rows set nameView, so its being null marks a header holder.
		if (holder.nameView != null) {
			if (bean.isSelected()) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			holder.nameView.setText(bean.getName());
			holder.phoneView.setText(bean.getPhone());
		} else {
			holder.headerView.setText(bean.getName());
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked. areAllItemsEnabled returns false so that the list
		// consults this method.
		return !sectionPositions.contains(position);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The pinned header is only updated when the list is a PinnedHeaderListView.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).updateHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Returns 0 for an empty list, a negative position or a header row. Otherwise it finds the
	 * row's section header, takes the next header's position (or the same one in the last
	 * section), and returns 2 for the row just above that next header and 1 for any other row. For
	 * example, with sectionPositions [0, 5, 9], position 4 returns 2 and position 3 returns 1.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		if (getCount() == 0 || position < 0
				|| sectionPositions.indexOf(position) != -1) {
			return 0;
		}

		selectedPosition = findSectionIndex(position);
		int index = sectionPositions.indexOf(selectedPosition);

		// If the section header isn't found, index is -1, so index + 1 = 0 and the first header
		// position is used.
		if (index + 1 < sectionPositions.size()) {
			headerPosition = (int) sectionPositions.get(index + 1);
		} else {
			headerPosition = (int) sectionPositions.get(index);
		}

		if (headerPosition != -1 && position == headerPosition - 1) {
			return 2;
		}

		return 1;
	}

	public List getItems() {
		return items;
	}

	/**
	 * The header must be a TextView. It shows the header row's pinyin and keeps its old text when
	 * no header matches.
	 */
	@Override
	public void configurePinnedHeader(View header, int firstVisibleItem) {
		TextView headerView = (TextView) header;
		selectedPosition = findSectionIndex(firstVisibleItem);

		if (selectedPosition != -1) {
			headerView.setText((CharSequence) names.get(selectedPosition));
		}
	}

	/**
	 * Nothing is rebuilt or redrawn here. Replace these positions together with updateItems so
	 * that the two stay in step.
	 */
	public void setSectionPositions(ArrayList sectionPositions) {
		this.sectionPositions = sectionPositions;
	}

	/**
	 * 更新
	 * 
	 * @param items
	 */
	public void updateItems(List items) {
		// The new list is stored by reference and names is rebuilt from it. The adapter does not
		// call notifyDataSetChanged itself.
		this.items = items;
		names.clear();

		for (int i = 0; i < items.size(); i++) {
			PhoneContactsBean bean = (PhoneContactsBean) items.get(i);
			names.add(bean.getPinyin());
		}
	}

}
