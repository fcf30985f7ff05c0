package com.zennotor.wolonge.activity;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear button only while inputEdit holds text.
 */
final class RegisterFourTextWatcher
  implements TextWatcher
{
  final RegisterFourActivity activity;

  RegisterFourTextWatcher(RegisterFourActivity activity)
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
    // Reads codeInput itself rather than the callback text, so this watcher only makes sense
    // attached to codeInput.
    if (this.activity.codeInput.getText().toString().length() > 0)
      this.activity.clearButton.setVisibility(View.VISIBLE);
    else
      this.activity.clearButton.setVisibility(View.GONE);
  }
}
