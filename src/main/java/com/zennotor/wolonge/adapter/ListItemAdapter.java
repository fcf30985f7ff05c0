/*
 * List adapter that shows SessionInfo rows with a logo, company name, address and a count text
 * that it looks up in detailsMap by companyId. Callers fill it through clearItems, addItems and
 * putDetails, and getView reads those collections on each bind. getView also picks a single,
 * first, middle or last background from the row's position. On first use the constructor measures
 * the screen from the Activity and caches the width and height in the widthandheight preferences;
 * later runs read the stored width.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.SessionInfo;
import com.zennotor.wolonge.bean.TitledTextBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are SessionInfo items. detailsMap maps each item's companyId to a TitledTextBean; countMap
 * collects the maps passed to putCounts.
 */
public final class ListItemAdapter extends BaseAdapter {
	private Context context = null;
	private List items = null;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions,thumbOptions = null;
	Map detailsMap,countMap;
	private int[] screenSize;
	private int screenWidth;

	public ListItemAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
		detailsMap = new HashMap();
		inflater = LayoutInflater.from(this.context);
		imageLoader = ((AfterworkApplication) this.context
				.getApplicationContext()).getImageLoader();
		countMap = new HashMap();

		displayOptions = AppUtils.getDisplayOptions();
		thumbOptions = AppUtils.getThumbOptions();

		SharedPreferences wolongePrefs = context.getSharedPreferences(
				"widthandheight", Context.MODE_PRIVATE);
		screenWidth = wolongePrefs.getInt("width", 0);

		// A stored width of 0 means nothing has been cached yet. The size is then measured (which
		// needs the context to be an Activity), saved with commit as both width and height, and
		// used directly.
		if (screenWidth == 0) {

			screenSize = AppUtils.getScreenSize((Activity) this.context);

			this.context.getSharedPreferences("widthandheight",
					Context.MODE_PRIVATE)
					.edit()
					.putInt("width", screenSize[0])
					.putInt("height", screenSize[1]).commit();
			screenWidth = screenSize[0];
		}
	}

	/**
	 * countMap is left untouched. Because items is the list that was passed to the constructor,
	 * clearing it also empties the caller's list.
	 */
	public void clearItems() {
		detailsMap.clear();
		items.clear();
	}

	public void addItems(List next) {
		items.addAll(next);
	}

	/**
	 * Null maps are ignored. Entries whose companyId is already present replace the earlier
	 * details. The constructor always creates detailsMap, so the adopt-the-map branch only runs if
	 * the field is nulled from elsewhere in the package.
	 */
	public void putDetails(Map nextMap) {
		if(nextMap!=null){
		if (detailsMap == null) {
			detailsMap = nextMap;
		} else {
			detailsMap.putAll(nextMap);
		}
		}
	}

	/**
	 * Null maps are ignored. Keys already present take the newer value.
	 */
	public void putCounts(Map nextCountMap) {
		if(nextCountMap!=null){
		countMap.putAll(nextCountMap);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SessionInfo bean = (SessionInfo) getItem(position);
		
		// A row whose companyId has no details entry gets a null bean and an emptied tag area.
		TitledTextBean textBean =(TitledTextBean)detailsMap.get(bean.getCompanyId());
		
		ListItemViewHolder holder = null;
		// Rows are inflated and their views looked up only once. The holder then rides on the
		// row's tag, so a recycled row reuses it without calling findViewById again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.effective_contacts_left_list_item, null); 	

			holder = new ListItemViewHolder(this);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.list_item_left_img);
			holder.tagLayout = (LinearLayout) convertView
					.findViewById(R.id.tag_container);
			holder.valueView = (TextView) convertView
					.findViewById(R.id.tag_value);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.list_item_title_view);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.list_item_name_view);

			convertView.setTag(holder);
		} else {
			holder = (ListItemViewHolder) convertView
					.getTag();
		}

		if(textBean!=null){
			holder.valueView.setText(textBean.getXblCount());
			
			
			// Whether or not xblCount parses as an integer, the tag layout is emptied. A
			// non-numeric xblCount also prints a stack trace.
			try{ //标签下
				Integer.parseInt(textBean.getXblCount());
				holder.tagLayout.removeAllViews();
			}
			catch(Exception e){
				holder.tagLayout.removeAllViews();
				e.printStackTrace();
			}
			
		}
		else{
			holder.valueView.setText("");
			holder.tagLayout.removeAllViews();
  		}
		
		
		holder.subtitleView.setText(bean.getAddress());//address
		holder.titleView.setText(bean.getCompanyName());
		// Selecting the title is what starts a marquee, if the layout sets the title to ellipsize
		// that way.
		holder.titleView.setSelected(true);
		imageLoader.displayImage(bean.getLogoUrl(), holder.imageView,
				thumbOptions);

		// The single-row case is checked first so that a lone row does not get the first-row
		// background. For example, with 3 rows, position 0 gets list_backgroup_01, position 1 gets
		// _02 and position 2 gets _03; a single row gets li.
		if (items.size() == 1) {
			convertView.setBackgroundResource(R.drawable.li);
		} else if (position == 0) {
			convertView.setBackgroundResource(R.drawable.list_backgroup_01);
		} else if (position == items.size() - 1) {
			convertView.setBackgroundResource(R.drawable.list_backgroup_03);
		} else {
			convertView.setBackgroundResource(R.drawable.list_backgroup_02);
		}

		return convertView;
	}

}
