/*
 * Runs a one-to-one message thread with another user: it loads the history from the server, sends
 * new messages, and shows an emoji panel above the input. onCreate reads the other user's uid, the
 * own profile and an optional list id from the Intent. It looks up or builds the conversation
 * record and fetches the history under request code 14's partner, code 15. A send posts under code
 * 14, and onUploadResult then learns or reuses the conversation's list id and fetches the history
 * again. onObject receives every history fetch, dismisses the "get_chat" and "send_chat" dialogs,
 * orders and marks the records, and replaces the adapter's list.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.MessageListAdapter;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.bean.NamedItemBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.RecordBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.dialog.MessageDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.message.BasicNameValuePair;
import org.qii.weiciyuan.support.smileypicker.SmileyPicker;

/**
 * Implements both callback interfaces because sends go through HttpPostTask2 and come back to
 * onUploadResult, while history fetches go through HttpPostTask and come back to onObject.
 */
public class ChatActivity extends SwipeBackActivity implements View.OnClickListener,
        ResultCallback, ResultCallback2 {
    EditText messageInput;
    CheckBox emojiToggle;
    private ListView chatList;
    private TextView sendButton;
    private String messageText;
    /**
     * The other user's uid from the Intent; it is sent as to_uid, passed to the adapter, and used
     * as the key for the stored conversation.
     */
    private String otherUid;
    /**
     * Used only in onCreate, and only when the store has no conversation for otherUid.
     */
    private String listId;
    private PersonalInfoBean personalInfo;
    private MessageListAdapter chatAdapter;
    private LocalDataStore chatStore;
    /**
     * Null until it is found in the store, built from the Intent's list_id, or parsed from the
     * first send response. Once it is set, sends carry list_id and history fetches can run.
     */
    private NamedItemBean conversation;
    /**
     * Never assigned in this class, so every fetch sends start=0.
     */
    private int startOffset;
    private SwipeBackLayout swipeBackLayout;
    private RelativeLayout contentLayout;
    private SmileyPicker smileyPicker;

    /**
     * Gives the content area weight 1 again, so it fills the leftover space after the emoji code
     * pinned it with weight 0.
     */
    public final void resetLayoutWeight() {
        ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).weight = 1;
    }

    @Override
    public final void onObject(int requestCode, Object data) {
        switch (requestCode) {
            case 15:
                // Both dialogs are looked up because this code-15 result follows either the fetch
                // on open ("get_chat") or the fetch after a send ("send_chat").
                MessageDialogFragment chatLoading = (MessageDialogFragment)
                        getSupportFragmentManager().findFragmentByTag("get_chat");
                if (chatLoading != null) {
                    chatLoading.dismiss();
                }
                MessageDialogFragment sending = (MessageDialogFragment)
                        getSupportFragmentManager().findFragmentByTag("send_chat");
                if (sending != null) {
                    sending.dismiss();
                }

                // A null result leaves the adapter as it was, and the open dialogs are still
                // dismissed above.
                if (data != null) {
                    List<RecordBean> mList = (List<RecordBean>) data;
                    // Sorting comes first because the gap marking below compares neighbours and
                    // assumes time order.
                    Collections.sort(mList, new MessageTimeComparator(this));
                    /**
                     * Mark which messages show their time above them,
                     * by the gap to the message before.
                     */
                    if (null != chatAdapter && mList.size() > 0) {
                        // Each record whose timestamp is more than 600 after its predecessor gets
                        // markRead. For example, times 1000, 1500 and 2200 give gaps of 500 and
                        // 700, so only the third record is marked.
                        for (int i = 0; i < mList.size() - 1; i++) {
                            if (0 == i) {
                                // The first record has no predecessor in the list. It is marked
                                // when the adapter is empty, or else compared with the adapter's
                                // current last item.
                                if (0 == chatAdapter.getCount()) {
                                    mList.get(0).markRead();
                                } else {
                                    long bottomTime = ((RecordBean) chatAdapter.getItem
                                            (chatAdapter.getCount() - 1)).getTimestamp();
                                    long topTime = mList.get(0).getTimestamp();
                                    if ((topTime - bottomTime) > 10 * 60) {
                                        mList.get(0).markRead();
                                    }
                                }
                            }
                            if (1 >= mList.size()) break;
                            long current = mList.get(i).getTimestamp();
                            long next = mList.get(i + 1).getTimestamp();
                            if ((next - current) > 10 * 60) {
                                mList.get(i + 1).markRead();
                            }
                        }
                    }
                    // setItems replaces the adapter's contents with the sorted list, and the
                    // selection then jumps to the newest record at the bottom.
                    chatAdapter.setItems(mList);
                    chatAdapter.notifyDataSetChanged();
                    if (chatAdapter.getCount() > 0) {
                        chatList.setSelection(chatAdapter.getCount() - 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the panel is not shown.
     */
    public final void hideEmojiPanel(boolean replaceLayout) {
        if (smileyPicker.isShown()) {
            // With replaceLayout, the content area is pinned at the panel's top edge with weight
            // 0, so it keeps its size while the panel goes away. ChatRunnable then runs 200 ms
            // later.
            if (replaceLayout) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                        contentLayout.getLayoutParams();
                params.height = smileyPicker.getTop();
                params.weight = 0;
                smileyPicker.a(this);
                org.qii.weiciyuan.support.b.a_2.b(messageInput);
                messageInput.postDelayed(new ChatRunnable(this), 200);
            } else {
                smileyPicker.a(this);
                resetLayoutWeight();
            }
        }
    }

    @Override
    public final void onUploadResult(int requestCode, Object data) {
        switch (requestCode) {
            case 14:
                // The input is cleared only when the send returned a response, so a failed send
                // keeps the typed text.
                if (data != null) {
                    messageInput.setText("");
                }
                String responseString = (String) data;
                // When the list id is already known, a refetch starts with no new dialog. The
                // "send_chat" dialog stays up until onObject dismisses it.
                if (conversation != null) {
                    List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
                    parameters.add(new BasicNameValuePair("list_id", conversation.getListId().trim()));
                    parameters.add(new BasicNameValuePair("start", startOffset + ""));

                    HttpPostTask hpt = new HttpPostTask("http://xiabanla.wolonge.com/msg/msgDetail"
                            , parameters, 15);
                    hpt.setCallback(this);
                    hpt.execute();
                } else {
                    // For a first message to a new contact, the list id is taken from the
                    // response. Brackets and quotes are removed and the text is split on commas:
                    // ["123","x"] becomes 123,x, and "123" is used.
                    if (null == conversation && null != responseString) {
                        String trimmedString = responseString.replace("[", "").replace("]", "")
                                .replace("\"", "");
                        String[] array = trimmedString.split(",");
                        conversation = new NamedItemBean();
                        conversation.setListId(array[0]);
                        conversation.setUid(otherUid);
                        List<NamedItemBean> temp = new ArrayList<NamedItemBean>();
                        temp.add(conversation);
                        // Saving it lets a later onCreate find the conversation through getFriend
                        // without an Intent list_id.
                        chatStore.saveFriends(temp);
                    }
                    if (null != conversation) {
                        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
                        parameters.add(new BasicNameValuePair("list_id", conversation.getListId()
                                .trim()));
                        parameters.add(new BasicNameValuePair("start", startOffset + ""));

                        HttpPostTask hpt = new HttpPostTask("http://xiabanla.wolonge.com/msg/msgDetail"
                                , parameters, 15);
                        hpt.setCallback(this);
                        hpt.execute();
                        MessageDialogFragment.newBuilder(this, getSupportFragmentManager())
                                .setMessage("正在获取数据")
                                .setRequestCode(41)
                                .setTag("get_chat").setNotCancelableOnTouchOutside().show();
                        this.setTheme(R.style.MessageDialogStyle_HoloDarkBackground);
                    } else {
                        MessageDialogFragment sending = (MessageDialogFragment)
                                getSupportFragmentManager().findFragmentByTag("send_chat");
                        if (sending != null) {
                            sending.dismiss();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message_send:
                // Only an exactly empty string is skipped, so text made of spaces alone is still
                // sent.
                messageText = messageInput.getText().toString();
                if (!"".equals(messageText)) {
                    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    params.add(new BasicNameValuePair("to_uid", otherUid));
                    params.add(new BasicNameValuePair("content", messageText));
                    // list_id is added only once the conversation is known. The first message to a
                    // new contact goes without it, and the response supplies it.
                    if (null != conversation) {
                        params.add(new BasicNameValuePair("list_id", conversation.getListId()));
                    }

                    HttpPostTask2 hpt = new HttpPostTask2("https://xiabanla.wolonge.com/msg/sendMsg"
                            , params, 14);
                    hpt.setCallback(this);
                    hpt.execute();
                    MessageDialogFragment.newBuilder(this, getSupportFragmentManager())
                            .setMessage("正在发送")
                            .setRequestCode(41)
                            .setTag("send_chat").setNotCancelableOnTouchOutside().show();
                    this.setTheme(R.style.MessageDialogStyle_HoloDarkBackground);
                }
                break;
            // Toggles the emoji panel. Opening it fixes the content area's height at the value
            // from c(this) with weight 0 and checks the toggle. Closing it goes through
            // hideEmojiPanel(true) and unchecks the toggle.
            case R.id.tb_expression:
                if (smileyPicker.isShown()) {
                    hideEmojiPanel(true);
                    emojiToggle.setChecked(false);
                } else {
                    boolean isFullKeyboardShown = org.qii.weiciyuan.support.b.a_2.e(this);
                    smileyPicker.a(this, isFullKeyboardShown);
                    int keyboardHeight = org.qii.weiciyuan.support.b.a_2.c(this);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                            contentLayout.getLayoutParams();
                    params.height = keyboardHeight;
                    params.weight = 0;
                    emojiToggle.setChecked(true);
                }
                break;
            // The custom action bar's back text finishes the activity with a slide-out-right
            // animation.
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
        // Keeps the keyboard hidden when the screen opens. It may be forced visible again further
        // down.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.chat_list);
        chatList = (ListView) findViewById(R.id.chat_list_view);
        messageInput = (EditText) findViewById(R.id.et_message_box);
        sendButton = (TextView) findViewById(R.id.tv_message_send);
        emojiToggle = (CheckBox) findViewById(R.id.tb_expression);
        contentLayout = (RelativeLayout) findViewById(R.id.content_rl);

        chatList.setOnTouchListener(new ChatTouchListener(this));

        Intent extras = getIntent();
        if (null != extras) {
            otherUid = extras.getStringExtra("uid");
            personalInfo = extras.getParcelableExtra("piBean");
            listId = extras.getStringExtra("list_id");
        }
        // Without the profile bean the activity finishes. Nothing below runs, so the adapter,
        // store and smiley panel stay unset.
        if (null == personalInfo) {
            finish();
        } else {
            List<RecordBean> chatSource = new ArrayList<RecordBean>();
            chatAdapter = new MessageListAdapter(this, chatSource, otherUid);
            chatAdapter.setMyAvatarUrl(personalInfo.getAvatarUrl());
            chatAdapter.setMySex(personalInfo.getSex());
            chatList.setAdapter(chatAdapter);

            sendButton.setOnClickListener(this);
            emojiToggle.setOnClickListener(this);
            // The database is opened before getFriend reads from it.
            chatStore = LocalDataStore.getInstance();
            chatStore.openDatabase(getApplicationContext());
            conversation = chatStore.getFriend(otherUid);
            // Builds the conversation from the Intent's list id only when the store has none, and
            // saves it for later opens.
            if (null == conversation && null != listId) {
                conversation = new NamedItemBean();
                conversation.setListId(listId);
                conversation.setUid(otherUid);
                List<NamedItemBean> cnTemp = new ArrayList<NamedItemBean>();
                cnTemp.add(conversation);
                chatStore.saveFriends(cnTemp);
            }
            // Fetches the history with a non-cancelable "fetching data" dialog. onObject dismisses
            // it by its "get_chat" tag.
            if (null != conversation) {
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("list_id", conversation.getListId().trim()));
                params.add(new BasicNameValuePair("start", startOffset + ""));
                HttpPostTask hpt = new HttpPostTask("http://xiabanla.wolonge.com/msg/msgDetail"
                        , params, 15);
                hpt.setCallback(this);
                hpt.execute();
                MessageDialogFragment.newBuilder(this, getSupportFragmentManager())
                        .setMessage("正在获取数据")
                        .setRequestCode(41)
                        .setTag("get_chat").setNotCancelableOnTouchOutside().show();
                this.setTheme(R.style.MessageDialogStyle_HoloDarkBackground);
            }
            // Swiping from the left edge closes the screen.
            swipeBackLayout = getSwipeBackLayout();
            swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
            smileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker_st);
            // The panel is given the root layout and the input field.
            smileyPicker.a(this, (LinearLayout) findViewById(R.id.chat_root_ll)
                    , messageInput);
            messageInput.setOnClickListener(new ChatClickListener(this));
            // When a(this) returns 0, the keyboard is set always visible and ChatRunnable2 is
            // posted after 500 ms.
            if (org.qii.weiciyuan.support.a.b.a(this) == 0) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                messageInput.postDelayed(new ChatRunnable2(this), 500);
            }
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                // setDisplayOptions sets the whole option mask at once, so it replaces the flags
                // set by the two calls above.
                actionBar.setDisplayOptions(16);
                ActionBar.LayoutParams params = new
                        ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT);
                // Inflates a custom bar with a "back" text wired to onClick and the title "private
                // message", spread to full width and height.
                View actionBarView = LayoutInflater.from(this).inflate(R.layout.u_action_bar, null);
                TextView backButton = (TextView) actionBarView.findViewById(R.id.action_bar_back_button);
                TextView titleText = (TextView) actionBarView.findViewById(R.id.action_bar_title);
                backButton.setOnClickListener(this);
                backButton.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                titleText.setText("私信");
                backButton.setText("返回");
                getActionBar().setCustomView(actionBarView, params);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the emoji panel is shown, Back only closes it and returns false without calling
        // super, so the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            //判断拦截返回事件
            if (smileyPicker.isShown()) {
                hideEmojiPanel(false);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // Paired with the b(this) call in onResume.
        com.e.a.g.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.e.a.g.b(this);
    }

    /**
     * A touch that no view consumed hides the keyboard from whichever view has focus, then goes on
     * to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }
}
