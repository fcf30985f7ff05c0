/*
 * Uploads a feed's attached images one after another, then posts the feed. submit reads the
 * attachment list. If uploadedNames already covers every path, it posts at once; otherwise it
 * starts an ImageResizeUploadTask for the next path. Each result passed to onUploadResult stores a
 * file name, then starts either the next upload or the final post. uploadedNames.size() is the
 * shared cursor into imagePaths, and pendingPaths records the paths whose uploads were started.
 * The final request goes through HttpPostTask2 with code 24 and reports to listener.
 */
package com.zennotor.wolonge.bean;

import android.content.Context;
import android.widget.Toast;

import com.zennotor.wolonge.activity.PublishMainActivity1;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.async.HttpPostTask2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Uploads attached images one at a time, then posts the feed with their file names joined by
 * commas. The listener must also be a Context, or the cast to Context below throws
 * ClassCastException.
 */
public final class ImageUploader extends FeedBaseBean implements ResultCallback2 {
	public ResultCallback2 listener;
	int[] imageSizes;
	List uploadedNames = new ArrayList();
	List pendingPaths = new ArrayList();
	String joinedNames = "";
	private List imagePaths;
	private int uploadIndex;

	
	public ImageUploader(ResultCallback2 listener) {
		this.listener = listener;
		this.setFeedType("appBImg");
		this.uploadIndex = 0;
	}

	
	private static void showUploadProgress(Context context, int imageNumber) {
		Toast.makeText(context, "正在上传第" + imageNumber + "张图片",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onUploadResult(int code, Object result) {
		// Code 16 with no result counts as a failed upload. The listener gets 24, and the last
		// queued path is dropped before a PublishMainActivity1 disables its views.
		if ((result == null) && (code == 16)) {
				this.listener.onUploadResult(24, result);
				this.pendingPaths.remove(this.pendingPaths.size() - 1);
				if (this.listener instanceof PublishMainActivity1)
					((PublishMainActivity1) this.listener)
							.disableSelectedViews(this.pendingPaths);
				return;
		}
			String fileName = result.toString();
			// Keeps the text after the last slash, so "/img/ab.jpg" gives "ab.jpg". With no slash,
			// lastIndexOf is -1 and the whole string is kept.
			fileName = fileName.substring(1 + fileName.lastIndexOf("/"));
			this.uploadedNames.add(fileName);
			if (this.uploadedNames.size() >= this.imagePaths.size()) {
				for (int i = 0;; ++i) {
					if (i >= this.uploadedNames.size()) {
						// Drops the trailing comma the loop leaves behind: names a.jpg and b.jpg
						// build "a.jpg,b.jpg," and become "a.jpg,b.jpg".
						this.joinedNames = this.joinedNames.substring(0,
								-1 + this.joinedNames.length());
						setFeedId(this.joinedNames);
						List postParams = super.buildParams();
						postParams.add(new BasicNameValuePair("img", getFeedId()));
						HttpPostTask2 task = new HttpPostTask2(
								"http://feed-api.example/feed/submit", postParams,
								24);
						task.setCallback(this.listener);
						task.execute(new Void[0]);
						return;
					}
					joinedNames = this.joinedNames
							+ (String) this.uploadedNames.get(i) + ",";
				}
			}
			// The toast counts from 1, so after the first name is stored it announces image 2, the
			// one started next.
			showUploadProgress((Context) this.listener, 1 + this.uploadedNames
					.size());
			new ImageResizeUploadTask(this,
					(String) this.imagePaths.get(this.uploadedNames.size()))
					.execute(new Void[0]);

			this.pendingPaths.add(this.imagePaths.get(this.uploadedNames.size()));

			return;
		
	}

	/**
	 * The next path index comes from uploadedNames, so calling submit again after a failure
	 * resumes at the first path without a stored name instead of starting over.
	 */
	public final void submit() {

		this.imagePaths = getAttachments();
		if (this.uploadedNames.size() >= this.imagePaths.size()) {
			// Cleared so the join below starts from nothing before the names are appended.
			this.joinedNames = "";
			for (int i = 0;; ++i) {
				if (i >= this.uploadedNames.size()) {
					this.joinedNames = this.joinedNames.substring(0,
							-1 + this.joinedNames.length());
					setFeedId(this.joinedNames);
					List postParams = super.buildParams();
					postParams.add(new BasicNameValuePair("img", getFeedId()));
					HttpPostTask2 task = new HttpPostTask2(
							"http://feed-api.example/feed/submit", postParams, 24);
					task.setCallback(this.listener);
					task.execute(new Void[0]);
					return;
				}
				joinedNames = this.joinedNames
						+ (String) this.uploadedNames.get(i) + ",";
			}
		}
		this.imageSizes = getSizes();
		showUploadProgress((Context) this.listener, 1 + this.uploadedNames
				.size());
		new ImageResizeUploadTask(this,
				(String) this.imagePaths.get(this.uploadedNames.size()))
				.execute(new Void[0]);
		this.pendingPaths.add(this.imagePaths.get(this.uploadedNames.size()));
	}

}
