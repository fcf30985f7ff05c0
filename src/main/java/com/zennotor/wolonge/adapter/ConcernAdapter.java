/*
 * Shows a list of CodedItemBean entries as rows of an image and a label. Each new row is inflated
 * from list_item_concerns once, and its two views are kept in a SimpleViewHolder set as the row's
 * tag, so recycled rows skip the lookups. Every bind starts a fresh AsyncImageLoader on the item's
 * extra string and sets the label text. Positions double as item ids.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.async.AsyncImageLoader;
import com.zennotor.wolonge.async.DownloadType;
import com.zennotor.wolonge.bean.CodedItemBean;

import java.util.List;

public final class ConcernAdapter extends ArrayAdapter {
    private List concerns;
    private Context   context;
    LayoutInflater    inflater;
    private int       screenWidth;
    
    public ConcernAdapter(final Context context, final List list) {
        super(context, 0, (List)list);
        this.concerns = list;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }
    
    public final CodedItemBean getConcern(final int pos) {
        return (CodedItemBean)this.concerns.get(pos);
    }
    
    @Override
    public final int getCount() {
        return this.concerns.size();
    }
    
    @Override
    public final Object getItem(final int pos) {
        return this.getConcern(pos);
    }
    
    @Override
    public final long getItemId(final int pos) {
        return pos;
    }
    
    @Override
    public final View getView(final int pos, View convertView, final ViewGroup parent) {
        SimpleViewHolder holder;
        if (convertView == null) {
            // Read only when a row is first inflated; a recycled row can exist only after such an
            // inflation, so screenWidth is always set before the image load below reads it.
            this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            convertView = this.inflater.inflate(R.layout.list_item_concerns, parent, false);
            holder = new SimpleViewHolder(this);
            holder.icon = (ImageView)convertView.findViewById(R.id.lkh_1);
            holder.label = (TextView)convertView.findViewById(R.id.lkh_2);
            convertView.setTag(holder);
        }
        else {
            holder = (SimpleViewHolder)convertView.getTag();
        }
        // Requests the image at half the screen width, e.g. 540 px on a 1080 px wide screen.
        new AsyncImageLoader(this.context, holder.icon, this.screenWidth / 2).load(DownloadType.IMAGE, new String[] { ((CodedItemBean)this.concerns.get(pos)).extra });
        holder.label.setText((CharSequence)((CodedItemBean)this.concerns.get(pos)).label);
        return convertView;
    }
}
