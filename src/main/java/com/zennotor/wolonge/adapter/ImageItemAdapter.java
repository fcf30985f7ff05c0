/*
 * Backs a list with a caller-owned List of SessionInfo. Rows are filled on each getView, and logos
 * are fetched through a shared ImageLoader with one fixed set of display options. clear and
 * addItems change the caller's list in place and do not refresh, so callers call
 * notifyDataSetChanged afterwards.
 */
package com.zennotor.wolonge.adapter;

import com.zennotor.wolonge.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotor.wolonge.bean.SessionInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * SessionInfo rows: companyName as title, address as subtitle, and an image loaded from
 * getLogoUrl().
 */
public final class ImageItemAdapter
  extends BaseAdapter
{
  private Context context;
  private ImageLoader imageLoader;
  private DisplayImageOptions imageOptions;
  private LayoutInflater inflater;
  private List items;
  
  public ImageItemAdapter(Context context, List items, ImageLoader imageLoader)
  {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(this.context);
    // One placeholder covers loading, a null or empty URI and a failed load. Results are cached in
    // memory and on disk and shown unscaled. RGB_565 stores 2 bytes per pixel with no alpha.
    this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading_placeholder).showImageForEmptyUri(R.drawable.img_loading_placeholder).showImageOnFail(R.drawable.img_loading_placeholder).cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).build();
    this.imageLoader = imageLoader;
    this.inflater = LayoutInflater.from(this.context);
  }
  
  public final void clear()
  {
    // This empties the list passed to the constructor, which the caller also holds.
    this.items.clear();
  }
  
  public final void addItems(List list)
  {
    this.items.addAll(list);
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    // getView casts the result, so every entry must be a SessionInfo.
    return this.items.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    SessionInfo sessionInfo = (SessionInfo)getItem(position);
    ImageItemViewHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.item_image_text, null);
      holder = new ImageItemViewHolder(this);
      holder.title = ((TextView)convertView.findViewById(R.id.tv_item_title));
      holder.subtitle = ((TextView)convertView.findViewById(R.id.tv_item_subtitle));
      holder.icon = ((ImageView)convertView.findViewById(R.id.iv_item_icon));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ImageItemViewHolder)convertView.getTag();
    }
    holder.title.setText(sessionInfo.getCompanyName());
    holder.subtitle.setText(sessionInfo.getAddress());
    // Because displayImage runs on every bind with a loading placeholder set, a recycled icon
    // shows the placeholder, not the last row's logo, until the new one is ready.
    this.imageLoader.displayImage(sessionInfo.getLogoUrl(), holder.icon, this.imageOptions);
    return convertView;
  }
}
