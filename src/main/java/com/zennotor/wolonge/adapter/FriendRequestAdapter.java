/*
 * Shows friend requests held in follows, each drawn with the user info that addUserInfo stores
 * under the item's getUid(). getItemViewType maps each item's notify type to one of six layouts,
 * and getView binds text and a click action for that type. New pages arrive through mergeFollows,
 * which uses uidSet to replace known ids in place and append new ones. An accept tap posts through
 * AcceptFriendClickListener, whose task calls back onObject. onObject marks the row passFollow,
 * broadcasts an update and redraws. mergeFollows and addUserInfo never call notifyDataSetChanged,
 * so their callers must.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.NewFriendsActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhotoItem;
import com.zennotor.wolonge.listener.ResultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adapter over friend requests. Each item's getNotifyType() holds its state, which picks both the
 * view type and the click action. It also receives the accept request's result.
 */
public final class FriendRequestAdapter extends BaseAdapter implements
		ResultCallback {
	/**
	 * The list passed in is kept and changed in place; mergeFollows adds, replaces and sorts its
	 * entries.
	 */
	List follows;
	private Map userInfoMap;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	public Context context;

	/**
	 * Holds getId() of every item in follows. mergeFollows uses it to tell new items from
	 * known ones.
	 */
	HashSet uidSet = new HashSet();
	private int avatarSize;

	/**
	 * uidSet is seeded from the starting list so that later merges replace these items instead of
	 * adding duplicates.
	 */
	public FriendRequestAdapter(Context context, List follows) {
		this.context = context;
		this.follows = follows;
		for (Iterator i = this.follows.iterator(); i.hasNext();) {
			PhotoItem item = (PhotoItem) i.next();
			uidSet.add(item.getId());
		}
		inflater = LayoutInflater.from(this.context);
		// User info keyed by each item's getUid().
		userInfoMap = new HashMap();
		imageLoader = ((AfterworkApplication) context.getApplicationContext())
				.getImageLoader();
		displayOptions = AppUtils.getDisplayOptions();
		avatarSize = AppUtils.dip2px(context, 50F);
	}

	public List getFollows() {
		return follows;
	}

	@Override
	public void onObject(int type, Object result) {
		Object object[] = (Object[]) result;
		AppUtils.dismissProgressDialog(((FragmentActivity) context), "pass_follow");
		if (object == null || object.length < 2)
			return;
		if ("success".equals(object[0])) {
			// The duration 1 is Toast.LENGTH_LONG.
			Toast.makeText(context, "已通过", 1).show();
			// the task hands back the position of the accepted request
			Integer index = (Integer) object[1];
			((PhotoItem) follows.get(index.intValue()))
					.setNotifyType("passFollow");
			// The status change is broadcast so that other screens listening for friend updates
			// can refresh. notifyDataSetChanged then redraws the row as view type 4 or 5.
			context.sendBroadcast(new Intent("com.zennotor.update.friends"));
			notifyDataSetChanged();

		} else {
			Toast.makeText(context, "未通过", 1).show();
		}
	}

	/**
	 * Updates only the first item whose getId() matches uid. Its user info must already be
	 * loaded, and context must be a NewFriendsActivity.
	 */
	public void updateRemark(String uid, String remark) {
		// uid is compared with the request id, getId(), not with the user's getUid().
		for (int i = 0; i < follows.size(); i++) {
			PhotoItem item = (PhotoItem) follows.get(i);
			if (uid.equals(item.getId())) {
				PersonalInfoBean bean = (PersonalInfoBean) userInfoMap
						.get(item.getUid());
				bean.setRemarkName(remark);
				((NewFriendsActivity) context)
						.saveFriend((PersonalInfoBean) userInfoMap.get(item
								.getUid()));
				notifyDataSetChanged();
				break;
			}
		}

	}

	/**
	 * Null entries are skipped. An id not yet in uidSet is appended and recorded. A known id
	 * replaces the existing item at its index. For example, with follows ids [a, b] and new items
	 * [b2 with id b, c], the list becomes [a, b2, c] before sorting.
	 */
	public void mergeFollows(List newItems) {
		if (newItems != null) {
			for (int i = 0; i < newItems.size(); i++) {
				PhotoItem item = (PhotoItem) newItems.get(i);
				if (item == null)
					continue;
				if (!uidSet.contains(item.getId())) {
					follows.add(item);
					uidSet.add(item.getId());
					continue;
				}
				for (int j = 0; j < follows.size(); j++)
					if (item.getId().equals(
							((PhotoItem) follows.get(j)).getId())) {
						follows.set(j, item);
						break;
					}

			}
			AppUtils.sortFollows(follows);
		}
	}

	/**
	 * Entries for uids that are already present are replaced. A null map is ignored.
	 */
	public void addUserInfo(Map infos) {
		if (infos != null) {
			userInfoMap.putAll(infos);
		}
	}

	public int getCount() {
		return follows.size();
	}

	public Object getItem(int position) {
		return follows.get(position);
	}

	public long getItemId(int position) {
		return (long) position;
	}

	/**
	 * Six types, 0 to 5, the values getItemViewType can return. Each one inflates its own layout.
	 */
	public int getViewTypeCount() {
		return 6;
	}

	/**
	 * Mapping: newFollow is 0, newFollowFromNewFriends is 1, newFriends is 2, deleteFollow is 3,
	 * and passFollow is 4 or 5. Any other type falls back to 0.
	 */
	public int getItemViewType(int position) {
		PhotoItem item = (PhotoItem) getItem(position);
		int viewType = 0;
		if ("newFollowFromNewFriends".equals(item.getNotifyType()))
			viewType = 1;
		else if ("newFollow".equals(item.getNotifyType()))
			viewType = 0;
		else if ("passFollow".equals(item.getNotifyType())) {
			PersonalInfoBean bean = (PersonalInfoBean) userInfoMap.get(item
					.getUid());
			// passFollow uses layout 5 only when user info with a remark name is loaded. For
			// example, info with remark "Li" gives 5, and no info gives 4.
			viewType = (bean == null || bean.getRemarkName() == null) ? 4 : 5;
		} else if ("deleteFollow".equals(item.getNotifyType()))
			viewType = 3;
		else if ("newFriends".equals(item.getNotifyType()))
			viewType = 2;

		return viewType;
	}

	public View getView(int position, View convertView,
			final ViewGroup parent) {
		final PhotoItem item = (PhotoItem) getItem(position);
		FriendViewHolder holder;
		PersonalInfoBean bean = (PersonalInfoBean) userInfoMap.get(item
				.getUid());
		if (convertView == null) {
			holder = new FriendViewHolder();

			// The list only hands back views of the same view type, so the remarkView lookups for
			// types 4 and 5 stay valid when those rows are recycled.
			switch (getItemViewType(position)) {
			case 0:
				convertView = inflater.inflate(R.layout.list_child_friend, null);
				break;
			case 2:
				convertView = inflater.inflate(R.layout.list_child_friend, null);
				break;
			case 3:
				convertView = inflater.inflate(R.layout.list_child_friend, null);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.list_child_friend2,
						null);
				break;
			case 4:
				convertView = inflater.inflate(R.layout.list_child_friend3,
						null);
				holder.remarkView = (TextView) convertView
						.findViewById(R.id.friends_new_child_remark);
				break;
			case 5:
				convertView = inflater.inflate(R.layout.list_child_friend4,
						null);
				holder.remarkView = (TextView) convertView
						.findViewById(R.id.friends_new_child_remark1);
				break;

			}
			
			// These view ids are looked up in every layout. A layout that lacks one leaves that
			// holder field null.
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.friends_new_child_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.friends_new_child_name);
			holder.descView = (TextView) convertView.findViewById(R.id.course_list_item_major);
			holder.reasonView = (TextView) convertView.findViewById(R.id.comment_item2_name);
			holder.actionButton = (TextView) convertView.findViewById(R.id.friends_new_child_yes);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}

		// Before user info arrives, name, avatar and description are cleared.
		if (bean != null){
			holder.nameView.setText(bean.getNickName());
			imageLoader.displayImage(
					bean.getAvatarUrl() + "?imageView/1/w/" + avatarSize
							+ "/h/" + avatarSize, holder.avatar,
					displayOptions);
			holder.avatar.setBackgroundResource("0".equals(bean.getSex()) ? R.drawable.frame_show2_gh : R.drawable.frame_show_gh);
			holder.descView.setText(bean.getCompany());
		} else {
			holder.nameView.setText("");
			// A null URL makes the loader clear the recycled avatar, and a background of 0 removes
			// the frame.
			imageLoader.displayImage(null, holder.avatar, displayOptions);
			holder.avatar.setBackgroundResource(0);
			holder.descView.setText("");
		}

		// A request that has been accepted shows a reason line built from its source: a
		// contact-book name, the request message, or nothing.
		if ("passFollow".equals(item.getNotifyType())) {
			if (bean != null && bean.getRemarkName() != null) {

				// With a remark set there is nothing to act on, so the row gets no listeners.
				holder.actionButton.setOnClickListener(null);
				holder.remarkView.setText(bean.getRemarkName());
				// Contact-book items show getNewFriendName(). An empty or null getFollowTip() clears
				// the reason; otherwise it is shown as the request message.
				if ("mobile_contact".equals(item.getSource()))
					holder.reasonView.setText((new StringBuilder())
							.append("手机通讯录好友：").append(item.getNewFriendName())
							.toString());
				else if (item.getFollowTip() == null
						|| "".equals(item.getFollowTip()))
					holder.reasonView.setText("");
				else
					holder.reasonView.setText((new StringBuilder()).append("好友申请：")
							.append(item.getFollowTip()).toString());
			} else {
				if ("mobile_contact".equals(item.getSource()))
					holder.reasonView.setText((new StringBuilder())
							.append("手机通讯录好友：").append(item.getNewFriendName())
							.toString());
				else if (item.getFollowTip() == null
						|| "".equals(item.getFollowTip()))
					holder.reasonView.setText("");
				else
					holder.reasonView.setText((new StringBuilder()).append("好友申请：")
							.append(item.getFollowTip()).toString());
				holder.actionButton.setOnClickListener(null);
				// Without a remark, tapping the remark view opens the name change screen for this
				// request.
				holder.remarkView
						.setOnClickListener(new ChangeNameClickListener2(this, bean, item));
			}
		} else if ("newFollow".equals(item.getNotifyType())) {
			holder.actionButton.setText("通过");
			holder.reasonView.setText((new StringBuilder()).append("好友申请：")
					.append(item.getFollowTip()).toString());
			// The adapter and position go to the listener, so the accept result can update this
			// exact row through onObject.
			holder.actionButton.setOnClickListener(new AcceptFriendClickListener(this,
					position));
		} else if ("newFollowFromNewFriends".equals(item.getNotifyType())) {
			holder.reasonView.setText((new StringBuilder()).append("手机通讯录好友：")
					.append(item.getNewFriendName()).toString());
			holder.actionButton.setOnClickListener(null);
		} else if ("newFriends".equals(item.getNotifyType())) {
			holder.actionButton.setText("添加");
			holder.reasonView.setText((new StringBuilder()).append("手机通讯录好友：")
					.append(item.getNewFriendName()).toString());
			// bean may be null here; the listener ignores taps until user info arrives.
			holder.actionButton.setOnClickListener(new FriendCheckClickListener(this,
					bean, item));
		} else if ("deleteFollow".equals(item.getNotifyType())) {
			// A deleted request shows a greyed, inert action button.
			holder.actionButton.setBackgroundColor(context.getResources().getColor(R.color.gray_normal));
			holder.actionButton.setText("已删除");
			holder.actionButton.setTextColor(context.getResources().getColor(R.color.bar_grey));
			holder.actionButton.setOnClickListener(null);
			 holder.reasonView.setText(item.getFollowTip());
			 if ("mobile_contact".equals(item.getSource()))
	                holder.reasonView.setText((new StringBuilder()).append("手机通讯录好友：").append(item.getNewFriendName()).toString());
	            else
	            if(item.getFollowTip() == null || "".equals(item.getFollowTip()))
	                holder.reasonView.setText("");
	            else
	                holder.reasonView.setText((new StringBuilder()).append("好友申请：").append(item.getFollowTip()).toString());
		}

		return convertView;
	}
}
