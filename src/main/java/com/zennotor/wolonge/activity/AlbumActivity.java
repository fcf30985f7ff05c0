/*
 * Hosts an image picker. It queries all MediaStore images newest first, reduces the rows to
 * distinct album entries listed in a side drawer, and opens the album labelled "camera" (or the
 * first one) in a SelectableImageGridFragment tagged "album", passing along any paths already
 * selected in the "list" extra. The drawer toggle is kept in sync on post-create and on
 * configuration changes. The done item reads the selected paths from the fragment and returns them
 * as "list" with RESULT_OK, while the custom action-bar view shows the selected count out of 6.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.ConcernAdapter;
import com.zennotor.wolonge.bean.CodedItemBean;
import com.zennotor.wolonge.fragment.SelectableImageGridFragment;
import com.e.a.g;

import java.util.ArrayList;

public class AlbumActivity extends FragmentActivity {

    private ActionBarDrawerToggle drawerToggle;

    DrawerLayout drawerLayout;

    ListView drawerList;

    ArrayList selectedPaths;

    CharSequence title;

    CharSequence albumTitle;

    private final int modeZero = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;

    private Cursor cursor;

    private ConcernAdapter albumAdapter;

    private TextView selectedCountView;

    /**
     * Column order matters, because rows are read by position: the int at 0, the label at 1, the
     * path at 2.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
    };

    /**
     * Rewrites the count label; for example, 3 gives "(3/6)已选". The maximum of 6 is fixed in the
     * text.
     */
    public final void updateSelectedCount(int count){
        selectedCountView.setText("(" + count + "/6)已选");
    }

    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        drawerToggle.onConfigurationChanged(config);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        albumTitle = getString(R.string.album);
        // This view is placed into the action bar as a custom view at the end of onCreate.
        selectedCountView  = (TextView) getLayoutInflater().inflate(R.layout.ab_titile_subtext,null);

        title = getTitle();

        drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        drawerToggle = new AlbumDrawerToggle(this, this, drawerLayout);
        drawerLayout.setDrawerListener(drawerToggle);

        //取得所有的图片
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        //存放分类的集合,即bucket_id和bucket_display_name
        ArrayList list = new ArrayList();

        Intent albumIntent = getIntent();
        // Without a "list" extra, the label shows 0 and selectedPaths stays null. That null is
        // then passed to the fragment in its arguments.
        if(albumIntent!=null){
            selectedPaths = albumIntent.getStringArrayListExtra("list");
            if(selectedPaths!=null){
                selectedCountView.setText("("+selectedPaths.size()+"/6)已选");
            }else{
                selectedCountView.setText("(0/6)已选");
            }
        }

        try{
            while(cursor.moveToNext()){
                //取到bucket_id
                CodedItemBean addBean = new CodedItemBean(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                // contains relies on CodedItemBean.equals to decide which rows count as
                // duplicates. Since rows arrive sorted by DATE_TAKEN descending, the first row
                // kept for an entry is its newest image.
                if (!list.contains(addBean)) {
                    list.add(addBean);
                }
            }

            // With no images at all, only a toast is shown and no grid fragment is added. The
            // click listener below is still set.
            if (cursor.getCount() > 0) {
                albumAdapter = new ConcernAdapter(this, list);
                drawerList.setAdapter(albumAdapter);
                //自动跳到相机照片夹
                int pos=0;
                // Matches the label "camera" ignoring case, and the first match wins. If there is
                // no match, pos stays 0, so the first album opens.
                for(int i=0;i<list.size();i++){
                    if("camera".equalsIgnoreCase(((CodedItemBean)list.get(i)).label)){
                        pos=i;
                        break;
                    }

                }

                CodedItemBean bean = albumAdapter.getConcern(pos);
                setTitle(bean.label);
                Bundle args = new Bundle();
                args.putString("name", bean.label);
                args.putStringArrayList("list", selectedPaths);

                FragmentManager fragmentManager = getSupportFragmentManager();
                SelectableImageGridFragment photoGridFragment = (SelectableImageGridFragment)fragmentManager.findFragmentByTag("album");
                // After the activity is recreated, the existing fragment is found by its tag and
                // pointed at the bucket instead of adding a second one. Its original arguments are
                // kept in that case.
                if(photoGridFragment == null) {
                    photoGridFragment = new SelectableImageGridFragment();
                    photoGridFragment.setArguments(args);
                    fragmentManager.beginTransaction().add(R.id.fragmentContainer, photoGridFragment, "album").commitAllowingStateLoss();
                } else {
                    photoGridFragment.openBucket(bean.label);
                }
                drawerList.setItemChecked(pos, true);
            } else {
                Toast.makeText(this, getString(R.string.placeholder_no_photo), Toast.LENGTH_SHORT).show();
            }

            drawerList.setOnItemClickListener(new AlbumItemClickListener(this));
        }finally{
            // The cursor is closed even if setup above throws. It is not used after onCreate.
            cursor.close();
        }
        getActionBar().setCustomView(selectedCountView);
        getActionBar().setDisplayShowCustomEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after state restore makes the drawer indicator match whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        g.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        g.b(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While the drawer is open, the done and back items are hidden.
        boolean drawerOpen = drawerLayout.isDrawerOpen(drawerList);
        menu.findItem(R.id.action_done).setVisible(!drawerOpen);
        menu.findItem(R.id.action_back).setVisible(!drawerOpen);
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The drawer toggle gets the home click first. Other items fall through to the switch.
        if (drawerToggle.onOptionsItemSelected(item)) {
            result=true;
        } else {
            switch (item.getItemId()) {
                case R.id.action_done:
                    Intent data = new Intent();

                    SelectableImageGridFragment photoGridFragment = (SelectableImageGridFragment)getSupportFragmentManager().findFragmentByTag("album");
                    // With no grid fragment present, nothing happens and false is returned.
                    if(photoGridFragment == null) {
                        break;
                    }else{
                        ArrayList selectedPaths = photoGridFragment.getSelectedPaths();
                        // A null or empty selection shows a toast, keeps the activity open, and
                        // returns false.
                        if(selectedPaths !=null && selectedPaths.size()>0 ){
                            data.putStringArrayListExtra("list",selectedPaths);
                            setResult(RESULT_OK,data);
                            finish();
                            overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                            result=true;
                        }else{
                            Toast.makeText(this, "还没有选择图片", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }

                    break;

                case R.id.action_back:

                    // Finishing without setResult leaves the result as RESULT_CANCELED, so the
                    // caller gets no paths.
                    finish();
                    result=true;
                    break;
                default:
                    result= super.onOptionsItemSelected(item);
            }

        }
        return result;
    }

    /**
     * Stores the title and shows it on the action bar.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        getActionBar().setTitle(this.title);
    }

}
