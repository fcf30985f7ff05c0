/*
 * Caches the views of one item_company row; CompanyAdapter.getView stores it as the row's tag and
 * reads it back when the row is recycled.
 */
package com.zennotor.wolonge.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class CompanyViewHolder
{

    public CompanyViewHolder(CompanyAdapter adapter)
    {
        this.adapter = adapter;
    }

    final CompanyAdapter adapter;
    public RadioButton checkBox;
    public ImageView logo;
    public TextView name;
    public TextView summary;
}
