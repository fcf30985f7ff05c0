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

/**
 * ListView whose header stretches when it is pulled down past its resting height. On release the
 * animator takes over.
 */
public class OtherPullToZoomListView extends ListView implements AbsListView.OnScrollListener {
	private static final String TAG = OtherPullToZoomListView.class.getSimpleName();

	private int activePointerId = -1;

	FrameLayout headerContainer;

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

	/**
	 * Styleable index 0 is the header layout (0 means no header), and index 1 is the zoom flag,
	 * which defaults to true.
	 */
	public OtherPullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		headerContainer = new FrameLayout(getContext());

		if (attrs != null) {

			int headerId = 0;
			LayoutInflater inflater = LayoutInflater.from(getContext());

			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.OtherPullToZoomListView);
			headerId = a.getResourceId(0, 0);
			if (headerId > 0) {
				headerView = inflater.inflate(headerId, null, false);
				headerImage = (ImageView) headerView.findViewById(R.id.header_image);
				headerContainer.addView(headerView);
				hasNoHeader = false;
			} else {
				hasNoHeader = true;
			}
			zoomEnabled = a.getBoolean(1, true);
			a.recycle();

		}

		// The context must be an Activity, or this cast throws.
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(
				localDisplayMetrics);
		screenHeight = localDisplayMetrics.heightPixels;
		screenWidth = localDisplayMetrics.widthPixels;

		if (headerView != null) {

			int width = screenWidth;
			// The header fills the screen width and is 400dp tall. The image's minimum height is
			// 200dp.
			int height = AppUtils.dip2px(getContext(), headerHeightDp);

			if (headerView != null) {
				int mWidth = width;
				ViewGroup.LayoutParams localObject = headerContainer.getLayoutParams();

				if (localObject == null) {

					localObject = new AbsListView.LayoutParams(mWidth, height);
				}

				((ViewGroup.LayoutParams) localObject).width = mWidth;
				((ViewGroup.LayoutParams) localObject).height = height;

				headerContainer.setLayoutParams((ViewGroup.LayoutParams) localObject);
				headerHeight = height;
				minHeaderHeight = AppUtils.dip2px(getContext(), 200);
			}
			addHeaderView(headerContainer);
		}

		this.zoomHelper = new OtherPullToZoomAnimator(this);

		// Registers this list with the base class. The public setOnScrollListener only stores the
		// caller's listener, which this class then forwards to.
		super.setOnScrollListener(this);

	}

	public final View getHeaderView() {
		return headerView;
	}

	/**
	 * The header and the screen cap change by the same amount, so the room left for zooming stays
	 * the same.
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
	protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {
		super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);

		// Falls back to the measured height when none was set in the constructor.
		if ((headerHeight == 0) && (headerView != null)) {
			headerHeight = headerContainer.getHeight();
		}

	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
		String str = TAG;
		if (this.scrollListener != null) {
			this.scrollListener.onScroll(paramAbsListView, paramInt1, paramInt2, paramInt3);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {

		if (this.scrollListener != null) {
			this.scrollListener.onScrollStateChanged(paramAbsListView, paramInt);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((this.headerView != null) && (hasNoHeader == false) && touchEnabled) {
			int i = event.getAction();
			// The low byte is the action: 0 is down, 1 is up and 2 is move.
			switch (i & 0xFF) {
				case 0:
				case MotionEvent.ACTION_OUTSIDE:
					if (!zoomHelper.isFinished()) {
						zoomHelper.stop();
					}

					lastMotionY = event.getY();

					activePointerId = event.getPointerId(0);

					// Both are integer divisions, so the ratios are whole numbers. For example,
					// 1920 / 525 gives 3.
					maxScaleRatio = (screenHeight / minHeaderHeight);
					scaleRatio = (headerContainer.getBottom() / headerHeight);
					break;
				case 1:
					activePointerId = -1;
					lastMotionY = -1.0F;
					maxScaleRatio = -1.0F;
					scaleRatio = -1.0F;

					if (headerContainer.getBottom() >= headerHeight) {
						String str = TAG;

					}

					// On release the animator brings the header back toward its resting height.
					zoomHelper.start();

					break;

				case 2:
					String str = TAG;
					new StringBuilder("mActivePointerId").append(activePointerId);
					int j = event.findPointerIndex(activePointerId);
					// The tracked pointer is not in this event, so the move is ignored.
					if (j == -1) {
						String str2 = TAG;
						new StringBuilder("Invalid pointerId=").append(activePointerId).append(
								" in onTouchEvent");
						break;
					}
					if (lastMotionY == -1.0F)
						lastMotionY = event.getY(j);

					// Zooming happens only while the header is fully down, at or past its resting
					// bottom.
					if (headerContainer.getBottom() >= headerHeight) {
						ViewGroup.LayoutParams localLayoutParams1 = headerContainer
								.getLayoutParams();
						FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) headerImage
								.getLayoutParams();
						float scale = (float) ((event.getY(j) - lastMotionY + headerContainer
								.getBottom()) / headerHeight);
						// only half of the finger movement is applied to the zoom
						float rg = ((scale - scaleRatio) / 2.0F + scaleRatio);
						// Pushing up while at rest puts both sizes back and lets the list scroll
						// normally.
						if ((this.scaleRatio <= 1.0D) && (rg < scaleRatio)) {
							localLayoutParams1.height = headerHeight;
							localLayoutParams.height = minHeaderHeight;
							headerContainer.setLayoutParams(localLayoutParams1);
							headerImage.setLayoutParams(localLayoutParams);
							return super.onTouchEvent(event);
						}
						// Kept between 1 and maxScaleRatio.
						this.scaleRatio = Math
								.min(Math.max(rg, 1.0F), maxScaleRatio);
						localLayoutParams1.height = (int) (headerHeight * scaleRatio);
						// The image grows by the same pixels as the container, starting from
						// minHeaderHeight.
						localLayoutParams.height = ((int) (headerHeight * scaleRatio) - headerHeight
								+ minHeaderHeight);

						// Growth stops once the container would reach the screen height.
						if (localLayoutParams1.height < screenHeight) {

							headerContainer
									.setLayoutParams(localLayoutParams1);
							headerImage.setLayoutParams(localLayoutParams);
						}
						lastMotionY = event.getY(j);

						return true;
					}

					lastMotionY = event.getY(j);
					break;
				case MotionEvent.ACTION_CANCEL:
					int mActionIndex = event.getActionIndex();
					lastMotionY = event.getY(mActionIndex);
					activePointerId = event.getPointerId(mActionIndex);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// The pointer index sits in the bits above the low byte of the action.
					int k = event.getAction() >> 8;
					if ((event.getPointerId(k) == activePointerId) && (k != 0)) {
						lastMotionY = event.getY(0);
						activePointerId = event.getPointerId(0);
					}
					// If the active pointer is missing, findPointerIndex gives -1 and the getY
					// failure is swallowed.
					try {
						lastMotionY = event.getY(event.findPointerIndex(activePointerId));
						break;
					} catch (Exception localException) {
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
