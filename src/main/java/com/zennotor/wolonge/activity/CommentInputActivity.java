/*
 * Collects one comment and posts it, with target ids taken from the launching intent, when send is
 * tapped. HttpPostTask2 reports back through onUploadResult, which closes the "send" dialog and,
 * on success, clears the input, hides the keyboard and finishes. The smiley picker and the
 * keyboard share the space below bodyLayout. Opening the picker fixes bodyLayout's height with
 * weight 0, and expandContent gives it weight 1 again.
 */
package com.zennotor.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.async.HttpPostTask2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.qii.weiciyuan.support.b.a_2;
import org.qii.weiciyuan.support.smileypicker.SmileyPicker;

/**
 * Screen for writing one comment. Its target ids arrive as intent extras and are posted unchanged
 * when send is tapped. ResultCallback2 lets the post task report back to onUploadResult.
 */
public class CommentInputActivity extends FragmentActivity implements OnClickListener,ResultCallback2{
	/**
	 * Whether this view isShown() decides the branch in toggleSmileyPicker, the toggle click, the
	 * input click, the body touch and the back key.
	 */
	SmileyPicker smileyPicker;

	EditText commentInput;

	CheckBox smileyToggle;
	
	private RelativeLayout bodyLayout;
	
	private TextView sendButton;
	
	
	/**
	 * Read from intent extras in onCreate and posted unchanged as form fields. A missing extra
	 * stays null.
	 */
	private String toUid;
	
	private String toId;
	
	private String feedId;
	
	private String insideContent;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_comment_send);

		sendButton = (TextView)findViewById(R.id.send_button);
		smileyToggle = (CheckBox)findViewById(R.id.smiley_toggle);
		
		commentInput = (EditText)findViewById(R.id.et_comment_content);
		sendButton.setOnClickListener(this);
		smileyPicker = (SmileyPicker)findViewById(R.id.smiley_picker);

		bodyLayout = (RelativeLayout)findViewById(R.id.constativing_body);

		// Must run after smileyPicker, the root layout and commentInput have been found, since all
		// three are passed in here.
		smileyPicker.a(this,(LinearLayout)findViewById(R.id.layout_root),commentInput);

		// Tapping the input while the picker is open closes it without asking for the keyboard,
		// and unchecks the toggle so the two agree.
		commentInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (smileyPicker.isShown()) {
					toggleSmileyPicker(false);
					smileyToggle.setChecked(false);
				}
			}
		});

		
		
		smileyToggle.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// Touching the body closes an open picker and asks for the keyboard back; otherwise it
		// only hides the keyboard. Returning false leaves the touch unconsumed.
		bodyLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (smileyPicker.isShown()) {
                    toggleSmileyPicker(true);
                    smileyToggle.setChecked(false);
                }else{

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentInput.getWindowToken(),0);
                }
                return false;
            }
        });
		
		Intent intent = getIntent();
		String people = intent.getStringExtra("people");
		toUid = intent.getStringExtra("to_uid");
		feedId = intent.getStringExtra("feed_id");
		insideContent = intent.getStringExtra("inside_content");
		toId = intent.getStringExtra("to_id");
		// The people extra becomes the hint. If it is absent, the hint is null and none shows.
		commentInput.setHint(people);
		
	}
	
	/**
	 * Changes the existing params in place without calling setLayoutParams, so the new weight
	 * takes effect at the next layout pass.
	 */
	public final void expandContent(){
        LinearLayout.LayoutParams smileyDetailParams = (LinearLayout.LayoutParams) bodyLayout.getLayoutParams();
        smileyDetailParams.weight = 1.0f;
    }
	
	 /**
	  * Acts only while the picker is shown. With true, bodyLayout is pinned to the picker's
	  * current top, so a top of 900 px gives a 900 px body with weight 0. Then a_2.b runs on the
	  * input, and a_2.a runs 200 ms later. With false, it calls the picker's a(this) and then
	  * expandContent.
	  */
	 public final void toggleSmileyPicker(boolean showKeyboard) {
	        if (smileyPicker.isShown()) {
	            if (showKeyboard) {
	                LinearLayout.LayoutParams smileyDetailParams = (LinearLayout.LayoutParams) bodyLayout.getLayoutParams();
	                smileyDetailParams.height = smileyPicker.getTop();
	                smileyDetailParams.weight = 0.0f;
	                smileyPicker.a(this);
	                a_2.b(commentInput);
	                commentInput.postDelayed(new Runnable() {
	                    @Override
	                    public void run() {
	                        a_2.a(commentInput);
	                    }
	                }, 200);
	            } else {
	                smileyPicker.a(this);
	                expandContent();
	            }
	        } 
	    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_button:

            // The tag "send" is how onUploadResult finds this dialog to dismiss it. Empty input is
            // not checked before posting.
            MessageDialogFragment.newBuilder(this, getSupportFragmentManager())
                    .setMessage("正在发送")
                    .setRequestCode(40)
                    .setTag("send")
                    .setNotCancelableOnTouchOutside().show();

			setTheme(R.style.Wolonge_MessageDialog);

            // Content is read from the field at tap time, while the other four values come from
            // onCreate. No check is made for empty input.
            List<NameValuePair> values = new ArrayList<NameValuePair>();

            values.add(new BasicNameValuePair("to_uid",toUid));
        	values.add(new BasicNameValuePair("feed_id",feedId));
        	values.add(new BasicNameValuePair("content",commentInput.getText().toString()));
        	values.add(new BasicNameValuePair("inside_content",insideContent));
        	values.add(new BasicNameValuePair("to_id",toId));
        	
        	// Event code 18 marks this request; onUploadResult treats only a non-null result with
        	// event 18 as success.
        	HttpPostTask2 task = new HttpPostTask2("http://app.example/comment/submit", values, 18);
        	// The callback is set before execute so the result reaches onUploadResult.
        	task.setCallback(this);
        	task.execute();
            
			break;
		case R.id.smiley_toggle:
			 // An open picker is handled as on a body touch. Otherwise bodyLayout gets
			 // softKeyboardHeight with weight 0, and the toggle is checked to match.
			 if (smileyPicker.isShown()) {
				 toggleSmileyPicker(true);
		         smileyToggle.setChecked(false);
		     } else {

		         smileyPicker.a(this,a_2.e(this));
		         // give the picker the height of the soft keyboard
		         int softKeyboardHeight = a_2.c(CommentInputActivity.this);
		         LinearLayout.LayoutParams smileyDetailParams = (LinearLayout.LayoutParams) bodyLayout.getLayoutParams();
		         smileyDetailParams.height = softKeyboardHeight;
		         smileyDetailParams.weight = 0.0f;
		         smileyToggle.setChecked(true);
		        
		     }       
			break;
		}
		
	}

	 /**
	  * If a_2.e returns true, a_2.a runs on the input, the toggle is checked, finish is called,
	  * and the key still goes to super. Otherwise an open picker is closed and true consumes the
	  * key. With neither, super handles it.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {

	            if(a_2.e(CommentInputActivity.this)){

	                a_2.a(commentInput);
	                smileyToggle.setChecked(true);
	                finish();

	            }else {
	                if (smileyPicker.isShown()) {

	                    toggleSmileyPicker(false);
	                    smileyToggle.setChecked(false);

	                    return true;
	                }

	            }
	         }

	        return super.onKeyDown(keyCode, keyEvent);
	    }

	/**
	 * A null result only dismisses the "send" dialog and keeps the typed text. For a non-null
	 * result, only event 18 is acted on.
	 */
	@Override
	public final void onUploadResult(int event, Object data) {

        if(data == null){

            MessageDialogFragment fragment= (MessageDialogFragment) getSupportFragmentManager().findFragmentByTag("send");

            if(fragment != null)
            fragment.dismiss();

			return;
		}
		
		if(event == 18){
            commentInput.setText("");
			
			Toast.makeText(this, "回复成功", Toast.LENGTH_LONG).show();
            //此处关闭Loading
            MessageDialogFragment fragment= (MessageDialogFragment) getSupportFragmentManager().findFragmentByTag("send");
            smileyToggle.setChecked(false);

            if(fragment != null){
                fragment.dismiss();
            }

            // The keyboard is hidden through the input's window token before finish() tears the
            // window down.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentInput.getWindowToken(),0);
			finish();
		}
	}
	
	  @Override
	    protected void onPause() {
	        super.onPause();
	      // Runs after super.onPause, mirroring com.e.a.g.b after super.onResume.
	      com.e.a.g.a(this);
	    }
	  
	    @Override
	    protected void onResume() {
	        super.onResume();
	      com.e.a.g.b(this);
	    }

}
