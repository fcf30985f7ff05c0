/*
 * Handles a tap on an album entry: it sets the activity title to the entry's label. If no "album"
 * fragment exists yet, it adds a SelectableImageGridFragment under that tag, passing it the label
 * and the activity's selected paths; otherwise it tells the existing fragment to open that bucket.
 * In both cases it then checks the tapped row and closes the drawer.
 */
package com.zennotor.wolonge.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.bean.CodedItemBean;
import com.zennotor.wolonge.fragment.SelectableImageGridFragment;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

  final AlbumActivity albumActivity;
  
  AlbumItemClickListener(AlbumActivity albumActivity) {
    this.albumActivity = albumActivity;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view,
      int position, long id) {
    CodedItemBean item = (CodedItemBean) parent.getItemAtPosition(position);
    albumActivity.setTitle(item.label);

    Bundle bundle = new Bundle();
    bundle.putString("name", item.label);
    bundle.putStringArrayList("list", albumActivity.selectedPaths);
    FragmentManager fragmentManager = albumActivity.
        getSupportFragmentManager();
    SelectableImageGridFragment actFragment = (SelectableImageGridFragment)fragmentManager.
        findFragmentByTag("album");
    // The bundle is used only when the fragment is first created, so later taps never change its
    // arguments; they switch the album through openBucket instead.
    if (actFragment == null) {
      actFragment = new SelectableImageGridFragment();
      actFragment.setArguments(bundle);
      // commitAllowingStateLoss lets the add go through even after the activity has saved its
      // state, at the cost of the add possibly being lost on restore.
      fragmentManager.beginTransaction().add(R.id.fragmentContainer, actFragment, "album").
          commitAllowingStateLoss();
    } else {
      actFragment.openBucket(item.label);
    }
    albumActivity.drawerList.setItemChecked(position, true);
    albumActivity.drawerLayout.closeDrawer(albumActivity.drawerList);
  }
}
