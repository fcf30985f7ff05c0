package com.zennotor.wolonge.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch of the setting rows (settings, bound accounts, friend settings). A platform
 * Switch, so setChecked, isChecked and OnCheckedChangeListener work as for any CompoundButton.
 */
public class SwitchButton extends Switch
{
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
