/*
 * Decodes an image file into a small thumbnail off the UI thread and shows it. It decodes the full
 * file, scales it with AppUtils.scaleBitmap against 1024 and the screen size, crops a square one
 * fifth of the screen width on each side, then applies the file's orientation. On a screen 1080
 * pixels wide the square is 216 by 216.
 */
package com.zennotor.wolonge.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.zennotor.wolonge.Util.AppUtils;

final class ImageDecodeTask extends AsyncTask {

    final PublishMainActivity activity;

    private ImageView imageView;

    private String path;

    public ImageDecodeTask(PublishMainActivity activity, ImageView imageView, String path) {
        this.activity=activity;
        this.imageView = imageView;
        this.path = path;
    }

    protected final Object doInBackground(Object[] params) {

        Bitmap bitmap = BitmapFactory.decodeFile(this.path);
        if (bitmap == null) {
            // A file that cannot be decoded returns null. onPostExecute then sets a null bitmap,
            // leaving the view empty, and still hides the loading view.
            return null;
        }
        Bitmap thumb = AppUtils.scaleBitmap(bitmap, 1024,
                activity.screenSize[0], activity.screenSize[1]);

        thumb = ThumbnailUtils.extractThumbnail(thumb,
                activity.screenSize[0] / 5,
                activity.screenSize[0] / 5);
        // The full-size decode is recycled once the thumbnail exists, freeing its memory before
        // correctOrientation runs.
        bitmap.recycle();
        return AppUtils.correctOrientation(this.path, thumb);
    }

    protected final void onPostExecute(Object params) {
        Bitmap result = (Bitmap) params;
        super.onPostExecute(result);

        this.imageView.setImageBitmap(result);

        activity.loadingAnimation.stop();
        activity.loadingLayout.setVisibility(View.GONE);
        // The inputs are enabled again last, after the bitmap is set and loading is hidden.
        activity.setInputsEnabled(false);

    }
}
