package com.zennotor.wolonge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.StringFilterListener;
import com.zennotor.wolonge.View.IndexBarView;
import com.zennotor.wolonge.View.PinnedHeaderListView;
import com.zennotor.wolonge.activity.SelectFriendsActivity;
import com.zennotor.wolonge.adapter.ContactsAdapter2;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.data.LocalDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Lets the user pick up to five friends from a pinyin-sectioned list. It shows cached friends
 * first, then the list from the server request.
 */
public final class SelectFriendsFragment extends Fragment implements AdapterView.OnItemClickListener, StringFilterListener, ResultCallback {

    private LocalDataStore friendsStore;
	PinnedHeaderListView listView;
	private IndexBarView indexBar;
	private ContactsAdapter2 adapter;
	private TextView emptyView;
	private static SelectFriendsFragment instance;
	ArrayList allFriends;
	ArrayList sectionPositions;
	ArrayList displayedFriends;
	public HashMap selectedFriends;

	/**
	 * Returns one shared instance, created on the first call; later calls get the same object.
	 */
	public static SelectFriendsFragment getInstance() {
		if(instance == null) {
			instance = new SelectFriendsFragment();
			return instance;
		}
		return instance;

	}
	
	/**
	 * Must run on the UI thread after the section task has rebuilt displayedFriends and
	 * sectionPositions. The pinyin list built here shares their indexes.
	 */
	final void refreshList() {

		adapter.setHeaderPositions(sectionPositions);
		adapter.setBeans(displayedFriends);
		adapter.notifyDataSetChanged();
		ArrayList arraylist = new ArrayList();
		int i = 0;
		for(int j = displayedFriends.size(); i < j; i++) {
			arraylist.add(((PersonalInfoBean)displayedFriends.get(i)).toPinyin());
		}
		indexBar.setData(listView, arraylist, sectionPositions);
		listView.setOnScrollListener(adapter);

	}

	@Override
	public final void onObject(int taskId, Object object) {
		// Null means no data came back; the empty view then reflects whatever the adapter already
		// holds.
		if(object == null) {
			if (adapter.getCount() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		} else {
			switch(taskId) {
				case 8:
					allFriends = (ArrayList) object;

					// Friends already in the activity's map, keyed by user id, are removed so they
					// cannot be offered again. The break stops at the first match for each id.
					if(getActivity() != null) {
						HashMap map = ((SelectFriendsActivity) getActivity()).getFriends();
						if(map != null) {
							// drop friends that are already chosen in the activity
							for (String s : (Set<String>) map.keySet()) {
								Iterator iterator = allFriends.iterator();
								while (iterator.hasNext()) {
									if (s.equals(((PersonalInfoBean) iterator.next()).getUserId())) {
										iterator.remove();
										break;
									}
								}
							}
						}
					}

                    if(allFriends.size() <= 0){
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
						emptyView.setVisibility(View.GONE);
                        for (int i = 0; i < allFriends.size(); i++) {

                            PersonalInfoBean bean = (PersonalInfoBean) allFriends.get(i);
                            friendsStore.saveMyFriend(bean);

                        }
					}
                    (new SelectFriendsSectionTask(this, (byte) 0)).execute(new ArrayList[] { allFriends });
                    break;

                default:
                    break;
            }
        }
    }

	@Override
	public final void onActivityCreated(Bundle bundle) {

		super.onActivityCreated(bundle);
		sectionPositions = new ArrayList();
		displayedFriends = new ArrayList();
        // Cached friends come from the local store, so something shows before the request returns.
        friendsStore = LocalDataStore.getInstance();
        friendsStore.openDatabase(getActivity().getApplicationContext());
        allFriends = (ArrayList)friendsStore.getMyFriends();
		selectedFriends = new HashMap();
        listView.setOnItemClickListener(this);
        // The adapter shares displayedFriends and sectionPositions with the section task, which
        // refills them in place.
        adapter = new ContactsAdapter2(this, displayedFriends, sectionPositions, this);
        listView.setAdapter(adapter);
        LayoutInflater layoutinflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");
        View view = layoutinflater.inflate(R.layout.friend_header_index, listView, false);
        listView.setHeaderView(view);
        View view1 = layoutinflater.inflate(R.layout.list_group_count, listView, false);
        listView.setSectionHeader(view1);
        // This first refresh runs with empty lists, before any sorting.
        refreshList();
        if(bundle != null) {
            String s = bundle.getString("constraint");
            if(s != null && s.length() > 0) {
                if(s != null && s.length() > 0) {
                    listView.setPinEnabled(Boolean.valueOf(false));
                } else {
                    listView.setPinEnabled(Boolean.valueOf(true));
                }
			}
		}
        (new SelectFriendsSectionTask(this, (byte) 0)).execute(new ArrayList[] { allFriends });
        HttpPostTask httppostTask = new HttpPostTask("http://app.offwork.example/follow/friends", null, 8);
        httppostTask.setCallback(this);
        httppostTask.execute(new Void[0]);

	}
	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {

		View view = layoutinflater.inflate(R.layout.fragment_select_friends, null, false);
		listView = (PinnedHeaderListView) view.findViewById(R.id.selected_list_view);
		indexBar = (IndexBarView) view.findViewById(R.id.friedns_index_bar);
		emptyView = (TextView) view.findViewById(R.id.empty_view);
		return view;

	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {

		PersonalInfoBean personalinfobean = adapter.getBean(i);
		CheckBox checkbox = (CheckBox)view.findViewById(R.id.friends_selected_freind_checkbox);
		// The map and the activity's count change together, and only when the map itself changes.
		// Toggling the same row twice therefore cannot count it twice.
		if(checkbox.isChecked()) {
			if(selectedFriends.containsKey(personalinfobean.getUserId())) {
				String s = personalinfobean.getUserId();
				selectedFriends.remove(s);
				int j = ((SelectFriendsActivity)getActivity()).getSelectedCount() - 1;
				((SelectFriendsActivity)getActivity()).setSelectedCount(j);
			}
			checkbox.setChecked(false);
		} else {
			if(!selectedFriends.containsKey(personalinfobean.getUserId())) {
				int i1 = ((SelectFriendsActivity)getActivity()).getSelectedCount();
				// The cap of 5 uses the activity's count, so earlier picks count too. A sixth pick
				// shows a toast and leaves the box unchecked.
				if (i1 >= 5) {
					Toast.makeText(getActivity(), "选择好友数量不能超过5个", 1).show();
					return;
				}
				selectedFriends.put(personalinfobean.getUserId(), personalinfobean);
				((SelectFriendsActivity)getActivity()).setSelectedCount(i1 + 1);
			}
			checkbox.setChecked(true);
		}

	}

}
