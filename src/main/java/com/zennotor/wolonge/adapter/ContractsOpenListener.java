/*
 * Click handler that starts ContractsInAppActivity from the adapter's context with a fade
 * transition. It casts that context to Activity, so the adapter must have been built with an
 * Activity.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.ContractsInAppActivity;

final class ContractsOpenListener implements View.OnClickListener
{
  final MessageAdapter5 adapter;

  ContractsOpenListener(MessageAdapter5 adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.context, ContractsInAppActivity.class);
    this.adapter.context.startActivity(intent);
    ((Activity)this.adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }
}
