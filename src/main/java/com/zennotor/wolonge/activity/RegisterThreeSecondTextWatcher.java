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

  RegisterThreeSecondTextWatcher(RegisterThreeActivity paramRegisterThreeActivity)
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
    // Reads passwordEdit itself rather than the callback text, so this watcher only makes sense
    // attached to passwordEdit.
    if (this.activity.passwordEdit.getText().toString().length() > 0)
      this.activity.clearPasswordIcon.setVisibility(View.VISIBLE);
    else
      this.activity.clearPasswordIcon.setVisibility(View.GONE);
  }
}
