package com.zennotor.wolonge.View;

import android.view.animation.Interpolator;

final class EaseOutQuartInterpolator
  implements Interpolator
{
  @Override
  public final float getInterpolation(float paramFloat)
  {
    // Curve 1 + (t-1)^5, giving 0 at t=0 and 1 at t=1.
    float f1 = paramFloat - 1.0F;
    float f = f1 * (f1 * f1 * f1 * f1) + 1.0F;
    return f;
  }
}
