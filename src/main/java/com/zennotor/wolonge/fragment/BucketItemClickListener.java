/*
 * Opens the home screen for a tapped bucket row. It passes that row's CodedItemBean label as the
 * name, along with the image and isFromBucket flags and the whole bucket list. Launched through
 * the fragment's activity with code 1000.
 */
package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zennotor.wolonge.activity.HomeFragmentActivity;
import com.zennotor.wolonge.bean.CodedItemBean;

import java.util.ArrayList;

final class BucketItemClickListener implements AdapterView.OnItemClickListener
{
    final BucketListFragment fragment;
    final ArrayList bucketList;
    
    BucketItemClickListener(final BucketListFragment fragment, final ArrayList bucketList) {
        this.fragment = fragment;
        this.bucketList = bucketList;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        final CodedItemBean codedItemBean = (CodedItemBean)adapterView.getItemAtPosition(n);
        final Intent intent = new Intent(this.fragment.getActivity(), HomeFragmentActivity.class);
        intent.putExtra("name", codedItemBean.label);
        intent.putExtra("image", true);
        intent.putExtra("isFromBucket", true);
        intent.putExtra("list", this.bucketList);
        // Starting from the activity, not the fragment, sends the code 1000 result to the
        // activity's onActivityResult.
        this.fragment.getActivity().startActivityForResult(intent, 1000);
    }
}
