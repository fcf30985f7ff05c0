/*
 * Decodes an image file, scales it with the sizes held by an ImageUploader and saves it, then
 * starts an ImageUploadTask whose result goes to that same ImageUploader. As AsyncTask defines,
 * doInBackground runs off the UI thread and onPostExecute runs on it.
 */
package com.zennotor.wolonge.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.async.ImageUploadTask;

final class ImageResizeUploadTask extends AsyncTask {

	final ImageUploader config;
	private String filePath;

    public ImageResizeUploadTask(ImageUploader config, String filePath) {
        super();
        this.config = config;
        this.filePath = filePath;
    }

    @Override
    protected final Object doInBackground(Object[] objs) {
        Bitmap bitmap = BitmapFactory.decodeFile(this.filePath);
        // A missing or unreadable file decodes to null, and the task then returns null without
        // scaling.
        if (bitmap == null) {
            return null;
        }
        // imageSizes[0] and imageSizes[1] are passed as the last two scale arguments, so the array
        // needs at least two entries.
        Bitmap scaled = AppUtils.scaleBitmap(bitmap, 1024, this.config.imageSizes[0], this.config.imageSizes[1]);
        // Recycled only after scaleBitmap has read it, which frees the full-size pixels before the
        // save.
        bitmap.recycle();
        return AppUtils.saveBitmap(this.filePath, scaled);
    }

	    @Override
	    protected final void onPostExecute(Object obj) {
	        Bitmap result = (Bitmap) obj;
	        super.onPostExecute(result);
	        ImageUploadTask imageUploadTask = new ImageUploadTask("http://www.feed-app.example/uploadapi.php", result, 16);
	        imageUploadTask.setCallback(this.config);
	        Void[] voidArr = new Void[0];
	        imageUploadTask.execute(voidArr);
	    }
}
