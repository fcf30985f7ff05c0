/*
 * Shows a just-published feed entry from the poster's own side and lets them delete it, open the
 * friends list or leave. onCreate takes a MessageBean from the intent and picks one of three
 * layouts by feed type. It fills the views partly from the message (text, image name, expression
 * key, coordinates) and partly from the current user's profile saved in the "pre_user_info"
 * preferences. The delete button posts the feed id tagged with SERVER_DELETE_FEED_TYPE and
 * registers this activity as the task's callback; onObject then closes the screen on success or
 * stays open with an error toast. Screen size is cached in preferences and feeds both the image
 * container size and the image size.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.async.HttpPostTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import pl.droidsonroids.gif.GifImageView;

/**
 * 动态发布后弹出的页面，也是发布成功后显示的结果页面
 */
public class NewPublishSureActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback {

	/**文本内容控件*/
	private TextView contentView;
	/**昵称控件*/
	private TextView nickNameView;
	/**公司名称控件*/
	private TextView companyView;
	/**用户头像控件*/
	private CircleImageView avatarView;
	/**发布时间*/
	private TextView timeView;
	/**图片布局容器*/
	private RelativeLayout imageContainer;
	/**表情控件*/
	private GifImageView emojiView;
	/**返回按钮*/
	private LinearLayout backButton;
	/**删除按钮*/
	private LinearLayout deleteButton;
	/**好友按钮*/
	private LinearLayout friendsButton;
	/**动态*/
	private MessageBean message;
	/**地理信息*/
	private TextView locationView;
	/**图片容器*/
	private ImageView imageView;
	/**保存尺寸*/
	private SharedPreferences sizePrefs;
	/**容纳内容布局容器*/
	private LinearLayout extraContainer;
	/**删除动态*/
	private static final int SERVER_DELETE_FEED_TYPE = 49;
	/**保存个人用户数据*/
	private SharedPreferences userPrefs;
	/**公开隐藏字体*/
	private TextView hiddenView;
	/**状态标签字体*/
	private TextView statusView;
	/**时间标签字体*/
	private TextView timeLabelView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "data" extra must be present, since the very next line reads its feed type and every
		// later step reads from message.
		message = getIntent().getParcelableExtra("data");
		// Each layout covers a posted type and its "Pre" variant. Any other type finishes the
		// activity and returns before any view is looked up.
		if ("appTxt".equals(message.getFeedType()) || "appPreTxt".equals(message.getFeedType())) {
			setContentView(R.layout.activity_text_detail);
		} else if ("appImg".equals(message.getFeedType()) || "appPreImg".equals(message.getFeedType())) {
			setContentView(R.layout.activity_img_detail);
		} else if ("appExp".equals(message.getFeedType())|| "appPreExp".equals(message.getFeedType())) {
			setContentView(R.layout.activity_emoji_detail);
		}else {
			finish();
			return;
		}

		// The lookups run against whichever layout was set. emojiView and imageView are touched
		// only inside the branch for their own feed type further down.
		emojiView = (GifImageView) findViewById(R.id.activity_emoji_detail_emoji_iamge);
		contentView = (TextView) findViewById(R.id.activity_text_detail_info);
		nickNameView = (TextView) findViewById(R.id.activity_text_detail_nick_name);
		companyView = (TextView) findViewById(R.id.activity_text_detail_company);
		avatarView = (CircleImageView) findViewById(R.id.activity_other_page_avatar_view);
		timeView = (TextView) findViewById(R.id.activity_text_detail_time_view);
		timeLabelView = (TextView) findViewById(R.id.activity_text_detail_time_label);
		hiddenView = (TextView) findViewById(R.id.activity_text_detail_hidden);
		statusView = (TextView) findViewById(R.id.activity_text_detail_status);
		
		locationView = (TextView) findViewById(R.id.activity_text_detail_location);

		deleteButton = (LinearLayout) findViewById(R.id.activity_text_detail_delete_container);
		friendsButton = (LinearLayout) findViewById(R.id.activity_text_detail_friends_container);
		backButton = (LinearLayout) findViewById(R.id.activity_text_detail_back_container);

		extraContainer = (LinearLayout) findViewById(R.id.activity_text_detail_extra);

		imageContainer = (RelativeLayout) findViewById(R.id.activity_image_detail_image_container);
		sizePrefs = getSharedPreferences("widthandheight", Context.MODE_PRIVATE);
		userPrefs = getSharedPreferences("pre_user_info",Context.MODE_PRIVATE);
		
		int width = sizePrefs.getInt("width", 0);
		int height = sizePrefs.getInt("height", 0);
		Date d = Calendar.getInstance().getTime();
		// Types containing "Pre" keep hiddenView visible and leave statusView with its layout
		// text. All other types hide hiddenView and set the status to 下班啦. Both branches stamp the
		// current time as HH:mm in the bundled CAI978 font.
		if (message.getFeedType().contains("Pre")) {
			timeLabelView.setText(new SimpleDateFormat("HH:mm ").format(d));
			timeLabelView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/CAI978.ttf"));
		} else {
			hiddenView.setVisibility(View.GONE);
			statusView.setText("下班啦");
			timeLabelView.setText(new SimpleDateFormat("HH:mm ").format(d));
			timeLabelView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/CAI978.ttf"));
		}
		
		//快捷方法，首次进入无存储的高度和宽度的时候进行计算，然后存在本地，下次无需计算相同尺寸
		int[] sizes = null;
		// A zero in either stored value means nothing is cached yet, so the screen is measured and
		// both values are committed together. Once, say, 1080 and 1920 are stored, later launches
		// reuse them without measuring.
		if (width == 0 || height == 0){
			sizes = AppUtils.getScreenSize(this);
			sizePrefs.edit().putInt("width", sizes[0]).putInt("height",sizes[1]).commit();
		}else{
			sizes = new int[]{width,height};
		}
		imageContainer.setBackgroundColor(getResources().getColor(R.color.light_gray_background));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
		// The square container is the screen width less 52dp. If dip2px(52) gives 156 on a
		// 1080-wide screen, the container is 924 by 924.
		params.width = sizes[0] - AppUtils.dip2px(this, 52.0F);
		params.height = params.width;
		imageContainer.setLayoutParams(params);
		
		AfterworkApplication application = (AfterworkApplication)getApplication();
		ImageLoader loader = application.getImageLoader();
		// Avatar, sex icon, nickname and company come from the saved profile, not from the
		// message. A user_sex of "1" picks male_ico; the default "0" and any other value pick
		// female_ico.
		loader.displayImage(userPrefs.getString("user_avatar", null), avatarView, AppUtils.getAvatarOptions());
		String sex = userPrefs.getString("user_sex", "0");
		avatarView.setBackgroundResource("1".equals(sex) ? R.drawable.male_ico : R.drawable.female_ico);
		nickNameView.setText(userPrefs.getString("user_nick_name", ""));
		companyView.setText(userPrefs.getString("company", ""));
		contentView.setText(message.getData().getContent());
		// timeView shows the moment this screen opened, not a time carried by the message.
		timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d));
		
		locationView.setText(AppUtils.getDistanceText(this, message.getLat(), message.getLng()));
		String city = userPrefs.getString("city", "");
		// The city table has to be opened before getCityName reads from it.
		LocalDataStore helper = LocalDataStore.getInstance();
		helper.openDatabase(this);
		// With no saved city the prefix is 中国; otherwise the saved value is turned into a name
		// through the opened table. The final text is the city, a hyphen, then the distance text.
		city = "".equals(city) ? "中国" : AppUtils.getCityName(city, helper);
		locationView.setText(city + "-" + AppUtils.getDistanceText(this, message.getLat(), message.getLng()));
		
		if ("appPreImg".equals(message.getFeedType()) || "appImg".equals(message.getFeedType())) {
			imageView = (ImageView) findViewById(R.id.activity_image_detail_image);
			// The image side is the screen width less twice 26dp, the same total margin as the
			// container. With dip2px(26) giving 78 that is 1080 - 156 = 924, and the same WxH is
			// appended to the thumbnail query of the image address.
			int mwidth = (sizes[0] - AppUtils.dip2px(this, 26.0F) * 2);
			int mheight = mwidth;
			String url = "http://static.service.example/uploadfiles/feedsubmitimg/" + message.getData().getImages() + "?imageMogr/thumbnail/" + mwidth + "x" + mheight;
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			param.width = mwidth;
			param.height = mheight;
			imageView.setLayoutParams(param);
			loader.displayImage(url, imageView, AppUtils.getImageOptions());
		} else if ("appPreExp".equals(message.getFeedType()) || "appExp".equals(message.getFeedType())) {
			// The message's expression key is looked up in the shared expression map to get the
			// drawable resource.
			emojiView.setImageResource(AppUtils.getExpressionMap().get(message.getData().getExp()));
		}
		
		deleteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		friendsButton.setOnClickListener(this);
		

		// Replaces the action bar content with the title_bar layout showing only the 发布成功 title.
		// The whole step is skipped when the theme provides no action bar.
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayShowCustomEnabled(true);
			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			ActionBar.LayoutParams params1 = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.FILL_PARENT,
					ActionBar.LayoutParams.FILL_PARENT);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.title_bar, null);

			TextView titleView = (TextView) view
					.findViewById(R.id.title_view);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText("发布成功");
			getActionBar().setCustomView(view, params1);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Asks the server to delete this feed by id. The screen stays open until onObject reports
		// the outcome.
		case R.id.activity_text_detail_delete_container:
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("feed_id", message.getFeedId()));
			// SERVER_DELETE_FEED_TYPE travels with the request so that onObject can tell this
			// reply apart from any other.
			HttpPostTask task = new HttpPostTask("http://api.service.example/feed/delete", pairs, SERVER_DELETE_FEED_TYPE);
			task.setCallback(this);
			task.execute();
			break;
		case R.id.activity_text_detail_friends_container:
			// Opens the friends list with "excite" set to true and finishes this screen, so Back
			// from the list does not return here.
			Intent intent = new Intent(this, FriendsListTestActivity.class);
			intent.putExtra("excite", true);
			startActivity(intent);
			finish();
			// Called right after finish so the closing transition slides in from the left.
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			break;
		case R.id.activity_text_detail_back_container:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			break;
		}
	}

	@Override
	public final void onObject(int type, Object object) {
		switch (type) {
		case SERVER_DELETE_FEED_TYPE:
			// A null reply counts as failure; any other reply must be a Boolean.
			boolean suc = object == null ? false : (Boolean) object;
			if (suc) {
				Toast.makeText(this, "已删除", Toast.LENGTH_LONG).show();
				// Only success closes the screen. On failure it stays open with the delete button
				// still usable.
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}else{
				Toast.makeText(this, "删除失败", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

}
