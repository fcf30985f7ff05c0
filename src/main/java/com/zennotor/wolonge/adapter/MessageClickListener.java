/*
 * Forwards a tap on a message row to MessageAdapter6.openItem.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;

import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class MessageClickListener
  implements View.OnClickListener
{
  final PersonalInfoBean bean;
  final MessageBean message;
  final MessageAdapter6 owner;
  
  MessageClickListener(MessageAdapter6 owner, MessageBean message, PersonalInfoBean bean)
  {
    this.owner = owner;
    this.message = message;
    this.bean = bean;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The message and person are fixed when the listener is built, so the tap opens the row it was
    // made for.
    this.owner.openItem(this.message, this.bean);
  }
}
