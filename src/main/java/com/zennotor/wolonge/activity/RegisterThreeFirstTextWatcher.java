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
    // Reads phoneEdit itself rather than the callback text, so this watcher only makes sense
    // attached to phoneEdit.
    if (this.activity.phoneEdit.getText().toString().length() > 0)
      this.activity.clearPhoneIcon.setVisibility(View.VISIBLE);
    else
      this.activity.clearPhoneIcon.setVisibility(View.GONE);
  }
}
