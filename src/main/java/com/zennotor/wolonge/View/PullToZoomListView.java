/*
 * Extends ListView with a header image that stretches when the user drags down at the top of the
 * list, and hands each release to a PullToZoomAnimator. The constructor inflates the layout named
 * by the view's first styled attribute. It sizes the container to the screen width and 355 dp
 * high, and adds it as a list header. With no such attribute, or with the single-argument
 * constructor, there is no header and touches go straight to ListView. onTouchEvent carries
 * headerHeight, minHeaderHeight, screenHeight, zoomRatio and lastTouchY across events: a down
 * records the start, moves resize the container and the image, and up or cancel start the
 * animator.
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

public class PullToZoomListView extends ListView implements AbsListView.OnScrollListener  {

    static final Interpolator sInterpolator = new ZoomEaseOutInterpolator();

    FrameLayout headerContainer;
    View headerView;
    ImageView zoomImageView;

    /**
     * A down stops it if it is still running, and every up or cancel starts it.
     */
    private PullToZoomAnimator zoomController;

    /**
     * Converted to pixels once in the constructor, so changing this field later does not resize
     * the header.
     */
    int headerHeightDp = 355;

    private static final String TAG = PullToZoomListView.class.getSimpleName();

    private int activePointerId = INVALID_POINTER_ID;

    private static final int INVALID_POINTER_ID = -1;

    /**
     * -1 means no position is recorded, so the next move takes its first y from the active pointer
     * instead of computing a delta.
     */
    private float lastTouchY = -1;

    /**
     * Pixel height of the header at zoom ratio 1, and the divisor for every zoom ratio.
     */
    int headerHeight;

    /**
     * 200 dp in pixels: the image height at ratio 1 and the divisor for the zoom cap.
     */
    int minHeaderHeight;

    /**
     * Starts as the display height in pixels and sets both the zoom cap and the height the
     * container must stay under.
     */
    private int screenHeight;

    private int screenWidth;

    /**
     * Both ratios are -1 outside a gesture; a down sets them and an up or cancel clears them.
     */
    private float zoomRatio = -1;

    private float maxZoomRatio = -1;

    private boolean zoomEnabled = true;

    /**
     * The caller's listener; the view itself is the one registered with ListView.
     */
    private AbsListView.OnScrollListener mScrollListener;

    private boolean noHeaderView = false;

    private boolean touchZoomEnabled = true;

    public PullToZoomListView(Context context) {
        this(context, null);
    }

    public PullToZoomListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PullToZoomListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);


        headerContainer = new FrameLayout(getContext());

        if (attributeSet != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Attribute index 0 is read as a layout resource and index 1 as the zoom flag, and the
            // array is recycled once both are read.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.PullToZoomListView);
            int drawableId = typedArray.getResourceId(0, 0);
            if (drawableId > 0) {
                headerView = inflater.inflate(drawableId, null, false);
                // The inflated layout must hold an ImageView with id listview_image, which moves
                // resize through zoomImageView.
                zoomImageView = (ImageView) (headerView.findViewById(R.id.listview_image));
                headerContainer.addView(headerView);
                noHeaderView = false;
            } else {
                noHeaderView = true;
            }
            zoomEnabled = typedArray.getBoolean(1, true);
            typedArray.recycle();
        }

        // The context must be an Activity or this cast throws ClassCastException; the display size
        // is read only once, here.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        if (headerView != null) {


            int headerWidth = screenWidth;
            int headerHeight = AppUtils.dip2px(getContext(), headerHeightDp);

            if (headerView != null) {
                ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new AbsListView.LayoutParams(headerWidth, headerHeight);
                }

                layoutParams.width = headerWidth;
                layoutParams.height = headerHeight;


                headerContainer.setLayoutParams(layoutParams);
                this.headerHeight = headerHeight;
                // minHeaderHeight is set only when a header exists, which is also the only case in
                // which onTouchEvent reads it.
                minHeaderHeight = AppUtils.dip2px(getContext(), 200);
            }
            addHeaderView(headerContainer);
        }
        zoomController = new PullToZoomAnimator(this);
        // Calls super directly because this class's override only stores the caller's listener.
        super.setOnScrollListener(this);
    }

    public final View getHeaderView() {
        return this.headerView;
    }

    /**
     * Grows the container and headerHeight by delta pixels, and screenHeight too, so the zoom
     * cap and the screen-height check move with it; a negative value shrinks them.
     */
    public final void stretchHeader(int delta) {
        // Relies on the layout params set in the constructor, which exist only when a header was
        // inflated.
        ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
        layoutParams.height += delta;
        headerContainer.setLayoutParams(layoutParams);
        headerHeight += delta;
        screenHeight += delta;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Falls back to the measured container height if headerHeight is still 0.
        if ((headerHeight == 0) && (this.headerView != null)) {
            headerHeight = headerContainer.getHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.mScrollListener != null)
            this.mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.mScrollListener != null)
            this.mScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((headerView != null) && (!noHeaderView) && (touchZoomEnabled)) {
            // Masking with 0xFF strips the pointer index; 0, 4, 1, 3, 2, 5 and 6 are MotionEvent's
            // DOWN, OUTSIDE, UP, CANCEL, MOVE, POINTER_DOWN and POINTER_UP.
            switch (event.getAction() & 0xFF) {
                case 0:
                case 4:
                    if (!zoomController.isFinished()) {
                        zoomController.stop();
                    }
                    lastTouchY = event.getY();
                    activePointerId = event.getPointerId(0);
                    // Both operands are ints, so this is integer division: a 1920 px screen over a
                    // 525 px minimum gives a cap of 3.
                    maxZoomRatio = (screenHeight / minHeaderHeight);
                    // Also integer division, so a bottom of 735 over a height of 700 gives 1; the
                    // ratio becomes fractional only during moves.
                    zoomRatio = (headerContainer.getBottom() / headerHeight);
                    break;
                case 1:
                case 3:
                    // Lifting the finger or a cancel clears the tracking state and always starts
                    // the animator.
                    activePointerId = -1;
                    lastTouchY = -1;
                    maxZoomRatio = -1;
                    zoomRatio = -1;
                    if (headerContainer.getBottom() >= headerHeight) {

                    }
                    zoomController.start();
                    break;
                case 2:
                    // If the active pointer is no longer in the event, zooming is skipped and
                    // ListView gets the move.
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        new StringBuilder("Invalid pointerId=").append(activePointerId)
                                .append(" in onTouchEvent");
                        break;
                    }
                    if (lastTouchY == -1.0F) {
                        lastTouchY = event.getY(pointerIndex);
                    }
                    // Zooming runs only while the container's bottom is at or below its full
                    // height, so the header is fully shown; otherwise the move scrolls the list
                    // and only updates lastTouchY.
                    if (headerContainer.getBottom() >= headerHeight) {
                        ViewGroup.LayoutParams containerParams = headerContainer.getLayoutParams();
                        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) zoomImageView.getLayoutParams();
                        // Half the finger travel is applied: with headerHeight 700, bottom 700,
                        // zoomRatio 1 and 70 px down, newRatio is 1.1, the new ratio 1.05 and the
                        // container 735 px.
                        float newRatio = (event.getY(pointerIndex) - lastTouchY
                                + headerContainer.getBottom()) / headerHeight;
                        float ratioDelta = newRatio - zoomRatio;
                        float halfDelta = ratioDelta / 2.0F;
                        newRatio = zoomRatio + halfDelta;
                        // Pushing up from ratio 1 or less snaps the container back to headerHeight
                        // and the image to minHeaderHeight, then lets ListView scroll.
                        if ((zoomRatio <= 1.0) && (newRatio < zoomRatio)) {
                            containerParams.height = headerHeight;
                            imageParams.height = minHeaderHeight;
                            headerContainer.setLayoutParams(containerParams);
                            zoomImageView.setLayoutParams(imageParams);
                            return super.onTouchEvent(event);
                        }
                        zoomRatio = newRatio;
                        // Clamps the ratio to [1, maxZoomRatio]; with a cap of 3 and a 700 px
                        // header, the computed container height stays at or below 2100 px.
                        zoomRatio = Math.min(Math.max(zoomRatio, 1.0F), maxZoomRatio);
                        containerParams.height = ((int) (headerHeight * zoomRatio));
                        // The image grows by the same pixels as the container: at ratio 1.05 with
                        // a 700 px header, it is 35 px taller than minHeaderHeight.
                        imageParams.height = ((int) (headerHeight * zoomRatio) - headerHeight + minHeaderHeight);
                        // Heights at or above screenHeight are computed but not applied, and
                        // zoomRatio keeps the clamped value either way.
                        if (containerParams.height < screenHeight) {
                            headerContainer.setLayoutParams(containerParams);
                            zoomImageView.setLayoutParams(imageParams);
                        }
                        lastTouchY = event.getY(pointerIndex);
                        // Consumes the move so ListView does not scroll as well.
                        return true;
                    }
                    lastTouchY = event.getY(pointerIndex);
                    break;
                case 5:
                    int actionIndex;
                    actionIndex = event.getActionIndex();
                    // The new pointer takes over tracking from its own y, so the next delta is
                    // measured from there.
                    lastTouchY = event.getY(actionIndex);
                    activePointerId = event.getPointerId(actionIndex);
                    break;
                case 6:
                    // The pointer index sits in bits 8 and up of the action; if the lifted pointer
                    // was the active one and not at index 0, pointer 0 takes over.
                    pointerIndex = event.getAction() >> 8;
                    if ((event.getPointerId(pointerIndex) == activePointerId)
                            && (pointerIndex != 0)) {
                        lastTouchY = event.getY(0);
                        activePointerId = event.getPointerId(0);
                    }
                    try {
                        // Any exception here is swallowed, leaving lastTouchY as it was set above.
                        lastTouchY = event.getY(event.findPointerIndex(activePointerId));
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
        // Downs, ups and non-zooming moves all reach ListView as well; only zooming or snapping
        // moves return earlier.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.mScrollListener = listener;
    }
}
