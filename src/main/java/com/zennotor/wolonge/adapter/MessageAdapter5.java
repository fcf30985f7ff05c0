/*
 * Binds a feed of MessageBean rows to a list view. getItemViewType picks each row's layout, and
 * getView fills it through a ProfileViewHolder kept as the row's tag. Each row gets its sender
 * from personalInfoMap by user id and its distance from formatDistance, measured against the own
 * position kept in preferences. Sizes follow the screen width that the constructor reads or
 * caches. Callers fill the data through addMessages, mergeMessages, addPersonalInfos and
 * updateMessageContent, and empty it with clear(). Adding or merging re-sorts the list through
 * AppUtils.sortMessages. ContractsOpenListener reads the adapter's context to start its activity.
 */
package com.zennotor.wolonge.adapter;

import com.zennotor.wolonge.R;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.async.AsyncImageLoader;
import com.zennotor.wolonge.async.DownloadType;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.data.LocalDataStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import pl.droidsonroids.gif.GifImageView;

/**
 * List adapter that picks one of seven row layouts from the text of each message's getFeedType().
 * Display mode 1 also toggles the arrow view from the message status.
 */
public final class MessageAdapter5 extends BaseAdapter
{
  /**
   * Package-visible because ContractsOpenListener reads it and casts it to Activity. The
   * constructor also casts it when no width is cached yet, so an Activity context is expected.
   */
  Context context;
  SharedPreferences userPrefs;
  private LayoutInflater inflater;
  /**
   * Only the value 1 is ever checked. In any other mode getView never touches the arrow view, so
   * it keeps the visibility from its layout or from the recycled row.
   */
  private int displayMode;

  /**
   * Kept as the caller's own list, not a copy, so clear(), addMessages and mergeMessages change
   * the caller's list as well. None of the methods here call notifyDataSetChanged, so the caller
   * has to after changing data.
   */
  private List messages;
  /**
   * Sender profiles keyed by user id. Filled only through addPersonalInfos and emptied by clear().
   * A row whose sender has no entry is shown without name, company or a clickable avatar.
   */
  Map personalInfoMap;
  Map pendingMap = new HashMap();

  private SimpleDateFormat timeFormat;
  private SimpleDateFormat dateFormat;
  private ImageLoader imageLoader;
  /**
   * The option sets come from AppUtils: imageOptions for the appImg photo, avatarOptions for
   * sender avatars and thumbOptions for appBImg thumbnails loaded through this shared loader.
   */
  private DisplayImageOptions defaultOptions;
  private DisplayImageOptions imageOptions;
  private DisplayImageOptions avatarOptions;
  /**
   * Shared by all rows and passed only to the appImg photo load.
   */
  private ImageLoadingListener imageLoadingListener = new FadeInImageLoadingListener((byte) 0);

  /**
   * Assigned only when no width was cached, so after a launch that already cached the width it
   * stays null.
   */
  int[] screenSize;
  /**
   * Screen width in pixels. A fifth of it is the square thumbnail edge, for example 216 px on a
   * 1080 px wide screen.
   */
  private int screenWidth;
  /**
   * contentWidth and textSize are derived once here and applied to the message text of appImg,
   * appTxt and appExp rows.
   */
  private int contentWidth;
  private int textSize;

  /**
   * Own position from the "latlng" preferences. A value of 0 means unknown, and formatDistance
   * reloads both from preferences while either is still 0.
   */
  private double lat;
  private double lng;

  private LocalDataStore locationHelper;
  private int avatarSize;
  private int padding;
  /**
   * Maps the key from getData().getExp() to a drawable resource id for appExp rows.
   */
  private Map iconResMap;

  /**
   * Holds feed ids recorded by mergeMessages only. addMessages never adds to it, so mergeMessages
   * treats a message added that way as new and appends it rather than replacing it.
   */
  private Set seenMessageIds;
  /**
   * Shown in every thumbnail until its own image arrives. It is decoded once and cut to a square
   * of screenWidth/5.
   */
  private Bitmap placeholderBitmap;
  private DisplayImageOptions thumbOptions;

  public MessageAdapter5(Context context, List messages, int displayMode)
  {
    this.context = context;
    this.messages = messages;
    this.seenMessageIds = new HashSet();
    this.displayMode = displayMode;
    this.personalInfoMap = new HashMap();
    this.inflater = LayoutInflater.from(this.context);
    // Both use the default locale and time zone. getView formats each row's add time with them,
    // and timeFormat's pattern ends in a space.
    this.timeFormat = new SimpleDateFormat("HH:mm ");
    this.dateFormat = new SimpleDateFormat("MM-dd-yyyy");

    this.imageLoader = ((AfterworkApplication)this.context.getApplicationContext()).getImageLoader();
    this.defaultOptions = AppUtils.getDisplayOptions();
    this.imageOptions = AppUtils.getImageOptions();
    this.avatarOptions = AppUtils.getAvatarOptions();

    this.userPrefs = this.context.getSharedPreferences("pre_user_info", 0);

    // Both are stored as strings, and the "0" default leaves the position unknown. A non-numeric
    // stored value throws NumberFormatException here.
    this.lat = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lat", "0"));
    this.lng = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lng", "0"));
    // Width 0 means nothing is cached yet. The screen is then measured through the Activity, and
    // both width and height are stored with commit(), which writes synchronously, so later
    // adapters skip the measurement.
    this.screenWidth = this.context.getSharedPreferences("widthandheight", 0).getInt("width", 0);
    if (this.screenWidth == 0)
    {
      this.screenSize = AppUtils.getScreenSize((Activity)this.context);
      this.context.getSharedPreferences("widthandheight", 0).edit().putInt("width", this.screenSize[0]).putInt("height", this.screenSize[1]).commit();
      this.screenWidth = this.screenSize[0];
    }
    this.contentWidth = AppUtils.getContentWidth(this.context, this.screenWidth);
    this.textSize = AppUtils.getTextSize(this.context, this.contentWidth);
    this.avatarSize = AppUtils.dip2px(this.context, 50.0F);
    this.locationHelper = LocalDataStore.getInstance();
    // Opened here because getView passes locationHelper to AppUtils.getCityName for every row
    // whose sender has a profile.
    this.locationHelper.openDatabase(this.context.getApplicationContext());
    this.padding = AppUtils.dip2px(this.context, 10.0F);
    this.iconResMap = AppUtils.getExpressionMap();
    this.placeholderBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.feed_grid_placeholder);
    // extractThumbnail scales and center-crops to a square with the same edge as each thumbnail's
    // FlowLayout params, screenWidth/5.
    this.placeholderBitmap = ThumbnailUtils.extractThumbnail(this.placeholderBitmap, this.screenWidth / 5, this.screenWidth / 5);
    this.thumbOptions = AppUtils.getThumbOptions();
  }

  /**
   * Adds one square thumbnail per image name, each loaded through the shared ImageLoader with a
   * size query of screenWidth/5, so 216 by 216 on a 1080 px screen. Names are used untrimmed here.
   */
  private void addImageViews(String[] imageIds, FlowLayout layout)
  {
    for (int i = 0; i < imageIds.length; i++)
    {
      String imageId = imageIds[i];
      // Inflated with a null parent, so the item layout's own root params are dropped; the
      // FlowLayout params set next give the size.
      ImageView imageView = (ImageView)LayoutInflater.from(this.context).inflate(R.layout.small_image_item, null);
      imageView.setLayoutParams(new FlowLayout.LayoutParams(this.screenWidth / 5, this.screenWidth / 5));
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setImageBitmap(this.placeholderBitmap);
      String url = "http://static.feeds.example/uploadfiles/feedsubmitimg/" + imageId + "?imageView/1/w/" + this.screenWidth / 5 + "/h/" + this.screenWidth / 5;
      this.imageLoader.displayImage(url, imageView, this.thumbOptions);
      StringBuilder urlBuilder = new StringBuilder("http://static.feeds.example/uploadfiles/feedsubmitimg/");
      urlBuilder.append(imageId).append("?imageView/1/w/").append(this.screenWidth / 5).append("/h/").append(this.screenWidth / 5);
      // The id is the image's index in the array. Every listener receives the same array and
      // layout, so the clicked view's id is the only value that differs between thumbnails.
      imageView.setId(i);
      layout.addView(imageView);
      imageView.setOnClickListener(new ImageGalleryClickListener3(this, imageIds, layout));
    }
  }

  /**
   * Same thumbnail grid as addImageViews, but each image goes through its own AsyncImageLoader on
   * the DownloadType.IMAGE executor instead of the shared ImageLoader.
   */
  private void addDownloadedImages(String[] imagePaths, FlowLayout layout)
  {
    for (int i = 0; i < imagePaths.length; i++)
    {
      String imagePath = imagePaths[i];
      ImageView imageView = (ImageView)LayoutInflater.from(this.context).inflate(R.layout.small_image_item, null);
      imageView.setLayoutParams(new FlowLayout.LayoutParams(this.screenWidth / 5, this.screenWidth / 5));
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setImageBitmap(this.placeholderBitmap);
      AsyncImageLoader loader = new AsyncImageLoader(this.context, imageView, this.screenWidth / 5);
      Executor downloadType = DownloadType.IMAGE;
      // Trimmed because names come from splitting on commas, so "a.jpg, b.jpg" still loads
      // "b.jpg". The click listener receives the untrimmed array.
      loader.load(downloadType, new String[] { imagePath.trim() });
      imageView.setId(i);
      layout.addView(imageView);
      imageView.setOnClickListener(new LocalImageGalleryClickListener2(this, imagePaths, layout));
    }
  }

  /**
   * Returns the distance to the own position as one decimal plus "km", or null when either side
   * has a 0 coordinate. If AppUtils.getDistance returns 3.27, the result is "3.3km". String.format
   * uses the default locale, so some locales print "3,3km".
   */
  public final String formatDistance(String latitudeText, String longitudeText)
  {
    double longitude = 0.0D;
    double latitude;
    try
    {
      latitude = Double.parseDouble(latitudeText);
      longitude = Double.parseDouble(longitudeText);
    }
    catch (Exception e)
    {
      // Reached when either parse fails. The latitude is zeroed here and a failed longitude keeps
      // its initial 0, so the check below returns null for any half-valid pair.
      latitude = 0.0D;
    }
    // reload the stored own position if it is not known yet
    if ((this.lat == 0.0D) || (this.lng == 0.0D))
    {
      this.lat = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lat", "0"));
      this.lng = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lng", "0"));
    }
    // A real coordinate of exactly 0 on any axis is treated as unknown as well.
    if ((latitude != 0.0D) && (longitude != 0.0D) && (this.lat != 0.0D) && (this.lng != 0.0D))
      return String.format("%.1f", new Object[] { Double.valueOf(AppUtils.getDistance(latitude, longitude, this.lat, this.lng)) }) + "km";
    return null;
  }

  /**
   * Forgetting the seen feed ids means mergeMessages appends every message again after this call.
   */
  public final void clear()
  {
    this.messages.clear();
    this.personalInfoMap.clear();
    this.seenMessageIds.clear();
  }

  /**
   * Appends without any duplicate check and without recording ids in seenMessageIds, then re-sorts
   * the whole list.
   */
  public final void addMessages(List list)
  {
    this.messages.addAll(list);
    AppUtils.sortMessages(this.messages);
  }

  /**
   * A uid already present is overwritten by the new profile.
   */
  public final void addPersonalInfos(Map map)
  {
    this.personalInfoMap.putAll(map);
  }

  /**
   * Returns the live map, so a caller's changes show up in the next getView.
   */
  public final Map getPersonalInfos()
  {
    return this.personalInfoMap;
  }

  /**
   * Updates every message with that feedId, not only the first. It does nothing when none match,
   * and throws on a null senderId.
   */
  public final void updateMessageContent(String senderId, String msgType)
  {
    int i = 0;
    while (true)
    {
      if (i >= this.messages.size())
        return;
      MessageBean message = (MessageBean)this.messages.get(i);
      if (senderId.equals(message.getFeedId()))
        message.setCommentCount(msgType);
      i++;
    }
  }

  // replaces messages already shown, appends new ones
  public final void mergeMessages(List list)
  {
    for (int i = 0; i < list.size(); i++)
    {
      MessageBean newMessage = (MessageBean)list.get(i);
      // A known feed id replaces the first message whose feed id matches; if none matches, the new
      // message is dropped. An unknown id is appended and recorded, so a second copy of the same
      // id within one list replaces the copy added just before.
      if (this.seenMessageIds.contains(newMessage.getFeedId()))
      {
        for (int j = 0; j < this.messages.size(); j++)
        {
          if (((MessageBean)this.messages.get(j)).getFeedId().equals(newMessage.getFeedId()))
          {
            this.messages.set(j, newMessage);
            break;
          }
        }
      }
      else
      {
        this.messages.add(newMessage);
        this.seenMessageIds.add(newMessage.getFeedId());
      }
    }
    AppUtils.sortMessages(this.messages);
  }

  @Override
  public final int getCount()
  {
    return this.messages.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.messages.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // Position doubles as the id, so ids change whenever sorting or merging moves a message.
    return position;
  }

  @Override
  public final int getItemViewType(int position)
  {
    // Every value must lie in 0..6 to fit getViewTypeCount and must match the layout getView
    // inflates for it. A recycled row is only reused for the same value, and its holder only has
    // that layout's fields. "appTxt" and any unknown feed type fall to 0.
    MessageBean message = (MessageBean)this.messages.get(position);
    if ("appBTxt".equals(message.getFeedType()))
      return 1;
    if ("appBImg".equals(message.getFeedType()))
      return 4;
    if ("appCompanyTime".equals(message.getFeedType()))
      return 2;
    if ("appImg".equals(message.getFeedType()))
      return 3;
    if ("appExp".equals(message.getFeedType()))
      return 5;
    if ("appBNo".equals(message.getFeedType()))
      return 6;
    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    MessageBean message = (MessageBean)getItem(position);
    // Personal info is looked up by getUid(), not by getFeedId().
    PersonalInfoBean personalInfo = (PersonalInfoBean)this.personalInfoMap.get(message.getUid());
    ProfileViewHolder holder;
    // A new row's holder gets only the views of its own layout, and every other field stays null.
    // Each feed-type branch below therefore touches only fields its layout set.
    if (convertView == null)
    {
      holder = new ProfileViewHolder(this);
      switch (getItemViewType(position))
      {
        case 2:
          convertView = this.inflater.inflate(R.layout.item_company_add_item, null);
          holder.titleView = ((TextView)convertView.findViewById(R.id.tv_time_quit_work));
          holder.descriptionView = ((TextView)convertView.findViewById(R.id.tv_add_concern_count));
          holder.actionButton = ((Button)convertView.findViewById(R.id.btn_add_concern));
          holder.avatarView = ((ImageView)convertView.findViewById(R.id.iv_company_image));
          break;
        case 0:
          convertView = this.inflater.inflate(R.layout.item_feed_text_item, null);
          holder.titleView = ((TextView)convertView.findViewById(R.id.tv_time_quit_work));
          holder.levelView = ((ImageView)convertView.findViewById(R.id.cover));
          holder.arrowView = ((ImageView)convertView.findViewById(R.id.myEvent));
          holder.followersView = ((TextView)convertView.findViewById(R.id.tv_pos));
          holder.followingView = ((TextView)convertView.findViewById(R.id.tv_username));
          holder.statusCountView = ((TextView)convertView.findViewById(R.id.tv_message_distance));
          holder.weiboCountView = ((TextView)convertView.findViewById(R.id.tv_message_content));
          holder.subtitleView = ((TextView)convertView.findViewById(R.id.tv_message_username));
          holder.locationView = ((TextView)convertView.findViewById(R.id.tv_tag_comment_count));
          holder.verifiedView = ((TextView)convertView.findViewById(R.id.tv_message_date));
          holder.circleAvatarView = ((CircleImageView)convertView.findViewById(R.id.message_avatar));
          holder.tagContainer = ((LinearLayout)convertView.findViewById(R.id.ll_avatar_container));
          holder.headerLayout = ((RelativeLayout)convertView.findViewById(R.id.rl_url_event_open_item));
          break;
        case 1:
          convertView = this.inflater.inflate(R.layout.item_b_message_text_item, null);
          holder.footerLayout = ((LinearLayout)convertView.findViewById(R.id.ll_location_container));
          holder.verifiedView = ((TextView)convertView.findViewById(R.id.tv_message_date));
          holder.followersView = ((TextView)convertView.findViewById(R.id.tv_pos));
          holder.followingView = ((TextView)convertView.findViewById(R.id.tv_username));
          holder.statusCountView = ((TextView)convertView.findViewById(R.id.tv_message_distance));
          holder.weiboCountView = ((TextView)convertView.findViewById(R.id.tv_message_content));
          holder.subtitleView = ((TextView)convertView.findViewById(R.id.tv_message_username));
          holder.locationView = ((TextView)convertView.findViewById(R.id.tv_tag_comment_count));
          holder.circleAvatarView = ((CircleImageView)convertView.findViewById(R.id.message_avatar));
          holder.tagContainer = ((LinearLayout)convertView.findViewById(R.id.ll_avatar_container));
          holder.arrowView = ((ImageView)convertView.findViewById(R.id.myEvent));
          break;
        case 3:
          convertView = this.inflater.inflate(R.layout.item_feed_photo_item, null);
          holder.genderView = ((ImageView)convertView.findViewById(R.id.iv_photo));
          holder.titleView = ((TextView)convertView.findViewById(R.id.tv_time_quit_work));
          holder.levelView = ((ImageView)convertView.findViewById(R.id.cover));
          holder.followersView = ((TextView)convertView.findViewById(R.id.tv_pos));
          holder.followingView = ((TextView)convertView.findViewById(R.id.tv_username));
          holder.statusCountView = ((TextView)convertView.findViewById(R.id.tv_message_distance));
          holder.weiboCountView = ((TextView)convertView.findViewById(R.id.tv_message_content));
          holder.verifiedView = ((TextView)convertView.findViewById(R.id.tv_message_date));
          holder.subtitleView = ((TextView)convertView.findViewById(R.id.tv_message_username));
          holder.locationView = ((TextView)convertView.findViewById(R.id.tv_tag_comment_count));
          holder.circleAvatarView = ((CircleImageView)convertView.findViewById(R.id.message_avatar));
          holder.tagContainer = ((LinearLayout)convertView.findViewById(R.id.ll_avatar_container));
          holder.arrowView = ((ImageView)convertView.findViewById(R.id.myEvent));
          break;
        case 4:
          convertView = this.inflater.inflate(R.layout.item_b_message_image_item, null);
          holder.footerLayout = ((LinearLayout)convertView.findViewById(R.id.ll_location_container));
          holder.verifiedView = ((TextView)convertView.findViewById(R.id.tv_message_date));
          holder.tagLayout = ((FlowLayout)convertView.findViewById(R.id.content_container));
          holder.followersView = ((TextView)convertView.findViewById(R.id.tv_pos));
          holder.followingView = ((TextView)convertView.findViewById(R.id.tv_username));
          holder.statusCountView = ((TextView)convertView.findViewById(R.id.tv_message_distance));
          holder.weiboCountView = ((TextView)convertView.findViewById(R.id.tv_message_content));
          holder.subtitleView = ((TextView)convertView.findViewById(R.id.tv_message_username));
          holder.locationView = ((TextView)convertView.findViewById(R.id.tv_tag_comment_count));
          holder.circleAvatarView = ((CircleImageView)convertView.findViewById(R.id.message_avatar));
          holder.tagContainer = ((LinearLayout)convertView.findViewById(R.id.ll_avatar_container));
          holder.arrowView = ((ImageView)convertView.findViewById(R.id.myEvent));
          break;
        case 5:
          convertView = this.inflater.inflate(R.layout.item_feed_gif_item, null);
          holder.loadingGifView = ((GifImageView)convertView.findViewById(R.id.iv_gif));
          holder.titleView = ((TextView)convertView.findViewById(R.id.tv_time_quit_work));
          holder.levelView = ((ImageView)convertView.findViewById(R.id.cover));
          holder.followersView = ((TextView)convertView.findViewById(R.id.tv_pos));
          holder.followingView = ((TextView)convertView.findViewById(R.id.tv_username));
          holder.statusCountView = ((TextView)convertView.findViewById(R.id.tv_message_distance));
          holder.weiboCountView = ((TextView)convertView.findViewById(R.id.tv_message_content));
          holder.subtitleView = ((TextView)convertView.findViewById(R.id.tv_message_username));
          holder.locationView = ((TextView)convertView.findViewById(R.id.tv_tag_comment_count));
          holder.circleAvatarView = ((CircleImageView)convertView.findViewById(R.id.message_avatar));
          holder.tagContainer = ((LinearLayout)convertView.findViewById(R.id.ll_avatar_container));
          holder.verifiedView = ((TextView)convertView.findViewById(R.id.tv_message_date));
          holder.arrowView = ((ImageView)convertView.findViewById(R.id.myEvent));
          holder.headerLayout = ((RelativeLayout)convertView.findViewById(R.id.rl_url_event_open_item));
          break;
        case 6:
          convertView = this.inflater.inflate(R.layout.item_feed_more, null);
          holder.nameView = ((TextView)convertView.findViewById(R.id.tv_more));
          break;
        default:
          break;
      }
      // Stored as the tag so a recycled convertView skips the findViewById calls.
      convertView.setTag(holder);
    }
    else
    {
      holder = (ProfileViewHolder)convertView.getTag();
    }
    // The "more" row shows no date or sender; tapping its text opens ContractsInAppActivity.
    if ("appBNo".equals(message.getFeedType()))
    {
      holder.nameView.setOnClickListener(new ContractsOpenListener(this));
    }
    else
    {
      // getAddTime() is read as epoch seconds, so "1400000000" becomes 1400000000000 ms.
      // Non-numeric text throws NumberFormatException, which is not caught here.
      Date date = new Date(1000L * Long.parseLong(message.getAddTime()));
      if ("appCompanyTime".equals(message.getFeedType()))
      {
        holder.titleView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
        holder.descriptionView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
        // Height is 42 dp plus 40 sp and width is 1.37 times that, truncated. If these convert to
        // 84 and 80 px, the height is 164 and the width is (int) 224.68 = 224.
        ViewGroup.LayoutParams avatarParams = holder.avatarView.getLayoutParams();
        int baseHeight = AppUtils.dip2px(this.context, 42.0F);
        int extraHeight = AppUtils.spToPx(this.context, 40.0F);
        avatarParams.height = (baseHeight + extraHeight);
        avatarParams.width = ((int)(avatarParams.height * 1.37D));
        holder.avatarView.setLayoutParams(avatarParams);
        holder.titleView.setText(this.timeFormat.format(date));
        String count = message.getData().getCount();
        holder.actionButton.setOnClickListener(new ConcernCompaniesClickListener2(this));
        try
        {
          // parseInt only validates. A numeric count such as "12" is shown as "12 ", while null or
          // non-numeric text shows "0 ".
          Integer.parseInt(count);
          holder.descriptionView.setText(count + " ");
        }
        catch (Exception e)
        {
          holder.descriptionView.setText("0 ");
        }
      }
      else
      {
        if (personalInfo != null)
        {
          // The avatar URL asks for a square of avatarSize pixels on each side, the 50 dp
          // converted in the constructor.
          this.imageLoader.displayImage(personalInfo.getAvatarUrl() + "?imageView/1/w/" + this.avatarSize + "/h/" + this.avatarSize, holder.circleAvatarView, this.avatarOptions);
          holder.followersView.setText(personalInfo.getCompany());
          String name = personalInfo.getRemarkName();
          // A null name falls back to the nickname; an empty name is shown as is.
          if (name == null)
            name = personalInfo.getNickName();
          holder.subtitleView.setText(name);
          holder.circleAvatarView.setEnabled(true);
          holder.circleAvatarView.setOnClickListener(new PersonalPageClickListener2(this, personalInfo));
          // Sex "1" gives the male ring; any other value, null included, gives the female ring.
          holder.circleAvatarView.setBackgroundResource("1".equals(personalInfo.getSex()) ? R.drawable.avatar_ring_male : R.drawable.avatar_ring_female);
        }
        else
        {
          // Name, company and picture are blanked and the avatar disabled; otherwise a recycled
          // row would keep the previous sender's. displayImage with a null URI makes the loader
          // replace the old picture.
          holder.tagContainer.setEnabled(false);
          holder.circleAvatarView.setEnabled(false);
          this.imageLoader.displayImage(null, holder.circleAvatarView, this.avatarOptions);
          holder.followersView.setText("");
          holder.subtitleView.setText("");
        }
        holder.weiboCountView.setText(org.qii.weiciyuan.support.b.c.a(message.getData().getContent(), this.context));
        // Only a positive integer commentCount is shown; zero, negatives and non-numeric text
        // leave the field empty.
        try
        {
          if (Integer.parseInt(message.getCommentCount()) > 0)
            holder.locationView.setText(message.getCommentCount());
          else
            holder.locationView.setText("");
        }
        catch (Exception e)
        {
          holder.locationView.setText("");
        }
        if ("appImg".equals(message.getFeedType()))
        {
          // Edge of the square photo: screen width minus padding on both sides. With a 1080 px
          // screen and 20 px padding it is 1040, used both in the thumbnail query and as the view
          // height.
          int imageSize = this.screenWidth - this.padding * 2;
          String url = "http://static.feeds.example/uploadfiles/feedsubmitimg/" + message.getData().getImages() + "?imageMogr/thumbnail/" + imageSize + "x" + imageSize;
          // -1 is 0xFFFFFFFF, opaque white; the other branches set -16777216, which is 0xFF000000,
          // opaque black.
          holder.weiboCountView.setTextColor(-1);
          this.imageLoader.displayImage(url, holder.genderView, this.imageOptions, this.imageLoadingListener);
          ViewGroup.LayoutParams imageParams = holder.genderView.getLayoutParams();
          imageParams.height = imageSize;
          holder.genderView.setLayoutParams(imageParams);
          holder.weiboCountView.setTextSize(this.textSize);
          AppUtils.setTextWidth(holder.weiboCountView, this.contentWidth);
          holder.titleView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
          holder.titleView.setText(this.timeFormat.format(date));
          String distance = formatDistance(message.getLat(), message.getLng());
          MsgDataBean msgData = message.getData();
          // Address and distance are joined as "address-distance", so "Park St" and "3.3km" give
          // "Park St-3.3km". With only one of them that one is used, and with neither, distance
          // stays null.
          if ((msgData != null) && (msgData.getAddress() != null) && (!"".equals(msgData.getAddress())))
            distance = distance == null ? msgData.getAddress() : msgData.getAddress() + "-" + distance;
          // The literal "null" is rejected here as well as null and empty.
          if ((distance != null) && (!"".equals(distance)) && (!"null".equals(distance)))
          {
            holder.statusCountView.setVisibility(View.VISIBLE);
            holder.levelView.setVisibility(View.VISIBLE);
          }
          else
          {
            holder.statusCountView.setVisibility(View.GONE);
            holder.levelView.setVisibility(View.GONE);
          }
          // With a null distance the text ends in "-null", but the view has just been hidden in
          // that case. A sender without a profile gets a fixed region label instead of a city.
          holder.statusCountView.setText(new StringBuilder().append(personalInfo == null ? "中国" : AppUtils.getCityName(personalInfo.getCity(), this.locationHelper)).append("-").append(distance).toString());
          holder.statusCountView.setSelected(true);
          holder.followersView.setSelected(true);
          holder.verifiedView.setText(this.dateFormat.format(date));
          // Outside mode 1 the arrow is left as the layout or the recycled row had it.
          if (this.displayMode == 1)
          {
            if ("1".equals(message.getIsSliver()))
              holder.arrowView.setVisibility(View.VISIBLE);
            else
              holder.arrowView.setVisibility(View.GONE);
          }
        }
        else if ("appTxt".equals(message.getFeedType()))
        {
          holder.weiboCountView.setTextColor(-16777216);
          holder.titleView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
          holder.titleView.setText(this.timeFormat.format(date));
          String distance = formatDistance(message.getLat(), message.getLng());
          // Text rows get a square header with the same edge as the appImg photo, screenWidth
          // minus twice the padding.
          ViewGroup.LayoutParams headerParams = holder.headerLayout.getLayoutParams();
          headerParams.height = (this.screenWidth - this.padding * 2);
          holder.weiboCountView.setTextSize(this.textSize);
          AppUtils.setTextWidth(holder.weiboCountView, this.contentWidth);
          holder.headerLayout.setLayoutParams(headerParams);
          MsgDataBean msgData = message.getData();
          holder.followersView.setSelected(true);
          holder.statusCountView.setSelected(true);
          if ((msgData != null) && (msgData.getAddress() != null) && (!"".equals(msgData.getAddress())))
            distance = distance == null ? msgData.getAddress() : msgData.getAddress() + "-" + distance;
          holder.statusCountView.setText(new StringBuilder().append(personalInfo == null ? "中国" : AppUtils.getCityName(personalInfo.getCity(), this.locationHelper)).append("-").append(distance).toString());
          if ((distance != null) && (!"".equals(distance)) && (!"null".equals(distance)))
          {
            holder.statusCountView.setVisibility(View.VISIBLE);
            holder.levelView.setVisibility(View.VISIBLE);
          }
          else
          {
            holder.statusCountView.setVisibility(View.GONE);
            holder.levelView.setVisibility(View.GONE);
          }
          holder.verifiedView.setText(this.dateFormat.format(date));
          if (this.displayMode == 1)
          {
            if ("1".equals(message.getIsSliver()))
              holder.arrowView.setVisibility(View.VISIBLE);
            else
              holder.arrowView.setVisibility(View.GONE);
          }
        }
        else if ("appBTxt".equals(message.getFeedType()))
        {
          holder.weiboCountView.setTextColor(-16777216);
          // Time and date share one field: "HH:mm", two spaces, then "MM-dd-yyyy", because
          // timeFormat already ends in a space.
          holder.verifiedView.setText(this.timeFormat.format(date) + " " + this.dateFormat.format(date));
          String distance = formatDistance(message.getLat(), message.getLng());
          MsgDataBean msgData = message.getData();
          if ((msgData != null) && (msgData.getAddress() != null) && (!"".equals(msgData.getAddress())))
            distance = distance == null ? msgData.getAddress() : msgData.getAddress() + "-" + distance;
          // The B layouts hide the whole location footer instead of separate text and icon views.
          if ((distance != null) && (!"".equals(distance)) && (!"null".equals(distance)))
            holder.footerLayout.setVisibility(View.VISIBLE);
          else
            holder.footerLayout.setVisibility(View.GONE);
          holder.statusCountView.setText(new StringBuilder().append(personalInfo == null ? "中国" : AppUtils.getCityName(personalInfo.getCity(), this.locationHelper)).append("-").append(distance).toString());
          holder.statusCountView.setSelected(true);
          if (this.displayMode == 1)
          {
            if ("1".equals(message.getIsSliver()))
              holder.arrowView.setVisibility(View.VISIBLE);
            else
              holder.arrowView.setVisibility(View.GONE);
          }
        }
        else if ("appBImg".equals(message.getFeedType()))
        {
          holder.weiboCountView.setTextColor(-16777216);
          holder.verifiedView.setText(this.timeFormat.format(date) + " " + this.dateFormat.format(date));
          String distance = formatDistance(message.getLat(), message.getLng());
          MsgDataBean msgData = message.getData();
          if ((msgData != null) && (msgData.getAddress() != null) && (!"".equals(msgData.getAddress())))
            distance = distance == null ? msgData.getAddress() : msgData.getAddress() + "-" + distance;
          if ((distance != null) && (!"".equals(distance)) && (!"null".equals(distance)))
            holder.footerLayout.setVisibility(View.VISIBLE);
          else
            holder.footerLayout.setVisibility(View.GONE);
          holder.statusCountView.setText(new StringBuilder().append(personalInfo == null ? "中国" : AppUtils.getCityName(personalInfo.getCity(), this.locationHelper)).append("-").append(distance).toString());
          holder.statusCountView.setSelected(true);
          // The image names in getImages() are comma separated, one thumbnail each.
          String[] images = message.getData().getImages().split(",");
          // Cleared first because a recycled FlowLayout still holds the previous row's thumbnails.
          holder.tagLayout.removeAllViews();
          // Splitting a non-null string never yields an empty array. An empty getImages() gives
          // one empty name and so one thumbnail.
          if (images.length > 0)
          {
            // mode "0" loads the images through the own downloader
            if ("0".equals(message.getIsServer()))
              addDownloadedImages(images, holder.tagLayout);
            else
              addImageViews(images, holder.tagLayout);
          }
          else
          {
            holder.tagLayout.removeAllViews();
          }
          if (this.displayMode == 1)
          {
            if ("1".equals(message.getIsSliver()))
              holder.arrowView.setVisibility(View.VISIBLE);
            else
              holder.arrowView.setVisibility(View.GONE);
          }
        }
        else if ("appExp".equals(message.getFeedType()))
        {
          holder.weiboCountView.setTextColor(-16777216);
          holder.titleView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
          holder.titleView.setText(this.timeFormat.format(date));
          String distance = formatDistance(message.getLat(), message.getLng());
          MsgDataBean msgData = message.getData();
          ViewGroup.LayoutParams headerParams = holder.headerLayout.getLayoutParams();
          headerParams.height = this.screenWidth - this.padding * 2;
          ViewGroup.LayoutParams gifParams = holder.loadingGifView.getLayoutParams();
          // The expression image is a quarter of the header edge, so a 1040 px header gives 260 by
          // 260.
          gifParams.width = (this.screenWidth - this.padding * 2) / 4;
          gifParams.height = (this.screenWidth - this.padding * 2) / 4;
          holder.loadingGifView.setLayoutParams(gifParams);
          holder.headerLayout.setLayoutParams(headerParams);
          holder.weiboCountView.setTextSize(this.textSize);
          AppUtils.setTextWidth(holder.weiboCountView, this.contentWidth);
          if ((msgData != null) && (msgData.getAddress() != null) && (!"".equals(msgData.getAddress())))
            distance = distance == null ? msgData.getAddress() : msgData.getAddress() + "-" + distance;
          holder.statusCountView.setText(new StringBuilder().append(personalInfo == null ? "中国" : AppUtils.getCityName(personalInfo.getCity(), this.locationHelper)).append("-").append(distance).toString());
          if ((distance != null) && (!"".equals(distance)) && (!"null".equals(distance)))
          {
            holder.statusCountView.setVisibility(View.VISIBLE);
            holder.levelView.setVisibility(View.VISIBLE);
          }
          else
          {
            holder.statusCountView.setVisibility(View.GONE);
            holder.levelView.setVisibility(View.GONE);
          }
          holder.followersView.setSelected(true);
          holder.statusCountView.setSelected(true);
          holder.verifiedView.setText(this.dateFormat.format(date));
          String iconKey = message.getData().getExp();
          // A key missing from iconResMap returns null, and unboxing it throws a
          // NullPointerException that is caught. iconRes then stays 1, and that id is passed to
          // setImageResource.
          int iconRes = 1;
          try
          {
            iconRes = (Integer)this.iconResMap.get(iconKey);
          }
          catch (Exception e)
          {
          }
          holder.loadingGifView.setImageResource(iconRes);
          if (this.displayMode == 1)
          {
            if ("1".equals(message.getIsSliver()))
              holder.arrowView.setVisibility(View.VISIBLE);
            else
              holder.arrowView.setVisibility(View.GONE);
          }
        }
      }
    }
    return convertView;
  }

  @Override
  public final int getViewTypeCount()
  {
    // Must equal the number of distinct values getItemViewType can return, 0 through 6.
    return 7;
  }

}
