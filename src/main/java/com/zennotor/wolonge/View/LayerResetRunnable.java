/*
 * Resets a child's layer type to none and redraws it, but only while the child is still attached
 * to this layout. It always removes itself from postedRunnables.
 */
package com.zennotor.wolonge.View;

import android.support.v4.view.ViewCompat;
import android.view.View;

final class LayerResetRunnable
  implements Runnable
{
  final SlidingLayout layout;
  final View child;

  LayerResetRunnable(SlidingLayout layout, View child)
  {
    this.layout = layout;
    this.child = child;
  }

  @Override
  public final void run()
  {
    if (this.child.getParent() == this.layout)
    {
      ViewCompat.setLayerType(this.child, 0, null);
      this.layout.redrawChild(this.child);
    }
    this.layout.postedRunnables.remove(this);
  }
}
