/*
 * Feeds a ListView of feed rows, adding date marker rows and a today banner, and binds each row by
 * its feedType. Callers pass batches to addMessages, which adds a separator for each day not seen
 * before and a today banner once, then appends the batch and sorts the shown list. putUserInfos
 * and updateUserInfo fill the uid-to-profile map that getView reads for avatars and names. getView
 * reuses views through a holder per view type and formats times, like and comment counts, and a
 * place-and-distance line. A like goes out through requestFavorite, which keeps the row's bean by
 * position until onObject applies the reply, redraws the list and broadcasts the change.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

import pl.droidsonroids.gif.GifImageView;

public final class MessageAdapter extends BaseAdapter implements ResultCallback {

    static final List pool = Collections.synchronizedList(new LinkedList());

    Context context;
    String userId;
    private LayoutInflater inflater;
    /**
     * Day keys in the MM-dd yyyy form of dateFormat for days that already have a marker row.
     * addMessages checks and fills this set, and clearAll empties it, so markers are made again
     * after a clear.
     */
    Set dayKeys = new HashSet();
    /**
     * The list shown by the list view, kept by reference from the constructor, so the caller's
     * list and the adapter change together. addMessages appends to it and clearAll empties it.
     */
    private List messages;
    /**
     * Expression key to drawable resource id, looked up when binding emotion rows.
     */
    private Map iconResIds;
    /**
     * Author profiles keyed by uid. getView looks up each row's author here, and a missing entry
     * leaves the author views blank.
     */
    private Map userInfos;
    /**
     * Beans with a like request in flight, keyed by list position. A second request for the same
     * position replaces the earlier entry, and onObject removes the entry it applies.
     */
    private Map pendingLikes = new HashMap();
    /**
     * Ten dp in pixels. It is taken twice off screenWidth to get the width used for images and
     * content areas.
     */
    private int padding;
    /**
     * Screen width in pixels, read from preferences, or measured once and then saved there.
     */
    private int screenWidth;
    private int screenSize[];
    private int gridSize;
    private int gridHeight;
    private SimpleDateFormat timeFormat;
    private int footerHeight;
    /**
     * The device's own position. A 0 in either value means unknown, and formatDistance reloads
     * both from preferences for as long as that holds.
     */
    private double latitude;
    private double longitude;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat shortDateFormat;
    private LocalDataStore locationHelper;
    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions feedImageOptions;
    private DisplayImageOptions emojiOptions;
    private DisplayImageOptions contentOptions;
    private Calendar calendar;
    /**
     * Count text for the today banner. addMessages reads it only when it creates that banner, so
     * it has to be set before the batch that creates it.
     */
    private String leavingCount;

    /**
     * Reads the user id, the last saved position and the cached screen width from shared
     * preferences, and opens the local store that getView uses for city names. The application
     * context must be an AfterworkApplication for the image loader cast. The saved lat and lng
     * text must parse as numbers, or the constructor throws.
     */
    public MessageAdapter(Context context, List messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(this.context);
        userInfos = new HashMap();
        inflater = LayoutInflater.from(this.context);
        this.timeFormat = new SimpleDateFormat("HH:mm ");
        dateFormat = new SimpleDateFormat("MM-dd yyyy");
        shortDateFormat = new SimpleDateFormat("MM-dd");
        calendar = Calendar.getInstance();
        imageLoader = ((AfterworkApplication) this.context.getApplicationContext()).getImageLoader();
        iconResIds = AppUtils.getExpressionMap();
        contentOptions = AppUtils.getDisplayOptions();
        avatarOptions = AppUtils.getAvatarOptions();
        emojiOptions = AppUtils.getDisplayOptions();
        feedImageOptions = AppUtils.getImageOptions();
        userId = this.context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", "");
        latitude = Double.parseDouble(this.context.getSharedPreferences("latlng", Context.MODE_PRIVATE).getString("lat", "0"));
        longitude = Double.parseDouble(this.context.getSharedPreferences("latlng", Context.MODE_PRIVATE).getString("lng", "0"));
        screenWidth = this.context.getSharedPreferences("widthandheight", Context.MODE_PRIVATE).getInt("width", 0);
        locationHelper = LocalDataStore.getInstance();
        locationHelper.openDatabase(this.context.getApplicationContext());

        // With no cached width, the context must be an Activity so the screen can be measured.
        // Width and height are saved with commit, which writes at once, so later adapters skip the
        // measuring.
        if (screenWidth == 0) {
            screenSize = AppUtils.getScreenSize((Activity) this.context);
            this.context.getSharedPreferences("widthandheight", Context.MODE_PRIVATE).edit()
                    .putInt("width", screenSize[0])
                    .putInt("height", screenSize[1])
                    .commit();
            screenWidth = screenSize[0];
        }

        gridSize = AppUtils.getContentWidth(this.context, this.screenWidth);
        gridHeight = AppUtils.getTextSize(this.context, gridSize);
        padding = AppUtils.dip2px(this.context, 10.0F);
        footerHeight = AppUtils.dip2px(this.context, 50.0F);
    }

    /**
     * Returns the distance from the device's saved position to the given coordinates, as text with
     * one decimal and a km suffix, or null when either side is unknown. Example: a distance of
     * 3.456 from AppUtils.getDistance formats as "3.5km".
     */
    public final String formatDistance(String userLat, String userLng) {
        double aimLatitude;
        double aimLongitude = 0;
        try {
            aimLatitude = Double.parseDouble(userLat);
            aimLongitude = Double.parseDouble(userLng);
        } catch (Exception e) {
            aimLatitude = 0;
        }
        // The position may be saved after the adapter is built, so a zero is looked up again on
        // each call until a non-zero value is stored.
        if (latitude == 0 || longitude == 0) {
            latitude = Double.parseDouble(context.getSharedPreferences("latlng",
                    Context.MODE_PRIVATE).getString("lat", "0"));
            longitude = Double.parseDouble(context.getSharedPreferences("latlng",
                    Context.MODE_PRIVATE).getString("lng", "0"));
        }
        // A zero in any coordinate counts as missing, so a real position on the equator or the
        // prime meridian also yields null.
        if (aimLatitude == 0 || aimLongitude == 0 || latitude == 0
                || longitude == 0) {
            return null;
        }
        double distance = AppUtils.getDistance(aimLatitude, aimLongitude,
                latitude, longitude);
        return String.format("%.1f", distance) + "km";
    }

    /**
     * Empties the rows, the day keys and the profile map, but leaves pendingLikes as it is. It
     * does not redraw, so the caller has to call notifyDataSetChanged.
     */
    public final void clearAll() {
        messages.clear();
        dayKeys.clear();
        userInfos.clear();
    }

    @Override
    public final void onObject(int rCode, Object result) {
        // Nothing here reads rCode, so every non-null reply to this callback is handled as a like
        // reply, and a null result is ignored.
        if (result != null){
            Object[] objects = (Object[]) result;
            // The result array carries the response first and the list position second.
            // requestFavorite sends the list position and keeps the item found there at that
            // time, so the result is applied to that item even if the list has changed since.
            // A null response resets the flag to "0".
            if (objects[0] == null){
                int index = (Integer) ((Object[]) result)[1];
                MessageBean bean = (MessageBean) pendingLikes.remove(index);
                if (bean != null)
                    bean.setLikeState("0");
            }else{
                // On success, flag "3" counts as liked in getView (as does "1"). A broadcast lets
                // other screens update the cache for this feedId, and the like count kept in
                // likeCount goes up by one.
                int index = (Integer) ((Object[]) result)[1];
                MessageBean bean = (MessageBean) pendingLikes.remove(index);
                if (bean == null)
                    return;
                bean.setLikeState("3");
                Intent i =new  Intent("com.zennotor.update.cache");
                i.putExtra("id", bean.getFeedId());
                i.putExtra("is_like", "1");
                context.sendBroadcast(i);
                try{
                    // likeCount is text. If it is empty or not a number, the
                    // count restarts at "1".
                    int count = Integer.parseInt(bean.getLikeCount())+1;
                    bean.setLikeCount(String.valueOf(count));
                    notifyDataSetChanged();
                }catch(Exception e){
                    bean.setLikeCount("1");
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * No redraw happens here. A banner that already exists keeps the text it got when addMessages
     * built it.
     */
    public final void setLeavingCount(String leavingCount) {
        this.leavingCount = leavingCount;
    }

    /**
     * Posts feed_id and to_uid on an HttpPostTask with this adapter as the callback. The bean at
     * position is stored in pendingLikes before the task starts, so onObject can find it. The
     * position must be valid at call time, or messages.get throws.
     */
    protected final void requestFavorite(String feedId, String toUserId, int position)
    {
        List params = new ArrayList();
        params.add( new BasicNameValuePair( "feed_id", feedId));
        params.add(new BasicNameValuePair("to_uid", toUserId));
        HttpPostTask likeFeedTask = new HttpPostTask( "http://api.example/favorite/setFavFeed",params, 46);
        likeFeedTask.setCallback(this);
        // The position comes back as the second element of the result in onObject.
        pendingLikes.put(position, messages.get(position));
        likeFeedTask.setPosition(position);
        likeFeedTask.execute(new Void[0]);
    }

    /**
     * Adds a batch. A marker row goes before the first message of each day not seen yet, and one
     * today banner is added on the first call on a day with no key. The batch is then appended to
     * the shown list and sorted with AppUtils.sortMessages. The markers are inserted into the
     * caller's list itself, and nothing here redraws.
     */
    public final void addMessages(List messages) {
        // Maps the batch index where a marker goes to the end-of-day Calendar for it. The key -1
        // stands for the today banner.
        Map interestedItems = new HashMap();
        // The today key uses the same MM-dd yyyy format as the per-message keys. A message dated
        // today therefore finds its day already taken and gets no separator of its own.
        String today = dateFormat.format(Calendar.getInstance().getTime());
        if (!dayKeys.contains(today)) {
            interestedItems.put(-1, Calendar.getInstance());
            dayKeys.add(today);
        }
        int i = 0;
        while (i < messages.size()) {
            // The addTime field holds a Unix time in seconds. A non-numeric value throws here,
            // after earlier days are already recorded in dayKeys but before anything reaches
            // this.messages.
            long timeStamp = Long.parseLong(((MessageBean)messages.get(i)).getAddTime());
            // Each message time is moved to 23:59:59 of its local day, so its marker carries the
            // last second of that day. Example: addTime 1700000000 becomes 1700000000000 ms, and
            // the clock fields are then set to the end of that calendar day in the device time
            // zone. Milliseconds stay 0, so dividing by 1000 later gives whole seconds.
            Calendar itemCal = Calendar.getInstance();
            itemCal.setTimeInMillis(timeStamp * 1000);
            itemCal.set(Calendar.HOUR_OF_DAY, 23);
            itemCal.set(Calendar.MINUTE, 59);
            itemCal.set(Calendar.SECOND, 59);

            String key = dateFormat.format(itemCal.getTime());
            // Only the first message of each new day in the batch creates a marker, because later
            // ones find the key already added.
            if (!dayKeys.contains(key)) {
                interestedItems.put(i, itemCal);
                dayKeys.add(key);
                calendar = itemCal;
            }
            i++;
        }

        // index counts the markers inserted so far. Each insertion shifts the later batch items up
        // by one, so key + index aims past the earlier markers. Example: with keys 0 then 3 in
        // that order, the first marker goes to 0 and the second to 3 + 1 = 4, just before the item
        // that was at 3.
        int index = 0;
        Iterator keyIterator = interestedItems.keySet().iterator();
        while (keyIterator.hasNext()) {
            Integer key = (Integer) keyIterator.next();

            if (key == -1) {
                MessageBean interestItem = new MessageBean();
                // The banner's time is the moment of this call in seconds, not the end of the day.
                interestItem.setAddTime("" + ((Calendar) interestedItems.get(key)).getTimeInMillis() / 1000);
                interestItem.setFeedType("appTod");
                // Null, empty and "0" all choose the no-one-yet sentence. Any other value is
                // placed into the count sentence as given.
                if (leavingCount == null || "".equals(leavingCount) || "0".equals(leavingCount)) {
                    MsgDataBean data = new MsgDataBean();
                    data.setContent("今天还没有人下班！");
                    interestItem.setData(data);
                } else {
                    MsgDataBean data = new MsgDataBean();
                    data.setContent("今天已经有" + leavingCount + "人从公司下班啦！");
                    interestItem.setData(data);
                }
                // The banner goes to the front of the batch, before the batch is sorted into the
                // list.
                messages.add(0, interestItem);
            } else {
                MessageBean interestItem = new MessageBean();
                interestItem.setAddTime("" + ((Calendar) interestedItems.get(key)).getTimeInMillis() / 1000);
                interestItem.setFeedType("appBef");
                messages.add(key + index, interestItem);
            }
            index++;
        }
        // The final order comes from AppUtils.sortMessages run over the whole list, old rows
        // included.
        this.messages.addAll(messages);
        AppUtils.sortMessages(this.messages);
    }

    /**
     * Merges profiles keyed by uid. An entry for an existing uid replaces the old one, and null is
     * ignored. No redraw happens here.
     */
    public final void putUserInfos(Map infos) {
        if (infos != null) {
            userInfos.putAll(infos);
        }
    }

    /**
     * Returns the live map, not a copy, so a caller's edits show up at the next getView.
     */
    public final Map getUserInfos() {
        return userInfos;
    }

    /**
     * Every item with that feedId gets the value as its commentCount, which getView shows.
     */
    public final void updateMessageText(String id, String text) {
        // No redraw happens here, so the caller has to call notifyDataSetChanged. A null id throws
        // as soon as the list has a row.
        for (int i = 0; i < messages.size(); i++) {
            MessageBean bean = (MessageBean) messages.get(i);
            if (id.equals(bean.getFeedId()))
                bean.setCommentCount(text);
        }
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Only the first item with that feedId is updated, and the list is not redrawn here.
     */
    public final void markLiked(String id, String flag) {
        // Stores the flag as given and raises the like count by one, the same way onObject does.
        // getView treats the flags "1" and "3" as liked.
        for (Iterator iterator = messages.iterator(); iterator.hasNext(); ) {
            MessageBean bean = (MessageBean) iterator.next();
            if (!id.equals(bean.getFeedId()))
                continue;
            bean.setLikeState(flag);
            try {
                int count = Integer.parseInt(bean.getLikeCount()) + 1;
                bean.setLikeCount(String.valueOf(count));
            } catch (Exception e) {
                bean.setLikeCount("1");
            }
            break;
        }

    }

    /**
     * Stores the avatar for this uid through AppUtils.putUserInfo, then redraws the list at once.
     */
    public final void updateUserInfo(String avatar, String id) {
        AppUtils.putUserInfo(userInfos, avatar, id);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return messages.get(position);
    }

    /**
     * The position serves as the id, so ids shift when addMessages inserts rows or the sort
     * reorders them.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * The row kind is kept in the feedType field: 1 is image, 2 is emotion, 3 is today banner, 4 is
     * day separator, and 0 is text or anything unknown. Results must stay within 0..4 to match
     * getViewTypeCount.
     */
    @Override
    public final int getItemViewType(int position) {
        MessageBean bean = (MessageBean) messages.get(position);
        int type;
        if ("appImg".equals(bean.getFeedType()) || "appPreImg".equals(bean.getFeedType()))

            type = 1;
        else if ("appExp".equals(bean.getFeedType()) || "appPreExp".equals(bean.getFeedType()))
            type = 2;
        else if ("appTod".equals(bean.getFeedType()))
            type = 3;
        else if ("appBef".equals(bean.getFeedType()))
            type = 4;
        else
            type = 0;
        return type;
    }

    /**
     * Reuses a recycled row when one is given. Otherwise it inflates the layout for the row's view
     * type and caches the child views in a holder set as the tag. ListView only passes back a row
     * of the same view type, which keeps the holder fields in line with the layout.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MessageBean feed = (MessageBean) getItem(position);
        // user is null when no profile has been put for this uid.
        PersonalInfoBean user = (PersonalInfoBean) userInfos.get(feed.getUid());
        InterestViewHolder holder;
        if (convertView == null) {
            holder = new InterestViewHolder(this);
            switch (getItemViewType(position)) {
                case 0:
                    convertView = inflater.inflate(R.layout.list_interested_grid_left, null);
                    holder.badgeIcon = (ImageView) convertView
                            .findViewById(R.id.item_interested_badge);
                    holder.nameText = (TextView) convertView
                            .findViewById(R.id.item_interest_name);
                    holder.incomeText = (TextView) convertView
                            .findViewById(R.id.item_interested_income);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.item_interest_time);
                    holder.educationText = (TextView) convertView
                            .findViewById(R.id.item_interested_education);
                    holder.heightText = (TextView) convertView
                            .findViewById(R.id.item_interested_height);
                    holder.cityText = (TextView) convertView
                            .findViewById(R.id.item_interested_city);
                    holder.jobText = (TextView) convertView
                            .findViewById(R.id.item_interested_job);
                    holder.avatar = (CircleImageView) convertView
                            .findViewById(R.id.item_interest_avatar);
                    holder.footer = (LinearLayout) convertView
                            .findViewById(R.id.item_interested_footer);
                    holder.ageText = (TextView) convertView
                            .findViewById(R.id.item_interested_age);
                    holder.subtitleText = (TextView) convertView
                            .findViewById(R.id.msg_subtitle);
                    holder.titleText = (TextView) convertView
                            .findViewById(R.id.msg_title);
                    holder.secondRow = (LinearLayout) convertView
                            .findViewById(R.id.item_interested_second_row);
                    holder.actionArea = (RelativeLayout) convertView
                            .findViewById(R.id.item_interested_action_area);
                    holder.firstRow = (LinearLayout) convertView
                            .findViewById(R.id.item_interested_first_row);
                    holder.followBox = (CheckBox) convertView
                            .findViewById(R.id.item_interested_follow);
                    holder.selectBox = (CheckBox) convertView
                            .findViewById(R.id.item_interested_select);
                    break;
                // Image rows also take photoIcon, statusIcon and the divider that is later handed
                // to the image load listener.
                case 1:
                    convertView = inflater.inflate(R.layout.list_interested_grid_right, null);
                    holder.photoIcon = (ImageView) convertView.findViewById(R.id.item_interested_grid);
                    holder.ageText = (TextView) convertView.findViewById(R.id.item_interested_age);
                    holder.statusIcon = (ImageView) convertView.findViewById(R.id.item_interested_grid_status);
                    holder.subtitleText = (TextView) convertView
                            .findViewById(R.id.msg_subtitle);
                    holder.titleText = (TextView) convertView
                            .findViewById(R.id.msg_title);
                    holder.nameText = (TextView) convertView.findViewById(R.id.item_interest_name);
                    holder.incomeText = (TextView) convertView.findViewById(R.id.item_interested_income);
                    holder.timeText = (TextView) convertView.findViewById(R.id.item_interest_time);
                    holder.educationText = (TextView) convertView.findViewById(R.id.item_interested_education);
                    holder.jobText = (TextView) convertView.findViewById(R.id.item_interested_job);
                    holder.heightText = (TextView) convertView.findViewById(R.id.item_interested_height);
                    holder.cityText = (TextView) convertView.findViewById(R.id.item_interested_city);
                    holder.avatar = (CircleImageView) convertView.findViewById(R.id.item_interest_avatar);
                    holder.footer = (LinearLayout) convertView.findViewById(R.id.item_interested_footer);
                    holder.badgeIcon = (ImageView) convertView.findViewById(R.id.item_interested_badge);
                    holder.firstRow = (LinearLayout) convertView.findViewById(R.id.item_interested_first_row);
                    holder.followBox = (CheckBox) convertView.findViewById(R.id.item_interested_follow);
                    holder.ageText = (TextView) convertView.findViewById(R.id.item_interested_age);
                    holder.secondRow = (LinearLayout) convertView.findViewById(R.id.item_interested_second_row);
                    holder.divider = convertView.findViewById(R.id.item_interested_divider);
                    holder.selectBox = (CheckBox) convertView.findViewById(R.id.item_interested_select);
                    break;
                // Emotion rows add the GIF view, which is sized to a quarter of the content width
                // when the row is bound.
                case 2:
                    convertView = inflater.inflate(R.layout.list_interested_grid_exp, null);
                    holder.subtitleText = (TextView) convertView.findViewById(R.id.msg_subtitle);
                    holder.titleText = (TextView) convertView.findViewById(R.id.msg_title);
                    holder.gifPhoto = (GifImageView) convertView.findViewById(R.id.item_interested_photo);
                    holder.nameText = (TextView) convertView.findViewById(R.id.item_interest_name);
                    holder.incomeText = (TextView) convertView.findViewById(R.id.item_interested_income);
                    holder.timeText = (TextView) convertView.findViewById(R.id.item_interest_time);
                    holder.educationText = (TextView) convertView.findViewById(R.id.item_interested_education);
                    holder.heightText = (TextView) convertView.findViewById(R.id.item_interested_height);
                    holder.cityText = (TextView) convertView.findViewById(R.id.item_interested_city);
                    holder.avatar = (CircleImageView) convertView.findViewById(R.id.item_interest_avatar);
                    holder.footer = (LinearLayout) convertView.findViewById(R.id.item_interested_footer);
                    holder.jobText = (TextView) convertView.findViewById(R.id.item_interested_job);
                    holder.badgeIcon = (ImageView) convertView.findViewById(R.id.item_interested_badge);
                    holder.actionArea = (RelativeLayout) convertView.findViewById(R.id.item_interested_action_area);
                    holder.footer = (LinearLayout) convertView.findViewById(R.id.item_interested_footer);
                    holder.firstRow = (LinearLayout) convertView.findViewById(R.id.item_interested_first_row);
                    holder.followBox = (CheckBox) convertView.findViewById(R.id.item_interested_follow);
                    holder.ageText = (TextView) convertView.findViewById(R.id.item_interested_age);
                    holder.secondRow = (LinearLayout) convertView.findViewById(R.id.item_interested_second_row);
                    holder.selectBox = (CheckBox) convertView.findViewById(R.id.item_interested_select);
                    break;
                // The banner and separator layouts hold only the date views and, for the banner,
                // its text. They have none of the author views.
                case 3:
                    convertView = inflater.inflate(R.layout.list_feed_bottom, null);
                    holder.actionLayout = (RelativeLayout) convertView.findViewById(R.id.item_mblog_action);
                    holder.replyText = (TextView) convertView.findViewById(R.id.item_list_leaving);
                    holder.likeText = (TextView) convertView.findViewById(R.id.item_list_interested);
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.list_feed_beforebottom, null);
                    holder.actionLayout = (RelativeLayout) convertView.findViewById(R.id.item_mblog_action);
                    holder.replyText = (TextView) convertView.findViewById(R.id.item_list_leaving);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (InterestViewHolder) convertView.getTag();
        }
        // The addTime field is in seconds; Date expects milliseconds.
        Date date = new Date(Long.parseLong(feed.getAddTime()) * 1000);
        // With a profile, nameText shows the company, and heightText shows the remark name, or the
        // nickname when no remark is set. The avatar opens the profile on click, and its
        // background drawable depends on whether sex is "1".
        if (user != null) {
            imageLoader.displayImage(user.getAvatarUrl(), holder.avatar, avatarOptions);
            holder.nameText.setText(user.getCompany());
            String middleText = user.getRemarkName();
            if (middleText == null)
                middleText = user.getNickName();
            holder.heightText.setText(middleText);
            holder.avatar.setEnabled(true);
            holder.avatar.setOnClickListener(new PersonProfileClickListener(this, user));
            holder.avatar.setBackgroundResource("1".equals(user.getSex()) ? R.drawable.grid_male : R.drawable.grid_female);
        } else if(!"appTod".equals(feed.getFeedType())&&!"appBef".equals(feed.getFeedType())){
            holder.footer.setEnabled(false);
            holder.avatar.setEnabled(false);
            imageLoader.displayImage(null, holder.avatar, avatarOptions);
            holder.nameText.setText("");
            holder.heightText.setText("");
        }

        // The three post kinds below repeat the same steps for the comment label, like label, like
        // state, time and place line. A change to one of these rules usually has to be made in all
        // three branches.
        if ("appImg".equals(feed.getFeedType()) || "appPreImg".equals(feed.getFeedType())) {
            holder.educationText.setText(org.qii.weiciyuan.support.b.c.a(feed.getData().getContent(), context));
            Drawable drawable = holder.educationText.getBackground();
            // An alpha of 128 out of 255 makes the text background about half opaque.
            drawable.setAlpha(128);
            AppUtils.setBackgroundCompat(holder.educationText, drawable);
            try {
                // commentCount is set by updateMessageText. Zero or unparseable
                // text shows the label without a number.
                int messageCount = Integer.parseInt(feed.getCommentCount());
                // Example: a commentCount of "5" shows the label followed by 5, while "0" shows
                // the bare label.
                if (messageCount > 0)
                    holder.cityText.setText("评论" + messageCount);
                else
                    holder.cityText.setText("评论");
            } catch (Exception e) {
                holder.cityText.setText("评论");
            }
            CheckBox box = holder.followBox;
            holder.firstRow.setOnClickListener(new InterestClickListener(this, user, feed, box, position));
            holder.badgeIcon.setVisibility(View.GONE);
            holder.badgeIcon.setOnClickListener(new NoOpClickListener2(this));
            String imgDescription;
            // Rows without the "Pre" prefix take their time from addTime and show only the
            // title. "Pre" rows take it from the data's own time and also show the subtitle.
            if ("appImg".equals(feed.getFeedType())) {
                imgDescription = feed.getAddTime();
                try {
                    holder.subtitleText.setVisibility(View.GONE);
                    holder.titleText.setText("下班啦");
                    long gotTime = Long.parseLong(imgDescription) * 1000;
                    holder.ageText.setText(timeFormat.format(new Date(gotTime)));
                    // The typeface is loaded from assets each time such a row is bound.
                    holder.ageText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CAI978.ttf"));
                } catch (Exception e) {
                    holder.ageText.setVisibility(View.GONE);
                }

            } else {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.titleText.setText("下班");
                imgDescription = feed.getData().getTime();
                try {
                    long gotTime = Long.parseLong(imgDescription) * 1000;
                    holder.ageText.setText(timeFormat.format(new Date(gotTime)));
                    holder.ageText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CAI978.ttf"));
                } catch (Exception e) {
                    holder.ageText.setVisibility(View.GONE);
                }
            }
            // Example: a likeCount of "7" shows the label with " 7". "0" or a negative value shows
            // the label with a trailing space, and non-numeric text shows the bare label.
            try {
                int favoriteCount = Integer.parseInt(feed.getLikeCount());
                if (favoriteCount > 0)
                    holder.selectBox.setText("有意思 " + feed.getLikeCount());
                else
                    holder.selectBox.setText("有意思 ");
            } catch (Exception e) {
                holder.selectBox.setText("有意思");
            }
            // Example: a 1080 px screen with padding of 30 px gives 1020, so a 1020x1020 thumbnail
            // is requested.
            int imgWidth = screenWidth - padding * 2;
            String featuredImg = "http://static.example/uploadfiles/feedsubmitimg/"
                    + feed.getData().getImages()
                    + "?imageMogr/thumbnail/"
                    + imgWidth + "x" + imgWidth;
            imageLoader.displayImage(featuredImg, holder.photoIcon, feedImageOptions, new FadeInImageListener(holder.divider));
            android.view.ViewGroup.LayoutParams params = holder.photoIcon.getLayoutParams();
            // Setting the height equal to the requested width keeps the photo square. The params
            // are applied after the like state is set below.
            params.height = imgWidth;
            // Both "1" and "3" mean liked; onObject writes "3".
            if ("1".equals(feed.getLikeState()) || "3".equals(feed.getLikeState())) {
                holder.followBox.setChecked(true);
                holder.selectBox.setChecked(true);
            } else {
                holder.followBox.setChecked(false);
                holder.selectBox.setChecked(false);
            }
            holder.photoIcon.setLayoutParams(params);
            // distance is null when either position is unknown. With an address, it becomes the
            // address alone or address-distance. Example: an address A and 3.5km give "A-3.5km".
            String distance = formatDistance(feed.getLat(), feed.getLng());
            MsgDataBean data = feed.getData();
            if (data != null && data.getAddress() != null && !"".equals(data.getAddress()))
                distance = distance == null ? data.getAddress() : data.getAddress() + "-" + distance;
            if (distance != null && !"".equals(distance) && !"null".equals(distance))
                holder.timeText.setVisibility(View.VISIBLE);
            else
                holder.timeText.setVisibility(View.GONE);
            // The line shows the author's city name, looked up through the local store, or a fixed
            // country label when there is no profile. A dash and the composed distance follow.
            holder.timeText.setText((user == null ? "中国" : AppUtils.getCityName(user.getCity(), locationHelper)) + "-" + distance);
            // TextView runs a marquee only while selected, so these are selected for layouts that
            // scroll long text.
            holder.timeText.setSelected(true);
            holder.nameText.setSelected(true);
            // jobText holds the full date in MM-dd yyyy form.
            holder.jobText.setText(dateFormat.format(date));
        } else if ("appTxt".equals(feed.getFeedType()) || "appPreTxt".equals(feed.getFeedType())) {
            holder.educationText.setText(org.qii.weiciyuan.support.b.c.a(feed.getData().getContent(), context));
            try {
                int messageCount = Integer.parseInt(feed.getCommentCount());
                if (messageCount > 0)
                    holder.cityText.setText("评论" + messageCount);
                else
                    holder.cityText.setText("评论");
            } catch (Exception e) {
                holder.cityText.setText("评论");
            }
            CheckBox box = holder.followBox;
            holder.firstRow.setOnClickListener(new InterestAcceptClickListener(this, user, feed, box, position));
            holder.badgeIcon.setVisibility(View.GONE);
            String favoriteCount;
            if ("appTxt".equals(feed.getFeedType())) {
                favoriteCount = feed.getAddTime();
                try {
                    holder.subtitleText.setVisibility(View.GONE);
                    holder.titleText.setText("下班啦");
                    long gotTime = Long.parseLong(favoriteCount) * 1000;
                    holder.ageText.setText(timeFormat.format(new Date(gotTime)));
                    holder.ageText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CAI978.ttf"));
                } catch (Exception e) {
                    holder.ageText.setVisibility(View.GONE);
                }
            } else {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.titleText.setText("下班");
                favoriteCount = feed.getData().getTime();
                try {
                    long gotTime = Long.parseLong(favoriteCount) * 1000;
                    holder.ageText.setText(timeFormat.format(new Date(gotTime)));
                    holder.ageText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CAI978.ttf"));
                } catch (Exception e) {
                    holder.ageText.setVisibility(View.GONE);
                }
            }

            try {
                int favoriteCount2 = Integer.parseInt(feed.getLikeCount());
                if (favoriteCount2 > 0)
                    holder.selectBox.setText("有意思 " + feed.getLikeCount());
                else
                    holder.selectBox.setText("有意思 ");
            } catch (Exception e) {
                holder.selectBox.setText("有意思");
            }

            if ("1".equals(feed.getLikeState()) || "3".equals(feed.getLikeState())) {
                holder.followBox.setChecked(true);
                holder.selectBox.setChecked(true);
            } else {
                holder.followBox.setChecked(false);
                holder.selectBox.setChecked(false);
            }
            String distance = formatDistance(feed.getLat(), feed.getLng());
            // Text rows have no photo, so the action area gets a height equal to the content
            // width.
            android.view.ViewGroup.LayoutParams params = holder.actionArea.getLayoutParams();
            params.height = screenWidth - padding * 2;
            holder.actionArea.setLayoutParams(params);
            MsgDataBean data = feed.getData();
            holder.nameText.setSelected(true);
            holder.timeText.setSelected(true);

            if (data != null && data.getAddress() != null && !"".equals(data.getAddress()))
                distance = distance == null ? data.getAddress() : data.getAddress() + "-" + distance;
            holder.timeText.setText((user == null ? "中国" : AppUtils.getCityName(user.getCity(), locationHelper)) + "-" + distance);
            if (distance != null && !"".equals(distance) && !"null".equals(distance))
                holder.timeText.setVisibility(View.VISIBLE);
            else
                holder.timeText.setVisibility(View.GONE);
            holder.jobText.setText(dateFormat.format(date));
        } else if ("appExp".equals(feed.getFeedType()) || "appPreExp".equals(feed.getFeedType())) {
            holder.educationText.setText(org.qii.weiciyuan.support.b.c.a(feed.getData().getContent(), context));
            try {
                int messageCount = Integer.parseInt(feed.getCommentCount());
                if (messageCount > 0)
                    holder.cityText.setText("评论" + messageCount);
                else
                    holder.cityText.setText("评论");
            } catch (Exception e) {
                holder.cityText.setText("评论");
            }
            CheckBox box = holder.followBox;
            holder.firstRow.setOnClickListener(new InterestConfirmClickListener(this, user, feed, box, position));
            holder.badgeIcon.setVisibility(View.GONE);
            String emotionCode;
            if ("appExp".equals(feed.getFeedType())) {
                emotionCode = feed.getAddTime();
                try {
                    holder.subtitleText.setVisibility(View.GONE);
                    holder.titleText.setText("下班啦");
                    long gotTime = Long.parseLong(emotionCode) * 1000;
                    holder.ageText.setText(timeFormat.format(new Date(gotTime)));
                    holder.ageText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CAI978.ttf"));
                } catch (Exception e) {
                    holder.ageText.setVisibility(View.GONE);
                }
            } else {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.titleText.setText("下班");
                emotionCode = feed.getData().getTime();
                try {
                    long gotTime = Long.parseLong(emotionCode) * 1000;
                    holder.ageText.setText(timeFormat.format(new Date(gotTime)));
                    holder.ageText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CAI978.ttf"));
                } catch (Exception e) {
                    holder.ageText.setVisibility(View.GONE);
                }
            }

            try {
                int favoriteCount = Integer.parseInt(feed.getLikeCount());
                if (favoriteCount > 0)
                    holder.selectBox.setText("有意思 " + feed.getLikeCount());
                else
                    holder.selectBox.setText("有意思 ");
            } catch (Exception e) {
                holder.selectBox.setText("有意思");
            }

            if ("1".equals(feed.getLikeState()) || "3".equals(feed.getLikeState())) {
                holder.followBox.setChecked(true);
                holder.selectBox.setChecked(true);
            } else {
                holder.followBox.setChecked(false);
                holder.selectBox.setChecked(false);
            }
            String distance = formatDistance(feed.getLat(), feed.getLng());
            MsgDataBean data = feed.getData();
            android.view.ViewGroup.LayoutParams params = holder.actionArea.getLayoutParams();
            params.height = screenWidth - padding * 2 ;
            // the emotion image takes a quarter of the content width
            android.view.ViewGroup.LayoutParams gifParams = holder.gifPhoto.getLayoutParams();
            // Integer division: a content width of 1020 px gives a GIF 255 px square.
            gifParams.width = (screenWidth - padding * 2) / 4;
            gifParams.height = (screenWidth - padding * 2) / 4;
            holder.gifPhoto.setLayoutParams(gifParams);
            holder.actionArea.setLayoutParams(params);

            if (data != null && data.getAddress() != null && !"".equals(data.getAddress()))
                distance = distance == null ? data.getAddress() : data.getAddress() + "-" + distance;
            holder.timeText.setText((user == null ? "中国" : AppUtils.getCityName(user.getCity(), locationHelper)) + "-" + distance);
            if (distance != null && !"".equals(distance) && !"null".equals(distance))
                holder.timeText.setVisibility(View.VISIBLE);
            else
                holder.timeText.setVisibility(View.GONE);
            holder.nameText.setSelected(true);
            holder.timeText.setSelected(true);
            holder.jobText.setText(dateFormat.format(date));
            // The expression key picks a drawable from iconResIds. A missing key makes get return
            // null, and unboxing it throws inside the try.
            String iconKey = feed.getData().getExp();
            int fontResId = 1;
            try {
                fontResId = ((Integer) iconResIds.get(iconKey));
            } catch (Exception e1) {
                // unknown key: keep the default resource id
            }
            holder.gifPhoto.setImageResource(fontResId);
            holder.badgeIcon.setVisibility(View.GONE);
        } else if ("appTod".equals(feed.getFeedType())) {
            // The banner shows its date in MM-dd form and the sentence built in addMessages.
            holder.replyText.setText(shortDateFormat.format(date));
            holder.likeText.setText(feed.getData().getContent());
        } else if ("appBef".equals(feed.getFeedType())) {
            // Day separators show only their MM-dd date.
            holder.replyText.setText(shortDateFormat.format(date));
        }
        return convertView;
    }

    /**
     * Five types, 0 through 4, matching what getItemViewType returns.
     */
    @Override
    public final int getViewTypeCount() {
        return 5;
    }

}
