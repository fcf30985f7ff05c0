/*
 * Lists the device's photo albums in a side drawer and opens one of them in an image grid
 * fragment. onCreate queries the media store for the bucket id, bucket name and file path of every
 * image, newest first. It collapses those rows into one entry per album and opens the album
 * labelled camera, or the first album if none matches. The drawer toggle is given the
 * configuration, post-create and menu events so it stays in step with the drawer. The confirm menu
 * item reads the selected paths from a fragment tagged album and returns them as the result.
 */
package com.zennotor.wolonge.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.ConcernAdapter;
import com.zennotor.wolonge.bean.CodedItemBean;
import com.zennotor.wolonge.fragment.ImageGridFragment;
import com.zennotor.wolonge.fragment.SelectableImageGridFragment;

@SuppressLint("InlinedApi")
public class SingleAlbumActivity extends FragmentActivity {
	private static final String[] PROJECTION = {

	MediaStore.Images.ImageColumns.BUCKET_ID,
			MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
			MediaStore.Images.ImageColumns.DATA };

	/**
	 * These indexes follow the order of PROJECTION: bucket id, display name, then file path.
	 */
	private final int bucketIdColumn = 0;
	private final int nameColumn = 1;
	private final int dataColumn = 2;

	private Cursor cursor;

	DrawerLayout drawerLayout;

	ListView albumList;

	private ConcernAdapter albumAdapter;

	CharSequence allAlbumsLabel;

	CharSequence originalTitle;

	private ActionBarDrawerToggle drawerToggle;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_all_albums);

		allAlbumsLabel = getString(R.string.all_albums);
		originalTitle = getTitle();
		drawerLayout = (DrawerLayout) findViewById(R.id.all_albums_drawer_layout);
		albumList = (ListView) findViewById(R.id.all_albums_album_list);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		drawerToggle = new SingleAlbumDrawerToggle(this, this, drawerLayout);
		drawerLayout.setDrawerListener(drawerToggle);


		// Because rows are sorted by DATE_TAKEN descending, each album takes the list position of
		// its newest photo.
		cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null,
				null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
		List<CodedItemBean> tempAlbumList = new ArrayList<CodedItemBean>();
		Intent intent = getIntent();
		try {
			while (cursor.moveToNext()) {
				CodedItemBean album = new CodedItemBean(cursor.getInt(0),
						cursor.getString(1), cursor.getString(2));
				// contains relies on CodedItemBean's equals. Rows that equals treats as the same
				// album are kept once, and the first (newest) row is the one kept.
				if (!tempAlbumList.contains(album)) {
					tempAlbumList.add(album);
				}
			}
			// When the query returns no rows, no adapter is set and only a toast is shown.
			if (cursor.getCount() > 0) {
				albumAdapter = new ConcernAdapter(this, tempAlbumList);
				albumList.setAdapter(albumAdapter);
				int position = 0;
				for (int i = 0; i < tempAlbumList.size(); i++) {
					// The comparison ignores case, so Camera or CAMERA also match. If no album
					// matches, position stays 0.
					if ("camera".equalsIgnoreCase(tempAlbumList.get(i).label)) {
						position = i;
						break;
					}
				}
				CodedItemBean album = albumAdapter.getConcern(position);
				setTitle(album.label);
				Bundle args = new Bundle();
				args.putString("name", album.label);
				FragmentManager fragmentManager = getSupportFragmentManager();
				// After the activity is recreated, the fragment tagged singlealbum may already
				// exist. In that case it is told to open the album rather than a second fragment
				// being added.
				ImageGridFragment f = (ImageGridFragment) fragmentManager
						.findFragmentByTag("singlealbum");
				if (f == null) {
					f = new ImageGridFragment();
					f.setArguments(args);
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.add(R.id.content_frame, f, "singlealbum")
							.commitAllowingStateLoss();
				} else {
					f.openBucket(album.label);
				}
				albumList.setItemChecked(position, true);

			} else {
				Toast.makeText(SingleAlbumActivity.this,
						getString(R.string.nophotos_error_message),
						Toast.LENGTH_SHORT).show();
			}
			albumList.setOnItemClickListener(new SingleAlbumItemClickListener(this));
		} finally {
			cursor.close();
		}
		this.getActionBar().setDisplayShowCustomEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the item first, which is how the home button opens and closes
		// the drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
		case R.id.menu_confirm:
			Intent i = new Intent();
			SelectableImageGridFragment sl = (SelectableImageGridFragment) getSupportFragmentManager()
					.findFragmentByTag("album");
			if (sl != null) {
				ArrayList<String> seleceted = sl.getSelectedPaths();
				if (seleceted != null && seleceted.size() > 0) {
					i.putStringArrayListExtra("list", seleceted);
					setResult(RESULT_OK, i);
					finish();
					this.overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					return true;
				} else {
					Toast.makeText(SingleAlbumActivity.this, "还没有选择图片",
							Toast.LENGTH_LONG).show();
				}
			}
			// Returning false when nothing is selected keeps the screen open after the toast.
			return false;
		case R.id.menu_cancel:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	protected void onPause() {
		super.onPause();
		this.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	/**
	 * Overrides the activity's setTitle so the new title goes straight to the action bar and is
	 * also stored in originalTitle.
	 */
	public void setTitle(CharSequence newTitle) {
		originalTitle = newTitle;
		getActionBar().setTitle(originalTitle);
	}
}
