/*
 * Wraps a ListAdapter as a SectionedListAdapter for a PinnedHeaderListView. Menu creation goes to
 * the view's stickyListener, and item clicks go to its headerClickListener with the item's
 * position and index. After a click, the active item's menu is closed. Null listeners and a null
 * active item are skipped.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.widget.ListAdapter;

final class PinnedHeaderAdapterWrapper extends SectionedListAdapter
{
  final PinnedHeaderListView listView;

  PinnedHeaderAdapterWrapper(PinnedHeaderListView listView, Context context, ListAdapter adapter)
  {
    super(context, adapter);
    this.listView = listView;
  }

  @Override
  public final void createMenu(SwipeMenu menu)
  {
    if (this.listView.stickyListener != null)
      this.listView.stickyListener.create(menu);
  }

  @Override
  public final void onItemClick(SectionItem item, int index)
  {
    if (this.listView.headerClickListener != null)
      this.listView.headerClickListener.onMenuItemClick(item.getPosition(), index);
    if (this.listView.activeItem != null)
      this.listView.activeItem.closeMenu();
  }
}
