/*
 * Draws A to Z in 26 equal cells between the top and bottom padding and maps a finger's y back to
 * a letter using the same cell height. setData supplies the section names, the section indices to
 * search and the PinnedHeaderListView that receives updateSection when a touched letter names a
 * section. Until setData has run, touches only record y.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.listener.OnIndexChangedListener;

import java.util.ArrayList;

public class IndexBarView extends View{
	OnIndexChangedListener listener;
	ArrayList sectionNames;
	public ArrayList itemPositions;
	Paint letterPaint;
	float touchY;
	boolean touching = false;
	float topPadding;
	/**
	 * -1 while no touch is active; otherwise the section index last reported.
	 */
	int selectedIndex = -1;
	Context context;
	String letters[] = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };
	
	public IndexBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaints();
	}

	public IndexBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	public IndexBarView(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}
	
	private void initPaints() {
		// topPadding is blank space kept above and below the letters; onDraw and handleTouch both
		// subtract it.
		this.topPadding = this.context.getResources().getDimension(R.dimen.dimen_indexbar_toppadding);
		this.letterPaint = new Paint();
		this.letterPaint.setColor(context.getResources().getColor(R.color.white));
		this.letterPaint.setAntiAlias(true);
		this.letterPaint.setTextSize(this.context.getResources().getDimension(R.dimen.dimen_indexbar_textsize));
	}
	
	private void handleTouch(float touchY) {
		this.touchY = touchY;
		if (this.itemPositions == null || this.itemPositions.size() <= 0
				|| this.sectionNames == null || this.sectionNames.size() <= 0) {
			return;
		}
		// Index = offset below the top padding ÷ cell height, with cell height = (height − 2 ×
		// topPadding) / 26, the cells onDraw draws the letters in. With top 0, height 560 and
		// padding 20, each cell is 20, so y 105 gives 4, which is "E".
		this.selectedIndex = (int) ((this.touchY - this.getTop() - topPadding) / ((float)(this
				.getMeasuredHeight() - 2 * topPadding) / (float) letters.length));
		// Values past either end are clamped to the first or last letter.
		if (this.selectedIndex >= 26)
			this.selectedIndex = 25;
		if (this.selectedIndex < 0)
			this.selectedIndex = 0;
		String ch = letters[selectedIndex];
		int size = itemPositions.size();
		int _selectedIndex = -1;
		// Find the first section whose name is the touched letter
		for (int i = 0; i < size; i++) {
			// Each itemPositions entry is an Integer index into sectionNames.
			int sectionIdx = (Integer) itemPositions.get(i);
			String sectionName = (String) sectionNames.get(sectionIdx);
			if (ch.equals(sectionName)) {
				_selectedIndex = sectionIdx;
				break;
			} else if (i == (size - 1)) {
				return;
			}
		}
		this.selectedIndex = _selectedIndex;
		if (selectedIndex >= 0) {
			new StringBuilder().append(ch).append(selectedIndex);
			this.listener.updateSection(this.touchY, selectedIndex, ch);
		}
	}

	
	
	/**
	 * x is checked only against the left edge; y must lie between the top and the top plus the
	 * measured height.
	 */
	private boolean isInside(float x,float y)  {
		return x >= getLeft() && y >= getTop() && y <= getTop() +getMeasuredHeight();
	}

	public final void setData(PinnedHeaderListView listView, ArrayList sectionNames,ArrayList itemPositions)
	{
		this.sectionNames = sectionNames;
		this.itemPositions = itemPositions;
		// The list view is kept as the OnIndexChangedListener that receives updateSection.
		this.listener = listView;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellHeight = ((float)getMeasuredHeight() - 2*topPadding) / letters.length;
		// This offset centres the text height in each cell, and subtracting ascent below moves
		// from the cell top to the baseline.
		float _letterPaintOffsetHeight = (cellHeight - (letterPaint.descent()- letterPaint.ascent())) / 2;
		for (int i = 0; i < letters.length; i++) {
			// Each letter is centred horizontally using its measured width.
			float posX = (float) (getMeasuredWidth() - letterPaint
					.measureText(letters[i])) / 2;
			float posY = topPadding + i * cellHeight
					+ _letterPaintOffsetHeight - letterPaint.ascent();
			canvas.drawText(letters[i], posX, posY, letterPaint);
		}
		super.onDraw(canvas);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming DOWN inside the bar is what lets MOVE and UP reach this view. A MOVE outside
		// the bar clears the selection and is not consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isInside(event.getRawX(), event.getY())) {
				touching = true;
				handleTouch(event.getY());
			} else {
				selectedIndex = -1;
				return false;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (touching) {
				if (isInside(event.getRawX(),event.getY())) {
					handleTouch(event.getY());
					return true;
				} else {
					selectedIndex = -1;
					return false;
				}
			}
			return false;
		case MotionEvent.ACTION_UP:
			if (touching) {
				touching = false;
				selectedIndex = -1;
			}
			// UP ends tracking and clears the selection but always returns false.
			return false;
		}
		return false;
	}

}
