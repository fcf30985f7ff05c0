/*
 * Handles a tap on the album drawer list. It sets the title to the item's label and shows that
 * album in the ImageGridFragment tagged "singlealbum": the fragment is added on first use,
 * otherwise it is told to open the bucket. It then checks the tapped row and closes the drawer.
 */
package com.zennotor.wolonge.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.bean.CodedItemBean;
import com.zennotor.wolonge.fragment.ImageGridFragment;

/**
 * Drawer Item Listener
 */
final class SingleAlbumItemClickListener implements AdapterView.OnItemClickListener {

	final SingleAlbumActivity activity;
	
	SingleAlbumItemClickListener(SingleAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 抽屉ListView的点击事件
		CodedItemBean item = (CodedItemBean) parent.getItemAtPosition(position);
		activity.setTitle(item.label);
		Bundle args = new Bundle();
		args.putString("name", item.label);
		FragmentManager fm = activity.getSupportFragmentManager();
		ImageGridFragment gridFragment = 
				(ImageGridFragment) fm.findFragmentByTag("singlealbum");
		// 判断fragment是否存在
		if (gridFragment == null) {
			gridFragment = new ImageGridFragment();
			gridFragment.setArguments(args);
			fm.beginTransaction().add(R.id.content_frame, gridFragment, "singlealbum").commitAllowingStateLoss();
		} else {
			gridFragment.openBucket(item.label);
		}
		activity.albumList.setItemChecked(position, true);
		activity.drawerLayout.closeDrawer(activity.albumList);
	}

}
