package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows firstClearButton only while firstInput holds text.
 */
final class RegisterThreeFirstTextWatcher
  implements TextWatcher
{
  final RegisterThreeActivity activity;

  RegisterThreeFirstTextWatcher(RegisterThreeActivity paramRegisterThreeActivity)
  {
    this.activity = paramRegisterThreeActivity;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Reads firstInput itself rather than the callback text, so this watcher only makes sense
    // attached to firstInput.
    if (this.activity.firstInput.getText().toString().length() > 0)
      this.activity.firstClearButton.setVisibility(0);
    else
      this.activity.firstClearButton.setVisibility(8);
  }
}
