/*
 * Consumes each Enter key event, both down and up, on the view it is set on, so Enter does nothing
 * there; other keys return false.
 */
package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

final class LoginKeyListener implements View.OnKeyListener {

  final LoginActivity loginActivity;

  LoginKeyListener(LoginActivity loginActivity) {
    this.loginActivity = loginActivity;
  }
  
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_ENTER)
      return true;
    return false;
  }
}
