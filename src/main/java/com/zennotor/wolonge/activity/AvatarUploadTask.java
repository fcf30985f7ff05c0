/*
 * Prepares an avatar bitmap off the UI thread and then starts its upload. One constructor takes a
 * file path and the other a bitmap. doInBackground decodes or takes that image, scales it against
 * the longer screen side, and for a file also corrects its orientation. onPostExecute, back on the
 * UI thread, gives the result to an ImageUploadTask whose callback is the personal page activity.
 */
package com.zennotor.wolonge.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.async.ImageUploadTask;

final class AvatarUploadTask extends AsyncTask<Object, Object, Object> {

  final MyPersonalPageActivity personalActivity;
  private String imagePath;
  private Bitmap avatarBitmap;
  
  public AvatarUploadTask(MyPersonalPageActivity activity, Bitmap bitmap) {
    this.personalActivity = activity;
    this.avatarBitmap = bitmap;
  }
  
  public AvatarUploadTask(MyPersonalPageActivity activity, String path) {
    this.personalActivity = activity;
    this.imagePath = path;
  }
  
  @Override
  protected Object doInBackground(Object... arg0) {
    Bitmap imgBitmap = null;
    // Each constructor sets only one source, so the other stays null; a path would win if both
    // were set.
    if (imagePath != null) {
      imgBitmap = BitmapFactory.decodeFile(imagePath);
    } else if (avatarBitmap != null) {
      imgBitmap = avatarBitmap;
    }
    // A file that can't be decoded yields null, which onPostExecute treats as nothing to upload.
    if (imgBitmap == null) {
      return null;
    }
    DisplayMetrics metrics = new DisplayMetrics();
    personalActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int screenWidth = 0;
    int screenHeight = metrics.heightPixels;
    // screenWidth ends up as the longer side. On a 1080x1920 screen it is 1920 in either
    // orientation, so the bounds below are 960 by 960.
    if (screenHeight > metrics.widthPixels) {
      screenWidth = screenHeight;
    } else {
      screenWidth = metrics.widthPixels;
    }
    
    Bitmap resizedBitmap = AppUtils.scaleBitmap(imgBitmap, 600, 
        screenWidth / 2, screenWidth / 2);   
    // The source is recycled once scaled; with the bitmap constructor this is the caller's bitmap,
    // which must not be drawn afterwards.
    imgBitmap.recycle();
    
    if (imagePath != null) {
      return AppUtils.correctOrientation(imagePath, resizedBitmap);
    }
    return resizedBitmap;
  }
  
  @Override
  protected void onPostExecute(Object result) {
    Bitmap resizedBitmap = (Bitmap)result;
    super.onPostExecute(resizedBitmap);
    if (resizedBitmap == null) {
      return;
    }
    ImageUploadTask task = new ImageUploadTask("http://www.service.example/uploadapi.php", resizedBitmap,
        16);
    task.setCallback(personalActivity);
    task.execute();
  }
  
}
