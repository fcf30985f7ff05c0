package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

final class RegisterOneEnterKeyListener
  implements View.OnKeyListener
{
  final RegisterOneActivity activity;

  RegisterOneEnterKeyListener(RegisterOneActivity paramRegisterOneActivity)
  {
    this.activity = paramRegisterOneActivity;
  }

  /**
   * Key code 66 is Enter. Returning true consumes it, so the field never receives it.
   */
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    return paramInt == 66;
  }
}
