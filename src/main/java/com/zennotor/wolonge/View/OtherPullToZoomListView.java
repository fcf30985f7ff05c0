/*
 * A ListView with a header that stretches when pulled down. The constructor reads the header
 * layout and a zoom flag from styled attributes and inflates that layout into a FrameLayout
 * container. The container is sized to the screen width and a fixed dp height, then added as a
 * list header. On touch-down it records the active pointer and the current and largest zoom
 * ratios. Moves made while the header is fully showing resize both the container and its
 * header_image at half the finger's rate. Release hands off to zoomHelper.start. The list
 * registers itself for scroll events and forwards them to the caller's listener.
 */
package com.zennotor.wolonge.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;

public class OtherPullToZoomListView extends ListView implements AbsListView.OnScrollListener {
	private static final String TAG = OtherPullToZoomListView.class.getSimpleName();

	/**
	 * Pointer whose vertical movement drives the zoom; -1 when no gesture is active.
	 */
	private int activePointerId = -1;

	FrameLayout headerContainer;

	/**
	 * Here -1 marks that no gesture is active; ACTION_UP and ACTION_CANCEL restore these values.
	 */
	private float lastMotionY = -1.0F;
	private float maxScaleRatio = -1.0F;
	private float scaleRatio = -1.0F;
	private AbsListView.OnScrollListener scrollListener;
	private int screenHeight;
	private int screenWidth;

	private boolean zoomEnabled = true;
	private OtherPullToZoomAnimator zoomHelper;
	private boolean hasNoHeader = false;

	int headerHeight;

	/**
	 * Resting header height in dp, converted to pixels in the constructor.
	 */
	int headerHeightDp = 400;

	int minHeaderHeight;

	View headerView;

	ImageView headerImage;

	private boolean touchEnabled = true;

	public OtherPullToZoomListView(Context context) {
		this(context, null);
	}

	static final Interpolator sInterpolator = new EaseOutQuartInterpolator();

	public OtherPullToZoomListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OtherPullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		headerContainer = new FrameLayout(getContext());

		if (attrs != null) {

			int headerId = 0;
			LayoutInflater inflater = LayoutInflater.from(getContext());

			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
					R.styleable.OtherPullToZoomListView);
			// Index 0 of the styleable is the header layout. Without one, hasNoHeader stays true
			// and onTouchEvent never zooms.
			headerId = typedArray.getResourceId(0, 0);
			if (headerId > 0) {
				// The inflated layout must contain header_image, which the move handling resizes.
				headerView = inflater.inflate(headerId, null, false);
				headerImage = (ImageView) headerView.findViewById(R.id.header_image);
				headerContainer.addView(headerView);
				hasNoHeader = false;
			} else {
				hasNoHeader = true;
			}
			zoomEnabled = typedArray.getBoolean(1, true);
			typedArray.recycle();

		}

		// The context must be an Activity: the screen size comes from its WindowManager, and the
		// cast throws otherwise.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;

		if (headerView != null) {

			int width = screenWidth;
			int height = AppUtils.dip2px(getContext(), headerHeightDp);

			if (headerView != null) {
				int mWidth = width;
				ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();

				if (layoutParams == null) {

					layoutParams = new AbsListView.LayoutParams(mWidth, height);
				}

				((ViewGroup.LayoutParams) layoutParams).width = mWidth;
				((ViewGroup.LayoutParams) layoutParams).height = height;

				headerContainer.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
				headerHeight = height;
				// Resting height of header_image, and the divisor for the largest zoom ratio.
				minHeaderHeight = AppUtils.dip2px(getContext(), 200);
			}
			addHeaderView(headerContainer);
		}

		this.zoomHelper = new OtherPullToZoomAnimator(this);

		// The list listens to its own scrolling. The public setOnScrollListener only stores the
		// caller's listener, which onScroll and onScrollStateChanged forward to.
		super.setOnScrollListener(this);

	}

	public final View getHeaderView() {
		return headerView;
	}

	/**
	 * Changes the header's resting height by a signed pixel amount. It shifts screenHeight by the
	 * same amount, so the zoom cap in onTouchEvent moves with it.
	 */
	public final void adjustHeaderHeight(int adjustHeight) {

		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height += adjustHeight;
		headerContainer.setLayoutParams(params);
		headerHeight += adjustHeight;
		screenHeight += adjustHeight;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Fallback for when no height was set in the constructor: takes the laid-out container
		// height.
		if ((headerHeight == 0) && (headerView != null)) {
			headerHeight = headerContainer.getHeight();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		String tag = TAG;
		if (this.scrollListener != null) {
			this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (this.scrollListener != null) {
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((this.headerView != null) && (hasNoHeader == false) && touchEnabled) {
			int action = event.getAction();
			// Masking with 0xFF drops the pointer index; cases 0, 1 and 2 are ACTION_DOWN,
			// ACTION_UP and ACTION_MOVE.
			switch (action & 0xFF) {
				case 0:
				case MotionEvent.ACTION_OUTSIDE:
					if (!zoomHelper.isFinished()) {
						zoomHelper.stop();
					}

					lastMotionY = event.getY();

					activePointerId = event.getPointerId(0);

					// Both ratios are int quotients. For example, screen 1920 over 600 gives 3,
					// and a container bottom equal to its resting height gives 1.
					maxScaleRatio = (screenHeight / minHeaderHeight);
					scaleRatio = (headerContainer.getBottom() / headerHeight);
					break;
				case 1:
				case MotionEvent.ACTION_CANCEL:
					activePointerId = -1;
					lastMotionY = -1.0F;
					maxScaleRatio = -1.0F;
					scaleRatio = -1.0F;

					if (headerContainer.getBottom() >= headerHeight) {
						String tag = TAG;

					}

					// Runs on every release, whether or not the header was stretched.
					zoomHelper.start();

					break;

				case 2:
					String tag = TAG;
					new StringBuilder("mActivePointerId").append(activePointerId);
					int activePointerIndex = event.findPointerIndex(activePointerId);
					// An unknown pointer id leaves the move entirely to the list.
					if (activePointerIndex == -1) {
						String errorTag = TAG;
						new StringBuilder("Invalid pointerId=").append(activePointerId).append(
								" in onTouchEvent");
						break;
					}
					if (lastMotionY == -1.0F)
						lastMotionY = event.getY(activePointerIndex);

					// Zooms only while the header's bottom is at or below its resting height;
					// otherwise the list scrolls normally.
					if (headerContainer.getBottom() >= headerHeight) {
						ViewGroup.LayoutParams containerParams = headerContainer
								.getLayoutParams();
						FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) headerImage
								.getLayoutParams();
						// This is the ratio the header would have if it followed the finger
						// exactly. For example, rest 1200, bottom 1200 and a 60 px pull give 1.05;
						// the damped ratio below is then 1.025.
						float scale = (float) ((event.getY(activePointerIndex) - lastMotionY + headerContainer
								.getBottom()) / headerHeight);
						// only half of the finger movement is applied to the zoom
						float dampedRatio = ((scale - scaleRatio) / 2.0F + scaleRatio);
						// Pushing up while at resting size pins both views to their resting
						// heights and lets the list scroll instead.
						if ((this.scaleRatio <= 1.0D) && (dampedRatio < scaleRatio)) {
							containerParams.height = headerHeight;
							imageParams.height = minHeaderHeight;
							headerContainer.setLayoutParams(containerParams);
							headerImage.setLayoutParams(imageParams);
							return super.onTouchEvent(event);
						}
						// The ratio is clamped between 1 and maxScaleRatio. At 1.025 with rest
						// 1200, the container becomes 1230 and the image 1230 - 1200 +
						// minHeaderHeight.
						this.scaleRatio = Math
								.min(Math.max(dampedRatio, 1.0F), maxScaleRatio);
						containerParams.height = (int) (headerHeight * scaleRatio);
						imageParams.height = ((int) (headerHeight * scaleRatio) - headerHeight
								+ minHeaderHeight);

						// Heights at or above screenHeight are computed but not applied.
						if (containerParams.height < screenHeight) {

							headerContainer
									.setLayoutParams(containerParams);
							headerImage.setLayoutParams(imageParams);
						}
						lastMotionY = event.getY(activePointerIndex);

						// Consumes the move so the list does not scroll as well.
						return true;
					}

					lastMotionY = event.getY(activePointerIndex);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// A newly added finger takes over as the active pointer.
					int actionIndex = event.getActionIndex();
					lastMotionY = event.getY(actionIndex);
					activePointerId = event.getPointerId(actionIndex);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// The pointer index sits above the low 8 bits of the action value.
					int pointerIndex = event.getAction() >> 8;
					// If the active finger lifts and it is not at index 0, pointer 0 takes over.
					if ((event.getPointerId(pointerIndex) == activePointerId) && (pointerIndex != 0)) {
						lastMotionY = event.getY(0);
						activePointerId = event.getPointerId(0);
					}
					// Any exception from this lookup is swallowed, keeping the lastMotionY already
					// held.
					try {
						lastMotionY = event.getY(event.findPointerIndex(activePointerId));
						break;
					} catch (Exception e) {
						break;
					}
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}

}
