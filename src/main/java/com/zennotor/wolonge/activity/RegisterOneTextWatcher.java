/*
 * Text watcher for the nickname screen that records the text and start position before each
 * change. After each change it shows clearButton while nickNameInput holds text and resets index
 * to -1.
 */
package com.zennotor.wolonge.activity;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

final class RegisterOneTextWatcher
  implements TextWatcher
{
  private CharSequence lastText;
  private int lastStart;
  private int lastOffset;
  /**
   * Raw list kept on the watcher; this class never reads or writes it beyond creating it.
   */
  List items = new ArrayList();
  int index;
  final RegisterOneActivity activity;

  RegisterOneTextWatcher(RegisterOneActivity activity)
  {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable editable)
  {
  }

  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
    // Saved before the edit is applied, so these hold the pre-change text and edit start.
    this.lastText = text;
    this.lastOffset = 0;
    this.lastStart = start;
  }

  /**
   * Checks nickNameInput itself, not the callback text. The clear button shows only while it is
   * non-empty.
   */
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    if (!"".equals(this.activity.nickNameInput.getText().toString()))
      this.activity.clearButton.setVisibility(View.VISIBLE);
    else
      this.activity.clearButton.setVisibility(View.GONE);
    // index returns to -1 on every text change, whatever the new text is.
    this.index = -1;
  }
}
