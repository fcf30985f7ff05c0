package com.zennotor.wolonge.fragment;

import com.zennotor.wolonge.bean.PersonalInfoBean;

import java.util.Comparator;

/**
 * Orders beans by toPinyin with String.compareTo, which is case-sensitive: uppercase sorts first.
 * The task field plays no part in the comparison.
 */
final class SelectFriendsNameComparator implements Comparator
{

    final SelectFriendsSectionTask task;

    SelectFriendsNameComparator(SelectFriendsSectionTask sectionTask)
    {
        task = sectionTask;
    }

    @Override
    public final int compare(Object first, Object second)
    {
        PersonalInfoBean personalinfobean = (PersonalInfoBean)first;
        PersonalInfoBean otherBean = (PersonalInfoBean)second;
        return personalinfobean.toPinyin().compareTo(otherBean.toPinyin());
    }
}
