/*
 * Key listener that consumes key code 66 (Enter) for both down and up events, so Enter has no
 * default effect. Other keys pass through.
 */
package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

final class RegisterOneEnterKeyListener
  implements View.OnKeyListener
{
  final RegisterOneActivity activity;

  RegisterOneEnterKeyListener(RegisterOneActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    return keyCode == 66;
  }
}
