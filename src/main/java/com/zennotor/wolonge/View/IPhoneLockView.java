/*
 * A FrameLayout whose children come from XML. onFinishInflate finds them, links the SlidingTabLock
 * child back through its lockView field, widens the icon and posts a LockTextAnimator task on the
 * handler after 200 ms. onDetachedFromWindow removes that task. A finished slide reaches the
 * listener through notifyUnlock, so setUnlockListener must be called before then.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;

public class IPhoneLockView extends FrameLayout implements View.OnClickListener {
    Context context;
    private ImageView iconImage;
    private SlideCallback unlockListener;
    private RelativeLayout rootLayout;
    private int touchState = 0;
    private int currentLevel = 0;
    private int targetLevel = 0;
    private boolean pressed = false;
    Handler handler = new Handler();
    int offset = -4;
    private int downLevel = -1;
    private int upLevel = -1;
    private int tempLevel = -1;
    String pendingText;
    int pendingValue;
    boolean initialized = false;
    boolean animating = false;
    private SlidingTabLock slidingTab;
    TextView statusText;
    private ImageView progressImage;
    Runnable animationTask = new LockTextAnimator(this);

    public void onClick(View v) {
    }

    /**
     * Alpha rises from 0 at levels 0 and 6 to 168, then 255 at level 3, symmetric around 3; any
     * other level is transparent, and the colour is always white.
     */
    static int colorForLevel(int level) {
        int alpha = 0;
        switch (level) {
            case 0:
            case 6:
            default:
                break;

            case 1:
            case 5:
                alpha = 88;//0.34f
                break;

            case 2:
            case 4:
                alpha = 168;//0.66f
                break;

            case 3:
                alpha = 255;
                break;
        }

        return Color.argb(alpha, 255, 255, 255);
    }


    public IPhoneLockView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Delegates to the sliding tab, so it only works after onFinishInflate has set slidingTab.
     */
    public final void reset() {
        slidingTab.reset();
    }
    protected void onFinishInflate() {
        super.onFinishInflate();
        slidingTab=(SlidingTabLock)findViewById(R.id.tab);
        statusText=(TextView)this.findViewById(R.id.lock_status_text_View);
        this.progressImage=((ImageView)findViewById(R.id.lock_progress_image_View));
        this.iconImage=((ImageView)findViewById(R.id.lock_image_view));
        this.rootLayout=((RelativeLayout)findViewById(R.id.lock_root_layout));
        this.slidingTab.lockView = this;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.iconImage.getLayoutParams();
        // The icon width is ten times 17sp plus 55dp, each converted to pixels.
        layoutParams.width = (AppUtils.spToPx(context, 17)*10+AppUtils.dip2px(context,55));
        this.iconImage.setLayoutParams(layoutParams);
        this.currentLevel=16;
        // The initialized flag keeps a second onFinishInflate from posting the animation task
        // again.
        if (!this.initialized)
            this.handler.postDelayed(this.animationTask, 200L);
        this.initialized = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation reposts itself, so it ends here or it outlives the view. Both hosts
        // (HomeFragment, MapPageActivity) inflate a new view when they come back.
        this.handler.removeCallbacks(this.animationTask);
        super.onDetachedFromWindow();
    }

    /**
     * The cast requires the progress image's background to be a ClipDrawable, whose level runs 0
     * to 10000; 5000 shows half.
     */
    public final void setProgressLevel(int level)
    {
        ((ClipDrawable)this.progressImage.getBackground()).setLevel(level);
    }

    public final void setUnlockListener(SlideCallback listener) {
        this.unlockListener = listener;
    }
    public final void notifyUnlock()
    {
        // Throws if setUnlockListener was never called, since the listener field starts null.
        this.unlockListener.onSlideDone();
    }

}
