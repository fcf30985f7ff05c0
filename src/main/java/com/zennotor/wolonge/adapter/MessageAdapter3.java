/*
 * Binds a feed of MessageBean posts to list rows, choosing one of six row layouts from each post's
 * feed type and filling it with the poster's profile, times, distance and images. The backing list
 * is the one handed to the constructor. addItems merges new posts into it, skipping feed ids
 * already in seenIds, and then re-sorts it. putUserInfo fills the uid-to-profile map that getView
 * reads for avatars and names. A like goes out through requestFavorite, which parks the post in
 * pendingLikes by row position; the HTTP task reports back to onObject, which updates that post,
 * broadcasts the change and refreshes the list.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.data.LocalDataStore;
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
 * Acts as its own ResultCallback, so like requests started by requestFavorite report their results
 * back here.
 */
public final class MessageAdapter3 extends BaseAdapter implements ResultCallback {
    /**
     * Maps a poster uid to that poster's PersonalInfoBean; getView looks each row up here, and a
     * missing entry renders the row with an empty avatar, company and name.
     */
    Map userInfoMap;
    Map extras;
    /**
     * Read once from the "uid" preference, empty when none is stored.
     */
    String userId;
    /**
     * Read once from the "loginToken" preference, null when none is stored.
     */
    String loginToken;
    Context context;
    /**
     * Screen width in pixels, taken from the "widthandheight" preferences or measured on first
     * use; every image and container size in getView is derived from it.
     */
    private int screenWidth;
    /**
     * Set to 2 in the constructor; the silver-marker branches in getView act only when it is 1.
     */
    private int displayMode;
    /**
     * The caller's own list, not a copy, so every add, sort and clear here changes that list too.
     */
    private List items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions photoOptions;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions thumbOptions;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;
    private SharedPreferences userPrefs;
    private double latitude;
    private double longitude;
    private LocalDataStore geoHelper;
    private int padding;
    /**
     * Looked up by a post's expression key in expression rows to get the drawable resource shown
     * in the gif view.
     */
    private Map iconMap;
    /**
     * The screen width converted to dp, used only to derive textScale.
     */
    private int cellSize;
    private float textScale;
    /**
     * Feed ids already added, so addItems skips posts it has seen before; cleared only by
     * clearAll.
     */
    private Set seenIds;
    /**
     * Row position to the MessageBean whose like request is in flight; onObject removes the entry
     * when that request reports back.
     */
    private Map pendingLikes = new HashMap();
    /**
     * Avatar size in pixels (50dp), sent to the image server as the requested width and height.
     */
    private int avatarPx;
    int[] screenSize;
    final static List syncList = Collections.synchronizedList(new LinkedList());
    
    /**
     * Reads all preference-backed state up front; the context must be an Activity whenever no
     * width is cached yet, and its application must be an AfterworkApplication.
     */
    public MessageAdapter3(Context context, List items) {
        this.extras = new HashMap();
        this.context = context;
        this.items = items;
        this.seenIds = new HashSet();
        this.displayMode = 2;
        this.userInfoMap = new HashMap();
        this.inflater = LayoutInflater.from(this.context);
        this.timeFormat = new SimpleDateFormat("HH:mm ");
        this.dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm");
        // The cast fails unless the application class is AfterworkApplication, which supplies the
        // shared image loader.
        this.imageLoader = ((AfterworkApplication) this.context.getApplicationContext()).getImageLoader();
        this.imageOptions = AppUtils.getImageOptions();
        this.photoOptions = AppUtils.getImageOptions();
        this.avatarOptions = AppUtils.getAvatarOptions();
        this.thumbOptions = AppUtils.getThumbOptions();
        this.userPrefs = this.context.getSharedPreferences("pre_user_info", 0);
        this.loginToken = this.userPrefs.getString("loginToken", null);
        this.userId = this.userPrefs.getString("uid", "");
        // Coordinates are stored as strings with a default of "0"; formatDistance treats a zero
        // coordinate as unknown and re-reads these preferences.
        this.latitude = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lat", "0"));
        this.longitude = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lng", "0"));
        this.screenWidth = this.context.getSharedPreferences("widthandheight", 0).getInt("width", 0);
        // measure the screen once and cache its size
        if (this.screenWidth == 0) {
            // The cast to Activity is why the first adapter created on a device needs an Activity
            // context; later ones find the width in preferences.
            this.screenSize = AppUtils.getScreenSize((Activity) this.context);
            // The measured width and height are written back, so this measuring branch runs only
            // until a non-zero width is stored.
            this.context.getSharedPreferences("widthandheight", 0).edit().putInt("width", this.screenSize[0]).putInt("height", this.screenSize[1]).commit();
            this.screenWidth = this.screenSize[0];
        }
        // For example, 1080px at density 3 gives 360dp.
        this.cellSize = AppUtils.px2dip(this.context, this.screenWidth);
        this.textScale = AppUtils.calcTextSize(this.context, this.cellSize);
        this.geoHelper = LocalDataStore.getInstance();
        // Opened here because the city lookups in getView go through this helper.
        this.geoHelper.openDatabase(this.context.getApplicationContext());
        // Ten dp in pixels, for example 30px at density 3, subtracted once from each side of the
        // screen width for photo and container sizes.
        this.padding = AppUtils.dip2px(this.context, 10.0f);
        this.iconMap = AppUtils.getExpressionMap();
        Runtime.getRuntime().maxMemory();
        this.avatarPx = AppUtils.dip2px(this.context, 50.0f);
    }
    
    /**
     * Adds one square thumbnail per name to the flow layout, sizing every square so that a row
     * holds min columns: one image fills the width, two take halves, three take quarters, four or
     * more take fifths. With screenWidth 1080 and three names, each square is 1080 / 4 = 270px and
     * is requested at 270x270. Every name is added, even past five, and the extras go into further
     * rows. The array must not be empty, because its length sets the divisor.
     */
    private void addImages(String[] strArr, FlowLayout flowLayout) {
        // three or four images get one extra column
        int min = Math.min(5, strArr.length);
        if (min == 4 || min == 3) {
            min++;
        }
        for (int i = 0; i < strArr.length; i++) {
            String str = strArr[i];
            // Inflated without a parent, so the layout params are set explicitly on the next line.
            ImageView imageView = (ImageView) LayoutInflater.from(this.context).inflate(R.layout.small_image_item, null);
            imageView.setLayoutParams(new FlowLayout.LayoutParams(this.screenWidth / min, this.screenWidth / min));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            // The image server receives the square's pixel size in the query, so it returns a
            // thumbnail already scaled to the cell.
            this.imageLoader.displayImage("http://static.feeds.example/uploadfiles/feedsubmitimg/" + str + "?imageMogr/thumbnail/" + (this.screenWidth / min) + "x" + (this.screenWidth / min), imageView, this.thumbOptions);
            // Each image's id is its index in the array.
            imageView.setId(i);
            flowLayout.addView(imageView);
            // Every image gets its own listener, and each listener is handed the full array rather
            // than a single name.
            imageView.setOnClickListener(new ImageUrlsClickListener(this, strArr));
        }
    }
    
    /**
     * Parses the post's coordinates and returns its distance from the stored position, formatted
     * with one decimal and a km suffix (a distance of 3.14159 gives "3.1km"). It returns null when
     * any of the four coordinates is exactly 0 or when either string fails to parse.
     */
    public final String formatDistance(String lat1Str, String lon1Str) {
        double lat1 = 0.0D, lon1 = 0.0D;
        try {
            lat1 = Double.parseDouble(lat1Str);
            lon1 = Double.parseDouble(lon1Str);
        } catch (Exception e) {
            lat1 = 0.0D;
        }
        
        // The stored position is re-read while either cached value is zero, so a location saved
        // after the adapter was built is picked up on a later call.
        if (this.latitude == 0.0D || this.longitude == 0.0D) {
            this.latitude = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lat", "0"));
            this.longitude = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lng", "0"));
        }
        if (lat1 == 0.0D || lon1 == 0.0D || this.latitude == 0.0D || this.longitude == 0.0D) {
            return null;
        } else {
            double distance = AppUtils.getDistance(lat1, lon1, this.latitude, this.longitude);
            return String.format("%.1f", new Object[]{distance}) + "km";
        }
    }
    
    public final void clearAll() {
        this.items.clear();
        this.userInfoMap.clear();
        this.seenIds.clear();
    }
    
    /**
     * Receives the like result for one row; tmp is an Object array whose slot 0 holds the server
     * result (null on failure) and slot 1 the row position as an Integer, which replaces the coord
     * argument.
     */
    @Override
    public final void onObject(int coord, Object tmp) {
        if (tmp != null) {
            Object[] tmpLike = (Object[]) tmp;
            // A null result means the request failed, so the post's like state is set back to "0"
            // and the list is not refreshed.
            if (tmpLike[0] == null) {
                coord = ((Integer) tmpLike[1]).intValue();
                // The stored bean is used, not items.get(position), so the update reaches the
                // right post even if addItems has re-sorted the list in the meantime.
                MessageBean bean = (MessageBean) this.pendingLikes.remove(coord);
                if (bean != null)
                    bean.setLikeState("0");
            } else {
                coord = ((Integer) tmpLike[1]).intValue();
                MessageBean bean = (MessageBean) this.pendingLikes.remove(coord);
                // Without a pending entry there is nothing to update, so a second result for the
                // same position is ignored.
                if (bean == null)
                    return;
                bean.setLikeState("1");
                
                // Other screens holding this feed are told about the new like through the
                // "com.zennotor.update.cache" broadcast, keyed by feed id.
                Intent tmpIntent = new Intent("com.zennotor.update.cache");
                tmpIntent.putExtra("id", bean.getFeedId());
                tmpIntent.putExtra("is_like", "1");
                this.context.sendBroadcast(tmpIntent);
                
                try {
                    // The like count is a string: "4" becomes "5", while a null or non-numeric
                    // count is replaced by "1"; both paths refresh the list.
                    int count = Integer.parseInt(bean.getLikeCount()) + 1;
                    bean.setLikeCount(String.valueOf(count));
                    notifyDataSetChanged();
                } catch (Exception e) {
                    bean.setLikeCount("1");
                    notifyDataSetChanged();
                }
            }
        }
    }
    
    /**
     * Posts the feed id and target uid to the favorite endpoint and remembers the post under its
     * row position, which must be a valid index into items.
     */
    protected final void requestFavorite(String feedId, String toUid, int position) {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("feed_id", feedId));
        params.add(new BasicNameValuePair("to_uid", toUid));
        HttpPostTask task = new HttpPostTask("http://api.feeds.example/favorite/setFavFeed", params, 46);
        task.setCallback(this);
        // The row position travels with the task so the result can be matched back to its item;
        // results come back to this adapter as its ResultCallback.
        this.pendingLikes.put(position, this.items.get(position));
        task.setPosition(position);
        // The task starts only after the pending entry is stored, so the entry exists before any
        // result can be delivered to onObject.
        task.execute(new Void[0]);
    }
    
    /**
     * Appends each post whose feed id is not in seenIds and records the id, so duplicates inside
     * the same batch are also dropped (a batch of ids a, b, a adds two posts). The whole list is
     * then sorted, and nothing is redrawn until the caller calls notifyDataSetChanged.
     */
    public final void addItems(List feedList) {
        for (int i = 0; i < feedList.size(); i++) {
            if (!seenIds.contains(((MessageBean) feedList.get(i)).getFeedId())) {
                items.add(feedList.get(i));
                seenIds.add(((MessageBean) feedList.get(i)).getFeedId());
            }
        }
        AppUtils.sortMessages(this.items);
    }
    
    /**
     * Entries for a uid already present are overwritten by the new profile; no redraw is
     * triggered.
     */
    public final void putUserInfo(Map userInfo) {
        this.userInfoMap.putAll(userInfo);
    }
    
    /**
     * Returns the live map, so changes made by the caller show up in later getView calls.
     */
    public final Map getUserInfoMap() {
        return this.userInfoMap;
    }
    
    /**
     * Writes the given string into the comment count of the first post whose feed id matches;
     * feedId must not be null, an unmatched id changes nothing, and no redraw is triggered.
     */
    public final void updateContent(String feedId, String content) {
        for (int i = 0; i < this.items.size(); i++) {
            MessageBean feed = (MessageBean) items.get(i);
            if (feedId.equals(feed.getFeedId())) {
                feed.setCommentCount(content);
                break;
            }
        }
    }
    
    public final Context getContext() {
        return this.context;
    }
    
    /**
     * For the first post with a matching feed id, stores replyContent as its like state and raises
     * its like count by one, with the same "1" fallback for a null or non-numeric count as
     * onObject. No redraw is triggered.
     */
    public final void incrementReplyCount(String feedId, String replyContent) {
        for (MessageBean message : (List<MessageBean>) this.items) {
            if (!feedId.equals(message.getFeedId())) {
                continue;
            }
            message.setLikeState(replyContent);
            try {
                int count = Integer.parseInt(message.getLikeCount());
                message.setLikeCount(String.valueOf(count + 1));
            } catch (Exception e) {
                message.setLikeCount("1");
            }
            break;
        }
    }
    
    /**
     * Delegates the profile update to AppUtils and then redraws so the rows show the new value.
     */
    public final void updateUserField(String field, String userId) {
        AppUtils.putUserInfo(this.userInfoMap, field, userId);
        this.notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so it changes whenever addItems re-sorts the list.
        return position;
    }
    
    @Override
    public final int getViewTypeCount() {
        // Must stay equal to the number of distinct values getItemViewType returns, 0 through 5,
        // or recycled views could be handed to the wrong layout.
        return 6;
    }
    
    // 0 text, 1 B text, 2 company time, 3 image, 4 B images, 5 expression
    @Override
    public final int getItemViewType(int position) {
        // The checks run in order: appBTxt gives 1, appBImg gives 4, appCompanyTime gives 2,
        // appImg or appPreImg gives 3, and appExp or appPreExp gives 5. Any other type, including
        // appTxt, appPreTxt and null, falls through to 0, for example "appPreExp" gives 5 and
        // "appTxt" gives 0.
        MessageBean bean = (MessageBean) items.get(position);
        return "appBTxt".equals(bean.getFeedType()) ? 1 : "appBImg".equals(bean.getFeedType()) ? 4 : "appCompanyTime".equals(bean.getFeedType()) ? 2 : !"appImg".equals(bean.getFeedType()) && !"appPreImg".equals(bean.getFeedType()) ? !"appExp".equals(bean.getFeedType()) && !"appPreExp".equals(bean.getFeedType()) ? 0 : 5 : 3;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        MessageBean message = (MessageBean) getItem(position);
        // May be null when no profile for this uid has been put into userInfoMap; the binding
        // below handles both cases.
        final PersonalInfoBean person = (PersonalInfoBean) this.userInfoMap.get(message.getUid());
        
        // A holder is built only for a new view; each case fills just the fields its layout
        // contains and leaves the rest null, so the binding for a feed type may touch only the
        // fields its case filled.
        if (convertView == null) {
            holder = new ItemViewHolder(this);
            switch (getItemViewType(position)) {
                case 0:
                    convertView = this.inflater.inflate(R.layout.item_message_text_item, null);
                    holder.myEventView = (ImageView) convertView.findViewById(R.id.myEvent);
                    holder.posView = (TextView) convertView.findViewById(R.id.tv_pos);
                    holder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
                    holder.distanceView = (TextView) convertView.findViewById(R.id.tv_message_distance);
                    holder.contentView = (TextView) convertView.findViewById(R.id.tv_message_content);
                    holder.messageUsernameView = (TextView) convertView.findViewById(R.id.tv_message_username);
                    holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_tag_comment_count);
                    holder.dateView = (TextView) convertView.findViewById(R.id.tv_message_date);
                    holder.avatarView = (CircleImageView) convertView.findViewById(R.id.message_avatar);
                    holder.avatarContainer = (LinearLayout) convertView.findViewById(R.id.ll_avatar_container);
                    holder.quitTimeView = (TextView) convertView.findViewById(R.id.tv_time_quit_work);
                    holder.onWorkTimeView = (TextView) convertView.findViewById(R.id.on_work_time);
                    holder.quitWorkLabel = (TextView) convertView.findViewById(R.id.go_quit_work);
                    holder.eventItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_url_event_item);
                    holder.eventOpenContainer = (RelativeLayout) convertView.findViewById(R.id.rl_url_event_open_item);
                    holder.eventOpenLayout = (LinearLayout) convertView.findViewById(R.id.ll_url_event_open_item);
                    holder.eventCheckBox = (CheckBox) convertView.findViewById(R.id.cb_url_event_item);
                    holder.clockCheckBox = (CheckBox) convertView.findViewById(R.id.cb_clock);
                    break;
                case 1:
                    convertView = this.inflater.inflate(R.layout.item_b_message_text_item, null);
                    holder.posView = (TextView) convertView.findViewById(R.id.tv_pos);
                    holder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
                    holder.distanceView = (TextView) convertView.findViewById(R.id.tv_message_distance);
                    holder.contentView = (TextView) convertView.findViewById(R.id.tv_message_content);
                    holder.messageUsernameView = (TextView) convertView.findViewById(R.id.tv_message_username);
                    holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_tag_comment_count);
                    holder.avatarView = (CircleImageView) convertView.findViewById(R.id.message_avatar);
                    holder.avatarContainer = (LinearLayout) convertView.findViewById(R.id.ll_avatar_container);
                    holder.myEventView = (ImageView) convertView.findViewById(R.id.myEvent);
                    break;
                case 2:
                    convertView = this.inflater.inflate(R.layout.item_company_add_item, null);
                    holder.quitTimeView = (TextView) convertView.findViewById(R.id.tv_time_quit_work);
                    holder.concernCountView = (TextView) convertView.findViewById(R.id.tv_add_concern_count);
                    holder.addConcernButton = (Button) convertView.findViewById(R.id.btn_add_concern);
                    break;
                case 3:
                    convertView = this.inflater.inflate(R.layout.item_message_photo_item, null);
                    holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
                    holder.quitTimeView = (TextView) convertView.findViewById(R.id.tv_time_quit_work);
                    holder.coverView = (ImageView) convertView.findViewById(R.id.cover);
                    holder.posView = (TextView) convertView.findViewById(R.id.tv_pos);
                    holder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
                    holder.distanceView = (TextView) convertView.findViewById(R.id.tv_message_distance);
                    holder.contentView = (TextView) convertView.findViewById(R.id.tv_message_content);
                    holder.dateView = (TextView) convertView.findViewById(R.id.tv_message_date);
                    holder.messageUsernameView = (TextView) convertView.findViewById(R.id.tv_message_username);
                    holder.onWorkTimeView = (TextView) convertView.findViewById(R.id.on_work_time);
                    holder.quitWorkLabel = (TextView) convertView.findViewById(R.id.go_quit_work);
                    holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_tag_comment_count);
                    holder.avatarView = (CircleImageView) convertView.findViewById(R.id.message_avatar);
                    holder.avatarContainer = (LinearLayout) convertView.findViewById(R.id.ll_avatar_container);
                    holder.myEventView = (ImageView) convertView.findViewById(R.id.myEvent);
                    holder.eventOpenLayout = (LinearLayout) convertView.findViewById(R.id.ll_url_event_open_item);
                    holder.eventCheckBox = (CheckBox) convertView.findViewById(R.id.cb_url_event_item);
                    holder.eventItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_url_event_item);
                    holder.coverEventView = convertView.findViewById(R.id.cover_event);
                    holder.clockCheckBox = (CheckBox) convertView.findViewById(R.id.cb_clock);
                    break;
                case 4:
                    convertView = this.inflater.inflate(R.layout.item_b_message_image_item, null);
                    holder.imageContainer = (FlowLayout) convertView.findViewById(R.id.content_container);
                    holder.posView = (TextView) convertView.findViewById(R.id.tv_pos);
                    holder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
                    holder.distanceView = (TextView) convertView.findViewById(R.id.tv_message_distance);
                    holder.contentView = (TextView) convertView.findViewById(R.id.tv_message_content);
                    holder.messageUsernameView = (TextView) convertView.findViewById(R.id.tv_message_username);
                    holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_tag_comment_count);
                    holder.avatarView = (CircleImageView) convertView.findViewById(R.id.message_avatar);
                    holder.avatarContainer = (LinearLayout) convertView.findViewById(R.id.ll_avatar_container);
                    holder.myEventView = (ImageView) convertView.findViewById(R.id.myEvent);
                    break;
                case 5:
                    convertView = this.inflater.inflate(R.layout.item_gif, null);
                    holder.gifView = (GifImageView) convertView.findViewById(R.id.iv_gif);
                    holder.posView = (TextView) convertView.findViewById(R.id.tv_pos);
                    holder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
                    holder.distanceView = (TextView) convertView.findViewById(R.id.tv_message_distance);
                    holder.contentView = (TextView) convertView.findViewById(R.id.tv_message_content);
                    holder.messageUsernameView = (TextView) convertView.findViewById(R.id.tv_message_username);
                    holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_tag_comment_count);
                    holder.avatarView = (CircleImageView) convertView.findViewById(R.id.message_avatar);
                    holder.onWorkTimeView = (TextView) convertView.findViewById(R.id.on_work_time);
                    holder.quitWorkLabel = (TextView) convertView.findViewById(R.id.go_quit_work);
                    holder.avatarContainer = (LinearLayout) convertView.findViewById(R.id.ll_avatar_container);
                    holder.dateView = (TextView) convertView.findViewById(R.id.tv_message_date);
                    holder.myEventView = (ImageView) convertView.findViewById(R.id.myEvent);
                    holder.eventOpenContainer = (RelativeLayout) convertView.findViewById(R.id.rl_url_event_open_item);
                    holder.avatarContainer = (LinearLayout) convertView.findViewById(R.id.ll_avatar_container);
                    holder.eventOpenLayout = (LinearLayout) convertView.findViewById(R.id.ll_url_event_open_item);
                    holder.eventCheckBox = (CheckBox) convertView.findViewById(R.id.cb_url_event_item);
                    holder.quitTimeView = (TextView) convertView.findViewById(R.id.tv_time_quit_work);
                    holder.eventItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_url_event_item);
                    holder.clockCheckBox = (CheckBox) convertView.findViewById(R.id.cb_clock);
                    break;
            }
            // The holder travels with the view; a recycled view comes back only for the same view
            // type, so its holder matches the layout.
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // message times are in seconds
        Date tmpDate = new Date(Long.parseLong(message.getAddTime()) * 1000L);
        // Company rows use only the three holder fields filled for type 2.
        if ("appCompanyTime".equals(message.getFeedType())) {
            holder.quitTimeView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            holder.concernCountView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            holder.quitTimeView.setText(this.timeFormat.format(tmpDate));
            // Here the content field holds a count: a numeric value is shown as written, anything
            // else shows "0".
            String tmpCompanyId = message.getData().getContent();
            holder.addConcernButton.setOnClickListener(new ConcernCompaniesFromListListener(this));
            try {
                Integer.parseInt(tmpCompanyId);
                holder.concernCountView.setText(tmpCompanyId);
            } catch (Exception e) {
                holder.concernCountView.setText("0");
            }
        } else {
            // The avatar URL carries avatarPx as both width and height, for example 150 at density
            // 3.
            if (person != null) {
                this.imageLoader.displayImage(person.getAvatarUrl() + "?imageView/1/w/" + this.avatarPx + "/h/" + this.avatarPx, holder.avatarView, this.avatarOptions);
                holder.posView.setText(person.getCompany());
                String nickName = person.getRemarkName();
                // Falls back to the nickname when no remark name is set.
                if (nickName == null) {
                    nickName = person.getNickName();
                }
                holder.messageUsernameView.setText(nickName);
                // Re-enabled here because a recycled row may have been disabled by the no-profile
                // branch below.
                holder.avatarView.setEnabled(true);
                holder.avatarView.setOnClickListener(new PersonalPageFromListListener(this, person));
                // A sex of "1" picks one avatar background selector, while any other value,
                // including null, picks the other.
                holder.avatarView.setBackgroundResource("1".equals(person.getSex()) ? R.drawable.selector_man_avatar : R.drawable.selector_wo_avatar);
            } else {
                holder.avatarContainer.setEnabled(false);
                holder.avatarView.setEnabled(false);
                // Loading a null URL clears the avatar, so a recycled row does not keep the
                // previous poster's picture.
                this.imageLoader.displayImage(null, holder.avatarView, this.avatarOptions);
                holder.posView.setText("");
                holder.messageUsernameView.setText("");
            }
            holder.contentView.setText(message.getData().getContent());
            try {
                // Only a positive integer count is shown; "0", negative, null or non-numeric
                // counts leave the label blank.
                if (Integer.parseInt(message.getCommentCount()) > 0) {
                    holder.commentCountView.setText(message.getCommentCount());
                } else {
                    holder.commentCountView.setText("");
                }
            } catch (Exception e) {
                holder.commentCountView.setText("");
            }
            holder.posView.setSelected(true);
            String eventDate;
            CheckBox cb;
            PersonalInfoBean userBean;
            MsgDataBean contentBean;
            ViewGroup.LayoutParams tmpParams;
            String distanceStr;
            // Image rows: a half-transparent content background, a time label chosen by the Pre
            // variant, a square photo, and a distance line.
            if ("appImg".equals(message.getFeedType()) || "appPreImg".equals(message.getFeedType())) {
                Drawable tint = holder.contentView.getBackground();
                // An alpha of 128 out of 255 draws the content background at about half opacity.
                tint.setAlpha(128);
                AppUtils.setBackgroundCompat(holder.contentView, tint);
                cb = holder.eventCheckBox;
                // The listener gets the row's checkbox and position along with the post and its
                // poster's profile.
                holder.eventOpenLayout.setOnClickListener(new InterestInPeopleListListener(this, person, message, cb, position));
                holder.myEventView.setVisibility(View.GONE);
                holder.myEventView.setOnClickListener(new NoOpClickListener4(this));
                // appImg rows show the post's add time, while appPreImg rows show the time stored
                // in the post's data and reveal the on-work label.
                if ("appImg".equals(message.getFeedType())) {
                    eventDate = message.getAddTime();
                    try {
                        holder.onWorkTimeView.setVisibility(View.GONE);
                        holder.quitWorkLabel.setText("下班啦");
                        long tmpLongDate = 1000L * Long.parseLong(eventDate);
                        holder.quitTimeView.setText(this.timeFormat.format(new Date(tmpLongDate)));
                        holder.quitTimeView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
                    } catch (Exception e) {
                        // A time that fails to parse hides the time label instead of showing a
                        // wrong value.
                        holder.quitTimeView.setVisibility(View.GONE);
                    }
                } else {
                    holder.onWorkTimeView.setVisibility(View.VISIBLE);
                    holder.quitWorkLabel.setText("下班");
                    eventDate = message.getData().getTime();
                    try {
                        long tmpLongDate = Long.parseLong(eventDate);
                        tmpLongDate *= 1000L;
                        holder.quitTimeView.setText(this.timeFormat.format(new Date(tmpLongDate)));
                        holder.quitTimeView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
                    } catch (Exception e) {
                        holder.quitTimeView.setVisibility(View.GONE);
                    }
                }
                AppUtils.bindCheckBoxes(holder.eventCheckBox, holder.clockCheckBox, message);
                // Photo side length: screen width minus ten dp on each side, for example 1080 - 2
                // * 30 = 1020px.
                int imgWidth = this.screenWidth - (this.padding * 2);
                eventDate = "http://static.feeds.example/uploadfiles/feedsubmitimg/" + message.getData().getImages() + "?imageMogr/thumbnail/" + imgWidth + "x" + imgWidth;
                // The cover view is handed to the loading listener along with the request.
                this.imageLoader.displayImage(eventDate, holder.photoView, this.photoOptions, new ImageLoadingListener2(holder.coverEventView));
                tmpParams = holder.photoView.getLayoutParams();
                // Setting the height to the width makes the photo square, 1020 by 1020 in the
                // example above.
                tmpParams.height = imgWidth;
                holder.photoView.setLayoutParams(tmpParams);
                eventDate = this.formatDistance(message.getLat(), message.getLng());
                userBean = person;
                contentBean = message.getData();
                distanceStr = eventDate;
                // The address, when present, goes in front of the distance: "Park" with "2.3km"
                // gives "Park-2.3km", and "Park" alone when the distance is null.
                if (contentBean != null && contentBean.getAddress() != null && !"".equals(contentBean.getAddress())) {
                    distanceStr = distanceStr == null ? contentBean.getAddress() : contentBean.getAddress() + "-" + distanceStr;
                }
                // The distance line is hidden when there is neither an address nor a distance; the
                // "null" check also catches a literal "null" string.
                if (distanceStr != null && !"".equals(distanceStr) && !"null".equals(distanceStr)) {
                    holder.distanceView.setVisibility(View.VISIBLE);
                } else {
                    holder.distanceView.setVisibility(View.GONE);
                }
                // With no profile the area reads "中国"; otherwise it comes from the profile
                // city looked up through geoHelper. The text is set even when the line is
                // hidden.
                holder.distanceView.setText(new StringBuilder().append(userBean == null ? "中国" : AppUtils.getCityName(userBean.getCity(), this.geoHelper)).append("-").append(distanceStr).toString());
                // Selected, like posView, on every bind of these rows.
                holder.distanceView.setSelected(true);
                holder.posView.setSelected(true);
                holder.dateView.setText(this.dateFormat.format(tmpDate));
            } else {
                // Text rows bind like image rows, minus the photo: the same time rules, checkbox
                // binding and distance composition, with the event container sized instead.
                if ("appTxt".equals(message.getFeedType()) || "appPreTxt".equals(message.getFeedType())) {
                    cb = holder.eventCheckBox;
                    holder.eventOpenLayout.setOnClickListener(new InterestInPeopleListTapListener(this, person, message, cb, position));
                    holder.myEventView.setVisibility(View.GONE);
                    if ("appTxt".equals(message.getFeedType())) {
                        eventDate = message.getAddTime();
                        try {
                            holder.onWorkTimeView.setVisibility(View.GONE);
                            holder.quitWorkLabel.setText("下班啦");
                            long tmpLongDate = 1000L * Long.parseLong(eventDate);
                            holder.quitTimeView.setText(this.timeFormat.format(new Date(tmpLongDate)));
                            holder.quitTimeView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
                        } catch (Exception e) {
                            holder.quitTimeView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.onWorkTimeView.setVisibility(View.VISIBLE);
                        holder.quitWorkLabel.setText("下班");
                        eventDate = message.getData().getTime();
                        try {
                            long tmpLongDate = Long.parseLong(eventDate);
                            tmpLongDate *= 1000L;
                            holder.quitTimeView.setText(this.timeFormat.format(new Date(tmpLongDate)));
                            holder.quitTimeView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
                        } catch (Exception e) {
                            holder.quitTimeView.setVisibility(View.GONE);
                        }
                    }
                    AppUtils.bindCheckBoxes(holder.eventCheckBox, holder.clockCheckBox, message);
                    eventDate = formatDistance(message.getLat(), message.getLng());
                    userBean = person;
                    // The container gets the same height as an image row's photo, 1020px in the
                    // example, so text and image rows match.
                    tmpParams = holder.eventOpenContainer.getLayoutParams();
                    tmpParams.height = this.screenWidth - (this.padding * 2);
                    holder.eventOpenContainer.setLayoutParams(tmpParams);
                    contentBean = message.getData();
                    holder.posView.setSelected(true);
                    holder.distanceView.setSelected(true);
                    distanceStr = eventDate;
                    if (contentBean != null && contentBean.getAddress() != null && !"".equals(contentBean.getAddress())) {
                        distanceStr = distanceStr == null ? contentBean.getAddress() : contentBean.getAddress() + "-" + distanceStr;
                    }
                    holder.distanceView.setText(new StringBuilder().append(userBean == null ? "中国" : AppUtils.getCityName(userBean.getCity(), geoHelper)).append("-").append(distanceStr).toString());
                    if (distanceStr != null && !"".equals(distanceStr) && !"null".equals(distanceStr)) {
                        holder.distanceView.setVisibility(View.VISIBLE);
                    } else {
                        holder.distanceView.setVisibility(View.GONE);
                    }
                    holder.dateView.setText(this.dateFormat.format(tmpDate));
                } else if ("appBTxt".equals(message.getFeedType())) {
                    // -16777216 is 0xFF000000, opaque black.
                    holder.contentView.setTextColor(-16777216);
                    holder.distanceView.setText(timeFormat.format(tmpDate) + " " + dateFormat.format(tmpDate));
                    // The silver marker is shown or hidden only in display mode 1; in other modes
                    // its visibility is left as the recycled view had it.
                    if (this.displayMode == 1) {
                        if ("1".equals(message.getIsSliver())) {
                            holder.myEventView.setVisibility(View.VISIBLE);
                        } else {
                            holder.myEventView.setVisibility(View.GONE);
                        }
                    }
                } else if ("appBImg".equals(message.getFeedType())) {
                    holder.contentView.setTextColor(-16777216);
                    holder.distanceView.setText(this.timeFormat.format(tmpDate) + " " + this.dateFormat.format(tmpDate));
                    eventDate = message.getData().getImages();
                    // Image names are comma-separated; split always returns at least one element,
                    // so addImages gets a non-empty array.
                    String[] images = eventDate.split(",");
                    // Old thumbnails are removed first, because a recycled row still holds the
                    // previous post's images.
                    holder.imageContainer.removeAllViews();
                    if (images.length > 0) {
                        addImages(images, holder.imageContainer);
                    } else {
                        holder.imageContainer.removeAllViews();
                    }
                    if (this.displayMode == 1) {
                        if ("1".equals(message.getIsSliver())) {
                            holder.myEventView.setVisibility(View.VISIBLE);
                        } else {
                            holder.myEventView.setVisibility(View.GONE);
                        }
                    }
                } else if ("appExp".equals(message.getFeedType()) || "appPreExp".equals(message.getFeedType())) {
                    cb = holder.eventCheckBox;
                    holder.eventOpenLayout.setOnClickListener(new InterestInPeopleListSelectListener(this, person, message, cb, position));
                    holder.myEventView.setVisibility(View.GONE);
                    if ("appExp".equals(message.getFeedType())) {
                        eventDate = message.getAddTime();
                        try {
                            holder.onWorkTimeView.setVisibility(View.GONE);
                            holder.quitWorkLabel.setText("下班啦");
                            long tmpLongDate = 1000L * Long.parseLong(eventDate);
                            holder.quitTimeView.setText(this.timeFormat.format(new Date(tmpLongDate)));
                            holder.quitTimeView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
                        } catch (Exception e) {
                            holder.quitTimeView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.onWorkTimeView.setVisibility(View.VISIBLE);
                        holder.quitWorkLabel.setText("下班");
                        eventDate = message.getData().getTime();
                        try {
                            long tmpLongDate = Long.parseLong(eventDate);
                            tmpLongDate *= 1000L;
                            holder.quitTimeView.setText(this.timeFormat.format(new Date(tmpLongDate)));
                            holder.quitTimeView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
                        } catch (Exception e) {
                            holder.quitTimeView.setVisibility(View.GONE);
                        }
                    }
                    AppUtils.bindCheckBoxes(holder.eventCheckBox, holder.clockCheckBox, message);
                    eventDate = formatDistance(message.getLat(), message.getLng());
                    userBean = person;
                    contentBean = message.getData();
                    tmpParams = holder.eventOpenContainer.getLayoutParams();
                    tmpParams.height = this.screenWidth - (this.padding * 2);
                    ViewGroup.LayoutParams gifParams = holder.gifView.getLayoutParams();
                    // The gif is a square a quarter of the photo width, for example 1020 / 4 =
                    // 255px.
                    gifParams.width = (this.screenWidth - (this.padding * 2)) / 4;
                    gifParams.height = (this.screenWidth - (this.padding * 2)) / 4;
                    holder.gifView.setLayoutParams(gifParams);
                    holder.eventOpenContainer.setLayoutParams(tmpParams);
                    distanceStr = eventDate;
                    if (contentBean != null && contentBean.getAddress() != null && !"".equals(contentBean.getAddress())) {
                        distanceStr = distanceStr == null ? contentBean.getAddress() : contentBean.getAddress() + "-" + distanceStr;
                    }
                    holder.distanceView.setText(new StringBuilder().append(userBean == null ? "中国" : AppUtils.getCityName(userBean.getCity(), geoHelper)).append("-").append(distanceStr).toString());
                    if (distanceStr != null && !"".equals(distanceStr) && !"null".equals(distanceStr)) {
                        holder.distanceView.setVisibility(View.VISIBLE);
                    } else {
                        holder.distanceView.setVisibility(View.GONE);
                    }
                    holder.posView.setSelected(true);
                    holder.distanceView.setSelected(true);
                    holder.dateView.setText(this.dateFormat.format(tmpDate));
                    eventDate = message.getData().getExp();
                    // Starts at 1; a key missing from iconMap yields null, whose unboxing throws,
                    // so the catch leaves iconRes at 1.
                    int iconRes = 1;
                    try {
                        iconRes = (Integer) this.iconMap.get(eventDate);
                    } catch (Exception e) {
                    }
                    holder.gifView.setImageResource(iconRes);
                    if (this.displayMode == 1) {
                        if ("1".equals(message.getIsSliver())) {
                            holder.myEventView.setVisibility(View.VISIBLE);
                        } else {
                            holder.myEventView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // The same view object is returned whether it was inflated here or recycled.
        return convertView;
    }
}
