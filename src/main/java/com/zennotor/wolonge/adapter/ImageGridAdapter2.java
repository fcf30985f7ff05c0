/*
 * Shows SelectableItemBean entries as a grid of square photo cells, each a quarter of the screen
 * width. Each bind sizes the cell and starts a new AsyncImageLoader for the item's name.
 */
package com.zennotor.wolonge.adapter;

import com.zennotor.wolonge.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennotor.wolonge.async.AsyncImageLoader;
import com.zennotor.wolonge.async.DownloadType;
import com.zennotor.wolonge.bean.SelectableItemBean;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter2
  extends BaseAdapter
{
  protected static final String TAG = ImageGridAdapter2.class.getSimpleName();
  private Context context;
  List items;
  /**
   * Assigned only when a cell is inflated; the sizing in getView uses this value.
   */
  private int screenWidth;
  
  public ImageGridAdapter2(Context context, List items)
  {
    this.items = items;
    this.context = context;
  }
  
  public final SelectableItemBean getPhotoBean(int position)
  {
    return (SelectableItemBean)this.items.get(position);
  }
  
  public final void setItems(ArrayList items)
  {
    // The list is replaced without notifyDataSetChanged, so the caller must refresh the grid.
    this.items = items;
  }
  
  @Override
  public int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return getPhotoBean(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // The position is the id, so ids do not follow an item that moves.
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ImageGridViewHolder2 holder;
    if (convertView == null)
    {
      // The width is read again at each inflation, so a changed width reaches the sizes of new
      // cells.
      this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
      convertView = LayoutInflater.from(this.context).inflate(R.layout.item_photo_cell, parent, false);
      holder = new ImageGridViewHolder2(this);
      holder.photo = ((ImageView)convertView.findViewById(R.id.iv_cell_photo));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ImageGridViewHolder2)convertView.getTag();
    }
    // four square cells per screen width
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.photo.getLayoutParams();
    // Example: a width of 1080 px gives 270×270 px cells; the division truncates.
    layoutParams.width = (this.screenWidth / 4);
    layoutParams.height = (this.screenWidth / 4);
    holder.photo.setLayoutParams(layoutParams);
    // The loader gets the same cell width, so images can be fetched at the displayed size. Each
    // bind starts a new load for the cell.
    new AsyncImageLoader(this.context, holder.photo, this.screenWidth / 4).load(DownloadType.IMAGE, new String[] { ((SelectableItemBean)this.items.get(position)).name });
    return convertView;
  }
}
