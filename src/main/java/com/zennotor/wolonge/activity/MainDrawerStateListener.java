/*
 * On the drawer's move from state 0 to state 2, fills the drawer content from the user
 * preferences. If 16 hours or more have passed since the stored "afterwork" time, it resets that
 * time to 0, shows the ready layout and locks the home fragment. Otherwise it shows the remaining
 * hours and minutes, plus the date and time of the stored moment. In both cases it then loads the
 * avatar, company and nickname.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.fragment.HomeFragment;

import net.simonvt.menudrawer.MenuDrawer;

final class MainDrawerStateListener implements MenuDrawer.OnDrawerStateChangeListener {

  final MainActivity mainActivity;

  MainDrawerStateListener(MainActivity mainActivityRef) {
    this.mainActivity = mainActivityRef;
  }

  /* (non-Javadoc)
   * @see net.simonvt.menudrawer.MenuDrawer.OnDrawerStateChangeListener#
   * onDrawerSlide(float, int)
   */
  @Override
  public void onDrawerSlide(float dx, int x) {
  }

  /* (non-Javadoc)
   * @see net.simonvt.menudrawer.MenuDrawer.OnDrawerStateChangeListener#
   * onDrawerStateChange(int, int)
   */
  @Override
  public void onDrawerStateChange(int oldState, int newState) {    
    if (oldState == 0 &&
        newState == 2) {
      // afterwork is a millisecond timestamp. The default of 0 lies far in the past, so a missing
      // value always takes the ready branch.
      long afterwork = mainActivity.userPrefs.getLong("afterwork",
              0);
      long currTimeMillis = System.currentTimeMillis();
      // the countdown runs for 16 hours (57600000 ms)
      if (currTimeMillis - afterwork >= 57600000L) {
        mainActivity.userPrefs.edit().putLong("afterwork", 0)
        .commit();
        mainActivity.readyLayout.setVisibility(View.VISIBLE);
        mainActivity.countdownLayout.setVisibility(View.GONE);
        HomeFragment fragment = (HomeFragment)mainActivity.
            getSupportFragmentManager().findFragmentByTag("loop");
        if (fragment != null) {
          fragment.showLock();
        }
      } else {
        mainActivity.countdownLayout.setVisibility(View.VISIBLE);
        mainActivity.readyLayout.setVisibility(View.GONE);
        long millisSince = currTimeMillis - afterwork;    
        // Example: 10,000,000 ms elapsed leaves 47,600,000 ms, which is 13 hours with 800,000 ms
        // left, and floor(800,000 / 60,000) gives 13 minutes. A future afterwork makes millisSince
        // negative and shows more than 16 hours.
        int displayHours = (int) ((57600000L - millisSince) /
            (3600 * 1000));
        int displayMinutes = (int)
            Math.floor((57600000L - millisSince) % (3600 * 1000) /
                (60 * 1000.0));
        mainActivity.minutesText.setText(String.format("%02d", displayMinutes)
            + " ");
        mainActivity.hoursText.setText(String.format("%02d", displayHours)
            + " ");
        mainActivity.dateText.setText(mainActivity.dateFormat.
            format(Long.valueOf(afterwork)) + " ");
        mainActivity.timeText.setText(mainActivity.timeOfDayFormat.
            format(Long.valueOf(afterwork)) + " ");
        mainActivity.unitText.setText("小时");
      }

      // Runs after either branch; a missing preference is passed on as null.
      mainActivity.imageLoader.displayImage(mainActivity.userPrefs.
          getString("user_avatar", null), mainActivity.avatarView,
          AppUtils.getDisplayOptions());
      mainActivity.companyText.setText(mainActivity.userPrefs.
          getString("company", null));
      mainActivity.nickNameText.setText(mainActivity.userPrefs
          .getString("user_nick_name", null));
    }   
  }
  
}
