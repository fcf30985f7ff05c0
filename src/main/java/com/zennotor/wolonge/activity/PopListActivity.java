/*
 * A small popup screen with four buttons, each of which simply closes it, and the screen also
 * closes on any touch that no button consumes. The "mode" extra picks which of the first two
 * buttons shows: 2, the default, hides take_photo, and any other value hides take_album.
 */
package com.zennotor.wolonge.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zennotor.wolonge.R;

public class PopListActivity extends Activity implements View.OnClickListener {

    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;

    private Button fourthButton;

    @Override
    public void onClick(View arg0) {
        // Each handled button only finishes the activity; the caller learns nothing about which
        // one was pressed.
        switch (arg0.getId()) {
            case R.id.take_album: {
                finish();
                break;
            }
            case R.id.take_photo: {
                finish();
                break;
            }
            case R.id.second_button: {
                finish();
                break;
            }
            case R.id.third_button: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_layout);
        firstButton = (Button) findViewById(R.id.take_album);
        secondButton = (Button) findViewById(R.id.take_photo);
        thirdButton = (Button) findViewById(R.id.second_button);
        fourthButton = (Button) findViewById(R.id.third_button);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        fourthButton.setOnClickListener(this);

        int mode = getIntent().getIntExtra("mode", 2);

        // Exactly one of take_album and take_photo is hidden, so the other one is always shown.
        if (mode == 2) {
            secondButton.setVisibility(View.GONE);
        } else {
            firstButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // onTouchEvent only gets touches no child view handled, so tapping outside the buttons
        // closes the popup.
        finish();
        return super.onTouchEvent(event);
    }
}
