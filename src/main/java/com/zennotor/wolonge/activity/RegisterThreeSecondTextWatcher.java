package com.zennotor.wolonge.activity;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows clearPasswordIcon only while passwordEdit holds text.
 */
final class RegisterThreeSecondTextWatcher
  implements TextWatcher
{
  final RegisterThreeActivity activity;

  RegisterThreeSecondTextWatcher(RegisterThreeActivity activity)
  {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable editable)
  {
  }

  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // Reads passwordEdit itself rather than the callback text, so this watcher only makes sense
    // attached to passwordEdit.
    if (this.activity.passwordEdit.getText().toString().length() > 0)
      this.activity.clearPasswordIcon.setVisibility(View.VISIBLE);
    else
      this.activity.clearPasswordIcon.setVisibility(View.GONE);
  }
}
