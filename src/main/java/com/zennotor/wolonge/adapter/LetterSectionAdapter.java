/*
 * Adapts a list of PinyinNameBean rows, grouped under letter header rows, for a pinned-header
 * list, showing each row's company name, logo and a parsed score with stars. The constructor and
 * setItems build sectionLetters, one pinyin string per item at the same index. getCount, getItem,
 * getItemId, the filter and the pinned-header lookup read sectionLetters, while getView reads
 * items by the same position. sectionPositions lists the header row positions and decides view
 * types, enabled state and pinned-header state. getPinnedHeaderState and configurePinnedHeader
 * both overwrite the shared selectedSection field.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.Util.StringFilter;
import com.zennotor.wolonge.Util.StringFilterListener;
import com.zennotor.wolonge.View.PinnedHeaderListView;
import com.zennotor.wolonge.bean.PinyinNameBean;
import com.zennotor.wolonge.listener.PinnedHeaderAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 按首字母分段、带评分的列表适配器
 */
public final class LetterSectionAdapter extends BaseAdapter implements
		OnScrollListener, Filterable, PinnedHeaderAdapter {
	/**
	 * 图片加载器
	 */
	private ImageLoader imageLoader;

	/**
	 * 图片显示配置
	 */
	private DisplayImageOptions displayOptions;

	Context context;

	/**
	 * 当前分段的索引
	 */
	int selectedSection = 0;

	/**
	 * 记录下一个分段的位置
	 */
	int nextSectionPosition = 0;

	/**
	 * 筛选回调
	 */
	private StringFilterListener filterCallback;

	/**
	 * 界面布局
	 */
	LayoutInflater inflater;
	/**
	 * Beans read by getView; they must line up index for index with sectionLetters and with the
	 * header positions in sectionPositions.
	 */
	private ArrayList items;

	/**
	 * 记录分断标注 包含了所有项
	 */
	ArrayList sectionLetters = new ArrayList();

	/**
	 * 记录每一个分段的起始位置
	 */
	ArrayList sectionPositions;

	/**
	 * 初始化构造函数
	 * 
	 * @param context
	 * @param items
	 * @param sections
	 * @param filterCallback
	 */
	public LetterSectionAdapter(final Context context, ArrayList items,
			ArrayList sections, final StringFilterListener filterCallback) {
		// One pinyin entry per item keeps sectionLetters the same length as items, so getCount
		// matches what getView can read; a null item throws here.
		for (int i = 0; i < items.size(); i++) {
			sectionLetters.add(((PinyinNameBean) items.get(i)).toPinyin());
		}
		this.items = items;
		this.sectionPositions = sections;
		this.filterCallback = filterCallback;
		this.context = context;
		// The cast means the context's application must be an AfterworkApplication.
		imageLoader = ((AfterworkApplication) this.context
				.getApplicationContext()).getImageLoader();
		displayOptions = AppUtils.getAvatarOptions();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 返回与该项首字母相同的分段标注所在的位置
	 */
	private int getSectionIndex(int position) {
		// Example: an entry "zhang" gives "Z", and the result is the index of the first entry
		// equal to "Z", the header row for that letter. If no entry equals it, indexOf gives -1,
		// and an empty entry makes substring throw.
		String sectoins = ((String) sectionLetters.get(position)).toString();
		String firstChar = sectoins.substring(0, 1).toUpperCase(
				Locale.getDefault());
		return sectionLetters.indexOf(firstChar);
	}

	/**
	 * 获取当前的PinnedHeaderState
	 * 
	 * @param position
	 * @return 0 不显示固定头, 1 显示, 2 正被下一个分段推上
	 * @see com.zennotor.wolonge.listener.PinnedHeaderAdapter#getPinnedHeaderState(int)
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		if (getCount() == 0 || position < 0) {
			return 0;
		}

		// Header rows return 0, so no pinned header is drawn over a real header row.
		if (sectionPositions.indexOf(position) != -1) {
			return 0;
		}

		selectedSection = getSectionIndex(position);
		// Example: with sectionPositions [0, 5, 12] and position 4, selectedSection is 0 at index
		// 0, so nextSectionPosition is 5. In the last section, the section's own start is used
		// instead.
		nextSectionPosition = sectionPositions.indexOf(selectedSection) + 1 < sectionPositions
				.size() ? (Integer) sectionPositions.get(sectionPositions
				.indexOf(selectedSection) + 1) : (Integer) sectionPositions
				.get(sectionPositions.indexOf(selectedSection));
		// State 2 only for the last row before the next header. In the last section,
		// nextSectionPosition is that section's own start, which lies above every row in it, so
		// the state stays 1.
		return (nextSectionPosition != -1 && position == nextSectionPosition - 1) ? 2
				: 1;
	}
	
	/**
	 * Returns the field itself, so callers see and can change the adapter's list.
	 */
	public ArrayList getItems() {
		return items;
	}

	/**
	 * 根据position获取对应的标注设置标注文字 配置锁定显示Header
	 * 
	 * @param header
	 * @param position
	 * @see com.zennotor.wolonge.listener.PinnedHeaderAdapter#configurePinnedHeader(android.view.View,
	 *      int)
	 */
	@Override
	public void configurePinnedHeader(View header, int position) {
		TextView headerView = (TextView) header;
		// Through getSectionIndex the header text becomes the header row's own pinyin, e.g. "Z"
		// for "zhang".
		selectedSection = getSectionIndex(position);
		headerView.setText((CharSequence) sectionLetters.get(selectedSection));
	}

	public void setItems(ArrayList dataItems) {
		this.items = dataItems;
		// Clearing first keeps exactly one entry per new item. sectionPositions is not touched
		// here; new header positions come only through setSectionPositions.
		sectionLetters.clear();
		for (int i = 0; i < items.size(); i++) {
			sectionLetters.add(((PinyinNameBean) items.get(i)).toPinyin());
		}
	}

	/**
	 * 表明这个组件并不是每一个view都enable。最常见的是在ListView中将其他view属性设置成not enabled。ListView
	 * 通过这个方法来确定是否要用getView(int, View, ViewGroup)转换。
	 * 
	 * @return 返回true说明所有的View都enable,返回false说明有的enable有的不enable
	 * @see android.widget.ListAdapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes ListView ask isEnabled for each row.
		return false;
	}

	/**
	 * 设置分段位置,可以通过实例化好的本类获取
	 * 
	 * @param sectionPositions
	 */
	public void setSectionPositions(ArrayList sectionPositions) {
		// The caller's list is stored by reference, so later changes to it affect view types and
		// enabled state at once.
		this.sectionPositions = sectionPositions;
	}

	/**
	 * Adapter中item的数量
	 * 
	 * @return The number of items in the Adapter
	 */
	@Override
	public int getCount() {
		// Counts sectionLetters rather than items; the two match only while both come from the
		// same list.
		return sectionLetters.size();
	}

	/**
	 * 获得一个用来过滤数据的对象 数据筛选工具
	 * 
	 * @see android.widget.Filterable#getFilter()
	 */
	@Override
	public Filter getFilter() {
		// StringFilter gets a copy, so the clear in setItems does not change the list being
		// filtered.
		List items=new ArrayList();
		for (int i=0;i<sectionLetters.size();i++){
			items.add(sectionLetters.get(i));
		}
		return new StringFilter(items, filterCallback);
	}

	/**
	 * 获取数据 获取数据集中与指定索引对应的数据项。
	 * 
	 * @param location
	 *            数据项在数据集中的位置
	 * @return 根据位置返回相应的数据
	 */
	@Override
	public Object getItem(int location) {
		// Returns the pinyin string, not the bean.
		return sectionLetters.get(location);
	}

	/**
	 * 获取指定行对应的ID。
	 * 
	 * @param position
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		String id = (String) sectionLetters.get(position);
		// The id is the String hash of the row's pinyin, so it follows the text rather than the
		// position.
		return ((int) id.hashCode());
	}

	/**
	 * 返回这个位置的Item代表的type
	 * 
	 * @param position
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		// Only header positions get type 1; every other row is type 0.
		return sectionPositions.contains(position) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PinyinNameBean bean = (PinyinNameBean) items.get(position);
		ItemHolder holder;

		View view = convertView;
		if (view == null) {
			holder = new ItemHolder();
			// The layout is chosen only when inflating; a recycled convertView already matches
			// this position's type, because ListView recycles by getItemViewType within
			// getViewTypeCount.
			switch (getItemViewType(position)) {
			case 0:
				view = inflater.inflate(R.layout.listitem_red_dot_user, null);
				holder.avatar = (ImageView) view.findViewById(R.id.avatar);
				holder.titleView = (TextView) view.findViewById(R.id.title);
				holder.ratingBar = (RatingBar) view
						.findViewById(R.id.id_but_xingxing);
				holder.scoreView = (TextView) view
						.findViewById(R.id.id_text_pingfen);
				break;
			case 1:
				view = inflater.inflate(R.layout.listitem_header, null);
				// The root of listitem_header is itself the title view, so header rows share
				// titleView with normal rows.
				holder.titleView = (TextView) view;
				break;
			}

			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		// Header rows also take their text from getCompanyName.
		holder.titleView.setText(bean.getCompanyName());
		// Score and avatar are bound only when getCompanyId is non-null.
		if (bean.getCompanyId() != null) {
			try {
				// The score is parsed from getScore. A null or non-numeric value throws and
				// falls back to 2.5. Example: "4.26" shows "4.3" and sets 4.26 stars. The decimal
				// separator follows the default locale.
				Float fractionRating = Float.parseFloat(bean.getScore());
				String stringValue = String.format("%.1f", fractionRating);// 保留一位小数
				holder.scoreView.setText(stringValue);
				holder.ratingBar.setRating(fractionRating);
			} catch (Exception e) {
				holder.scoreView.setText("2.5");
				holder.ratingBar.setRating(2.5f);
			}
			
			// The default image is set first so a recycled row does not keep the previous logo
			// while the new one loads.
			holder.avatar.setImageResource(R.drawable.touxiang_606060);
			imageLoader.displayImage(bean.getLogo(), holder.avatar,
					displayOptions);
		}

		return view;

	}

	/**
	 * 返回代表视图类型的总数
	 * 
	 * @see android.widget.Adapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// Must exceed every value getItemViewType returns: 0 for rows, 1 for headers.
		return 2;
	}

	/**
	 * 判断某行是否可用
	 * 
	 * @param position
	 *            行索引
	 * @see android.widget.ListAdapter#isEnabled(int)
	 */
	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected.
		return sectionPositions.contains(position) ? false : true;
	}

	/**
	 * 滚动时触发的函数
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only PinnedHeaderListView is given the first visible position; other AbsListViews are
		// ignored.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).updateHeader(firstVisibleItem);
		}
	}

	/**
	 * 滚动状态改变时触发的函数
	 * 
	 * @param view
	 * @param scrollState
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
