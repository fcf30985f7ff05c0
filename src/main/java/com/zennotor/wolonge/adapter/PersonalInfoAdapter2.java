/*
 * Lists users as rows with avatar, name, company and the time each was added. getView takes the
 * PersonalInfoBean inside every UserBean, loads the avatar through the application's ImageLoader
 * and picks a default background from the sex. It then shows the remark name in preference to the
 * nickname and formats getAddTime with the adapter's single date format. appendItems adds to the
 * caller's own list in place.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.UserBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 用户资料适配器
 * 
 */
public final class PersonalInfoAdapter2 extends BaseAdapter {

	private Context context;
	/**
	 * UserBean elements; the caller's list reference is kept, not copied.
	 */
	private List items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * One instance is reused for every row, using the default locale and time zone;
	 * SimpleDateFormat is not synchronized, so it is only used from getView.
	 */
	private SimpleDateFormat dateFormat;

	public PersonalInfoAdapter2(List items, Context context) {

		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(this.context);

		imageLoader = ((AfterworkApplication) context.getApplicationContext())
				.getImageLoader();
		displayOptions = AppUtils.getDisplayOptions();

		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	private UserBean getItemAt(final int position) {
		return (UserBean) items.get(position);
	}

	/**
	 * A null argument makes addAll throw NullPointerException, and the list view is not notified
	 * here.
	 */
	public void appendItems(final List items) {
		this.items.addAll(items);
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(final int position) {

		return getItemAt(position);
	}

	@Override
	public long getItemId(final int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final UserBean item = getItemAt(position);
		// getPersonalInfo must be non-null, since every field below is read from it without a
		// check.
		final PersonalInfoBean personalInfo = item.getPersonalInfo();
		PersonalInfoViewHolder holder = null;
		// New rows are inflated and their views cached in the tag; recycled rows overwrite every
		// field below.
		if (convertView == null) {
			holder = new PersonalInfoViewHolder();

			convertView = inflater
					.inflate(R.layout.message_personal_info, null);
			holder.avatarImage = (CircleImageView) convertView
					.findViewById(R.id.image_avatar);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (PersonalInfoViewHolder) convertView.getTag();
		}

		// 显示头像
		imageLoader.displayImage(personalInfo.getAvatarUrl(), holder.avatarImage,
				displayOptions);

		// A getSex value of null or "1" gives default_boy_1; any other value gives
		// default_girl_1.
		String sex = personalInfo.getSex();
		holder.avatarImage
				.setBackgroundResource(sex == null ? R.drawable.default_boy_1
						: ("1".equals(sex) ? R.drawable.default_boy_1
								: R.drawable.default_girl_1));

		// Falls back to getNickName only when getRemarkName is null. An empty name is kept.
		String userName = personalInfo.getRemarkName();
		if (userName == null) {
			userName = personalInfo.getNickName();
		}

		// 显示用户名
		holder.nameText.setText(userName);

		// 显示专业
		holder.contentText.setText(personalInfo.getCompany());
		// Marks the view selected, which a TextView using marquee ellipsizing needs before it
		// scrolls.
		holder.contentText.setSelected(true);

		// 显示时间
		try {
			// getAddTime holds seconds, so it is scaled to milliseconds, e.g. "1400000000"
			// becomes 1400000000000. Null or non-numeric text throws, and the row then hides the
			// time.
			long time = Long.parseLong(item.getAddTime()) * 1000L;
			holder.timeText.setText(dateFormat.format(new Date(time)));
			// Visibility is reset because a recycled row may have hidden its time earlier.
			holder.timeText.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			holder.timeText.setVisibility(View.GONE);
		}

		return convertView;
	}
}
