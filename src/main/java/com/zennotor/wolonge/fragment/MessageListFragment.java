/*
 * Shows a paged list of private-message threads with pull-to-refresh and load-more, and opens a
 * chat screen for a tapped thread. Every load goes through loadMessages, which cancels any request
 * still in flight and posts the current pageOffset. The response comes back to onObject under type
 * 14, which appends it to the adapter and moves the offset forward. Pull-to-refresh, reload and
 * becoming visible all reset the offset to zero and clear the adapter first, while reaching the
 * last row asks for the next page. The adapter is built in onActivityCreated, so no result may
 * arrive before that.
 */
package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.activity.ChatActivity;
import com.zennotor.wolonge.adapter.PersonalInfoAdapter3;
import com.zennotor.wolonge.bean.ContactDetailBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.async.HttpPostTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class MessageListFragment extends Fragment implements
        AdapterView.OnItemClickListener, ResultCallback,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener {

    private Button sendButton;

    private EditText messageInput;

    private PullToRefreshListView listView;

    private PersonalInfoAdapter3 adapter;

    private TextView emptyText;

    private ImageView loadingImage;

    private LinearLayout loadingLayout;

    private AnimationDrawable loadingAnimation;

    /**
     * Offset of the last page requested by scrolling to the end. -1 means none yet, so the first
     * end-of-list event always loads. onLastItemVisible compares it with pageOffset so the same
     * page is not asked for twice.
     */
    private int lastRequestOffset = -1;

    /**
     * Start index sent with the next request. It grows by 10 after each non-empty page, for
     * example 0, then 10, then 20.
     */
    int pageOffset;

    /**
     * Most recent request, kept so the next load can cancel it before starting another.
     */
    private HttpPostTask pendingTask;

    private void loadMessages() {
        // No request is made while the fragment has no activity.
        if (getActivity() != null) {
            if (pendingTask != null) {
                pendingTask.cancel(true);
            }
            final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // The server pages by this start index alone; no page size is sent.
            pairs.add(new BasicNameValuePair("start", "" + pageOffset));

            final HttpPostTask messageTask = new HttpPostTask(
                    "http://api.example/msg/myMsgBox", pairs,
                    14);

            messageTask.setCallback(this);
            pendingTask = messageTask;
            // The result arrives later, in onObject with type 14.
            messageTask.execute();
        }
    }

    /**
     * Public entry for a full refresh, doing the same reset as onRefresh.
     */
    public void reload() {
        adapter.clearData();
        lastRequestOffset = -1;
        pageOffset = 0;
        loadMessages();
    }

    @Override
    public void onObject(final int newsType, final Object data) {
        // Runs first on every result, null or not, so the pull indicator is stopped whatever came
        // back.
        listView.onRefreshComplete();
        // A null result leaves the list unchanged and swaps the loading animation for the
        // empty-list text.
        if (data == null) {
            loadingAnimation.stop();
            loadingImage.setVisibility(View.GONE);
            emptyText.setText("没有私信");
        } else {
            switch (newsType) {
                case 14:
                    loadingLayout.setVisibility(View.GONE);
                    loadingAnimation.stop();

                    // The payload is an array whose element 0 is the page of threads. Only that
                    // element is read here, to check whether the page had rows, while the whole
                    // array is handed to appendData.
                    final List<ContactDetailBean> personalInfos = (List<ContactDetailBean>) ((Object[]) data)[0];
                    adapter.appendData(data);
                    adapter.notifyDataSetChanged();

                    // Only a non-empty page moves the offset. Once a page comes back empty, later
                    // end-of-list events find lastRequestOffset equal to pageOffset and stop
                    // loading until a reset.
                    if (personalInfos.size() > 0) {
                        pageOffset += 10;
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        emptyText.setText("没有私信");
                    }

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Passes the thread id and the new text to the adapter's updateField.
     */
    public void appendMessage(final String listId, final String content) {
        adapter.updateField(listId, content);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final List<ContactDetailBean> personalInfos = new ArrayList<ContactDetailBean>();
        // The application's shared image loader is handed to the adapter for the row images.
        final AfterworkApplication app = (AfterworkApplication) getActivity()
                .getApplication();
        adapter = new PersonalInfoAdapter3(getActivity(), personalInfos,
                app.getImageLoader());
        // The adapter must exist before the first load, because onObject writes into it.
        listView.setAdapter(adapter);

        // The loading image's background is cast to an animation, which runs until the first
        // result stops it.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();

        loadingLayout.setVisibility(View.VISIBLE);

        loadMessages();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        final View alumbumView = inflater.inflate(
                R.layout.fragment_message_list, container, false);

        sendButton = (Button) alumbumView.findViewById(R.id.send);

        messageInput = (EditText) alumbumView.findViewById(R.id.message);

        listView = (PullToRefreshListView) alumbumView
                .findViewById(R.id.message_list);

        emptyText = (TextView) alumbumView.findViewById(R.id.empty);

        loadingImage = (ImageView) alumbumView.findViewById(R.id.loading_image);
        loadingLayout = (LinearLayout) alumbumView
                .findViewById(R.id.loading_layout);

        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);

        return alumbumView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        final ContactDetailBean item = (ContactDetailBean) parent
                .getItemAtPosition(position);

        final String uid = adapter.getCurrentUid();
        final Map<String, PersonalInfoBean> userMap = adapter
                .getUserMap();

        // the chat partner is whichever side of the thread is not the current user
        PersonalInfoBean friendInfoBean;
        if (uid.equals(item.getPhone())) {
            friendInfoBean = userMap.get(item.getEmail());
        } else {
            friendInfoBean = userMap.get(item.getPhone());
        }

        // A thread whose partner is missing from the adapter's user map is ignored.
        if (friendInfoBean != null) {
            final Intent intent = new Intent(getActivity(), ChatActivity.class);
            // The uid extra is the partner's id, chosen by the same comparison as above.
            intent.putExtra("uid", uid.equals(item.getPhone()) ? item.getEmail()
                    : item.getPhone());
            // The thread's list id is carried in the bean's name field.
            intent.putExtra("list_id", item.getName());

            intent.putExtra("piBean", friendInfoBean);

            // This fragment's onActivityResult only forwards to super, so the chat screen's result
            // is not used here.
            startActivityForResult(intent, 201);
        }
    }

    @Override
    public void onLastItemVisible() {
        // Blocks repeated end-of-list events while a page is loading. After a request at offset
        // 10, further events are ignored until the response moves pageOffset to 20.
        if (lastRequestOffset != pageOffset) {
            loadMessages();
            lastRequestOffset = pageOffset;
        }
    }

    @Override
    public void onRefresh(final PullToRefreshBase refreshView) {
        adapter.clearData();
        lastRequestOffset = -1;
        pageOffset = 0;

        loadMessages();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // The hint can arrive before onActivityCreated has built the adapter. That method
            // loads the first page itself, so nothing is done here in that case.
            if (adapter == null) {
                return;
            }
            lastRequestOffset = -1;
            pageOffset = 0;

            adapter.clearData();

            loadMessages();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }
}
