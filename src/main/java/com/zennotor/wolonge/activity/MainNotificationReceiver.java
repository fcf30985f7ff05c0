package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.fragment.AfterWorkFragment;
import com.zennotor.wolonge.fragment.FriendsNotifyFragment;
import com.zennotor.wolonge.fragment.MainTabFragment;

/**
 * Routes app broadcasts for the main screen: login state, unread message counts and the friends
 * red dot. The friends dot stays while any of friListPending, friLoopPending or interestPending is
 * true.
 */
final class MainNotificationReceiver extends BroadcastReceiver {
    MainNotificationReceiver(NewMainActivity newmainactivity) {
        activity = newmainactivity;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.zennotor.logout")) {//注销
            activity.finish();
        } else if (intent.getAction().equals("com.zennotor.login")) {//登陆
            // Other receivers learn of the login through com.zennotor.login.finish; this screen
            // then closes.
            activity.sendBroadcast(new Intent("com.zennotor.login.finish"));
            activity.finish();
        } else if ("com.zennotor.publish.bmsg".equals(intent.getAction())) {
        } else if ("com.zennotor.receive.change".equals(intent.getAction())) {
            activity.showMessageDot();
            MainTabFragment maintabfragment = (MainTabFragment) activity.getSupportFragmentManager().findFragmentByTag("message");
            if (maintabfragment != null)
                maintabfragment.updateCtDrawable();
        } else if ("com.zennotor.receive.ct".equals(intent.getAction()) ||
                "com.zennotor.receive.msg".equals(intent.getAction()) ||
                "com.zennotor.receive.sys".equals(intent.getAction())) {
            // Unread counts live in pre_notifies under ct, msg and sys; absent keys read as 0.
            SharedPreferences sharedpreferences = activity.getSharedPreferences("pre_notifies", 0);
            int i = sharedpreferences.getInt("ct", 0);
            int j = sharedpreferences.getInt("msg", 0);
            int i1 = sharedpreferences.getInt("sys", 0);
            // the count of the tab currently shown is cleared instead of badged
            if (i != 0 || j != 0 || i1 != 0)
                if ("message".equals(activity.currentTag)) {
                    MainTabFragment maintabfragment2 = (MainTabFragment) activity.getSupportFragmentManager().findFragmentByTag("message");
                    if (maintabfragment2 != null) {
                        // Tab 0 maps to ct, 1 to msg and 2 to sys; only the shown tab's count is
                        // zeroed, both in prefs and in the local copy.
                        Integer j2 = Integer.valueOf(maintabfragment2.getCurrentTab());
                        if (j2.intValue() == 0 && i > 0) {
                            sharedpreferences.edit().putInt("ct", 0).commit();
                            // The shown tab refreshes only when the broadcast is for its own
                            // category; other broadcasts just zero the count.
                            if ("com.zennotor.receive.ct".equals(intent.getAction())) {
                                i = 0;
                                maintabfragment2.requestRefresh();
                            } else {
                                i = 0;
                            }
                        } else if (j2.intValue() == 1 && j > 0) {
                            sharedpreferences.edit().putInt("msg", 0).commit();
                            if ("com.zennotor.receive.msg".equals(intent.getAction())) {
                                maintabfragment2.refreshMessages();
                                j = 0;
                            } else {
                                j = 0;
                            }
                        } else if (j2.intValue() == 2 && i1 > 0) {
                            sharedpreferences.edit().putInt("sys", 0).commit();
                            i1 = 0;
                        }
                    }
                } else {
                    // Same handling as above, used when the current main tag is not message.
                    MainTabFragment maintabfragment1 = (MainTabFragment) activity.getSupportFragmentManager().findFragmentByTag("message");
                    if (maintabfragment1 != null) {
                        int i2 = maintabfragment1.getCurrentTab();
                        if (i2 == 0 && i > 0) {
                            sharedpreferences.edit().putInt("ct", 0).commit();
                            if ("com.zennotor.receive.ct".equals(intent.getAction())) {
                                i = 0;
                                maintabfragment1.requestRefresh();
                            } else {
                                i = 0;
                            }
                        } else if (i2 == 1 && j > 0) {
                            sharedpreferences.edit().putInt("msg", 0).commit();
                            if ("com.zennotor.receive.msg".equals(intent.getAction())) {
                                j = 0;
                                maintabfragment1.refreshMessages();
                            } else {
                                j = 0;
                            }
                        } else if (i2 == 2 && i1 > 0) {
                            sharedpreferences.edit().putInt("sys", 0).commit();
                            i1 = 0;
                        }
                    }
                }
            // Example: ct 3, msg 2, sys 0 with tab 0 shown gives a badge of 0, 2, 0. When every
            // count ends at zero the badge is not updated here.
            if (i > 0 || j > 0 || i1 > 0)
                activity.updateMessageBadge(i, j, i1);
        } else if ("com.zennotor.receive.friends.change".equals(intent.getAction())) {
            SharedPreferences sharedpreferences1 = activity.getSharedPreferences("pre_notifies", 0);
            //朋友打点管理
            if (NewFriendsActivity.isActive) {
                // The friends screen is open, so its count is reset rather than shown as a dot.
                sharedpreferences1.edit().putInt("count", 0).commit();
                activity.interestPending = false;
                activity.clearFriendsDot();
            } else if (sharedpreferences1.getInt("count", 0) > 0)
                activity.showFriendsListDot();
            else {
                // With no pending count, the dot and the fri fragment's badge are both cleared.
                activity.interestPending = false;
                activity.clearFriendsDot();
                FriendsNotifyFragment notifyFragment = (FriendsNotifyFragment) activity.getSupportFragmentManager().findFragmentByTag("fri");
                if (notifyFragment != null) {
                    notifyFragment.hideNotifyBadge();
                }
            }
        } else if ("com.zennotor.update.cache".equals(intent.getAction()) ||
                "com.zennotor.comment.update.cache".equals(intent.getAction())) {
            String s2 = intent.getStringExtra("id");
            String s6 = intent.getStringExtra("ct_count");
            int k1 = intent.getIntExtra("from_type", 0);
            String s12 = intent.getStringExtra("is_like");
            AfterWorkFragment afterworkfragment1 = (AfterWorkFragment) activity.getSupportFragmentManager().findFragmentByTag("card");
            if (afterworkfragment1 != null) {
                // The card fragment receives the item id and its is_like value.
                afterworkfragment1.addComment(s2, s12);
            }
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // Regaining a connection lets the card fragment load if it has nothing to show.
            if (AppUtils.isNetworkAvailable((Context) activity)) {
                AfterWorkFragment afterworkfragment = (AfterWorkFragment) activity.getSupportFragmentManager().findFragmentByTag("card");
                afterworkfragment.loadIfEmpty();
            }
        } else if ("com.zennotor.update.friends.service".equals(intent.getAction())) {
            SharedPreferences sharedpreferences3 = activity.getSharedPreferences("pre_notifies", 0);
            // fri_list is cleared while that list is open; otherwise the stored flag decides the
            // dot.
            if (FriendsListTestActivity.isActive) {
                activity.friListPending = false;
                activity.clearFriendsDot();
                sharedpreferences3.edit().putBoolean("fri_list", false).commit();
            } else if (sharedpreferences3.getBoolean("fri_list", false))
                activity.showFriendsDot();
            else {
                activity.clearFriendsDot();
            }
        } else if ("com.zennotor.update.nickname".equals(intent.getAction())) {
            // Here the user comes from the uid extra, while FriendsUpdateReceiver2 reads id for
            // the same action.
            String s3 = intent.getStringExtra("uid");
            String s13 = intent.getStringExtra("nick_name");
            AfterWorkFragment afterworkfragment2 = (AfterWorkFragment) activity.getSupportFragmentManager().findFragmentByTag("card");
            MainTabFragment maintabfragment3 = (MainTabFragment) activity.getSupportFragmentManager().findFragmentByTag("message");
            if (afterworkfragment2 != null) {
                afterworkfragment2.updateComment(s3, s13);
            }
            if (maintabfragment3 != null) {
                maintabfragment3.updateNickname(s3, s13);
            }
        } else if ("com.zennotor.friends.msg.update".equals(intent.getAction())) {
            SharedPreferences sharedpreferences4 = activity.getSharedPreferences("pre_notifies", 0);
            //friloop打点更新
            if (FriendsLoopNewActivity.isActive) {
                sharedpreferences4.edit().putBoolean("fri_loop", false).commit();
                activity.friLoopPending = false;
                activity.clearFriendsDot();
            } else if (!sharedpreferences4.getBoolean("fri_loop", false)) {
                // fri_loop is set only once, so repeat broadcasts while it is true show no new
                // dot.
                sharedpreferences4.edit().putBoolean("fri_loop", true).commit();
                activity.showFriendsRequestDot();
            }
        } else if ("com.zennotor.in.friendsloop".equals(intent.getAction())) {
        } else if ("com.zennotor.receive.friends.clear".equals(intent.getAction())) {//哪些有红点，哪些没有红点
            // Rebuilds all three pending flags from prefs; interestPending is true when count is
            // above 0. The dot clears only when none is pending.
            SharedPreferences sharedpreferences5 = activity.getSharedPreferences("pre_notifies", 0);
            activity.friListPending = sharedpreferences5.getBoolean("fri_list", false);
            activity.friLoopPending = sharedpreferences5.getBoolean("fri_loop", false);
            int k = sharedpreferences5.getInt("count", 0);
            boolean flag = false;
            if (k > 0)
                flag = true;
            activity.interestPending = flag;
            if (!activity.friListPending && !activity.friLoopPending && !activity.interestPending)
                activity.clearFriendsDot();
        } else if ("com.zennotor.interest.num.update".equals(intent.getAction())) {
            // While InterestListActivity is open the interest flag is cleared; otherwise the
            // message tab icon changes and the ct tab refreshes.
            if (InterestListActivity.isActive) {
                activity.getSharedPreferences("pre_notifies", 0).edit().putBoolean("interest", false).commit();
            } else {
                activity.messageTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_message_interest_dot, 0, 0);
                MainTabFragment maintabfragment = (MainTabFragment) activity.getSupportFragmentManager().findFragmentByTag("message");
                if (maintabfragment != null)
                    maintabfragment.refreshCtTab();
            }
        } else if ("com.zennotor.nc.click".equals(intent.getAction())) {
            FriendsNotifyFragment frologopt= (FriendsNotifyFragment) activity.getSupportFragmentManager().findFragmentByTag("fri");
            SharedPreferences sharedpreferences6 = activity.getSharedPreferences("pre_notifies", 0);
            // Same flag rebuild as com.zennotor.receive.friends.clear, plus the friend loop badge
            // when fri_loop is not pending.
            activity.friListPending = sharedpreferences6.getBoolean("fri_list", false);
            activity.friLoopPending = sharedpreferences6.getBoolean("fri_loop", false);
            int l = sharedpreferences6.getInt("count", 0);
            boolean flag1 = false;
            if (l > 0)
                flag1 = true;
            activity.interestPending = flag1;
            if (!activity.friLoopPending && frologopt != null)
                frologopt.showFriendLoopBadge();
            if (!activity.friListPending && !activity.friLoopPending && !activity.interestPending)
                activity.clearFriendsDot();
        }
    }

    final NewMainActivity activity;
}
