/*
 * Lets the user write a short note and send a follow request to another user, then reports the
 * outcome to the caller. onCreate reads the target uid and an optional request id from the intent.
 * It fills the note with a greeting built from the stored nickname and caps the note's length with
 * CharLimitFilter. The send button posts to the follow endpoint with request code 9 and shows a
 * dialog tagged "check". onObject dismisses that dialog and finishes, setting RESULT_OK with id
 * and uid only when the reply is true.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.input.CharLimitFilter;
import com.zennotor.wolonge.input.LimitListener;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.message.BasicNameValuePair;

public class CheckActivity extends SwipeBackActivity implements View.OnClickListener,
        ResultCallback, LimitListener {
    EditText reasonInput;
    ImageView clearButton;
    private SharedPreferences userPrefs;
    /**
     * Optional id from the intent; it is sent and returned only when present.
     */
    private String requestId;
    private SwipeBackLayout swipeBackLayout;
    /**
     * Uid of the user being followed, sent as followUid and handed back to the caller on success.
     */
    private String targetUid;

    /**
     * The dialog is dismissed before anything else, so it closes on every reply. A null reply
     * finishes without setResult, so the caller receives RESULT_CANCELED.
     */
    @Override
    public final void onObject(int requestCode, Object params) {
        MessageDialogFragment checkDialog = (MessageDialogFragment)
                getSupportFragmentManager().findFragmentByTag("check");
        if (null != checkDialog) {
            checkDialog.dismiss();
        }
        if (null == params) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            return;
        }
        switch (requestCode) {
            case 9:
                // Unboxing is safe here because null was handled above. A false result also
                // finishes, leaving the result cancelled.
                Boolean success = (Boolean) params;
                if (success) {
                    Intent returnData = new Intent();
                    returnData.putExtra("id", requestId);
                    returnData.putExtra("uid", targetUid);
                    setResult(RESULT_OK, returnData);
                }
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }

    /**
     * CharLimitFilter calls this when input reaches its limit of 24; the message tells the user at
     * most 12 Chinese or 24 English characters.
     */
    @Override
    public final void onLimitReached() {
        Toast.makeText(this, "最多输入12个中文，24个英文", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                reasonInput.setText("");
                clearButton.setVisibility(View.GONE);
                break;
            case R.id.action_bar_send_button:
                // The note is sent exactly as typed, even when it is empty.
                String content = reasonInput.getText().toString();
                List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
                parameters.add(new BasicNameValuePair("followUid", targetUid));
                if (null != requestId) {
                    parameters.add(new BasicNameValuePair("id", requestId));
                }
                parameters.add(new BasicNameValuePair("followTip", content));
                // The dialog is shown before execute, so it already exists when onObject looks it
                // up by the "check" tag.
                MessageDialogFragment.newBuilder(this, getSupportFragmentManager())
                        .setMessage("正在发送")
                        .setRequestCode(40)
                        .setTitle("发送好友验证")
                        .setTag("check").setNotCancelableOnTouchOutside().show();
                this.setTheme(R.style.MessageDialogStyle_HoloDarkBackground);
                HttpPostTask applyTask = new
                        HttpPostTask("http://xiabanla.wolonge.com/follow/followUser",
                        parameters, 9);
                applyTask.setCallback(this);
                applyTask.execute();
                break;
            case R.id.action_bar_back_button:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.check);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        reasonInput = (EditText) findViewById(R.id.et_reason);
        Intent extra = getIntent();
        // uid is needed for the follow request; id may be absent, in which case requestId stays
        // null.
        targetUid = extra.getStringExtra("uid");
        requestId = extra.getStringExtra("id");
        userPrefs = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
        clearButton.setOnClickListener(this);
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        clearButton.setVisibility(View.GONE);
        reasonInput.addTextChangedListener(new CheckTextWatcher(this));
        // The filter is installed before setText, and TextView.setText runs input filters. The
        // prefilled "你好，我是" greeting plus nickname is therefore limited as well.
        InputFilter[] filters = new InputFilter[1];
        CharLimitFilter filter = new CharLimitFilter(24);
        filter.setListener(this);
        filters[0] = filter;
        reasonInput.setFilters(filters);
        // A missing "user_nick_name" falls back to an empty string, leaving only the greeting.
        reasonInput.setText("你好，我是" + userPrefs.getString("user_nick_name", ""));
        // Replaces the action bar with a custom view titled "朋友验证", with back and send buttons
        // that are both handled in onClick.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(16);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            View actionBarView = LayoutInflater.from(this).inflate(R.layout.u_action_bar, null);
            TextView backButton = (TextView) actionBarView.findViewById(R.id.action_bar_back_button);
            TextView titleText = (TextView) actionBarView.findViewById(R.id.action_bar_title);
            TextView sendButton = (TextView) actionBarView.findViewById(R.id.action_bar_send_button);
            backButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);
            backButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            titleText.setText("朋友验证");
            backButton.setText("返回");
            sendButton.setText("发送");
            sendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_send_now, 0);
            getActionBar().setCustomView(actionBarView, params);
        }
    }

    /**
     * Sets the slide transition and calls com.e.a.g.a, which pairs with com.e.a.g.b in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        com.e.a.g.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.e.a.g.b(this);
    }

    /**
     * Touches not consumed by any view hide the focused view's soft keyboard. HIDE_NOT_ALWAYS
     * leaves a keyboard that was forced open.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }
}
