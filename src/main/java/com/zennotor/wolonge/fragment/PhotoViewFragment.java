/*
 * Shows one image full screen in a zoomable PhotoView, with a donut progress view. newInstance
 * packs the path, thumbnail rect and three flags into arguments; onCreateView reads them and picks
 * one of three load paths, each with its own listener for progress and the optional zoom-in.
 * startEnterAnimation runs the reverse: it shrinks the image back onto the thumbnail and fades it
 * out, or only fades when no geometry is available. Other classes in this package read photoView
 * and progressView directly.
 */
package com.zennotor.wolonge.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.DonutProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import uk.co.senab.photoview.PhotoView;

public final class PhotoViewFragment extends Fragment {
	PhotoView photoView;

	DonutProgress progressView;

	/**
	 * need selects the remote load and takes precedence over loacl_img, which is stored under
	 * local_img; rect may be null, which turns every zoom into a plain fade or a skip.
	 */
	public static PhotoViewFragment newInstance(String path, AnimationRect rect, boolean animationIn, boolean need,
			boolean loacl_img) {
		PhotoViewFragment photoViewFragment = new PhotoViewFragment();

		Bundle args = new Bundle();
		args.putString("path", path);
		args.putParcelable("rect", rect);
		args.putBoolean("animationIn", animationIn);
		args.putBoolean("need", need);
		args.putBoolean("local_img", loacl_img);

		photoViewFragment.setArguments(args);
		return photoViewFragment;
	}

	/**
	 * 动画
	 * 
	 * @param fadeInAnimator
	 */
	public final void startEnterAnimation(ObjectAnimator fadeInAnimator) {
		// Zero resources disable the activity transition, so only this view animation is seen.
		getActivity().overridePendingTransition(0, 0);
		final AnimationRect stamAnimationRect = getArguments().getParcelable("rect");

		// 若动画传入的参数为空，则采用渐变动画，若传入的参数是有效值，则采用缩放动画，将图片缩小至缩略图大小
		if (stamAnimationRect == null) {
			photoView.animate().alpha(0);
			fadeInAnimator.start();
		} else {
			final Rect targetRect = stamAnimationRect.displayRect;
			final Rect bounds = AppUtils.getVisibleRect(photoView);

			// 若bound为空，则采用渐变动画
			if (bounds == null) {
				photoView.animate().alpha(0);
				fadeInAnimator.start();
			} else { // 若bound不为空
				final float scale;
				// 1、按比例计算缩放比，好让图片缩放后，其大小与缩略图大小一致
				if ((float) bounds.width() / bounds.height() > (float) targetRect.width()
						/ (float) targetRect.height()) {
					scale = (float) targetRect.height() / (float) bounds.height();
				} else {
					scale = (float) targetRect.width() / (float) bounds.width();
				}

				final int deltaY = targetRect.top - bounds.top;
				final int deltaX = targetRect.left - bounds.left;

				// 2、设置缩放的支点
				photoView.setPivotY((photoView.getHeight() - bounds.height()) / 2);
				photoView.setPivotX((photoView.getWidth() - bounds.width()) / 2);
				// 3、缩小并移动至缩略图的位置，动画结束后将图片渐隐
				photoView.animate().translationX(deltaX).translationY(deltaY).scaleY(scale).scaleX(scale)
						.setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator())
						.withEndAction(new FadeOutRunnable(PhotoViewFragment.this));

				AnimatorSet animator = new AnimatorSet();
				animator.setDuration(300L);
				animator.setInterpolator(new AccelerateDecelerateInterpolator());
				// fadeInAnimator plays inside the same 300 ms set, alongside the clipping, and
				// takes the set's duration and interpolator; the clips grow from 0 to the
				// thumbnail offsets, the reverse of the entry listeners.
				animator.playTogether(fadeInAnimator);
				// 以动画的方式裁剪图片的四边
				animator.playTogether(ObjectAnimator.ofFloat(photoView, "clipBottom", 0,
						AnimationRect.computeBottomOffset(stamAnimationRect, bounds)));
				animator.playTogether(ObjectAnimator.ofFloat(photoView, "clipRight", 0,
						AnimationRect.computeRightOffset(stamAnimationRect, bounds)));
				animator.playTogether(ObjectAnimator.ofFloat(photoView, "clipTop", 0,
						AnimationRect.computeTopOffset(stamAnimationRect, bounds)));
				animator.playTogether(ObjectAnimator.ofFloat(photoView, "clipLeft", 0,
						AnimationRect.computeLeftOffset(stamAnimationRect, bounds)));
				animator.start();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_photo_view, container, false);

		photoView = (PhotoView) v.findViewById(R.id.photo_view);
		progressView = (DonutProgress) v.findViewById(R.id.progress_view);
		progressView.setMax(100);

		// Arguments are read each time the view is built, so animationIn reflects any reset made
		// by ResetAnimationFlagTask.
		final String path = getArguments().getString("path");
		final boolean animationIn = getArguments().getBoolean("animationIn");
		final boolean local_img = getArguments().getBoolean("local_img");

		final AnimationRect rect = getArguments().getParcelable("rect");
		ImageLoader imageLoader = ((AfterworkApplication) getActivity().getApplication()).getImageLoader();

		/* 获取以前储存的宽高设置 */
		SharedPreferences prefs = getActivity().getSharedPreferences("widthandheight", getActivity().MODE_PRIVATE);

		// The stored max dimensions default to 0 when none were saved.
		int width = prefs.getInt("width", 0);
		int height = prefs.getInt("height", 0);

		int[] widthandheight = { width, height };

		// 设置最大的宽高限制
		photoView.setMaxWidth(widthandheight[0]);
		photoView.setMaxHeight(widthandheight[1]);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		DisplayImageOptions options = AppUtils.getDisplayOptions();

		photoView.setOnViewTapListener(new ExitOnTapListener(PhotoViewFragment.this));

		// 为后面的加载监听器设定
		ResetAnimationFlagTask finishTask = new ResetAnimationFlagTask(
				PhotoViewFragment.this);

		// Remote images use the fixed base URL plus the path, with a progress listener updating
		// the donut and a listener that shows it and may zoom in; with neither flag set, the final
		// branch passes the path unchanged and RectAnimImageLoadingListener keeps the progress
		// view hidden.
		if (getArguments().getBoolean("need")) {
			imageLoader.displayImage("http://static.example/uploadfiles/feedsubmitimg/" + path, photoView, options,
					new AnimatingImageLoadingListener(PhotoViewFragment.this, animationIn, rect,
							finishTask),
					new ProgressUpdateListener(PhotoViewFragment.this));

		} else if (local_img) {
			// Local files need no progress view, so it is hidden before loading; these options
			// replace the shared ones with caching, EXIF rotation, power-of-two downsampling and
			// 2-byte RGB_565 pixels.
			progressView.setVisibility(View.GONE);

			options = new DisplayImageOptions.Builder()

			.showImageForEmptyUri(R.drawable.ic_launcher) // resource or
					// drawable

					.showImageOnFail(R.drawable.ic_launcher) // resource or
																// drawable

					.cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer())
					.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			// The path is trimmed and given a file scheme so that the loader reads from disk.
			imageLoader.displayImage("file://" + path.trim(), photoView, options,
					new NoOpImageLoadingListener(PhotoViewFragment.this));
		} else {
			// 显示图片
			imageLoader.displayImage(path, photoView, options, new RectAnimImageLoadingListener(
					PhotoViewFragment.this, animationIn, rect, finishTask));

		}

		return v;
	}
}
