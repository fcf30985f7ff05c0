/*
 * Feeds a detail list in which position 0 is a header for a post and its owner and every later
 * position is a comment row. The type string picks the header layout and content, and header text
 * comes from message, which is messages[0] for "app" types. Comment rows resolve their author and
 * reply target through userInfoMap by uid. Header taps go to listener classes that read this
 * adapter's context, owner and uid. As a ResultCallback, onObject sets the owner's remark flag,
 * which hides or shows the header check box.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.bean.ExtendedInfoBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FeedDetailAdapter extends BaseAdapter implements ResultCallback{

	/**
	 * Package-visible so the listener classes can start activities from it. CheckClickListener
	 * casts it to Activity.
	 */
	Context context;
	private List items;
	private LayoutInflater inflater;
	private SimpleDateFormat dateFormat;
	/**
	 * Raw map from uid to PersonalInfoBean. getView casts each value it reads.
	 */
	private Map userInfoMap;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private int avatarSize;
	/**
	 * Full screen width in pixels. Each grid thumbnail is a square of a fifth of it, e.g. 1080
	 * gives 216.
	 */
	private int thumbSize;
	private String summary;
	/**
	 * Post owner shown in the header. Its remark field also serves as the flag that onObject sets
	 * and getView reads.
	 */
	PersonalInfoBean owner;
	private String caption;
	private String title;
	private MsgDataBean message;
	private String contentType;
	String uid ;
	

	/**
	 * If type contains "app", messages[0] must be a MsgDataBean, so the list cannot be empty.
	 * Otherwise an empty MsgDataBean is used. If type contains "B", the second header layout is
	 * used.
	 */
	public FeedDetailAdapter(Context context, List messages, PersonalInfoBean owner,
			String type) {
	
		this.context = context;
		this.items = messages;
		this.userInfoMap = new HashMap<String, PersonalInfoBean>();
		inflater = LayoutInflater.from(context);
		imageLoader = ((AfterworkApplication) context.getApplicationContext())
				.getImageLoader();
		displayOptions = AppUtils.getDisplayOptions();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		avatarSize = AppUtils.dip2px(context, 50.0F);
		thumbSize = context.getResources().getDisplayMetrics().widthPixels;
		this.contentType=type;
		// Current user's uid from preferences, null if absent. It is compared with the owner's uid
		// when the header avatar is tapped.
		this.uid=context.getSharedPreferences(
				"pre_user_info", Context.MODE_PRIVATE).getString("uid", null);
		

		// contentType must be non-null, since contains is called on it here and in
		// getItemViewType.
		if(this.contentType.contains("app")){
			this.message =(MsgDataBean) items.get(0);
		}else{
			this.message = new MsgDataBean();
		}
		
		// Both header labels are fixed text, used only by the appImg, appTxt and B-type branches
		// of getView.
		this.caption = "申请发帖";

		this.title = "申请发帖";
		
		this.owner = owner;
	}
	
	/**
	 * Adds one square thumbnail per name, each loaded from a fixed upload path plus the name. Each
	 * thumbnail's view id is its index, so "a.jpg,b.jpg" gives ids 0 and 1.
	 */
	private void addImageThumbnails(String [] images,FlowLayout layout) {
		ImageView thumbnailImageView;
		for (int i = 0; i < images.length; i++) {

			String imageURl = images[i];

			thumbnailImageView = (ImageView) LayoutInflater.from(context)
					.inflate(R.layout.item_grid_image, null);
			thumbnailImageView.setLayoutParams(new ViewGroup.LayoutParams(thumbSize / 5,
					thumbSize / 5));

			imageLoader.displayImage("http://static.feeds.example/uploadfiles/feedsubmitimg/" + imageURl,
					thumbnailImageView, displayOptions);

			thumbnailImageView.setId(i);

			layout.addView(thumbnailImageView);

			thumbnailImageView.setOnClickListener(new NoOpImageClickListener(this));
		}

	}

	public Context getContext() {
		return context;
	}


	/**
	 * type is not read. Non-null data must be a Boolean: true sets the remark to "1", which hides
	 * the check box on the next bind, and false sets "0". Null also sets "0" but does not refresh,
	 * so the change shows at the next redraw.
	 */
	@Override
	public void onObject(int type, Object data) {
		if (data==null){
			owner.setRemark("0");
		}else{
			if((Boolean) data)
			{
				owner.setRemark("1");
			}else{
				owner.setRemark("0");
			}
			notifyDataSetChanged();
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

	/**
	 * Position 0 maps to 0 (list_head), or to 1 (list_head_b) when the type contains "B", e.g.
	 * "appBImg". Every other position maps to 2, the comment layout, and getViewTypeCount must
	 * stay 3 to match.
	 */
	@Override
	public int getItemViewType(int position) {
		int type;
		if (position == 0) {
			if (contentType.contains("B")) {
				type = 1;
			} else {
				type = 0;
			}

		} else {
			type = 2;
		}
		return type;

	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FeedDetailViewHolder viewHolder = null;
		ExtendedInfoBean commentInfo = null;
		PersonalInfoBean commentOwner = null;
		// Only positions after 0 are cast to ExtendedInfoBean, because item 0 may be the
		// MsgDataBean.
		if (position != 0) {

			commentInfo = (ExtendedInfoBean) getItem(position);
			// The comment author is looked up by the fromUid field and used below without a null
			// check. userInfoMap must hold it before the row binds.
			commentOwner = (PersonalInfoBean) userInfoMap.get(commentInfo
					.getFromUid());
		}
        
		// Views are recycled per view type, so a reused view already has this position's layout
		// and its holder carries the fields this branch uses.
		if (view == null) {
			viewHolder = new FeedDetailViewHolder(this);
			switch (getItemViewType(position)) {

			// Case 0 sets headerName, typeIcon and contentImage but not imageGrid, and case 1 sets
			// the reverse. "appImg" has no "B", so it lands here and finds the contentImage and
			// headerName it needs.
			case 0:
				view = inflater.inflate(R.layout.list_head, null);
				viewHolder.headerName = (TextView) view
						.findViewById(R.id.list_name);
				viewHolder.headerAvatar = (CircleImageView) view
						.findViewById(R.id.head_image);
				viewHolder.headerNameText = (TextView) view
						.findViewById(R.id.list_name_text);
			
				viewHolder.headerTime = (TextView) view
						.findViewById(R.id.list_time_text);
				viewHolder.headerCaption = (TextView) view
						.findViewById(R.id.list_caption);
				viewHolder.typeIcon = (ImageView) view
						.findViewById(R.id.type_icon);
				viewHolder.contentImage=(ImageView) view
						.findViewById(R.id.content_image);
				viewHolder.headerSummary = (TextView) view
						.findViewById(R.id.list_summary);
				viewHolder.headerIcon = (ImageView) view
						.findViewById(R.id.list_icon);
				viewHolder.headerContent = (TextView) view
						.findViewById(R.id.list_content_text);
				viewHolder.headerLikeText = (TextView) view
						.findViewById(R.id.like_text);
				viewHolder.headerClickArea=(LinearLayout) view
						.findViewById(R.id.click_area);
				viewHolder.commentBar=(LinearLayout) view
						.findViewById(R.id.comment_bar);
				viewHolder.checkBox=(CheckBox) view.findViewById(R.id.favorite_box);
				
				
				
				break;
			case 1:
				view = inflater.inflate(R.layout.list_head_b, null);
				viewHolder.headerAvatar = (CircleImageView) view
						.findViewById(R.id.head_image);
				viewHolder.headerNameText = (TextView) view
						.findViewById(R.id.list_name_text);
			
				viewHolder.headerTime = (TextView) view
						.findViewById(R.id.list_time_text);
				viewHolder.headerCaption = (TextView) view
						.findViewById(R.id.list_caption);
				viewHolder.headerSummary = (TextView) view
						.findViewById(R.id.list_summary);
				viewHolder.headerIcon = (ImageView) view
						.findViewById(R.id.list_icon);
				viewHolder.headerContent = (TextView) view
						.findViewById(R.id.list_content_text);
				viewHolder.headerLikeText = (TextView) view
						.findViewById(R.id.like_text);
				viewHolder.headerClickArea=(LinearLayout) view
						.findViewById(R.id.click_area);
				viewHolder.checkBox=(CheckBox) view.findViewById(R.id.favorite_box);
				viewHolder.commentBar=(LinearLayout) view
						.findViewById(R.id.comment_bar);
				viewHolder.imageGrid=  (FlowLayout) view
						.findViewById(R.id.grid);
				break;
			case 2:
				// In this layout list_time_text holds the reply text and comment_time holds the
				// time.
				view = inflater.inflate(R.layout.list_comment_item, null);
				viewHolder.replyAvatar = (CircleImageView) view
						.findViewById(R.id.head_image);
				viewHolder.replyContent = (TextView) view
						.findViewById(R.id.list_time_text);
				viewHolder.replyTime = (TextView) view
						.findViewById(R.id.comment_time);

				viewHolder.replyRow = (LinearLayout) view.findViewById(R.id.container);
				viewHolder.rowBackground = (RelativeLayout) view
						.findViewById(R.id.row_background);

				break;

			}
			view.setTag(viewHolder);
		} else {
			viewHolder = (FeedDetailViewHolder) view.getTag();
		}

		if (position == 0) {

			// The comment bar shows only when at least one comment follows the header, so a size
			// of 1 hides it.
			if (items.size() > 1) {
				viewHolder.commentBar.setVisibility(View.VISIBLE);
			} else {
				viewHolder.commentBar.setVisibility(View.GONE);
			}
			
			imageLoader.displayImage(owner.getAvatarUrl() + "?imageView/1/w/"
					+ avatarSize + "/h/" + avatarSize, viewHolder.headerAvatar,
					displayOptions);
			viewHolder.headerCaption.setText(owner.getCompany());
			viewHolder.headerSummary.setText(message
					.getContent());

			// A remark name takes precedence over the nickname.
			String name = owner.getRemarkName();

			if (name == null) {
				name =owner.getNickName();
			}
			
			viewHolder.headerNameText.setText(name);
			
			viewHolder.headerLikeText.setText(summary);

			viewHolder.headerAvatar
					.setBackgroundResource("1".equals(owner.getSex()) ? R.drawable.list_man_background
							: R.drawable.list_woman_background);

			viewHolder.headerAvatar.setOnClickListener(new HeaderAvatarClickListener(this));
			viewHolder.headerClickArea.setOnClickListener(new NoOpClickListener(this));

			// The four type names choose the header body: appImg shows one image from
			// message.getImages(), appTxt hides it, appBTxt shows only the title, and appBImg lays
			// out a comma-separated list as thumbnails. Any other type leaves these views as last
			// bound.
			if ("appImg".equals(contentType)) {
				String url ="http://static.feeds.example/uploadfiles/feedsubmitimg/"+message.getImages();
				imageLoader.displayImage(url, viewHolder.contentImage,
						displayOptions);
				viewHolder.contentImage.setVisibility(View.VISIBLE);
				viewHolder.headerName.setTypeface(Typeface.createFromAsset(
						context.getAssets(), "fonts/CAI978.ttf"));
				viewHolder.headerName.setText(title);
				viewHolder.headerContent.setText(caption);
			} else if ("appTxt".equals(contentType)) {

				
				
				viewHolder.contentImage.setVisibility(View.GONE);
				viewHolder.headerName.setTypeface(Typeface.createFromAsset(
						context.getAssets(), "fonts/CAI978.ttf"));
				viewHolder.headerName.setText(title);
				viewHolder.headerContent.setText(caption);
			} else if ("appBTxt".equals(contentType)) {
				viewHolder.headerContent.setText(title);
			} else if ("appBImg".equals(contentType)) {
				viewHolder.headerContent.setText(title);

				String images = message.getImages();

				// images must be non-null; "a.jpg,b.jpg" yields two thumbnails.
				String[] urls = images.split(",");

				viewHolder.imageGrid.setVisibility(View.VISIBLE);

				// Clearing first keeps a recycled grid from piling up thumbnails from earlier
				// binds.
				viewHolder.imageGrid.removeAllViews();

				addImageThumbnails(urls,viewHolder.imageGrid);

			}
			viewHolder.checkBox.setOnClickListener(new CheckClickListener(this));
			
			// A remark of "1" hides the check box; any other value, null included, shows it.
			if("1".equals(owner.getRemark())){
				viewHolder.checkBox.setVisibility(View.GONE);
			}else{
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			}
			
			
		} else {
			// Background Image

			if (position == items.size() - 1) {
				// The last comment gets the bottom card shape, e.g. position 3 when there are 4
				// items. Earlier comments get the middle shape.
				viewHolder.rowBackground
						.setBackgroundResource(R.drawable.card_bottom);
			} else {
				viewHolder.rowBackground
						.setBackgroundResource(R.drawable.card_middle);
			}

			// Head Image
			imageLoader.displayImage(commentOwner.getAvatarUrl() + "?imageView/1/w/"
					+ avatarSize + "/h/" + avatarSize,
					viewHolder.replyAvatar, displayOptions);

			

			// addTime must be numeric Unix seconds here, so multiply by 1000 for milliseconds.
			long timeStamp = Long.parseLong(commentInfo.getAddTime()) * 1000;
			Date date = new Date(timeStamp);
			viewHolder.replyTime.setText(dateFormat.format(date));

			// A remark name takes precedence over the nickname.
			String name = commentOwner.getRemarkName();

			if (name == null) {
				name = commentOwner.getNickName();
			}

			
			// toId "0" is a top-level comment, "name：text". Otherwise the target is looked up
			// by the toUid field, giving "name回复target：text".
			if ("0".equals(commentInfo.getToId())) {

				String content = name + "：" + commentInfo.getContent();
				viewHolder.replyContent.setText(content);
			} else {

				PersonalInfoBean replyInfo = (PersonalInfoBean) userInfoMap
						.get(commentInfo.getToUid());

				String replyName = replyInfo.getRemarkName();

				if (replyName == null) {
					replyName = replyInfo.getNickName();
				}

				String content = name
						+ "回复"
						+ replyName
						+ "："
						+ commentInfo.getContent();

				viewHolder.replyContent.setText(content);
			}

			
			// A tap sets up a reply to this comment in the host activity.
			viewHolder.replyRow.setOnClickListener(new CommentReplyClickListener(this, commentOwner,commentInfo));
		}

		return view;

	}
}
