package com.zennotor.wolonge.View;

import android.view.animation.Interpolator;

final class PullEaseOutInterpolator
  implements Interpolator
{
  @Override
  public final float getInterpolation(float input)
  {
    // Curve 1 + (t-1)^5, giving 0 at t=0 and 1 at t=1.
    float shifted = input - 1.0F;
    float eased = shifted * (shifted * shifted * shifted * shifted) + 1.0F;
    return eased;
  }
}
