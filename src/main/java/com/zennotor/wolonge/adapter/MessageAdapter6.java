/*
 * Binds a feed of MessageBean records to card rows for a list view, picking one of seven row
 * layouts from each message's feed kind and filling a ContentViewHolder for it. The constructor
 * reads the own position, the screen width and the image-loader settings once, and getView uses
 * them for distances, image sizes and avatar URLs. The message list, the messageIds set of feedIds
 * and the userInfos map keyed by uid are shared state: addMessages, removeFirst and the
 * constructor keep the list and the set in step, and getView reads both maps on every bind. A
 * favorite request starts in favoriteFeed, which parks the row's message in pendingLikes by
 * position, and finishes in onObject, which updates that message's like state and count. Clicks on
 * rows are handled by separate listener classes that receive this adapter, the message, the user
 * info and sometimes the row position.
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
import android.support.v4.app.FragmentActivity;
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
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.activity.ConcernCompaniesListTestActivity;
import com.zennotor.wolonge.activity.NewMainActivity;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.apache.http.message.BasicNameValuePair;

import pl.droidsonroids.gif.GifImageView;

/**
 * List adapter for the message feed. Rows are chosen by the kind in MessageBean.getFeedType, and
 * messages are unique by feedId through messageIds. Results of favorite requests come back through
 * onObject.
 */
public final class MessageAdapter6 extends BaseAdapter implements ResultCallback {
  /**
   * Must be an Activity: the constructor casts it to Activity when no width is cached, openItem
   * casts it to FragmentActivity, and getView casts it to NewMainActivity before calling
   * reloadCard.
   */
  Context context;
  /**
   * Uid of the signed-in user from the "pre_user_info" preferences, or an empty string when none
   * is stored.
   */
  String currentUid;
  /**
   * The caller's own list is held, not a copy, so addMessages and removeFirst change the list the
   * caller passed in.
   */
  private List messages;
  /**
   * Row position to the message that favoriteFeed sent a request for; onObject removes the entry
   * when the reply arrives, so each request updates at most one message.
   */
  private Map pendingLikes = new HashMap();
  /**
   * Uid to PersonalInfoBean; getView looks up each message's getUid here, and a missing uid binds
   * the row with empty name fields.
   */
  Map userInfos;
  SharedPreferences userPrefs;
  /**
   * Every feedId currently in messages; addMessages uses it to decide between replacing and
   * appending, so it must change together with the list.
   */
  private Set messageIds;
  /**
   * Own latitude from the "latlng" preferences; 0 is treated as unknown and makes formatDistance
   * reload it.
   */
  private double latitude;
  private double longitude;
  /**
   * Screen width in pixels, cached in the "widthandheight" preferences after the first
   * measurement; thumbnails, photo cards and the content area are all sized from it.
   */
  private int screenWidth;
  private int gridWidth;
  private int gridHeight;
  /**
   * 50dp in pixels, used as both width and height in the avatar URL query; at density 3 this is
   * 150.
   */
  private int avatarSize;
  /**
   * 10dp in pixels; the card content width is screenWidth minus twice this, so a 1080 px screen at
   * density 3 gives 1080 - 60 = 1020.
   */
  private int padding;
  int[] screenSize;
  /**
   * Expression name to drawable resource id, read when binding "appExp" and "appPreExp" rows.
   */
  private Map iconResources;
  /**
   * Square placeholder shown in grid thumbnails until the real image loads, one fifth of the
   * screen width per side: 216 px on a 1080 px screen.
   */
  private Bitmap placeholderBitmap;
  private LayoutInflater inflater;
  private DisplayImageOptions defaultOptions;
  private DisplayImageOptions imageOptions;
  private DisplayImageOptions avatarOptions;
  private DisplayImageOptions thumbnailOptions;
  private ImageLoader imageLoader;
  /**
   * The trailing space in the pattern is kept in the output, so joined strings built from it carry
   * an extra space.
   */
  private SimpleDateFormat timeFormat;
  private SimpleDateFormat dateTimeFormat;
  /**
   * Singleton whose database is opened in the constructor; getView passes it to
   * AppUtils.getCityName to turn a user's city value into a name.
   */
  private LocalDataStore cityLookup;
  /**
   * Stays 0 unless changed; when it is 1, the "appExp", "appBTxt" and "appBImg" rows show or hide
   * imageView by the message's getIsSliver value.
   */
  private int selectionMode = 0;
  Map tagMap = new HashMap();
  static final List sharedMessages = Collections.synchronizedList(new LinkedList());

  /**
   * Reads all settings that getView needs once here, so later binds do no preference reads except
   * the position reload in formatDistance.
   */
  public MessageAdapter6(Context context, List<MessageBean> messages)
  {
    this.context = context;
    this.messages = messages;
    this.messageIds = new HashSet();
    // Collects the feedIds of the initial messages; a feedId listed twice is one entry in the set
    // while both messages stay in the list.
    Iterator i = this.messages.iterator();
    while (i.hasNext()) {
      MessageBean message = (MessageBean)i.next();
      this.messageIds.add(message.getFeedId());
    }
    this.selectionMode = 0;
    this.userInfos = new HashMap();
    this.inflater = LayoutInflater.from(this.context);
    this.timeFormat = new SimpleDateFormat("HH:mm ");
    this.dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // The application context must be an AfterworkApplication, since its shared ImageLoader is
    // taken from it.
    this.imageLoader = ((AfterworkApplication)this.context.getApplicationContext()).getImageLoader();
    this.defaultOptions = AppUtils.getDisplayOptions();
    this.imageOptions = AppUtils.getImageOptions();
    this.avatarOptions = AppUtils.getAvatarOptions();
    this.userPrefs = this.context.getSharedPreferences("pre_user_info", 0);
    // The stored text is parsed with no catch, so a non-numeric value in the "latlng" preferences
    // throws out of the constructor; a missing key gives "0", meaning unknown.
    this.latitude = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lat", "0"));
    this.longitude = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lng", "0"));
    this.screenWidth = this.context.getSharedPreferences("widthandheight", 0).getInt("width", 0);
    // A cached width of 0 means the screen was never measured; it is then read from the Activity
    // and both width and height are written back with a synchronous commit.
    if (this.screenWidth == 0)
    {
      this.screenSize = AppUtils.getScreenSize((Activity)this.context);
      this.context.getSharedPreferences("widthandheight", 0).edit().putInt("width", this.screenSize[0]).putInt("height", this.screenSize[1]).commit();
      this.screenWidth = this.screenSize[0];
    }
    // gridWidth and gridHeight are derived through AppUtils from the screen width, the first as a
    // content width and the second from that width.
    this.gridWidth = AppUtils.getContentWidth(this.context, this.screenWidth);
    this.gridHeight = AppUtils.getTextSize(this.context, this.gridWidth);
    this.avatarSize = AppUtils.dip2px(this.context, 50.0F);
    this.cityLookup = LocalDataStore.getInstance();
    this.cityLookup.openDatabase(this.context.getApplicationContext());
    this.padding = AppUtils.dip2px(this.context, 10.0F);
    this.iconResources = AppUtils.getExpressionMap();
    // The resource bitmap is decoded full size and then cropped and scaled to a fifth-of-width
    // square, so every grid cell shares one small placeholder.
    Bitmap tempBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.feed_grid_placeholder);

    this.placeholderBitmap = ThumbnailUtils.extractThumbnail(tempBitmap,this.screenWidth / 5, this.screenWidth / 5);
    this.thumbnailOptions = AppUtils.getThumbOptions();
    this.currentUid = this.userPrefs.getString("uid", "");
  }

  /**
   * Adds one square thumbnail per name to the layout and does not clear it first, so the caller
   * must remove old children before calling, as getView does.
   */
  private void showPhotoGrid(String[] imageNames, FlowLayout flowLayout)
  {
    int i = imageNames.length;
    int j = 0;
    while (true) {
      if (j >= i)
        return;
      String imageName = imageNames[j];
      // A new view is inflated for each image; views are not reused between binds.
      ImageView imageView = (ImageView)LayoutInflater.from(this.context).inflate(R.layout.small_image_item, null);
      imageView.setLayoutParams(new FlowLayout.LayoutParams(this.screenWidth / 5, this.screenWidth / 5));
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setImageBitmap(this.placeholderBitmap);
      // The server URL carries a sized-image query with the cell size for both sides, so a 1080 px
      // screen asks for a 216 by 216 image.
      String imageUrl = "http://images.example/uploadfiles/feedsubmitimg/" + imageName + "?imageView/1/w/" + this.screenWidth / 5 + "/h/" + this.screenWidth / 5;
      this.imageLoader.displayImage(imageUrl, imageView, this.thumbnailOptions);
      // The view id is its index in imageNames, so three names give ids 0, 1 and 2 that match the
      // array passed to the click listener.
      imageView.setId(j);
      flowLayout.addView(imageView);
      imageView.setOnClickListener(new ImageGalleryClickListener4(this, imageNames,flowLayout));
      j++;
    }
  }

  /**
   * Same grid as showPhotoGrid, but each image is loaded by AsyncImageLoader on the
   * DownloadType.IMAGE executor instead of through the shared ImageLoader; getView uses it when
   * getIsServer is "0".
   */
  private void showDownloadedPhotoGrid(String[] imageNames, FlowLayout flowLayout)
  {
    int i = imageNames.length;
    int j = 0;
    while (true) {
      if (j >= i)
        return;
      String imageName = imageNames[j];
      ImageView imageView = (ImageView)LayoutInflater.from(this.context).inflate(R.layout.small_image_item, null);
      imageView.setLayoutParams(new FlowLayout.LayoutParams(this.screenWidth / 5, this.screenWidth / 5));
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setImageBitmap(this.placeholderBitmap);
      AsyncImageLoader loader = new AsyncImageLoader(this.context, imageView, this.screenWidth / 5);
      Executor executor = DownloadType.IMAGE;
      String[] loadArgs = new String[1];
      // Only the name given to the loader is trimmed; the click listener still gets the untrimmed
      // array.
      loadArgs[0] = imageName.trim();
      loader.load(executor, loadArgs);
      imageView.setId(j);
      flowLayout.addView(imageView);
      imageView.setOnClickListener(new LocalImageGalleryClickListener3(this,imageNames,flowLayout));
      j++;
    }

  }

  /**
   * Returns the distance from the own position as one decimal plus "km", for example 3.24 becomes
   * "3.2km", or null when any of the four coordinates is 0 or the input does not parse.
   */
  public final String formatDistance(String latText, String lngText)
  {
    double lng = 0.0D;
    double lat;
    // If lat fails to parse, lng is still 0; if lng fails, lat is reset to 0. Either way a zero
    // coordinate makes the method return null.
    try {
      lat = Double.parseDouble(latText);
      lng = Double.parseDouble(lngText);
    } catch (Exception e) {
      lat = 0.0D;
    }
    // reload the own position when either coordinate is still unknown
    if ((this.latitude == 0.0D) || (this.longitude == 0.0D)) {
      this.latitude = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lat", "0"));
      this.longitude = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lng", "0"));
    }
    String distance = null;
    // Zero is the marker for an unknown coordinate, so a point exactly on the equator or the prime
    // meridian also gives null. String.format uses the default locale, so the decimal separator
    // can differ by device.
    if ((lat != 0.0D) && (lng != 0.0D) && (this.latitude != 0.0D) && (this.longitude != 0.0D))
      return String.format("%.1f", new Object[] { Double.valueOf(AppUtils.getDistance(lat, lng, this.latitude, this.longitude)) }) + "km";
    return distance;
  }

  public final Map getUserInfos()
  {
    return this.userInfos;
  }

  @Override
  public final void onObject(int requestCode, Object result) {
    // The result is an Object[] holding the server reply at [0] and the list position at [1],
    // which favoriteFeed passed in through setPosition. The message that was there when the
    // request went out is the one updated, even if rows were inserted or removed meanwhile.
    MessageBean message;
    if (result != null) {
      //空数据
      if (((Object[])result)[0] == null) {
        // The position is unboxed from the reply; the map lookup autoboxes it again to match the
        // Integer key put in by favoriteFeed.
        int position = ((Integer)((Object[])result)[1]).intValue();
        // A reply with no pending entry leaves every message unchanged; the empty-data branch also
        // does not refresh the list.
        message = (MessageBean)this.pendingLikes.remove(position);
        if (message != null)
          message.setLikeState("0");
      }
      else {
        //匹配成功 加1
        int position = ((Integer)((Object[])result)[1]).intValue();
        message = (MessageBean)this.pendingLikes.remove(position);
        if (message == null)
          return;
        // State "3" is shown as liked by getView just like "1", and in addition makes getView call
        // reloadCard on NewMainActivity.
        message.setLikeState("3");
        try
        {
          // The likeCount holds the interest count as text. A non-numeric or missing value restarts
          // the count at "1" instead of failing.
          int count = 1 + Integer.parseInt(message.getLikeCount());
          message.setLikeCount(String.valueOf(count));
          notifyDataSetChanged();
        } catch (Exception e) {
          message.setLikeCount("1");
          notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Without user info, only a message with no feedId opens the company list; one with a feedId
   * does nothing. With user info, the message is opened in the comment detail screen.
   */
  protected final void openItem(MessageBean message, PersonalInfoBean userInfo) {
    // The userInfo argument decides which screen opens; message is read without a null check in
    // the second branch.
    if (userInfo == null) {
      if (message != null && message.getFeedId() == null && this != null) {
        Intent intent = new Intent(this.context, ConcernCompaniesListTestActivity.class);
        this.context.startActivity(intent);
        ((Activity)this.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      }
    } else {
      Intent intent = new Intent(this.context, CommentsDetailActivity.class);
      // The extra keys are not the getter names: getFeedType goes under "type", getAddTime
      // under "time", getFeedId under "id" and getCommentCount under "ct_count". The detail screen
      // reads them by these keys.
      intent.putExtra("type", message.getFeedType());
      // The distance text here comes from AppUtils.getDistanceText, not from formatDistance.
      intent.putExtra("distance", AppUtils.getDistanceText(this.context, message.getLat(), message.getLng()));
      intent.putExtra("data", message.getData());
      intent.putExtra("info", userInfo);
      intent.putExtra("time", message.getAddTime());
      intent.putExtra("id", message.getFeedId());
      intent.putExtra("ct_count", message.getCommentCount());
      // The request code 21 sent with this intent comes back to the activity's onActivityResult
      // when the detail screen closes.
      intent.putExtra("from_type", 1);
      ((FragmentActivity)this.context).startActivityForResult(intent, 21);
      ((FragmentActivity)this.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
  }

  /**
   * Posts feed_id and to_uid with request code 46. The row position travels with the task so
   * onObject can find the message to update.
   */
  protected final void favoriteFeed(String feedId, String toUid, int position) {
    // The two parameters go out as form fields; the reply comes to onObject because this adapter
    // is set as the callback.
    ArrayList params = new ArrayList();
    params.add(new BasicNameValuePair("feed_id", feedId));
    params.add(new BasicNameValuePair("to_uid", toUid));
    HttpPostTask task = new HttpPostTask("http://api.example/favorite/setFavFeed", params, 46);
    task.setCallback(this);
    // The message is parked before the task starts, so the reply can always find it. The position
    // must be a valid index or get throws. A second call for the same position before the first
    // reply replaces the parked message, and only the first reply finds an entry.
    this.pendingLikes.put(position, this.messages.get(position));
    task.setPosition(position);
    task.execute(new Void[0]);
  }

  /**
   * Merges a page of messages into the list; null input is ignored. The list is not refreshed
   * here, so the caller calls notifyDataSetChanged. Example: list [A id1, B id2] plus [B' id2, C
   * id3] gives [A, B', C] before sorting.
   */
  public final void addMessages(List<MessageBean> newMessages) {
    if (newMessages != null) {
     for(int i = 0; i < newMessages.size(); i++){
      MessageBean message = (MessageBean)newMessages.get(i);
      // Messages are keyed by feedId. A newer message with a feedId already listed replaces the
      // old one in place, so each feedId appears at most once; messageIds must stay in step with
      // the list for this check to hold.
      if (this.messageIds.contains(message.getFeedId())) {
        // Linear scan for the listed message; the messageIds check above means a match is
        // expected, and only the first match is replaced.
        for (int j = 0; j < this.messages.size(); j++) {
          MessageBean existing = (MessageBean)this.messages.get(j);
          if (existing.getFeedId().equals(message.getFeedId())){
            this.messages.set(j, message);
            break;
          }

        }
      }
      else
      {
        // Only new feedIds are appended. The whole list is then re-sorted, so callers cannot rely
        // on the positions messages had before.
        this.messages.add(message);
        this.messageIds.add(message.getFeedId());
      }
    }
      // Sorting runs once after the whole page, with the order defined by AppUtils.sortMessages.
      AppUtils.sortMessages(this.messages);
    }
  }

  /**
   * Merges without notifyDataSetChanged; rows pick up the new info on their next bind. getView
   * looks users up by the message's getUid.
   */
  public final void addUserInfos(Map infos) {
    // Entries with the same uid are overwritten by the new map.
    if (infos != null)
      this.userInfos.putAll(infos);
  }

  public final Context getContext() {
    return this.context;
  }

  /**
   * Updates only the first message whose feedId matches, then stops. Unlike onObject it does not
   * call notifyDataSetChanged; the caller must refresh the list.
   */
  public final void markReplied(String feedId, String likeState) {
    // Example: a matching message with likeCount "4" ends with "5" and the given state; a null
    // feedId argument throws from equals.
    Iterator iterator = this.messages.iterator();
    while (true) {
      if (!iterator.hasNext())
        return;
      MessageBean message = (MessageBean)iterator.next();
      if (feedId.equals(message.getFeedId())){
        message.setLikeState(likeState);
        try {
          int count = 1 + Integer.parseInt(message.getLikeCount());
          message.setLikeCount(String.valueOf(count));
        } catch (Exception e) {
          message.setLikeCount("1");
        }
        return;
      }
    }
  }

  public final void removeFirst() {
    // Removes the feedId from messageIds too, so a later message with that feedId is appended
    // rather than looked for in the list. An empty list throws IndexOutOfBoundsException here.
    MessageBean removed = (MessageBean)this.messages.remove(0);
    this.messageIds.remove(removed.getFeedId());
  }

  /**
   * Stores the remark name for the uid through AppUtils.putUserInfo and refreshes, so rows show it
   * in place of the nickname on the next bind.
   */
  public final void updateUserInfo(String uid, String remarkName) {
    AppUtils.putUserInfo(this.userInfos, uid, remarkName);
    notifyDataSetChanged();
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
    // The position serves as id, so ids move when addMessages re-sorts or removeFirst shifts the
    // list.
    return position;
  }

  @Override
public final int getViewTypeCount() {
    // ListView needs every value from getItemViewType to lie in 0 to this count minus one; the
    // largest type returned is 6.
    return 7;
  }

  @Override
public final int getItemViewType(int position) {
    // The message kind is read from getFeedType. Any kind not matched here falls back to type 0 and
    // the layout of case 0.
    MessageBean message = (MessageBean)this.messages.get(position);
    int viewType = 0;
    if ("appBTxt".equals(message.getFeedType()))
    	viewType = 1;
    else if ("appBImg".equals(message.getFeedType()))
    	viewType = 4;
    else if ("appCompanyTime".equals(message.getFeedType()))
    	viewType = 2;
    else if (("appImg".equals(message.getFeedType())) || ("appPreImg".equals(message.getFeedType())))
    	viewType = 3;
    else if (("appExp".equals(message.getFeedType())) || ("appPreExp".equals(message.getFeedType())))
      viewType = 5;
    else if ("appBNo".equals(message.getFeedType()))
      viewType = 6;
    else if (("appText".equals(message.getFeedType())) || ("appPreText".equals(message.getFeedType())))
    	viewType = 0;
    return viewType;
  }

  @Override
public final View getView(int position, View convertView, ViewGroup parent)
  {
    ContentViewHolder holder;

    // getItem returns the list entry for this position; userInfo below is null when no info for
    // the message's uid has been added yet.
    final MessageBean message = (MessageBean)getItem(position);

    final PersonalInfoBean userInfo = (PersonalInfoBean)this.userInfos.get(message.getUid());

    // ListView hands back only views of the same item type, so a recycled view's holder has
    // exactly the fields filled in by the matching case below; fields of other cases stay null.
    // Rows are inflated against the parent: the swipe deck lays cards out by their layout params.
    if (convertView == null)
    {
      holder = new ContentViewHolder(this);
      // The layout chosen by the view type decides which holder fields exist; code below only
      // touches fields set in the matching case.
      switch (getItemViewType(position))
      {
      default:
        break;
      case 0:
    	// Text card: besides name and content fields it holds the like checkboxes and the content
    	// area that getView sizes to a square.
    	convertView = this.inflater.inflate(R.layout.item_card_text_item, parent, false);
        holder.imageView = ((ImageView)convertView.findViewById(R.id.myEvent));
        holder.badgeImage = ((ImageView)convertView.findViewById(R.id.iv_card_badge));
        holder.avatarImage = ((ImageView)convertView.findViewById(R.id.iv_card_avatar));
        holder.summaryText = ((TextView)convertView.findViewById(R.id.tv_pos));
        holder.countText = ((TextView)convertView.findViewById(R.id.tv_username));
        holder.dateText = ((TextView)convertView.findViewById(R.id.tv_message_distance));
        holder.statusText = ((TextView)convertView.findViewById(R.id.tv_message_content));
        holder.subtitleText = ((TextView)convertView.findViewById(R.id.tv_message_username));
        holder.extraText = ((TextView)convertView.findViewById(R.id.tv_tag_comment_count));
        holder.detailText = ((TextView)convertView.findViewById(R.id.tv_message_date));
        holder.avatarCircle = ((CircleImageView)convertView.findViewById(R.id.message_avatar));
        holder.leftLayout = ((LinearLayout)convertView.findViewById(R.id.ll_avatar_container));
        holder.titleText = ((TextView)convertView.findViewById(R.id.tv_time_quit_work));
        holder.timeText = ((TextView)convertView.findViewById(R.id.on_work_time));
        holder.nameText = ((TextView)convertView.findViewById(R.id.go_quit_work));
        holder.actionLayout = ((LinearLayout)convertView.findViewById(R.id.ll_url_event_item));
        holder.contentLayout = ((RelativeLayout)convertView.findViewById(R.id.rl_url_event_open_item));
        holder.rightLayout = ((LinearLayout)convertView.findViewById(R.id.ll_url_event_open_item));
        holder.checkBox = ((CheckBox)convertView.findViewById(R.id.cb_url_event_item));
        holder.selectCheckBox = ((CheckBox)convertView.findViewById(R.id.cb_clock));
        break;
      case 2:
        // Company row holds only four fields, which is all the "appCompanyTime" branch below
        // reads.
        convertView = this.inflater.inflate(R.layout.item_company_add_item, parent, false);
        holder.titleText = ((TextView)convertView.findViewById(R.id.tv_time_quit_work));
        holder.footerText = ((TextView)convertView.findViewById(R.id.tv_add_concern_count));
        holder.actionButton = ((Button)convertView.findViewById(R.id.btn_add_concern));
        holder.thumbImage = ((ImageView)convertView.findViewById(R.id.iv_company_image));
        break;
      case 1:
    	        convertView = this.inflater.inflate(R.layout.item_b_message_text_item, parent, false);
    	        holder.imageView = ((ImageView)convertView.findViewById(R.id.myEvent));
    	        holder.detailText = ((TextView)convertView.findViewById(R.id.tv_message_date));
    	        holder.linearLayout = ((LinearLayout)convertView.findViewById(R.id.ll_location_container));
    	        holder.dateText = ((TextView)convertView.findViewById(R.id.tv_message_distance));
    	        holder.summaryText = ((TextView)convertView.findViewById(R.id.tv_pos));
    	        holder.countText = ((TextView)convertView.findViewById(R.id.tv_username));
    	        holder.dateText = ((TextView)convertView.findViewById(R.id.tv_message_distance));
    	        holder.statusText = ((TextView)convertView.findViewById(R.id.tv_message_content));
    	        holder.subtitleText = ((TextView)convertView.findViewById(R.id.tv_message_username));
    	        holder.extraText = ((TextView)convertView.findViewById(R.id.tv_tag_comment_count));
    	        holder.detailText = ((TextView)convertView.findViewById(R.id.tv_message_date));
    	        holder.avatarCircle = ((CircleImageView)convertView.findViewById(R.id.message_avatar));
    	        holder.leftLayout = ((LinearLayout)convertView.findViewById(R.id.ll_avatar_container));

    	      break;
      case 3: //图片消息
    	  // Photo card: iconImage shows the picture and itemView is the cover view passed to the
    	  // image loading listener.
    	  convertView = this.inflater.inflate(R.layout.item_card_photo_item, parent, false);
          holder.titleText = ((TextView)convertView.findViewById(R.id.tv_time_quit_work));
          holder.iconImage = ((ImageView)convertView.findViewById(R.id.iv_photo));
          holder.overlayImage = ((ImageView)convertView.findViewById(R.id.cover));
          holder.badgeImage = ((ImageView)convertView.findViewById(R.id.iv_card_badge));
          holder.avatarImage = ((ImageView)convertView.findViewById(R.id.iv_card_avatar));
          holder.summaryText = ((TextView)convertView.findViewById(R.id.tv_pos));
          holder.countText = ((TextView)convertView.findViewById(R.id.tv_username));
          holder.dateText = ((TextView)convertView.findViewById(R.id.tv_message_distance));
          holder.statusText = ((TextView)convertView.findViewById(R.id.tv_message_content));
          holder.detailText = ((TextView)convertView.findViewById(R.id.tv_message_date));
          holder.subtitleText = ((TextView)convertView.findViewById(R.id.tv_message_username));
          holder.timeText =  ((TextView)convertView.findViewById(R.id.on_work_time));
          holder.nameText = ((TextView)convertView.findViewById(R.id.go_quit_work));
          holder.extraText = ((TextView)convertView.findViewById(R.id.tv_tag_comment_count));
          holder.avatarCircle = ((CircleImageView)convertView.findViewById(R.id.message_avatar));
          holder.leftLayout = ((LinearLayout)convertView.findViewById(R.id.ll_avatar_container));
          holder.imageView = ((ImageView)convertView.findViewById(R.id.myEvent));
          holder.rightLayout = ((LinearLayout)convertView.findViewById(R.id.ll_url_event_open_item));
          holder.checkBox = ((CheckBox)convertView.findViewById(R.id.cb_url_event_item));
          holder.selectCheckBox = ((CheckBox)convertView.findViewById(R.id.cb_clock));
          holder.actionLayout = ((LinearLayout) convertView.findViewById(R.id.ll_url_event_item));
          holder.itemView = ((View) convertView.findViewById(R.id.cover_event));
        break;
      case 4:
    	  convertView = this.inflater.inflate(R.layout.item_b_message_image_item, parent, false);
          holder.linearLayout = ((LinearLayout)convertView.findViewById(R.id.ll_location_container));
          holder.detailText = ((TextView)convertView.findViewById(R.id.tv_message_date));
          // The FlowLayout receives the thumbnail grid built by showPhotoGrid or
          // showDownloadedPhotoGrid.
          holder.flowLayout = ((FlowLayout)convertView.findViewById(R.id.content_container));
          holder.summaryText = ((TextView)convertView.findViewById(R.id.tv_pos));
          holder.countText = ((TextView)convertView.findViewById(R.id.tv_username));
          holder.dateText = ((TextView)convertView.findViewById(R.id.tv_message_distance));
          holder.statusText = ((TextView)convertView.findViewById(R.id.tv_message_content));
          holder.subtitleText = ((TextView)convertView.findViewById(R.id.tv_message_username));
          holder.extraText = ((TextView)convertView.findViewById(R.id.tv_tag_comment_count));
          holder.avatarCircle = ((CircleImageView)convertView.findViewById(R.id.message_avatar));
          holder.leftLayout = ((LinearLayout)convertView.findViewById(R.id.ll_avatar_container));
          holder.imageView = ((ImageView)convertView.findViewById(R.id.myEvent));
        break;
      case 5:
    	convertView = this.inflater.inflate(R.layout.item_card_gif_item, parent, false);
    	// gifImage shows the expression resource chosen from iconResources.
    	holder.gifImage =((GifImageView)convertView.findViewById(R.id.iv_gif));
    	holder.badgeImage = ((ImageView)convertView.findViewById(R.id.iv_card_badge));
        holder.avatarImage = ((ImageView)convertView.findViewById(R.id.iv_card_avatar));
        holder.summaryText = ((TextView)convertView.findViewById(R.id.tv_pos));
        holder.countText = ((TextView)convertView.findViewById(R.id.tv_username));
        holder.dateText = ((TextView)convertView.findViewById(R.id.tv_message_distance));
        holder.statusText = ((TextView)convertView.findViewById(R.id.tv_message_content));
        holder.subtitleText = ((TextView)convertView.findViewById(R.id.tv_message_username));
        holder.extraText = ((TextView)convertView.findViewById(R.id.tv_tag_comment_count));
        holder.avatarCircle = ((CircleImageView)convertView.findViewById(R.id.message_avatar));
        holder.timeText =  ((TextView)convertView.findViewById(R.id.on_work_time));
        holder.nameText = ((TextView)convertView.findViewById(R.id.go_quit_work));
        holder.leftLayout = ((LinearLayout)convertView.findViewById(R.id.ll_avatar_container));
        holder.detailText = ((TextView)convertView.findViewById(R.id.tv_message_date));
        holder.imageView = ((ImageView)convertView.findViewById(R.id.myEvent));
        holder.contentLayout = ((RelativeLayout)convertView.findViewById(R.id.rl_url_event_open_item));
        holder.leftLayout = ((LinearLayout)convertView.findViewById(R.id.ll_avatar_container));
        holder.rightLayout = ((LinearLayout)convertView.findViewById(R.id.ll_url_event_open_item));
        holder.checkBox = ((CheckBox)convertView.findViewById(R.id.cb_url_event_item));
        holder.selectCheckBox = ((CheckBox)convertView.findViewById(R.id.cb_clock));
        holder.titleText = ((TextView)convertView.findViewById(R.id.tv_time_quit_work));
        holder.actionLayout = ((LinearLayout) convertView.findViewById(R.id.ll_url_event_item));
    	  break;
      case 6:
    	  convertView = this.inflater.inflate(R.layout.item_feed_more, parent, false);
    	  // The more-feeds row has a single text view and no time, avatar or content.
    	  holder.contentText=((TextView)convertView.findViewById(R.id.tv_more));
    	  break;
      }
      // The holder rides on the view tag so a recycled view skips all findViewById calls.
      convertView.setTag(holder);
    }
    else
    {
      holder = (ContentViewHolder)convertView.getTag();
    }

    // The more-feeds row only needs its click listener; it carries no time, so the parse below is
    // skipped for it.
    if("appBNo".equals(message.getFeedType())) {
      holder.contentText.setOnClickListener(new ContractsClickListener(this));
    } else {
    	// Every row except "appBNo" must carry epoch seconds in getAddTime; this parse has no
    	// catch, so a non-numeric value throws out of getView. The factor 1000 turns seconds into
    	// the milliseconds Date expects: "1500000000" becomes 1500000000000.
    	Date date = new Date(1000L * Long.parseLong(message.getAddTime()));
      if ("appCompanyTime".equals(message.getFeedType())) {
    	  // The font file is loaded from assets each time the row is bound.
    	  holder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
    	  holder.footerText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
        ViewGroup.LayoutParams thumbParams = holder.thumbImage.getLayoutParams();
        // Thumbnail height is 42dp plus 40sp in pixels and width is 1.37 times that; at density
        // and scale 3 this is 126 + 120 = 246 high and 337 wide.
        thumbParams.height = (AppUtils.dip2px(this.context, 42.0F) + AppUtils.spToPx(this.context, 40.0F));
        thumbParams.width = ((int)(1.37D * thumbParams.height));
        holder.thumbImage.setLayoutParams(thumbParams);
        holder.titleText.setText(this.timeFormat.format(date));
        String countStr = message.getData().getCount();
        holder.actionButton.setOnClickListener(new OpenConcernCompaniesClickListener(this));
        // The count is shown only if it parses as an int, as text plus a space: "12" shows "12 ",
        // while "abc" or null show "0 ".
        try{
        	Integer.parseInt(countStr);
        	holder.footerText.setText(countStr +" ");
        }catch(Exception e){
        	holder.footerText.setText(0 +" ");
        }

      }else{
        // Every branch below reads summaryText, subtitleText, avatarCircle and leftLayout, so each
        // layout other than the company and more-feeds rows must define them.
        if (userInfo != null){
          // The avatar URL is the user's getAvatarUrl value plus a sized-image query using the 50dp
          // avatar size in pixels for both sides.
          this.imageLoader.displayImage(userInfo.getAvatarUrl() + "?imageView/1/w/" + this.avatarSize + "/h/" + this.avatarSize, holder.avatarCircle, this.avatarOptions);
          holder.summaryText.setText(userInfo.getCompany());
          // When getRemarkName is null the nickname is shown instead.
          String  nicknameStr = userInfo.getRemarkName();
        	if(nicknameStr==null){
        		nicknameStr = userInfo.getNickName();
        	}
          holder.subtitleText.setText(nicknameStr);
          holder.avatarCircle.setEnabled(true);
          holder.avatarCircle.setOnClickListener(new PersonalPageClickListener3(this, userInfo));

          // A sex value of "1" picks avatar_ring_male; any other value, null included, picks
          // avatar_ring_female.
          if ("1".equals(userInfo.getSex())){
        	  holder.avatarCircle.setBackgroundResource( R.drawable.avatar_ring_male);
          }else{
        	  holder.avatarCircle.setBackgroundResource( R.drawable.avatar_ring_female);
          }

        }
        else {
          // Clears what a recycled row showed for its earlier user; the null URI removes the old
          // avatar and both name fields are emptied.
          holder.leftLayout.setEnabled(false);
          holder.avatarCircle.setEnabled(false);
          this.imageLoader.displayImage(null, holder.avatarCircle, this.avatarOptions);
          holder.summaryText.setText("");
          holder.subtitleText.setText("");
        }

        // getData must be non-null for every kind bound here, since its content is read with no
        // check.
        holder.statusText.setText(org.qii.weiciyuan.support.b.c.a(message.getData().getContent(), this.context));
        // The refresh listener is set for every kind in this branch, with or without user info.
        holder.leftLayout.setOnClickListener(new RefreshCardClickListener(this));

        // Photo rows: the like controls, time, location and square picture are bound here.
        if ("appImg".equals(message.getFeedType()) || "appPreImg".equals(message.getFeedType())){
          Drawable background = holder.statusText.getBackground();
          // Alpha 128 of 255 leaves the content text background about half transparent over the
          // photo.
          background.setAlpha(128);
          AppUtils.setBackgroundCompat(holder.statusText, background);
          CheckBox checkBox = holder.checkBox;
          // The row position goes to the listener along with the message and the checkbox.
          holder.rightLayout.setOnClickListener(new InterestInPeopleClickListenerB(this,userInfo,message,checkBox,position));
          holder.imageView.setVisibility(View.GONE);
          holder.imageView.setOnClickListener(new NoOpClickListener5(this));

          // "appImg" takes its time from getAddTime and hides timeText; "appPreImg" takes it from
          // the data's own time and shows timeText. A time that fails to parse leaves titleText as
          // it was.
          boolean isAppImg=("appImg".equals(message.getFeedType()));
          if(isAppImg){
            String timeStr=message.getAddTime();
            try {
              holder.timeText.setVisibility(View.GONE);
              holder.nameText.setText("下班啦");
              long millis=1000L * Long.parseLong(timeStr);
              holder.titleText.setText(timeFormat.format(new Date(millis)));
              holder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            } catch (Exception e) {
            }
          }else{
            holder.timeText.setVisibility(View.VISIBLE);
            holder.nameText.setText("下班");
            String    timeStr = message.getData().getTime();
            try{
              long millis = 1000L * Long.parseLong(timeStr);
              holder.titleText.setText(timeFormat.format(new Date(millis)));
              holder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            }catch(Exception e){
            }
          }
          try{
            // The count is appended to the label only when it is above zero; zero, negative or
            // non-numeric likeCount values show the label alone.
            if (Integer.parseInt(message.getLikeCount())> 0){
              holder.selectCheckBox.setText("有意思 "+message.getLikeCount());
            }
            else{
              holder.selectCheckBox.setText("有意思 ");
            }
          }catch (Exception e){
            holder.selectCheckBox.setText("有意思 ");
          }
          // Only "0" clears the checkboxes in this branch; any other state besides "1" and "3"
          // keeps what the recycled row showed.
          if ("1".equals(message.getLikeState())||"3".equals(message.getLikeState())){
            holder.checkBox.setChecked(true);
            holder.selectCheckBox.setChecked(true);
            if("3".equals(message.getLikeState())){
              ((NewMainActivity)this.context).reloadCard();
            }
          }else{
            if ("0".equals(message.getLikeState())){
              holder.checkBox.setChecked(false);
              holder.selectCheckBox.setChecked(false);
            }
          }

          // Picture side in pixels: screen width minus both paddings, so 1080 - 60 = 1020 asks for
          // a "1020x1020" thumbnail.
          int j = this.screenWidth - 2 * this.padding;
          String imageUrl = "http://images.example/uploadfiles/feedsubmitimg/" + message.getData().getImages() + "?imageMogr/thumbnail/" + j + "x" + j;

          this.imageLoader.displayImage(imageUrl, holder.iconImage, this.imageOptions, new AvatarLoadingListener(holder.itemView));
          // The image view is set to the full side before loading, so the card keeps a square
          // height while the picture arrives.
          ViewGroup.LayoutParams imageParams = holder.iconImage.getLayoutParams();
          imageParams.height = j;
          holder.iconImage.setLayoutParams(imageParams);
          // The address goes before the distance: address "Park" with "1.2km" gives "Park-1.2km",
          // and with no distance just "Park".
          String location=formatDistance(message.getLat(), message.getLng());
          if (message.getData() != null && message.getData().getAddress() != null && !"".equals(message.getData().getAddress()))
            location = location == null ? message.getData().getAddress() : message.getData().getAddress() + "-" + location;

          // The text "null" is hidden too, so a location that turned into that string never shows.
          if((location == null) || ("".equals(location)) || ("null".equals(location)))
            holder.dateText.setVisibility(View.GONE);
          else
            holder.dateText.setVisibility(View.VISIBLE);

          // Without user info a fixed fallback name is used as the city; the text is set even when
          // the view is hidden.
          String cityName = userInfo == null ? "中国": AppUtils.getCityName(userInfo.getCity(), this.cityLookup);
          holder.dateText.setText(cityName + "-" + location);
          holder.dateText.setSelected(true);
          holder.summaryText.setSelected(true);
          // Full date and time come from the getAddTime value parsed above, not from the data's
          // own time.
          holder.detailText.setText(this.dateTimeFormat.format(date));
          holder.badgeImage.setOnClickListener(new ForwardClickListenerB(this, message,userInfo));
          holder.avatarImage.setOnClickListener(new MainActivityUidClickListenerB(this, message,userInfo));
        }
        else if ("appTxt".equals(message.getFeedType()) || "appPreTxt".equals(message.getFeedType())){

          CheckBox checkBox = holder.checkBox;
          // Text rows bind the same like controls and location as photo rows, with their own
          // listener classes.
          holder.rightLayout.setOnClickListener(new InterestInPeopleClickListenerC(this, userInfo, message, checkBox, position));
          holder.imageView.setVisibility(View.GONE);
          boolean isAppTxt = "appTxt".equals(message.getFeedType());

          if (isAppTxt) {
            String timeStr = message.getAddTime();
            try {
              holder.timeText.setVisibility(View.GONE);
              holder.nameText.setText("下班啦");
              // A time that fails to parse prints its stack trace and leaves titleText as the
              // recycled view had it.
              long millis = Long.parseLong(timeStr) * 1000L;
              holder.titleText.setText(this.timeFormat.format(new Date(millis)));
              holder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else {

            holder.timeText.setVisibility(View.VISIBLE);
            holder.nameText.setText("下班");
            String timeStr = message.getData().getTime();

            try {
              long millis = 1000L * Long.parseLong(timeStr);
              holder.titleText.setText(this.timeFormat.format(new Date(millis)));
              holder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          try {
            if (Integer.parseInt(message.getLikeCount()) > 0)
              holder.selectCheckBox.setText("有意思 " + message.getLikeCount());
            else
              holder.selectCheckBox.setText("有意思 ");
          }
          catch (Exception e) {
            holder.selectCheckBox.setText("有意思 ");
          }

          // Unlike photo rows, every state other than "1" and "3" clears both checkboxes here.
          if ("1".equals(message.getLikeState())||"3".equals(message.getLikeState())){
            holder.checkBox.setChecked(true);
            holder.selectCheckBox.setChecked(true);
            if("3".equals(message.getLikeState())){
              ((NewMainActivity)this.context).reloadCard();
            }
          }
          else {
            holder.checkBox.setChecked(false);
            holder.selectCheckBox.setChecked(false);
          }

          String location = formatDistance(message.getLat(), message.getLng());
          ViewGroup.LayoutParams contentParams = holder.contentLayout.getLayoutParams();
          // The content area is made square, as tall as the content width.
          contentParams.height = (this.screenWidth - 2 * this.padding);
          holder.contentLayout.setLayoutParams(contentParams);
          MsgDataBean msg= message.getData();

          holder.summaryText.setSelected(true);
          holder.dateText.setSelected(true);
          if (msg!= null && msg.getAddress() != null && !"".equals(msg.getAddress())){
            location = location == null ? msg.getAddress() : msg.getAddress() + "-" + location;
          }

          String cityName=userInfo == null ? "中国":AppUtils.getCityName(userInfo.getCity(), this.cityLookup);
          holder.dateText.setText(cityName+ "-" + location);
          if((location == null) || ("".equals(location)) || ("null".equals(location)))
            holder.dateText.setVisibility(View.GONE);
          else
            holder.dateText.setVisibility(View.VISIBLE);
          holder.detailText.setText(this.dateTimeFormat.format(date));
          holder.badgeImage.setOnClickListener(new MessageClickListener(this, message,userInfo));
          holder.avatarImage.setOnClickListener(new MainActivityUidClickListener(this, message,userInfo));
        }
        else if ("appExp".equals(message.getFeedType()) || "appPreExp".equals(message.getFeedType())){
          CheckBox checkBox = holder.checkBox;
          // Expression rows add a gif icon to the text card layout.
          holder.rightLayout.setOnClickListener(new InterestInPeopleClickListener2(this, userInfo,message,checkBox,position));
          holder.imageView.setVisibility(View.GONE);
          boolean isAppExp=("appExp".equals(message.getFeedType()));
          if(isAppExp){
            String timeStr=message.getAddTime();
            try {
              holder.timeText.setVisibility(View.GONE);
              holder.nameText.setText("下班啦");
              long millis=1000L * Long.parseLong(timeStr);
              holder.titleText.setText(timeFormat.format(new Date(millis)));
              holder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            } catch (Exception e) {
            }
          }else{
            holder.timeText.setVisibility(View.VISIBLE);
            holder.nameText.setText("下班");
            String   timeStr = message.getData().getTime();
            try{
              long millis = 1000L * Long.parseLong(timeStr);
              holder.titleText.setText(timeFormat.format(new Date(millis)));
              holder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            }catch(Exception e){
            }
          }

          try{
            if (Integer.parseInt(message.getLikeCount())> 0){
              holder.selectCheckBox.setText("有意思 "+message.getLikeCount());
            }
            else{
              holder.selectCheckBox.setText("有意思 ");
            }
          }catch (Exception e){
            holder.selectCheckBox.setText("有意思 ");
          }


          if ("1".equals(message.getLikeState())||"3".equals(message.getLikeState())){
            holder.checkBox.setChecked(true);
            holder.selectCheckBox.setChecked(true);
            if("3".equals(message.getLikeState())){
              ((NewMainActivity)this.context).reloadCard();
            }
          }
          else {
            holder.checkBox.setChecked(false);
            holder.selectCheckBox.setChecked(false);

          }

          String location = formatDistance(message.getLat(), message.getLng());
          MsgDataBean data = message.getData();
          ViewGroup.LayoutParams contentParams = holder.contentLayout.getLayoutParams();
          contentParams.height = (this.screenWidth - 2 * this.padding);
          ViewGroup.LayoutParams gifParams = holder.gifImage.getLayoutParams();
          // The gif is a square a quarter of the content width: 1020 / 4 gives 255 px.
          gifParams.width = ((this.screenWidth - 2 * this.padding) / 4);
          gifParams.height = ((this.screenWidth - 2 * this.padding) / 4);
          holder.gifImage.setLayoutParams(gifParams);
          holder.contentLayout.setLayoutParams(contentParams);
          if (data != null && data.getAddress() != null && !"".equals(data.getAddress())){
            location = location == null ? data.getAddress() : data.getAddress() + "-" + location;
          }

          String cityName=userInfo == null ? "中国":AppUtils.getCityName(userInfo.getCity(), this.cityLookup);
          holder.dateText.setText(cityName+"-"+location);
          if((location == null) || ("".equals(location)) || ("null".equals(location)))
            holder.dateText.setVisibility(View.GONE);
          else
            holder.dateText.setVisibility(View.VISIBLE);
          holder.summaryText.setSelected(true);
          holder.dateText.setSelected(true);
          holder.detailText.setText(this.dateTimeFormat.format(date));
          String fileName = message.getData().getExp();
          // An expression name missing from iconResources unboxes a null Integer; the exception is
          // swallowed and resId keeps 1.
          int resId = 1;
          try{
          resId = ((Integer)this.iconResources.get(fileName)).intValue();
          }catch(Exception e){
          }

          holder.gifImage.setImageResource(resId);
          // With selectionMode 0 the imageView keeps the GONE set above.
          if (this.selectionMode == 1) {
            if ("1".equals(message.getIsSliver())){
              holder.imageView.setVisibility(View.VISIBLE);
            }
            else{
              holder.imageView.setVisibility(View.GONE);
            }
          }
          holder.badgeImage.setOnClickListener(new ForwardClickListener(this, message,userInfo));
          holder.avatarImage.setOnClickListener(new MainActivityUidClickListenerAlt(this, message,userInfo));
        }
        else if ("appBTxt".equals(message.getFeedType())){
          // Business text rows show the short time, the trailing space of timeFormat, one more
          // space, then the full date and time, so two spaces separate the parts.
          holder.detailText.setText(this.timeFormat.format(date) + " " + this.dateTimeFormat.format(date));

          String location = formatDistance(message.getLat(), message.getLng());

          if (message.getData() != null && message.getData().getAddress() != null && !"".equals(message.getData().getAddress()))
            location = location == null ? message.getData().getAddress() : message.getData().getAddress() + "-" + location;

          // Business rows hide the whole location container rather than only dateText.
          if((location == null) || ("".equals(location)) || ("null".equals(location)))
            holder.linearLayout.setVisibility(View.GONE);
          else
            holder.linearLayout.setVisibility(View.VISIBLE);

          String cityName = userInfo == null ? "中国": AppUtils.getCityName(userInfo.getCity(), this.cityLookup);

          holder.dateText.setText(cityName+"-" + location);
          holder.dateText.setSelected(true);
          if (this.selectionMode == 1) {
            if ("1".equals(message.getIsSliver()))
              holder.imageView.setVisibility(View.VISIBLE);
            else
              holder.imageView.setVisibility(View.GONE);
          }
        }
        else if("appBImg".equals(message.getFeedType())){
          holder.detailText.setText(this.timeFormat.format(date) + " " + this.dateTimeFormat.format(date));

          String location = formatDistance(message.getLat(), message.getLng());

          if (message.getData() != null && message.getData().getAddress() != null && !"".equals(message.getData().getAddress()))
            location = location == null ? message.getData().getAddress() : message.getData().getAddress() + "-" + location;

          if((location == null) || ("".equals(location)) || ("null".equals(location)))
            holder.linearLayout.setVisibility(View.GONE);
          else
            holder.linearLayout.setVisibility(View.VISIBLE);

          String cityName = userInfo == null ? "中国": AppUtils.getCityName(userInfo.getCity(), this.cityLookup);

          holder.dateText.setText(cityName+"-" + location);
          holder.dateText.setSelected(true);
          // Image names are comma separated: "a.jpg,b.jpg" gives two thumbnails.
          String[] imageNames = message.getData().getImages().split(",");
          // Old thumbnails from a recycled row are removed first, because both grid builders only
          // add views.
          holder.flowLayout.removeAllViews();

          if(imageNames.length > 0){
            // Only the exact value "0" uses the local loader; any other value, null included,
            // loads from the server URL.
            if("0".equals(message.getIsServer())){
              showDownloadedPhotoGrid(imageNames, holder.flowLayout);
            }else{
              showPhotoGrid(imageNames, holder.flowLayout);
            }
          }else{
            holder.flowLayout.removeAllViews();
          }

          if (this.selectionMode == 1){
            if ("1".equals(message.getIsSliver()))
              holder.imageView.setVisibility(View.VISIBLE);
            else
              holder.imageView.setVisibility(View.GONE);
          }
        }

      }
    }
    // The same view is returned whether newly inflated or recycled, now bound to this position's
    // message.
    return convertView;
  }

}
