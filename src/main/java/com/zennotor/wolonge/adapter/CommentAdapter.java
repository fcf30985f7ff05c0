/*
 * Backs a list of comments in which personInfos maps keys to ExtendedInfoBean comments, userInfos
 * maps uids to PersonalInfoBean users, and sortedUids fixes the display order. The constructor
 * reads the current uid, stored coordinates and a cached screen width from shared preferences.
 * getView then renders each row from a comment and its sender's entry in userInfos. getCount is
 * personInfos.size(), so sortedUids has to hold every key of personInfos; addPersonInfos keeps the
 * two in step by rebuilding the list from all keys. Listeners created per row write the chosen
 * comment back into the hosting activity.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CommentAdapter extends BaseAdapter {

	Context context;
	Map userInfos;
	/**
	 * The constructor replaces this with the key set view of userInfos, so the HashSet it starts
	 * with is discarded.
	 */
	Set uids = new HashSet();
	/**
	 * Keys of personInfos in display order: row n shows the comment stored under
	 * sortedUids.get(n).
	 */
	List sortedUids = new ArrayList();
	/**
	 * Read from the "uid" entry of the pre_user_info preferences, or null when absent;
	 * PersonPageClickListener compares it with a comment's sender.
	 */
	String myUid;

	private int avatarSize;
	private int[] screenSize;
	private int screenWidth;

	private Map personInfos;

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private SimpleDateFormat dateFormat;
	private double latitude;
	private double longitude;

	/**
	 * When no width is cached the screen is measured through a cast to Activity, so the context
	 * must then be an Activity. latitude and longitude default to 0 when unset, and a stored value
	 * that is not a number makes parseDouble throw.
	 */
	public CommentAdapter(Context context, Map personInfos, Map userInfos) {
		this.context = context;
		this.personInfos = personInfos;

		this.userInfos = userInfos;
		uids = userInfos.keySet();

		inflater = LayoutInflater.from(this.context);
		this.imageLoader = ((AfterworkApplication) this.context
				.getApplicationContext()).getImageLoader();
		displayOptions = AppUtils.getDisplayOptions();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		myUid = this.context.getSharedPreferences("pre_user_info",
				Context.MODE_PRIVATE).getString("uid", null);

		latitude = Double.parseDouble(this.context.getSharedPreferences(
				"latlng", Context.MODE_PRIVATE).getString("lat", "0"));
		longitude = Double.parseDouble(this.context.getSharedPreferences(
				"latlng", Context.MODE_PRIVATE).getString("lng", "0"));

		// screen width is cached; measure and store it on first use
		screenWidth = this.context.getSharedPreferences("widthandheight",
				Context.MODE_PRIVATE).getInt("width", 0);
		if (screenWidth == 0) {
			screenSize = AppUtils.getScreenSize(((Activity) this.context));

			this.context.getSharedPreferences("widthandheight",
					Context.MODE_PRIVATE).edit()
					.putInt("width", screenSize[0])
					.putInt("height", screenSize[1]).commit();
			screenWidth = screenSize[0];
		}
		// getView appends this as both w and h of the avatar URL; for example, a value of 100
		// yields "?imageView/1/w/100/h/100".
		avatarSize = AppUtils.dip2px(this.context, 50);
	}

	public Map getPersonInfos() {
		return personInfos;
	}

	/**
	 * Stores one user through AppUtils.putUserInfo and redraws, so rows whose reply line was blank
	 * because that user was missing can fill in.
	 */
	public void putUser(String uid, String info) {
		AppUtils.putUserInfo(userInfos, uid, info);
		notifyDataSetChanged();
	}

	/**
	 * Merges by key, so an existing key is overwritten rather than duplicated. It then rebuilds
	 * sortedUids from every key and sorts it with AppUtils.sortCommentKeys. No
	 * notifyDataSetChanged is called, so the list is not redrawn here.
	 */
	public void addPersonInfos(Map list) {
		personInfos.putAll(list);

		sortedUids.clear();
		sortedUids.addAll(personInfos.keySet());
		AppUtils.sortCommentKeys(sortedUids);
	}

	/**
	 * Adopts the given map when none is held, otherwise copies its entries over any with the same
	 * uid; no redraw is requested.
	 */
	public void mergeUserInfos(Map userInfos) {
		if (this.userInfos == null) {
			this.userInfos = userInfos;
		} else {
			this.userInfos.putAll(userInfos);
		}
	}

	public int getCount() {
		return personInfos.size();
	}

	/**
	 * Two lookups: the position picks a key from sortedUids, and that key picks the comment from
	 * personInfos.
	 */
	public Object getItem(int position) {

		return personInfos.get(sortedUids.get(position));
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row is reused through its CommentViewHolder2 tag; otherwise item_profile is
	 * inflated and its views are cached once.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ExtendedInfoBean comment = ((ExtendedInfoBean) getItem(position));
		// The comment's getFromUid() key must be present in userInfos, because person is
		// dereferenced below without a check.
		PersonalInfoBean person = (PersonalInfoBean) userInfos.get(comment
				.getFromUid());
		CommentViewHolder2 holder = null;
		if (convertView == null) {
			holder = new CommentViewHolder2(this);
			convertView = inflater.inflate(R.layout.item_profile, null);

			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.avatar_image);
			holder.name = (TextView) convertView.findViewById(R.id.name_text);
			holder.time = (TextView) convertView.findViewById(R.id.time_text);

			holder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_content);
			holder.actionLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_action);

			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder2) convertView.getTag();
		}

		imageLoader.displayImage(person.getAvatarUrl() + "?imageView/1/w/" + avatarSize
				+ "/h/" + avatarSize, holder.avatar, displayOptions);

		// getAddTime is in seconds and Date wants milliseconds, so "1400000000" becomes
		// 1400000000000.
		long time = Long.parseLong(comment.getAddTime()) * 1000;
		Date date = new Date(time);

		holder.time.setText(dateFormat.format(date));

		// A toId of "0" gives a row naming only the sender; any other value also names the user
		// found under toUid.
		if ("0".equals(comment.getToId())) {

			// The remark name wins whenever it is non-null, and the nickname is the fallback.
			String name = person.getRemarkName();
			if (name == null) {
				name = person.getNickName();
			}

			SpannableString ss = org.qii.weiciyuan.support.b.c.a(comment.getContent(), context);
			SpannableString specialName = new SpannableString(name + "："
					);
			// Only the first name.length() characters, which hold the sender's name, are coloured;
			// the separator and comment text keep the default colour.
			specialName.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.green)), 0, name.length(),
					SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(specialName);
			builder.append(ss);

			holder.name.setText(builder);

		} else {
			// The replied-to user is looked up by getToUid().
			PersonalInfoBean toPerson = (PersonalInfoBean) userInfos
					.get(comment.getToUid());
			// When that user isn't in userInfos, the name view is cleared for this row.
			if (toPerson != null) {
				String name = person.getRemarkName();
				if (name == null) {
					name = person.getNickName();
				}
				String targetName = toPerson.getRemarkName();
				if (targetName == null) {
					targetName = toPerson.getNickName();
				}
				SpannableString ss = org.qii.weiciyuan.support.b.c.a(comment.getContent(), context);
				// The span below again covers only the sender's name, leaving the target's name
				// and the text between them uncoloured.
				SpannableString specialName = new SpannableString(name + "回复"
						+ targetName + "：");
				specialName.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.green)), 0,
						name.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append(specialName);
				builder.append(ss);

				holder.name.setText(builder);
			} else {
				holder.name.setText("");
			}
		}

		// New listeners are set on every bind, so a recycled row never keeps the previous row's
		// comment or person.
		holder.contentLayout.setOnClickListener(new CommentClickListener(this,
				person, comment));

		holder.avatar.setOnClickListener(new PersonPageClickListener(this,
				comment, person));

		// Green background when the sex value is "0", blue for anything else.
		holder.avatar
				.setBackgroundResource("0".equals(person.getSex()) ? R.drawable.rounded_corner_green
						: R.drawable.rounded_corner_blue);
		return convertView;
	}

}
