/*
 * Animates the label of an IPhoneLockView by building a new SpannableString on each tick and
 * posting itself again on the view's handler every 100 ms. The shared offset field sets where the
 * band lies: characters offset through offset+4 take colorForLevel(1) to colorForLevel(5), and any
 * span that would fall outside the text is skipped.
 */
package com.zennotor.wolonge.View;

import com.zennotor.wolonge.R;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

final class LockTextAnimator
  implements Runnable
{
  final IPhoneLockView lockView;

  LockTextAnimator(IPhoneLockView lockView)
  {
    this.lockView = lockView;
  }

  // Colours a five-character band that moves one character along the text on each tick.
  @Override
  public final void run()
  {
    // When offset has reached the text length, the band starts over before the text is
    // reloaded.
    if (this.lockView.offset == this.lockView.pendingValue)
      this.lockView.offset = -4;
    // The text and its length are reread from resources on each tick, so pendingValue is always
    // the current label length for the bound checks below.
    this.lockView.pendingText = this.lockView.getResources().getString(R.string.slide_to_unlock);
    this.lockView.pendingValue = this.lockView.pendingText.length();
    String text = this.lockView.pendingText;
    SpannableString spannable = new SpannableString(text);
    // Each test keeps its one-character span inside the text. With offset -4 and length 15, only
    // the fifth span is set, at index 0. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
    if ((this.lockView.offset >= 0) && (this.lockView.offset < 0 + this.lockView.pendingValue))
      spannable.setSpan(new ForegroundColorSpan(IPhoneLockView.colorForLevel(1)), 0 + this.lockView.offset, 1 + this.lockView.offset, 33);
    if ((this.lockView.offset >= -1) && (this.lockView.offset < -1 + this.lockView.pendingValue))
      spannable.setSpan(new ForegroundColorSpan(IPhoneLockView.colorForLevel(2)), 1 + this.lockView.offset, 2 + this.lockView.offset, 33);
    if ((this.lockView.offset >= -2) && (this.lockView.offset < -2 + this.lockView.pendingValue))
      spannable.setSpan(new ForegroundColorSpan(IPhoneLockView.colorForLevel(3)), 2 + this.lockView.offset, 3 + this.lockView.offset, 33);
    if ((this.lockView.offset >= -3) && (this.lockView.offset < -3 + this.lockView.pendingValue))
      spannable.setSpan(new ForegroundColorSpan(IPhoneLockView.colorForLevel(4)), 3 + this.lockView.offset, 4 + this.lockView.offset, 33);
    if ((this.lockView.offset >= -4) && (this.lockView.offset < -4 + this.lockView.pendingValue))
      spannable.setSpan(new ForegroundColorSpan(IPhoneLockView.colorForLevel(5)), 4 + this.lockView.offset, 5 + this.lockView.offset, 33);
    // When animating is false, the plain text is first set at 17 sp; the spanned text set just
    // after replaces it on every tick.
    if (!this.lockView.animating)
    {
      TextView statusText = this.lockView.statusText;
      statusText.getPaint().setTextSize(17.0F);
      WindowManager windowManager = (WindowManager)this.lockView.context.getSystemService("window");
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);
      TextView statusTextView = this.lockView.statusText;
      statusTextView.setTextSize(17.0F);
      this.lockView.statusText.setText(this.lockView.pendingText);
    }
    this.lockView.statusText.setText(spannable);
    IPhoneLockView target = this.lockView;
    // Offset rises by one per tick. For a 15-character label the band is drawn at offsets -4
    // through 14, so a full pass takes 19 ticks, about 1.9 s.
    target.offset = (1 + target.offset);
    // The repost is unconditional, so the loop continues until this callback is removed from the
    // handler.
    this.lockView.handler.postDelayed(this, 100L);
  }
}
