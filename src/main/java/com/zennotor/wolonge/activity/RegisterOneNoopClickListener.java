/*
 * Click listener whose onClick has an empty body. Setting it still marks the view clickable.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

final class RegisterOneNoopClickListener
  implements View.OnClickListener
{
  final RegisterOneActivity activity;

  RegisterOneNoopClickListener(RegisterOneActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
  }
}
