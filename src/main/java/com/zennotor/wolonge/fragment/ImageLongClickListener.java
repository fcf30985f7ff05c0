package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.zennotor.wolonge.bean.SelectableItemBean;

import java.io.File;

/**
 * A long press opens the image in an external viewer through a file URI and leaves the selection
 * unchanged.
 */
final class ImageLongClickListener implements AdapterView.OnItemLongClickListener {
    final ImageGridFragment fragment;

    ImageLongClickListener(ImageGridFragment imagegridfragment) {
        fragment = imagegridfragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        SelectableItemBean localSelectableItemBean = (SelectableItemBean) paramAdapterView.getItemAtPosition(paramInt);
        File file = new File(localSelectableItemBean.name);
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setDataAndType(Uri.fromFile(file), "image/*");
        fragment.startActivity(localIntent);
        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }
}
