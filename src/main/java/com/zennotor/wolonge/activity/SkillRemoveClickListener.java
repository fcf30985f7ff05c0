/*
 * Click handler bound to one skill's view: it removes that view from AddSkillActivity's container
 * and the skill name from its skills, keeping the two in step.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

final class SkillRemoveClickListener implements View.OnClickListener {
	final AddSkillActivity activity;
	final View skillView;
	final String skillName;

	SkillRemoveClickListener(AddSkillActivity activity,
			View skillView, String skillName) {
		this.activity = activity;
		this.skillView = skillView;
		this.skillName = skillName;
	}

	public final void onClick(View view) {
		this.activity.skillContainer.removeView(skillView);
		this.activity.skills.remove(skillName);
	}
}
