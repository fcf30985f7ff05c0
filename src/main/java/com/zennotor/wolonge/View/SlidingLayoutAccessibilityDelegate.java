/*
 * Shapes accessibility for a SlidingLayout. Its events and node info report the layout's class
 * name. Node info is copied field by field from a copy the superclass fills. Only children that
 * are visible and not marked hidden by the layout are exposed. Events from hidden children are
 * dropped before they reach the parent.
 */
package com.zennotor.wolonge.View;

import android.graphics.Rect;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

final class SlidingLayoutAccessibilityDelegate extends AccessibilityDelegateCompat
{
  final SlidingLayout layout;
  private final Rect tempRect = new Rect();

  SlidingLayoutAccessibilityDelegate(SlidingLayout layout)
  {
    this.layout = layout;
  }

  private boolean isDrawerView(View child)
  {
    return this.layout.isHiddenChild(child);
  }

  @Override
  public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event)
  {
    super.onInitializeAccessibilityEvent(host, event);
    event.setClassName(SlidingLayout.class.getName());
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info)
  {
    // The superclass fills a separate copy so fields can be moved across selectively; its child
    // links are not carried over, so the loop below adds only chosen children.
    AccessibilityNodeInfoCompat superInfo = AccessibilityNodeInfoCompat.obtain(info);
    super.onInitializeAccessibilityNodeInfo(host, superInfo);
    Rect rect = this.tempRect;
    superInfo.getBoundsInParent(rect);
    info.setBoundsInParent(rect);
    superInfo.getBoundsInScreen(rect);
    info.setBoundsInScreen(rect);
    info.setVisibleToUser(superInfo.isVisibleToUser());
    info.setPackageName(superInfo.getPackageName());
    info.setClassName(superInfo.getClassName());
    info.setContentDescription(superInfo.getContentDescription());
    info.setEnabled(superInfo.isEnabled());
    info.setClickable(superInfo.isClickable());
    info.setFocusable(superInfo.isFocusable());
    info.setFocused(superInfo.isFocused());
    info.setAccessibilityFocused(superInfo.isAccessibilityFocused());
    info.setSelected(superInfo.isSelected());
    info.setLongClickable(superInfo.isLongClickable());
    // getActions returns a bitmask, so this one call carries every action.
    info.addAction(superInfo.getActions());
    info.setMovementGranularities(superInfo.getMovementGranularities());
    // The copy goes back to its pool only after its last read.
    superInfo.recycle();
    // Overwrites the class name copied above so that the node reports SlidingLayout.
    info.setClassName(SlidingLayout.class.getName());
    info.setSource(host);
    // The accessibility parent can skip ancestors that are unimportant for accessibility; it is
    // set only when it is a View.
    ViewParent parent = ViewCompat.getParentForAccessibility(host);
    if ((parent instanceof View))
      info.setParent((View)parent);
    int childCount = this.layout.getChildCount();
    // The loop has no condition and leaves through the return; with zero children it returns at
    // once.
    for (int j = 0; ; j++)
    {
      if (j >= childCount)
        return;
      View child = this.layout.getChildAt(j);
      // Visibility 0 is VISIBLE, and importance 1 is IMPORTANT_FOR_ACCESSIBILITY_YES; invisible,
      // gone and hidden children are left out.
      if ((!isDrawerView(child)) && (child.getVisibility() == 0))
      {
        ViewCompat.setImportantForAccessibility(child, 1);
        info.addChild(child);
      }
    }
  }

  @Override
  public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event)
  {
    // Events from hidden children are dropped by returning false instead of passing them up.
    if (!isDrawerView(child))
      return super.onRequestSendAccessibilityEvent(host, child, event);
    return false;
  }
}
