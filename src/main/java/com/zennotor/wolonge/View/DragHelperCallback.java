package com.zennotor.wolonge.View;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

final class DragHelperCallback extends ViewDragHelper.Callback
{
  final SlidingLayout layout;

  private DragHelperCallback(SlidingLayout paramSlidingLayout)
  {
    this.layout = paramSlidingLayout;
  }

  DragHelperCallback(SlidingLayout paramSlidingLayout, byte paramByte)
  {
    this(paramSlidingLayout);
  }

  @Override
  public final int clampViewPositionHorizontal(View paramView, int paramInt1, int paramInt2)
  {
    SlidingLayout.LayoutParams localLayoutParams = (SlidingLayout.LayoutParams)this.layout.slideView.getLayoutParams();
    // Clamps left to between leftMargin + paddingLeft and that value plus slideRange; for example,
    // margin 0, padding 10 and range 300 allow 10 to 310.
    return Math.min(Math.max(paramInt1, localLayoutParams.leftMargin + this.layout.getPaddingLeft()), localLayoutParams.leftMargin + this.layout.getPaddingLeft() + this.layout.slideRange);
  }

  @Override
  public final int getViewHorizontalDragRange(View paramView)
  {
    return this.layout.slideRange;
  }

  @Override
  public final void onEdgeDragStarted(int paramInt1, int paramInt2)
  {
    // An edge drag captures slideView on any edge, passing the pointer id through.
    this.layout.dragHelper.captureChildView(this.layout.slideView, paramInt2);
  }

  @Override
  public final void onViewCaptured(View paramView, int paramInt)
  {
    this.layout.prepareForDrag();
  }

  @Override
  public final void onViewDragStateChanged(int paramInt)
  {
    // Acts only once dragging is idle (state 0); an offset of exactly 0 means closed, and any
    // other offset means opened.
    if (this.layout.dragHelper.getViewDragState() == 0)
    {
      if (this.layout.slideOffset == 0.0F)
      {
        SlidingLayout localSlidingLayout2 = this.layout;
        View localView2 = this.layout.slideView;
        localSlidingLayout2.updateChildVisibility(localView2);
        SlidingLayout localSlidingLayout3 = this.layout;
        View localView3 = this.layout.slideView;
        localSlidingLayout3.onPanelClosed();
        this.layout.opened = false;
      }
      else
      {
        SlidingLayout localSlidingLayout1 = this.layout;
        View localView1 = this.layout.slideView;
        localSlidingLayout1.onPanelOpened();
        this.layout.opened = true;
      }
    }
  }

  @Override
  public final void onViewPositionChanged(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.layout.onPanelDragged(paramInt1);
    this.layout.invalidate();
  }

  @Override
  public final void onViewReleased(View paramView, float paramFloat1, float paramFloat2)
  {
    SlidingLayout.LayoutParams localLayoutParams = (SlidingLayout.LayoutParams)paramView.getLayoutParams();
    int i = localLayoutParams.leftMargin + this.layout.getPaddingLeft();
    // Settles open on a rightward fling, or with zero velocity when past half the range; otherwise
    // it settles closed.
    if ((paramFloat1 > 0.0F) || ((paramFloat1 == 0.0F) && (this.layout.slideOffset > 0.5F)))
      i += this.layout.slideRange;
    this.layout.dragHelper.settleCapturedViewAt(i, paramView.getTop());
    this.layout.invalidate();
  }

  @Override
  public final boolean tryCaptureView(View paramView, int paramInt)
  {
    // A locked layout refuses capture; otherwise only children whose params are slideable can be
    // dragged.
    if (this.layout.dragLocked)
      return false;
    return ((SlidingLayout.LayoutParams)paramView.getLayoutParams()).slideable;
  }
}
