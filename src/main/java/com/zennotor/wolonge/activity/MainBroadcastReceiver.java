/*
 * Routes app-wide broadcasts to the main activity and to whichever of its fragments are attached.
 * Fragments are found by tag: "loop" for home, "fri" for friends, "comp" for followed companies,
 * "pers" for profile, "setting" for settings, and the feed "a", looked up through the home
 * fragment's manager. Logout and login finish the activity, and login first announces that login
 * has finished. Notification broadcasts read counters from the "pre_notifies" preferences and swap
 * icons, while update broadcasts make fragments reload or patch entries. Many icon changes reach
 * only the fragment named by the activity's currentFragmentTag.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.fragment.FeedFragment;
import com.zennotor.wolonge.fragment.FollowedCompaniesFragment;
import com.zennotor.wolonge.fragment.FriendsFragment2;
import com.zennotor.wolonge.fragment.HomeFragment;
import com.zennotor.wolonge.fragment.ProfileFragment2;
import com.zennotor.wolonge.fragment.SettingsFragment;

final class MainBroadcastReceiver extends BroadcastReceiver {

  final MainActivity mainActivity;

  MainBroadcastReceiver(MainActivity mainActivityRef) {
    this.mainActivity = mainActivityRef;
  }
  @Override
  public final void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("com.zennotor.logout")) {
        mainActivity.finish();
      } else if (intent.getAction().equals("com.zennotor.login")) {
        // LoginReceiver answers this broadcast by clearing cached tables and finishing the login
        // screen; it is sent before this activity finishes.
        mainActivity.sendBroadcast(new Intent("com.zennotor.login.finish"));
        mainActivity.finish();
      } else if ("com.zennotor.publish.bmsg".equals(intent.getAction())) {
        // The feed is reached only through the home fragment: if "loop" is absent, the feed is not
        // reloaded even if "a" exists.
        HomeFragment f2 = (HomeFragment)mainActivity.getSupportFragmentManager().
            findFragmentByTag("loop");
        if (f2 != null) {
          FeedFragment f1 = (FeedFragment)f2.getFragmentManager().
              findFragmentByTag("a");
          if (f1 != null) {
            f1.reloadFeed();
          }
        }
      } else if ("com.zennotor.receive.change".equals(intent.getAction()) || 
          "com.zennotor.receive.ct".equals(intent.getAction()) ||
          "com.zennotor.receive.msg".equals(intent.getAction()) ||
          "com.zennotor.receive.sys".equals(intent.getAction())) {
          // The four notification actions share one check, and all of them read the same three
          // counters. If any counter is nonzero the icon is poptile10, otherwise poptile01. For
          // example, ct=0, msg=2, sys=0 gives poptile10.
          SharedPreferences preferences = mainActivity.getSharedPreferences(
              "pre_notifies", Context.MODE_PRIVATE);
          int ctCount = preferences.getInt("ct", 0);
          int msgCount = preferences.getInt("msg", 0);
          int sysCount = preferences.getInt("sys", 0);
          if (ctCount == 0 &&
              msgCount == 0 &&
              sysCount == 0) {
            HomeFragment f2 = (HomeFragment)mainActivity.getSupportFragmentManager().
                findFragmentByTag("loop");
            if (f2 != null) {
              f2.setRightIconResource(R.drawable.poptile01);
            }
          } else {
            HomeFragment f2 = (HomeFragment)mainActivity.getSupportFragmentManager().
                findFragmentByTag("loop");
            if (f2 != null) {
              f2.setRightIconResource(R.drawable.poptile10);
            }
          }
      } else if ("com.zennotor.receive.friends.change".equals(intent.
          getAction())) {
        SharedPreferences pre = mainActivity.getSharedPreferences(
            "pre_notifies",
            Context.MODE_PRIVATE);
        // Any count above zero, such as 3, marks new friends and shows the dot; zero or a negative
        // value takes the clearing branch.
        int count = pre.getInt("count", 0);
        
        FragmentManager fragmentManager = mainActivity.
            getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.
            beginTransaction();
        if (count > 0) {
          mainActivity.hasNewFriends = true;
          HomeFragment fragment = (HomeFragment)fragmentManager.findFragmentByTag("loop");
          if ("loop".equals(mainActivity.currentFragmentTag) &&
              fragment != null) {
            fragment.setTitleDrawable(R.drawable.msgdot01);
          }
          mainActivity.noticeDot.setVisibility(View.VISIBLE);
          // With no current tag, the method returns here after the dot is shown but before the
          // per-fragment icons and the friends-page callback at the end.
          if (mainActivity.currentFragmentTag == null) {
            return;
          }
          // Each fragment's icon changes only while that fragment is current; fragments that are
          // not shown are left untouched by this broadcast.
          FriendsFragment2 f1 = (FriendsFragment2)fragmentManager.
              findFragmentByTag("fri");
          if ("fri".equals(mainActivity.currentFragmentTag) &&
              f1 != null) {
            f1.setMenuIcon(R.drawable.msgdot01);
          }
          
          FollowedCompaniesFragment f2 = (FollowedCompaniesFragment)fragmentManager.
              findFragmentByTag("comp");
          if ("comp".equals(mainActivity.currentFragmentTag) &&
              f2 != null) {
            f2.setToggleIcon(R.drawable.msgdot01);
          }         
          
          ProfileFragment2 pf = (ProfileFragment2)fragmentManager.
              findFragmentByTag("pers");
          if ("pers".equals(mainActivity.
              currentFragmentTag) &&
              pf != null) {
            pf.setMenuIcon(R.drawable.msgdot01);
          }
          SettingsFragment sf = (SettingsFragment)fragmentManager.
              findFragmentByTag("setting");
          if ("setting".equals(mainActivity.currentFragmentTag) &&
              sf != null) {
            sf.setMenuIcon(R.drawable.msgdot01);
          }
        } else {
          mainActivity.hasNewFriends = false;
          
          // In the clearing branch the early return comes before the dot is hidden, so with no
          // current tag the dot keeps its previous visibility.
          if (mainActivity.currentFragmentTag == null) {
            return;
          }
          
          HomeFragment fragment = (HomeFragment)fragmentManager.findFragmentByTag("loop");
          if ("loop".equals(mainActivity.currentFragmentTag) &&
              fragment != null) {
            // banner is the no-news icon used for every fragment in this branch, replacing
            // msgdot01.
            fragment.setTitleDrawable(R.drawable.banner);
          }
          
          mainActivity.noticeDot.setVisibility(View.GONE);
          FriendsFragment2 f1 = (FriendsFragment2)fragmentManager.
              findFragmentByTag("fri");
          if ("fri".equals(mainActivity.currentFragmentTag) &&
              f1 != null) {
            f1.setMenuIcon(R.drawable.banner);
          }        
          
          FollowedCompaniesFragment f2 = (FollowedCompaniesFragment)fragmentManager.
              findFragmentByTag("comp");
          if ("comp".equals(mainActivity.currentFragmentTag) &&
              f2 != null) {
            f2.setToggleIcon(R.drawable.banner);
          }          
  
          ProfileFragment2 pf = (ProfileFragment2)fragmentManager.
              findFragmentByTag("pers");
          if ("pers".equals(mainActivity.
              currentFragmentTag) &&
              pf != null) {
            pf.setMenuIcon(R.drawable.banner);
          }
          SettingsFragment sf = (SettingsFragment)fragmentManager.
              findFragmentByTag("setting");
          if ("setting".equals(mainActivity.currentFragmentTag) &&
              sf != null) {
            sf.setMenuIcon(R.drawable.banner);
          }
        }
        // Reached from either branch whenever currentFragmentTag is not null, so a visible friends
        // page can react to the new count.
        FriendsFragment2 actFragment = (FriendsFragment2)fragmentManager.
            findFragmentByTag("fri");
        if ("fri".equals(mainActivity.
            currentFragmentTag) &&
            actFragment != null) {
          actFragment.onNotifyCountChanged();
        }
      } else if ("com.zennotor.update.cache".equals(intent.getAction())) {
        // The extras go to the feed as read, so missing ones arrive as null. Unlike the publish
        // branch, the entry is patched only while the home fragment is current.
        String id = intent.getStringExtra("id");
        String ct = intent.getStringExtra("ct_count");
        int type = intent.getIntExtra("from_type", 0);
        HomeFragment f2 = (HomeFragment)mainActivity.getSupportFragmentManager().findFragmentByTag("loop");
        if ("loop".equals(mainActivity.currentFragmentTag) &&
              f2 != null) {
          FeedFragment f1 = (FeedFragment)f2.getFragmentManager().
              findFragmentByTag("a");
          if (f1 != null) {
            f1.addFeedEntry(id, ct);
          }
        }
      } else if ("com.zennotor.update.company.list".equals(intent.
          getAction())) {
        FragmentManager m = mainActivity.getSupportFragmentManager();
        
        FollowedCompaniesFragment f = (FollowedCompaniesFragment)m.findFragmentByTag("comp");
        if (f != null) {
          // The companies list reloads whenever the "comp" fragment exists, whether or not it is
          // the current one.
          f.loadFollowedCompanies();
        }
      } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.
          getAction())) {
        HomeFragment f2 = (HomeFragment)mainActivity.getSupportFragmentManager().
            findFragmentByTag("loop");
        // Only a change that leaves the network available hides the feed's offline views; losing
        // the network leaves them as they are.
        if (AppUtils.isNetworkAvailable(context) && f2 != null) {
          FeedFragment f1 = (FeedFragment)f2.getFragmentManager().
              findFragmentByTag("a");
          if (f1 != null) {
            f1.hideNetworkViews();
          }
        }
      } else if ("com.zennotor.update.friends".equals(intent.getAction())) {
        FriendsFragment2 f1 = (FriendsFragment2)mainActivity.getSupportFragmentManager().
            findFragmentByTag("fri");
        if (f1 != null) {
          // The friends list reloads whenever the "fri" fragment is attached, even if it is not
          // the current one.
          f1.loadFriends();
        }
      } else if ("com.zennotor.update.nickname".equals(intent.getAction())) {
        FriendsFragment2 f1 = (FriendsFragment2)mainActivity.getSupportFragmentManager().
        findFragmentByTag("fri");
        if (f1 != null) {
          String nickName = intent.getStringExtra("nick_name");
          String uid = intent.getStringExtra("uid");
          // Both extras are passed as read, so a missing uid or nickname arrives as null.
          f1.updateFriendNote(uid, nickName);
          new StringBuilder().append(nickName).append(uid);
        }
      } else if ("com.zennotor.friends.msg.update".equals(intent.getAction())) {
        // needsRefresh and the home loading state are set together here and cleared together by
        // "com.zennotor.in.friendsloop".
        mainActivity.needsRefresh = true;
        HomeFragment f = (HomeFragment)mainActivity.getSupportFragmentManager().
            findFragmentByTag("loop");
        if (f != null) {
          f.setLoadingState(true);
        }
      } else if ("com.zennotor.in.friendsloop".equals(intent.getAction())) {
        mainActivity.needsRefresh = false;
        HomeFragment f = (HomeFragment)mainActivity.getSupportFragmentManager().
            findFragmentByTag("loop");
        if (f != null) {
          f.setLoadingState(false);
        }
      }
    }
  }
