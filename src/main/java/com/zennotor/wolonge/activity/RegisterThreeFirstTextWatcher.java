package com.zennotor.wolonge.activity;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows clearPhoneIcon only while phoneEdit holds text.
 */
final class RegisterThreeFirstTextWatcher
  implements TextWatcher
{
  final RegisterThreeActivity activity;

  RegisterThreeFirstTextWatcher(RegisterThreeActivity activity)
  {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable s)
  {
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Reads phoneEdit itself rather than the callback text, so this watcher only makes sense
    // attached to phoneEdit.
    if (this.activity.phoneEdit.getText().toString().length() > 0)
      this.activity.clearPhoneIcon.setVisibility(View.VISIBLE);
    else
      this.activity.clearPhoneIcon.setVisibility(View.GONE);
  }
}
