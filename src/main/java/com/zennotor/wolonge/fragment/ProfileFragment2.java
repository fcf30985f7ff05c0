/*
 * Shows and edits the user's profile, with the pre_user_info preferences as the single source for
 * every displayed row. When the view is built, a profile request (type 5) is made only if the
 * refresh_info flag is unset. Its result is copied into the preferences, the flag is set and the
 * rows are redrawn; when the flag is already set, the rows are drawn from the cache straight away.
 * Tapping a row starts an editor activity, and onActivityResult writes the returned value back to
 * the preferences before redrawing that row. The avatar goes from camera or gallery, to crop, to
 * upload (type 11), then to a profile update carrying the new image URL.
 */
package com.zennotor.wolonge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.ActionSheet;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.View.ZoomListener;
import com.zennotor.wolonge.activity.AddSkillActivity;
import com.zennotor.wolonge.activity.ChangeCompanyActivity;
import com.zennotor.wolonge.activity.ChangeLocationActivity;
import com.zennotor.wolonge.activity.ChangeNameActivity;
import com.zennotor.wolonge.activity.ChangeProfessionalActivity;
import com.zennotor.wolonge.activity.JoinInWorkActivity;
import com.zennotor.wolonge.activity.MainActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.dialog.AlertBuilder;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.async.ImageUploadTask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileFragment2 extends Fragment implements View.OnClickListener, ZoomListener, ResultCallback, ResultCallback2 {
    /**
     * Crop output location. onActivityResult reads the cropped picture back from temp.jpg on
     * external storage, so the two paths must stay in step.
     */
    private static final String tempPhotoPath = "file://"
            + Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";

    /**
     * Passed to the crop activity as its output target.
     */
    Uri tempPhotoUri = Uri.parse(tempPhotoPath);

    /** The host: the edit-profile screen, or the old main screen with its menu drawer. */
    private WeakReference<FragmentActivity> activityRef;

    /**
     * Lookup store that turns stored profession, industry, province and city ids into display
     * names. Its database is opened in onCreateView.
     */
    private LocalDataStore dictionary;

    private TextView menuButton;

    private CircleImageView avatarView;

    private RelativeLayout nameLayout;
    private TextView titleText;
    private TextView nickNameText;

    private RelativeLayout jobLayout;
    private TextView jobText;

    private RelativeLayout professionLayout;
    private TextView professionText;

    private RelativeLayout locationLayout;
    private TextView locationText;

    private RelativeLayout workYearsLayout;
    private TextView workYearsText;

    private LinearLayout skillsLayout;
    private TextView skillsTitle;
    private FlowLayout skillsFlow;

    private RelativeLayout companyLayout;
    private TextView companyText;

    private RelativeLayout industryLayout;
    private TextView industryText;

    /**
     * Last profile received from the server, set by the type 5 response.
     */
    private PersonalInfoBean userInfo;

    /**
     * Profile cache behind every displayed field. It is set in onCreateView and read by all the
     * refresh methods.
     */
    private SharedPreferences prefs;

    /**
     * Asks the system crop activity for a square 400x400 JPEG of the given image.
     */
    private void cropImage(final Uri uri) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        // With return-data off, the cropped image is written to tempPhotoUri instead of coming
        // back in the result intent. Request code 400 picks it up.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, 400);
    }

    /**
     * Redraws every row from the preferences, so prefs and dictionary must already be set.
     */
    private void refreshViews() {
        companyText.setText(prefs.getString("company", ""));
        nickNameText.setText(prefs.getString("user_nick_name", ""));
        jobText.setText(prefs.getString("job", ""));
        refreshWorkYears();
        refreshLocation();
        refreshIndustry();
        refreshProfession();
        refreshSkills();
    }

    private void refreshSkills() {
        String originSkills = prefs.getString("skills", null);
        // Cleared first so repeated calls do not stack duplicate chips. An unset value leaves the
        // area empty.
        skillsFlow.removeAllViews();

        if (originSkills != null) {
            try {
                // Skills are stored as a JSON array of objects with a tag_value, the same shape
                // onActivityResult writes. For example, [{"id":0,"tag_value":"Java"}] gives one
                // chip reading Java.
                JSONArray jsonSkillArray = new JSONArray(originSkills);
                View skillItem;
                JSONObject skillObject;
                TextView skillText;

                for (int i = 0; i < jsonSkillArray.length(); i++) {
                    skillObject = jsonSkillArray.getJSONObject(i);

                    String tagValue = skillObject.getString("tag_value");

                    skillItem = LayoutInflater.from(activityRef.get()).inflate(
                            R.layout.lay_tag_item, null);
                    skillText = (TextView) skillItem.findViewById(R.id.tagValue);
                    skillText.setText(tagValue);
                    skillsFlow.addView(skillItem);
                }
            } catch (JSONException e) {
                // A malformed entry ends the loop and keeps the chips already added before it.
                e.printStackTrace();
            }
        }
    }

    private void refreshWorkYears() {
        String originWorkYears = prefs.getString("working_years", "");

        // The stored value is two parts joined by a pipe, the form the years editor is started
        // with. The pipe is escaped because split takes a regex, in which a bare pipe would split
        // on the empty string.
        String[] yearsArray = originWorkYears.split("\\|");

        // An unset value splits into a single empty part, so the row keeps its previous text. A
        // value of "5|3" would show as 5年3月.
        if (yearsArray != null && yearsArray.length >= 2 && yearsArray[0] != null
                && yearsArray[1] != null) {
            originWorkYears = yearsArray[0] + "年" + yearsArray[1] + "月";
            workYearsText.setText(originWorkYears);
        }
    }

    private void refreshProfession() {
        // Only an id is stored, falling back to 0 when none is saved; the dictionary supplies the
        // name.
        String professionId = prefs.getString("profession", "0");
        String professionName = dictionary.getProfessionName(professionId);
        professionText.setText(professionName);
    }

    private void refreshIndustry() {
        String industryId = prefs.getString("industry", "0");
        String industryName = dictionary.getIndustryName(industryId);
        industryText.setText(industryName);
    }

    private void refreshLocation() {
        // An unset province or city falls back to a fixed id.
        String provinceId = prefs.getString("province", "2");
        String cityId = prefs.getString("city", "20");

        String provinceName = dictionary.getProvinceName(provinceId);
        String cityName = dictionary.getCityName(cityId);

        // The two names are joined with no separator, province first.
        provinceName += cityName;

        locationText.setText(provinceName);
    }

    @Override
    public void onPullChanged(final int positon) {
        // Position 0 is the first of the action sheet's option buttons and leads to the camera;
        // any other position opens the gallery.
        if (positon == 0) {
            // 摄像头
            final Camera camera = AppUtils.openCamera();
            if (camera == null) {
                if (getActivity() != null) {
                    final AlertBuilder helper = DialogHelper
                            .createBuilder(getActivity(), getFragmentManager())
                            .setTitle("温馨提示").setMessage("下班啦没有访问摄像头的权限")
                            .setPositiveButton("确定").setNegativeButton("取消").setTag("camera");

                    helper.show();

                    getActivity().setTheme(R.style.Theme_Dialogs);
                }
            } else {
                // Released at once so the capture activity can open the camera itself.
                camera.release();

                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Without external storage, no capture is started at all.
                if (AppUtils.hasSdcard()) {
                    final File file = new File(Environment.getExternalStorageDirectory(), "/xbl"
                            + "/avatar.jpg");
                    // The capture is written to xbl/avatar.jpg on external storage, the same file
                    // the request 200 result later crops.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(intent, 200);
                }
            }

        } else {
            // 相册
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The chosen image comes back under request code 300.
            startActivityForResult(intent, 300);
        }
    }

    @Override
    public void onObject(final int newsType, final Object data) {
        switch (newsType) {
            case 5:
                userInfo = (PersonalInfoBean) data;

                if (userInfo != null) {
                    // Every field is mirrored into the preferences and refresh_info is set, so the
                    // next onCreateView draws from the cache without another request. commit
                    // writes synchronously, so refreshViews reads the new values.
                    prefs.edit().putString("id", userInfo.getUserId())
                            .putString("uid", userInfo.getUid()) // 用户ID
                            .putString("email", userInfo.getEmail()) // 邮箱
                            .putString("mobile", userInfo.getMobile()) // 电话
                            .putString("active", userInfo.getActive())
                            .putString("ip", userInfo.getIp())
                            .putString("sms_code", userInfo.getSmsCode())
                            .putString("clientId", userInfo.getClientId())
                            .putString("deviceToken", userInfo.getDeviceToken()) // 设备的标识
                            .putString("is_del", userInfo.getIsDel())
                            .putString("add_time", userInfo.getAddTime())
                            .putString("last_update_time", userInfo.getLastUpdateTime()) // 最近一次更新时间
                            .putString("user_sex", userInfo.getSex()) // 用户性别
                            .putString("user_nick_name", userInfo.getNickName()) // 用户的昵称
                            .putString("job", userInfo.getJob())
                            .putString("profession", userInfo.getProfession())
                            .putString("city", userInfo.getCity())
                            .putString("province", userInfo.getProvince())
                            .putString("industry", userInfo.getIndustry())
                            .putString("company", userInfo.getCompany()) // 公司名字
                            .putString("user_avatar", userInfo.getAvatarUrl()) // 用户的头像
                            .putString("working_years", userInfo.getWorkYears()) // 工作年限
                            .putString("lat", userInfo.getLat()) // 纬度
                            .putString("lng", userInfo.getLng()) // 经度
                            .putString("skills", userInfo.getSkills())
                            .putBoolean("refresh_info", true).commit();
                }

                refreshViews();

                break;

            default:
                break;
        }
    }

    /**
     * Replaces the left drawable of the menu button.
     */
    public void setMenuIcon(final int resId) {
        menuButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    @Override
    public void onUploadResult(final int newsType, final Object data) {
        switch (newsType) {
            case 11:

                if (data != null) {
                    if (getActivity() != null) {
                        // Saved locally before the server update is sent, so the cache holds the
                        // new avatar whatever that update returns.
                        prefs.edit().putString("user_avatar", (String) data).commit();
                        final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                        pairs.add(new BasicNameValuePair("user_avatar", (String) data));
                        pairs.add(new BasicNameValuePair("mobile", prefs.getString("mobile", null)));

                        // The profile update is keyed by the cached mobile. Its result, type 12,
                        // falls to the default branch of both callbacks.
                        final HttpPostTask2 upload = new HttpPostTask2(
                                "http://api.example/profile/editUserAvatar",
                                pairs,
                                12);
                        upload.setCallback(this);
                        upload.execute();
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0 is Activity.RESULT_CANCELED, so a cancelled editor, camera, gallery or crop leaves
        // everything as it was.
        if (resultCode == 0) {
            return;
        }

        // Each editor pairs a request code with a success result code one higher, for example
        // request 6 with result 7. Any other pair is ignored by this chain.
        if (requestCode == 6 && resultCode == 7) {
            // 昵称修改成功
            final String newName = data.getStringExtra("new_user_name");
            nickNameText.setText(newName);
            prefs.edit().putString("user_nick_name", newName).commit();
        } else if (requestCode == 7 && resultCode == 8) {
            // 职称修改成功
            final String job = data.getStringExtra("job");
            jobText.setText(job);
            prefs.edit().putString("job", job).commit();
        } else if (requestCode == 8 && resultCode == 9) {
            // 专业修改成功
            final String profession = data.getStringExtra("profession");
            // Only the id is stored; refreshProfession turns it into a name.
            prefs.edit().putString("profession", profession).commit();
            refreshProfession();
        } else if (requestCode == 9 && resultCode == 10) {
            // 地区修改成功
            final String province = data.getStringExtra("province");
            final String city = data.getStringExtra("city");
            // Both ids are stored together, then refreshLocation resolves and joins their names.
            prefs.edit().putString("province", province).putString("city", city).commit();
            refreshLocation();
        } else if (requestCode == 10 && resultCode == 11) {
            // 工作年限修改成功
            final String years = data.getStringExtra("work_year");
            // Stored raw in the year|month form and parsed again by refreshWorkYears.
            prefs.edit().putString("working_years", years).commit();
            refreshWorkYears();
        } else if (requestCode == 11 && resultCode == 12) {
            // 技能添加成功
            final ArrayList<String> skills = data.getStringArrayListExtra("skills");

            // Rebuilt in the shape refreshSkills reads, with the list index as id. A list of A and
            // B becomes [{"id":0,"tag_value":"A"},{"id":1,"tag_value":"B"}], replacing all stored
            // skills.
            final JSONArray jsonSkillArray = new JSONArray();

            JSONObject skillObject;
            for (int i = 0; i < skills.size(); i++) {
                skillObject = new JSONObject();

                try {
                    skillObject.put("id", i);
                    skillObject.put("tag_value", skills.get(i));
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

                jsonSkillArray.put(skillObject);
            }

            prefs.edit().putString("skills", jsonSkillArray.toString()).commit();

            refreshSkills();
        } else if (requestCode == 12 && resultCode == 13) {
            // 公司保存成功
            final String company = data.getStringExtra("company");
            companyText.setText(company);
            prefs.edit().putString("company", company).commit();
        } else if (requestCode == 13 && resultCode == 14) {
            // 行业保存成功
            final String section = data.getStringExtra("section");
            // Only the id is stored; refreshIndustry turns it into a name.
            prefs.edit().putString("industry", section).commit();
            refreshIndustry();
        }

        // The image steps are matched by request code alone, separately from the editor chain
        // above.
        switch (requestCode) {
            case 200:
                final File cameraFile = new File(Environment.getExternalStorageDirectory(), "/xbl"
                        + "/avatar.jpg");
                // Crops the file the camera wrote in onPullChanged.
                cropImage(Uri.fromFile(cameraFile));

                break;

            case 300:
                // Before KitKat, the gallery URI goes straight to the crop activity. From KitKat
                // on, it is first resolved to a file path through the host activity and passed as
                // a file URI.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    cropImage(data.getData());
                } else {
                    final String newPath = AppUtils.getPathFromUri(activityRef.get(), data.getData());
                    cropImage(Uri.fromFile(new File(newPath)));
                }
                break;

            case 400:
                final File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                // Reads back the crop output written to tempPhotoUri. If nothing can be decoded,
                // nothing is shown or uploaded.
                final Bitmap originBitmap = BitmapFactory.decodeFile(temp.getPath());
                if (originBitmap == null) {
                    break;
                }
                // The scaled copy is shown and uploaded, and the decoded original is recycled once
                // it has been scaled.
                final Bitmap mBitmap = AppUtils.scaleBitmap(originBitmap);
                originBitmap.recycle();
                avatarView.setImageBitmap(mBitmap);

                final ImageUploadTask uploadTask = new ImageUploadTask(
                        "http://www.example/uploadapi.php",
                        mBitmap,
                        11);

                // The upload result comes back to onUploadResult with type 11.
                uploadTask.setCallback(this);
                uploadTask.execute();

                break;

            case 14:
                if (resultCode == Activity.RESULT_CANCELED)
                    return;
                // The picture is decoded from the result intent by AppUtils and shown without
                // being uploaded.
                final Bitmap bm = AppUtils.decodeBitmap(data);
                avatarView.setImageBitmap(bm);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.loading_prev:
                // The drawer and countdown exist only on the old main screen; on any other host
                // the tap does nothing.
                if (activityRef.get() instanceof MainActivity) {
                    ((MainActivity) activityRef.get()).menuDrawer.openMenu();

                    ((MainActivity) activityRef.get()).refreshCountdown();
                }
                break;

            case R.id.profile_image:
                // The action-sheet theme is set on the host before the sheet is built. The chosen
                // option comes back through onPullChanged.
                activityRef.get().setTheme(R.style.ActionSheetTheme);
                ActionSheet.createBuilder(activityRef.get(),
                        activityRef.get().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "相册")
                        .setCancelableOnTouchOutside()
                        .setListener(this)
                        .show();

                break;

            case R.id.user_name_layout:
                if (activityRef != null && activityRef.get() != null) {
                    final Intent intent = new Intent(activityRef.get(), ChangeNameActivity.class);
                    // ChangeNameActivity edits both the nickname (type 1, request 6) and the job
                    // title (type 2, request 7).
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 6);
                    activityRef.get().overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }

                break;

            case R.id.job_layout:
                if (activityRef != null && activityRef.get() != null) {
                    final Intent intent = new Intent(activityRef.get(), ChangeNameActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 7);
                    activityRef.get().overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }

                break;

            case R.id.profession_layout:
                if (activityRef != null && activityRef.get() != null) {
                    final Intent intent = new Intent(activityRef.get(),
                            ChangeProfessionalActivity.class);
                    // ChangeProfessionalActivity serves both profession (type 5, request 8) and
                    // industry (type 9, request 13), starting from the saved id passed as default.
                    intent.putExtra("type", 5);
                    final String profession = prefs.getString("profession", "0");
                    intent.putExtra("default", profession);

                    startActivityForResult(intent, 8);
                    activityRef.get().overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);

                }

                break;

            case R.id.location_layout:
                if (activityRef != null && activityRef.get() != null) {
                    final Intent intent = new Intent(activityRef.get(),
                            ChangeLocationActivity.class);
                    final String province = prefs.getString("province", "0");
                    final String city = prefs.getString("city", "0");
                    // The saved ids are passed so the location editor starts from them.
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);

                    startActivityForResult(intent, 9);
                    activityRef.get().overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
                break;

            case R.id.working_years_layout:
                if (activityRef != null && activityRef.get() != null) {
                    final Intent intent = new Intent(activityRef.get(), JoinInWorkActivity.class);

                    final SimpleDateFormat formatter = new SimpleDateFormat("yyyy|MM");
                    String years = prefs.getString("working_years", "");

                    // With nothing saved, the editor starts at the current month, in the same
                    // year|month form that refreshWorkYears parses.
                    if ("".equals(years)) {
                        years = formatter.format(new Date());
                    }

                    intent.putExtra("years", years);
                    startActivityForResult(intent, 10);
                    activityRef.get().overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
                break;

            case R.id.skills_layout:
                if (activityRef != null && activityRef.get() != null) {
                    final Intent intent = new Intent(activityRef.get(), AddSkillActivity.class);

                    // The returned list replaces the stored skills as a whole.
                    startActivityForResult(intent, 11);
                    activityRef.get().overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
                break;

            case R.id.company_layout:
                if (activityRef != null && activityRef.get() != null) {
                    final Intent intent = new Intent(activityRef.get(), ChangeCompanyActivity.class);

                    startActivityForResult(intent, 12);
                    activityRef.get().overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }

                break;

            case R.id.industry_layout:
                if (activityRef != null && activityRef.get() != null) {
                    final Intent intent = new Intent(activityRef.get(),
                            ChangeProfessionalActivity.class);
                    intent.putExtra("type", 9);
                    final String section = prefs.getString("industry", "0");
                    intent.putExtra("default", section);

                    startActivityForResult(intent, 13);
                    activityRef.get().overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPullEnd() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View profileView = inflater.inflate(R.layout.fragment_profile, container, false);

        menuButton = (TextView) profileView.findViewById(R.id.loading_prev);

        avatarView = (CircleImageView) profileView.findViewById(R.id.profile_image);

        nameLayout = (RelativeLayout) profileView.findViewById(R.id.user_name_layout);
        titleText = (TextView) profileView.findViewById(R.id.loading_title);
        nickNameText = (TextView) profileView.findViewById(R.id.name);

        jobLayout = (RelativeLayout) profileView.findViewById(R.id.job_layout);
        jobText = (TextView) profileView.findViewById(R.id.job);

        professionLayout = (RelativeLayout) profileView.findViewById(R.id.profession_layout);
        professionText = (TextView) profileView.findViewById(R.id.profession);

        locationLayout = (RelativeLayout) profileView.findViewById(R.id.location_layout);
        locationText = (TextView) profileView.findViewById(R.id.location);

        workYearsLayout = (RelativeLayout) profileView.findViewById(R.id.working_years_layout);
        workYearsText = (TextView) profileView.findViewById(R.id.working_years);

        skillsLayout = (LinearLayout) profileView.findViewById(R.id.skills_layout);
        skillsTitle = (TextView) profileView.findViewById(R.id.skills_title);
        skillsFlow = (FlowLayout) profileView.findViewById(R.id.skills_flow);

        companyLayout = (RelativeLayout) profileView.findViewById(R.id.company_layout);
        companyText = (TextView) profileView.findViewById(R.id.company);

        industryLayout = (RelativeLayout) profileView.findViewById(R.id.industry_layout);
        industryText = (TextView) profileView.findViewById(R.id.industry);

        // Set before any refresh runs, because refreshSkills inflates its chips through this
        // reference.
        activityRef = new WeakReference<FragmentActivity>(getActivity());

        dictionary = LocalDataStore.getInstance();
        // The database must be open before refreshViews resolves ids to names.
        dictionary.openDatabase(getActivity().getApplicationContext());

        menuButton.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        skillsLayout.setOnClickListener(this);
        professionLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        workYearsLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        companyText.setSelected(true);

        if (activityRef.get() != null) {
            // All cached profile fields live in the private pre_user_info preferences.
            prefs = activityRef.get().getSharedPreferences("pre_user_info", Activity.MODE_PRIVATE);
        }

        final String sex = prefs.getString("user_sex", null);

        // An unset sex, or anything other than 1, shows the girl placeholder; 1 shows the boy one.
        // The placeholder sits behind whatever image the loader draws.
        avatarView.setBackgroundResource(sex == null ? R.drawable.login_icon_girl : ("1"
                .equals(sex) ? R.drawable.login_icon_boy
                : R.drawable.login_icon_girl));

        // In this class the flag is set only in onObject after a profile response is cached. Until
        // then, every view creation fetches the profile again.
        if (!prefs.getBoolean("refresh_info", false)) {
            final HttpPostTask profileTask = new HttpPostTask("http://api.example/profile",
                    null, 5);
            profileTask.setCallback(this);

            profileTask.execute();

        } else {
            refreshViews();
        }

        // The cached avatar URL is loaded through the application's shared image loader.
        if (activityRef.get() != null) {
            ((AfterworkApplication) activityRef.get()
                    .getApplication())
                    .getImageLoader().displayImage(prefs.getString("user_avatar", null),
                            avatarView,
                            AppUtils.getDisplayOptions());
        }

        // A new-friends flag on the main screen switches the menu icon to the alternate drawable.
        if (activityRef.get() instanceof MainActivity && ((MainActivity) activityRef.get()).hasNewFriends) {
            menuButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.myprofile_icon_01, 0, 0,
                    0);
        } else {
            menuButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_icon_01, 0, 0, 0);
        }

        return profileView;
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only the old main screen hides and shows this fragment.
        if (!hidden && activityRef.get() instanceof MainActivity) {
            ((MainActivity) activityRef.get()).pendingLoad = false;

            if (((MainActivity) activityRef.get()).hasNewFriends) {
                setMenuIcon(R.drawable.myprofile_icon_01);
            } else {
                setMenuIcon(R.drawable.personal_icon_01);
            }
        }
    }
}
