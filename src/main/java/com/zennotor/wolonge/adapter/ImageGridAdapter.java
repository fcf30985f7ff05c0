/*
 * Shows a grid of SelectableItemBean photos, each a square image with a check mark that reflects
 * the item's selected flag. Cells are inflated once and their views kept in an ImageGridViewHolder
 * tag; every bind resizes the image, starts an AsyncImageLoader on the item's name and sets the
 * check state.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.async.AsyncImageLoader;
import com.zennotor.wolonge.async.DownloadType;
import com.zennotor.wolonge.bean.SelectableItemBean;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter  {
	protected static final String TAG = ImageGridAdapter.class.getSimpleName();
	List photos;
	private Context context;
	private int screenWidth;
	
	public ImageGridAdapter(Context context,List photos) {
		this.photos = photos;
		this.context = context;
	}
	
	public final SelectableItemBean getPhoto(int position) {
        return (SelectableItemBean)this.photos.get(position);
	}
	
	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the grid to
	 * redraw.
	 */
	public final void setPhotos(ArrayList list) {
        this.photos = (List)list;
	}
	
	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return getPhoto(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	 @Override
	 public View getView(int pos, View convertView, ViewGroup parent) {
		            ImageGridViewHolder holder;
		            if (convertView == null) 
		            {
		                // Set only on first inflation, which always comes before any recycled
		                // cell, so it is set before the sizing below reads it.
		                this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_gallery_photo, parent, false);
		                
		                holder = new ImageGridViewHolder(this);
		                holder.checkView = (CheckedTextView)convertView.findViewById(R.id.lkq_1);
		                holder.imageView = (ImageView)convertView.findViewById(R.id.lkq_2);
		                convertView.setTag(holder);
		            }
		            else {
		                holder = (ImageGridViewHolder)convertView.getTag();
		            }
		            // The image's parent in list_item_gallery_photo must be a RelativeLayout for
		            // this cast. Each side is a quarter of the screen width, e.g. 270 px on a 1080
		            // px screen.
		            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
		            layoutParams.width = this.screenWidth / 4;
		            layoutParams.height = this.screenWidth / 4;
		            holder.imageView.setLayoutParams(layoutParams);
		            // The loader is given the same quarter width as its target size.
		            new AsyncImageLoader(this.context, holder.imageView, this.screenWidth / 4).load(DownloadType.IMAGE, new String[] { ((SelectableItemBean)this.photos.get(pos)).name });
		            holder.checkView.setChecked(((SelectableItemBean)this.photos.get(pos)).selected);
		            return convertView;
		        }
	
}
