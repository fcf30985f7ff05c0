package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the publish and cancel buttons in opposite states, depending on whether the content text
 * is empty.
 */
final class PublishActivity1TextWatcher
  implements TextWatcher
{
  final PublishMainActivity1 activity;

  PublishActivity1TextWatcher(PublishMainActivity1 uGroup1Activity)
  {
    this.activity = uGroup1Activity;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Uses the full new text length, so deleting the last character switches back to the empty
    // state.
    if (paramCharSequence.length() > 0)
    {
      this.activity.publishButton.setCompoundDrawablesWithIntrinsicBounds(2130838017, 0, 0, 0);
      this.activity.cancelText.setCompoundDrawablesWithIntrinsicBounds(2130837736, 0, 0, 0);
      this.activity.publishButton.setTextColor(this.activity.getResources().getColor(2131099813));
      this.activity.cancelText.setTextColor(this.activity.getResources().getColor(2131099770));
      // editing is true while there is text (leaving then asks first), false when the field is
      // empty. Both branches swap the same two color resources.
      this.activity.editing = true;
    }
    else
    {
      this.activity.publishButton.setCompoundDrawablesWithIntrinsicBounds(2130837893, 0, 0, 0);
      this.activity.publishButton.setTextColor(this.activity.getResources().getColor(2131099770));
      this.activity.cancelText.setTextColor(this.activity.getResources().getColor(2131099813));
      this.activity.editing = false;
      this.activity.cancelText.setCompoundDrawablesWithIntrinsicBounds(2130837735, 0, 0, 0);
    }
  }
}
