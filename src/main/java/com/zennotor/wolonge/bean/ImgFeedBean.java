package com.zennotor.wolonge.bean;

import android.graphics.Bitmap;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.async.ImageUploadTask;

/**
 * Image feed that uploads the bitmap first and submits the feed from onUploadResult. It is therefore
 * its own upload callback.
 */
public final class ImgFeedBean extends FeedBaseBean implements ResultCallback2 {
    private Bitmap bitmap;
    public ResultCallback2 callback;

    public ImgFeedBean(ResultCallback2 resultCallback2, Bitmap bitmap) {
        super();
        this.callback = resultCallback2;
        this.bitmap = bitmap;
        setFeedType("appImg");
    }

    // Called when the image upload finishes; the uploaded file name is then submitted with the feed.
    @Override
    public final void onUploadResult(int taskId, Object result) {
        // A failed upload reaches the caller with task id 17, the same id a submit uses. The
        // caller must check the result for null.
        if(result == null){
            callback.onUploadResult(17, result);
        }else{
            String imgUrl = result.toString();
            // Only the last path segment is kept as the feed id, so "x/y/pic.jpg" gives "pic.jpg".
            // A result with no slash is kept whole.
            setFeedId(imgUrl.substring(imgUrl.lastIndexOf("/")+1));
            List params = buildParams();
            params.add(new BasicNameValuePair("img",getFeedId()));

            HttpPostTask2 httpPostTask2 = new HttpPostTask2("http://feed.feed-app.example/feed/submit", params, 17);
            httpPostTask2.setCallback(callback);
            Void voids[] = new Void[0];
            httpPostTask2.execute(voids);
        }
    }

	@Override
	public final void submit() {
        ImageUploadTask imageUploadTask = new ImageUploadTask("http://www.feed-app.example/uploadapi.php", bitmap, 16);
        // This bean, not the caller, receives the upload result, and onUploadResult then chains the
        // feed post.
        imageUploadTask.setCallback(this);
        Void voids[] = new Void[0];
        imageUploadTask.execute(voids);
	}

}
