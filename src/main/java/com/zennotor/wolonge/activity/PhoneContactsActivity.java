/*
 * Shows the phone's contacts in a pinned-header list with a side letter index, lets the user tick
 * contacts, and opens an SMS composer addressed to all of them with the invite text from the
 * launching intent. onCreate shows a loading animation and starts ContactsLoadTask. bindContacts
 * then pushes the loaded contacts and index letters into the adapter and index bar. Taps toggle
 * selection in selectedBeans, which the confirm button reads to build the recipient list.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.IndexBarView;
import com.zennotor.wolonge.View.PinnedHeaderListView;
import com.zennotor.wolonge.Util.StringFilterListener;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.adapter.PhoneContactsAdapter;
import com.zennotor.wolonge.bean.PhoneContactsBean;
import com.zennotor.wolonge.data.LocalDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class PhoneContactsActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener, StringFilterListener, ResultCallback {

    /**
     * 联系人列表容器
     */
    PinnedHeaderListView pinnedListView;
    /**
     * 联系人数据列表适配器
     */
    PhoneContactsAdapter adapter;
    View hintView;
    /**
     * 加载联系人时显示的布局
     */
    View loadingLayout;
    /**
     * 加载显示图片
     */
    private ImageView loadingIcon;
    /**
     * 加载动画
     */
    AnimationDrawable loadingAnimation;
    /**
     * 存放联系人数据的数据
     */
    ArrayList contacts;
    /**
     * 用于存放所有首字母
     */
    ArrayList indexLetters;
    /**
     * 侧边fastLocation,快速定位首字母
     */
    IndexBarView indexBar;

    ArrayList cachedItems;

    /**
     * Opened on the application context in onCreate, so the database handle does not hold a
     * reference to this activity.
     */
    LocalDataStore contactHelper;

    SharedPreferences userPrefs;

    /**
     * 短信内容
     */
    private String inviteText;

    /**
     * 标题
     */
    private String title2;


    /**
     * 侧滑返回的layout
     */
    private SwipeBackLayout swipeLayout;

    /**
     * Maps list position to the selected bean; onItemClick adds and removes entries, and the
     * confirm button turns every value into a recipient.
     */
    Map selectedBeans = new HashMap();

    /**
     * 联系人加载完成后绑定列表、分组头和侧边索引
     */
    static void bindContacts(PhoneContactsActivity activity) {
        // Requires adapter to be set and contacts and indexLetters to be filled before it is
        // called; the list content and its section positions come from these two lists.
        activity.adapter.updateItems((List) activity.contacts);
        activity.adapter.setSectionPositions(activity.indexLetters);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the list as parent with attach=false lets the header get proper layout params
        // without being added as a real child.
        View headerView = inflater.inflate(R.layout.contacts_section_header, activity.pinnedListView, false);
        activity.pinnedListView.setHeaderView(headerView);
        ArrayList letters = new ArrayList();
        // Collects one pinyin string per contact, in list order, so the index bar can map a
        // touched letter back to a list position.
        for (int i = 0; i < activity.contacts.size(); i++) {
            letters.add(((PhoneContactsBean) activity.contacts.get(i)).getPinyin());
        }
        activity.indexBar.setData(activity.pinnedListView, letters, activity.indexLetters);
        View previewView = inflater.inflate(R.layout.contacts_preview, activity.pinnedListView, false);
        activity.pinnedListView.setSectionHeader(previewView);
        // The adapter receives the list's scroll events, which lets the pinned section header
        // follow scrolling.
        activity.pinnedListView.setOnScrollListener(activity.adapter);
    }

    @Override
    public final void onObject(int type, Object obj) {

        // Only type 12 with a non-null object is handled: it shows a success toast and closes the
        // screen; every other type is ignored.
        switch (type) {
            case 12:
                if (obj != null) {
                    Toast.makeText(PhoneContactsActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.icon:
                // Opens the system security settings screen.
                startActivity(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.left_btn:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.edit:
                String phoneNumbers = "";
                String names = "";
                // With no selection, a toast asks the user to pick contacts first and no SMS
                // intent is sent.
                if (selectedBeans.size() > 0) {
                    ArrayList phones = new ArrayList();
                    // Recipients come out in the map's iteration order, which is not necessarily
                    // the order in which they were tapped.
                    for (Object num : selectedBeans.keySet()) {
                        PhoneContactsBean bean = (PhoneContactsBean) selectedBeans.get(num);
                        if (Build.VERSION.SDK_INT >= 19) {
                            phoneNumbers += bean.getPhone() + ",";//4.4及以上以","为分割
                        } else {
                            phoneNumbers += bean.getPhone() + ";";//4.4以下以";"为分割
                        }

                        names += bean.getName() + ",";
                    }
                    // Drops the separator appended after the last number: for two contacts "123"
                    // and "456" on API 19+, "123,456," becomes "123,456".
                    phoneNumbers = phoneNumbers.substring(0, phoneNumbers.length() - 1);
                    names = names.substring(0, names.length() - 1);

                    // The joined numbers are URI-encoded so the separators survive inside the
                    // smsto: URI.
                    String uriString = "smsto:" + Uri.encode(phoneNumbers);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString));
                    intent.putExtra("sms_body", inviteText);
                    // startActivity throws when no app can handle the SMS intent; the catch turns
                    // that into a failure toast instead of a crash.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(PhoneContactsActivity.this, "发送失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PhoneContactsActivity.this, "请先选择好友", Toast.LENGTH_LONG).show();
                }

                break;
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_contacts_activity);
        pinnedListView = (PinnedHeaderListView) findViewById(R.id.phone_contact_list);
        loadingIcon = (ImageView) findViewById(R.id.invite_anim);
        hintView = findViewById(R.id.invite_handler);
        loadingLayout = findViewById(R.id.invite_loading);
        indexBar = (IndexBarView) findViewById(R.id.indexbar);
        findViewById(R.id.icon).setOnClickListener(this);
        inviteText = getIntent().getStringExtra("text");
        title2 = getIntent().getStringExtra("title");

        indexLetters = new ArrayList();
        contacts = new ArrayList();
        contactHelper = new LocalDataStore();
        contactHelper.openDatabase(this.getApplicationContext());
        userPrefs = this.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
        // The load task is started before the loading animation begins; the loading layout stays
        // visible until the contacts are bound.
        new ContactsLoadTask(this).execute();
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation.start();

        // 定义侧滑选项
        swipeLayout = getSwipeBackLayout();
        swipeLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ActionBar.LayoutParams actionBarParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            View view = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
            TextView left = (TextView) view.findViewById(R.id.left_btn);
            TextView title = (TextView) view.findViewById(R.id.title_name);
            TextView right = (TextView) view.findViewById(R.id.edit);
            left.setOnClickListener(this);
            right.setOnClickListener(this);
            left.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            // A null or empty "title" extra falls back to the default invite title.
            if (!"".equals(title2) && title2 != null) {

                title.setText(title2);
            } else {
                title.setText("邀请");
            }

            left.setText("返回");
            right.setText("确定");
            getActionBar().setCustomView(view, actionBarParams);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the frame animation before teardown if it is still running.
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        super.onDestroy();
    }

    //点击列表项切换选中状态
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选中
        List contactsAll = adapter.getItems();
        PhoneContactsBean bean = (PhoneContactsBean) contactsAll.get(position);
        if (bean.isSelected()) {
            bean.setSelected(false);
            // The key is removed only if present, so deselecting a bean that was never stored
            // leaves the map unchanged.
            if (selectedBeans.containsKey(position)) {
                selectedBeans.remove(position);
            }
        } else {
            bean.setSelected(true);
            selectedBeans.put(position, bean);
        }
        // Refreshes the rows so the changed selected flag is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the slide transition also applies when this screen opens the
        // settings or SMS screen.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
