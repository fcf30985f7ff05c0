/*
 * Lets the user pick a future time of day on two wheels and passes the chosen hour and minute
 * onward. It either returns them to the caller when the "retime" extra is true, or otherwise
 * starts NewPrePublishActivity with them. Each wheel starts at the current hour or minute, so the
 * chosen value is the base field plus the wheel index. updateMinuteRange resets the minute range
 * depending on whether the first hour is selected.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;

import com.zennotor.wolonge.R;

import java.util.Calendar;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class PredictTimeActivity extends SwipeBackActivity implements View.OnClickListener {


    /**
     * Base values read from the clock in onCreate; index 0 on each wheel corresponds to these
     * values.
     */
    int hour;
    int minute;
    /**
     * 确定控件
     */
    private TextView right;
    /**
     * 小时wheel
     */
    private WheelVerticalView hourWheel;
    /**
     * 分钟wheel
     */
    private WheelVerticalView minuteWheel;
    protected boolean minuteLimited;

    @Override
    public void onClick(final View arg0) {
        switch (arg0.getId()) {

            case R.id.left_btn:
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.countdown_confirm:
                Intent intent;
                if (getIntent() != null && getIntent().getBooleanExtra("retime", false)) {
                     intent = new Intent();
                    // Chosen value = base + wheel index: at 14:35, hour index 2 and minute index 5
                    // send hour 16 and minute 40.
                    intent.putExtra("minute", minute + minuteWheel.getCurrentItem());
                    intent.putExtra("hour", hour + hourWheel.getCurrentItem());
                    intent.putExtra("type", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.skin_base_activity_open_enter, R.anim.skin_base_activity_open_exit);
                } else {
                    // Without "retime", the picked time is forwarded to NewPrePublishActivity, and
                    // the caller receives RESULT_CANCELED because nothing is returned to it.
                    intent = new Intent(this,
                            NewPrePublishActivity.class);
                    intent.putExtra("minute", minute + minuteWheel.getCurrentItem());
                    intent.putExtra("hour", hour + hourWheel.getCurrentItem());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    setResult(RESULT_CANCELED);
                    finish();
                    overridePendingTransition(R.anim.skin_base_activity_open_enter, R.anim.skin_base_activity_open_exit);
                }
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.countdown_activty);
        hourWheel = (WheelVerticalView) findViewById(R.id.question_hour);
        minuteWheel = (WheelVerticalView) findViewById(R.id.question_minute);
        right = (TextView) findViewById(R.id.countdown_confirm);
        right.setOnClickListener(this);
        // hour is read once here and is not refreshed later, while minute is re-read whenever the
        // range is rebuilt.
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        minute = Calendar.getInstance().get(Calendar.MINUTE);

        // Both wheels start at index 0, which is the current hour and the current minute.
        hourWheel.setViewAdapter(new NumberWheelAdapter(this, this, hour, 23));
        hourWheel.setCurrentItem(0);
        minuteWheel.setViewAdapter(new NumberWheelAdapter(this, this, minute, 59));
        minuteWheel.setCurrentItem(0);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ActionBar.LayoutParams actionBarParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            View view = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
            TextView left = (TextView) view.findViewById(R.id.left_btn);
            TextView title = (TextView) view.findViewById(R.id.title_name);
            left.setOnClickListener(this);
            left.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            left.setText("返回");
            title.setText("时间设定");

            getActionBar().setCustomView(view, actionBarParams);
        }

        // The hour wheel gets change and scroll listeners built with this activity.
        hourWheel.addChangingListener(new WheelChangedListener(this));
        hourWheel.addScrollingListener(new WheelScrollListener(this));

    }

    /**
     * 根据所选小时更新分钟范围
     */
    protected final void updateMinuteRange() {
        // After the first hour, every minute from 0 to 59 is allowed, so the base drops to 0. In
        // the current hour the base is the current minute again, so past minutes cannot be picked.
        // The minute wheel's index is not reset here.
        if (hourWheel.getCurrentItem() != 0) {
            minute = 0;
            minuteWheel.setViewAdapter(new NumberWheelAdapter(this, this, 0, 59));
        } else {
            minute = Calendar.getInstance().get(Calendar.MINUTE);
            minuteWheel.setViewAdapter(new NumberWheelAdapter(this, this, minute, 59));
        }
    }
}
