package com.zennotor.wolonge.activity;

import android.view.View;

final class SkillRemoveClickListener implements View.OnClickListener {
	final AddSkillActivity activity;
	final View skillView;
	final String skillName;

	SkillRemoveClickListener(AddSkillActivity paramAddSkillActivity,
			View paramView, String paramString) {
		this.activity = paramAddSkillActivity;
		this.skillView = paramView;
		this.skillName = paramString;
	}

	public final void onClick(View paramView) {
		this.activity.skillContainer.removeView(skillView);
		this.activity.skills.remove(skillName);
	}
}
