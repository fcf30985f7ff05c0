/*
 * Binds a list of feed items (MessageBean) to list rows and keeps the items, their author profiles
 * and pending like requests in one place. Items are held in messages, and the messageIds set of
 * their feedIds lets mergeMessages and replaceMessage update items in place instead of adding
 * duplicates. Author profiles are looked up by uid in userBeans, which addUserBeans and updateUser
 * fill. getItemViewType maps each feedType to one of seven layouts, and getView inflates that
 * layout once, caches its views in a ViewHolder tag and fills them on every bind. setFavorite
 * posts a request with this adapter as its callback, and the reply reaches onObject, which updates
 * the stored item and refreshes the list. Most mutators leave notifyDataSetChanged to the caller.
 */
package com.zennotor.wolonge.adapter;

import com.zennotor.wolonge.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.async.AsyncImageLoader;
import com.zennotor.wolonge.async.DownloadType;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.Util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements ResultCallback so the HttpPostTask started in setFavorite can hand its result to
 * onObject.
 */
public final class MessageAdapter2 extends BaseAdapter implements ResultCallback {
	static final List sharedItems = Collections.synchronizedList(new LinkedList());
	Map extraData;
	Context context;
	SharedPreferences userPrefs;
	String currentUserId;
	/**
	 * Maps a uid to its PersonalInfoBean. getView reads it by the item's uid, and a missing entry
	 * renders the row with a blank, disabled author area.
	 */
	Map userBeans;
	/**
	 * Set only when no width was cached, from the measurement taken in the constructor.
	 */
	int[] screenSize;

	private LayoutInflater inflater;
	private List messages;
	/**
	 * Holds the item for each like request still in flight, keyed by its list position.
	 * setFavorite adds an entry and onObject removes it.
	 */
	private Map pendingLikes = new HashMap();
	/**
	 * Holds the feedId of every item in messages. mergeMessages uses it to decide between
	 * replacing an item and appending one.
	 */
	private Set messageIds;
	private DisplayImageOptions imageOptions;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions thumbOptions;
	private DisplayImageOptions feedImageOptions;
	/**
	 * Cached device coordinates read from the "latlng" preferences. formatDistance re-reads them
	 * while either is 0.0.
	 */
	private double lat;
	private double lng;
	/**
	 * View mode passed to the constructor. Only mode 1 changes anything in the shown code: it
	 * toggles avatarImage for appBTxt, appBImg and appExp rows.
	 */
	private int viewMode;
	/**
	 * The pattern ends with a space, so every formatted time carries a trailing blank, for example
	 * "18:05 ".
	 */
	private SimpleDateFormat timeFormat;
	private SimpleDateFormat dateFormat;
	private ImageLoader imageLoader;
	private int imageSize;
	/**
	 * Screen width in pixels, cached in the "widthandheight" preferences. It sizes the image
	 * tiles, the square photo area and the gif.
	 */
	private int screenWidth;
	private int avatarSizePx;
	private int thumbSize;
	private LocalDataStore locationHelper;
	/**
	 * 10 dp in pixels. Twice this is subtracted from screenWidth to get the square content size
	 * used in photo, text and gif rows.
	 */
	private int padding;
	/**
	 * Maps an expression name to an Integer resource id. getView reads it for appExp rows.
	 */
	private Map iconMap;
	/**
	 * A single bitmap shared by every image tile, shown until the real image loads.
	 */
	private Bitmap placeholderBitmap;

	public MessageAdapter2(Context ctx, List list, int mode) {
		extraData = new HashMap();
		// The caller's list object is kept, not copied, so changes made through this adapter show
		// in the caller's list and the other way round.
		messages = list;
		messageIds = new HashSet();

		// messageIds mirrors the feedId of every item and is what mergeMessages checks before
		// appending.
		for (int i = 0; i < list.size(); i++)
			messageIds.add(((MessageBean) list.get(i)).getFeedId());

		context = ctx;
		viewMode = mode;
		userBeans = new HashMap();
		inflater = LayoutInflater.from(ctx);
		timeFormat = new SimpleDateFormat("HH:mm ");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		imageLoader = ((AfterworkApplication) context.getApplicationContext())
				.getImageLoader();
		thumbOptions = AppUtils.getThumbOptions();
		imageOptions = AppUtils.getImageOptions();
		avatarOptions = AppUtils.getAvatarOptions();
		userPrefs = context.getSharedPreferences("pre_user_info",
				Context.MODE_PRIVATE);
		// Missing keys default to "0", which formatDistance treats as no location. A stored value
		// that is not numeric throws NumberFormatException here.
		lat = Double.parseDouble(context
				.getSharedPreferences("latlng", Context.MODE_PRIVATE)
				.getString("lat", "0"));
		lng = Double.parseDouble(context
				.getSharedPreferences("latlng", Context.MODE_PRIVATE)
				.getString("lng", "0"));
		screenWidth = context.getSharedPreferences("widthandheight", 0).getInt(
				"width", 0);

		// With no cached width, the screen is measured and width and height are saved so later
		// adapters skip this step. On this path ctx must be an Activity, or the cast throws
		// ClassCastException.
		if (screenWidth == 0) {
			screenSize = AppUtils.getScreenSize((Activity) context);
			context.getSharedPreferences("widthandheight", 0).edit()
					.putInt("width", screenSize[0])
					.putInt("height", screenSize[1]).commit();
			screenWidth = screenSize[0];
		}

		imageSize = AppUtils.getContentWidth(context, screenWidth);
		thumbSize = AppUtils.getTextSize(context, imageSize);
		// 50 dp in pixels. It is the width and height requested from the avatar image service.
		avatarSizePx = AppUtils.dip2px(context, 50.0F);
		locationHelper = LocalDataStore.getInstance();
		// The database is opened before getView passes locationHelper to AppUtils.getCityName.
		locationHelper.openDatabase(context.getApplicationContext());
		padding = AppUtils.dip2px(context, 10.0F);
		iconMap = AppUtils.getExpressionMap();
		// Scales the placeholder to a square of screenWidth / 7 pixels, the same size as the
		// tiles. For example, a width of 1080 gives 154 × 154.
		placeholderBitmap = ThumbnailUtils.extractThumbnail((BitmapFactory
				.decodeResource(context.getResources(), R.drawable.feed_grid_placeholder)),
				(screenWidth / 7), (screenWidth / 7));
		feedImageOptions = AppUtils.getThumbOptions();
		currentUserId = userPrefs.getString("uid", "");
	}

	/**
	 * Adds one tile per name in strings to gridlayout. Each tile shows the placeholder until the
	 * image loader replaces it. The tile is screenWidth / 7 pixels square, but the image is
	 * requested at screenWidth / 5 (216 px for a 1080 width) and FIT_XY scales it to the tile. The
	 * caller must clear gridlayout first, as getView does.
	 */
	private void addImageViews(String[] strings, FlowLayout gridlayout) {
		for (int i = 0; i < strings.length; i++) {
			String s = strings[i];
			ImageView imageView = (ImageView) LayoutInflater.from(
					context).inflate(R.layout.small_image_item, null);
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
					(screenWidth / 7), (screenWidth / 7));
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(placeholderBitmap);
			imageLoader.displayImage(
					(new StringBuilder(
							"http://static.example/uploadfiles/feedsubmitimg/"))
							.append(s).append("?imageView/1/w/")
							.append((screenWidth / 5)).append("/h/")
							.append((screenWidth / 5)).toString(),
					imageView, feedImageOptions);
			// The id is the tile's index within strings, so ids restart at 0 for each call.
			imageView.setId(i);
			gridlayout.addView(imageView);
			// Each tile gets its own listener, but every listener holds the whole array and the
			// same layout.
			imageView.setOnClickListener(new ImageGalleryClickListener(this,
					strings, gridlayout));
		}
	}

	/**
	 * Lays out tiles the same way as addImageViews, but loads each one through a new
	 * AsyncImageLoader at screenWidth / 5 pixels. The name is trimmed before loading, while the
	 * click listener gets the untrimmed array.
	 */
	private void addAsyncImageViews(String[] strings, FlowLayout gridlayout) {
		for (int i = 0; i < strings.length; i++) {
			String s = strings[i];
			ImageView imageView = (ImageView) LayoutInflater.from(
					context).inflate(R.layout.small_image_item, null);
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
					(screenWidth / 7), (screenWidth / 7));
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(placeholderBitmap);
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context,
					imageView, (screenWidth / 5));
			asyncImageLoader.load(DownloadType.IMAGE,
					new String[] { s.trim() });
			imageView.setId(i);
			gridlayout.addView(imageView);
			imageView
					.setOnClickListener(new ImageGalleryClickListenerLocal(this, strings,
					gridlayout));
		}

	}

	/**
	 * Builds a distance label from the item's latitude s and longitude s1 to the cached device
	 * position, rounded to one decimal place. For example, a distance of 3.14159 gives "3.1km".
	 * The result is null when any of the four coordinates is exactly 0.0.
	 */
	public final String formatDistance(String s, String s1) {
		double d1 = 0.0D;
		double d2 = 0.0D;
		try {
			d1 = Double.parseDouble(s);
			d2 = Double.parseDouble(s1);
		} catch (Exception exception) {
			d1 = 0.0D;
		}
		// Re-reads the saved position while either cached value is 0.0, so a location saved after
		// construction is picked up. Because the values are stored back into the fields, later
		// calls reuse them.
		if (lat == 0.0D || lng == 0.0D) {
			lat = Double.parseDouble(context.getSharedPreferences("latlng", 0).getString("lat", "0"));
			lng = Double.parseDouble(context.getSharedPreferences("latlng", 0).getString("lng", "0"));
		}
		if (d1 != 0.0D && d2 != 0.0D && lat != 0.0D && lng != 0.0D)
			return (new StringBuilder(String.valueOf(String.format("%.1f", new Object[] { Double.valueOf(AppUtils.getDistance(d1, d2, lat,
					lng)) }))))
					.append("km").toString();
		else
			return null;
	}

	/**
	 * pendingLikes is left as it is, so a reply to an earlier like can still update its stored
	 * item. The list is not notified here.
	 */
	public final void clearAll() {
		messages.clear();
		userBeans.clear();
		messageIds.clear();
	}

	/**
	 * aObj[0] null means the request failed and the flag is reset to "0". Otherwise the flag
	 * becomes "3", a cache update is broadcast for the feedId and the likeCount goes up by one.
	 * A non-numeric likeCount becomes "1".
	 */
	@Override
	public final void onObject(int i, Object obj) {
		if (obj != null) {
			// obj must be an Object[] with an Integer list position at index 1, the value
			// setFavorite passed to setPosition.
			Object aObj[] = (Object[]) obj;
			if (aObj[0] == null) {
				int j = ((Integer) aObj[1]).intValue();
				// Uses the position as the key into pendingLikes. If no entry is found, the reply
				// is ignored.
				MessageBean bean = (MessageBean) pendingLikes.remove(j);
				if (bean != null)
					bean.setLikeState("0");
			} else {
				int k = ((Integer) aObj[1]).intValue();
				MessageBean bean = (MessageBean) pendingLikes.remove(k);
				if (bean == null)
					return;
				bean.setLikeState("3");
				// The cache-update broadcast carries the feedId and is sent before the count
				// changes.
				Intent intent = new Intent("com.zennotor.update.cache");
				intent.putExtra("id", bean.getFeedId());
				intent.putExtra("is_like", "1");
				context.sendBroadcast(intent);
				int l = 1;
				try {
					l = Integer.parseInt(bean.getLikeCount()) + 1;
					bean.setLikeCount((new StringBuilder(String.valueOf(l)))
							.toString());
					// Only this success path refreshes the list. On failure the flag goes back to
					// "0" without a notify.
					notifyDataSetChanged();
				} catch (Exception exception) {
					bean.setLikeCount((new StringBuilder(String.valueOf(l)))
							.toString());
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Only the first item with feedId s is replaced. s is removed from messageIds even when
	 * nothing matched. s must not be null.
	 */
	public final void replaceMessage(String s, MessageBean messagebean) {
		messageIds.remove(s);
		for (int i = 0; i < messages.size(); i++)
			if (s.equals(((MessageBean) messages.get(i)).getFeedId())) {
				messages.set(i, messagebean);
				// Records the feedId of the new item, which may differ from s, so later merges
				// match on the new id.
				messageIds.add(messagebean.getFeedId());
				break;
			}
	}

	/**
	 * Posts feed_id s and to_uid s1 with request code 46, and onObject receives the result. i must
	 * be a valid index into messages.
	 */
	protected final void setFavorite(String s, String s1, int i) {
		ArrayList arraylist = new ArrayList();
		arraylist.add(new BasicNameValuePair("feed_id", s));
		arraylist.add(new BasicNameValuePair("to_uid", s1));
		HttpPostTask httppostrsk = new HttpPostTask(
				"http://api.example/favorite/setFavFeed", arraylist,
				46);
		httppostrsk.setCallback(this);
		// The item is stored before execute, so the entry exists by the time the reply arrives.
		// Because the item object itself is stored, a reply still updates that item even if a
		// merge has moved it. A second request at the same position overwrites the entry, and the
		// later reply then finds nothing.
		pendingLikes.put(i, messages.get(i));
		httppostrsk.setPosition(i);
		httppostrsk.execute(new Void[0]);
	}

	/**
	 * FeedId values act as item keys. A known feedId replaces its item in place and a new one is
	 * appended and recorded. A repeated feedId within the same list replaces the copy added
	 * earlier. A null list is ignored. This method does not call notifyDataSetChanged, so the
	 * caller must.
	 */
	public final void mergeMessages(List list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				MessageBean messagebean = (MessageBean) list.get(i);
				if (messageIds.contains(messagebean.getFeedId())) {
					for (int j = 0; j < messages.size(); j++)
						if (((MessageBean) messages.get(j)).getFeedId().equals(
								messagebean.getFeedId())) {
							messages.set(j, messagebean);
							break;
						}

				} else {
					messages.add(messagebean);
					messageIds.add(messagebean.getFeedId());
				}
			}

			// Sorting runs once after all items are merged. Positions can change here, and
			// getItemId depends on position.
			AppUtils.sortMessages(messages);
		}
	}

	/**
	 * Adds or overwrites profiles by key. A null map is ignored, and the list is not notified.
	 */
	public final void addUserBeans(Map map) {
		if (map != null)
			userBeans.putAll(map);
	}

	/**
	 * Returns the live map, not a copy, so changes made by the caller affect what getView shows.
	 */
	public final Map getUserBeans() {
		return userBeans;
	}

	/**
	 * commentCount is read back in getView as the count shown next to the label. The list is not
	 * notified here.
	 */
	public final void updateContent(String s, String s1) {
		// s must not be null. For example, updateContent("f1", "5") makes the row for "f1" show
		// the label followed by 5 on its next bind.
		for (int i = 0; i < messages.size(); i++) {
			MessageBean messagebean = (MessageBean) messages.get(i);
			if (s.equals(messagebean.getFeedId())) {
				messagebean.setCommentCount(s1);
				break;
			}
		}
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * Only the first item whose feedId matches is changed. A non-numeric likeCount restarts the count
	 * at "1". This method does not notify the list.
	 */
	public final void updateReply(String s, String s1) {
		// Sets the flag to s1 and always adds one to the count, whatever s1 is. For example, a
		// likeCount of "7" becomes "8".
		for (Object object : messages) {
			MessageBean messagebean = (MessageBean) object;
			if (!s.equals(messagebean.getFeedId()))
				continue;
			messagebean.setLikeState(s1);
			try {
				messagebean.setLikeCount(String.valueOf(Integer
						.parseInt(messagebean.getLikeCount()) + 1));
			} catch (Exception exception) {
				messagebean.setLikeCount("1");
			}
			break;
		}

	}

	public final void updateUser(String s, String s1) {
		// Unlike most mutators here, this one notifies the list itself.
		AppUtils.putUserInfo(userBeans, s, s1);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int i) {
		return messages.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// The id is the position, so ids are not stable across a merge that re-sorts the list.
		return (long) i;
	}

	@Override
	public final int getItemViewType(int i) {
		// Maps each feedType to a layout number from 0 to 6, the range getViewTypeCount reports.
		MessageBean messagebean = (MessageBean) messages.get(i);
		if ("appBTxt".equals(messagebean.getFeedType()))
			return 1;
		if ("appBImg".equals(messagebean.getFeedType()))
			return 4;
		if ("appCompanyTime".equals(messagebean.getFeedType()))
			return 2;
		if ("appImg".equals(messagebean.getFeedType())
				|| "appPreImg".equals(messagebean.getFeedType()))
			return 3;
		if ("appExp".equals(messagebean.getFeedType())
				|| "appPreExp".equals(messagebean.getFeedType()))
			return 5;
		if ("appBNo".equals(messagebean.getFeedType()))
			return 6;
		// Any feedType not matched above, including null, falls to type 0.
		return ("appText".equals(messagebean.getFeedType()) || "appPreText"
				.equals(messagebean.getFeedType())) ? 0 : 0;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		// The item's uid selects the author profile. A missing profile is handled below by
		// blanking the author fields.
		MessageBean messagebean = (MessageBean) getItem(i);
		PersonalInfoBean userbean = (PersonalInfoBean) userBeans
				.get(messagebean.getUid());
		ViewHolder viewholder;
		// A holder is built only for a new view. A recycled view of the same type already carries
		// its holder in its tag.
		if (view == null) {
			viewholder = new ViewHolder(this);
			// Each case fills only the holder fields its layout provides. Fields a case does not
			// fill stay null in that holder.
			switch (getItemViewType(i)) {
			default:
				break;

			case 0:
				view = inflater.inflate(R.layout.item_message_text_item, null);
				viewholder.avatarImage = (ImageView) view
						.findViewById(R.id.myEvent);
				viewholder.likeCountText = (TextView) view
						.findViewById(R.id.tv_pos);
				viewholder.locationText = (TextView) view
						.findViewById(R.id.tv_username);
				viewholder.tagText = (TextView) view.findViewById(R.id.tv_message_distance);
				viewholder.commentCountText = (TextView) view
						.findViewById(R.id.tv_message_content);
				viewholder.contentText = (TextView) view
						.findViewById(R.id.tv_message_username);
				viewholder.dateText = (TextView) view.findViewById(R.id.tv_tag_comment_count);
				viewholder.extraText = (TextView) view.findViewById(R.id.tv_message_date);
				viewholder.userAvatar = (CircleImageView) view
						.findViewById(R.id.message_avatar);
				viewholder.imageLayout = (LinearLayout) view
						.findViewById(R.id.ll_avatar_container);
				viewholder.nameText = (TextView) view.findViewById(R.id.tv_time_quit_work);
				viewholder.timeText = (TextView) view.findViewById(R.id.on_work_time);
				viewholder.titleText = (TextView) view.findViewById(R.id.go_quit_work);
				viewholder.footerLayout = (LinearLayout) view
						.findViewById(R.id.ll_url_event_item);
				viewholder.headerLayout = (RelativeLayout) view
						.findViewById(R.id.rl_url_event_open_item);
				viewholder.bottomLayout = (LinearLayout) view
						.findViewById(R.id.ll_url_event_open_item);
				viewholder.favoriteBox = (CheckBox) view
						.findViewById(R.id.cb_url_event_item);
				viewholder.selectBox = (CheckBox) view.findViewById(R.id.cb_clock);
				break;

			case 1:
				view = inflater.inflate(R.layout.item_b_message_text_item, null);
				viewholder.container = (LinearLayout) view
						.findViewById(R.id.ll_location_container);
				viewholder.extraText = (TextView) view.findViewById(R.id.tv_message_date);
				viewholder.likeCountText = (TextView) view
						.findViewById(R.id.tv_pos);
				viewholder.locationText = (TextView) view
						.findViewById(R.id.tv_username);
				viewholder.tagText = (TextView) view.findViewById(R.id.tv_message_distance);
				viewholder.commentCountText = (TextView) view
						.findViewById(R.id.tv_message_content);
				viewholder.contentText = (TextView) view
						.findViewById(R.id.tv_message_username);
				viewholder.dateText = (TextView) view.findViewById(R.id.tv_tag_comment_count);
				viewholder.userAvatar = (CircleImageView) view
						.findViewById(R.id.message_avatar);
				viewholder.imageLayout = (LinearLayout) view
						.findViewById(R.id.ll_avatar_container);
				viewholder.avatarImage = (ImageView) view
						.findViewById(R.id.myEvent);
				break;

			case 3:
				view = inflater.inflate(R.layout.item_message_photo_item, null);
				viewholder.likeIcon = (ImageView) view
						.findViewById(R.id.iv_photo);
				viewholder.nameText = (TextView) view.findViewById(R.id.tv_time_quit_work);
				viewholder.commentIcon = (ImageView) view
						.findViewById(R.id.cover);
				viewholder.likeCountText = (TextView) view
						.findViewById(R.id.tv_pos);
				viewholder.locationText = (TextView) view
						.findViewById(R.id.tv_username);
				viewholder.tagText = (TextView) view.findViewById(R.id.tv_message_distance);
				viewholder.commentCountText = (TextView) view
						.findViewById(R.id.tv_message_content);
				viewholder.extraText = (TextView) view.findViewById(R.id.tv_message_date);
				viewholder.contentText = (TextView) view
						.findViewById(R.id.tv_message_username);
				viewholder.timeText = (TextView) view.findViewById(R.id.on_work_time);
				viewholder.titleText = (TextView) view.findViewById(R.id.go_quit_work);
				viewholder.dateText = (TextView) view.findViewById(R.id.tv_tag_comment_count);
				viewholder.userAvatar = (CircleImageView) view
						.findViewById(R.id.message_avatar);
				viewholder.imageLayout = (LinearLayout) view
						.findViewById(R.id.ll_avatar_container);
				viewholder.avatarImage = (ImageView) view
						.findViewById(R.id.myEvent);
				viewholder.bottomLayout = (LinearLayout) view
						.findViewById(R.id.ll_url_event_open_item);
				viewholder.favoriteBox = (CheckBox) view
						.findViewById(R.id.cb_url_event_item);
				viewholder.footerLayout = (LinearLayout) view
						.findViewById(R.id.ll_url_event_item);
				viewholder.itemRoot = view.findViewById(R.id.cover_event);
				viewholder.selectBox = (CheckBox) view.findViewById(R.id.cb_clock);
				break;

			case 2:
				// Company rows use a layout with a count text, a button and an image instead of
				// the author views.
				view = inflater.inflate(R.layout.item_company_add_item, null);
				viewholder.nameText = (TextView) view.findViewById(R.id.tv_time_quit_work);
				viewholder.countText = (TextView) view.findViewById(R.id.tv_add_concern_count);
				viewholder.actionButton = (Button) view
						.findViewById(R.id.btn_add_concern);
				viewholder.thumbImage = (ImageView) view
						.findViewById(R.id.iv_company_image);
				break;

			case 5:
				view = inflater.inflate(R.layout.item_gif, null);
				viewholder.gifImage = (GifImageView) view
						.findViewById(R.id.iv_gif);
				viewholder.likeCountText = (TextView) view
						.findViewById(R.id.tv_pos);
				viewholder.locationText = (TextView) view
						.findViewById(R.id.tv_username);
				viewholder.tagText = (TextView) view.findViewById(R.id.tv_message_distance);
				viewholder.commentCountText = (TextView) view
						.findViewById(R.id.tv_message_content);
				viewholder.contentText = (TextView) view
						.findViewById(R.id.tv_message_username);
				viewholder.dateText = (TextView) view.findViewById(R.id.tv_tag_comment_count);
				viewholder.userAvatar = (CircleImageView) view
						.findViewById(R.id.message_avatar);
				viewholder.timeText = (TextView) view.findViewById(R.id.on_work_time);
				viewholder.titleText = (TextView) view.findViewById(R.id.go_quit_work);
				viewholder.imageLayout = (LinearLayout) view
						.findViewById(R.id.ll_avatar_container);
				viewholder.extraText = (TextView) view.findViewById(R.id.tv_message_date);
				viewholder.avatarImage = (ImageView) view
						.findViewById(R.id.myEvent);
				viewholder.headerLayout = (RelativeLayout) view
						.findViewById(R.id.rl_url_event_open_item);
				viewholder.imageLayout = (LinearLayout) view
						.findViewById(R.id.ll_avatar_container);
				viewholder.bottomLayout = (LinearLayout) view
						.findViewById(R.id.ll_url_event_open_item);
				viewholder.favoriteBox = (CheckBox) view
						.findViewById(R.id.cb_url_event_item);
				viewholder.nameText = (TextView) view.findViewById(R.id.tv_time_quit_work);
				viewholder.footerLayout = (LinearLayout) view
						.findViewById(R.id.ll_url_event_item);
				viewholder.selectBox = (CheckBox) view.findViewById(R.id.cb_clock);
				break;

			case 4:
				view = inflater.inflate(R.layout.item_b_message_image_item, null);
				viewholder.container = (LinearLayout) view
						.findViewById(R.id.ll_location_container);
				viewholder.extraText = (TextView) view.findViewById(R.id.tv_message_date);
				viewholder.tagLayout = (FlowLayout) view
						.findViewById(R.id.content_container);
				viewholder.likeCountText = (TextView) view
						.findViewById(R.id.tv_pos);
				viewholder.locationText = (TextView) view
						.findViewById(R.id.tv_username);
				viewholder.tagText = (TextView) view.findViewById(R.id.tv_message_distance);
				viewholder.commentCountText = (TextView) view
						.findViewById(R.id.tv_message_content);
				viewholder.contentText = (TextView) view
						.findViewById(R.id.tv_message_username);
				viewholder.dateText = (TextView) view.findViewById(R.id.tv_tag_comment_count);
				viewholder.userAvatar = (CircleImageView) view
						.findViewById(R.id.message_avatar);
				viewholder.imageLayout = (LinearLayout) view
						.findViewById(R.id.ll_avatar_container);
				viewholder.avatarImage = (ImageView) view
						.findViewById(R.id.myEvent);
				break;

			case 6:
				// Has only the link text, which is the one field the "appBNo" path reads.
				view = inflater.inflate(R.layout.item_feed_more, null);
				viewholder.moreText = (TextView) view.findViewById(R.id.tv_more);
				break;
			}
			// Stores the holder on the view so the else branch below can get it back when the view
			// is recycled.
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		// "appBNo" rows only show the more link and never parse an addTime.
		if ("appBNo".equals(messagebean.getFeedType())) {
			viewholder.moreText.setOnClickListener(new OpenContractsClickListener(this));
		} else {
			// getAddTime holds seconds, so "1400000000" becomes 1400000000000 ms. It is parsed
			// outside any try, so every row except "appBNo" needs a numeric addTime or getView
			// throws.
			Date date = new Date(
					Long.parseLong(messagebean.getAddTime()) * 1000L);
			if ("appCompanyTime".equals(messagebean.getFeedType())) {
				viewholder.nameText.setTypeface(Typeface.createFromAsset(
						context.getAssets(), "fonts/CAI978.ttf"));
				viewholder.countText.setTypeface(Typeface.createFromAsset(
						context.getAssets(), "fonts/CAI978.ttf"));
				// Sizes the company image at a fixed ratio of 1.37. For example, a height of 200
				// px gives a width of (int) 274.0…, which is 274.
				android.view.ViewGroup.LayoutParams layoutparams = viewholder.thumbImage
						.getLayoutParams();
				int k = AppUtils.dip2px(context, 42F)
						+ AppUtils.spToPx(context, 40F);
				layoutparams.height = k;
				layoutparams.width = (int) (layoutparams.height * 1.3700000000000001D);
				viewholder.thumbImage.setLayoutParams(layoutparams);
				viewholder.nameText.setText(timeFormat.format(date));
				// getData() must not be null for these rows. Its count is shown with a trailing
				// space if it parses as an int, and as "0 " otherwise.
				String s = messagebean.getData().getCount();
				viewholder.actionButton.setOnClickListener(new OpenConcernsClickListener(this));
				try {
					Integer.parseInt(s);
					viewholder.countText.setText((new StringBuilder(String
							.valueOf(s))).append(" ").toString());
				} catch (Exception exception7) {
					viewholder.countText.setText("0 ");
				}
			} else {
				String s2;
				if (userbean != null) {
					// Requests the avatar resized to avatarSizePx square by appending a resize
					// query to the profile's avatar URL.
					imageLoader
							.displayImage(
									(new StringBuilder(String.valueOf(userbean
											.getAvatarUrl()))).append(
											"?imageView/1/w/")
											.append(avatarSizePx).append("/h/")
											.append(avatarSizePx).toString(),
									viewholder.userAvatar, avatarOptions);
					viewholder.likeCountText.setText(userbean.getCompany());
					s2 = userbean.getRemarkName();
					// Falls back to the nickname when no remark name is set.
					if (s2 == null)
						s2 = userbean.getNickName();
					viewholder.contentText.setText(s2);
					viewholder.userAvatar.setEnabled(true);
					viewholder.userAvatar
							.setOnClickListener(new PersonClickListener2(
									this, userbean));
					// A sex of "1" picks one ring drawable, and any other value, null included,
					// picks the other.
					viewholder
							.userAvatar
							.setBackgroundResource("1"
									.equals(userbean.getSex()) ? R.drawable.avatar_ring_male
									: R.drawable.avatar_ring_female);
				} else {
					// With no profile, the avatar is cleared by loading a null URI, and the
					// company and name texts are emptied so a recycled row shows nothing from its
					// earlier item.
					viewholder.imageLayout.setEnabled(false);
					viewholder.userAvatar.setEnabled(false);
					imageLoader.displayImage(null, viewholder.userAvatar,
							avatarOptions);
					viewholder.likeCountText.setText("");
					viewholder.contentText.setText("");
				}
				viewholder.commentCountText.setText(org.qii.weiciyuan.support.b.c.a(
						messagebean.getData().getContent(),
						context));
				try {
					// A count above 0 is appended to the label. Zero, a negative value or a
					// non-numeric value shows the label alone. For example, "12" shows the label
					// followed by 12.
					int i1 = Integer.parseInt(messagebean.getCommentCount());
					if (i1 > 0)
						viewholder.dateText.setText((new StringBuilder(
								"\u8BC4\u8BBA")).append(i1).toString());
					else
						viewholder.dateText
								.setText("\u8BC4\u8BBA");
				} catch (Exception exception) {
					viewholder.dateText
							.setText("\u8BC4\u8BBA");
				}
				if ("appImg".equals(messagebean.getFeedType())
						|| "appPreImg".equals(messagebean.getFeedType())) {
					CheckBox checkbox = viewholder.favoriteBox;
					viewholder.bottomLayout
							.setOnClickListener(new FriendRequestClickListener(this,
							userbean, messagebean, checkbox, i));
					Drawable drawable = viewholder.commentCountText
							.getBackground();
					// 128 out of 255 draws the content background at about half opacity.
					drawable.setAlpha(128);
					AppUtils.setBackgroundCompat(viewholder.commentCountText, drawable);
					viewholder.avatarImage.setVisibility(View.GONE);
					viewholder.avatarImage
							.setOnClickListener(new NoOpClickListener3(this));
					String s3;
					// "appImg" takes its time from addTime and hides timeText. "appPreImg"
					// takes it from the data and shows timeText. An unparsable time leaves
					// nameText unchanged.
					if ("appImg".equals(messagebean.getFeedType())) {
						s3 = messagebean.getAddTime();
						try {
							viewholder.timeText.setVisibility(View.GONE);
							viewholder.titleText.setText("\u4E0B\u73ED\u5566");
							long l3 = 1000L * Long.parseLong(s3);
							viewholder.nameText
									.setText(timeFormat.format(new Date(l3)));
							viewholder.nameText.setTypeface(Typeface
									.createFromAsset(context.getAssets(),
											"fonts/CAI978.ttf"));
						} catch (Exception exception1) {
						}
					} else {
						viewholder.timeText.setVisibility(View.VISIBLE);
						viewholder.titleText.setText("\u4E0B\u73ED");
						s3 = messagebean.getData().getTime();
						try {
							long l2 = 1000L * Long.parseLong(s3);
							viewholder.nameText
									.setText(timeFormat.format(new Date(l2)));
							viewholder.nameText.setTypeface(Typeface
									.createFromAsset(context.getAssets(),
											"fonts/CAI978.ttf"));
						} catch (Exception exception2) {
						}
					}
					AppUtils.bindCheckBoxes(viewholder.favoriteBox, viewholder.selectBox,
							messagebean);
					// The square edge of the content area. For example, 1080 minus twice a 30 px
					// padding gives 1020, and the photo is requested and laid out at 1020 × 1020.
					int j1 = screenWidth - padding * 2;
					StringBuilder stringbuilder = new StringBuilder(
							String.valueOf("http://static.example/uploadfiles/feedsubmitimg/"));
					stringbuilder = stringbuilder
							.append(messagebean.getData().getImages())
							.append("?imageMogr/thumbnail/").append(j1)
							.append("x").append(j1);
					String s4 = stringbuilder.toString();
					imageLoader
							.displayImage(
									s4,
									viewholder.likeIcon,
									imageOptions,
									new FadeInImageListener2(
											viewholder.itemRoot));
					android.view.ViewGroup.LayoutParams layoutparams1 = viewholder.likeIcon
							.getLayoutParams();
					layoutparams1.height = j1;
					viewholder.likeIcon.setLayoutParams(layoutparams1);
					// s3 now holds the distance label. With an address it becomes
					// "address-distance", or the address alone when the distance is null.
					s3 = formatDistance(messagebean.getLat(),
							messagebean.getLng());
					MsgDataBean msgdatabean = messagebean.getData();
					if (msgdatabean != null && msgdatabean.getAddress() != null
							&& !"".equals(msgdatabean.getAddress()))
						s3 = s3 == null ? msgdatabean.getAddress() : (new StringBuilder(String.valueOf(msgdatabean
								.getAddress()))).append("-").append(s3).toString();
					if (s3 != null && !"".equals(s3) && !"null".equals(s3))
						viewholder.tagText.setVisibility(View.VISIBLE);
					else
						viewholder.tagText.setVisibility(View.GONE);
					// Prefixes the label with a fixed string when there is no profile, or with the
					// city looked up through locationHelper. When s3 is null the text ends in
					// "null", but the check above has already hidden tagText in that case.
					s2 = (new StringBuilder(String.valueOf(userbean == null ? "\u4E2D\u56FD"
							: AppUtils.getCityName(userbean.getCity(),
									locationHelper)))).append("-").append(s3)
							.toString();
					viewholder.tagText.setText(s2);
					viewholder.tagText.setSelected(true);
					viewholder.likeCountText.setSelected(true);
					// extraText shows the full date from addTime. nameText shows only the time.
					viewholder.extraText.setText(dateFormat.format(date));
				} else if ("appTxt".equals(messagebean.getFeedType())
						|| "appPreTxt".equals(messagebean.getFeedType())) {
					CheckBox checkbox1 = viewholder.favoriteBox;
					viewholder.bottomLayout
							.setOnClickListener(new FriendRequestClickListenerA(this,
							userbean, messagebean, checkbox1, i));
					viewholder.avatarImage.setVisibility(View.GONE);
					String s5;
					if ("appTxt".equals(messagebean.getFeedType())) {
						s5 = messagebean.getAddTime();
						try {
							viewholder.timeText.setVisibility(View.GONE);
							viewholder.titleText.setText("\u4E0B\u73ED\u5566");
							long l5 = 1000L * Long.parseLong(s5);
							viewholder.nameText
									.setText(timeFormat.format(new Date(l5)));
							viewholder.nameText.setTypeface(Typeface
									.createFromAsset(context.getAssets(),
											"fonts/CAI978.ttf"));
						} catch (Exception exception3) {
							exception3.printStackTrace();
						}
					} else {
						viewholder.timeText.setVisibility(View.VISIBLE);
						viewholder.titleText.setText("\u4E0B\u73ED");
						s5 = messagebean.getData().getTime();
						try {
							long l4 = 1000L * Long.parseLong(s5);
							viewholder.nameText
									.setText(timeFormat.format(new Date(l4)));
							viewholder.nameText.setTypeface(Typeface
									.createFromAsset(context.getAssets(),
											"fonts/CAI978.ttf"));
						} catch (Exception exception4) {
							exception4.printStackTrace();
						}
					}
					AppUtils.bindCheckBoxes(viewholder.favoriteBox, viewholder.selectBox,
							messagebean);
					String s6 = formatDistance(messagebean.getLat(),
							messagebean.getLng());
					// Text rows get a square header the same size as the photo area in image rows.
					ViewGroup.LayoutParams layoutparams2 = viewholder.headerLayout
							.getLayoutParams();
					layoutparams2.height = screenWidth - padding * 2;
					viewholder.headerLayout.setLayoutParams(layoutparams2);
					MsgDataBean msgdatabean1 = messagebean.getData();
					viewholder.likeCountText.setSelected(true);
					viewholder.tagText.setSelected(true);
					if (msgdatabean1 != null && msgdatabean1.getAddress() != null
							&& !"".equals(msgdatabean1.getAddress()))
						s6 = s6 == null ? msgdatabean1.getAddress() : (new StringBuilder(String.valueOf(msgdatabean1
								.getAddress()))).append("-").append(s6).toString();
					s5 = (new StringBuilder(
							String.valueOf(userbean == null ? "\u4E2D\u56FD"
									: AppUtils.getCityName(userbean.getCity(),
											locationHelper)))).append("-")
							.append(s6).toString();
					viewholder.tagText.setText(s5);
					if (s6 != null && !"".equals(s6) && !"null".equals(s6))
						viewholder.tagText.setVisibility(View.VISIBLE);
					else
						viewholder.tagText.setVisibility(View.GONE);
					viewholder.extraText.setText(dateFormat.format(date));
				} else if ("appBTxt".equals(messagebean.getFeedType())) {
					// Because timeFormat ends in a space, the result has two spaces in the middle,
					// for example "18:05  2014-05-13 18:05".
					viewholder.extraText.setText(timeFormat.format(date) + " "
							+ dateFormat.format(date));
					String s10 = formatDistance(messagebean.getLat(),
							messagebean.getLng());
					MsgDataBean msgdatabean3 = messagebean.getData();
					if (msgdatabean3 != null && msgdatabean3.getAddress() != null
							&& !"".equals(msgdatabean3.getAddress()))
						s10 = s10 == null ? msgdatabean3.getAddress() : (new StringBuilder(String.valueOf(msgdatabean3
								.getAddress()))).append("-").append(s10).toString();
					// For B rows the whole container is shown or hidden instead of tagText alone.
					if (s10 != null && !"".equals(s10) && !"null".equals(s10))
						viewholder.container.setVisibility(View.VISIBLE);
					else
						viewholder.container.setVisibility(View.GONE);
					viewholder.tagText.setText((new StringBuilder(
							String.valueOf(userbean == null ? "\u4E2D\u56FD"
									: AppUtils.getCityName(userbean.getCity(),
											locationHelper)))).append("-")
							.append(s10).toString());
					viewholder.tagText.setSelected(true);
					// Only view mode 1 toggles avatarImage, by isSliver "1". Other modes keep
					// whatever visibility the layout or recycled view had.
					if (viewMode == 1) {
						if ("1".equals(messagebean.getIsSliver()))
							viewholder.avatarImage.setVisibility(View.VISIBLE);
						else
							viewholder.avatarImage.setVisibility(View.GONE);
					}
				} else if ("appBImg".equals(messagebean.getFeedType())) {
					viewholder.extraText.setText(timeFormat.format(date) + " "
							+ dateFormat.format(date));
					String s11 = formatDistance(messagebean.getLat(),
							messagebean.getLng());
					MsgDataBean msgdatabean4 = messagebean.getData();
					if (msgdatabean4 != null && msgdatabean4.getAddress() != null
							&& !"".equals(msgdatabean4.getAddress()))
						s11 = s11 == null ? msgdatabean4.getAddress() : (new StringBuilder(String.valueOf(msgdatabean4
								.getAddress()))).append("-").append(s11).toString();
					if (s11 != null && !"".equals(s11) && !"null".equals(s11))
						viewholder.container.setVisibility(View.VISIBLE);
					else
						viewholder.container.setVisibility(View.GONE);
					viewholder.tagText.setText((new StringBuilder(
							String.valueOf(userbean == null ? "\u4E2D\u56FD"
									: AppUtils.getCityName(userbean.getCity(),
											locationHelper)))).append("-")
							.append(s11).toString());
					viewholder.tagText.setSelected(true);
					// getData().getImages() must not be null. It holds a comma-separated list of
					// image names.
					String[] images = messagebean.getData().getImages().split(",");
					// Clears tiles left by the row's earlier item before new ones are added.
					// Without this, tiles would pile up each time a view is recycled.
					viewholder.tagLayout.removeAllViews();
					if (images.length > 0) {
						// "0" selects the async loader, anything else the image loader
						if ("0".equals(messagebean.getIsServer()))
							addAsyncImageViews(images, viewholder.tagLayout);
						else
							addImageViews(images, viewholder.tagLayout);
					} else {
						viewholder.tagLayout.removeAllViews();
					}
					if (viewMode == 1) {
						if ("1".equals(messagebean.getIsSliver()))
							viewholder.avatarImage.setVisibility(View.VISIBLE);
						else
							viewholder.avatarImage.setVisibility(View.GONE);
					}
				} else if ("appExp".equals(messagebean.getFeedType())
						|| "appPreExp".equals(messagebean.getFeedType())) {
					CheckBox checkbox2 = viewholder.favoriteBox;
					viewholder.bottomLayout
							.setOnClickListener(new FriendRequestClickListenerB(this,
							userbean, messagebean, checkbox2, i));
					viewholder.avatarImage.setVisibility(View.GONE);
					String s7;
					if ("appExp".equals(messagebean.getFeedType())) {
						s7 = messagebean.getAddTime();
						try {
							viewholder.timeText.setVisibility(View.GONE);
							viewholder.titleText.setText("\u4E0B\u73ED\u5566");
							long l7 = 1000L * Long.parseLong(s7);
							viewholder.nameText
									.setText(timeFormat.format(new Date(l7)));
							viewholder.nameText.setTypeface(Typeface
									.createFromAsset(context.getAssets(),
											"fonts/CAI978.ttf"));
						} catch (Exception exception5) {
						}
					} else {
						viewholder.timeText.setVisibility(View.VISIBLE);
						viewholder.titleText.setText("\u4E0B\u73ED");
						s7 = messagebean.getData().getTime();
						try {
							long l6 = 1000L * Long.parseLong(s7);
							viewholder.nameText
									.setText(timeFormat.format(new Date(l6)));
							viewholder.nameText.setTypeface(Typeface
									.createFromAsset(context.getAssets(),
											"fonts/CAI978.ttf"));
						} catch (Exception exception6) {
						}
					}
					AppUtils.bindCheckBoxes(viewholder.favoriteBox, viewholder.selectBox,
							messagebean);
					String s8 = formatDistance(messagebean.getLat(),
							messagebean.getLng());
					MsgDataBean msgdatabean2 = messagebean.getData();
					ViewGroup.LayoutParams layoutparams3 = viewholder.headerLayout
							.getLayoutParams();
					layoutparams3.height = screenWidth - padding * 2;
					android.view.ViewGroup.LayoutParams layoutparams4 = viewholder.gifImage
							.getLayoutParams();
					// The gif is a square a quarter of the content edge. For example, 1020 / 4
					// gives 255 px.
					layoutparams4.width = (screenWidth - padding * 2) / 4;
					layoutparams4.height = (screenWidth - padding * 2) / 4;
					viewholder.gifImage.setLayoutParams(layoutparams4);
					viewholder.headerLayout.setLayoutParams(layoutparams3);
					if (msgdatabean2 != null && msgdatabean2.getAddress() != null
							&& !"".equals(msgdatabean2.getAddress()))
						s8 = s8 == null ? msgdatabean2.getAddress() : (new StringBuilder(String.valueOf(msgdatabean2
								.getAddress()))).append("-").append(s8).toString();
					s7 = (new StringBuilder(
							String.valueOf(userbean == null ? "\u4E2D\u56FD"
									: AppUtils.getCityName(userbean.getCity(),
											locationHelper)))).append("-")
							.append(s8).toString();
					viewholder.tagText.setText(s7);
					if (s8 != null && !"".equals(s8) && !"null".equals(s8))
						viewholder.tagText.setVisibility(View.VISIBLE);
					else
						viewholder.tagText.setVisibility(View.GONE);
					viewholder.likeCountText.setSelected(true);
					viewholder.tagText.setSelected(true);
					viewholder.extraText.setText(dateFormat.format(date));
					String s9 = messagebean.getData().getExp();
					// If the name is not in iconMap, the unboxing throws, the exception is caught
					// and l2 keeps its starting value.
					int l2 = 1;
					try {
						l2 = ((Integer) iconMap.get(s9)).intValue();
					} catch (Exception exception8) {
					}
					viewholder.gifImage.setImageResource(l2);
					if (viewMode == 1) {
						if ("1".equals(messagebean.getIsSliver()))
							viewholder.avatarImage.setVisibility(View.VISIBLE);
						else
							viewholder.avatarImage.setVisibility(View.GONE);
					}
				}
			}
		}
		return view;
	}

	@Override
	public final int getViewTypeCount() {
		// Must stay one more than the highest value getItemViewType returns. Adding a layout means
		// raising this number.
		return 7;
	}

}
