/*
 * Keeps a fragment's map of selected friends and the host activity's selected count in step as
 * contact checkboxes are ticked. A tick adds the bean and raises the count, capped at 5. Clearing
 * a tick removes the bean and lowers the count.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.zennotor.wolonge.activity.SelectFriendsActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class ContactCheckListener
  implements View.OnClickListener
{
  final ContactsAdapter2 adapter;
  final PersonalInfoBean bean;
  
  ContactCheckListener(ContactsAdapter2 adapter, PersonalInfoBean bean)
  {
    this.adapter = adapter;
    this.bean = bean;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The checkbox has already toggled when onClick runs, so isChecked() is the new state.
    if (((CheckBox)view).isChecked())
    {
      // Ticking a friend who is already in the map changes nothing, so the count cannot be raised
      // twice for one user.
      if (!this.adapter.fragment.selectedFriends.containsKey(this.bean.getUserId()))
      {
        int count = ((SelectFriendsActivity)this.adapter.fragment.getActivity()).getSelectedCount();
        // The activity's count is the limit, not the map size. With count 5 the tick is undone and
        // a toast is shown, and nothing is stored.
        if (count >= 5)
        {
          ((CheckBox)view).setChecked(false);
          Toast.makeText(this.adapter.fragment.getActivity(), "好友数量不能超过5个", 1).show();
          return;
        }
        this.adapter.fragment.selectedFriends.put(this.bean.getUserId(), this.bean);
        ((SelectFriendsActivity)this.adapter.fragment.getActivity()).setSelectedCount(count + 1);
        return;
      }
    }
    else if (this.adapter.fragment.selectedFriends.containsKey(this.bean.getUserId()))
    {
      // The count is lowered only when the user was in the map, so clearing an unknown row leaves
      // it unchanged.
      this.adapter.fragment.selectedFriends.remove(this.bean.getUserId());
      int count = ((SelectFriendsActivity)this.adapter.fragment.getActivity()).getSelectedCount() - 1;
      ((SelectFriendsActivity)this.adapter.fragment.getActivity()).setSelectedCount(count);
    }
  }
}
