/*
 * Shows the main activity's login prompt when the drawer state goes from 0 straight to 2 while
 * there is no login token. Slides and all other transitions are ignored; MainDrawerStateListener
 * reacts to the same transition.
 */
package com.zennotor.wolonge.activity;

import net.simonvt.menudrawer.MenuDrawer;

final class MainDrawerOpenListener implements MenuDrawer.OnDrawerStateChangeListener {

  final MainActivity mainActivity;
  
  MainDrawerOpenListener(MainActivity mainActivityRef) {
    this.mainActivity = mainActivityRef;
  }
  
  @Override
  public void onDrawerSlide(float dx, int x) {
  }

  /* (non-Javadoc)
   * @see net.simonvt.menudrawer.MenuDrawer.OnDrawerStateChangeListener#
   * onDrawerStateChange(int, int)
   */
  @Override
  public void onDrawerStateChange(int oldState, int newState) {
    if (mainActivity.loginToken == null &&
        newState == 2 &&
        oldState == 0) {
      mainActivity.showLoginPrompt();
    }
  }
  
}
