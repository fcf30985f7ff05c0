/*
 * Pairs drawable resource ids with titles by position for a template-choice list. The row count
 * comes from iconIds alone, so titles needs at least as many entries. Rows are inflated once and
 * their views are cached in an IconTextViewHolder for recycling.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotor.wolonge.R;

import java.util.List;

public final class IconTextAdapter extends BaseAdapter {

	/**
	 * Index i of iconIds (Integer resource ids) matches index i of titles (Strings).
	 */
	private List iconIds, titles;
	private LayoutInflater inflater;
	private Context context;

	public IconTextAdapter(List iconIds, List titles, Context context) {
		this.iconIds = iconIds;
		this.context = context;
		this.titles = titles;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {

		return iconIds.size();
	}

	@Override
	public Object getItem(final int position) {

		return iconIds.get(position);
	}

	@Override
	public long getItemId(final int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The element must be an Integer; anything else throws ClassCastException when unboxed for
		// setImageResource.
		final Integer resId = (Integer) getItem(position);
		// Throws IndexOutOfBoundsException when titles is shorter than iconIds.
		final String title = (String) titles.get(position);
		IconTextViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_item_post_choose_template, null);
			holder = new IconTextViewHolder();

			holder.iconImage = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses its cached views, and both are overwritten below, so no old
			// icon or title remains.
			holder = (IconTextViewHolder) convertView.getTag();
		}
		holder.iconImage.setImageResource(resId);
		holder.titleText.setText(title);

		return convertView;
	}
}
