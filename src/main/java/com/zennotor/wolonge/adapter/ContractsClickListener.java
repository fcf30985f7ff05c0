/*
 * Opens ContractsInAppActivity from MessageAdapter6's context with a fade transition.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.ContractsInAppActivity;

final class ContractsClickListener
  implements View.OnClickListener
{
  final MessageAdapter6 owner;
  
  ContractsClickListener(MessageAdapter6 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.owner.context, ContractsInAppActivity.class);
    // The next line casts the context to Activity for the transition, so the owner's context must
    // be an Activity.
    this.owner.context.startActivity(intent);
    ((Activity)this.owner.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }
}
