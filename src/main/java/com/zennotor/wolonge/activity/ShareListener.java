/*
 * Callback given to qqApi by ShareHandler. All three a overloads have empty bodies, so nothing
 * reacts to their calls.
 */
package com.zennotor.wolonge.activity;

final class ShareListener
  implements com.tencent.tauth.b
{
  final ShareHandler handler;

  ShareListener(ShareHandler handler)
  {
    this.handler = handler;
  }

  public final void a()
  {
  }

  public final void a(com.tencent.tauth.d error)
  {
  }

  public final void a(Object response)
  {
  }
}
