package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.R;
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

  PublishActivity1TextWatcher(PublishMainActivity1 activity)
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
    // Uses the full new text length, so deleting the last character switches back to the empty
    // state.
    if (text.length() > 0)
    {
      this.activity.publishButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_publish_active, 0, 0, 0);
      this.activity.cancelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_discard_active, 0, 0, 0);
      this.activity.publishButton.setTextColor(this.activity.getResources().getColor(R.color.yellow_old));
      this.activity.cancelText.setTextColor(this.activity.getResources().getColor(R.color.publish_text_color));
      // editing is true while there is text (leaving then asks first), false when the field is
      // empty. Both branches swap the same two color resources.
      this.activity.editing = true;
    }
    else
    {
      this.activity.publishButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_publish_idle, 0, 0, 0);
      this.activity.publishButton.setTextColor(this.activity.getResources().getColor(R.color.publish_text_color));
      this.activity.cancelText.setTextColor(this.activity.getResources().getColor(R.color.yellow_old));
      this.activity.editing = false;
      this.activity.cancelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_discard_idle, 0, 0, 0);
    }
  }
}
