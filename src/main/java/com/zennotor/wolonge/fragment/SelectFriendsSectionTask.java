package com.zennotor.wolonge.fragment;

import android.view.View;
import android.os.AsyncTask;

import com.zennotor.wolonge.bean.PersonalInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Same grouping as FriendsSectionTask, except null beans and beans with empty pinyin are skipped
 * and never listed.
 */
final class SelectFriendsSectionTask extends AsyncTask {

    final SelectFriendsFragment fragment;
    private final ArrayList sectionedFriends = new ArrayList();
    private final ArrayList sectionedPositions = new ArrayList();

    private SelectFriendsSectionTask(SelectFriendsFragment selectfriendsfragment)
    {
        fragment = selectfriendsfragment;
    }
    SelectFriendsSectionTask(SelectFriendsFragment selectfriendsfragment, byte marker)
    {
        this(selectfriendsfragment);
    }

   /**
    * The lock is this task object, and each run creates a new task.
    */
   private synchronized Void doInBackground(ArrayList... lists)
    {
        sectionedFriends.clear();
        sectionedPositions.clear();
        ArrayList arraylist = lists[0];
        // This tests allFriends, not the passed list; every call shown passes allFriends itself.
        if(fragment.allFriends.size() > 0)
        {
            Collections.sort(arraylist, new SelectFriendsNameComparator(this));
            String s = "";
            int i = 0;
            while(i < arraylist.size()) 
            {
                PersonalInfoBean personalinfobean = (PersonalInfoBean)arraylist.get(i);
                if(personalinfobean != null && personalinfobean.toPinyin().length() > 0)
                {
                    String s1 = personalinfobean.toPinyin().substring(0, 1).toUpperCase(Locale.getDefault());
                    if(!s.equals(s1))
                    {
                        // a placeholder bean acts as the section header for this letter
                        PersonalInfoBean sectionBean = new PersonalInfoBean();
                        sectionBean.setNickName(s1);
                        sectionBean.setSectionLetter(s1);
                        sectionedFriends.add(sectionBean);
                        sectionedFriends.add(personalinfobean);
                        int j = sectionedFriends.indexOf(sectionBean);
                        sectionedPositions.add(Integer.valueOf(j));
                        s = s1;
                    } else
                    {
                        sectionedFriends.add(personalinfobean);
                    }
                }
                i++;
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // The raw AsyncTask override just casts and delegates to the typed overload.
        return doInBackground((ArrayList[])params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Void nothing = (Void)result;
        if(!isCancelled())
        {
            fragment.displayedFriends.clear();
            fragment.displayedFriends.addAll(sectionedFriends);
            fragment.sectionPositions.clear();
            fragment.sectionPositions.addAll(sectionedPositions);
            int i = fragment.displayedFriends.size();
            if(i <= 0)
            {
                // 8 is View.GONE and 0 is View.VISIBLE.
                fragment.listView.setVisibility(View.GONE);
            } else
            {
                fragment.refreshList();
                fragment.listView.setVisibility(View.VISIBLE);
            }
        }
        super.onPostExecute(nothing);
    }

    @Override
    protected final void onPreExecute()
    {
        // Hidden while sorting, so partly rebuilt rows are never shown.
        fragment.listView.setVisibility(View.GONE);
        super.onPreExecute();
    }
}
