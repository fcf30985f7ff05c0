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
  Context context;
  String currentUid;
  private List messages;
  Map userInfos;
  SharedPreferences userPrefs;
  private Set messageIds;
  private double latitude;
  private double longitude;
  private int screenWidth;
  private int gridWidth;
  private int gridHeight;
  private int avatarSize;
  private int padding;
  int[] screenSize;
  private Map iconResources;
  private Bitmap placeholderBitmap;
  private LayoutInflater inflater;
  private DisplayImageOptions defaultOptions;
  private DisplayImageOptions imageOptions;
  private DisplayImageOptions avatarOptions;
  private DisplayImageOptions thumbnailOptions;
  private ImageLoader imageLoader;
  private SimpleDateFormat timeFormat;
  private SimpleDateFormat dateTimeFormat;
  private LocalDataStore cityLookup;
  private int selectionMode = 0;
  Map tagMap = new HashMap();
  static final List sharedMessages = Collections.synchronizedList(new LinkedList());

  public MessageAdapter6(Context paramContext, List<MessageBean> paramList)
  {
    this.context = paramContext;
    this.messages = paramList;
    this.messageIds = new HashSet();
    Iterator i = this.messages.iterator();
    while (i.hasNext()) {
      MessageBean localMessageBean = (MessageBean)i.next();
      this.messageIds.add(localMessageBean.getFeedId());
    }
    this.selectionMode = 0;
    this.userInfos = new HashMap();
    this.inflater = LayoutInflater.from(this.context);
    this.timeFormat = new SimpleDateFormat("HH:mm ");
    this.dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    this.imageLoader = ((AfterworkApplication)this.context.getApplicationContext()).getImageLoader();
    this.defaultOptions = AppUtils.getDisplayOptions();
    this.imageOptions = AppUtils.getImageOptions();
    this.avatarOptions = AppUtils.getAvatarOptions();
    this.userPrefs = this.context.getSharedPreferences("pre_user_info", 0);
    // The position is stored as text; the default "0" stands for an unknown position, which
    // formatDistance treats as missing. A stored non-numeric value throws NumberFormatException
    // here.
    this.latitude = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lat", "0"));
    this.longitude = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lng", "0"));
    // Screen size is measured once and cached. A stored width of 0 means not measured yet, and
    // measuring needs the context to be an Activity.
    this.screenWidth = this.context.getSharedPreferences("widthandheight", 0).getInt("width", 0);
    if (this.screenWidth == 0)
    {
      this.screenSize = AppUtils.getScreenSize((Activity)this.context);
      this.context.getSharedPreferences("widthandheight", 0).edit().putInt("width", this.screenSize[0]).putInt("height", this.screenSize[1]).commit();
      this.screenWidth = this.screenSize[0];
    }
    this.gridWidth = AppUtils.getContentWidth(this.context, this.screenWidth);
    this.gridHeight = AppUtils.getTextSize(this.context, this.gridWidth);
    this.avatarSize = AppUtils.dip2px(this.context, 50.0F);
    this.cityLookup = LocalDataStore.getInstance();
    this.cityLookup.openDatabase(this.context.getApplicationContext());
    this.padding = AppUtils.dip2px(this.context, 10.0F);
    this.iconResources = AppUtils.getExpressionMap();
    Bitmap tempBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.feed_grid_placeholder);

    // The placeholder is scaled to the grid cell size, a fifth of the screen width, so cells do
    // not change size when the real image arrives.
    this.placeholderBitmap = ThumbnailUtils.extractThumbnail(tempBitmap,this.screenWidth / 5, this.screenWidth / 5);
    this.thumbnailOptions = AppUtils.getThumbOptions();
    // Empty when no user is signed in.
    this.currentUid = this.userPrefs.getString("uid", "");
  }

  private void showPhotoGrid(String[] paramArrayOfString, FlowLayout paramFlowLayout)
  {
    int i = paramArrayOfString.length;
    int j = 0;
    while (true) {
      if (j >= i)
        return;
      String str = paramArrayOfString[j];
      ImageView localImageView = (ImageView)LayoutInflater.from(this.context).inflate(R.layout.small_image_item, null);
      // Cells are square at a fifth of the screen width, e.g. 216px on a 1080px screen, matching
      // the placeholder bitmap size.
      localImageView.setLayoutParams(new FlowLayout.LayoutParams(this.screenWidth / 5, this.screenWidth / 5));
      localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      localImageView.setImageBitmap(this.placeholderBitmap);
      // The URL asks for the same square size as the cell, "/w/216/h/216" on a 1080px screen.
      String strUri = "http://images.example/uploadfiles/feedsubmitimg/" + str + "?imageView/1/w/" + this.screenWidth / 5 + "/h/" + this.screenWidth / 5;
      this.imageLoader.displayImage(strUri, localImageView, this.thumbnailOptions);
      // The view id is the image's index in the array; every cell gets a listener holding the
      // whole array and the layout.
      localImageView.setId(j);
      paramFlowLayout.addView(localImageView);
      localImageView.setOnClickListener(new ImageGalleryClickListener4(this, paramArrayOfString,paramFlowLayout));
      j++;
    }
  }

  private void showDownloadedPhotoGrid(String[] paramArrayOfString, FlowLayout paramFlowLayout)
  {
    int i = paramArrayOfString.length;
    int j = 0;
    while (true) {
      if (j >= i)
        return;
      String str = paramArrayOfString[j];
      ImageView localImageView = (ImageView)LayoutInflater.from(this.context).inflate(R.layout.small_image_item, null);
      localImageView.setLayoutParams(new FlowLayout.LayoutParams(this.screenWidth / 5, this.screenWidth / 5));
      localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      localImageView.setImageBitmap(this.placeholderBitmap);
      AsyncImageLoader localAsyncImageLoader = new AsyncImageLoader(this.context, localImageView, this.screenWidth / 5);
      Executor localDownloadType = DownloadType.IMAGE;
      String[] arrayOfString = new String[1];
      // Names come from splitting a comma list, so surrounding spaces are trimmed before loading;
      // showPhotoGrid uses the names untrimmed.
      arrayOfString[0] = str.trim();
      localAsyncImageLoader.load(localDownloadType, arrayOfString);
      localImageView.setId(j);
      paramFlowLayout.addView(localImageView);
      localImageView.setOnClickListener(new LocalImageGalleryClickListener3(this,paramArrayOfString,paramFlowLayout));
      j++;
    }

  }

  /**
   * Gives the distance from the own position to the given latitude and longitude strings, rounded
   * to one decimal, e.g. 3.456 becomes "3.5km". String.format uses the default locale, so the
   * decimal separator may be a comma.
   */
  public final String formatDistance(String paramString1, String paramString2)
  {
    double lng = 0.0D;
    double lat;
    try {
      lat = Double.parseDouble(paramString1);
      lng = Double.parseDouble(paramString2);
    } catch (Exception localException) {
      lat = 0.0D;
    }
    // reload the own position when either coordinate is still unknown
    if ((this.latitude == 0.0D) || (this.longitude == 0.0D)) {
      this.latitude = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lat", "0"));
      this.longitude = Double.parseDouble(this.context.getSharedPreferences("latlng", 0).getString("lng", "0"));
    }
    String str = null;
    // Zero in any of the four coordinates counts as unknown, so no distance is shown.
    if ((lat != 0.0D) && (lng != 0.0D) && (this.latitude != 0.0D) && (this.longitude != 0.0D))
      return String.format("%.1f", new Object[] { Double.valueOf(AppUtils.getDistance(lat, lng, this.latitude, this.longitude)) }) + "km";
    return str;
  }

  public final Map getUserInfos()
  {
    return this.userInfos;
  }

  @Override
  public final void onObject(int paramInt, Object paramObject) {
    // The result is an Object[] holding the server reply at [0] and the list position at [1],
    // which favoriteFeed passed in through setPosition. The position indexes the current list, so
    // rows inserted or removed while the request runs shift which message gets updated.
    MessageBean messageBean;
    if (paramObject != null) {
      //空数据
      if (((Object[])paramObject)[0] == null) {
        // A null reply clears the flag to "0" without notifyDataSetChanged, so the checkbox
        // changes only on the next bind.
        int k = ((Integer)((Object[])paramObject)[1]).intValue();
        messageBean = (MessageBean)this.messages.get(k);
        messageBean.setLikeState("0");
      }
      else {
        //匹配成功 加1
        int j = ((Integer)((Object[])paramObject)[1]).intValue();
        messageBean = (MessageBean)this.messages.get(j);
        messageBean.setLikeState("3");
        try
        {
          // The likeCount holds the interest count as text. A non-numeric or missing value restarts
          // the count at "1" instead of failing.
          int i = 1 + Integer.parseInt(((MessageBean)this.messages.get(j)).getLikeCount());
          ((MessageBean)this.messages.get(j)).setLikeCount(String.valueOf(i));
          notifyDataSetChanged();
        } catch (Exception localException) {
          ((MessageBean)this.messages.get(j)).setLikeCount("1");
          notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Without user info, only a message with no feedId opens the company list; one with a feedId
   * does nothing. With user info, the message is opened in the comment detail screen.
   */
  protected final void openItem(MessageBean paramMessageBean, PersonalInfoBean paramPersonalInfoBean) {
    if (paramPersonalInfoBean == null) {
      if (paramMessageBean != null && paramMessageBean.getFeedId() == null && this != null) {
        Intent localIntent3 = new Intent(this.context, ConcernCompaniesListTestActivity.class);
        this.context.startActivity(localIntent3);
        ((Activity)this.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      }
    } else {
      Intent localIntent2 = new Intent(this.context, CommentsDetailActivity.class);
      // The extra keys are not the getter names: getFeedType goes under "type", getAddTime
      // under "time", getFeedId under "id" and getCommentCount under "ct_count". The detail screen
      // reads them by these keys.
      localIntent2.putExtra("type", paramMessageBean.getFeedType());
      localIntent2.putExtra("distance", AppUtils.getDistanceText(this.context, paramMessageBean.getLat(), paramMessageBean.getLng()));
      localIntent2.putExtra("data", paramMessageBean.getData());
      localIntent2.putExtra("info", paramPersonalInfoBean);
      localIntent2.putExtra("time", paramMessageBean.getAddTime());
      localIntent2.putExtra("id", paramMessageBean.getFeedId());
      localIntent2.putExtra("ct_count", paramMessageBean.getCommentCount());
      localIntent2.putExtra("from_type", 1);
      ((FragmentActivity)this.context).startActivityForResult(localIntent2, 21);
      ((FragmentActivity)this.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
  }

  /**
   * Posts feed_id and to_uid with request code 46. The row position travels with the task so
   * onObject can find the message to update.
   */
  protected final void favoriteFeed(String paramString1, String paramString2, int paramInt) {
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("feed_id", paramString1));
    localArrayList.add(new BasicNameValuePair("to_uid", paramString2));
    HttpPostTask localHttpPostTask = new HttpPostTask("http://api.example/favorite/setFavFeed", localArrayList, 46);
    localHttpPostTask.setCallback(this);
    localHttpPostTask.setPosition(paramInt);
    localHttpPostTask.execute(new Void[0]);
  }

  public final void addMessages(List<MessageBean> paramList) {
    if (paramList != null) {
     for(int i = 0; i < paramList.size(); i++){
      MessageBean localMessageBean2 = (MessageBean)paramList.get(i);
      // Messages are keyed by feedId. A newer message with a feedId already listed replaces the
      // old one in place, so each feedId appears at most once; messageIds must stay in step with
      // the list for this check to hold.
      if (this.messageIds.contains(localMessageBean2.getFeedId())) {
        for (int j = 0; j < this.messages.size(); j++) {
          MessageBean localMessageBean3 = (MessageBean)this.messages.get(j);
          if (localMessageBean3.getFeedId().equals(localMessageBean2.getFeedId())){
            this.messages.set(j, localMessageBean2);
            break;
          }

        }
      }
      else
      {
        // Only new feedIds are appended. The whole list is then re-sorted, so callers cannot rely
        // on the positions messages had before.
        this.messages.add(localMessageBean2);
        this.messageIds.add(localMessageBean2.getFeedId());
      }
    }
      AppUtils.sortMessages(this.messages);
    }
  }

  /**
   * Merges without notifyDataSetChanged; rows pick up the new info on their next bind. getView
   * looks users up by the message's getUid.
   */
  public final void addUserInfos(Map paramMap) {
    if (paramMap != null)
      this.userInfos.putAll(paramMap);
  }

  public final Context getContext() {
    return this.context;
  }

  /**
   * Updates only the first message whose feedId matches, then stops. Unlike onObject it does not
   * call notifyDataSetChanged; the caller must refresh the list.
   */
  public final void markReplied(String paramString1, String paramString2) {
    Iterator localIterator = this.messages.iterator();
    while (true) {
      if (!localIterator.hasNext())
        return;
      MessageBean localMessageBean = (MessageBean)localIterator.next();
      if (paramString1.equals(localMessageBean.getFeedId())){
        localMessageBean.setLikeState(paramString2);
        try {
          int i = 1 + Integer.parseInt(localMessageBean.getLikeCount());
          localMessageBean.setLikeCount(String.valueOf(i));
        } catch (Exception localException) {
          localMessageBean.setLikeCount("1");
        }
        return;
      }
    }
  }

  public final void removeFirst() {
    // Removes the feedId from messageIds too, so a later message with that feedId is appended
    // rather than looked for in the list. An empty list throws IndexOutOfBoundsException here.
    MessageBean localMessageBean = (MessageBean)this.messages.remove(0);
    this.messageIds.remove(localMessageBean.getFeedId());
  }

  /**
   * Unlike addUserInfos, this refreshes the list at once.
   */
  public final void updateUserInfo(String paramString1, String paramString2) {
    AppUtils.putUserInfo(this.userInfos, paramString1, paramString2);
    notifyDataSetChanged();
  }

  @Override
public final int getCount() {
    return this.messages.size();
  }

  @Override
public final Object getItem(int paramInt) {
    return this.messages.get(paramInt);
  }

  /**
   * The position serves as the id, so ids are not stable when messages are added, replaced or
   * re-sorted.
   */
  @Override
public final long getItemId(int paramInt) {
    return paramInt;
  }

  /**
   * Must stay above the largest value getItemViewType returns (6), since ListView sizes its
   * recycle pools from this count.
   */
  @Override
public final int getViewTypeCount() {
    return 7;
  }

  @Override
public final int getItemViewType(int paramInt) {
    // The message kind is read from getFeedType. Any kind not matched here falls back to type 0 and
    // the layout of case 0.
    MessageBean messageBean = (MessageBean)this.messages.get(paramInt);
    int i = 0;
    if ("appBTxt".equals(messageBean.getFeedType()))
    	i = 1;
    else if ("appBImg".equals(messageBean.getFeedType()))
    	i = 4;
    else if ("appCompanyTime".equals(messageBean.getFeedType()))
    	i = 2;
    else if (("appImg".equals(messageBean.getFeedType())) || ("appPreImg".equals(messageBean.getFeedType())))
    	i = 3;
    else if (("appExp".equals(messageBean.getFeedType())) || ("appPreExp".equals(messageBean.getFeedType())))
      i = 5;
    else if ("appBNo".equals(messageBean.getFeedType()))
      i = 6;
    else if (("appText".equals(messageBean.getFeedType())) || ("appPreText".equals(messageBean.getFeedType())))
    	i = 0;
    return i;
  }

  @Override
public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ContentViewHolder localContentViewHolder;

    final MessageBean localMessageBean = (MessageBean)getItem(paramInt);

    final PersonalInfoBean localPersonalInfoBean = (PersonalInfoBean)this.userInfos.get(localMessageBean.getUid());

    // ListView hands back only views of the same item type, so a recycled view's holder has
    // exactly the fields filled in by the matching case below; fields of other cases stay null.
    // Rows are inflated against the parent: the swipe deck lays cards out by their layout params.
    if (paramView == null)
    {
      localContentViewHolder = new ContentViewHolder(this);
      switch (getItemViewType(paramInt))
      {
      default:
        break;
      case 0:
    	paramView = this.inflater.inflate(R.layout.item_card_text_item, paramViewGroup, false);
        localContentViewHolder.imageView = ((ImageView)paramView.findViewById(R.id.myEvent));
        localContentViewHolder.badgeImage = ((ImageView)paramView.findViewById(R.id.iv_card_badge));
        localContentViewHolder.avatarImage = ((ImageView)paramView.findViewById(R.id.iv_card_avatar));
        localContentViewHolder.summaryText = ((TextView)paramView.findViewById(R.id.tv_pos));
        localContentViewHolder.countText = ((TextView)paramView.findViewById(R.id.tv_username));
        localContentViewHolder.dateText = ((TextView)paramView.findViewById(R.id.tv_message_distance));
        localContentViewHolder.statusText = ((TextView)paramView.findViewById(R.id.tv_message_content));
        localContentViewHolder.subtitleText = ((TextView)paramView.findViewById(R.id.tv_message_username));
        localContentViewHolder.extraText = ((TextView)paramView.findViewById(R.id.tv_tag_comment_count));
        localContentViewHolder.detailText = ((TextView)paramView.findViewById(R.id.tv_message_date));
        localContentViewHolder.avatarCircle = ((CircleImageView)paramView.findViewById(R.id.message_avatar));
        localContentViewHolder.leftLayout = ((LinearLayout)paramView.findViewById(R.id.ll_avatar_container));
        localContentViewHolder.titleText = ((TextView)paramView.findViewById(R.id.tv_time_quit_work));
        localContentViewHolder.timeText = ((TextView)paramView.findViewById(R.id.on_work_time));
        localContentViewHolder.nameText = ((TextView)paramView.findViewById(R.id.go_quit_work));
        localContentViewHolder.actionLayout = ((LinearLayout)paramView.findViewById(R.id.ll_url_event_item));
        localContentViewHolder.contentLayout = ((RelativeLayout)paramView.findViewById(R.id.rl_url_event_open_item));
        localContentViewHolder.rightLayout = ((LinearLayout)paramView.findViewById(R.id.ll_url_event_open_item));
        localContentViewHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.cb_url_event_item));
        localContentViewHolder.selectCheckBox = ((CheckBox)paramView.findViewById(R.id.cb_clock));
        break;
      case 2:
        paramView = this.inflater.inflate(R.layout.item_company_add_item, paramViewGroup, false);
        localContentViewHolder.titleText = ((TextView)paramView.findViewById(R.id.tv_time_quit_work));
        localContentViewHolder.footerText = ((TextView)paramView.findViewById(R.id.tv_add_concern_count));
        localContentViewHolder.actionButton = ((Button)paramView.findViewById(R.id.btn_add_concern));
        localContentViewHolder.thumbImage = ((ImageView)paramView.findViewById(R.id.iv_company_image));
        break;
      case 1:
    	        paramView = this.inflater.inflate(R.layout.item_b_message_text_item, paramViewGroup, false);
    	        localContentViewHolder.imageView = ((ImageView)paramView.findViewById(R.id.myEvent));
    	        localContentViewHolder.detailText = ((TextView)paramView.findViewById(R.id.tv_message_date));
    	        localContentViewHolder.linearLayout = ((LinearLayout)paramView.findViewById(R.id.ll_location_container));
    	        localContentViewHolder.dateText = ((TextView)paramView.findViewById(R.id.tv_message_distance));
    	        localContentViewHolder.summaryText = ((TextView)paramView.findViewById(R.id.tv_pos));
    	        localContentViewHolder.countText = ((TextView)paramView.findViewById(R.id.tv_username));
    	        localContentViewHolder.dateText = ((TextView)paramView.findViewById(R.id.tv_message_distance));
    	        localContentViewHolder.statusText = ((TextView)paramView.findViewById(R.id.tv_message_content));
    	        localContentViewHolder.subtitleText = ((TextView)paramView.findViewById(R.id.tv_message_username));
    	        localContentViewHolder.extraText = ((TextView)paramView.findViewById(R.id.tv_tag_comment_count));
    	        localContentViewHolder.detailText = ((TextView)paramView.findViewById(R.id.tv_message_date));
    	        localContentViewHolder.avatarCircle = ((CircleImageView)paramView.findViewById(R.id.message_avatar));
    	        localContentViewHolder.leftLayout = ((LinearLayout)paramView.findViewById(R.id.ll_avatar_container));

    	      break;
      case 3: //图片消息
    	  paramView = this.inflater.inflate(R.layout.item_card_photo_item, paramViewGroup, false);
          localContentViewHolder.titleText = ((TextView)paramView.findViewById(R.id.tv_time_quit_work));
          localContentViewHolder.iconImage = ((ImageView)paramView.findViewById(R.id.iv_photo));
          localContentViewHolder.overlayImage = ((ImageView)paramView.findViewById(R.id.cover));
          localContentViewHolder.badgeImage = ((ImageView)paramView.findViewById(R.id.iv_card_badge));
          localContentViewHolder.avatarImage = ((ImageView)paramView.findViewById(R.id.iv_card_avatar));
          localContentViewHolder.summaryText = ((TextView)paramView.findViewById(R.id.tv_pos));
          localContentViewHolder.countText = ((TextView)paramView.findViewById(R.id.tv_username));
          localContentViewHolder.dateText = ((TextView)paramView.findViewById(R.id.tv_message_distance));
          localContentViewHolder.statusText = ((TextView)paramView.findViewById(R.id.tv_message_content));
          localContentViewHolder.detailText = ((TextView)paramView.findViewById(R.id.tv_message_date));
          localContentViewHolder.subtitleText = ((TextView)paramView.findViewById(R.id.tv_message_username));
          localContentViewHolder.timeText =  ((TextView)paramView.findViewById(R.id.on_work_time));
          localContentViewHolder.nameText = ((TextView)paramView.findViewById(R.id.go_quit_work));
          localContentViewHolder.extraText = ((TextView)paramView.findViewById(R.id.tv_tag_comment_count));
          localContentViewHolder.avatarCircle = ((CircleImageView)paramView.findViewById(R.id.message_avatar));
          localContentViewHolder.leftLayout = ((LinearLayout)paramView.findViewById(R.id.ll_avatar_container));
          localContentViewHolder.imageView = ((ImageView)paramView.findViewById(R.id.myEvent));
          localContentViewHolder.rightLayout = ((LinearLayout)paramView.findViewById(R.id.ll_url_event_open_item));
          localContentViewHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.cb_url_event_item));
          localContentViewHolder.selectCheckBox = ((CheckBox)paramView.findViewById(R.id.cb_clock));
          localContentViewHolder.actionLayout = ((LinearLayout) paramView.findViewById(R.id.ll_url_event_item));
          localContentViewHolder.itemView = ((View) paramView.findViewById(R.id.cover_event));
        break;
      case 4:
    	  paramView = this.inflater.inflate(R.layout.item_b_message_image_item, paramViewGroup, false);
          localContentViewHolder.linearLayout = ((LinearLayout)paramView.findViewById(R.id.ll_location_container));
          localContentViewHolder.detailText = ((TextView)paramView.findViewById(R.id.tv_message_date));
          localContentViewHolder.flowLayout = ((FlowLayout)paramView.findViewById(R.id.content_container));
          localContentViewHolder.summaryText = ((TextView)paramView.findViewById(R.id.tv_pos));
          localContentViewHolder.countText = ((TextView)paramView.findViewById(R.id.tv_username));
          localContentViewHolder.dateText = ((TextView)paramView.findViewById(R.id.tv_message_distance));
          localContentViewHolder.statusText = ((TextView)paramView.findViewById(R.id.tv_message_content));
          localContentViewHolder.subtitleText = ((TextView)paramView.findViewById(R.id.tv_message_username));
          localContentViewHolder.extraText = ((TextView)paramView.findViewById(R.id.tv_tag_comment_count));
          localContentViewHolder.avatarCircle = ((CircleImageView)paramView.findViewById(R.id.message_avatar));
          localContentViewHolder.leftLayout = ((LinearLayout)paramView.findViewById(R.id.ll_avatar_container));
          localContentViewHolder.imageView = ((ImageView)paramView.findViewById(R.id.myEvent));
        break;
      case 5:
    	paramView = this.inflater.inflate(R.layout.item_card_gif_item, paramViewGroup, false);
    	localContentViewHolder.gifImage =((GifImageView)paramView.findViewById(R.id.iv_gif));
    	localContentViewHolder.badgeImage = ((ImageView)paramView.findViewById(R.id.iv_card_badge));
        localContentViewHolder.avatarImage = ((ImageView)paramView.findViewById(R.id.iv_card_avatar));
        localContentViewHolder.summaryText = ((TextView)paramView.findViewById(R.id.tv_pos));
        localContentViewHolder.countText = ((TextView)paramView.findViewById(R.id.tv_username));
        localContentViewHolder.dateText = ((TextView)paramView.findViewById(R.id.tv_message_distance));
        localContentViewHolder.statusText = ((TextView)paramView.findViewById(R.id.tv_message_content));
        localContentViewHolder.subtitleText = ((TextView)paramView.findViewById(R.id.tv_message_username));
        localContentViewHolder.extraText = ((TextView)paramView.findViewById(R.id.tv_tag_comment_count));
        localContentViewHolder.avatarCircle = ((CircleImageView)paramView.findViewById(R.id.message_avatar));
        localContentViewHolder.timeText =  ((TextView)paramView.findViewById(R.id.on_work_time));
        localContentViewHolder.nameText = ((TextView)paramView.findViewById(R.id.go_quit_work));
        localContentViewHolder.leftLayout = ((LinearLayout)paramView.findViewById(R.id.ll_avatar_container));
        localContentViewHolder.detailText = ((TextView)paramView.findViewById(R.id.tv_message_date));
        localContentViewHolder.imageView = ((ImageView)paramView.findViewById(R.id.myEvent));
        localContentViewHolder.contentLayout = ((RelativeLayout)paramView.findViewById(R.id.rl_url_event_open_item));
        localContentViewHolder.leftLayout = ((LinearLayout)paramView.findViewById(R.id.ll_avatar_container));
        localContentViewHolder.rightLayout = ((LinearLayout)paramView.findViewById(R.id.ll_url_event_open_item));
        localContentViewHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.cb_url_event_item));
        localContentViewHolder.selectCheckBox = ((CheckBox)paramView.findViewById(R.id.cb_clock));
        localContentViewHolder.titleText = ((TextView)paramView.findViewById(R.id.tv_time_quit_work));
        localContentViewHolder.actionLayout = ((LinearLayout) paramView.findViewById(R.id.ll_url_event_item));
    	  break;
      case 6:
    	  paramView = this.inflater.inflate(R.layout.item_feed_more, paramViewGroup, false);
    	  // Type 6 fills only contentText, so the "appBNo" branch below must not touch any other
    	  // holder field.
    	  localContentViewHolder.contentText=((TextView)paramView.findViewById(R.id.tv_more));
    	  break;
      }
      paramView.setTag(localContentViewHolder);
    }
    else
    {
      localContentViewHolder = (ContentViewHolder)paramView.getTag();
    }

    if("appBNo".equals(localMessageBean.getFeedType())) {
      localContentViewHolder.contentText.setOnClickListener(new ContractsClickListener(this));
    } else {
    	// Every row except "appBNo" must carry epoch seconds in getAddTime; this parse has no
    	// catch, so a non-numeric value throws out of getView. The factor 1000 turns seconds into
    	// the milliseconds Date expects: "1500000000" becomes 1500000000000.
    	Date date = new Date(1000L * Long.parseLong(localMessageBean.getAddTime()));
      if ("appCompanyTime".equals(localMessageBean.getFeedType())) {
    	  // Company rows use only titleText, footerText, actionButton and thumbImage, the fields
    	  // filled in case 2.
    	  localContentViewHolder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
    	  localContentViewHolder.footerText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
        ViewGroup.LayoutParams localLayoutParams = localContentViewHolder.thumbImage.getLayoutParams();
        // The thumb keeps a fixed 1.37 aspect ratio: a height of 164px gives a width of 224 (1.37
        // × 164 = 224.68, truncated).
        localLayoutParams.height = (AppUtils.dip2px(this.context, 42.0F) + AppUtils.spToPx(this.context, 40.0F));
        localLayoutParams.width = ((int)(1.37D * localLayoutParams.height));
        localContentViewHolder.thumbImage.setLayoutParams(localLayoutParams);
        localContentViewHolder.titleText.setText(this.timeFormat.format(date));
        String countStr = localMessageBean.getData().getCount();
        localContentViewHolder.actionButton.setOnClickListener(new OpenConcernCompaniesClickListener(this));
        // The count is shown only when it parses as an integer; anything else, including null,
        // shows "0 ".
        try{
        	Integer.parseInt(countStr);
        	localContentViewHolder.footerText.setText(countStr +" ");
        }catch(Exception e){
        	localContentViewHolder.footerText.setText(0 +" ");
        }

      }else{
        if (localPersonalInfoBean != null){
          // The avatar URL is the user's getAvatarUrl value plus a sized-image query using the 50dp
          // avatar size in pixels for both sides.
          this.imageLoader.displayImage(localPersonalInfoBean.getAvatarUrl() + "?imageView/1/w/" + this.avatarSize + "/h/" + this.avatarSize, localContentViewHolder.avatarCircle, this.avatarOptions);
          localContentViewHolder.summaryText.setText(localPersonalInfoBean.getCompany());
          // When getRemarkName is null the nickname is shown instead.
          String  nicknameStr = localPersonalInfoBean.getRemarkName();
        	if(nicknameStr==null){
        		nicknameStr = localPersonalInfoBean.getNickName();
        	}
          localContentViewHolder.subtitleText.setText(nicknameStr);
          localContentViewHolder.avatarCircle.setEnabled(true);
          localContentViewHolder.avatarCircle.setOnClickListener(new PersonalPageClickListener3(this, localPersonalInfoBean));

          if ("1".equals(localPersonalInfoBean.getSex())){
        	  localContentViewHolder.avatarCircle.setBackgroundResource( R.drawable.avatar_ring_male);
          }else{
        	  localContentViewHolder.avatarCircle.setBackgroundResource( R.drawable.avatar_ring_female);
          }

        }
        else {
          // Rows without user info are disabled and their texts cleared, so a recycled view does
          // not keep the previous user's avatar and name.
          localContentViewHolder.leftLayout.setEnabled(false);
          localContentViewHolder.avatarCircle.setEnabled(false);
          this.imageLoader.displayImage(null, localContentViewHolder.avatarCircle, this.avatarOptions);
          localContentViewHolder.summaryText.setText("");
          localContentViewHolder.subtitleText.setText("");
        }

        localContentViewHolder.statusText.setText(org.qii.weiciyuan.support.b.c.a(localMessageBean.getData().getContent(), this.context));
        localContentViewHolder.leftLayout.setOnClickListener(new RefreshCardClickListener(this));

        if ("appImg".equals(localMessageBean.getFeedType()) || "appPreImg".equals(localMessageBean.getFeedType())){
          Drawable localDrawable = localContentViewHolder.statusText.getBackground();
          localDrawable.setAlpha(128);
          AppUtils.setBackgroundCompat(localContentViewHolder.statusText, localDrawable);
          CheckBox localCheckBox2 = localContentViewHolder.checkBox;
          localContentViewHolder.rightLayout.setOnClickListener(new InterestInPeopleClickListenerB(this,localPersonalInfoBean,localMessageBean,localCheckBox2,paramInt));
          localContentViewHolder.imageView.setVisibility(View.GONE);
          localContentViewHolder.imageView.setOnClickListener(new NoOpClickListener5(this));

          // "appImg" takes its time from getAddTime and hides timeText; "appPreImg" takes it from
          // the data's own time and shows timeText. A time that fails to parse leaves titleText as
          // it was.
          boolean boolean2=("appImg".equals(localMessageBean.getFeedType()));
          if(boolean2){
            String str2=localMessageBean.getAddTime();
            try {
              localContentViewHolder.timeText.setVisibility(View.GONE);
              localContentViewHolder.nameText.setText("下班啦");
              long l2=1000L * Long.parseLong(str2);
              localContentViewHolder.titleText.setText(timeFormat.format(new Date(l2)));
              localContentViewHolder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            } catch (Exception localException3) {
            }
          }else{
            localContentViewHolder.timeText.setVisibility(View.VISIBLE);
            localContentViewHolder.nameText.setText("下班");
            String    str2 = localMessageBean.getData().getTime();
            try{
              long l2 = 1000L * Long.parseLong(str2);
              localContentViewHolder.titleText.setText(timeFormat.format(new Date(l2)));
              localContentViewHolder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            }catch(Exception e){
            }
          }
          try{
            // The count is appended to the label only when it is above zero; zero, negative or
            // non-numeric likeCount values show the label alone.
            if (Integer.parseInt(localMessageBean.getLikeCount())> 0){
              localContentViewHolder.selectCheckBox.setText("有意思 "+localMessageBean.getLikeCount());
            }
            else{
              localContentViewHolder.selectCheckBox.setText("有意思 ");
            }
          }catch (Exception e){
            localContentViewHolder.selectCheckBox.setText("有意思 ");
          }
          // Flags "1" and "3" both check the boxes; "3" also asks the host to reload its card on
          // every bind of such a row, which requires the context to be a NewMainActivity. Unlike
          // the text and expression rows, a flag other than "0", "1" or "3" leaves both boxes as
          // the recycled view had them.
          if ("1".equals(localMessageBean.getLikeState())||"3".equals(localMessageBean.getLikeState())){
            localContentViewHolder.checkBox.setChecked(true);
            localContentViewHolder.selectCheckBox.setChecked(true);
            if("3".equals(localMessageBean.getLikeState())){
              ((NewMainActivity)this.context).reloadCard();
            }
          }else{
            if ("0".equals(localMessageBean.getLikeState())){
              localContentViewHolder.checkBox.setChecked(false);
              localContentViewHolder.selectCheckBox.setChecked(false);
            }
          }

          // Inner width of a row: with a screen width of 1080 and a padding of 20px, j is 1040, so
          // the thumbnail query asks for 1040x1040 and the image height is set to 1040 to keep it
          // square.
          int j = this.screenWidth - 2 * this.padding;
          String httpStr = "http://images.example/uploadfiles/feedsubmitimg/" + localMessageBean.getData().getImages() + "?imageMogr/thumbnail/" + j + "x" + j;

          this.imageLoader.displayImage(httpStr, localContentViewHolder.iconImage, this.imageOptions, new AvatarLoadingListener(localContentViewHolder.itemView));
          ViewGroup.LayoutParams localLayoutParams2 = localContentViewHolder.iconImage.getLayoutParams();
          localLayoutParams2.height = j;
          localContentViewHolder.iconImage.setLayoutParams(localLayoutParams2);
          // The location line reads city-address-distance. Without an address it is city-distance,
          // and without user info the city is the fixed fallback text.
          String str=formatDistance(localMessageBean.getLat(), localMessageBean.getLng());
          if (localMessageBean.getData() != null && localMessageBean.getData().getAddress() != null && !"".equals(localMessageBean.getData().getAddress()))
            str = str == null ? localMessageBean.getData().getAddress() : localMessageBean.getData().getAddress() + "-" + str;

          // A null distance hides the line; formatDistance returns null whenever any coordinate is
          // zero or unparsable.
          if((str == null) || ("".equals(str)) || ("null".equals(str)))
            localContentViewHolder.dateText.setVisibility(View.GONE);
          else
            localContentViewHolder.dateText.setVisibility(View.VISIBLE);

          String str3 = localPersonalInfoBean == null ? "中国": AppUtils.getCityName(localPersonalInfoBean.getCity(), this.cityLookup);
          localContentViewHolder.dateText.setText(str3 + "-" + str);
          localContentViewHolder.dateText.setSelected(true);
          localContentViewHolder.summaryText.setSelected(true);
          localContentViewHolder.detailText.setText(this.dateTimeFormat.format(date));
          localContentViewHolder.badgeImage.setOnClickListener(new ForwardClickListenerB(this, localMessageBean,localPersonalInfoBean));
          localContentViewHolder.avatarImage.setOnClickListener(new MainActivityUidClickListenerB(this, localMessageBean,localPersonalInfoBean));
        }
        else if ("appTxt".equals(localMessageBean.getFeedType()) || "appPreTxt".equals(localMessageBean.getFeedType())){

          CheckBox localCheckBox1 = localContentViewHolder.checkBox;
          localContentViewHolder.rightLayout.setOnClickListener(new InterestInPeopleClickListenerC(this, localPersonalInfoBean, localMessageBean, localCheckBox1, paramInt));
          localContentViewHolder.imageView.setVisibility(View.GONE);
          boolean boolean1 = "appTxt".equals(localMessageBean.getFeedType());

          if (boolean1) {
            String str1 = localMessageBean.getAddTime();
            try {
              localContentViewHolder.timeText.setVisibility(View.GONE);
              localContentViewHolder.nameText.setText("下班啦");
              long l1 = Long.parseLong(str1) * 1000L;
              localContentViewHolder.titleText.setText(this.timeFormat.format(new Date(l1)));
              localContentViewHolder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            } catch (Exception localException2) {
              localException2.printStackTrace();
            }
          } else {

            localContentViewHolder.timeText.setVisibility(View.VISIBLE);
            localContentViewHolder.nameText.setText("下班");
            String str1 = localMessageBean.getData().getTime();

            try {
              long l1 = 1000L * Long.parseLong(str1);
              localContentViewHolder.titleText.setText(this.timeFormat.format(new Date(l1)));
              localContentViewHolder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            } catch (Exception localException1) {
              localException1.printStackTrace();
            }
          }

          try {
            if (Integer.parseInt(localMessageBean.getLikeCount()) > 0)
              localContentViewHolder.selectCheckBox.setText("有意思 " + localMessageBean.getLikeCount());
            else
              localContentViewHolder.selectCheckBox.setText("有意思 ");
          }
          catch (Exception localException7) {
            localContentViewHolder.selectCheckBox.setText("有意思 ");
          }

          // Here any flag other than "1" or "3", including a missing one, unchecks both boxes.
          if ("1".equals(localMessageBean.getLikeState())||"3".equals(localMessageBean.getLikeState())){
            localContentViewHolder.checkBox.setChecked(true);
            localContentViewHolder.selectCheckBox.setChecked(true);
            if("3".equals(localMessageBean.getLikeState())){
              ((NewMainActivity)this.context).reloadCard();
            }
          }
          else {
            localContentViewHolder.checkBox.setChecked(false);
            localContentViewHolder.selectCheckBox.setChecked(false);
          }

          String str = formatDistance(localMessageBean.getLat(), localMessageBean.getLng());
          ViewGroup.LayoutParams localLayoutParams = localContentViewHolder.contentLayout.getLayoutParams();
          localLayoutParams.height = (this.screenWidth - 2 * this.padding);
          localContentViewHolder.contentLayout.setLayoutParams(localLayoutParams);
          MsgDataBean msg= localMessageBean.getData();

          localContentViewHolder.summaryText.setSelected(true);
          localContentViewHolder.dateText.setSelected(true);
          if (msg!= null && msg.getAddress() != null && !"".equals(msg.getAddress())){
            str = str == null ? msg.getAddress() : msg.getAddress() + "-" + str;
          }

          String str3=localPersonalInfoBean == null ? "中国":AppUtils.getCityName(localPersonalInfoBean.getCity(), this.cityLookup);
          localContentViewHolder.dateText.setText(str3+ "-" + str);
          if((str == null) || ("".equals(str)) || ("null".equals(str)))
            localContentViewHolder.dateText.setVisibility(View.GONE);
          else
            localContentViewHolder.dateText.setVisibility(View.VISIBLE);
          localContentViewHolder.detailText.setText(this.dateTimeFormat.format(date));
          localContentViewHolder.badgeImage.setOnClickListener(new MessageClickListener(this, localMessageBean,localPersonalInfoBean));
          localContentViewHolder.avatarImage.setOnClickListener(new MainActivityUidClickListener(this, localMessageBean,localPersonalInfoBean));
        }
        else if ("appExp".equals(localMessageBean.getFeedType()) || "appPreExp".equals(localMessageBean.getFeedType())){
          CheckBox localCheckBox = localContentViewHolder.checkBox;
          localContentViewHolder.rightLayout.setOnClickListener(new InterestInPeopleClickListener2(this, localPersonalInfoBean,localMessageBean,localCheckBox,paramInt));
          localContentViewHolder.imageView.setVisibility(View.GONE);
          boolean boolean3=("appExp".equals(localMessageBean.getFeedType()));
          if(boolean3){
            String str3=localMessageBean.getAddTime();
            try {
              localContentViewHolder.timeText.setVisibility(View.GONE);
              localContentViewHolder.nameText.setText("下班啦");
              long l3=1000L * Long.parseLong(str3);
              localContentViewHolder.titleText.setText(timeFormat.format(new Date(l3)));
              localContentViewHolder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            } catch (Exception localException3) {
            }
          }else{
            localContentViewHolder.timeText.setVisibility(View.VISIBLE);
            localContentViewHolder.nameText.setText("下班");
            String   str3 = localMessageBean.getData().getTime();
            try{
              long l3 = 1000L * Long.parseLong(str3);
              localContentViewHolder.titleText.setText(timeFormat.format(new Date(l3)));
              localContentViewHolder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/CAI978.ttf"));
            }catch(Exception e){
            }
          }

          try{
            if (Integer.parseInt(localMessageBean.getLikeCount())> 0){
              localContentViewHolder.selectCheckBox.setText("有意思 "+localMessageBean.getLikeCount());
            }
            else{
              localContentViewHolder.selectCheckBox.setText("有意思 ");
            }
          }catch (Exception e){
            localContentViewHolder.selectCheckBox.setText("有意思 ");
          }


          if ("1".equals(localMessageBean.getLikeState())||"3".equals(localMessageBean.getLikeState())){
            localContentViewHolder.checkBox.setChecked(true);
            localContentViewHolder.selectCheckBox.setChecked(true);
            if("3".equals(localMessageBean.getLikeState())){
              ((NewMainActivity)this.context).reloadCard();
            }
          }
          else {
            localContentViewHolder.checkBox.setChecked(false);
            localContentViewHolder.selectCheckBox.setChecked(false);

          }

          String str = formatDistance(localMessageBean.getLat(), localMessageBean.getLng());
          MsgDataBean localMsgDataBean = localMessageBean.getData();
          ViewGroup.LayoutParams localLayoutParams3 = localContentViewHolder.contentLayout.getLayoutParams();
          localLayoutParams3.height = (this.screenWidth - 2 * this.padding);
          ViewGroup.LayoutParams localLayoutParams4 = localContentViewHolder.gifImage.getLayoutParams();
          // The GIF is a quarter of the inner width on each side: 1040 / 4 = 260px.
          localLayoutParams4.width = ((this.screenWidth - 2 * this.padding) / 4);
          localLayoutParams4.height = ((this.screenWidth - 2 * this.padding) / 4);
          localContentViewHolder.gifImage.setLayoutParams(localLayoutParams4);
          localContentViewHolder.contentLayout.setLayoutParams(localLayoutParams3);
          if (localMsgDataBean != null && localMsgDataBean.getAddress() != null && !"".equals(localMsgDataBean.getAddress())){
            str = str == null ? localMsgDataBean.getAddress() : localMsgDataBean.getAddress() + "-" + str;
          }

          String str3=localPersonalInfoBean == null ? "中国":AppUtils.getCityName(localPersonalInfoBean.getCity(), this.cityLookup);
          localContentViewHolder.dateText.setText(str3+"-"+str);
          if((str == null) || ("".equals(str)) || ("null".equals(str)))
            localContentViewHolder.dateText.setVisibility(View.GONE);
          else
            localContentViewHolder.dateText.setVisibility(View.VISIBLE);
          localContentViewHolder.summaryText.setSelected(true);
          localContentViewHolder.dateText.setSelected(true);
          localContentViewHolder.detailText.setText(this.dateTimeFormat.format(date));
          String fileName = localMessageBean.getData().getExp();
          // An expression name missing from iconResources unboxes a null Integer; the exception is
          // swallowed and k keeps 1.
          int k = 1;
          try{
          k = ((Integer)this.iconResources.get(fileName)).intValue();
          }catch(Exception e){
          }

          localContentViewHolder.gifImage.setImageResource(k);
          // Only selection mode 1 changes the marker image's visibility; in mode 0 it stays as set
          // above or as the recycled view had it.
          if (this.selectionMode == 1) {
            if ("1".equals(localMessageBean.getIsSliver())){
              localContentViewHolder.imageView.setVisibility(View.VISIBLE);
            }
            else{
              localContentViewHolder.imageView.setVisibility(View.GONE);
            }
          }
          localContentViewHolder.badgeImage.setOnClickListener(new ForwardClickListener(this, localMessageBean,localPersonalInfoBean));
          localContentViewHolder.avatarImage.setOnClickListener(new MainActivityUidClickListenerAlt(this, localMessageBean,localPersonalInfoBean));
        }
        else if ("appBTxt".equals(localMessageBean.getFeedType())){
          localContentViewHolder.detailText.setText(this.timeFormat.format(date) + " " + this.dateTimeFormat.format(date));

          String str = formatDistance(localMessageBean.getLat(), localMessageBean.getLng());

          if (localMessageBean.getData() != null && localMessageBean.getData().getAddress() != null && !"".equals(localMessageBean.getData().getAddress()))
            str = str == null ? localMessageBean.getData().getAddress() : localMessageBean.getData().getAddress() + "-" + str;

          // Broadcast rows hide the whole location block, not only dateText, when there is neither
          // distance nor address.
          if((str == null) || ("".equals(str)) || ("null".equals(str)))
            localContentViewHolder.linearLayout.setVisibility(View.GONE);
          else
            localContentViewHolder.linearLayout.setVisibility(View.VISIBLE);

          String str2 = localPersonalInfoBean == null ? "中国": AppUtils.getCityName(localPersonalInfoBean.getCity(), this.cityLookup);

          localContentViewHolder.dateText.setText(str2+"-" + str);
          localContentViewHolder.dateText.setSelected(true);
          if (this.selectionMode == 1) {
            if ("1".equals(localMessageBean.getIsSliver()))
              localContentViewHolder.imageView.setVisibility(View.VISIBLE);
            else
              localContentViewHolder.imageView.setVisibility(View.GONE);
          }
        }
        else if("appBImg".equals(localMessageBean.getFeedType())){
          localContentViewHolder.detailText.setText(this.timeFormat.format(date) + " " + this.dateTimeFormat.format(date));

          String str = formatDistance(localMessageBean.getLat(), localMessageBean.getLng());

          if (localMessageBean.getData() != null && localMessageBean.getData().getAddress() != null && !"".equals(localMessageBean.getData().getAddress()))
            str = str == null ? localMessageBean.getData().getAddress() : localMessageBean.getData().getAddress() + "-" + str;

          if((str == null) || ("".equals(str)) || ("null".equals(str)))
            localContentViewHolder.linearLayout.setVisibility(View.GONE);
          else
            localContentViewHolder.linearLayout.setVisibility(View.VISIBLE);

          String str2 = localPersonalInfoBean == null ? "中国": AppUtils.getCityName(localPersonalInfoBean.getCity(), this.cityLookup);

          localContentViewHolder.dateText.setText(str2+"-" + str);
          localContentViewHolder.dateText.setSelected(true);
          String[] arrayOfString = localMessageBean.getData().getImages().split(",");
          // The FlowLayout of a recycled view still holds the previous row's cells, so it is
          // emptied before new ones are added.
          localContentViewHolder.flowLayout.removeAllViews();

          if(arrayOfString.length > 0){
            // Mode "0" loads each image through AsyncImageLoader by name; any other mode builds a
            // server URL per image.
            if("0".equals(localMessageBean.getIsServer())){
              showDownloadedPhotoGrid(arrayOfString, localContentViewHolder.flowLayout);
            }else{
              showPhotoGrid(arrayOfString, localContentViewHolder.flowLayout);
            }
          }else{
            localContentViewHolder.flowLayout.removeAllViews();
          }

          if (this.selectionMode == 1){
            if ("1".equals(localMessageBean.getIsSliver()))
              localContentViewHolder.imageView.setVisibility(View.VISIBLE);
            else
              localContentViewHolder.imageView.setVisibility(View.GONE);
          }
        }

      }
    }
    return paramView;
  }

}
