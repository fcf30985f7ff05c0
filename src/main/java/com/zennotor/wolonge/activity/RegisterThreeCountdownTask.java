/*
 * Drives the resend-code countdown. Each run lowers activity.countdown, shows it in the send
 * button and reposts itself on countdownHandler one second later. From 60 the button reads (59)
 * down to (0); the run after that sees 0, stops, re-enables the button, restores its label and
 * color, and resets the count to 60.
 */
package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.R;

/**
 * 发送验证码倒计时的任务类
 */
final class RegisterThreeCountdownTask implements Runnable {

	final RegisterThreeActivity activity;
	
	RegisterThreeCountdownTask(RegisterThreeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.countdown <= 0) {
			activity.countdownHandler.removeCallbacks(this);
			activity.sendCodeButton.setEnabled(true);
			activity.sendCodeButton.setText("重新发送");
			activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.comment_pink));
			activity.countdown = 60;
			return;
		}
		activity.countdown--;
		activity.sendCodeButton.setText("(" + activity.countdown + ")重新发送");
		activity.countdownHandler.postDelayed(this, 1000);
	}
	
}
