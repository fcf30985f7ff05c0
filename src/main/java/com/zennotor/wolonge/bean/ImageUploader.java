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

	
	private static void showUploadProgress(Context paramContext, int paramInt) {
		Toast.makeText(paramContext, "正在上传第" + paramInt + "张图片",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onUploadResult(int paramInt, Object paramObject) {
		// Code 16 with no result counts as a failed upload. The listener gets 24, and the last
		// queued path is dropped before a PublishMainActivity1 disables its views.
		if ((paramObject == null) && (paramInt == 16)) {
				this.listener.onUploadResult(24, paramObject);
				this.pendingPaths.remove(this.pendingPaths.size() - 1);
				if (this.listener instanceof PublishMainActivity1)
					((PublishMainActivity1) this.listener)
							.disableSelectedViews(this.pendingPaths);
				return;
		}
			String str = paramObject.toString();
			// Keeps the text after the last slash, so "a/b/c.jpg" gives "c.jpg". A result with no
			// slash is kept whole.
			str = str.substring(1 + str.lastIndexOf("/"));
			this.uploadedNames.add(str);
			if (this.uploadedNames.size() >= this.imagePaths.size()) {
				for (int i = 0;; ++i) {
					if (i >= this.uploadedNames.size()) {
						// Drops the trailing comma: names "a.jpg" and "b.jpg" give "a.jpg,b.jpg".
						this.joinedNames = this.joinedNames.substring(0,
								-1 + this.joinedNames.length());
						setFeedId(this.joinedNames);
						List localArrayList = super.buildParams();
						localArrayList.add(new BasicNameValuePair("img", getFeedId()));
						HttpPostTask2 localHttpPostTask2 = new HttpPostTask2(
								"http://feed-api.example/feed/submit", localArrayList,
								24);
						localHttpPostTask2.setCallback(this.listener);
						localHttpPostTask2.execute(new Void[0]);
						return;
					}
					joinedNames = this.joinedNames
							+ (String) this.uploadedNames.get(i) + ",";
				}
			}
			// The toast number is 1-based, so after two finished uploads it shows 3.
			showUploadProgress((Context) this.listener, 1 + this.uploadedNames
					.size());
			// The next path index equals the count of finished uploads. This holds only while
			// uploads finish one at a time and in order.
			new ImageResizeUploadTask(this,
					(String) this.imagePaths.get(this.uploadedNames.size()))
					.execute(new Void[0]);

			this.pendingPaths.add(this.imagePaths.get(this.uploadedNames.size()));

			return;
		
	}

	public final void submit() {

		this.imagePaths = getAttachments();
		// Names already uploaded count against the attachment list, so a repeated submit after all
		// uploads goes straight to the feed post.
		if (this.uploadedNames.size() >= this.imagePaths.size()) {
			this.joinedNames = "";
			for (int i = 0;; ++i) {
				if (i >= this.uploadedNames.size()) {
					this.joinedNames = this.joinedNames.substring(0,
							-1 + this.joinedNames.length());
					setFeedId(this.joinedNames);
					List localArrayList = super.buildParams();
					localArrayList.add(new BasicNameValuePair("img", getFeedId()));
					HttpPostTask2 localHttpPostTask2 = new HttpPostTask2(
							"http://feed-api.example/feed/submit", localArrayList, 24);
					localHttpPostTask2.setCallback(this.listener);
					localHttpPostTask2.execute(new Void[0]);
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
