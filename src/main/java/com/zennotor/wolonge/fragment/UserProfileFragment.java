/*
 * Displays another user's profile as the header of a zooming list, above one of two paged feeds.
 * onActivityCreated starts two requests: the peep-status check (code 36) and the first page of
 * feed A (code 21). onObject then routes each reply by its code. The first usable feed reply fills
 * the header and the company block once; later replies only append rows. The loading overlay lifts
 * only after both code 36 and a usable code 21 reply have arrived, in either order, tracked by
 * pageReady and infoLoaded. The two tabs reset paging and clear the rows. Reaching the list end
 * while idle fetches the next page of the active feed.
 */
package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.LoadingDialog;
import com.zennotor.wolonge.View.OtherPullToZoomListView;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.activity.CheckActivity;
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.activity.CompanyPageActivity;
import com.zennotor.wolonge.activity.ExciteActivity;
import com.zennotor.wolonge.activity.ImgActivity;
import com.zennotor.wolonge.activity.PersonalPageOtherActivity;
import com.zennotor.wolonge.adapter.MessageAdapter4;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PinyinNameBean;
import com.zennotor.wolonge.dialog.AlertBuilder;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Profile page for the uid in its arguments. The header holds user info, company rating and a map;
 * the list below shows one of two feeds, paged 10 at a time. Network replies come back through
 * onObject, keyed by request code. The host must be PersonalPageOtherActivity, because
 * replies cast getActivity() to it.
 */
public final class UserProfileFragment extends Fragment implements
        View.OnClickListener, AbsListView.OnScrollListener,AdapterView.OnItemClickListener, ResultCallback {

    /**
     * First row of feed A, taken from the first non-empty page. It fills the header message and
     * the map, and it stays set after tab switches, so the header message and map are filled only
     * once per fragment.
     */
    private MessageBean latestMessage;
    /**
     * Created at the end of onActivityCreated. onObject dismisses it at its top for every request
     * code whenever it is showing.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set only by replies 11 and 36. It lets the second feed load even when getIsFriend is not
     * "1".
     */
    private boolean isPeeping;

    /**
     * Taken from the application object in onActivityCreated. Avatars, the company logo and the
     * background image all load through it.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions ratingImageOptions;
    /**
     * Options for the background image. The avatar and the company logo both use the avatar
     * options.
     */
    private DisplayImageOptions feedImageOptions;
    /**
     * The "pre_user_info" preferences, opened in private mode. isCacheFresh reads and writes its
     * "afterwork" time there.
     */
    private SharedPreferences prefs;

    /**
     * Height in dp added to the header when the off-work detail expands. 170 is taken off when the
     * map is hidden and 31 when the message line is hidden. For example, with the map hidden but
     * the message shown, 261 - 170 = 91 dp.
     */
    int baseOffset = 261;

    /**
     * Read from the arguments set by newInstance. It builds both feed URLs and is sent with the
     * peep, peep-status and friend-request screens.
     */
    private String uid;
    /**
     * Null until the first code 21 or 35 reply whose bean and message list are both non-null.
     * After that it is never replaced, so the header is built only once.
     */
    private PersonalInfoBean userInfo;
    /**
     * Taken from objs[1] of the first usable feed reply. Clicks on the company layout read its
     * company id.
     */
    private PinyinNameBean companyBean;

    private MessageAdapter4 feedAdapter;
    /**
     * Keyed by PersonalInfoBean.getUid, and handed whole to the adapter after each feed reply.
     */
    private HashMap beansById;

    /**
     * Sent as the "start" parameter. Tab clicks reset it to 0. Code 21 adds 10 only for a
     * non-empty page, while code 35 adds 10 after every page, empty ones included.
     */
    private int startOffset;
    /**
     * Set when a feed request starts and cleared at the top of onObject for codes 21 and 35, even
     * when the result is null. This lets a failed page be retried on the next scroll.
     */
    private boolean feedLoading;
    /**
     * 80 dp in pixels. Both avatar requests use it as width and height, so at density 2 the query
     * asks for 160 x 160.
     */
    private int avatarSize;
    /**
     * 0 selects feed A (code 21), and any other value selects feed B (code 35). Each reply case
     * appends rows only when feedType matches its feed. A late reply for the other tab still fills
     * the header but adds no rows.
     */
    int feedType;

    private OtherPullToZoomListView listView;

    private CircleImageView avatarImage;
    private ImageView feedImage;
    private ImageView companyImage;
    private ImageView backgroundImage;
    private TextView nameText;
    private TextView companyNameText;
    private RatingBar ratingBar;
    private RadioButton offWorkTab;
    private RadioButton dynamicTab;
    private TextView ratingText;
    private TextView workStatusText;
    private TextView nicknameText;
    private TextView messageText;
    private TextView offWorkText;
    private TextView peepButton;
    private TextView friendButton;
    private TextView provokeText;

    private LinearLayout detailLayout;
    private LinearLayout loadingLayout;
    /**
     * Container that the map fragment is added into. It is set to GONE when the latest message
     * sits at 0,0, and onClick reads that visibility.
     */
    private FrameLayout mapContainer;
    private LinearLayout infoLayout;
    private RelativeLayout companyLayout;
    private RelativeLayout nicknameLayout;

    private ImageView loadingImage;
    /**
     * Added in onCreateView to the activity's fragment manager under the tag "map_fragment". The
     * code 21 reply then places the marker on its map.
     */
    SupportMapFragment mapFragment;
    LatLng location;

    /**
     * Background of loadingImage. It starts in onCreateView and stops when the overlay is hidden.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * Toggled by each click on offWorkText. Expanding and collapsing pass the same recomputed
     * height with opposite signs.
     */
    private boolean isExpanded;
    /**
     * Set by a code 21 reply that carries a non-null bean. Both flags are cleared once the overlay
     * is hidden, so later replies skip that step.
     */
    private boolean infoLoaded;
    /**
     * Set by the code 36 reply. Paired with infoLoaded so the overlay lifts on whichever of the
     * two replies arrives second.
     */
    private boolean pageReady;

    /**
     * 记录点击位置
     */
    private int clickedPosition;

    /**
     * The uid travels in the arguments Bundle under "uid", which onActivityCreated reads back.
     */
    public static UserProfileFragment newInstance(String uid){
        UserProfileFragment fragment = new UserProfileFragment();

        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);

        return fragment;
    }

    // 16小时内视为有效，过期则清零
    private boolean isCacheFresh() {
        // A missing key yields 0, so currentTime - 0 far exceeds the window and the cache counts
        // as stale.
        long lastUpdateTime = prefs.getLong("afterwork", 0);
        long currentTime = System.currentTimeMillis();

        // 57600000 ms is 16 × 60 × 60 × 1000. Only a stored time less than that far in the past
        // passes.
        if(currentTime - lastUpdateTime < 57600000L) {
            return true;
        } else {
            // commit writes synchronously. Once it has stored 0, every later check fails until
            // another time is saved under "afterwork".
            prefs.edit().putLong("afterwork", 0).commit();
            return false;
        }
    }

    /**
     * 加载a动态
     */
    private void loadAFeed() {
        // A detached fragment starts no request, and feedLoading stays as it was.
        if(getActivity() == null) {
            return;
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The offset goes as a string, so after two full pages it is "20".
        params.add(new BasicNameValuePair("start", "" + startOffset));
        String url = "http://api.app.example/user/base/" +  uid + "/xblAFeed/";
        // Code 21 routes the reply to case 21 of onObject.
        HttpPostTask task = new HttpPostTask(url, params, 21);
        task.setCallback(this);
        task.execute();
        // Set after execute. Until onObject clears it, onScrollStateChanged starts no further
        // page.
        feedLoading = true;
    }

    /**
     * Callers check isPeeping or getIsFriend first. The reply comes back as code 35.
     */
    private void loadBFeed() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("start", "" + startOffset));
        String url = "http://api.app.example/user/base/" +  uid + "/xblBFeed/";
        HttpPostTask task = new HttpPostTask(url, params, 35);
        task.setCallback(this);
        task.execute();
        feedLoading = true;
    }

    /**
     * The reply comes back as code 11, which must be a Boolean and updates peepButton and
     * isPeeping.
     */
    public final void requestPeep() {
        if(getActivity() == null) {
            return;
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sliverUid", uid));
        String url = "http://api.app.example/follow/sliver";
        HttpPostTask task = new HttpPostTask(url, params, 11);
        task.setCallback(this);
        task.execute();
    }

    @Override
    public final void onObject(int type, Object result) {
        if(loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Paging is unlocked before the null check, so a failed feed request does not block the
        // next scroll.
        if(type == 21 || type == 35) {
            feedLoading = false;
        }

        // For code 36 a null result returns here before pageReady is set, and for feed codes it
        // adds nothing.
        if(result == null) {
            return;
        }

        switch (type) {
            case 9: {// 关注结果
                // Unboxing cast: this code expects the result to be a Boolean.
                boolean success = (Boolean) result;
                if (success) {
                    Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_LONG).show();
                    friendButton.setText("待通过");
                    friendButton.setEnabled(false);
                } else {
                    Toast.makeText(getActivity(), "关注失败", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 11: {// 设置窥视状态
                boolean b = (boolean) result;
                if (b) {
                    if (getActivity() != null) Toast.makeText(getActivity(), "偷窥成功", Toast.LENGTH_LONG).show();
                    peepButton.setText("窥视中");
                    peepButton.setEnabled(false);

                    // isPeeping, together with getIsFriend "1", gates the second feed tab and its
                    // paging.
                    isPeeping = true;
                } else {
                    if (getActivity() != null) Toast.makeText(getActivity(), "偷窥失败", Toast.LENGTH_LONG).show();
                    isPeeping = false;
                }
                break;
            }
            case 21: {
                // Feed replies hold the user bean at [0], the company bean at [1] and the message
                // list at [2].
                Object[] objs = (Object[]) result;
                if(objs != null) {
                    PersonalInfoBean bean = (PersonalInfoBean) objs[0];
                    if(bean != null) {
                        infoLoaded = true;
                        // The overlay hides here only if the code 36 reply has already arrived.
                        // Otherwise case 36 hides it when it arrives.
                        if(pageReady) {
                            // isShown is true only while the overlay and its parents are visible,
                            // which guards against hiding it twice.
                            if(loadingLayout.isShown()) {
                                loadingLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);

                                infoLoaded = false;
                                pageReady = false;
                                loadingAnimation.stop();
                            }

                        }
                        List<MessageBean> messages = (List<MessageBean>) objs[2];
                        if(messages != null) {
                            // Only the first reply with a non-null message list builds the header.
                            // Later pages skip straight to the company and row steps.
                            if(userInfo == null) {
                                userInfo = (PersonalInfoBean) objs[0];
                                // The avatar URL gets a query with avatarSize as both width and
                                // height.
                                imageLoader.displayImage(userInfo.getAvatarUrl() + "?imageView/1/w/" + avatarSize + "/h/" + avatarSize, avatarImage, avatarOptions);
                                new StringBuilder("sex ").append(userInfo.getSex());
                                // getSex "1" selects the male icon and 他 wording throughout.
                                // Any other value, null included, selects the female forms.
                                avatarImage.setBackgroundResource("1".equals(userInfo.getSex()) ? R.drawable.ic_male : R.drawable.ic_famale);
                                // 显示刺激我息
                                if("1".equals(userInfo.getIsFriend())) {
                                    peepButton.setVisibility(View.GONE);
                                    friendButton.setVisibility(View.GONE);
                                    // The provoke button and the not-yet-off-work status appear
                                    // only for a friend whose getRequirement is "0", and only
                                    // while isCacheFresh passes.
                                    if ("0".equals(userInfo.getRequirement())&&isCacheFresh()) {
                                        provokeText.setVisibility(View.VISIBLE);
                                        workStatusText.setVisibility(View.VISIBLE);
                                        workStatusText.setText("1".equals(userInfo.getSex()) ? "他还没下班" : "她还没下班");
                                        provokeText.setText("1".equals(userInfo.getSex()) ? "刺激他" : "刺激她");
                                    }
                                }
                                // getIsFriend "0" with getIncome "1" starts the friend button
                                // disabled, in its pending state.
                                if("0".equals(userInfo.getIsFriend())&&"1".equals(userInfo.getIncome())){
                                    friendButton.setText("待通过");
                                    friendButton.setEnabled(false);
                                }
                                offWorkText.setText("1".equals(userInfo.getSex()) ? "他从这里下班" : "她从这里下班");
                                offWorkTab.setText("1".equals(userInfo.getSex()) ? "他下班了" : "她下班了");
                                dynamicTab.setText("1".equals(userInfo.getSex()) ? "他的动态" : "她的动态");
                                messageText.setText("1".equals(userInfo.getSex()) ? "他从这里下班" : "她从这里下班");
                                // A null or empty getBgImg leaves feedImage as it was.
                                if(userInfo.getBgImg() != null && !"".equals(userInfo.getBgImg())) {
                                    imageLoader.displayImage("http://static.app.example/uploadfiles/feedsubmitimg/" + userInfo.getBgImg(), feedImage, feedImageOptions);
                                }
                                // With a remark name, the remark becomes the main name, the
                                // nickname shows below it and infoLayout is pushed down. Without
                                // one, the nickname is the main name.
                                if(userInfo.getRemarkName() != null) {
                                    nicknameText.setVisibility(View.VISIBLE);
                                    nameText.setText(userInfo.getRemarkName());
                                    String name = userInfo.getNickName();
                                    nicknameText.setText("昵称：" + name);

                                    // This break leaves the whole switch. The company block, rows
                                    // and map are skipped for this reply, and since userInfo is
                                    // already set, the header is not rebuilt later.
                                    if(getActivity() == null) {
                                        break;
                                    }
                                    ((PersonalPageOtherActivity) getActivity()).countText.setText(userInfo.getRemarkName());

                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
                                    // 14 sp converted to pixels and back to dp comes to 14 at
                                    // normal font scale, so the top margin becomes 64 dp.
                                    int nickNameHeight = (int) AppUtils.px2dip(getActivity(), AppUtils.spToPx(getActivity(), 14f));
                                    lp.topMargin = (int) AppUtils.dip2px(getActivity(), (float) (nickNameHeight + 50));
                                    infoLayout.setLayoutParams(lp);
                                } else {
                                    nicknameText.setVisibility(View.GONE);
                                    String name = userInfo.getNickName();
                                    nameText.setText(name);

                                    if(getActivity() == null) {
                                        break;
                                    }
                                    ((PersonalPageOtherActivity) getActivity()).countText.setText(name);
                                }

                                //此处重新计算左边距
                                int screenW = AppUtils.getScreenSize(getActivity())[0];
                                // Half the screen width, plus half the name's width estimated at
                                // 18 sp per character, plus 20 dp. For example, 1080 px width,
                                // density 3 and a 3-character name give 540 + 54 × 3 / 2 + 60 =
                                // 681 px.
                                int marginLeft = screenW / 2 + AppUtils.spToPx(getActivity(), 18f) * nameText.length() / 2 + AppUtils.dip2px(getActivity(), 20f);
                                workStatusText.setPadding(marginLeft, 0, 0 ,0);
                            }


                            if(companyBean == null) {
                                companyBean = (PinyinNameBean) objs[1];
                                // The company score is read from getScore. A null or
                                // non-numeric value falls back to 2.5. A number is shown to one
                                // decimal, so "3.46" becomes "3.5".
                                String numStr = companyBean.getScore();
                                try {
                                    float rating = Float.parseFloat(numStr);
                                    // String.format uses the default locale, so the decimal
                                    // separator follows the device's locale.
                                    String s = String.format("%.1f", rating);
                                    ratingText.setText(s);
                                    ratingBar.setRating(rating);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ratingText.setText("2.5");
                                    ratingBar.setRating(2.5F);
                                }

                                imageLoader.displayImage(companyBean.getLogo(), companyImage, ratingImageOptions);
                                companyNameText.setText(companyBean.getCompanyName());
                            }

                            // Rows are added only while feed A is the active tab.
                            if(feedType == 0) {
                                // beansById is keyed by PersonalInfoBean.getUid, while
                                // onItemClick looks rows up by MessageBean.getUid. Those two
                                // values must match for a row to find its user.
                                beansById.put(bean.getUid(), bean);
                                // The whole map is passed again, so it holds the bean of every
                                // page received.
                                feedAdapter.addUserInfos(beansById);
                                feedAdapter.addMessages(messages);

                                feedAdapter.notifyDataSetChanged();

                                // An empty page leaves startOffset unchanged, so the next scroll
                                // asks for the same offset again.
                                if(messages.size() > 0) {
                                    startOffset += 10;
                                    if(latestMessage == null) {
                                        // Item 0 is the first message of the first non-empty page,
                                        // because the adapter was empty or cleared before it.
                                        latestMessage = (MessageBean) feedAdapter.getItem(0);
                                        MsgDataBean dataBean = latestMessage.getData();
                                        // A message with no content hides messageText, which also
                                        // takes 31 dp off the expanded detail height.
                                        if(dataBean != null && dataBean.getContent() != null && !"".equals(dataBean.getContent())) {
                                            messageText.setText(latestMessage.getData().getContent());
                                        } else {
                                            messageText.setVisibility(View.GONE);
                                        }

                                        // The message's getLat is parsed as latitude and
                                        // getLng as longitude. A parse failure keeps 0 for that
                                        // value. Only both being 0 hides the map, and the marker
                                        // is still placed at the parsed point.
                                        double latitude = 0, longitude = 0;
                                        String latitudeStr = latestMessage.getLat();
                                        String longitudeStr = latestMessage.getLng();
                                        try {
                                            latitude = Double.parseDouble(latitudeStr);
                                            longitude = Double.parseDouble(longitudeStr);
                                        } catch (Exception ignore) {

                                        }
                                        if(latitude == 0 && longitude == 0) {
                                            // Hiding the container changes the height onClick
                                            // computes. The marker below is still placed.
                                            mapContainer.setVisibility(View.GONE);
                                        }
                                        location = new LatLng(latitude, longitude);
                                        // Any earlier overlay is removed before the single marker
                                        // is added.
                                        mapFragment.getBaiduMap().clear();
                                        if(getActivity() != null) {
                                            // The marker's icon comes from this inflated layout,
                                            // which has no parent.
                                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.map_marker_layout, null);
                                            mapFragment.getBaiduMap().addOverlay(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromView(view)));
                                            // The map is centred on the marker. Its zoom and tilt
                                            // come from the MapStatus built in onCreateView.
                                            mapFragment.getBaiduMap().setMapStatus(MapStatusUpdateFactory.newLatLng(location));
                                            mapFragment.getBaiduMap().setOnMapStatusChangeListener(new SecondMapCenterListener(UserProfileFragment.this));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            // Same result layout as case 21. This case never touches infoLoaded or pageReady, so
            // only the code 21 and 36 replies lift the overlay.
            case 35: {
                Object[] objs = (Object[]) result;
                if(objs != null) {
                    PersonalInfoBean bean = (PersonalInfoBean) objs[0];
                    if(bean != null) {
                        List<MessageBean> messages = (List<MessageBean>) objs[2];
                        if(messages != null) {
                            if(userInfo == null) {
                                userInfo = (PersonalInfoBean) objs[0];
                                imageLoader.displayImage(userInfo.getAvatarUrl() + "?imageView/1/w/" + avatarSize + "/h/" + avatarSize, avatarImage, avatarOptions);
                                avatarImage.setBackgroundResource("1".equals(userInfo.getSex()) ? R.drawable.ic_male : R.drawable.ic_famale);
                                //显示刺激我息
                                if("1".equals(userInfo.getIsFriend())) {
                                    peepButton.setVisibility(View.GONE);
                                    friendButton.setVisibility(View.GONE);
                                    if ("0".equals(userInfo.getRequirement())&&isCacheFresh()) {
                                        provokeText.setVisibility(View.VISIBLE);
                                        workStatusText.setVisibility(View.VISIBLE);
                                        workStatusText.setText("1".equals(userInfo.getSex()) ? "他还没下班" : "她还没下班");
                                        provokeText.setText("1".equals(userInfo.getSex()) ? "刺激他" : "刺激她");
                                    }
                                }
                                if("0".equals(userInfo.getIsFriend())&&"1".equals(userInfo.getIncome())){
                                    friendButton.setText("待通过");
                                    friendButton.setEnabled(false);
                                }
                                offWorkText.setText("1".equals(userInfo.getSex()) ? "他从这里下班" : "她从这里下班");
                                // Both branches give the same tab label here, so feed B replies
                                // label it without 他 or 她.
                                offWorkTab.setText("1".equals(userInfo.getSex()) ? "下班了" : "下班了");
                                dynamicTab.setText("1".equals(userInfo.getSex()) ? "他的动态" : "她的动态");
                                messageText.setText("1".equals(userInfo.getSex()) ? "他从这里下班" : "她从这里下班");
                                if(userInfo.getBgImg() != null && !"".equals(userInfo.getBgImg())) {
                                    imageLoader.displayImage("http://static.app.example/uploadfiles/feedsubmitimg/" + userInfo.getBgImg(), feedImage, feedImageOptions);
                                }
                                if(userInfo.getRemarkName() != null) {
                                    nicknameText.setVisibility(View.VISIBLE);

                                    nameText.setText(userInfo.getRemarkName());
                                    String name = userInfo.getNickName();
                                    nicknameText.setText("昵称：" + name);

                                    if(getActivity() == null) {
                                        break;
                                    }
                                    ((PersonalPageOtherActivity) getActivity()).countText.setText(userInfo.getRemarkName());

                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
                                    int d = (int) AppUtils.px2dip(getActivity(), AppUtils.spToPx(getActivity(), 14f));
                                    lp.topMargin = (int) AppUtils.dip2px(getActivity(), (float) (d + 50));
                                    infoLayout.setLayoutParams(lp);
                                } else {
                                    nicknameText.setVisibility(View.GONE);
                                    String name = userInfo.getNickName();
                                    nameText.setText(name);

                                    if(getActivity() == null) {
                                        break;
                                    }
                                    ((PersonalPageOtherActivity) getActivity()).countText.setText(name);
                                }

                                //此处重新计算左边距
                                int screenW = AppUtils.getScreenSize(getActivity())[0];
                                int marginLeft = screenW / 2 + AppUtils.spToPx(getActivity(), 18f) * nameText.length() / 2 + AppUtils.dip2px(getActivity(), 20f);
                                // The padding is computed before the text size changes on the next
                                // line, so it still uses the 18 sp per character estimate.
                                workStatusText.setPadding(marginLeft, 0, 0 ,0);

                                // Only replies to feed B shrink the main name to 14 sp. A header
                                // built by case 21 keeps the layout's size.
                                nameText.setTextSize(14);
                            }

                            if(companyBean == null) {
                                companyBean = (PinyinNameBean) objs[1];
                                String numStr = companyBean.getScore();
                                try {
                                    float rating = Float.parseFloat(numStr);
                                    // Unlike case 21, the parsed string is shown as received, so
                                    // "3.46" stays "3.46". A parse failure shows 2.5.
                                    ratingText.setText(numStr);
                                    ratingBar.setRating(rating);
                                } catch (Exception e) {
                                    ratingText.setText("2.5");
                                    ratingBar.setRating(2.5F);
                                }

                                imageLoader.displayImage(companyBean.getLogo(), companyImage, ratingImageOptions);
                                companyNameText.setText(companyBean.getCompanyName());
                            }

                            // Rows from feed B are added only while its tab is active.
                            if(feedType != 0) {
                                beansById.put(bean.getUid(), bean);
                                feedAdapter.addUserInfos(beansById);
                                feedAdapter.addMessages(messages);

                                feedAdapter.notifyDataSetChanged();

                                startOffset += 10;
                            }
                        }
                    }
                }
                break;
            }
            case 36: {// 窥视状态
                // The peep status arrives as a string, and only "1" counts as peeping.
                if("1".equals(result)) {
                    peepButton.setText("窥视中");
                    peepButton.setEnabled(false);
                    isPeeping = true;
                } else {
                    isPeeping = false;
                }

                pageReady = true;
                if(infoLoaded) {
                    if(loadingLayout.isShown()) {
                        loadingLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        infoLoaded = false;
                        pageReady = false;
                        loadingAnimation.stop();
                    }
                }

                break;
            }
            default:
                break;
        }
    }

    public final void refreshItem(String message, String extra){
        feedAdapter.updateText(message, extra);
    }

    /**
     * A success leaves the button disabled in its pending state. A failure restores the "好友" label
     * and re-enables it.
     */
    public final void onFriendRequestResult(boolean success) {
        if(success) {
            friendButton.setText("待通过");
            friendButton.setEnabled(false);
        } else {
            friendButton.setText("好友");
            friendButton.setEnabled(true);
        }

        Toast.makeText(getActivity(), success ? "你的申请已经提交，请耐心等待" : "申请失败", Toast.LENGTH_LONG).show();
    }

    /**
     * Calls startActivityForResult on the host activity with request code 1, so the result goes to
     * the activity, not to this fragment.
     */
    public final void openCheckActivity(){
        Intent intent = new Intent(getActivity(), CheckActivity.class);
        intent.putExtra("uid", uid);
        getActivity().startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Returns null until the first usable feed reply has built the header.
     */
    public final PersonalInfoBean getUserInfo() {
        return userInfo;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments must exist and carry "uid", as newInstance sets them.
        uid = getArguments().getString("uid");

        // The application context must be an AfterworkApplication for this cast.
        imageLoader = ((AfterworkApplication)getActivity().getApplicationContext()).getImageLoader();
        avatarOptions = AppUtils.getAvatarOptions();
        feedImageOptions = AppUtils.getImageOptions();
        ratingImageOptions = AppUtils.getAvatarOptions();

        beansById = new HashMap();

        // Mode 0 is MODE_PRIVATE.
        prefs = getActivity().getSharedPreferences("pre_user_info", 0);
        avatarSize = AppUtils.dip2px(getActivity(), 80f);

        // getActivity was already used by the lines above, so this check can only matter for the
        // request below.
        if(getActivity() != null) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("to_uid", uid));
            // Code 36 returns the peep status, which sets pageReady and may lift the overlay.
            HttpPostTask task = new HttpPostTask("http://api.app.example/follow/isSliver", params, 36);
            task.setCallback(this);
            task.execute();
        }

        // feedType starts at 0 and startOffset at 0, so this fetches the first page of feed A.
        loadAFeed();

        // Created after the first requests have started. onObject checks and dismisses it on every
        // reply.
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_offwork_time:
                if (!isExpanded) {
                    detailLayout.setVisibility(View.VISIBLE);

                    int base = baseOffset;
                    // isShown is false once the map container is GONE, as after a 0,0 location.
                    // For example, with both hidden, the height is 261 - 170 - 31 = 60 dp.
                    if(!mapContainer.isShown()) {
                        base -= 170;
                    }
                    if(!messageText.isShown()) {
                        base -= 31;
                    }
                    int diff = base;
                    offWorkText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_up_triangle, 0);
                    // dp is converted to pixels before the header grows. At density 3, 261 dp
                    // becomes 783 px.
                    listView.adjustHeaderHeight(AppUtils.dip2px(getActivity(), (float) diff));
                } else {
                    // The height is recomputed on collapse. It undoes the expansion exactly only
                    // if the map and message visibility did not change in between.
                    int base = baseOffset;
                    if(!mapContainer.isShown()) {
                        base -= 170;
                    }
                    if(!messageText.isShown()) {
                        base -= 31;
                    }
                    int diff = base;
                    listView.adjustHeaderHeight(-AppUtils.dip2px(getActivity(), (float) diff));
                    offWorkText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_down_triangle, 0);
                    detailLayout.setVisibility(View.GONE);
                }
                isExpanded = !isExpanded;
                break;
            case R.id.fim_btn:// 申请好友
                // Same request as openCheckActivity: the result goes to the host activity under
                // request code 1.
                Intent intent3 = new Intent(getActivity(), CheckActivity.class);
                intent3.putExtra("uid", uid);
                getActivity().startActivityForResult(intent3, 1);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.spicy_msg_btn://窥视
                // This click opens a prompt dialog identified by request code 44 and tag "add"; it
                // sends no peep request itself.
                if(getActivity() != null) {
                    ((AlertBuilder) ((AlertBuilder) DialogHelper.createBuilder(getActivity(), getFragmentManager())
                            .setTitle("温馨提示")
                            .setMessage("非对方好友\n窥视只能持续3天\n申请成为好友，查看全部信息")
                            .setPositiveButton("加好友")
                            .setNegativeButton("知道了")
                            .setRequestCode(44))
                            .setTag("add"))
                            .show();
                    getActivity().setTheme(R.style.Theme_Dialog_Translucent);
                }
                break;
            case R.id.spicy_msg_btn2:// 刺激
                if(getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ExciteActivity.class);
                    // The provoke screen receives the user's uid under "id" and the nickname under
                    // "name".
                    intent.putExtra("id", userInfo.getUid());
                    intent.putExtra("name", userInfo.getNickName());
                    startActivity(intent);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.feed_time:
                // Switching to feed A clears the rows and restarts paging from 0. latestMessage is
                // kept, so the header message and map do not change.
                feedType = 0;
                startOffset = 0;

                // Rows are cleared before the request, so a reply for the previous tab that
                // arrives later does not mix in, because its case checks feedType.
                feedAdapter.clear();
                feedAdapter.notifyDataSetChanged();

                loadAFeed();
                break;
            case R.id.feed_location:
                feedType = 1;
                startOffset = 0;

                feedAdapter.clear();
                feedAdapter.notifyDataSetChanged();

                // Without peeping or getIsFriend "1", this tab stays empty, since its rows were
                // already cleared above.
                if(isPeeping || (userInfo != null && "1".equals(userInfo.getIsFriend()))) {
                    loadBFeed();
                }
                break;
            case R.id.avatar_image_view:
                Intent intentToImgActivity = new Intent(getActivity(), ImgActivity.class);
                // The avatar's on-screen bounds are passed as a one-item list for the image
                // viewer's opening animation.
                List<AnimationRect> rectList = new ArrayList<AnimationRect>();
                AnimationRect mRect = AnimationRect.fromImageView(avatarImage);
                rectList.add(mRect);
                intentToImgActivity.putExtra("urls", new String[]{userInfo.getAvatarUrl()});
                // The viewer gets a one-item URL array with current set to 1 and need_base_url set
                // to false.
                intentToImgActivity.putExtra("current", 1);
                intentToImgActivity.putExtra("need_base_url", false);
                intentToImgActivity.putExtra("rect", (ArrayList<AnimationRect>) rectList);
                startActivity(intentToImgActivity);
                break;
            case R.id.company_layout:
                // Does nothing until the company block has loaded with an id.
                if(companyBean != null && companyBean.getCompanyId() != null) {
                    if(getActivity() != null) {
                        Intent companyIntent = new Intent(getActivity(), CompanyPageActivity.class);
                        companyIntent.putExtra("id", companyBean.getCompanyId());
                        getActivity().startActivity(companyIntent);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
                break;
            case R.id.btn_peep:
                requestPeep();
                break;
            case R.id.btn_add_friend:
                openCheckActivity();
                break;
            default:
                break;
        }
    }


    /**
     * Runs before onActivityCreated, so every view exists before the first request is sent.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pull_main, container, false);

        listView = (OtherPullToZoomListView) rootView.findViewById(R.id.pull_listview);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        loadingImage = (ImageView) rootView.findViewById(R.id.loading_image);

        View header = listView.getHeaderView();

        // The map opens at zoom 15, tilted by -20, and the options below turn off the compass,
        // scroll gestures and zoom controls.
        MapStatus ms = new MapStatus.Builder().overlook(-20).zoom(15).build();
        mapFragment = SupportMapFragment.newInstance(new BaiduMapOptions().mapStatus(ms)
                .compassEnabled(false)
                .scrollGesturesEnabled(false)
                .zoomControlsEnabled(false));
        // The map fragment goes through the activity's fragment manager into a container inside
        // the list header.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.mapview_container, mapFragment, "map_fragment").commit();

        // The adapter starts with an empty list. Every row comes from addMessages in the reply
        // cases.
        ArrayList<MessageBean> messages = new ArrayList<MessageBean>();
        feedAdapter = new MessageAdapter4(getActivity(), messages);
        listView.setAdapter(feedAdapter);

        // All the header views are looked up in the header view, not in rootView.
        peepButton = (TextView) header.findViewById(R.id.spicy_msg_btn);
        friendButton = (TextView) header.findViewById(R.id.fim_btn);
        companyImage = (ImageView) header.findViewById(R.id.iv_ranking);
        feedImage = (ImageView) header.findViewById(R.id.user_feed_image);
        companyNameText = (TextView) header.findViewById(R.id.tv_charge_of);
        ratingBar = (RatingBar) header.findViewById(R.id.rb_rating);
        dynamicTab = (RadioButton) header.findViewById(R.id.feed_location);
        offWorkTab = (RadioButton) header.findViewById(R.id.feed_time);
        ratingText = (TextView) header.findViewById(R.id.tv_rating);
        workStatusText = (TextView) header.findViewById(R.id.tv_user_status);
        nicknameText = (TextView) header.findViewById(R.id.tv_nick_name);
        backgroundImage = (ImageView) header.findViewById(R.id.background_image_view);
        avatarImage = (CircleImageView) header.findViewById(R.id.avatar_image_view);
        companyLayout = (RelativeLayout) header.findViewById(R.id.company_layout);
        nicknameLayout = (RelativeLayout) header.findViewById(R.id.nickname_layout);
        nameText = (TextView) header.findViewById(R.id.county_name);
        messageText = (TextView) header.findViewById(R.id.tv_message5);
        offWorkText = (TextView) header.findViewById(R.id.tv_offwork_time);
        detailLayout = (LinearLayout) header.findViewById(R.id.layout_detail);
        mapContainer = (FrameLayout) header.findViewById(R.id.mapview_container);
        provokeText = (TextView) header.findViewById(R.id.spicy_msg_btn2);

        infoLayout = (LinearLayout) header.findViewById(R.id.info_layout);

        // Clicks on these views all go to onClick, which tells them apart by view id.
        offWorkText.setOnClickListener(this);
        peepButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        offWorkTab.setOnClickListener(this);
        dynamicTab.setOnClickListener(this);
        provokeText.setOnClickListener(this);

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        avatarImage.setOnClickListener(this);

        // The list stays hidden behind the animated overlay until onObject has seen both the code
        // 36 and code 21 replies.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
        listView.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        MessageBean obj = (MessageBean) parent.getItemAtPosition(position);
        if(obj != null && getActivity() != null) {
            // The clicked position is stored before the detail screen opens.
            clickedPosition = position;
            Intent intent = new Intent(getActivity(), CommentsDetailActivity.class);
            intent.putExtra("type", obj.getFeedType());
            // The adapter formats the distance from the message's getLat and getLng before it is
            // sent.
            intent.putExtra("distance", feedAdapter.formatDistance(obj.getLat(), obj.getLng()));
            intent.putExtra("data", obj.getData());
            // This map holds only what feed replies stored under getUid keys. A message whose
            // getUid matches no key sends a null "info".
            intent.putExtra("info", (PersonalInfoBean) feedAdapter.getUserInfos().get(obj.getUid()));
            // The detail screen also gets the add time, the feed id and the comment count under
            // "time", "id" and "ct_count".
            intent.putExtra("time", obj.getAddTime());
            intent.putExtra("id", obj.getFeedId());
            intent.putExtra("ct_count", obj.getCommentCount());
            startActivity(intent);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 0 is SCROLL_STATE_IDLE. Once the list stops with its last row visible, the
        // next page of the active feed is requested, unless a page request is still pending.
        if(scrollState == 0 && !feedLoading && view.getFirstVisiblePosition() + view.getChildCount() >= feedAdapter.getCount()) {
            // Feed A pages need no permission check.
            if(feedType == 0) {
                loadAFeed();
            } else {
                // The second feed waits for the header info, because its permission check reads
                // getIsFriend.
                if(userInfo != null) {
                    if(isPeeping || (userInfo != null && "1".equals(userInfo.getIsFriend()))) {
                        loadBFeed();
                    }
                }
            }
        }
    }

    /**
     * Left empty: paging is driven only by onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

}
