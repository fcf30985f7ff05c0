/*
 * Holds a label and an icon view for a ConcernAdapter row, with a fixed back-reference to that
 * adapter.
 */
package com.zennotor.wolonge.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SimpleViewHolder {
    TextView label;
    ImageView icon;
    final ConcernAdapter owner;

    SimpleViewHolder(final ConcernAdapter adapter) {
        owner = adapter;
    }
}
