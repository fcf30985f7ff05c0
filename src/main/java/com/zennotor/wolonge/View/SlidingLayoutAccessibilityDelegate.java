package com.zennotor.wolonge.View;

import android.graphics.Rect;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility delegate that reports the layout as SlidingLayout and keeps hidden children out of
 * its node tree and out of the events it passes on.
 */
final class SlidingLayoutAccessibilityDelegate extends AccessibilityDelegateCompat
{
  final SlidingLayout layout;
  /**
   * Reused for every bounds copy, so no Rect is allocated per call.
   */
  private final Rect tempRect = new Rect();

  SlidingLayoutAccessibilityDelegate(SlidingLayout paramSlidingLayout)
  {
    this.layout = paramSlidingLayout;
  }

  private boolean isDrawerView(View paramView)
  {
    return this.layout.isHiddenChild(paramView);
  }

  @Override
  public final void onInitializeAccessibilityEvent(View paramView, AccessibilityEvent paramAccessibilityEvent)
  {
    super.onInitializeAccessibilityEvent(paramView, paramAccessibilityEvent);
    paramAccessibilityEvent.setClassName(SlidingLayout.class.getName());
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(View paramView, AccessibilityNodeInfoCompat paramAccessibilityNodeInfoCompat)
  {
    // Super fills a temporary copy; only chosen fields are copied back, and source, parent and
    // children are set here.
    AccessibilityNodeInfoCompat localAccessibilityNodeInfoCompat1 = AccessibilityNodeInfoCompat.obtain(paramAccessibilityNodeInfoCompat);
    super.onInitializeAccessibilityNodeInfo(paramView, localAccessibilityNodeInfoCompat1);
    Rect localRect = this.tempRect;
    localAccessibilityNodeInfoCompat1.getBoundsInParent(localRect);
    paramAccessibilityNodeInfoCompat.setBoundsInParent(localRect);
    localAccessibilityNodeInfoCompat1.getBoundsInScreen(localRect);
    paramAccessibilityNodeInfoCompat.setBoundsInScreen(localRect);
    paramAccessibilityNodeInfoCompat.setVisibleToUser(localAccessibilityNodeInfoCompat1.isVisibleToUser());
    paramAccessibilityNodeInfoCompat.setPackageName(localAccessibilityNodeInfoCompat1.getPackageName());
    paramAccessibilityNodeInfoCompat.setClassName(localAccessibilityNodeInfoCompat1.getClassName());
    paramAccessibilityNodeInfoCompat.setContentDescription(localAccessibilityNodeInfoCompat1.getContentDescription());
    paramAccessibilityNodeInfoCompat.setEnabled(localAccessibilityNodeInfoCompat1.isEnabled());
    paramAccessibilityNodeInfoCompat.setClickable(localAccessibilityNodeInfoCompat1.isClickable());
    paramAccessibilityNodeInfoCompat.setFocusable(localAccessibilityNodeInfoCompat1.isFocusable());
    paramAccessibilityNodeInfoCompat.setFocused(localAccessibilityNodeInfoCompat1.isFocused());
    paramAccessibilityNodeInfoCompat.setAccessibilityFocused(localAccessibilityNodeInfoCompat1.isAccessibilityFocused());
    paramAccessibilityNodeInfoCompat.setSelected(localAccessibilityNodeInfoCompat1.isSelected());
    paramAccessibilityNodeInfoCompat.setLongClickable(localAccessibilityNodeInfoCompat1.isLongClickable());
    paramAccessibilityNodeInfoCompat.addAction(localAccessibilityNodeInfoCompat1.getActions());
    paramAccessibilityNodeInfoCompat.setMovementGranularities(localAccessibilityNodeInfoCompat1.getMovementGranularities());
    // The copy is recycled only after every field has been read from it; it must not be used
    // afterwards.
    localAccessibilityNodeInfoCompat1.recycle();
    // Set after the copying so the reported class name is SlidingLayout.
    paramAccessibilityNodeInfoCompat.setClassName(SlidingLayout.class.getName());
    paramAccessibilityNodeInfoCompat.setSource(paramView);
    ViewParent localViewParent = ViewCompat.getParentForAccessibility(paramView);
    // A parent is set only when the accessibility parent is a View.
    if ((localViewParent instanceof View))
      paramAccessibilityNodeInfoCompat.setParent((View)localViewParent);
    int i = this.layout.getChildCount();
    for (int j = 0; ; j++)
    {
      if (j >= i)
        return;
      View localView = this.layout.getChildAt(j);
      // Only children that are VISIBLE (0) and not hidden by the layout are added, and each is
      // forced to importance 1 (yes).
      if ((!isDrawerView(localView)) && (localView.getVisibility() == 0))
      {
        ViewCompat.setImportantForAccessibility(localView, 1);
        paramAccessibilityNodeInfoCompat.addChild(localView);
      }
    }
  }

  @Override
  public final boolean onRequestSendAccessibilityEvent(ViewGroup paramViewGroup, View paramView, AccessibilityEvent paramAccessibilityEvent)
  {
    // Events from hidden children are dropped by returning false.
    if (!isDrawerView(paramView))
      return super.onRequestSendAccessibilityEvent(paramViewGroup, paramView, paramAccessibilityEvent);
    return false;
  }
}
