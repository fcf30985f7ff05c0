/*
 * Hosts a slide-to-unlock screen. After inflation it finds the sliding tab, the shimmering hint
 * text and a clipped progress image, starts the shimmer, and gives the tab a back-reference to
 * this view. While the thumb is dragged, the tab drives setProgress. On release near the far edge,
 * the tab calls triggerUnlock, which forwards to the listener registered with setUnlockListener.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennotor.wolonge.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

public class NewIPhoneLockView extends FrameLayout implements View.OnClickListener {
	private int startState = 0;

	private NewSlidingTabLock slidingTab;
	private ShimmerTextView shimmerText;
	private int textPadding = 0;
	private int progressLevel = 0;
	private ImageView progressImage;
	private ImageView hintImage;
	private RelativeLayout container;
	private boolean animating = false;
	private Handler handler = new Handler();
	private ActionListener unlockListener;
	private Shimmer shimmer;

	private int minProgress = -4;
	private int lockedLevel = -1;
	private int unlockedLevel = -1;
	private int maxLevel = -1;

	public boolean unlocked = false;
	boolean pressed = false;

	private Context context;

	public NewIPhoneLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	/**
	 * Puts the thumb back at its start and zeroes the progress image through
	 * NewSlidingTabLock.reset.
	 */
	public final void resetTab() {
		slidingTab.reset();
	}

	/**
	 * The progress_bg image's background must be a ClipDrawable or the cast throws. Its level runs
	 * from 0 (nothing shown) to 10000 (fully shown), and the sliding tab passes its drag fraction
	 * scaled to that range.
	 */
	public final void setProgress(int level) {
		((ClipDrawable) progressImage.getBackground()).setLevel(level);

	}

	public final void setUnlockListener(ActionListener listener) {
		unlockListener = listener;
	}

	public final void setHintText(String text) {
		shimmerText.setText(text);
	}

	/**
	 * Called by the sliding tab when the thumb is released near the far edge; throws
	 * NullPointerException if setUnlockListener has not been called first.
	 */
	public final void triggerUnlock() {
		unlockListener.onAction();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		slidingTab = (NewSlidingTabLock) findViewById(R.id.newlock_sliding_tabitem);
		shimmerText = (ShimmerTextView) findViewById(R.id.newlock_shimmertext);
		progressImage = (ImageView) findViewById(R.id.progress_bg);
		hintImage = (ImageView) findViewById(R.id.hint_image);
		container = (RelativeLayout) findViewById(R.id.lock_shimmer_container);

		// The tab calls setProgress and triggerUnlock through this reference, so it must be set
		// before any touch reaches the tab.
		slidingTab.lockView = this;

		shimmer = new Shimmer();

		// The shimmer sweep lasts 2000 ms and waits 800 ms before it starts.
		shimmer.setDuration(2000).setStartDelay(
				800);
		textPadding = 16;

		shimmer.start(shimmerText);

	}
}
