/*
 * Shows one feed item through CommentDetailFragment2, with a comment bar beneath it that posts
 * comments or replies via HttpPostTask2. onCreate reads the feed id, author and an optional reply
 * target from the intent, and sets the hint to match. It also registers a receiver that reloads
 * the fragment after nickname broadcasts. Sending disables the button and builds the form,
 * including an inside_content summary. onUploadResult re-enables the button and, on success,
 * clears the input and has the fragment reload. The smiley picker and keyboard share
 * contentLayout's space through toggleSmileyPicker and expandContent.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.ActionSheet;
import com.zennotor.wolonge.View.ZoomListener;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.fragment.CommentDetailFragment2;
import com.zennotor.wolonge.async.HttpPostTask2;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.qii.weiciyuan.support.b.a_2;
import org.qii.weiciyuan.support.smileypicker.SmileyPicker;

public class CommentsDetailActivity extends SwipeBackActivity implements OnClickListener,ZoomListener,ResultCallback2 {

	private TextView sendButton;

	public CheckBox smileyToggle;

	public SmileyPicker smileyPicker;

	public EditText commentInput;

	public LinearLayout progressContainer;

	private ImageView loadingImage;

	public AnimationDrawable loadingAnimation;

	private TextView deletedNotice;

	private RelativeLayout contentLayout;

	private String type;

	private String distance;

	private MsgDataBean msgData;

	public PersonalInfoBean targetInfo;

	private String time;

	public String feedId;

	public String fromPage;

	/**
	 * Set only when opened from comment_list with a from_name. Sending then adds to_id and a
	 * summary naming innerBean.
	 */
	public String toId;

	public PersonalInfoBean innerBean;

	/**
	 * Starts as msgData's content and is replaced by the content extra for a reply. It is quoted
	 * after the colon in inside_content.
	 */
	public String content;

	/**
	 * 0, the default when the extra is absent, yields "评论给" in inside_content; any other value
	 * yields "回复给".
	 */
	public int innerType;

	CommentDetailFragment2 detailFragment;

	private TextView detailTitle;

	private TextView backButton;

	private TextView reportButton;

	private CommentsDetailActivity.UpdateReceiver updateReceiver;

	private String commentText;

	private String fromName;
	
	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.comments_detail_layout);

		sendButton = (TextView) findViewById(R.id.send_button);
		smileyToggle = (CheckBox) findViewById(R.id.smiley_toggle);
		deletedNotice = (TextView) findViewById(R.id.tv_deleted_notice);
		commentInput = (EditText) findViewById(R.id.comment_input);
		progressContainer = (LinearLayout) findViewById(R.id.progreee_container);
		loadingImage = (ImageView) findViewById(R.id.loading);
		Intent intent = getIntent();

		type = intent.getStringExtra("type");
		distance = intent.getStringExtra("distance");
		msgData = intent.getParcelableExtra("data");
		targetInfo = intent.getParcelableExtra("info");
		time = intent.getStringExtra("time");
		feedId = intent.getStringExtra("id");
		fromPage = intent.getStringExtra("from");
		fromName = intent.getStringExtra("from_name");
		// The fragment is added only on a fresh start. After recreation the restored one is looked up.
		if (savedInstanceState == null) {
			detailFragment = CommentDetailFragment2.newInstance(intent);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.layout_content,detailFragment)
					.commit();
			
		} else {
			detailFragment = (CommentDetailFragment2) getSupportFragmentManager().findFragmentById(R.id.layout_content);
		}

		if(msgData != null){
			
			content = msgData.getContent();
		}
		

		// 初始化标题栏
		ActionBar mActionBar = getActionBar();
		// Back and report both route into onClick by view id.
		if (null != mActionBar) {
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayShowCustomEnabled(true);
			mActionBar.setDisplayOptions(mActionBar.DISPLAY_SHOW_CUSTOM);

			LayoutInflater inflator = (LayoutInflater) this
					.getSystemService(this.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(R.layout.actionbar_title, null);
			backButton = (TextView) v.findViewById(R.id.back_button);
			detailTitle = (TextView) v.findViewById(R.id.title);
			reportButton = (TextView) v.findViewById(R.id.right_menu_btn);
			backButton.setVisibility(View.VISIBLE);
			detailTitle.setVisibility(View.VISIBLE);
			reportButton.setVisibility(View.VISIBLE);

			detailTitle.setText("详情");

			// 按钮
			backButton.setOnClickListener(this);
			// 按钮
			reportButton.setOnClickListener(this);
			// 举报
			reportButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_report, 0, 0, 0);
			backButton.setText("返回");

			ActionBar.LayoutParams l = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			mActionBar.setCustomView(v, l);
		}

		// Registered here and unregistered in onDestroy. Only the nickname action is acted on;
		// "com.zennotor.comment" is received and ignored.
		updateReceiver = new UpdateReceiver();

		IntentFilter up = new IntentFilter();

		up.addAction("com.zennotor.comment");
		
		up.addAction("com.zennotor.update.nickname");

		registerReceiver(updateReceiver, up);
		
		// Only a comment_list entry with a from_name sets up a reply. Otherwise the hint uses the
		// target's remark name and falls back to its nickname: remark null with nickname "abc"
		// gives "评论给abc".
		if("comment_list".equals(fromPage)){
			
			if(fromName != null){
				
				commentInput.setHint("回复给" + fromName);
				
				toId = getIntent().getStringExtra("to_id");
				
				innerBean = getIntent().getParcelableExtra("inner_bean");
				
				innerType = getIntent().getIntExtra("inner_type", 0);
				
				toId = getIntent().getStringExtra("to_id");
				
				content = getIntent().getStringExtra("content");
			}
			
		}else{
		
			if(targetInfo != null){
				
				String nick = targetInfo.getRemarkName();
				
				if(nick == null){
					
					nick = targetInfo.getNickName();
				}
				
				commentInput.setHint("评论给" + nick);
			}
		}
		commentInput.clearFocus();

		sendButton.setOnClickListener(this);

		smileyToggle.setOnClickListener(this);

		// The loading animation starts here, and showDeletedState stops it.
		progressContainer.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		loadingAnimation.start();
		
		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		smileyPicker = (SmileyPicker)findViewById(R.id.smiley_picker);

		// Needs commentInput and the root layout found first, since both are passed in.
		smileyPicker.a(this,(LinearLayout)findViewById(R.id.layout_root),commentInput);

		contentLayout = (RelativeLayout)findViewById(R.id.constativing_body);

		commentInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (smileyPicker.isShown()) {
					toggleSmileyPicker(false);
					smileyToggle.setChecked(false);
				}
			}
		});
		
		 // When this returns 0, the keyboard is forced visible. After 500 ms an open picker is
		 // closed and contentLayout gets weight 1 again.
		 if (org.qii.weiciyuan.support.a.b.a(CommentsDetailActivity.this)==0) {

		        	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		            handler.postDelayed(new Runnable() {
		                @Override
		                public void run() {
		                    toggleSmileyPicker(false);
		                    expandContent();
		                }
		            }, 500);
		        }
	}
	
	/**
	 * Touches no child consumed reach here. They hide the keyboard of the focused view, then go on
	 * to default handling.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

	
	/**
	 * Built during construction on the main thread, so the runnables it posts run on the UI
	 * thread.
	 */
	Handler handler = new Handler();

	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (smileyPicker.isShown()) {
				toggleSmileyPicker(true);
				smileyToggle.setChecked(false);
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
			}
			return false;
		}
	};

	class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

            if("com.zennotor.update.nickname".equals(action)){

				// The reload runs 500 ms after the broadcast.
				handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The null check guards the delayed run in case no fragment was set.
                        if (detailFragment != null) {
                            detailFragment.loadFeedInfo();
                        }
                    }

                },500);
			}
		}
	}

	/**
	 * Replaces the four intent-derived fields without touching views or the hint. The new
	 * targetInfo is used by later sends and by onPullChanged.
	 */
	public final void setData(String type, MsgDataBean data, PersonalInfoBean info,
			String time) {
		this.type = type;
		this.msgData = data;
		this.targetInfo = info;
		this.time = time;
	}
	
	/**
	 * Weight 1 lets contentLayout fill the space left over. The params are changed in place and
	 * apply at the next layout pass.
	 */
	public final void expandContent(){
        LinearLayout.LayoutParams smileyDetailParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        smileyDetailParams.weight = 1.0f;
    }

	/**
	 * Does nothing unless the picker is shown. With true, contentLayout keeps the picker's top as
	 * a fixed height with weight 0 while a_2.b runs, and a_2.a runs 200 ms later on the input.
	 * With false, it calls the picker's a(this) and expands the content.
	 */
	public final void toggleSmileyPicker(boolean showKeyboard) {
		if (smileyPicker.isShown()) {
			if (showKeyboard) {
				LinearLayout.LayoutParams smileyDetailParams = (LinearLayout.LayoutParams) contentLayout
						.getLayoutParams();
				smileyDetailParams.height = smileyPicker.getTop();
				smileyDetailParams.weight = 0.0f;
				smileyPicker.a(this);
				a_2.b(commentInput);
				commentInput.postDelayed(new Runnable() {
					@Override
					public void run() {
						a_2.a(commentInput);
					}
				}, 200);
			} else {
				smileyPicker.a(this);
				expandContent();
			}
		}
	}

	/**
	 * Disables both the input and the send button, so nothing can be posted for a deleted item.
	 */
	public final void showDeletedState() {

		loadingAnimation.stop();
		loadingImage.setVisibility(View.GONE);
		deletedNotice.setText("这条信息已被删除");
		commentInput.setEnabled(false);
		sendButton.setEnabled(false);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	 
	    // Either result for request code 1 ends in releaseState on the fragment.
	    if(requestCode == 1 && resultCode == Activity.RESULT_OK){             
	         
	    	detailFragment.releaseState();
	    } else if(requestCode == 1){
	    	
	    	detailFragment.releaseState();
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			
			finish();
			// Called after finish() to set the exit animation.
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

			break;
			
		case R.id.smiley_toggle:

            if (smileyPicker.isShown()) {
                toggleSmileyPicker(true);
                smileyToggle.setChecked(false);
            } else {
                smileyPicker.a(CommentsDetailActivity.this,a_2.e(CommentsDetailActivity.this));
                // give the picker the height of the soft keyboard
                int softKeyboardHeight = a_2.c(CommentsDetailActivity.this);
                LinearLayout.LayoutParams smileyDetailParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                smileyDetailParams.height = softKeyboardHeight;
                smileyDetailParams.weight = 0.0f;
                smileyToggle.setChecked(true);
            }
			break;
		case R.id.right_menu_btn:

            setTheme(R.style.Wolonge_ActionSheet);
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("举报")
                    .setCancelableOnTouchOutside()
                    .setListener(this)
                    .show();

			break;

		case R.id.send_button:
			
			// Empty text returns before the button is disabled or the dialog shown. Text of spaces
			// only passes this check.
			commentText = commentInput.getText().toString();
			
			if(commentText == null || "".equals(commentText)){
				
				return;
			}
			
			// Stays disabled until onUploadResult sees event 18, which prevents double submits.
			sendButton.setEnabled(false);

            List<NameValuePair> values = new ArrayList<NameValuePair>();

			// targetInfo must be non-null here, or getUid throws.
			values.add(new BasicNameValuePair("to_uid", targetInfo
					.getUid()));
			values.add(new BasicNameValuePair("feed_id", feedId));
			values.add(new BasicNameValuePair("content", commentText));
			
			// With a reply target, innerBean must be non-null. With innerType 0, nick "abc" and
			// content "hi", this gives "我评论给abc：hi". Without a target it gives "我：hi".
			if(toId != null){
				
				values.add(new BasicNameValuePair("to_id", toId));
				
				String nick = innerBean.getRemarkName();
				
				if(nick == null){
					
					nick = innerBean.getNickName();
				}
				
				if(innerType == 0){
					values.add(new BasicNameValuePair("inside_content", "我" + "评论给" + nick + "：" + content));					
				}else{
					
					values.add(new BasicNameValuePair("inside_content", "我" + "回复给" + nick + "：" + content));
				}
			}else{
				
				values.add(new BasicNameValuePair("inside_content", "我" + "：" + content));
			}

            MessageDialogFragment.newBuilder(this, getSupportFragmentManager())
                    .setMessage("提交中，请稍后...")
                    .setRequestCode(40)
                    .setTag("comment")
                    .setNotCancelableOnTouchOutside().show();


			setTheme(R.style.Wolonge_MessageDialog);
			
			HttpPostTask2 task = new HttpPostTask2(
					"http://app.example/comment/submit", values, 18);
			task.setCallback(this);
			task.execute();
			
			break;


		default:
			break;
		}
	}

	/**
	 * The distance is not used. ReportActivity starts with feed_id and the author's uid only when
	 * both feedId and targetInfo are known.
	 */
	@Override
	public final void onPullChanged(int distance) {

		if (feedId == null) {

			Boolean feedIdMissing = feedId == null;
			Boolean targetMissing = targetInfo == null;
			return;
		}

		if (targetInfo == null) {
			return;
		}

		Intent intent = new Intent(this, ReportActivity.class);
		intent.putExtra("feed_id", feedId);
		intent.putExtra("uid", targetInfo.getUid());
		startActivity(intent);
		overridePendingTransition(R.anim.screen_zoom_in,
				R.anim.screen_zoom_out);

	}

	@Override
	public final void onPullEnd() {

	}

	@Override
	public final void onUploadResult(int event, Object data) {
		// The "comment" dialog is dismissed for every result, whatever the event.
		MessageDialogFragment fragment= (MessageDialogFragment) getSupportFragmentManager().findFragmentByTag("comment");

        if(fragment != null)
        fragment.dismiss();
		
		if(event != 18){
			
			return;
		}

        sendButton.setEnabled(true);
        // Only data equal to "1" counts as success. Any other value returns with the typed text
        // kept and send enabled again.
        if(!"1".equals(data)){
            return;
        }
		
		commentInput.setText("");
		
		// toId null or "0" counts as a new comment, and any other value as a reply. Only the toast
		// text differs.
		if("0".equals(toId) || toId == null){
			
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentInput.getWindowToken(),0);
			
			Toast.makeText(this, "评论成功", Toast.LENGTH_LONG).show();
		}else{
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentInput.getWindowToken(),0);

			Toast.makeText(this, "回复成功", Toast.LENGTH_LONG).show();
		}
		
		smileyToggle.setChecked(false);
        toggleSmileyPicker(false);

		// In order, the fragment reloads comments and feed info, bumps its comment count and
		// resumes its state.
		if (detailFragment != null) {

            detailFragment.loadComments();
			detailFragment.loadFeedInfo();
            detailFragment.increaseCommentCount();
            detailFragment.resumeState();
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate, so the receiver gets no broadcasts after the
		// activity is destroyed.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the picker open closes it and returns without calling super.onKeyDown, so the
        // default back handling does not run for that press.
        if(keyCode == KeyEvent.KEYCODE_BACK && smileyPicker.isShown()){
            toggleSmileyPicker(false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
      // Runs after super.onPause, paired with com.e.a.g.b in onResume.
      com.e.a.g.a(this);
    }
  
    @Override
    protected void onResume() {
        super.onResume();
      com.e.a.g.b(this);
    }

}
