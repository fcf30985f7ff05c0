package com.zennotor.wolonge.fragment;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.PersonalInfoAdapter;
import com.zennotor.wolonge.bean.PersonalInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Sorts friends by pinyin and puts one header bean before each new first letter, recording header
 * indexes in sectionPositions. It works on a background thread, then builds the adapter on the UI
 * thread.
 */
final class FriendsSectionTask extends AsyncTask {

    final FriendsFragment fragment;

    private FriendsSectionTask(FriendsFragment friendsfragment) {
        fragment = friendsfragment;
    }
    /**
     * The byte argument is unused; it only selects this constructor.
     */
    FriendsSectionTask(FriendsFragment friendsfragment, byte marker) {
        this(friendsfragment);
    }

   @Override
   protected final Object doInBackground(Object params[]) {

        ArrayList source = ((ArrayList[]) params)[0];
        fragment.friends.clear();
        fragment.sectionPositions.clear();
        ArrayList list = source;
        // This tests followList, not the passed list; onDataLoaded passes followList itself, so
        // both are the same.
        if(fragment.followList.size() > 0) {
            Collections.sort(list, new PersonalInfoNameComparator(this));
            String s = "";
            int i = 0;
            for(int j = list.size(); i < j; i++) {
                PersonalInfoBean friend = (PersonalInfoBean)list.get(i);
                // The section key is the upper-cased first pinyin letter, e.g. "zhang" gives "Z".
                // substring(0, 1) throws on an empty string.
                String s1 = friend.toPinyin().substring(0, 1).toUpperCase(Locale.getDefault());
                if(!s.equals(s1)) {
                    // a placeholder bean acts as the section header for this letter
                    PersonalInfoBean sectionBean = new PersonalInfoBean();
                    sectionBean.setNickName(s1);
                    sectionBean.setSectionLetter(s1);
                    fragment.friends.add(sectionBean);
                    fragment.friends.add(friend);
                    // Header indexes count the inserted header rows too. For example, A1, A2, B1
                    // give rows A, A1, A2, B, B1 and positions 0 and 3.
                    int k = fragment.friends.indexOf(sectionBean);
                    fragment.sectionPositions.add(Integer.valueOf(k));
                    s = s1;
                } else {
                    fragment.friends.add(friend);
                }
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Void nothing = (Void) result;
        if(!isCancelled()) {
            // An empty result only hides the list; no new adapter is set.
            if(fragment.friends.size() <= 0) {
                fragment.listView.setVisibility(View.GONE);
            } else {
                fragment.adapter = new PersonalInfoAdapter(fragment.getActivity(), fragment.friends, fragment.sectionPositions, fragment);
                fragment.listView.setAdapter(fragment.adapter);
                LayoutInflater layoutinflater = (LayoutInflater) fragment.getActivity().getSystemService("layout_inflater");
                View view = layoutinflater.inflate(R.layout.friend_header_index, fragment.listView, false);
                fragment.listView.setHeaderView(view);
                ArrayList arraylist = new ArrayList();
                int i = 0;
                for(int j = fragment.friends.size(); i < j; i++) {
                    arraylist.add(((PersonalInfoBean)fragment.friends.get(i)).toPinyin());
                }
                // The row strings and sectionPositions are built from the same friends list, so
                // their indexes line up.
                FriendsFragment.indexBar.setData(fragment.listView, arraylist, fragment.sectionPositions);
                View view1 = layoutinflater.inflate(R.layout.list_group_count, fragment.listView, false);
                fragment.listView.setSectionHeader(view1);
                fragment.listView.setOnScrollListener(fragment.adapter);
                fragment.listView.setVisibility(View.VISIBLE);
            }
        }
        super.onPostExecute(nothing);
    }

    @Override
    protected final void onPreExecute() {
        // The list stays hidden while sorting, so half-built rows are never shown.
        fragment.listView.setVisibility(View.GONE);
        super.onPreExecute();
    }
}
