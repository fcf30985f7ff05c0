/*
 * Holds the photo view of one grid cell for ImageGridAdapter2.
 */
package com.zennotor.wolonge.adapter;

import android.widget.ImageView;

final class ImageGridViewHolder2
{
  final ImageGridAdapter2 adapter;
  ImageView photo;
  
  ImageGridViewHolder2(ImageGridAdapter2 adapter)
  {
    this.adapter = adapter;
  }
}
