/*
 * On any touch, hides the soft keyboard for the message input, hides the emoji panel and unchecks
 * the emoji toggle in ChatActivity.
 */
package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ChatTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	ChatTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent arg1) {
		((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.messageInput.getWindowToken(), 0);
        this.activity.hideEmojiPanel(false);
        this.activity.emojiToggle.setChecked(false);
		// Returning false leaves the touch unconsumed, so the touched view still handles it as
		// usual.
		return false;
	}
}
