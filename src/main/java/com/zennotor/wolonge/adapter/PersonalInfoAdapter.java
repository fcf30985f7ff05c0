/*
 * Adapts PersonalInfoBean contacts, grouped under pinyin header rows, for a pinned-header list.
 * Contact rows show remark or nickname, company, avatar and an action view, and deregistered users
 * show only a notice. The constructor builds sectionLetters from each bean's pinyin. getCount,
 * getItem, getItemId, getFilter and the pinned-header lookup use sectionLetters, while getView and
 * getItemViewType read beans at the same position. sectionPositions marks header rows, and the
 * editable flag plus each bean's requirement choose among three row layouts. In editable mode, the
 * action view of a row whose requirement is not "1" opens ExciteActivity through
 * OpenExciteListener.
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
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.Util.StringFilter;
import com.zennotor.wolonge.Util.StringFilterListener;
import com.zennotor.wolonge.View.PinnedHeaderListView;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.PinnedHeaderAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通讯录列表的适配器
 */
public final class PersonalInfoAdapter extends BaseAdapter implements
		OnScrollListener, Filterable, PinnedHeaderAdapter {

	/**
	 * 是否处于编辑模式
	 */
	private boolean editable;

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
	 * 初始化构造函数
	 * 
	 * @param context
	 * @param beans
	 * @param sections
	 * @param filterCallback
	 */
	public PersonalInfoAdapter(Context context, ArrayList beans,
			ArrayList sections, final StringFilterListener filterCallback) {

		// Null beans and beans without pinyin are skipped, so sectionLetters can be shorter than
		// beans. getView and getItemViewType check positions against beans.size().
		for (int i = 0; i < beans.size(); i++) {
			PersonalInfoBean bean = (PersonalInfoBean) beans.get(i);
			if (bean != null && bean.toPinyin() != null) {
				sectionLetters.add(((PersonalInfoBean) beans.get(i)).toPinyin());
			}
		}

		this.beans = beans;
		this.context = context;
		this.sectionPositions = sections;
		this.filterCallback = filterCallback;
		// The cast means the context's application must be an AfterworkApplication.
		imageLoader = ((AfterworkApplication) this.context
				.getApplicationContext()).getImageLoader();
		displayOptions = AppUtils.getAvatarOptions(); // 用户头像配置项
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The avatar edge in pixels for 60dp, used in the image URL; e.g. 120 at density 2.0.
		avatarSize = AppUtils.dip2px(this.context, 60.0F);
	}

	/**
	 * 返回与该项首字母相同的分段标注所在的位置
	 */
	private int getSectionIndex(int position) {
		// Example: "li" gives "L", and the result is the index of the entry equal to "L", the
		// header row, or -1 if there is none.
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
		// The index of the current section in sectionPositions, or -1 when selectedSection is not
		// a header position.
		int count = sectionPositions.indexOf(selectedSection);

		// Example: with sectionPositions [0, 5, 12], row 13 is in section 12 at index 2, which has
		// no next entry, so nextSectionPosition is 12. An empty sectionPositions gives 0.
		nextSectionPosition = count + 1 < sectionPositions.size() ? (Integer) sectionPositions
				.get(count + 1) : count >= 0 ? (Integer) sectionPositions.get(count)
				: 0;
		// State 2 only for the last row before the next header; in the last section
		// nextSectionPosition lies above every row, so the state stays 1.
		return (nextSectionPosition != -1 && position == nextSectionPosition - 1) ? 2
				: 1;
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	public List getBeans() {
		return beans;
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

		// selectedSection is overwritten here as in getPinnedHeaderState; the text is the header
		// row's own pinyin.
		selectedSection = getSectionIndex(position);
		headerView.setText((CharSequence) sectionLetters.get(selectedSection));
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
	 * Adapter中item的数量
	 * 
	 * @return The number of items in the Adapter
	 */
	@Override
	public int getCount() {
		// Counts sectionLetters, which skips beans without pinyin, rather than beans.
		return sectionLetters.size();
	}

	/**
	 * 获得一个用来过滤数据的对象 数据筛选工具
	 * 
	 * @see android.widget.Filterable#getFilter()
	 */
	@Override
	public Filter getFilter() {
		// The filter receives the live sectionLetters list itself, not a copy.
		return new StringFilter(sectionLetters, filterCallback);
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

		PersonalInfoBean bean;
		// Positions past the end of beans default to type 0 instead of reading a missing bean.
		if (beans.size() <= position) {
			return 0;
		} else {
			// Example: in editable mode a non-header bean with requirement "1" is type 0 and one
			// with "0" or null is type 2; outside editable mode every non-header row is 0.
			bean = (PersonalInfoBean) beans.get(position);
		}
		// 0 正常
		// 1 分段标题
		// 2 red 未关注
		return sectionPositions.contains(position) ? 1 : !editable ? 0
				: ("1".equals(bean.getRequirement()) ? 0 : 2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Positions past the end of beans return convertView as it is, which may be null.
		if (beans.size() <= position) {
			return convertView;
		}

		PersonalInfoBean bean = (PersonalInfoBean) beans.get(position);
		PersonalInfoHolder holder;

		View view = convertView;
		if (view == null) {
			// 0 普通
			// 1 分段标题
			// 2 红点
			holder = new PersonalInfoHolder();
			// The layout is chosen only when inflating; ListView recycles by getItemViewType, so a
			// convertView already matches this position's type.
			switch (getItemViewType(position)) {
			case 0:
				view = inflater.inflate(R.layout.listitem_friend_select, null); // 通讯录List条目
				holder.avatar = (CircleImageView) view
						.findViewById(R.id.friend_avantar); // 通讯录好友头像
				holder.nameView = (TextView) view.findViewById(R.id.friend_name); // 通讯录好友名
				holder.actionView = (TextView) view
						.findViewById(R.id.friend_changekey);// 动作
				holder.statusView = (TextView) view.findViewById(R.id.title); // 标题
				break;
			case 1:
				view = inflater.inflate(R.layout.listitem_header, null);
				holder.headerView = (TextView) view.findViewById(R.id.header);
				break;
			case 2:
				view = inflater
						.inflate(R.layout.listitem_red_dot_friend, null); // 通讯录List
																			// 其他人
				holder.avatar = (CircleImageView) view
						.findViewById(R.id.friend_avantar); // 通讯录好友头像
				holder.nameView = (TextView) view.findViewById(R.id.friend_name); // 通讯录好友名
				holder.actionView = (TextView) view
						.findViewById(R.id.friend_changekey);// 动作
				holder.statusView = (TextView) view.findViewById(R.id.title); // 标题
				break;
			}

			view.setTag(holder);
		} else {
			holder = (PersonalInfoHolder) view.getTag();
		}

		// Only header holders lack nameView, so this separates contact rows (types 0 and 2) from
		// header rows.
		if (holder.nameView != null) {
			
			// A bean without a nickname is a deregistered user, and only the notice stays
			// visible. The else branch restores visibility because a recycled view may have been
			// hidden.
			if (bean != null && bean.getNickName() == null) {
				holder.statusView.setText("该用户已注销");
				holder.avatar.setVisibility(View.GONE);
				holder.actionView.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.GONE);
			} else {
				holder.avatar.setVisibility(View.VISIBLE);
				holder.actionView.setVisibility(View.VISIBLE);
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(bean.getCompany());
				// Selected state is what lets a TextView with marquee ellipsizing scroll.
				holder.nameView.setSelected(true);
				
				
				if (bean != null) {
					// 显示头像和昵称
					String name = bean.getRemarkName();
					// The title prefers getRemarkName and falls back to the nickname.
					if (name == null) {
						name = bean.getNickName();
					}
					holder.statusView.setText(name);
					// Example: avatarSize 120 appends "?imageView/1/w/120/h/120" to the avatar
					// URL.
					String imageUrl = bean.getAvatarUrl() + "?imageView/1/w/"
							+ avatarSize + "/h/" + avatarSize;
					imageLoader.displayImage(imageUrl, holder.avatar,
							displayOptions);
					// Sex "1" gets the men background; any other value, null included, gets the
					// women one.
					holder.avatar
							.setBackgroundResource("1".equals(bean
									.getSex()) ? R.drawable.header_icon_men
									: R.drawable.header_icon_women);
				}

				// Outside editable mode the action view shows only for requirement "1" and never
				// has a listener.
				if (!editable) {
					// 不是编辑模式
					if ("1".equals(bean.getRequirement())) {
						holder.actionView.setVisibility(View.VISIBLE);
						// Listeners are cleared because a recycled view may still hold an
						// OpenExciteListener for another bean.
						holder.actionView.setOnClickListener(null);
					} else {
						holder.actionView.setVisibility(View.GONE);
						holder.actionView.setOnClickListener(null);
					}
				} else {
					if ("1".equals(bean.getRequirement())) {
						holder.actionView.setVisibility(View.VISIBLE);
						holder.actionView.setOnClickListener(null);
					} else {
						holder.actionView.setVisibility(View.VISIBLE);
						if (bean != null) {
							// The label picks 他 for sex "1" and 她 otherwise.
							holder.actionView.setText("1".equals(bean.getSex()) ? "刺激他"
									: "刺激她");
						}
						// A new listener on each bind ties the click to this row's bean.
						holder.actionView.setOnClickListener(new OpenExciteListener(this, bean));
					}
				}

			}
		} else {
			// Header rows show the bean's pinyin, the letter itself.
			holder.headerView.setText(bean.toPinyin());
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
		// Must cover the three types getItemViewType returns: 0, 1 and 2.
		return 3;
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

	Context context;

	ArrayList sectionPositions;
	/**
	 * 图片显示配置
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * 图片加载器
	 */
	private ImageLoader imageLoader;
	LayoutInflater inflater;
	/**
	 * One pinyin per non-null bean; built once in the constructor, and nothing in this class
	 * rebuilds it.
	 */
	ArrayList sectionLetters = new ArrayList();
	private int avatarSize;
	List beans;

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
