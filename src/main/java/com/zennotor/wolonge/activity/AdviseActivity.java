/*
 * Collects free-text feedback and posts it under "advise_content" with request code 30. Any
 * non-null result shows a success toast and closes the screen with a slide animation; a null
 * result shows a failure toast. Before that, the input font size is derived from the screen width,
 * and the measured width and height are written to the "widthandheight" preferences.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.e.a.g;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.message.BasicNameValuePair;

public class AdviseActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback2 {

    private EditText adviseInput;

    private SwipeBackLayout swipeBackLayout;

    private int screenHeight;
    private int screenWidth;
    /**
     * Holds {width, height}, as the indices 0 and 1 used below show.
     */
    private int[] screenSize;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fk_activity_advise);

        adviseInput = (EditText) findViewById(R.id.adviseInput);
        swipeBackLayout = getSwipeBackLayout();
        /* 设置滑动返回边界范围 */
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

        SharedPreferences pref = getSharedPreferences("widthandheight", Context.MODE_PRIVATE);
        screenWidth = pref.getInt("width", 0);
        // screenHeight is assigned only inside this block, so on a new instance the block runs. It
        // measures the screen, stores both sizes, and replaces the width read from preferences
        // with the measured one.
        if (screenHeight == 0) {
            screenSize = AppUtils.getScreenSize(this);
            pref.edit()
                    .putInt("width", screenSize[0])
                    .putInt("height", screenSize[1]).commit();
            screenHeight = screenSize[1];
            screenWidth = screenSize[0];
        }
        // The width left after 45 dp is split into 22 slots. For example, if the screen is 1080 px
        // wide and dip2px returns 135, then (1080 − 135) / 22 = 42 px, using integer division.
        int itemWidth = (screenWidth - AppUtils.dip2px(AdviseActivity.this, 45f)) / 22;
        // The size converted to sp is capped at 16, so wide screens never get a larger font.
        int fontSize = Math.min(AppUtils.pxToSp(AdviseActivity.this, itemWidth), 16);
        adviseInput.setTextSize(fontSize);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            //自定义View
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View actionbarLayout = LayoutInflater.from(this).inflate(R.layout.ab_back_title_commit, null);

            TextView btnBack = (TextView) actionbarLayout.findViewById(R.id.btnBack);
            final TextView popTitle = (TextView) actionbarLayout.findViewById(R.id.popTitle);
            final TextView popCommit = (TextView) actionbarLayout.findViewById(R.id.popCommit);
            btnBack.setOnClickListener(this);

            btnBack.setVisibility(View.VISIBLE);
            popTitle.setVisibility(View.VISIBLE);
            popCommit.setVisibility(View.VISIBLE);

            //设置标题
            popTitle.setText("意见反馈");
            popCommit.setText("确定");
            //设置返回键
            btnBack.setText("返回");

            popCommit.setOnClickListener(this);
            getActionBar().setCustomView(actionbarLayout, layoutParams);
        }
    }


    protected void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        g.a(this);
    }

    protected void onResume() {
        super.onResume();
        g.b(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.popCommit:
                // Only completely empty text is rejected. Text made only of spaces is sent.
                if ("".equals(adviseInput.getText().toString())) {
                    Toast.makeText(AdviseActivity.this, "请输入您的意见", Toast.LENGTH_LONG).show();
                } else {
                    List paramsList = new ArrayList();
                    paramsList.add(new BasicNameValuePair("advise_content", adviseInput.getText().toString()));
                    // Code 30 must match the case handled in onUploadResult.
                    HttpPostTask2 postTask2 = new HttpPostTask2("http://app.example/advise/newAdvise", paramsList, 30);
                    postTask2.setCallback(this);
                    postTask2.execute();
                }
                break;
        }

    }

    @Override
    public final void onUploadResult(int code, Object result) {
        // Results with any other code are ignored.
        switch (code) {
            case 30:
                // Any non-null result counts as success, whatever its content.
                if (result == null) {
                    Toast.makeText(AdviseActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AdviseActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    // The text is cleared before finishing, then the same slide animation as the
                    // back button is applied.
                    adviseInput.setText("");
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
        }
    }
}
