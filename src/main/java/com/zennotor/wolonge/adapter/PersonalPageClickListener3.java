/*
 * Opens a profile page for a PersonalInfoBean when tapped, choosing the destination from the login
 * state stored in MessageAdapter6.userPrefs. With no stored loginToken it starts WelcomeActivity
 * with type 1. When logged in, it compares the author's uid with the stored uid and opens
 * MyPersonalPageActivity or OtherPersonPageActivity. The fade transitions cast the context to
 * Activity.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.MyPersonalPageActivity;
import com.zennotor.wolonge.activity.OtherPersonPageActivity;
import com.zennotor.wolonge.activity.WelcomeActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class PersonalPageClickListener3 implements View.OnClickListener
{
	final MessageAdapter6 fragment;
	final PersonalInfoBean personalInfo;
	PersonalPageClickListener3(MessageAdapter6 fragment, PersonalInfoBean personalInfo)
	{
		this.fragment = fragment;
		this.personalInfo = personalInfo;
	}

	@Override
	public final void onClick(View paramAnonymousView)
	{
		// Only a null token counts as logged out, and any stored token takes the profile branch.
		String loginToken = fragment.userPrefs.getString("loginToken", null);
		if(loginToken == null) {
			Intent intent = new Intent(fragment.context, WelcomeActivity.class);
			intent.putExtra("type", 1);
			fragment.context.startActivity(intent);
			((Activity)fragment.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			String currentUid = fragment.userPrefs.getString("uid", null);
			// getUid() must be non-null. A null stored uid makes equals false, so the
			// other-person page opens.
			if(personalInfo.getUid().equals(currentUid)) {
				// own profile
				Intent intent = new Intent(fragment.context, MyPersonalPageActivity.class);
				// This branch passes the stored uid, which here equals the author's uid.
				intent.putExtra("uid", currentUid);
				fragment.context.startActivity(intent);
			} else {
				Intent intent = new Intent(fragment.context, OtherPersonPageActivity.class);
				intent.putExtra("uid", personalInfo.getUid());
				fragment.context.startActivity(intent);
				((Activity)fragment.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}		
	}
}
