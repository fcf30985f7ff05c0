/*
 * Keeps one grid cell's check mark and image views so recycled cells skip the view lookups.
 */
package com.zennotor.wolonge.adapter;

import android.widget.CheckedTextView;
import android.widget.ImageView;

final class ImageGridViewHolder
{
    CheckedTextView checkView;
    ImageView       imageView;
    final ImageGridAdapter adapter;
    
    ImageGridViewHolder(final ImageGridAdapter imageGridAdapter) {
        this.adapter = imageGridAdapter;
    }
}
