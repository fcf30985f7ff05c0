/*
 * ProgressDialog subclass that adds nothing beyond construction with a context.
 */
package com.zennotor.wolonge.View;

import android.app.ProgressDialog;
import android.content.Context;

public final class LoadingDialog extends ProgressDialog
{
  public LoadingDialog(Context context)
  {
    super(context);
  }
}
