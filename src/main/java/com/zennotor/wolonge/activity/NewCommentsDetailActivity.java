/*
 * Shows one feed item's comment thread through CommentDetailFragment and lets the user post a
 * comment or a reply from the input bar below it. onCreate reads the feed and target user from the
 * launching intent, adds or recovers the fragment, and sets up the title bar, the loading
 * animation and the smiley picker. The "from" extra decides whether the input replies to a named
 * person. Pressing send builds the form fields, shows a non-cancellable dialog tagged "comment"
 * and runs HttpPostTask2 with code 18. onUploadResult dismisses that dialog, re-enables send and,
 * on result "1", makes the fragment reload.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.fragment.CommentDetailFragment;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.message.BasicNameValuePair;
import org.qii.weiciyuan.support.smileypicker.SmileyPicker;

/**
 * Comment detail screen: hosts CommentDetailFragment above an input bar with a smiley picker, and
 * posts new comments or replies through HttpPostTask2, with the result arriving in onUploadResult.
 */
public class NewCommentsDetailActivity extends SwipeBackActivity implements
        View.OnClickListener, ResultCallback2 {
    /**
     * Read from the "type" extra in onCreate; setData does not change it.
     */
    private String type;
    /**
     * Set from the "distance" extra, and replaced by the first argument of setData.
     */
    private String distance;
    /**
     * Parcelable "data" extra; when present, its content seeds the content field quoted in
     * inside_content.
     */
    private MsgDataBean msgData;
    /**
     * Receiver of the comment. Its uid is sent as to_uid, so it must be non-null by the time send
     * is pressed. Its remark name, or its nickname when that is null, fills the input hint.
     */
    public PersonalInfoBean targetUser;
    private String time;
    // title
    private TextView backButton, titleView;
    private TextView sendButton;
    /**
     * Its checked state follows the picker: onClick checks or unchecks it together with opening or
     * closing the picker, and onUploadResult unchecks it after a successful send.
     */
    public CheckBox smileyToggle;
    /**
     * Holds no text until showDeletedState writes the deleted notice into it.
     */
    private TextView deletedText;
    // 评论fragment
    private CommentDetailFragment commentFragment;
    // 输入框
    public EditText commentInput;

    /**
     * Made visible in onCreate; nothing in this class hides it again, and showDeletedState hides
     * only the image inside it.
     */
    public LinearLayout loadingContainer;
    private ImageView loadingImage;
    /**
     * Frame animation taken from loadingImage's background; that background must be an
     * AnimationDrawable, or the cast in onCreate throws.
     */
    public AnimationDrawable loadingAnimation;
    /**
     * Sent as feed_id with every comment; comes from the "id" extra.
     */
    public String feedId;
    /**
     * Registered for "com.zennotor.comment" in onCreate and unregistered in onDestroy; the two
     * calls must stay paired, because unregistering a receiver that was never registered throws.
     */
    private CommentsDetailReceiver2 commentReceiver; // 广播

    /**
     * Snapshot of the input taken when send is pressed; empty text stops the send.
     */
    private String inputText; // 输入评论内容

    private SwipeBackLayout swipeBackLayout;

    public SmileyPicker smileyPicker;
    private RelativeLayout pickerContainer;

    /**
     * In this class it is used only to post the delayed keyboard start-up runnable on the main
     * thread.
     */
    Handler handler = new Handler();

    /**
     * A null or "0" value makes the success toast say comment; any other value makes it say reply.
     * At send time only null skips the reply fields, so "0" still goes out as to_id. It is set
     * only in comment_list mode, from the "to_id" extra.
     */
    public String replyToId;// 评论到id
    /**
     * Person being replied to. Its name is built into inside_content whenever replyToId is
     * non-null, so it must be present then.
     */
    public PersonalInfoBean innerBean;
    /**
     * 0 selects the "commented to" wording in inside_content and any other value the "replied to"
     * wording; it defaults to 0 when the extra is absent.
     */
    public int innerType;

    /**
     * The value "comment_list" switches onCreate into reply mode, provided a from_name extra is
     * also present.
     */
    public String fromPage;

    private String fromName;

    /**
     * Original text quoted in inside_content; in reply mode the "content" extra replaces the value
     * taken from msgData.
     */
    public String content;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_comments_detail_layout);
        sendButton = (TextView) findViewById(R.id.detail_send);
        smileyToggle = (CheckBox) findViewById(R.id.edit_smiley);
        deletedText = (TextView) findViewById(R.id.deleted_tip);
        commentInput = (EditText) findViewById(R.id.detail_commentInput);
        loadingContainer = (LinearLayout) findViewById(R.id.loading_container);
        loadingImage = (ImageView) findViewById(R.id.img_loading);

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        distance = intent.getStringExtra("distance");
        msgData = intent.getParcelableExtra("data");
        targetUser = intent.getParcelableExtra("info");
        time = intent.getStringExtra("time");
        feedId = intent.getStringExtra("id");
        fromPage = intent.getStringExtra("from");
        fromName = intent.getStringExtra("from_name");
        // The fragment is added only on first creation. After the activity is recreated, the
        // fragment manager restores it and commentFragment is looked up.
        if (savedInstanceState == null) {
            commentFragment = CommentDetailFragment.newInstance(intent);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.comment_detail_container, commentFragment)
                    .commit();
        } else {
            // findFragmentById returns the fragment restored into the container. If none is there,
            // commentFragment stays null and the null check in onUploadResult skips the reload.
            commentFragment = (CommentDetailFragment) getSupportFragmentManager().findFragmentById(R.id.comment_detail_container);
        }
        if (msgData != null) {
            content = msgData.getContent();
        }
        // Inflates listview_titlebar as the custom action bar view, titled and with its back
        // button routed to onClick; its refresh and send buttons are hidden.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.listview_titlebar, null);
            view.findViewById(R.id.titlebar_refresh_button).setVisibility(View.GONE);
            view.findViewById(R.id.titlebar_send_button).setVisibility(View.GONE);
            backButton = (TextView) view.findViewById(R.id.titlebar_backButton);
            titleView = (TextView) view.findViewById(R.id.titlebar_center_title);
            titleView.setText("详情");
            backButton.setOnClickListener(this);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(view, params);
        }
        // 加载评论列表页面TITLE_BAR
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayShowCustomEnabled(true);
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            LayoutInflater inflater = LayoutInflater.from(this);
            View socialTitleBar = inflater
                    .inflate(R.layout.new_listview_titlebar,
                            null);
            TextView backButton = (TextView) socialTitleBar
                    .findViewById(R.id.titlebar_backButton);
            TextView titleView = (TextView) socialTitleBar.findViewById(R.id.titlebar_title);
            backButton.setOnClickListener(this);
            backButton.setVisibility(View.VISIBLE);
            titleView.setVisibility((View.VISIBLE));
            titleView.setText("评论");
            backButton.setText("返回");
            // This call replaces the custom view set just above, so the bar the user sees is
            // new_listview_titlebar. Both back buttons use id titlebar_backButton and reach the
            // same onClick case.
            getActionBar().setCustomView(socialTitleBar, params);
        }
        // 注册COMMENT发送广播
        commentReceiver = new CommentsDetailReceiver2(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zennotor.comment");
        registerReceiver(commentReceiver, filter);

        // Reply mode needs "comment_list" and a from_name; only then is the hint addressed to that
        // person and the reply extras read. Coming from comment_list with no name sets no hint and
        // leaves replyToId null.
        if ("comment_list".equals(fromPage)) {
            if (fromName != null) {
                commentInput.setHint("回复给" + fromName);
                replyToId = getIntent().getStringExtra("to_id");
                innerBean = getIntent().getParcelableExtra("inner_bean"); // 内部被评论人
                innerType = getIntent().getIntExtra("inner_type", 0);
                replyToId = getIntent().getStringExtra("to_id");
                content = getIntent().getStringExtra("content");
            }
        } else {
            if (targetUser != null) {
                // The remark name takes precedence. For example, a null remark name and nickname
                // "B" give a hint ending in B.
                String name = targetUser.getRemarkName();
                if (name == null) {
                    name = targetUser.getNickName();
                }
                commentInput.setHint("评论给" + name);
            }
        }
        commentInput.clearFocus();
        sendButton.setOnClickListener(this);
        smileyToggle.setOnClickListener(this);

        // The loading indicator runs from the start; showDeletedState is the place in this class
        // that stops it.
        loadingContainer.setVisibility(View.VISIBLE);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();

        swipeBackLayout = getSwipeBackLayout();
        // 滑动退出时候,从左侧滑动
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

        smileyPicker = (SmileyPicker) findViewById(R.id.comment_detail_smiley_picker);
        LinearLayout smileyContainer = (LinearLayout) findViewById(R.id.edit_smiley_container);
        smileyPicker.a(this, smileyContainer, commentInput);
        pickerContainer = (RelativeLayout) findViewById(R.id.comment_area_container);
        commentInput.setOnClickListener(new CommentsDetailCheckListener(this));
        // When this check returns 0, the window asks for an always-visible soft keyboard and
        // CommentsDetailInitRunnable runs on the main thread 500 ms later. Any other value leaves
        // the keyboard mode alone.
        if (org.qii.weiciyuan.support.a.b.a(this) == 0) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            handler.postDelayed(new CommentsDetailInitRunnable(this), 500);
        }
    }

    @Override
    protected void onDestroy() {
        // 注销评论发送广播
        unregisterReceiver(commentReceiver);
        super.onDestroy();
    }

    /**
     * Replaces the feed data, target user and time after creation. The first parameter is stored
     * in distance, not type. The targetUser set here is the one whose uid goes out with the next
     * comment.
     */
    public final void setData(String type, MsgDataBean infoBean, PersonalInfoBean uid, String time) {
        this.distance = type;
        this.msgData = infoBean;
        this.targetUser = uid;
        this.time = time;
    }

    /**
     * Does nothing when the picker is not shown. With forceHide, the comment area is first fixed
     * at a height equal to the picker's top edge with weight 0, and a
     * CommentsDetailRefreshRunnable is posted on the input after 200 ms. Without forceHide,
     * resetPickerWeight gives the area weight 1 again at once.
     */
    public final void togglePicker(boolean forceHide) {
        if (smileyPicker.isShown()) {
            if (forceHide) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pickerContainer.getLayoutParams();
                params.height = smileyPicker.getTop();
                params.weight = 0;
                smileyPicker.a(this);
                org.qii.weiciyuan.support.b.a_2.b(commentInput);
                commentInput.postDelayed(new CommentsDetailRefreshRunnable(this), 200);
            } else {
                smileyPicker.a(this);
                resetPickerWeight();
            }
        }
    }

    /**
     * Sets weight 1 on the comment area's params so it takes the leftover height in its
     * LinearLayout; any height set earlier stays in the params.
     */
    public final void resetPickerWeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pickerContainer.getLayoutParams();
        params.weight = 1;
    }

    /**
     * For request code 1 the fragment's static prepare runs whatever the result code; other
     * request codes only reach the superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            CommentDetailFragment.prepare();
        } else if (requestCode == 1) {
            CommentDetailFragment.prepare();
        }
    }

    /**
     * Puts the screen into a read-only state: it stops the loading animation, hides its image,
     * shows the notice and disables the input and send button so no comment can be sent.
     */
    public final void showDeletedState() {
        loadingAnimation.stop();
        loadingImage.setVisibility(View.GONE);
        deletedText.setText("这条信息已被删除");
        commentInput.setEnabled(false);
        sendButton.setEnabled(false);
    }

    @Override
    public void onUploadResult(int requestCode, Object result) {
        // The progress dialog is dismissed for every result, failed or not, by looking it up with
        // the tag it was shown under.
        FragmentManager fm = getSupportFragmentManager();
        MessageDialogFragment messageDialogFragment = (MessageDialogFragment) fm
                .findFragmentByTag("comment");
        if (messageDialogFragment != null) {
            messageDialogFragment.dismiss();
        }
        switch (requestCode) {
            case 18:
                // Re-enabled for any code-18 result, so a failed send keeps the typed text and the
                // user can press send again.
                sendButton.setEnabled(true);
                // Only the string "1" counts as success; any other value, null included, skips the
                // rest of this case.
                if ("1".equals(result)) {
                    commentInput.setText("");
                    if ("0".equals(replyToId) || replyToId == null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0); // 隐藏键盘
                        Toast.makeText(NewCommentsDetailActivity.this, "评论成功", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0); // 隐藏键盘
                        Toast.makeText(NewCommentsDetailActivity.this, "回复成功", Toast.LENGTH_LONG)
                                .show();
                    }
                    smileyToggle.setChecked(false);
                    // The toggle is unchecked first, and togglePicker(false) closes the picker
                    // only if it is open.
                    togglePicker(false);

                    // Reloads the comment list and feed info and bumps the shown comment count.
                    if (commentFragment != null) {
                        commentFragment.loadComments();
                        commentFragment.loadFeedInfo();
                        commentFragment.incrementCommentCount();
                        CommentDetailFragment.reset();
                    }
                }

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the picker is open only closes the picker. Because super is not called, the
        // activity stays open, and a second back press gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && smileyPicker.isShown()) {
            togglePicker(false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_send:
                inputText = commentInput.getText().toString();
                // An empty input sends nothing and leaves the button enabled.
                if (inputText == null || "".equals(inputText)) {
                    break;
                }
                // The button stays disabled until onUploadResult handles request 18.
                sendButton.setEnabled(false);
                List<BasicNameValuePair> commentParams = new ArrayList<BasicNameValuePair>();
                // targetUser is read here without a null check, so it must be set before send is
                // pressed.
                commentParams.add(new BasicNameValuePair("to_uid", targetUser.getUid()));
                commentParams.add(new BasicNameValuePair("feed_id", feedId));
                commentParams.add(new BasicNameValuePair("content", inputText));
                // Any non-null replyToId requires innerBean as well. The name falls back to
                // getNickName. For example, innerType 0, name "A" and content "hi" give
                // "我评论给A：hi"; any other innerType uses "我回复给".
                if (replyToId != null) {
                    commentParams.add(new BasicNameValuePair("to_id", replyToId));// 被回复id
                    String name = innerBean.getRemarkName();
                    if (name == null) {
                        name = innerBean.getNickName();
                    }
                    if (innerType == 0) {
                        commentParams.add(new BasicNameValuePair("inside_content", "我评论给"
                                + name + "："
                                + content));
                    } else {
                        commentParams.add(new BasicNameValuePair("inside_content", "我回复给"
                                + name + "："
                                + content));
                    }
                } else {
                    // Without a reply target, the quoted original is prefixed only with the
                    // speaker; for example, content "hi" gives "我：hi".
                    commentParams.add(new BasicNameValuePair("inside_content", "我：" + content));// 被回复原文
                }
                // The dialog cannot be cancelled and is tagged "comment" so that onUploadResult can
                // find and dismiss it.
                MessageDialogFragment
                        .newBuilder(this, getSupportFragmentManager()).setMessage("提交中，请稍后...")
                        .setRequestCode(40).setTag("comment").setNotCancelable().show();
                setTheme(R.style.DialogActivity);
                // Request code 18 must match the case handled in onUploadResult.
                HttpPostTask2 task = new HttpPostTask2("http://app-server.example/comment/submit", commentParams,
                        18);
                // This activity is the task's callback, so the result comes back through
                // onUploadResult.
                task.setCallback(this);
                task.execute();
                break;
            // Both title bar back buttons end here, and the slide transition plays as the activity
            // finishes.
            case R.id.titlebar_backButton:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.edit_smiley:
                // An open picker is closed with forceHide and the toggle is unchecked.
                if (smileyPicker.isShown()) {
                    togglePicker(true);
                    smileyToggle.setChecked(false);
                } else {
                    // Otherwise the picker is opened and the comment area is pinned to the height
                    // returned by a_2.c with weight 0, so it stops stretching; then the toggle is
                    // checked.
                    boolean showFlag = org.qii.weiciyuan.support.b.a_2.e(this);
                    // 显示表情
                    smileyPicker.a(this, showFlag);
                    int savedHeight = org.qii.weiciyuan.support.b.a_2.c(this);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pickerContainer
                            .getLayoutParams();
                    params.height = savedHeight;
                    params.weight = 0;

                    smileyToggle.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity, rather than being consumed by a child view, hide the
        // keyboard of whichever view has focus. With no focused view nothing happens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    View.OnTouchListener hideKeyboardListener = new CommentsDetailHideKeyboardListener(this);

}
