/*
 * List adapter that pairs ContactDetailBean rows with PersonalInfoBean profiles. The profiles sit
 * in a map keyed by the contact's other party. appendData merges a result of a list plus a map
 * into the adapter, clearData empties both, and updateField edits the map and redraws. getView
 * resolves each row's profile with the same phone-or-email rule that OtherPersonClickListener
 * uses, then shows the name, avatar, location text, date and time, and attaches that listener to
 * the avatar.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.ContactDetailBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.qii.weiciyuan.support.b.c;

/**
 * 个人资料类
 * 
 */
public final class PersonalInfoAdapter3 extends BaseAdapter {
	/**
	 * The context is package-visible so that OtherPersonClickListener can start activities from
	 * it.
	 */
	Context context = null;
	private List items = null;
	private Map extras = null;
	private LayoutInflater inflater = null;
	private SimpleDateFormat dateFormat = null, timeFormat = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions = null;
	/**
	 * Read once, in the constructor. Both getView and OtherPersonClickListener call equals on it,
	 * so a stored uid must exist before any row is bound.
	 */
	String currentUid = null;
	/**
	 * Holds 50dp converted to pixels. It sets the width and height requested in the avatar URL.
	 */
	private int avatarSize;

	public PersonalInfoAdapter3(Context context, List items,
			ImageLoader imageLoader) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		timeFormat = new SimpleDateFormat("HH:mm");
		this.imageLoader = imageLoader;

		// The same drawable covers the loading, empty-URI and failed states. RGB_565 uses 2 bytes
		// per pixel instead of 4, and ImageScaleType.NONE keeps the image at its decoded size.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.wutupian)
				.showImageForEmptyUri(R.drawable.wutupian)
				.showImageOnFail(R.drawable.wutupian).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		SharedPreferences userPrefs = this.context.getSharedPreferences(
				"pre_user_info", Context.MODE_PRIVATE);

		currentUid = userPrefs.getString("uid", null);

		avatarSize = AppUtils.dip2px(this.context, 50.0F);

	}

	public String getCurrentUid() {
		return currentUid;
	}

	/**
	 * result must be an Object[] with a List at index 0 and a Map at index 1. The first call
	 * adopts those very objects, and later calls merge into them. getCount and getView need both
	 * to be set by the constructor or by this method.
	 */
	public void appendData(Object result) {
		Object[] data = (Object[]) result;

		if (items == null) {
			items = (List) data[0];
		} else {
			items.addAll((List) data[0]);
		}

		if (extras == null) {
			extras = (Map) data[1];
		} else {
			extras.putAll((Map) data[1]);
		}
	}

	public void updateField(String key, String content) {
		AppUtils.putUserInfo(extras, key, content);
		notifyDataSetChanged();
	}

	public Map getUserMap() {
		return extras;
	}

	/**
	 * The list and map objects are kept, so a later appendData merges into the emptied ones. No
	 * redraw is triggered here.
	 */
	public void clearData() {
		if (items != null) {
			items.clear();
		}

		if (extras != null) {
			extras.clear();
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
		ContactDetailBean contact = (ContactDetailBean) getItem(position);

		// The profile key is the contact's email when the current uid is its phone, and its phone
		// otherwise. For example, uid "13800", phone "13800" and email "m@x" look up "m@x".
		PersonalInfoBean bean = (PersonalInfoBean) extras
				.get(currentUid.equals(contact.getPhone()) ? contact.getEmail()
						: contact.getPhone());

		PersonalInfoViewHolder2 holder = null;
		if (convertView == null) {
			holder = new PersonalInfoViewHolder2(this);

			convertView = inflater.inflate(R.layout.personal_info_list_item,
					null);

			holder.dateView = (TextView) convertView
					.findViewById(R.id.personal_info_list_item_text_datetime);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.personal_info_list_item_content);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.personal_info_list_item_time_detail);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.personal_info_list_item_name);
			holder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.personal_info_list_item_left_img);
            holder.layout = (LinearLayout)convertView
					.findViewById(R.id.main_personal_message_item_pic_from_others);

			convertView.setTag(holder);
		} else {
			holder = (PersonalInfoViewHolder2) convertView.getTag();
		}
		holder.contentView.setText(c.a(contact
                        .getContact().getCity(),
                        context));

		// With no matching bean, name and avatar are cleared.
		if (bean != null) {
            String name = bean.getRemarkName();
            if(name == null)
                name = bean.getNickName();
			holder.nameView.setText(name);
			// The resize query is built from avatarSize. For example, 150 px gives a URL ending
			// "?imageView/1/w/150/h/150".
			imageLoader.displayImage(
					bean.getAvatarUrl() + "?imageView/1/w/" + avatarSize + "/h/"
							+ avatarSize, holder.avatarView, displayOptions);

			// A sex value of "0" selects the female background; any other value, including null,
			// selects male.
			holder.avatarView
					.setBackgroundResource("0".equals(bean.getSex()) ? R.drawable.female
							: R.drawable.male);
		} else {
			holder.nameView.setText("");
			// A null URI makes the loader show the empty-URI drawable on this recycled avatar
			// instead of an earlier row's image.
			imageLoader.displayImage(null, holder.avatarView, displayOptions);
			// A resource id of 0 removes the gender background.
			holder.avatarView.setBackgroundResource(0);
		}

		// The value is multiplied by 1000 because Date takes milliseconds, so 1000000000 becomes
		// 1000000000000. A non-numeric zip code throws NumberFormatException.
		long create_at = Long.parseLong(contact.getZipCode()); // date
																// 是秒存
		Date date = new Date(create_at * 1000);
		holder.dateView.setText(dateFormat.format(date));
		holder.timeView.setText(timeFormat.format(date));
		// A new listener is attached on every bind because the avatar view is reused by other
		// rows. When bean is null, the listener ignores clicks.
		holder.avatarView.setOnClickListener(new OtherPersonClickListener(this,bean,contact));

		return convertView;
	}

}
