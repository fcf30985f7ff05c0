/*
 * Lists SessionInfo companies, each row showing logo, name and address with a radio button for
 * picking one. The selection is held twice: in the selected field and in each item's isSelected
 * flag. CompanyCheckListener keeps the two in step, and getView draws the check and activated
 * state from the flag. items is the caller's own list, changed in place by addItems and
 * clearItems, neither of which redraws.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.bean.SessionInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public final class CompanyAdapter extends BaseAdapter {

	Context context;
	/**
	 * The company last chosen through a radio button or setSelected; null before any choice.
	 */
	SessionInfo selected;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private List<SessionInfo> items;

	/**
	 * The list is held by reference, so the caller's list and the adapter's contents change
	 * together.
	 */
	public CompanyAdapter(Context context, List list,
			ImageLoader imageLoader) {
		this.context = context;
		this.items = list;
		inflater = LayoutInflater.from(this.context);
		this.imageLoader = imageLoader;

		// default_avatar stands in while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, shown unscaled and decoded as RGB_565.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	
	public SessionInfo getSelected(){
		return selected;
	}
	
	/**
	 * Only the field changes; the items' isSelected flags stay as they are.
	 */
	public void setSelected(SessionInfo selected){
		this.selected=selected;
	}

	/**
	 * Appends without redrawing; the list updates on the next notifyDataSetChanged.
	 */
	public void addItems(List list) {
		items.addAll(list);
	}

	public void clearItems() {
		items.clear();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SessionInfo item = (SessionInfo) getItem(position);
		CompanyViewHolder holder = null;
		if (convertView == null) {
			holder = new CompanyViewHolder(this);
			convertView = inflater.inflate(R.layout.item_company, null);

			holder.logo = (ImageView) convertView
					.findViewById(R.id.companyLogo);
			holder.checkBox = (RadioButton) convertView
					.findViewById(R.id.checkbox);
			holder.name = (TextView) convertView
					.findViewById(R.id.name_text);
			holder.summary = (TextView) convertView
					.findViewById(R.id.summary_text);
			convertView.setTag(holder);
		} else {
			holder = (CompanyViewHolder) convertView.getTag();
		}
		holder.summary.setText(item.getAddress());
		holder.name.setText(item.getCompanyName());
		imageLoader.displayImage(item.getLogoUrl(),
				holder.logo, displayOptions);

		// The listener is swapped before setChecked, so the change made below reaches the listener
		// for this row's item rather than the one from the row's previous use.
		holder.checkBox
				.setOnCheckedChangeListener(new CompanyCheckListener(this, item));

		// The row follows the item's flag: after a new choice the old company's flag is false, so
		// its row unchecks on the next redraw.
		if (item.isSelected()) {
			holder.checkBox.setChecked(true);
			convertView.setActivated(true);
		} else {
			holder.checkBox.setChecked(false);
			convertView.setActivated(false);
		}

		// the last row gets the bottom background
		if (position != getCount() - 1) {
			convertView
					.setBackgroundResource(R.drawable.bg_white_middle_with_shadow);
		} else {
			convertView
					.setBackgroundResource(R.drawable.bg_white_bottom_with_shadow);
		}

		return convertView;
	}
}
