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

    ImageLongClickListener(ImageGridFragment imageGridFragment) {
        fragment = imageGridFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        SelectableItemBean item = (SelectableItemBean) parent.getItemAtPosition(position);
        File file = new File(item.name);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        fragment.startActivity(intent);
        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }
}
