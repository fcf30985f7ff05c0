/*
 * Lists the comments on a detail screen, each drawn from a comment bean and its author's info.
 * addComments merges comments into dataMap and rebuilds the sorted key list that maps row
 * positions to comments. mergeUserInfo adds authors keyed by uid. getView renders the avatar, the
 * time and either "name：" or "from回复to：" plus the content, and attaches reply and avatar listeners
 * that read uid, context and userInfoMap from this adapter.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.ExtendedInfoBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import org.qii.weiciyuan.support.b.c;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adapter over comments in dataMap, shown in the order of the sorted key list items. Each
 * comment's author is looked up in userInfoMap by the comment's getFromUid().
 */
public final class CommentAdapter2 extends BaseAdapter{
	/**
	 * Signed-in uid; AvatarClickListener2 compares it with each comment's sender to pick the
	 * profile page.
	 */
	String uid;
	/**
	 * Comments keyed by the values held in items. Putting an existing key again replaces that
	 * comment.
	 */
	private Map dataMap;
	/**
	 * Author info keyed by uid. It is package-visible because CommentReplyClickListener2 looks up
	 * reply targets in it.
	 */
	Map userInfoMap;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private SimpleDateFormat dateFormat;
	private int avatarSize;
	private int[] screenSize;
	private int screenWidth;
	private double lat;
	private double lng;
	Context context;
	
	Set keys = new HashSet();
	/**
	 * Keys of dataMap in display order. Only addComments fills it, so addComments must run before
	 * the list is shown.
	 */
	List items = new ArrayList();
	
	public CommentAdapter2(Context context, Map dataMap, Map userInfoMap) {
		this.context = context;
		this.dataMap = dataMap;
		this.userInfoMap = userInfoMap;
		this.keys = this.userInfoMap.keySet();
		inflater = LayoutInflater.from(this.context);
		imageLoader = ((AfterworkApplication) context.getApplicationContext()).getImageLoader();
		displayOptions = AppUtils.getDisplayOptions();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		uid = context.getSharedPreferences("pre_user_info", 0).getString("uid", null);

		// A missing entry defaults to "0", which parses to 0.0. A stored value that isn't a number
		// throws NumberFormatException.
		lat = Double.parseDouble((context.getSharedPreferences("latlng", Context.MODE_PRIVATE)).getString("lat", "0"));
		lng = Double.parseDouble((context.getSharedPreferences("latlng", Context.MODE_PRIVATE)).getString("lng", "0"));

		screenWidth = (context.getSharedPreferences("widthandheight", Context.MODE_PRIVATE)).getInt("width",
				0);
		// A stored width of 0 means nothing is cached yet. In that case context must be an
		// Activity so the screen can be measured.
		if (screenWidth == 0) {
			// measure the screen once and cache it for later use
			screenSize = AppUtils.getScreenSize((Activity) context);
			context.getSharedPreferences("widthandheight", Context.MODE_PRIVATE)
					.edit().putInt("width", screenSize[0]).putInt("height", screenSize[1])
					.commit();

			screenWidth = screenSize[0];
		}

		// Avatar edge in pixels for 50 dp. It is used for both the width and the height of the
		// cropped thumbnail URL.
		avatarSize = AppUtils.dip2px(context, 50);
	}
	
	/**
	 * Any comment whose key is already present is overwritten. The full key list is rebuilt and
	 * re-sorted each time. This method does not call notifyDataSetChanged, so the caller must.
	 */
	public void addComments(Map more) {
		dataMap.putAll(more);
		items.clear();
		items.addAll(dataMap.keySet());
		AppUtils.sortCommentKeys(items);
	}
	/**
	 * When no map is held yet, the given map itself is adopted, and later merges write into it.
	 */
	public void mergeUserInfo(Map newOne) {
		if (this.userInfoMap == null) {
			this.userInfoMap = newOne;
		} else {
			userInfoMap.putAll(newOne);
		}
	}
	@Override
	public int getCount() {
		// Matches items only after addComments has rebuilt the list from the same map.
		return dataMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Translates a row position into a comment key, then into the comment.
		return dataMap.get(items.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		CommentViewHolder3 holder;
		final ExtendedInfoBean item = (ExtendedInfoBean) getItem(position);
		// The author must already be in userInfoMap, because the avatar, name and sex below all
		// read from bean.
		final PersonalInfoBean bean = (PersonalInfoBean) userInfoMap.get(item.getFromUid());
		// Recycled rows reuse the holder stored in their tag instead of calling findViewById
		// again.
		if (convertView == null) {
			holder = new CommentViewHolder3();
			convertView = inflater.inflate(R.layout.comment_item2, null);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.comment_item2_avatar);
			holder.contentView = (TextView) convertView.findViewById(R.id.comment_item2_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.comment_item2_time);
			holder.nameView = (TextView) convertView.findViewById(R.id.comment_item2_name);
			holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.comment_item2_reply);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.comment_item2_layout);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder3) convertView.getTag();
		}
		
		// request a thumbnail cropped to the avatar size
		imageLoader.displayImage(
				bean.getAvatarUrl() + "?imageView/1/w/" + avatarSize
						+ "/h/" + avatarSize, holder.avatar,
				displayOptions);

		// getAddTime() holds seconds since the epoch, e.g. 1400000000 becomes 1400000000000 ms. A
		// non-numeric value throws NumberFormatException.
		long time = Long.parseLong(item.getAddTime())*1000;
		Date date = new Date(time);
		holder.timeView.setText(dateFormat.format(date));
		// A getToId() of "0" shows the comment alone. Any other value also looks up the user
		// keyed by getToUid().
		if ("0".equals(item.getToId())) {
			String name = bean.getRemarkName();
			// Falls back to the nickname when no remark name is set.
			if (name == null) {
				name = bean.getNickName();
			}
			SpannableString spanderReply = c.a
					(item.getContent(), context);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			holder.nameView.setText(name + "：");
			builder.append(spanderReply);
			holder.contentView.setText(builder);
		} else {
			PersonalInfoBean toUser = (PersonalInfoBean) userInfoMap.get(item
					.getToUid());
			// When that user is missing, both text views are cleared so a recycled row does not
			// keep the text it last showed.
			if (toUser != null) {
				String fromName = bean.getRemarkName();
				if (fromName == null) {
					fromName = bean.getNickName();
				}
				String toName = toUser.getRemarkName();
				if (toName == null) {
					toName = toUser.getNickName();
				}

				SpannableString spanderReply = c.a
						(item.getContent(), context);
				
				holder.nameView.setText(fromName + "回复" + toName + "：");
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append(spanderReply);
				holder.contentView.setText(builder);

			} else {
				holder.nameView.setText("");
				holder.contentView.setText("");
			}
		}
		// New listeners are made on every bind, so each captures this row's bean and item, not
		// those of an earlier row.
		holder.replyLayout.setOnClickListener(new CommentReplyClickListener2(this, bean, item));
		holder.avatar.setOnClickListener(new AvatarClickListener2(this, item, bean));
		// A sex value of "0" selects the frame_show2_gh frame.
		holder.avatar.setBackgroundResource("0".equals(bean.getSex()) ? R.drawable.frame_show2_gh : R.drawable.frame_show_gh);
		return convertView;
	}

}
