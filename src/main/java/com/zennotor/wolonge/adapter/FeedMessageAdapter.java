/*
 * Turns a list of feed messages into list rows, picking one of seven row layouts from each
 * message's feed type and filling it with the author's profile, text, images, distance and like
 * state. getItemViewType and getViewTypeCount tell the list which layout each position needs, and
 * the row-binding method inflates that layout once, caches its views in a holder and refills the
 * holder on each bind. The messages list is shared by getCount, getItem, getItemViewType and
 * submitFavorite. submitFavorite stores the message under its position in pendingLikes before
 * sending the request, and onObject later takes it out, marks it liked and redraws the list.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.async.AsyncImageLoader;
import com.zennotor.wolonge.async.DownloadType;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.data.LocalDataStore;
import com.andtinder.view.f;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import pl.droidsonroids.gif.GifImageView;

/**
 * List adapter for feed messages. Each message's getFeedType() value picks the row layout and how it
 * is bound. It also receives the result of the favorite request sent by submitFavorite.
 */
public final class FeedMessageAdapter extends f<MessageBean>
		implements ResultCallback {
	/**
	 * Bitmap put into each small thumbnail before its real image arrives, so a recycled or new
	 * cell never shows stale pixels while loading.
	 */
	private Bitmap placeholder;
	/**
	 * Width in pixels that every size here is derived from: thumbnails are a fifth of it, and
	 * photo and content areas are this width minus twice the padding.
	 */
	private int screenWidth;
	/**
	 * Display options for the large photo in "appImg" rows, used together with imageListener.
	 */
	private DisplayImageOptions photoOptions;
	private SimpleDateFormat dateFormat;
	private ImageLoadingListener imageListener;
	private int padding;
	/**
	 * Own position, cached. formatDistance treats 0 as unknown and rereads both values from the
	 * "latlng" preferences while either is still 0.
	 */
	private double longitude;
	private double latitude;
	/**
	 * Maps the string from getExp() to the drawable resource shown in the emotion image of
	 * "appExp" rows; a missing key leaves the default id in place.
	 */
	private Map emotionResIds;
	/**
	 * Only when this equals 1 do the B-type and emotion rows show or hide statusImage from
	 * getCommentCount().
	 */
	private int displayMode;
	/**
	 * textStyle is passed to AppUtils.setTextWidth and textSize to setTextSize for the content
	 * text of the like-able rows.
	 */
	private int textStyle;
	private int textSize;
	private DisplayImageOptions imageOptions;
	/**
	 * Formats the time of day from addTime; dateFormat formats the day, and "appBTxt" and
	 * "appBImg" rows show both, joined by a space.
	 */
	private SimpleDateFormat timeFormat;
	/**
	 * Passed to AppUtils.getCityName along with the author's city to build the start of the
	 * location line.
	 */
	private LocalDataStore city;
	private DisplayImageOptions avatarOptions;
	/**
	 * Pixel size written into the avatar URL as both width and height.
	 */
	private int avatarSize;
	/**
	 * Backing list of MessageBean objects; every position given to this adapter indexes into it.
	 */
	private List messages;
	/**
	 * Position to message, filled by submitFavorite and drained by onObject. Storing the object
	 * itself means the reply marks the message that was asked about even if positions shift
	 * meanwhile.
	 */
	private Map pendingLikes = new HashMap();
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	public Context context;
	/**
	 * Author profiles keyed by the message's getUid(); a missing key makes the row show empty
	 * author fields.
	 */
	Map userInfos;
	SharedPreferences preferences;
	String currentUserId;

	/**
	 * Parses both coordinates and returns the distance to the cached own position, formatted with
	 * one decimal and "km", e.g. a distance of 3.456 gives "3.5km". A zero coordinate on either
	 * side is treated as unknown and gives null.
	 */
	private String formatDistance(String latText, String lngText) {
		double lat = 0.0D;
		double lng = 0.0D;
		try {
			lat = Double.parseDouble(latText);
			lng = Double.parseDouble(lngText);
		} catch (Exception e) {
			// Zeroing lat is enough to make the check below fail, so a bad string gives null rather
			// than a distance to 0,0.
			lat = 0.0D;
		}
		// the own position is only read once it is still unknown
		if ((this.latitude == 0.0D) || (this.longitude == 0.0D)) {
			// Both reads default to "0", so with no saved position the check below fails and null
			// is returned.
			this.latitude = Double.parseDouble(this.context
					.getSharedPreferences("latlng", 0).getString("lat", "0"));
			this.longitude = Double.parseDouble(this.context
					.getSharedPreferences("latlng", 0).getString("lng", "0"));
		}
		// All four values must be non-zero, so a point exactly on the equator or prime meridian
		// also counts as unknown.
		if ((lat != 0.0D) && (lng != 0.0D) && (this.latitude != 0.0D)
				&& (this.longitude != 0.0D)) {
			return String.format("%.1f",
					new Object[]{Double.valueOf(
							AppUtils.getDistance(lat, lng, this.latitude, this.longitude))})
					+ "km";
		}
		return null;
	}

	/**
	 * Adds one square thumbnail per server image name to flowLayout, each a fifth of the screen
	 * wide, e.g. a 1080 px screen gives 216 px cells. An empty array adds nothing.
	 */
	private void addImageViews(String[] imageNames,
							   FlowLayout flowLayout) {
		for (int i = 0; ; i++) {
			if (i >= imageNames.length) {
				return;
			}
			String imageName = imageNames[i];
			ImageView imageView =
					(ImageView) LayoutInflater.from(this.context)
							.inflate(R.layout.small_image_item, null);
			// Layout params are set explicitly because the item was inflated with a null parent,
			// so the layout's own root params are not applied.
			imageView.setLayoutParams(new FlowLayout.LayoutParams(
					this.screenWidth / 5, this.screenWidth / 5));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(this.placeholder);
			// The server is asked for a thumbnail cut to the cell size, so the width and height in
			// the query match the layout params above.
			this.imageLoader.displayImage(
					"http://static.wolongge.com/uploadfiles/feedsubmitimg/" + imageName
							+ "?imageView/1/w/" + this.screenWidth / 5 + "/h/"
							+ this.screenWidth / 5,
					imageView, this.imageOptions);
			new StringBuilder("http://static.wolongge.com/uploadfiles/feedsubmitimg/").append(imageName)
					.append("?imageView/1/w/").append(this.screenWidth / 5).append("/h/")
					.append(this.screenWidth / 5);
			// Each view's id is its index in imageNames, and the click listener receives the whole
			// array and the layout.
			imageView.setId(i);
			flowLayout.addView(imageView);
			imageView.setOnClickListener(
					new ImageGalleryClickListener2(this, imageNames,
							flowLayout));
		}
	}

	/**
	 * Same cell layout as addImageViews, but each name is trimmed and loaded through
	 * AsyncImageLoader as DownloadType.IMAGE instead of from a server URL, and clicks go to
	 * LocalImageGalleryClickListener.
	 */
	private void addImageViewsWithLoader(String[] imageNames,
										 FlowLayout flowLayout) {
		for (int i = 0; ; i++) {
			if (i >= imageNames.length) {
				return;
			}
			String imageName = imageNames[i];
			ImageView imageView =
					(ImageView) LayoutInflater.from(this.context)
							.inflate(R.layout.small_image_item, null);
			imageView.setLayoutParams(new FlowLayout.LayoutParams(
					this.screenWidth / 5, this.screenWidth / 5));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(this.placeholder);
			new AsyncImageLoader(this.context, imageView,
					this.screenWidth / 5).load(DownloadType.IMAGE,
					new String[]{
							imageName.trim()
					});
			imageView.setId(i);
			flowLayout.addView(imageView);
			imageView.setOnClickListener(
					new LocalImageGalleryClickListener(this, imageNames,
							flowLayout));
		}
	}

	/**
	 * Binds one row. The holder only has the fields that the layout for getItemViewType(position)
	 * sets, so each getFeedType() branch below may only touch those fields. Views are recycled, so
	 * every state a branch changes must be set both ways.
	 */
	@Override
	public final View a(int position, MessageBean messageBean,
							  View view) {
		// May be null when the author has no profile in userInfos; every branch below checks
		// before reading it.
		PersonalInfoBean personalInfoBean = (PersonalInfoBean) this.userInfos
				.get(messageBean.getUid());
		//get userinfo for the message

		new StringBuilder("convertView").append(view == null);
		ViewHolder2 holder = null;
		//initialize viewholder
		if (view == null) {
			//if convertview is not created
			holder = new ViewHolder2(this);
			// Each case inflates the layout for one view type and fills only the holder fields
			// that layout has; any other holder field stays null, which is why later code
			// null-checks photoView and emotionImage.
			switch (getItemViewType(position)){
				//load view by type
				case 0:
					view = inflater.inflate(
							R.layout.feeditemv1, null);
					holder.statusImage = (ImageView) view.findViewById(R.id.status);
					holder.jobText = (TextView) view.findViewById(R.id.job);
					holder.compensationText = (TextView) view
							.findViewById(R.id.compensation);
					holder.locationText = (TextView) view.findViewById(R.id.location);
					holder.contentText = (TextView) view.findViewById(R.id.content);
					holder.fromText = (TextView) view.findViewById(R.id.from);
					holder.commentCountText = (TextView) view.findViewById(R.id.feedcount);
					holder.timeText = (TextView) view.findViewById(R.id.time);
					holder.avatarView = (CircleImageView) view.findViewById(R.id.avator);
					holder.fromLayout = (LinearLayout) view.findViewById(R.id.fromview);
					holder.dateText = (TextView) view.findViewById(R.id.date);
					holder.timeLayout = (LinearLayout) view.findViewById(R.id.timeview);
					holder.contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
					holder.checkLayout = (LinearLayout) view.findViewById(R.id.checktaxt);
					holder.interestCheck = (CheckBox) view.findViewById(R.id.check);
				break;
				case 1:
					view = this.inflater.inflate(R.layout.item_b_message_text_item, null);
					holder.locationLayout = (LinearLayout) view.findViewById(R.id.ll_location_container);
					holder.timeText = (TextView) view.findViewById(R.id.tv_message_date);
					holder.jobText = (TextView) view.findViewById(R.id.tv_pos);
					holder.compensationText = (TextView) view.findViewById(R.id.tv_username);
					holder.locationText = (TextView) view.findViewById(R.id.tv_message_distance);
					holder.contentText = (TextView) view.findViewById(R.id.tv_message_content);
					holder.fromText = (TextView) view.findViewById(R.id.tv_message_username);
					holder.commentCountText = (TextView) view.findViewById(R.id.tv_tag_comment_count);
					holder.avatarView = (CircleImageView) view.findViewById(R.id.message_avatar);
					holder.fromLayout = (LinearLayout) view.findViewById(R.id.ll_avatar_container);
					holder.statusImage = (ImageView) view.findViewById(R.id.myEvent);
					break;
				case 2:
					view = inflater.inflate(
							R.layout.feeditemv5, null);
					holder.dateText = (TextView) view.findViewById(R.id.date);
					holder.followCountText = (TextView) view.findViewById(R.id.tv_add_concern_count);
					holder.concernButton = (Button) view.findViewById(R.id.btn_add_concern);
					holder.companyImage = (ImageView) view.findViewById(R.id.iv_company_image);
					break;
				case 3:
					//view pic photo feed
					view = inflater.inflate(
							R.layout.feeditemv4, null);
					holder.photoView = (ImageView) view.findViewById(R.id.iv_photo);
					holder.dateText = (TextView) view.findViewById(R.id.tv_time_quit_work);
					holder.badgeImage = (ImageView) view.findViewById(R.id.cover);
					holder.jobText = (TextView) view.findViewById(R.id.tv_pos);
					holder.compensationText = (TextView) view.findViewById(R.id.tv_username);
					holder.locationText = (TextView) view.findViewById(R.id.tv_message_distance);
					holder.contentText = (TextView) view.findViewById(R.id.tv_message_content);
					holder.timeText = (TextView) view.findViewById(R.id.tv_message_date);
					holder.fromText = (TextView) view.findViewById(R.id.tv_message_username);
					holder.commentCountText = (TextView) view.findViewById(R.id.tv_tag_comment_count);
					holder.avatarView = (CircleImageView) view.findViewById(R.id.message_avatar);
					holder.fromLayout = (LinearLayout) view.findViewById(R.id.ll_avatar_container);
					holder.statusImage = (ImageView) view.findViewById(R.id.myEvent);
					holder.checkLayout = (LinearLayout) view.findViewById(R.id.ll_url_event_open_item);
					holder.interestCheck = (CheckBox) view.findViewById(R.id.cb_url_event_item);
					holder.dateText = (TextView) view.findViewById(R.id.tv_time_quit_work);
					holder.timeLayout = (LinearLayout) view.findViewById(R.id.ll_url_event_item);
					break;
				case 4:
					view = this.inflater.inflate(R.layout.item_b_message_image_item, null);
					holder.locationLayout = (LinearLayout) view.findViewById(R.id.ll_location_container);
					holder.timeText = (TextView) view.findViewById(R.id.tv_message_date);
					holder.imageFlow = (FlowLayout) view.findViewById(R.id.content_container);
					holder.jobText = (TextView) view.findViewById(R.id.tv_pos);
					holder.compensationText = (TextView) view.findViewById(R.id.tv_username);
					holder.locationText = (TextView) view.findViewById(R.id.tv_message_distance);
					holder.contentText = (TextView) view.findViewById(R.id.tv_message_content);
					holder.fromText = (TextView) view.findViewById(R.id.tv_message_username);
					holder.commentCountText = (TextView) view.findViewById(R.id.tv_tag_comment_count);
					holder.avatarView = (CircleImageView) view.findViewById(R.id.message_avatar);
					holder.fromLayout = (LinearLayout) view.findViewById(R.id.ll_avatar_container);
					holder.statusImage = (ImageView) view.findViewById(R.id.myEvent);
					break;
				case 5:
					view = inflater.inflate(
							R.layout.feeditemv6, null);
					holder.emotionImage = (GifImageView) view
							.findViewById(R.id.content_1);
					holder.jobText = (TextView) view.findViewById(R.id.job);
					holder.compensationText = (TextView) view
							.findViewById(R.id.compensation);
					holder.locationText = (TextView) view.findViewById(R.id.location);
					holder.contentText = (TextView) view.findViewById(R.id.content);
					holder.fromText = (TextView) view.findViewById(R.id.from);
					holder.commentCountText = (TextView) view.findViewById(R.id.feedcount);
					holder.avatarView = (CircleImageView) view.findViewById(R.id.avator);
					holder.fromLayout = (LinearLayout) view.findViewById(R.id.fromview);
					holder.timeText = (TextView) view.findViewById(R.id.time);
					holder.statusImage = (ImageView) view.findViewById(R.id.status);
					holder.contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
					holder.fromLayout = (LinearLayout) view.findViewById(R.id.fromview);
					holder.checkLayout = (LinearLayout) view.findViewById(R.id.checktaxt);
					holder.interestCheck = (CheckBox) view.findViewById(R.id.check);
					holder.dateText = (TextView) view.findViewById(R.id.date);
					holder.timeLayout = (LinearLayout) view.findViewById(R.id.timeview);
					break;
				case 6:
					view = this.inflater.inflate(R.layout.item_feed_more, null);
					holder.linkText = (TextView) view.findViewById(R.id.tv_more);
					break;
			}
			// The holder is stored on the view so a recycled view, which the list only hands back
			// for the same view type, skips the findViewById calls.
			view.setTag(holder);
		}
		else{
			holder = (ViewHolder2) view.getTag();
		}

		// "appBNo" rows only have a link, so they return before the addTime field is parsed as a
		// timestamp.
		if ("appBNo".equals(messageBean.getFeedType())) {
			holder.linkText.setOnClickListener(new ContractsInAppClickListener(this));
		} else {

			// The addTime field holds seconds since the epoch, so it is multiplied by 1000 for
			// Date, e.g. 1400000000 becomes 1400000000000 ms.
			Date date = new Date(Long.parseLong(messageBean.getAddTime()) * 1000L);
			// "appCompanyTime" rows use layout type 2, which has only the date, follow count,
			// concern button and company image, so none of the author fields are touched here.
			if ("appCompanyTime".equals(messageBean.getFeedType())) {

				String fontPath = "fonts/CAI978.ttf";
				holder.dateText.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
				holder.followCountText.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
				ViewGroup.LayoutParams lp =  holder.companyImage.getLayoutParams();
				// The image height is 42 dp plus 40 sp in pixels and the width 1.37 times that,
				// e.g. a height of 200 px gives a width of (int) 274.0, which is 274.
				lp.height = AppUtils.dip2px(context, 42.0F) + AppUtils.spToPx(context, 40.0F);
				lp.width = (int) (lp.height * 1.37);
				holder.companyImage.setLayoutParams(lp);
				holder.dateText.setText(this.dateFormat.format(date));
				String follows = messageBean.getData().getCount();
				holder.concernButton.setOnClickListener(new ConcernCompaniesClickListener(this));
				try {
					// The count is only checked as an integer; the original string is shown, with
					// "0 " for anything that fails to parse.
					Integer.parseInt(follows);
					holder.followCountText.setText(follows + " ");
				} catch (Exception e) {
					holder.followCountText.setText("0 ");
				}
			} else {
				if (personalInfoBean != null) {
					// The avatar URL is getAvatarUrl() with the avatar size added as both width and
					// height.
					FeedMessageAdapter.this.imageLoader.displayImage(personalInfoBean.getAvatarUrl() + "?imageView/1/w/" + FeedMessageAdapter.this.avatarSize + "/h/" + FeedMessageAdapter.this.avatarSize, holder.avatarView, FeedMessageAdapter.this.avatarOptions);
					holder.jobText.setText(personalInfoBean.getCompany());
					String from = personalInfoBean.getRemarkName();
					// When getRemarkName() is null, getNickName() is shown instead.
					if (from == null)
						from = personalInfoBean.getNickName();
					holder.fromText.setText(from);
					// Re-enabled here because the null-profile branch disables it on the same
					// recycled view.
					holder.avatarView.setEnabled(true);
					holder.avatarView.setOnClickListener(new PersonalPageClickListener(this, personalInfoBean));
					// A sex of "1" picks the male ring; any other value, including null, picks the
					// female ring.
					if ("1".equals(personalInfoBean.getSex()))
						holder.avatarView.setBackgroundResource(R.drawable.avatar_ring_male);
					else
						holder.avatarView.setBackgroundResource(R.drawable.avatar_ring_female);
				}
				else {
					holder.fromLayout.setEnabled(false);
					holder.avatarView.setEnabled(false);
					// A null URI replaces the avatar so a recycled row does not keep the previous
					// author's picture.
					FeedMessageAdapter.this.imageLoader.displayImage(null, holder.avatarView, FeedMessageAdapter.this.avatarOptions);
					holder.jobText.setText("");
					holder.fromText.setText("");
				}

				holder.contentText.setText(org.qii.weiciyuan.support.b.c.a(messageBean.getData().getContent(), FeedMessageAdapter.this.context));

				try {
					// A positive count is shown after the label, e.g. 3 gives the label followed
					// by 3; zero, negatives and unparsable values clear the text.
					int feedCount = Integer.parseInt(messageBean.getCommentCount());
					if (feedCount > 0){
						holder.commentCountText.setText("评论" + feedCount);
					} else {
						holder.commentCountText.setText("");
					}
				} catch (Exception exception2) {
					holder.commentCountText.setText("");
				}
				// "appImg" uses layout type 3, which has a photo view, while "appPreImg" falls to
				// type 0, which has none, so photoView is null for it.
				if (("appImg".equals(messageBean.getFeedType())) || ("appPreImg".equals(messageBean.getFeedType()))) {
					// The listener gets the position and the possibly null profile, so it can
					// refer back to this row.
					holder.checkLayout.setOnClickListener(new InterestInPeopleClickListener(this, personalInfoBean, messageBean, position));
					if ("appImg".equals(messageBean.getFeedType())) {
						holder.timeLayout.setVisibility(View.GONE);
						//hide time if it's an appImg
					} else {
						holder.timeLayout.setVisibility(View.VISIBLE);
						// Data time is also in seconds and is multiplied by 1000, like addTime.
						String timeString = messageBean.getData().getTime();
						try {
							long timeint = Long.parseLong(timeString) * 1000L;
							holder.dateText.setText(this.dateFormat.format(new Date(timeint)));
							holder.dateText.setTypeface(Typeface.createFromAsset(
									context.getAssets(),
									"fonts/CAI978.ttf"));
						}catch (Exception exception3) {
							holder.dateText.setVisibility(View.GONE);
						}
					}
					// The likeCount is shown after the label only when it parses as an integer.
					// Otherwise the check box text is cleared.
					try {
						Integer.parseInt(messageBean.getLikeCount());
						holder.interestCheck.setText("有意思 " + messageBean.getLikeCount());
					} catch (Exception exception4) {
						holder.interestCheck.setText("");
					}
					// Square side of the photo, e.g. a 1080 px screen with 30 px padding gives
					// 1020, used in both the thumbnail query and the view height.
					int contentWidth = FeedMessageAdapter.this.screenWidth - 2 * FeedMessageAdapter.this.padding;
					String imgurl = "http://static.wolongge.com/uploadfiles/feedsubmitimg/" + messageBean.getData().getImages() + "?imageMogr/thumbnail/" + contentWidth + "x" + contentWidth;
					if (holder.photoView != null) {
						FeedMessageAdapter.this.imageLoader.displayImage(
								imgurl,
								holder.photoView,
								FeedMessageAdapter.this.photoOptions, imageListener);
					}
					if (holder.photoView != null) {
						ViewGroup.LayoutParams layoutParams= holder.photoView.getLayoutParams();
						layoutParams.height = contentWidth;
						holder.photoView.setLayoutParams(layoutParams);
					}
					// Set in both directions because the check box may come from a recycled row
					// with a different like state.
					if ("1".equals(messageBean.getLikeState())) {
						holder.interestCheck.setChecked(true);
					} else {
						holder.interestCheck.setChecked(false);
					}
					holder.contentText.setTextSize(FeedMessageAdapter.this.textSize);
					AppUtils.setTextWidth(holder.contentText, FeedMessageAdapter.this.textStyle);
					// formatDistance can return null. With an address the address alone is shown;
					// without one the line is hidden.
					String distance = formatDistance(messageBean.getLat(), messageBean.getLng());
					MsgDataBean dataBean = messageBean.getData();
					if ((dataBean != null) && (dataBean.getAddress() != null) && (!"".equals(dataBean.getAddress())))
						distance = distance == null ? dataBean.getAddress() : dataBean.getAddress() + "-" + distance;
					// The string "null" is also rejected because a null distance concatenated
					// elsewhere turns into that text.
					if ((distance != null) && (!"".equals(distance)) && (!"null".equals(distance))) {
						holder.locationText.setVisibility(View.VISIBLE);
					} else {
						holder.locationText.setVisibility(View.GONE);
					}
					// The text is set even when distance is null; in that case the check above has
					// already hidden the view. The prefix is the author's city name, or the fixed
					// fallback when there is no profile.
					holder.locationText.setText((personalInfoBean == null ? "中国" : AppUtils.getCityName(personalInfoBean.getCity(), FeedMessageAdapter.this.city)) + "-" + distance);
					holder.locationText.setSelected(true);
					holder.jobText.setSelected(true);
					holder.timeText.setText(FeedMessageAdapter.this.timeFormat.format(date));
				} else if (("appTxt".equals(messageBean.getFeedType())) || ("appPreTxt".equals(messageBean.getFeedType()))) {
					// Both "appTxt" and "appPreTxt" map to layout type 0, so the same holder
					// fields are present for either.
					holder.checkLayout.setOnClickListener(new InterestInPeopleTapListener(this, personalInfoBean, messageBean, position));
					if ("appTxt".equals(messageBean.getFeedType())) {
						holder.timeLayout.setVisibility(View.GONE);
					} else {
						holder.timeLayout.setVisibility(View.VISIBLE);
						String timeString = messageBean.getData().getTime();
						try {
							long timeInt = Long.parseLong(timeString) * 1000L;
							holder.dateText.setText(this.dateFormat.format(new Date(timeInt)));
							holder.dateText.setTypeface(Typeface.createFromAsset(
									context.getAssets(),
									"fonts/CAI978.ttf"));
						} catch (Exception e) {
							holder.dateText.setVisibility(View.GONE);
						}
					}

					String likeCount = messageBean.getLikeCount();
					try {
						Integer.parseInt(likeCount);
						holder.interestCheck.setText("有意思 " + messageBean.getLikeCount());
					} catch (Exception exception2) {
						holder.interestCheck.setText("");
					}
					String likeState = messageBean.getLikeState();
					if ("1".equals(likeState))
						holder.interestCheck.setChecked(true);
					else
						holder.interestCheck.setChecked(false);
					String distance = formatDistance(messageBean.getLat(), messageBean.getLng());
					// Any exception in this block stops the rest of the row's binding with no
					// trace, leaving fields from a recycled row as they were.
					try {
						ViewGroup.LayoutParams layoutParams = holder.contentLayout.getLayoutParams();
						// Makes the text area a square as tall as the screen width minus both
						// paddings, matching the photo size used for image rows.
						layoutParams.height = (FeedMessageAdapter.this.screenWidth - 2 * FeedMessageAdapter.this.padding);
						holder.contentText.setTextSize(FeedMessageAdapter.this.textSize);
						AppUtils.setTextWidth(holder.contentText, FeedMessageAdapter.this.textStyle);
						holder.contentLayout.setLayoutParams(layoutParams);
						MsgDataBean dataBean = messageBean.getData();
						holder.jobText.setSelected(true);
						holder.locationText.setSelected(true);
						if ((dataBean != null) && (dataBean.getAddress() != null) && (!"".equals(dataBean.getAddress())))
							distance = distance == null ? dataBean.getAddress() : dataBean.getAddress() + "-" + distance;
						holder.locationText.setText((personalInfoBean == null ? "中国" : AppUtils.getCityName(personalInfoBean.getCity(), FeedMessageAdapter.this.city)) + "-" + distance);
						if ((distance != null) && (!"".equals(distance)) && (!"null".equals(distance)))
							holder.locationText.setVisibility(View.VISIBLE);
						else
							holder.locationText.setVisibility(View.GONE);
						holder.timeText.setText(FeedMessageAdapter.this.timeFormat.format(date));
					} catch (Exception exception3) {
					}
				} else if ("appBTxt".equals(messageBean.getFeedType())) {
					// B-type rows show day and time together, e.g. a date string, a space, then
					// the time string.
					holder.timeText.setText(this.dateFormat.format(date) + " " + this.timeFormat.format(date));
					String distance = formatDistance(messageBean.getLat(), messageBean.getLng());
					MsgDataBean dataBean = messageBean.getData();
					if ((dataBean != null) && (dataBean.getAddress() != null) && (!"".equals(dataBean.getAddress())))
						distance = distance == null ? dataBean.getAddress() : dataBean.getAddress() + "-" + distance;
					// Layouts of types 1 and 4 hide the whole location container instead of only
					// the text.
					if ((distance != null) && (!"".equals(distance)) && (!"null".equals(distance)))
						holder.locationLayout.setVisibility(View.VISIBLE);
					else
						holder.locationLayout.setVisibility(View.GONE);
					holder.locationText.setText((personalInfoBean == null ? "中国" : AppUtils.getCityName(personalInfoBean.getCity(), FeedMessageAdapter.this.city)) + "-" + distance);
					holder.locationText.setSelected(true);
					// Only in display mode 1 does the status image follow getCommentCount(). In other
					// modes it keeps its previous visibility.
					if (FeedMessageAdapter.this.displayMode == 1)
						if ("1".equals(messageBean.getCommentCount()))
							holder.statusImage.setVisibility(View.VISIBLE);
						else
							holder.statusImage.setVisibility(View.GONE);
				} else {
					if ("appBImg".equals(messageBean.getFeedType())) {
						holder.timeText.setText(this.dateFormat.format(date) + " " + this.timeFormat.format(date));
						String distance = formatDistance(messageBean.getLat(), messageBean.getLng());
						MsgDataBean dataBean = messageBean.getData();
						if ((dataBean != null) && (dataBean.getAddress() != null) && (!"".equals(dataBean.getAddress())))
							distance = distance == null ? dataBean.getAddress() : dataBean.getAddress() + "-" + distance;
						if ((distance != null) && (!"".equals(distance)) && (!"null".equals(distance)))
							holder.locationLayout.setVisibility(View.VISIBLE);
						else
							holder.locationLayout.setVisibility(View.GONE);
						holder.locationText.setText((personalInfoBean == null ? "中国" : AppUtils.getCityName(personalInfoBean.getCity(), FeedMessageAdapter.this.city)) + "-" + distance);
						holder.locationText.setSelected(true);
						// split keeps one element for a string without commas, so an empty images
						// string still yields one empty name.
						String[] imageNames = messageBean.getData().getImages().split(",");
						// Cleared first because a recycled row still holds the previous message's
						// thumbnails.
						holder.imageFlow.removeAllViews();
						if (imageNames.length > 0) {
							// An isServer of "0" (a local post not yet on the server) selects the local loader. Any other value loads the
							// thumbnails from the server.
							if ("0".equals(messageBean.getIsServer())) {
								addImageViewsWithLoader(imageNames, holder.imageFlow);
							} else {
								addImageViews(imageNames, holder.imageFlow);
							}
						} else {
							holder.imageFlow.removeAllViews();
						}
						if (FeedMessageAdapter.this.displayMode == 1) {
							if ("1".equals(messageBean.getCommentCount())) {
								holder.statusImage.setVisibility(View.VISIBLE);
							} else {
								holder.statusImage.setVisibility(View.GONE);
							}
						}
					} else if (("appExp".equals(messageBean.getFeedType())) || ("appPreExp".equals(messageBean.getFeedType()))) {
						// Reached for "appExp", which has layout type 5, and "appPreExp", which
						// falls to type 0.
						holder.checkLayout.setOnClickListener(new InterestInPeopleSelectListener(this, personalInfoBean, messageBean, position));
						if ("appExp".equals(messageBean.getFeedType())) {
							holder.timeLayout.setVisibility(View.GONE);
						} else {
							holder.timeLayout.setVisibility(View.VISIBLE);
							String dateString = messageBean.getData().getTime();
							try {
								long dateLong = Long.parseLong(dateString) * 1000L;
								holder.dateText.setText(this.dateFormat.format(new Date(dateLong)));
								holder.dateText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CAI978.ttf"));
							} catch (Exception exception) {
								holder.dateText.setVisibility(View.GONE);
							}
						}
						try {
							Integer.parseInt(messageBean.getLikeCount());
							holder.interestCheck.setText("有意思 " + messageBean.getLikeCount());
						} catch (Exception exception2) {
							holder.interestCheck.setText("");
						}
						if ("1".equals(messageBean.getLikeState())) {
							holder.interestCheck.setChecked(true);
						} else {
							holder.interestCheck.setChecked(false);
						}
						String distance = formatDistance(messageBean.getLat(),
								messageBean.getLng());
						MsgDataBean dataBean = messageBean.getData();
						ViewGroup.LayoutParams contentParams =
								holder.contentLayout.getLayoutParams();
						contentParams.height =
								(this.screenWidth - 2 * this.padding);
						// "appPreExp" items use the default layout, which has no emotion image
						if (holder.emotionImage != null) {
							ViewGroup.LayoutParams emotionParams =
									holder.emotionImage.getLayoutParams();
							// The emotion image is a square a quarter of the content width, e.g.
							// 1020 / 4 gives 255 px.
							emotionParams.width =
									((this.screenWidth - 2 * this.padding) / 4);
							emotionParams.height =
									((this.screenWidth - 2 * this.padding) / 4);
							holder.emotionImage.setLayoutParams(emotionParams);
						}
						holder.contentLayout.setLayoutParams(contentParams);
						holder.contentText.setTextSize(this.textSize);
						AppUtils.setTextWidth(holder.contentText, this.textStyle);
						if ((dataBean != null) && (dataBean.getAddress() != null)
								&& (!"".equals(dataBean.getAddress()))) {
							distance = distance == null ? dataBean.getAddress() : dataBean.getAddress() + "-" + distance;
						}
						holder.locationText.setText(
								(personalInfoBean == null ? "中国" :
										AppUtils.getCityName(
												personalInfoBean.getCity(), city)) +
										"-" + distance);
						if ((distance != null) && (!"".equals(distance)) &&
								(!"null".equals(distance)))
							holder.locationText.setVisibility(View.VISIBLE);
						else
							holder.locationText.setVisibility(View.GONE);
						holder.jobText.setSelected(true);
						holder.locationText.setSelected(true);
						holder.timeText.setText(this.timeFormat.format(date));
						String emotion = messageBean.getData().getExp();
						// Initial value kept when the lookup fails; a missing key gives null, and
						// unboxing it throws into the empty catch.
						int emotionResId = 1;
						try {
							emotionResId = ((Integer) (Integer) this.emotionResIds.get(emotion)).intValue();
						} catch (Exception exception6) {
						}
						if (holder.emotionImage != null) {
							// Guarded because the type 0 layout used by "appPreExp" has no emotion
							// image.
							holder.emotionImage.setImageResource(emotionResId);
						}
						if (this.displayMode == 1) {
							if ("1".equals(messageBean.getCommentCount())) {
								holder.statusImage.setVisibility(View.VISIBLE);
							} else {
								holder.statusImage.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}
		return view;
	}

	/**
	 * Expects an Object[] whose second element is the Integer position in messages. The message
	 * that was there when the request was sent is marked with flag "1", and the list is redrawn so
	 * its check box shows as checked.
	 */
	@Override
	public final void onObject(int actionType, Object result) {
		if (result != null) {
			// The position comes back as the second element of the result array, the same key
			// submitFavorite stored.
			int position = ((Integer) ((Object[]) result)[1]).intValue();
			// Removing clears the pending entry; a reply with no stored message, such as a second
			// reply for the same position, gives null and nothing is marked.
			MessageBean bean = (MessageBean) this.pendingLikes.remove(position);
			if (bean != null)
				bean.setLikeState("1");
			// Redraws even when nothing was marked, so the list is always rebound after a reply.
			notifyDataSetChanged();
		}
	}

	/**
	 * Sends the feed id and target user id as form parameters to the favorite endpoint, with this
	 * adapter as the callback that onObject answers.
	 */
	protected final void submitFavorite(String feedId, String toUid,
										int position) {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("feed_id", feedId));
		params.add(new BasicNameValuePair("to_uid", toUid));
		HttpPostTask task = new HttpPostTask(
				"http://xiabanla.wolonge.com/favorite/setFavFeed", params,
				46);
		task.setCallback(this);
		// Stored before execute so the entry is in place before any reply can arrive; a second
		// call for the same position replaces the earlier entry.
		this.pendingLikes.put(position, this.messages.get(position));
		// The task is given the position so the reply can be matched back to the entry in
		// pendingLikes.
		task.setPosition(position);
		task.execute(new Void[0]);
	}

	@Override
	public final int getCount() {
		return this.messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so it changes whenever the list order changes.
		return position;
	}

	/**
	 * Maps getFeedType() to a layout type: "appBTxt" 1, "appBImg" 4, "appCompanyTime" 2, "appImg" 3,
	 * "appExp" 5, "appBNo" 6. Every other value, including the "appPre..." and "appTxt" kinds,
	 * maps to 0.
	 */
	@Override
	public final int getItemViewType(int position) {
		MessageBean messageBean = (MessageBean)messages.get(position);
		return "appBTxt".equals(messageBean.getFeedType()) ? 1 : "appBImg"
				.equals(messageBean.getFeedType()) ? 4 : "appCompanyTime".equals(
				messageBean.getFeedType()) ? 2 : "appImg".equals(
				messageBean.getFeedType()) ? 3 : "appExp".equals(
				messageBean.getFeedType()) ? 5 : "appBNo".equals(
				messageBean.getFeedType()) ? 6 : 0;
	}

	@Override
	public final int getViewTypeCount() {
		// Must stay above the largest type getItemViewType returns, which is 6, or the list cannot
		// hold a separate pool of recycled views for that type.
		return 7;
	}
}
