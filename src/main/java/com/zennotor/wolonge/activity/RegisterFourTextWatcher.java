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

  RegisterFourTextWatcher(RegisterFourActivity paramRegisterFourActivity)
  {
    this.activity = paramRegisterFourActivity;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Reads codeInput itself rather than the callback text, so this watcher only makes sense
    // attached to codeInput.
    if (this.activity.codeInput.getText().toString().length() > 0)
      this.activity.clearButton.setVisibility(View.VISIBLE);
    else
      this.activity.clearButton.setVisibility(View.GONE);
  }
}
