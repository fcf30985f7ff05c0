/*
 * Drives the code-resend countdown on ChangPwdActivity by reposting itself on activity.handler
 * every second.
 */
package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.R;
final class PwdCountdownRunnable implements Runnable {
	final ChangPwdActivity activity;

	PwdCountdownRunnable(ChangPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Each run with a positive count decrements it and reschedules. Starting from 60, sixty
		// runs show 59 down to 0; the next run, at 0, re-enables the button and resets the count
		// to 60 for the next send.
		if (this.activity.countdownSeconds <= 0) {
			// removeCallbacks drops any pending copy of this runnable, which ends the loop.
			this.activity.handler.removeCallbacks(this);
			this.activity.sendCodeButton.setEnabled(true);
			this.activity.sendCodeButton.setText("重新发送");
			this.activity.sendCodeButton.setTextColor(this.activity
					.getResources().getColor(R.color.blue));
			this.activity.countdownSeconds = 60;
		} else {
			this.activity.countdownSeconds--;
			this.activity.sendCodeButton.setText("("
					+ this.activity.countdownSeconds + ")重新发送");
			this.activity.handler.postDelayed(this, 1000L);
		}
	}
}
