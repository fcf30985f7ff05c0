/*
 * Click listener holding a PersonalSettingActivity; its onClick has no body, so clicks routed here
 * change nothing.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

final class PersonalSettingClickListener implements View.OnClickListener{

    final PersonalSettingActivity activity;

    PersonalSettingClickListener(PersonalSettingActivity activity){
       this.activity=activity;
    }
    @Override
    public void onClick(View view) {

    }
}
