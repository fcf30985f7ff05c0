/*
 * Drives a SlidingLayout's slideView through a ViewDragHelper. Slideable children can be captured
 * unless dragLocked is set, and an edge drag captures the slide view directly. While it is
 * dragged, its left edge stays between its resting position and slideRange past it, and each move
 * is forwarded to onPanelDragged. On release it settles fully open or fully closed. When the
 * helper goes idle, the callback reports open or closed from slideOffset and stores the result in
 * opened.
 */
package com.zennotor.wolonge.View;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

final class DragHelperCallback extends ViewDragHelper.Callback
{
  final SlidingLayout layout;

  private DragHelperCallback(SlidingLayout layout)
  {
    this.layout = layout;
  }

  DragHelperCallback(SlidingLayout layout, byte paramByte)
  {
    this(layout);
  }

  @Override
  public final int clampViewPositionHorizontal(View child, int left, int dx)
  {
    SlidingLayout.LayoutParams params = (SlidingLayout.LayoutParams)this.layout.slideView.getLayoutParams();
    // Keeps left within [leftMargin + paddingLeft, that + slideRange]; with margin 0, padding 10
    // and range 300, a left of 400 becomes 310 and -5 becomes 10.
    return Math.min(Math.max(left, params.leftMargin + this.layout.getPaddingLeft()), params.leftMargin + this.layout.getPaddingLeft() + this.layout.slideRange);
  }

  @Override
  public final int getViewHorizontalDragRange(View child)
  {
    return this.layout.slideRange;
  }

  @Override
  public final void onEdgeDragStarted(int edgeFlags, int pointerId)
  {
    this.layout.dragHelper.captureChildView(this.layout.slideView, pointerId);
  }

  @Override
  public final void onViewCaptured(View capturedChild, int activePointerId)
  {
    this.layout.prepareForDrag();
  }

  @Override
  public final void onViewDragStateChanged(int state)
  {
    // Reads the helper's own state rather than the parameter; 0 is idle, so the open and closed
    // callbacks fire only once motion has stopped.
    if (this.layout.dragHelper.getViewDragState() == 0)
    {
      // Only an offset of exactly 0 counts as closed; any other offset, however small, is reported
      // as open.
      if (this.layout.slideOffset == 0.0F)
      {
        SlidingLayout slidingLayout = this.layout;
        View slideView = this.layout.slideView;
        slidingLayout.updateChildVisibility(slideView);
        SlidingLayout closedLayout = this.layout;
        View closedView = this.layout.slideView;
        closedLayout.onPanelClosed();
        this.layout.opened = false;
      }
      else
      {
        SlidingLayout openedLayout = this.layout;
        View openedView = this.layout.slideView;
        openedLayout.onPanelOpened();
        this.layout.opened = true;
      }
    }
  }

  @Override
  public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
  {
    this.layout.onPanelDragged(left);
    this.layout.invalidate();
  }

  @Override
  public final void onViewReleased(View releasedChild, float xvel, float yvel)
  {
    SlidingLayout.LayoutParams params = (SlidingLayout.LayoutParams)releasedChild.getLayoutParams();
    int finalLeft = params.leftMargin + this.layout.getPaddingLeft();
    // Any rightward velocity opens. Any leftward velocity closes, whatever the offset. With zero
    // velocity the panel opens only when slideOffset is past 0.5.
    if ((xvel > 0.0F) || ((xvel == 0.0F) && (this.layout.slideOffset > 0.5F)))
      finalLeft += this.layout.slideRange;
    this.layout.dragHelper.settleCapturedViewAt(finalLeft, releasedChild.getTop());
    this.layout.invalidate();
  }

  @Override
  public final boolean tryCaptureView(View child, int pointerId)
  {
    // A locked drag refuses every capture, including the edge-drag capture above, which goes
    // through this check.
    if (this.layout.dragLocked)
      return false;
    return ((SlidingLayout.LayoutParams)child.getLayoutParams()).slideable;
  }
}
