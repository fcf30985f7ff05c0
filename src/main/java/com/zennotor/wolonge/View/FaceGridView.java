/*
 * Wraps an inflated panel holding a GridView of faces and a hidden popup with a preview image. A
 * long press on a cell records the window position of every visible cell, loads that face's large
 * image and places the popup just above or below the cell. While the finger moves, onTouch tests
 * the recorded positions and, when the finger enters another cell, swaps the image and moves the
 * popup there. Lifting the finger hides the popup. onTouch's move handling does nothing until a
 * long press has filled faceItems, itemHeight and windowLocation, and the preview's view id holds
 * the index of the visible cell it shows.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

/**
 * Grid of faces that shows an enlarged preview of the face under the finger
 * while an item is long-pressed.
 */
public class FaceGridView extends FrameLayout implements
		AdapterView.OnItemLongClickListener, View.OnTouchListener {
	private GridView gridView;
	/**
	 * Extra offset in dp added to the popup's top margin; at 0 it adds nothing.
	 */
	private int marginDp = 0;
	/**
	 * Height of the long-pressed cell, used as the popup's width and height and as the side of
	 * each cell's square hit box.
	 */
	private int itemHeight;
	/** Location of the grid in the window. */
	private int[] windowLocation = new int[2];
	/**
	 * Popup that holds previewImage, placed by its top and left margins inside this FrameLayout.
	 */
	private RelativeLayout popupLayout;
	private int maxHeight = 300;
	/** Window position, image name and row index of every visible face. */
	private ArrayList faceItems = new ArrayList();
	private GifImageView previewImage;
	private Context context;
	/**
	 * Adapter position of the first visible cell at the long press; adding a child index to it
	 * gives that cell's face number.
	 */
	private int firstVisiblePosition;

	public FaceGridView(Context context) {
		this(context, null);
	}

	public FaceGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FaceGridView(Context context, AttributeSet attrs,
						int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Inflated without attaching and then added with match-parent params (-1, -1), so the
		// panel fills this view.
		View panelView = LayoutInflater.from(getContext()).inflate(R.layout.faces_panel, this, false);
		this.gridView = ((GridView) panelView.findViewById(R.id.gvImageGrid));
		this.popupLayout = ((RelativeLayout) panelView
				.findViewById(R.id.rl_popup));
		this.previewImage = ((GifImageView) panelView.findViewById(R.id.photo));
		addView(panelView, new FrameLayout.LayoutParams(-1, -1));
		// The long-press listener opens the preview and the touch listener follows the drag after
		// it, so both are needed.
		this.gridView.setOnItemLongClickListener(this);
		this.gridView.setOnTouchListener(this);
	}

	public final void setOnItemClickListener(
			AdapterView.OnItemClickListener listener) {
		this.gridView.setOnItemClickListener(listener);
	}

	public final void setAdapter(ListAdapter adapter) {
		this.gridView.setAdapter(adapter);
	}

	public boolean onItemLongClick(AdapterView parent,
								   View view, int position, long id) {
		itemHeight = view.getHeight();
		this.gridView.getLocationInWindow(this.windowLocation);
		// Positions are captured again on every long press because the grid may have scrolled
		// since the last one.
		faceItems.clear();
		this.firstVisiblePosition = parent.getFirstVisiblePosition();
		int lvPos = parent.getLastVisiblePosition();
		// Child indices start at 0 for the first visible cell. For example, with first 8 and last
		// 15 the loop visits 8 children, and child 0 gets face9_200.
		for (int i = 0; i <= lvPos - firstVisiblePosition; ++i) {
			HashMap item = new HashMap();
			View child = parent.getChildAt(i);
			int[] childLocation = new int[2];
			if (null != child) {
				child.getLocationInWindow(childLocation);
				if (child == view) {
					// Marks which visible cell the preview shows, so onTouch can skip reloading
					// while the finger stays on that cell.
					previewImage.setId(i);
				}
				// Coordinates are stored as strings and parsed back to ints in onTouch.
				item.put("x", "" + childLocation[0]);
				item.put("y", "" + childLocation[1]);
				item.put("imgName", "face" + (firstVisiblePosition + i + 1)
						+ "_200");
				item.put("ri", String.valueOf(i));
				faceItems.add(item);
			}
		}
		// Drawables are looked up by name at runtime as face<N>_200 with N = position + 1, so
		// position 0 loads face1_200.
		String imgName = "face" + (position + 1) + "_200";
		int resId = getResources().getIdentifier(imgName, "drawable",
				context.getPackageName());
		previewImage.setImageResource(resId);
		int viewLocation[] = new int[2];
		view.getLocationInWindow(viewLocation);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				itemHeight, itemHeight);
		// Position 8 and up puts the popup one cell height above the cell with emotion_popopbg3t;
		// earlier positions put it one cell height below with emotion_popopbg3b. With the cell at
		// window y 400, the grid at 300, height 60 and marginDp 0, the top margin is 40 above or
		// 160 below.
		if (position >= 8) {
			this.popupLayout
					.setBackgroundResource(R.drawable.emotion_popopbg3t);
			params.topMargin = (viewLocation[1]
					- windowLocation[1] - itemHeight + AppUtils.dip2px(
					FaceGridView.this.context, this.marginDp));
		} else {
			this.popupLayout
					.setBackgroundResource(R.drawable.emotion_popopbg3b);
			params.topMargin = (viewLocation[1]
					- windowLocation[1] + itemHeight + AppUtils.dip2px(
					FaceGridView.this.context, this.marginDp));
		}

		// The popup starts 10dp left of the cell and is then clamped to 0 at the top and left and
		// to the grid width minus 70dp on the right. If 70dp is 210 px, a cell at x 1000 in a
		// 1080-px grid gets 870.
		params.leftMargin = (viewLocation[0] - AppUtils.dip2px(context,
				10f));
		if (params.topMargin < 0)
			params.topMargin = 0;
		if (params.leftMargin < 0)
			params.leftMargin = 0;
		if (params.leftMargin > gridView.getWidth()
				- AppUtils.dip2px(context, 70f)) {

			params.leftMargin = gridView.getWidth()
					- AppUtils.dip2px(context, 70f);
		}
		this.popupLayout.setLayoutParams(params);
		this.popupLayout.setVisibility(View.VISIBLE);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	/**
	 * Hides the preview on release and moves it to the face under the finger while dragging.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			this.popupLayout.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
			// Event coordinates are relative to the grid, so adding the grid's window position
			// puts the touch in the same space as the stored cell positions.
			float touchX = windowLocation[0] + event.getX();
			float touchY = windowLocation[1] + event.getY();

			// Stops at the first cell whose box from its top-left corner, itemHeight wide and
			// high, contains the touch.
			for (int i = 0; i < faceItems.size(); i++) {
				HashMap item = (HashMap) faceItems.get(i);
				int x = Integer.parseInt((String) item.get("x"));
				int y = Integer.parseInt((String) item.get("y"));
				if (touchX >= x && touchX <= x + itemHeight && touchY >= y
						&& touchY <= y + itemHeight) {
					if (i != this.previewImage.getId()) {
						String imgName = ((String) item.get("imgName")).toString();
						int resId = getResources().getIdentifier(imgName,
								"drawable", context.getPackageName());
						this.previewImage.setImageResource(resId);
						this.previewImage.setId(i);
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								itemHeight, itemHeight);
						// Uses the same above/below rule as onItemLongClick but tests the stored
						// visible index. The leftMargin set below replaces the 0 that setMargins
						// writes.
						if (Integer.parseInt((String) item.get("ri")) >= 8) {
							params
									.setMargins(0, y - itemHeight
											- windowLocation[1]
											+ AppUtils.dip2px(context, marginDp), 0, 0);
							this.popupLayout
									.setBackgroundResource(R.drawable.emotion_popopbg3t);
						} else {
							this.popupLayout
									.setBackgroundResource(R.drawable.emotion_popopbg3b);
							params.setMargins(0, y + itemHeight
									- windowLocation[1]
									+ AppUtils.dip2px(context, marginDp), 0, 0);
						}

						params.leftMargin = (x - AppUtils.dip2px(context,
								10f));
						if (params.topMargin < 0)
							params.topMargin = 0;
						if (params.leftMargin < 0)
							params.leftMargin = 0;
						if (params.leftMargin > gridView.getWidth()
								- AppUtils.dip2px(context, 70f)) {

							params.leftMargin = gridView.getWidth()
									- AppUtils.dip2px(context, 70f);
						}
						this.popupLayout.setLayoutParams(params);
					}
					break;
				}
			}
			break;
		default:
			break;
		}
		// Returning false lets the GridView still handle every event for scrolling, clicks and
		// long-press detection.
		return false;
	}

	@Override
	public void setBackgroundColor(int color) {
		// Background calls go to the inner grid instead of this FrameLayout.
		gridView.setBackgroundColor(color);
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
		this.gridView.setBackgroundDrawable(d);
	}

}
