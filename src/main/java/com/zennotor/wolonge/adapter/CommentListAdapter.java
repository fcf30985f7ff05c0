/*
 * Binds ExtendedInfoBean notices to item_comment rows and pairs each row with an author profile
 * from a uid-keyed map, which callers fill through putUserInfo or putAllUserInfo. Rows reuse a
 * CommentViewHolder kept in the view tag, so every bind resets each field and blanks the name,
 * avatar and time when data is missing. The current user's uid and nickname are read once from
 * shared preferences at construction. PersonClickListener and ReplyClickListener read them later,
 * and each row attaches one to its avatar and one to its container.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.ExtendedInfoBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.fragment.CommentListFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments and replies addressed to the current user. Each row's author is found in userInfoMap by
 * the bean's noticeFromUid.
 */
public final class CommentListAdapter extends BaseAdapter {

	/**
	 * Raw list shared with the caller. addItems and clear change it in place, and getView casts
	 * every element to ExtendedInfoBean.
	 */
	private List items;
	private Map<String, PersonalInfoBean> userInfoMap;
	Context context;
	private LayoutInflater inflater;
	private SimpleDateFormat dateFormat;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	String uid;
	String nickName;
	private int avatarSize;
	CommentListFragment fragment;

	/**
	 * fragment.getActivity() must be non-null here, since the context is used at once for the
	 * inflater, the image loader and preferences. The application context must be an
	 * AfterworkApplication.
	 */
	public CommentListAdapter(CommentListFragment fragment,
			List items) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.items = items;
		this.userInfoMap = new HashMap<String, PersonalInfoBean>();
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		inflater = LayoutInflater.from(context);

		imageLoader = ((AfterworkApplication) context.getApplicationContext())
				.getImageLoader();

		displayOptions = AppUtils.getDisplayOptions();

		// uid and nickName stay null when their preference keys are absent.
		uid = context.getSharedPreferences("pre_user_info",
				Context.MODE_PRIVATE).getString("uid", null);
		nickName = context.getSharedPreferences("pre_user_info",
				Context.MODE_PRIVATE).getString("user_nick_name", null);

		// Avatar edge of 50dp in pixels, later placed in the image URL as both width and height.
		avatarSize = AppUtils.dip2px(context, 50.0F);

	}

	public Map<String, PersonalInfoBean> getUserInfoMap() {
		return userInfoMap;
	}

	/**
	 * Adds one profile through AppUtils.putUserInfo and refreshes the list, so rows waiting on
	 * that author redraw with a name and avatar.
	 */
	public void putUserInfo(String uid, String link) {
		AppUtils.putUserInfo(userInfoMap, uid, link);
		notifyDataSetChanged();
	}

	/**
	 * Unlike putUserInfo, addItems and putAllUserInfo do not call notifyDataSetChanged, so the
	 * caller must refresh after them.
	 */
	public void addItems(List list) {
		items.addAll(list);
	}

	public void putAllUserInfo(Map<String, PersonalInfoBean> map) {
		if (map != null) {
			userInfoMap.putAll(map);
		}
	}

	/**
	 * Drops both rows and profiles without notifying the list.
	 */
	public void clear() {
		items.clear();
		userInfoMap.clear();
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

		// The position serves as the id, so ids shift when items are inserted before a row.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ExtendedInfoBean bean = (ExtendedInfoBean) getItem(position);

		// info stays null until the author is in userInfoMap. In that case this pass clears the
		// name and the avatar.
		PersonalInfoBean info = userInfoMap.get(bean.getNoticeFromUid());

		CommentViewHolder holder = null;

		// Only a new row inflates and looks up its views. A recycled row takes its holder back
		// from the tag.
		if (view == null) {

			holder = new CommentViewHolder(CommentListAdapter.this);
			view = inflater.inflate(R.layout.item_comment, null);
			holder.timeText = (TextView) view.findViewById(R.id.comment_time);
			holder.contentText = (TextView) view
					.findViewById(R.id.comment_content_text);
			holder.sourceText = (TextView) view
					.findViewById(R.id.list_source_text);
			holder.actionText = (TextView) view
					.findViewById(R.id.list_action_text);
			holder.divider = (TextView) view.findViewById(R.id.list_divider);
			holder.nameText = (TextView) view.findViewById(R.id.comment_name_text);
			holder.avatar = (CircleImageView) view
					.findViewById(R.id.head_image);
			
			holder.container = (LinearLayout) view.findViewById(R.id.container);
			view.setTag(holder);
		} else {
			holder = (CommentViewHolder) view.getTag();
		}

		holder.contentText.setText(org.qii.weiciyuan.support.b.c.a(bean.getContent(), context));
		holder.sourceText.setText(org.qii.weiciyuan.support.b.c.a(bean.getInsideContent(), context));

		if (info != null) {

			// A remark name takes precedence over the nickname.
			String name = info.getRemarkName();

			if (name == null) {
				name = info.getNickName();
			}

			holder.nameText.setText(name);
		} else {
			holder.nameText.setText("");
		}

		// isReply "0" marks a comment on the user's post; any other value marks a reply to the user.
		if ("0".equals(bean.getIsReply())) {
			holder.actionText.setText("评论了我：");
		} else {
			holder.actionText.setText("回复了我：");
		}

		// The divider is hidden on every row.
		holder.divider.setVisibility(View.GONE);
		try {
			// addTime holds Unix seconds, so multiply by 1000 for milliseconds, e.g. "1400000000"
			// gives 1400000000000. Null or non-numeric text blanks the time instead of failing the
			// row.
			long timeStamp = Long.parseLong(bean.getAddTime()) * 1000;
			Date date = new Date(timeStamp);
			holder.timeText.setText(dateFormat.format(date));
		} catch (Exception ignored) {
			holder.timeText.setText("");
		}
		
	
		if (info != null) {
			
			
			// The size suffix comes from avatarSize; if it is 100, the URL ends in
			// ?imageView/1/w/100/h/100.
			imageLoader.displayImage(info.getAvatarUrl() + "?imageView/1/w/"
					+ avatarSize + "/h/" + avatarSize, holder.avatar,
					displayOptions);
			// sex "1" selects the man background; any other value, null included, selects the
			// woman one.
			holder.avatar.setBackgroundResource("1".equals(info.getSex()) ? R.drawable.list_man_background
					: R.drawable.list_woman_background);
		} else {
			// Resets the recycled avatar with a null URI and clears its background so it keeps
			// nothing from the previous author.
			imageLoader.displayImage(null, holder.avatar, displayOptions);
			holder.avatar.setBackgroundResource(0);
		}

		// New listeners are built on each bind and capture this row's bean and profile, so taps
		// act on the item now shown and not on the one the recycled view first held.
		holder.container.setOnClickListener(new ReplyClickListener(this, info, bean));
		holder.avatar
				.setOnClickListener(new com.zennotor.wolonge.adapter.PersonClickListener(this, bean));
		return view;
	}

}
