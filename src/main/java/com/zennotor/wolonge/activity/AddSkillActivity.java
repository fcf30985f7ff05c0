/*
 * Lets the user edit a list of at most five skill tags and save it. Stored tags are read from the
 * "skills" preference JSON into both the skills list and a FlowLayout of removable tag views, and
 * each add or delete updates the list and the container together. The commit button posts the
 * tags, joined with commas, along with the stored "mobile" value, using request code 10. The
 * result comes back through onUploadResult: on success the list is returned to the caller with
 * result code 12 and the activity finishes.
 */
package com.zennotor.wolonge.activity;

import android.animation.LayoutTransition;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.input.CharLimitFilter;
import com.zennotor.wolonge.input.LimitListener;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.e.a.g;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 添加技能(标签)
 */
public class AddSkillActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback2, LimitListener {
    /**
     * 用户当前已经存在的技能
     */
    List skills = new ArrayList();

    private SwipeBackLayout swipeBackLayout;

    private SharedPreferences userPrefs;


    /**
     * Source of the "skills" JSON read in loadSkills and of the "mobile" value sent on commit.
     */
    private SharedPreferences sharedPrefs;


    /**
     * Holds one inflated tag view per entry in skills, in the same order they were added.
     */
    FlowLayout skillContainer;
    private EditText skillInput;
    private Button addButton;

    /**
     * 将新添加的技能显示出来
     *
     * @param skill 添加的标签
     */
    private void addSkillView(final String skill) {
        final View skillView = LayoutInflater.from(this).inflate(R.layout.item_fk_add_skill, null);
        TextView skillTextView = (TextView) skillView.findViewById(R.id.skill);
        skillTextView.setText(skill);
        ImageView deleteView = (ImageView) skillView.findViewById(R.id.deleteSkillImg);
        skillContainer.addView(skillView);
        // The listener captures both this view and its string, so deleting removes the tag from
        // the screen and from the list at the same time.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skillContainer.removeView(skillView);
                // Because skills is a raw List and skill is a String, this calls remove(Object)
                // and deletes the first equal entry. Duplicates are blocked when adding, so that
                // entry belongs to this view.
                skills.remove(skill);
            }
        });
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fk_activity_add_skill);
        userPrefs = getSharedPreferences("pre_user_info", MODE_PRIVATE);
        sharedPrefs = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);

        skillContainer = (FlowLayout) findViewById(R.id.skillContainer);
        addButton = (Button) findViewById(R.id.addButton);
        skillInput = (EditText) findViewById(R.id.skillInput);

        // 为技能容器添加添加/删除动画
        skillContainer.setLayoutTransition(new LayoutTransition());
        // loadSkills reads sharedPrefs and adds views to skillContainer, so it must stay after
        // both are assigned above.
        loadSkills();
        addButton.setOnClickListener(this);

        swipeBackLayout = getSwipeBackLayout();

        // The input is limited with a value of 12. When the filter reports that the limit is
        // reached, onLimitReached shows the warning toast.
        CharLimitFilter charLimitFilter = new CharLimitFilter(12);
        charLimitFilter.setListener(this);
        skillInput.setFilters(new InputFilter[]{charLimitFilter});

        /* 设置滑动返回边界范围 */
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

        // Replaces the action bar with a custom back/title/commit layout. The back and commit
        // clicks both go to this activity's onClick.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            //自定义View
            actionBar.setDisplayShowCustomEnabled(true);
            // Sets the display options to only DISPLAY_SHOW_CUSTOM, which clears the home and
            // title flags, so only the custom layout is shown.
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
            popTitle.setText("修改职业技能");
            popCommit.setText("确定");
            //设置返回键
            btnBack.setText("返回");

            popCommit.setOnClickListener(this);
            getActionBar().setCustomView(actionbarLayout, layoutParams);
        }
    }

    /**
     * 读取本地存储的技能
     */
    private void loadSkills() {
        // Expects a JSON array of objects, each with a "tag_value" string, for example
        // [{"tag_value":"java"}]. A missing key or a non-object element throws, which ends the
        // loop; entries added before that point stay. When nothing is stored, the list starts
        // empty.
        String skillsStr = sharedPrefs.getString("skills", null);
        if (skillsStr != null) {
            JSONArray skillArray;
            try {
                skillArray = new JSONArray(skillsStr);
                for (int i = 0; i < skillArray.length(); i++) {
                    String skillValue = skillArray.getJSONObject(i).getString("tag_value");
                    skills.add(skillValue);
                    addSkillView(skillValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Every touch hides the soft keyboard before it is dispatched, including taps on the add
     * button. The event itself is still delivered normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reached only for touches that no view consumed, and hides the keyboard the same way.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }


    protected void onPause() {
        super.onPause();
        // Applies the slide animation to the transition that caused the pause.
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
                // With an empty list, nothing is sent and no message is shown.
                if (skills.size() > 0) {
                    List params = new ArrayList();
                    // If no mobile number is stored, the pair carries null.
                    String mobile = sharedPrefs.getString("mobile", null);
                    params.add(new BasicNameValuePair("mobile", mobile));
                    StringBuffer skillsStr = new StringBuffer();
                    // Joins the tags with commas and no trailing comma: ["java", "android"]
                    // becomes "java,android".
                    for (int i = 0; i < skills.size(); i++) {
                        skillsStr.append(skills.get(i));
                        if (i < (skills.size() - 1)) {
                            skillsStr.append(",");
                        }
                    }
                    params.add(new BasicNameValuePair("beGoodAtTag", skillsStr.toString()));
                    // The tag "change_skill" is looked up in onUploadResult to dismiss this
                    // dialog, so both strings must match.
                    AppUtils.showProgressDialog(this, "正在修改", "change_skill");
                    // Request code 10 is the only code that onUploadResult handles.
                    HttpPostTask2 httpPostTask2 = new HttpPostTask2("http://app.example/profile/editUserBegoodAtTag", params, 10);
                    httpPostTask2.setCallback(this);
                    httpPostTask2.execute();
                }
                break;

            case R.id.addButton:
                String skillTemp = skillInput.getText().toString();
                // getText().toString() yields a string, so the empty test is the real check.
                // Whitespace-only input is accepted.
                if (skillTemp != null && !"".equals(skillTemp)) {
                    // The five-tag limit is checked before the duplicate test. Hitting it leaves
                    // the typed text in place.
                    if (skills.size() >= 5) {
                        Toast.makeText(AddSkillActivity.this, "最多加入5个技能", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // contains is an exact, case-sensitive match, so "Java" and "java" can both be
                    // added.
                    if (!skills.contains(skillTemp)) {
                        addSkillView(skillTemp);
                        skills.add(skillTemp);
                        skillInput.setText("");
                    } else {
                        Toast.makeText(AddSkillActivity.this, "技能已经存在", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void onUploadResult(int code, Object result) {
        // Results with any other code are ignored, and the dialog stays open.
        if (code == 10) {
            MessageDialogFragment messageDialogFragment = (MessageDialogFragment) getSupportFragmentManager().findFragmentByTag("change_skill");
            if (messageDialogFragment != null) {
                messageDialogFragment.dismiss();
            }
            // Only the exact string "success" counts as success. Anything else, including null,
            // shows the failure toast and keeps the screen open with the list intact so the user
            // can retry.
            if ("success".equals(result)) {
                Intent data = new Intent();
                // The cast holds because skills is created as an ArrayList. The caller must check
                // result code 12 to read the "skills" extra.
                data.putStringArrayListExtra("skills", (ArrayList) skills);
                setResult(12, data);
                finish();
            } else {
                Toast.makeText(AddSkillActivity.this, "修改技能失败", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public final void onLimitReached() {
        Toast.makeText(AddSkillActivity.this, "最多输入6个中文，12个英文", Toast.LENGTH_LONG).show();
    }
}
