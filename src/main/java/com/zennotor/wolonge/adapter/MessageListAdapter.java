/*
 * Binds a list of RecordBean chat records to rows. getItemViewType picks a row type for each
 * record. getView inflates the matching layout only when no recycled view is offered and caches
 * its children in an ItemViewHolder2 tag, then fills the time, text and avatar on every call.
 * Avatar urls and sex flags are read each time a row is bound, so values given to the setters
 * apply to rows drawn afterwards.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.RecordBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Chat list adapter. Rows whose fromUid equals currentUid use the sent layout and the current
 * user's avatar; all others use the received layout.
 */
public final class MessageListAdapter extends BaseAdapter
{
	Context context;
	String currentUid;
	/**
	 * Raw list whose elements must all be RecordBean instances, since getItemViewType and getView
	 * cast to that type.
	 */
	private List items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private SimpleDateFormat timeFormat;
	private DisplayImageOptions displayOptions;
	/**
	 * Avatar of the other party, read from "user_avatar" in pre_user_info, or null when absent.
	 */
	private String defaultAvatarUrl;
	private String userSex;
	private String myAvatarUrl;
	private String mySex;
	private int avatarSize;

	public MessageListAdapter(Context context, List items, String currentUid)
	{
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		this.currentUid = currentUid;
		// The pattern gives 24-hour time, then month and day, with a trailing space.
		timeFormat = new SimpleDateFormat("HH:mm MM-dd ");
		imageLoader = ((AfterworkApplication)this.context.getApplicationContext()).getImageLoader();
		displayOptions = AppUtils.getDisplayOptions();
		SharedPreferences sharedPreferences = this.context.getSharedPreferences("pre_user_info", 0);
		defaultAvatarUrl = sharedPreferences.getString("user_avatar", null);
		userSex = sharedPreferences.getString("user_sex", "1");
		// Avatar edge in pixels for 60 dp, appended to image urls as the requested width and
		// height.
		avatarSize = AppUtils.dip2px(this.context, 60.0F);
	}
	
	public final void setMyAvatarUrl(String myAvatarUrl) {
		this.myAvatarUrl = myAvatarUrl;
	}

	/**
	 * Replaces the list without notifying the list view, so callers must call notifyDataSetChanged
	 * for the change to show.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	public final void setMySex(String mySex) {
		this.mySex = mySex;
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final int getItemViewType(int position)
	{
		// Type 1 marks records sent by currentUid and type 0 all others. Both values must stay
		// below getViewTypeCount for ListView recycling.
		int type = 0;
		RecordBean record = (RecordBean)items.get(position);
		if(currentUid.equals(record.getFromUid())) {
			type = 1;
		}
		
		return type;
	}

	@Override
	public final int getViewTypeCount()
	{
		// With two types, ListView offers getView only recycled rows inflated with the same layout
		// as the one needed.
		return 2;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup)
	{
		RecordBean item = (RecordBean)getItem(position);

		ItemViewHolder2 itemHolder = null;
		// A recycled view already carries its holder as its tag and has the right layout, because
		// its type matched.
		if (view == null)
		{
			itemHolder = new ItemViewHolder2(this);
			switch (getItemViewType(position))
			{
			case 0:
				view = inflater.inflate(R.layout.item_msg_received2, null);
				break;
			case 1:
				view = inflater.inflate(R.layout.item_msg_send2, null);
				break;
			}
			itemHolder.timeText = (TextView)view.findViewById(R.id.textview_time);
			itemHolder.contentText = (TextView)view.findViewById(R.id.eContentTV);
			itemHolder.avatarImage = (CircleImageView)view.findViewById(R.id.iconIV);
			itemHolder.timeLayout = view.findViewById(R.id.m_message_layout);
			view.setTag(itemHolder);
		}
		else
			itemHolder = (ItemViewHolder2)view.getTag();
		
		// Record timestamps are in seconds, and the long multiply gives the milliseconds Date
		// expects. For example, 1500000000 becomes 1500000000000.
		long timestamp = item.getTimestamp() * 1000L;
		Date curDate = new Date(timestamp);
		String timeStr = timeFormat.format(curDate);
		// Both branches set the visibility of both views, because a recycled row may still show
		// the previous record's state.
		if(item.isRead()){
			itemHolder.timeLayout.setVisibility(View.VISIBLE);
			itemHolder.timeText.setVisibility(View.VISIBLE);
			itemHolder.timeText.setText(timeStr);
		}else{
			itemHolder.timeText.setVisibility(View.GONE);
			itemHolder.timeLayout.setVisibility(View.GONE);
		}
		
		itemHolder.contentText.setText(org.qii.weiciyuan.support.b.c.a(item.getContent(), context));
		
		// getFromUid() must be non-null, because equals is called on it.
		if(item.getFromUid().equals(currentUid)) {
			// With avatarSize 120 the url gets ?imageView/1/w/120/h/120 appended.
			imageLoader.displayImage(myAvatarUrl + "?imageView/1/w/" + avatarSize + "/h/" + avatarSize, itemHolder.avatarImage, displayOptions);
			// A sex flag of "1" selects the man background. Any other value, including null,
			// selects the woman background.
			itemHolder.avatarImage.setBackgroundResource("1".equals(mySex) ? R.drawable.icon_man_back : R.drawable.icon_woman_back);
		} else {
			imageLoader.displayImage(defaultAvatarUrl + "?imageView/1/w/" + avatarSize + "/h/" + avatarSize, itemHolder.avatarImage, displayOptions);
			itemHolder.avatarImage.setBackgroundResource("1".equals(userSex) ? R.drawable.icon_man_back : R.drawable.icon_woman_back);
		}
		
		// A new listener is set on each bind, so a recycled avatar acts on the record it now
		// shows, not on an earlier one.
		itemHolder.avatarImage.setOnClickListener(new OtherPersonPageClickListener(this, item));
		
		return view;
	}
}
