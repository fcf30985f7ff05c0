/*
 * Renders feed entries (OrderDetailBean) as rows with an avatar and a sentence saying a user found
 * your post interesting. appendPosts and addUserInfos grow the shared list and the user-info map.
 * getView looks up the PersonalInfoBean keyed by each item's getTitle value, loads a resized
 * avatar through the application's ImageLoader and builds the highlighted text. It also attaches a
 * UserAvatarClickListener, which reads this adapter's context and currentUid when the avatar is
 * tapped.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.OrderDetailBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FeedAdapter extends BaseAdapter {

	/**
	 * Holds OrderDetailBean elements; the constructor keeps the caller's list reference, so
	 * appendPosts changes the caller's list too.
	 */
	private List items;

	/**
	 * Maps the value returned by OrderDetailBean.getTitle to a PersonalInfoBean; rows whose key is
	 * missing show no avatar or name.
	 */
	private Map userInfoMap;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Package-visible because UserAvatarClickListener uses it to start an activity and casts it to
	 * Activity.
	 */
	Context context;
	/**
	 * 60dp converted to pixels, used for both width and height in the avatar URL.
	 */
	private int avatarSize;
	/**
	 * Uid saved under "pre_user_info", or an empty string when none is stored; compared with
	 * getTitle so that tapping your own avatar does nothing.
	 */
	String currentUid;

	public FeedAdapter(List items, Context context) {

		this.items = items;
		this.context = context;
		userInfoMap = new HashMap();
		inflater = LayoutInflater.from(this.context);

		imageLoader = ((AfterworkApplication) context.getApplicationContext())
				.getImageLoader();
		displayOptions = AppUtils.getDisplayOptions();

		avatarSize = AppUtils.dip2px(this.context, 60.0F);
		currentUid = this.context.getSharedPreferences("pre_user_info", 0)
				.getString("uid", "");
	}

	private OrderDetailBean getItemAt(final int position) {
		return (OrderDetailBean) items.get(position);
	}

	/**
	 * A null list is ignored; nothing here calls notifyDataSetChanged.
	 */
	public void appendPosts(final List items) {
		if (items != null) {
			this.items.addAll(items);
		}
	}

	/**
	 * Entries with an existing key replace the earlier PersonalInfoBean.
	 */
	public void addUserInfos(final Map infos) {
		if (infos != null) {
			userInfoMap.putAll(infos);
		}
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

		final OrderDetailBean item = getItemAt(position);
		FeedViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_feed, null);
			holder = new FeedViewHolder();

			// Content
			holder.contentText = (TextView) convertView.findViewById(R.id.tv);
			// 头像
			holder.avatarImage = (CircleImageView) convertView
					.findViewById(R.id.image_avatar);
			convertView.setTag(holder);
		} else {
			holder = (FeedViewHolder) convertView.getTag();
		}
		if (item != null) {
			// 显示内容
			PersonalInfoBean personalInfoBean = (PersonalInfoBean) userInfoMap
					.get(item.getTitle());
			if (personalInfoBean != null) {
				// With avatarSize 120 the requested URL ends in "?imageView/1/w/120/h/120".
				imageLoader.displayImage(personalInfoBean.getAvatarUrl()
						+ "?imageView/1/" + "w/" + avatarSize + "/h/"
						+ avatarSize, holder.avatarImage, displayOptions);
				// Only a sex of "1" gives the boy placeholder; null or any other value gives the
				// girl one.
				holder.avatarImage.setBackgroundResource((("1"
						.equals(personalInfoBean.getSex()) ? R.drawable.default_boy_1
						: R.drawable.default_girl_1)));
				holder.avatarImage
						.setOnClickListener(new UserAvatarClickListener(this,
								item));
			} else {
				// A recycled row may still show another user's avatar, so a null URI clears the
				// image and background 0 removes the placeholder.
				imageLoader.displayImage(null, holder.avatarImage,
						displayOptions);
				holder.avatarImage.setBackgroundResource(0);
			}

			StringBuilder sb = new StringBuilder();
			if (personalInfoBean != null) {
				sb.append(personalInfoBean.getNickName());
			}
			sb.append("觉得你发布的");
			String post = item.getStatus();
			// Only texts longer than 15 characters are cut, to 12 characters plus "..."; a
			// 20-character post becomes 15 characters, while a 14-character one is kept whole.
			if (post.length() > 15) {
				post = post.substring(0, 12) + "...";
			}
			sb.append("“").append(post + "”").append("有意思");
			SpannableString spannableString = new SpannableString(sb.toString());
			// The nickname is the first thing appended, so the span from 0 to its length colours
			// exactly that name.
			if (personalInfoBean != null) {
				spannableString.setSpan(new ForegroundColorSpan(this.context
						.getResources().getColor(R.color.nemo_orange)), 0,
						personalInfoBean.getNickName().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			holder.contentText.setText(spannableString);
		}

		return convertView;
	}
}
