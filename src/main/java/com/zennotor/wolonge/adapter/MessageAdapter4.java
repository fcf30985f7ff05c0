/*
 * Binds a list of MessageBean feed entries to rows, choosing one of five row layouts by feed type.
 * Author details come from a uid-keyed map of PersonalInfoBean. Callers add messages through
 * addMessages, which re-sorts the whole list, and add authors through addUserInfos; getView looks
 * up each row's author, and a missing one gives a blank, disabled avatar. The constructor reads
 * the login uid and token, the last known coordinates and the screen width from SharedPreferences,
 * and the click listeners read these through package-visible fields. formatDistance turns a
 * message's coordinates into the distance part of the location label.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.data.LocalDataStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 消息列表适配器
 */
public final class MessageAdapter4 extends BaseAdapter {

	/**
	 * Package-visible so the click listeners can start activities from it; several paths cast it
	 * to Activity, so it must be one.
	 */
	Context context;// 上下文
	/**
	 * The caller's list is stored as given, so addMessages and clear change the caller's list too.
	 */
	private List messages;// 私信内容
	private LayoutInflater inflater;// 布局
	/**
	 * Maps a uid to its PersonalInfoBean; getView looks up each row's author here by the message
	 * uid.
	 */
	private Map userInfos;// 用户信息
	private ImageLoader imageLoader;// 图片加载
	private DisplayImageOptions defaultOptions;// 默认
	private DisplayImageOptions avatarOptions;// 头像
	private DisplayImageOptions thumbOptions;// 图片小
	private DisplayImageOptions imageOptions;// 图片
	/**
	 * Screen width in pixels, cached in the widthandheight preferences; thumbnail, picture and
	 * expression sizes are all derived from it.
	 */
	private int screenWidth;// 屏幕宽
	private int[] screenSize;// 屏幕大小
	private LocalDataStore locationHelper;// 本地数据
	private Map expressionIcons;// 表情
	private int avatarPx;// 头像像素
	/**
	 * The viewer's coordinates; 0.0 means unknown and makes formatDistance re-read the latlng
	 * preferences.
	 */
	private double lat;//纬度
	private double lng;//经度
	/**
	 * uid and loginToken are read once in the constructor; AvatarClickListener uses them to pick
	 * the screen to open.
	 */
	String uid;//uid
	String loginToken;//token
	private SharedPreferences prefs;//获取存储数据
	/**
	 * Only the value 1 makes getView set each row's check mark; any other value leaves the mark as
	 * the layout or recycled row had it.
	 */
	int selectMode;//是否为选择模式
	private int contentWidth;//内容宽度
	private int textSize;//文字大小
	/**
	 * 10 dp in pixels; picture squares are screenWidth minus twice this.
	 */
	private int padding;//边距像素
	private SimpleDateFormat timeFormat,dateFormat;//时间格式化
	
	/**
	 * 包含多个图片时加载图片
	 * 
	 * @param urls
	 * @param layout
	 */
	private void addImages(String[] urls, FlowLayout layout) {
		// Adds one square thumbnail per name, each a fifth of the screen wide: with a 1080 px
		// screen that is 216 px, and the same size goes into the URL query.
		for (int i = 0; i < urls.length; i++) {
			String url = urls[i];
			ImageView imageView = (ImageView) LayoutInflater.from(context)
					.inflate(
							com.zennotor.wolonge.R.layout.square_images_list_item,
							null);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 5,
					screenWidth / 5));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			imageLoader
					.displayImage(
							"http://static.wolongge.com/uploadfiles/feedsubmitimg/"
									+ url + "?imageView/1/w/" + screenWidth
									/ 5 + "/h/" + screenWidth / 5,
							imageView, thumbOptions);
			// The index becomes the view id, which ImageClickListener turns into the 1-based
			// position of the tapped image.
			imageView.setId(i);
			layout.addView(imageView);
			imageView.setOnClickListener(new ImageClickListener(this,urls, layout));
		}
	}

	/**
	 * 计算距离
	 * 
	 * @param latitude
	 * @param longitude
	 * @return
	 */

	public String formatDistance(String latitude, String longitude) {
		// Unparseable input gives null: for ("31.2", "abc") lng2 stays 0.0 and the catch resets
		// lat2, so the zero check below fails.
		double lat2 = 0.0;
		double lng2 = 0.0;

		try {
			lat2 = Double.parseDouble(latitude);
			lng2 = Double.parseDouble(longitude);
		} catch (Exception e) {
			lat2 = 0.0;
		}

		// Re-reads the stored viewer position whenever either cached coordinate is 0.0, so a
		// location saved after construction is used on a later call.
		if (lat == 0.0 || lng == 0.0) {
			lat = Double.parseDouble(context.getSharedPreferences("latlng", 0)
					.getString("lat", "0"));
			lng = Double.parseDouble(context.getSharedPreferences("latlng", 0)
					.getString("lng", "0"));
		}
		// 计算距离
		String distance;
		// A coordinate of exactly 0.0 on either side counts as missing and gives null. Otherwise
		// AppUtils.getDistance's result is printed with one decimal and "km" appended, e.g. 3.456
		// becomes "3.5km".
		if (lat2 == 0.0 || lng2 == 0.0 || lat == 0.0 || lng == 0.0) {
			distance = null;
		} else {
			distance = String.format("%.1f",
					AppUtils.getDistance(lat2, lng2, lat, lng))
					+ "km";
		}

		return distance;
	}

	/**
	 * 清空全部数据
	 */
	public void clear() {
		// Also empties the caller's list, since messages is that same list; nothing here refreshes
		// the view.
		messages.clear();
		userInfos.clear();
	}

	/**
	 * 添加消息
	 * 
	 * @param list
	 */
	public void addMessages(List list) {
		// Sorts the whole list after every append, so earlier messages can change position, and
		// their item ids change with them.
		messages.addAll(list);
		AppUtils.sortMessages(messages);
	}

	/**
	 * 添加用户数据
	 * 
	 * @param map
	 */
	public void addUserInfos(Map map) {
		if (map != null) {
			// A later entry with the same uid replaces the earlier one; a null map is ignored.
			userInfos.putAll(map);
		}
	}

	/**
	 * 获取用户数据
	 * 
	 * @return
	 */
	public Map getUserInfos() {
		// Returns the live map, so the caller's changes affect the rows drawn next.
		return userInfos;
	}

	/**
	 * 更新消息状态
	 * 
	 * @param tuid
	 * @param text
	 */
	public void updateText(String tuid, String text) {
		// Matches tuid against each message's feed id, not its uid, and stores text as the comment
		// count. getView shows that count in countBadge when it parses to a number above 0.
		for (int i = 0; i < messages.size(); i++) {
			MessageBean m = (MessageBean) messages.get(i);
			if (tuid.equals(m.getFeedId())) {
				m.setCommentCount(text);
			}
		}
	}

	/**
	 * 构造函数
	 * 
	 * @param con
	 * @param chatMessages
	 */
	public MessageAdapter4(Context con, List chatMessages) {
		this.context = con;
		this.messages = chatMessages;
		
		inflater = LayoutInflater.from(context);
		userInfos = new HashMap();

		this.inflater = LayoutInflater.from(context);
		// Both formats serve every row: time as hour and minute, date as month, day and year.
		timeFormat = new SimpleDateFormat("HH:mm ");
		dateFormat = new SimpleDateFormat("MM-dd yyyy");
		imageLoader = ((AfterworkApplication) context.getApplicationContext())
				.getImageLoader();
		defaultOptions = AppUtils.getDisplayOptions();
		avatarOptions = AppUtils.getAvatarOptions();
		thumbOptions = AppUtils.getThumbOptions();
		imageOptions = AppUtils.getImageOptions();

		prefs = context.getSharedPreferences(
				"pre_user_info", context.MODE_PRIVATE);
		// A missing uid or token stays null; a null loginToken makes avatar taps open
		// WelcomeActivity.
		uid = prefs.getString("uid", null);
		loginToken = prefs.getString("loginToken", null);
		// Missing coordinates default to "0", which parses to 0.0 and counts as unknown in
		// formatDistance.
		lat = Double.parseDouble(context.getSharedPreferences("latlng",
				context.MODE_PRIVATE).getString("lat", "0"));
		lng = Double.parseDouble(context.getSharedPreferences("latlng",
				context.MODE_PRIVATE).getString("lng", "0"));
		screenWidth = context.getSharedPreferences("widthandheight", 0).getInt(
				"width", 0);
		// Only when no width is cached: measures the screen through the Activity and stores width
		// and height, so later adapters skip this.
		if (screenWidth == 0) {
			screenSize = AppUtils
					.getScreenSize((Activity) context);
			context.getSharedPreferences("widthandheight", 0).edit()
					.putInt("width", screenSize[0])
					.putInt("height", screenSize[1]).commit();
			screenWidth = screenSize[0];
		}

		// Text width and size follow from the content width, which in turn follows the cached
		// screen width.
		this.contentWidth = AppUtils.getContentWidth(context,
				screenWidth);
		this.textSize = AppUtils.getTextSize(context,
				this.contentWidth);

		locationHelper = LocalDataStore.getInstance();
		// The opened store is later passed to AppUtils.getCityName to resolve each author's city.
		locationHelper.openDatabase(context.getApplicationContext());
		this.padding = AppUtils.dip2px(context, 10.0F);

		expressionIcons = AppUtils.getExpressionMap();

		// Avatar size in pixels, written into the avatar URL query in getView.
		avatarPx = AppUtils.dip2px(context, 50.0F);

	}

	/**
	 * 数据数量
	 * @return
	 */
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int arg0) {
		return messages.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the id, so ids shift when addMessages re-sorts.
		return arg0;
	}
/**
 * 五种类型
 */
	@Override
	public int getItemViewType(int position) {
		// Maps appImg to 1, appBTxt to 2, appBImg to 3 and appExp to 4; appTxt and any other type
		// fall to 0. Results must stay within 0..getViewTypeCount()-1 for ListView recycling.
		MessageBean msg = (MessageBean) messages.get(position);
		if ("appBTxt".equals(msg.getFeedType())) {
			return 2;
		}
		if ("appBImg".equals(msg.getFeedType())) {
			return 3;
		}
		if ("appImg".equals(msg.getFeedType())) {
			return 1;
		}
		if ("appExp".equals(msg.getFeedType())) {
			return 4;
		}

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageBean message = (MessageBean) getItem(position);
		ViewHolder3 holder = null;
		// Null when addUserInfos has not yet supplied this author.
		PersonalInfoBean user = (PersonalInfoBean) userInfos.get(message
				.getUid());
		// A row is inflated only when no recycled view is offered; ListView recycles within one
		// view type, so a holder taken from the tag matches this row's layout.
		if (convertView == null) {
			holder = new ViewHolder3(this);
			switch (getItemViewType(position)) {
			case 0:
				convertView = inflater.inflate(
						R.layout.universe_private_message_item, null);
				holder.timeView = ((TextView) convertView
						.findViewById(R.id.universe_group_message_item_from_time_textview));

				holder.locationIcon = ((ImageView) convertView
						.findViewById(R.id.location_image));

				holder.dateView = ((TextView) convertView
						.findViewById(R.id.date_textview));

				holder.layout = ((RelativeLayout) convertView
						.findViewById(R.id.universe_group_message_item_from_picture_layout));

				break;
			case 1:
				convertView = inflater.inflate(
						R.layout.universe_private_message_item_img, null);
				holder.timeView = ((TextView) convertView
						.findViewById(R.id.universe_group_message_item_from_time_textview));

				holder.locationIcon = ((ImageView) convertView
						.findViewById(R.id.location_image));

				holder.pictureView = ((ImageView) convertView
						.findViewById(R.id.universe_group_message_item_from_picture_imageview));

				holder.dateView = ((TextView) convertView
						.findViewById(R.id.date_textview));

				break;

			case 2:
				convertView = inflater.inflate(
						R.layout.bubble_chat_item, null);

				holder.dateView = ((TextView) convertView
						.findViewById(R.id.date_textview));

				holder.bubble = ((LinearLayout) convertView
						.findViewById(R.id.universe_group_message_item_from_info_layout));

				break;
			case 3:
				convertView = inflater.inflate(
						R.layout.bubble_group_chat_item_img, null);

				holder.imagesLayout = ((FlowLayout) convertView
						.findViewById(R.id.universe_group_message_item_from_images_layout));

				holder.dateView = ((TextView) convertView
						.findViewById(R.id.date_textview));

				holder.bubble = ((LinearLayout) convertView
						.findViewById(R.id.universe_group_message_item_from_info_layout));

				break;
			case 4:
				convertView = inflater.inflate(
						R.layout.universe_private_message_item_exp, null);
				holder.expressionView = ((GifImageView) convertView
						.findViewById(R.id.universe_group_message_item_from_expression_imageview));
				holder.timeView = ((TextView) convertView
						.findViewById(R.id.universe_group_message_item_from_time_textview));

				holder.locationIcon = ((ImageView) convertView
						.findViewById(R.id.location_image));

				holder.dateView = ((TextView) convertView
						.findViewById(R.id.date_textview));

				holder.layout = ((RelativeLayout) convertView
						.findViewById(R.id.universe_group_message_item_from_picture_layout));

				break;
			default:
				break;
			}

			// These lookups run for every layout; findViewById returns null for an id the layout
			// lacks, leaving that field null.
			holder.checkMark = ((ImageView) convertView
					.findViewById(R.id.checkable_image_view));
			holder.avatarContainer = ((LinearLayout) convertView
					.findViewById(R.id.universe_group_message_item_from_container_layout));

			holder.avatar = ((CircleImageView) convertView
					.findViewById(R.id.universe_group_message_item_from_avatar_imageview));
			holder.nickname = ((TextView) convertView
					.findViewById(R.id.universe_group_message_item_from_uname_textview));
			holder.infoView = ((TextView) convertView
					.findViewById(R.id.universe_group_message_item_from_user_info_txt_textview));

			holder.locationText = ((TextView) convertView
					.findViewById(R.id.location_textview));

			holder.contentView = ((TextView) convertView
					.findViewById(R.id.universe_group_message_item_from_text_textview));
			holder.subtitle = ((TextView) convertView
					.findViewById(R.id.subtitle));

			holder.countBadge = ((TextView) convertView
					.findViewById(R.id.count_badge));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder3) convertView.getTag();
		}

		// addTime holds seconds since the epoch, so multiplying by 1000 gives the milliseconds
		// Date expects, e.g. "60" becomes 60000.
		final Date messageDate = new Date(Long.parseLong(message.getAddTime()) * 1000L);

		// Known author: the avatar is sized by avatarPx, the company becomes the title, and the
		// remark name (or else the nickname) becomes the subtitle. Sex "1" selects the male
		// border.
		if (user != null) {
			imageLoader.displayImage(user.getAvatarUrl() + "?imageView/1/w/" + avatarPx
					+ "/h/" + avatarPx, holder.avatar, avatarOptions);
			holder.nickname.setText(user.getCompany());
			holder.nickname.setSelected(true);
			String groupName = user.getRemarkName();
			if (groupName == null) {
				groupName = user.getNickName();
			}
			holder.subtitle.setText(groupName);
			holder.avatar.setEnabled(true);
			holder.avatar.setOnClickListener(new AvatarClickListener(this,user));
			holder.avatar.setBackgroundResource("1".equals(user.getSex()) ? R.drawable.male_circle
					: R.drawable.female_circle);
		} else {
			// Unknown author: the row is cleared and disabled, so a recycled row shows no earlier
			// author's data and takes no avatar click.
			holder.avatarContainer.setEnabled(false);
			holder.avatar.setEnabled(false);
			imageLoader.displayImage(null, holder.avatar, avatarOptions);
			holder.nickname.setText("");
			holder.subtitle.setText("");
		}

		holder.contentView.setText(org.qii.weiciyuan.support.b.c.a(message.getData().getContent(),
				context));
		// Shows the comment count only when it parses to a number above 0; "0", null or
		// non-numeric text leave the badge empty.
		try {
			if (Integer.parseInt(message.getCommentCount()) > 0) {
				holder.countBadge.setText(message.getCommentCount());
			} else {
				holder.countBadge.setText("");
			}
		} catch (Exception e) {
			holder.countBadge.setText("");
		}

		if ("appImg".equals(message.getFeedType())) {

			// The picture is a square of screenWidth minus both paddings, e.g. 1080 - 2 * 30 =
			// 1020 px with 30 px padding. It sets the view height and the thumbnail size requested
			// in the URL query.
			String picWidthAndHeight = "?imageMogr/thumbnail/" + (screenWidth - padding * 2)
					+ "x" + (screenWidth - padding * 2);
			String picUrl = "http://static.wolongge.com/uploadfiles/feedsubmitimg/"
					+ message.getData().getImages()
					+ picWidthAndHeight;

			holder.contentView.setTextColor(Color.WHITE);
			ViewGroup.LayoutParams params = holder.pictureView.getLayoutParams();

			params.height = (screenWidth - padding * 2);

			holder.pictureView.setLayoutParams(params);

			// imageLoadListener fades the picture in only the first time its URL loads.
			imageLoader.displayImage(picUrl, holder.pictureView,
					imageOptions, imageLoadListener);

			holder.timeView.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/CAI978.ttf"));

			holder.contentView.setTextSize(textSize);
			AppUtils.setTextWidth(
					holder.contentView, contentWidth);

			holder.timeView.setText(timeFormat.format(messageDate));

			// Gives the address alone, the address plus distance such as "Park-3.5km", or the
			// distance alone; a null result hides both text and icon below.
			String distanceText = formatDistance(message.getLat(), message.getLng());
			MsgDataBean data = message.getData();
			if ((data != null) && (data.getAddress() != null)
					&& (!"".equals(data.getAddress()))) {
				distanceText = distanceText == null ? data.getAddress() : data.getAddress() + "-" + distanceText;
			}
			String cityName = user == null ? "中国" : AppUtils.getCityName(user
					.getCity(), locationHelper);
			// Prefixed with the author's city, or "中国" when the author is unknown; the text is set
			// even when it is hidden just after.
			holder.locationText.setText(cityName + "-" + distanceText);

			if ((distanceText == null) || ("".equals(distanceText))
					|| ("null".equals(distanceText))) {
				holder.locationText.setVisibility(View.GONE);
				holder.locationIcon.setVisibility(View.GONE);
			} else {
				holder.locationText.setVisibility(View.VISIBLE);
				holder.locationIcon.setVisibility(View.VISIBLE);
			}
			holder.locationText.setSelected(true);
			holder.dateView.setText(dateFormat.format(messageDate));

			// The check mark is shown for getIsSliver "1" and hidden otherwise, but only in select
			// mode.
			if (selectMode == 1) {
				if ("1".equals(message.getIsSliver())) {
					holder.checkMark.setVisibility(View.VISIBLE);
				} else {
					holder.checkMark.setVisibility(View.GONE);
				}
			}

		} else if ("appTxt".equals(message.getFeedType())) {

			holder.contentView.setTextColor(Color.BLACK);
			holder.timeView.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/CAI978.ttf"));
			holder.timeView.setText(timeFormat.format(messageDate));

			// The text layout takes the same square height as picture rows.
			ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
			
			params.height = (screenWidth - padding * 2);

			holder.layout.setLayoutParams(params);

			holder.contentView.setTextSize(textSize);
			AppUtils.setTextWidth(
					holder.contentView, contentWidth);
			String distanceText = formatDistance(message.getLat(), message.getLng());
			MsgDataBean data = message.getData();
			if ((data != null) && (data.getAddress() != null)
					&& (!"".equals(data.getAddress()))) {
				distanceText = distanceText == null ? data.getAddress() : data.getAddress() + "-" + distanceText;
			}
			String cityName = user == null ? "中国" : AppUtils.getCityName(user
					.getCity(), locationHelper);
			holder.locationText.setText(cityName + "-" + distanceText);
			holder.locationText.setSelected(true);
			if ((distanceText == null) || ("".equals(distanceText))
					|| ("null".equals(distanceText))) {
				holder.locationText.setVisibility(View.GONE);
				holder.locationIcon.setVisibility(View.GONE);
			} else {
				holder.locationText.setVisibility(View.VISIBLE);
				holder.locationIcon.setVisibility(View.VISIBLE);
			}
			holder.dateView.setText(dateFormat.format(messageDate));
			if (selectMode == 1) {
				if ("1".equals(message.getIsSliver())) {
					holder.checkMark.setVisibility(View.VISIBLE);
				} else {
					holder.checkMark.setVisibility(View.GONE);
				}
			}
		} else if ("appBTxt".equals(message.getFeedType())) {

			holder.contentView.setTextColor(Color.BLACK);

			// Bubble layouts get no timeView, so time and date share dateView.
			holder.dateView.setText(timeFormat.format(messageDate) + " "
					+ dateFormat.format(messageDate));

			String distanceText = formatDistance(message.getLat(),
					message.getLng());
			MsgDataBean data = message.getData();
			if ((data != null) && (data.getAddress() != null)
					&& (!"".equals(data.getAddress()))) {
				distanceText = distanceText == null ? data.getAddress() : data.getAddress() + "-" + distanceText;
			}
			// Here a missing location hides the whole bubble rather than separate location views.
			if ((distanceText == null) || ("".equals(distanceText))
					|| ("null".equals(distanceText))) {
				holder.bubble.setVisibility(View.GONE);
			} else {
				holder.bubble.setVisibility(View.VISIBLE);
			}
			String cityName = user == null ? "中国" : AppUtils.getCityName(user
					.getCity(), locationHelper);
			holder.locationText.setText(cityName + "-" + distanceText);
			holder.locationText.setSelected(true);

			if (selectMode == 1) {
				if ("1".equals(message.getIsSliver())) {
					holder.checkMark.setVisibility(View.VISIBLE);
				} else {
					holder.checkMark.setVisibility(View.GONE);
				}
			}
		} else if ("appBImg".equals(message.getFeedType())) {

			holder.contentView.setTextColor(Color.BLACK);
			holder.dateView.setText(timeFormat.format(messageDate) + " "
					+ dateFormat.format(messageDate));
			String distanceText = formatDistance(message.getLat(),
					message.getLng());
			MsgDataBean data = message.getData();
			if ((data != null) && (data.getAddress() != null)
					&& (!"".equals(data.getAddress()))) {
				distanceText = distanceText == null ? data.getAddress() : data.getAddress() + "-" + distanceText;
			}
			if ((distanceText == null) || ("".equals(distanceText))
					|| ("null".equals(distanceText))) {
				holder.bubble.setVisibility(View.GONE);
			} else {
				holder.bubble.setVisibility(View.VISIBLE);
			}
			String cityName = user == null ? "中国" : AppUtils.getCityName(user
					.getCity(), locationHelper);
			holder.locationText.setText(cityName + "-" + distanceText);
			holder.locationText.setSelected(true);
			// Images holds comma-separated names, e.g. "a.jpg,b.jpg" gives two thumbnails.
			String[] urls = message.getData().getImages()
					.split(",");

			// Clearing first drops a recycled row's thumbnails and keeps child order matching urls
			// for ImageClickListener.
			holder.imagesLayout.removeAllViews();
			if (urls.length > 0) {
				addImages(urls, holder.imagesLayout);
			} else {
				holder.imagesLayout.removeAllViews();
			}
			if (selectMode == 1) {
				if ("1".equals(message.getIsSliver())) {
					holder.checkMark.setVisibility(View.VISIBLE);
				} else {
					holder.checkMark.setVisibility(View.GONE);
				}
			}
		} else if ("appExp".equals(message.getFeedType())) {

			holder.contentView.setTextColor(Color.BLACK);

			holder.timeView.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/CAI978.ttf"));

			holder.timeView.setText(timeFormat.format(messageDate));

			ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
			
			params.height = (screenWidth - padding * 2);
			
			holder.layout.setLayoutParams(params);

			// The expression is a quarter of the picture square, e.g. 1020 / 4 = 255 px.
			ViewGroup.LayoutParams params1 = holder.expressionView
					.getLayoutParams();
			params1.width = ((screenWidth - padding * 2) / 4);
			params1.height = ((screenWidth - padding * 2) / 4);
			holder.expressionView.setLayoutParams(params1);

			holder.contentView.setTextSize(textSize);
			AppUtils.setTextWidth(
					holder.contentView, contentWidth);

			String distanceText = formatDistance(message.getLat(),
					message.getLng());
			MsgDataBean data = message.getData();
			if ((data != null) && (data.getAddress() != null)
					&& (!"".equals(data.getAddress()))) {
				distanceText = distanceText == null ? data.getAddress() : data.getAddress() + "-" + distanceText;
			}
			String cityName = user == null ? "中国" : AppUtils.getCityName(user
					.getCity(), locationHelper);
			holder.locationText.setText(cityName + "-" + distanceText);
			if ((distanceText == null) || ("".equals(distanceText))
					|| ("null".equals(distanceText))) {
				holder.locationText.setVisibility(View.GONE);
				holder.locationIcon.setVisibility(View.GONE);
			} else {
				holder.locationText.setVisibility(View.VISIBLE);
				holder.locationIcon.setVisibility(View.VISIBLE);
			}
			holder.locationText.setSelected(true);
			holder.dateView.setText(dateFormat.format(messageDate));
			String url = message.getData().getExp();

			// Stays 1 when the key is missing or its value is not an Integer, because the lookup's
			// exception is swallowed.
			int id = 1;
			try {
				id = ((Integer) expressionIcons.get(url)).intValue();
			} catch (Exception e) {
			}
			holder.expressionView.setImageResource(id);

			if (selectMode == 1) {
				if ("1".equals(message.getIsSliver())) {
					holder.checkMark.setVisibility(View.VISIBLE);
				} else {
					holder.checkMark.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 to 4.
		return 5;
	}

	private final FadeInImageListener3 fadeInListener = new FadeInImageListener3();
	
	/**
	 * Both listener fields share FadeInImageListener3's static URL list, so a URL faded in once is
	 * not faded again.
	 */
	private final FadeInImageListener3 imageLoadListener = new FadeInImageListener3();
}
