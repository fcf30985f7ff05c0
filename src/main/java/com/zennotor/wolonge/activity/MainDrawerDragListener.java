/*
 * Tells the menu drawer which child views handle a horizontal drag themselves: an IPhoneLockView
 * always, and a DraggableView only while the main activity's pendingLoad flag is set.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

import com.zennotor.wolonge.View.DraggableView;
import com.zennotor.wolonge.View.IPhoneLockView;

import net.simonvt.menudrawer.MenuDrawer;

final class MainDrawerDragListener implements MenuDrawer.OnInterceptMoveEventListener {  

  final MainActivity mainActivity;
  
  MainDrawerDragListener(MainActivity mainActivityRef) {
    this.mainActivity = mainActivityRef;
  }

  public final boolean isViewDraggable(View v, int dx, int x, int y) {
    return v instanceof IPhoneLockView ||
        (mainActivity.pendingLoad  && v instanceof DraggableView);
  }
  
}
