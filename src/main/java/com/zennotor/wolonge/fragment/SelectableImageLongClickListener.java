package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.zennotor.wolonge.adapter.ImageGridAdapter;
import com.zennotor.wolonge.bean.SelectableItemBean;

import java.io.File;

/**
 * A long press previews the image in an external viewer through a file URI. The selection is not
 * changed.
 */
final class SelectableImageLongClickListener implements AdapterView.OnItemLongClickListener {
    final SelectableImageGridFragment fragment;

    SelectableImageLongClickListener(SelectableImageGridFragment gridImagesFragment) {
        fragment = gridImagesFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        SelectableItemBean bean = ((ImageGridAdapter)adapterView.getAdapter()).getPhoto(i);
        File file = new File(bean.name);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        fragment.startActivity(intent);
        
        // Returning true consumes the long press, so the toggle in the click listener does not
        // also run.
        return true;
    }
}
