/*
 * Shows the user's personal home screen: avatar, name, gender, level badge, follow, fan and work
 * counts, unread-message badges, and rows that each open another screen. onCreateView injects the
 * views and registers on the message event bus. onResume reloads the profile through bindUserInfo
 * and polls message counts through refreshNotification, whose result is posted back as an event to
 * onEventMainThread. Changing the avatar runs a camera or gallery pick, then a square crop, then
 * writes the cropped bitmap to tempFile and uploads it in save(), with each step routed by request
 * code in onActivityResult. The root view is cached and reused when the fragment's view is created
 * again.
 */
package com.gallabex.me.ui.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.dto.MidetiaShowDataItem;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.FetcherEventToCallback;
import com.gallabex.me.provider.MessageNotifier;
import com.gallabex.me.provider.UserInfoReset;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.provider.personal.SelfInfoProvider;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.IUser;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.webview.JsCallUtil;
import com.gallabex.me.ui.mofunshow.MidetiaWebAllInOne;
import com.gallabex.me.ui.setting.BindPlatformActivity;
import com.gallabex.me.ui.setting.SettingActivity;
import com.gallabex.me.ui.setting.UserInfoActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.SubscriberBase;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observer;

public class MyHomeFragment  extends Fragment implements View.OnClickListener {
    /**
     * These fields stay null until FinalActivity.initInjectedView runs in onCreateView, so no code
     * may touch them before the first view creation.
     */
    @ViewInject(click = "redirect", id = R.id.focus)
    LinearLayout mFocus;
    @ViewInject(id = R.id.follows_count)
    TextView mFollowsCount;
    @ViewInject(click = "redirect", id = R.id.fans)
    FrameLayout mFans;
    @ViewInject(id = R.id.fans_count)
    TextView mFansCount;
    @ViewInject(click = "redirect", id = R.id.product)
    LinearLayout mProduct;
    @ViewInject(id = R.id.products_count)
    TextView mProductsCount;
    @ViewInject(click = "redirect", id = R.id.visit_records)
    LinearLayout mVisitRecords;
    @ViewInject(click = "redirect", id = R.id.offline_courses)
    LinearLayout mOfflineCourses;
    @ViewInject(click = "redirect", id = R.id.fav_courses)
    LinearLayout mFavCourses;
    @ViewInject(click = "redirect", id = R.id.friends_dynamic)

    LinearLayout mFriendsDynamic;
    @ViewInject(click = "redirect", id = R.id.my_words)
    LinearLayout mMyWords;
    @ViewInject(click = "redirect", id = R.id.setting)
    LinearLayout mSetting;
    /**
     * The new-message icon, the message row and the count text all share toMsgCenter, so any of
     * the three opens the message center and clears both badges.
     */
    @ViewInject(click = "toMsgCenter", id = R.id.personal_home_new_msg)
    ImageView mPersonalHomeNewMsg;
    @ViewInject(id = R.id.personal_home_user_gender)
    ImageView mUserGender;
    @ViewInject(id = R.id.personal_home_user_lv)
    TextView mPersonalHomeUserLv;
    @ViewInject(id = R.id.personal_home_usrtitle)
    TextView mPersonalHomeUsrtitle;
    @ViewInject(click = "redirect", id = R.id.personal_home_edit_info)
    ImageView mPersonalHomeEditInfo;
    @ViewInject(id = R.id.personal_home_usrtitle_icon)
    ImageView mPersonalHomeUsrtitleIcon;
    /**
     * The user name and the level wrapper both open the level-points page through toLvDocs.
     */
    @ViewInject(click = "toLvDocs",id = R.id.personal_home_user_name)
    TextView mPersonalHomeUserName;
    @ViewInject(id = R.id.latest_mofunshow_img)
    CircleImageView mLatestMidetiaShowImg;
    @ViewInject(click = "redirect", id = R.id.imageButtonProfileMore)
    ImageButton imgBtnProfileMore;

    @ViewInject(id = R.id.to_bind_user)
    View mToBindUser;

    @ViewInject(click = "editPhoto",id = R.id.personal_home_user_photo)
    CircleImageView mPersonalHomeUserPhoto;
    @ViewInject(click = "toMsgCenter",id = R.id.personal_home_message)
    LinearLayout mPersonalHomeMessage;
    @ViewInject(id = R.id.imageViewFansCountWrapper)
    FrameLayout fans_count_wrapper;
    @ViewInject(click = "toLvDocs", id = R.id.lv_wrapper)
    View mLvWrapper;

    @ViewInject(click ="toMsgCenter",id = R.id.personal_home_msg_count)
    TextView msgCount;


    @ViewInject(id=R.id.textViewFansCount)
    TextView txt_fan_count;

    /**
     * editPhoto creates a new instance each time a non-guest taps the avatar, and itemsOnClick
     * dismisses whichever instance was shown last.
     */
    PhotoPopupWindow photoPopupWindow;
    /**
     * Only setPicToView sets this, after a crop result carries a bitmap, and save() passes
     * tempFile only while it is true. Nothing here resets it to false, so once it is set, every
     * later save() also sends the file.
     */
    private boolean isChangedPhoto;
    /**
     * This caches the inflated layout across view recreations so that onCreateView can hand back
     * the same tree instead of inflating and injecting again.
     */
    private View viewRoot;
    /**
     * This holds the last cropped avatar. save's onComplete shows it again after the upload
     * returns.
     */
    private Drawable drawable;

    /**
     * These cache the profile from fillUserInfoToView. save() resends the name and gender
     * unchanged, and redirect passes the id. Until the first profile load they hold null and 0.
     */
    private String userInfoName;
    private int userInfoGender;
    private int userInfoId;


    /* 请求码 */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * onActivityResult routes on these request codes. Any other code, including the 0 used when
     * opening UserInfoActivity, falls into its default branch and rebinds the profile.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;

    /**
     * The path is fixed when the fragment instance is constructed, because the field initializer
     * calls getPhotoFileName before any lifecycle callback. The same file then serves as camera
     * output, crop source and upload payload for this instance.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(),
                                    getPhotoFileName());

    /**
     * Opens the in-app web page for level points, passing the stored auth user's id as
     * level_user_id, or 0 when no auth info exists. For an id of 42, the URL ends with
     * &level_user_id=42.
     */
    public void toLvDocs(View v){
        UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
        Intent intent = new Intent(getActivity(), MidetiaWebAllInOne.class);
        intent.putExtra("url", AppConfig.getLvDocsUrl() +JsCallUtil.buildMFAttachParams()+"&level_user_id="+(userAuthInfo == null ? 0 : userAuthInfo.getId()));
        intent.putExtra("title", "等级积分详情");
        startActivity(intent);
    }

    /**
     * A full-screen popup holds the take, select and cancel buttons from setting_photo. The two
     * action buttons share the caller's listener, and cancel only dismisses.
     */
    private class PhotoPopupWindow extends PopupWindow {

        private View mMenuView;
        private Button takePhoto, selectPhoto, cancel;

        public PhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.setting_photo, null);
            takePhoto = (Button) mMenuView.findViewById(R.id.take_photo);
            selectPhoto = (Button) mMenuView.findViewById(R.id.select_photo);
            cancel = (Button) mMenuView.findViewById(R.id.cancel);

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            takePhoto.setOnClickListener(itemsOnClick);
            selectPhoto.setOnClickListener(itemsOnClick);
            setContentView(mMenuView);
            // Filling the parent in both directions makes the popup cover the screen, so the touch
            // listener below also sees taps outside the button panel.
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            // Being focusable, together with the background drawable set next, lets the popup take
            // key events such as back and dismiss on them.
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x46000000);
            setBackgroundDrawable(dw);

            mMenuView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The root spans the whole screen, so a touch released above the top of
                    // pop_layout counts as a tap outside the panel. With the panel top at 1200 px,
                    // a release at y=300 dismisses the popup, while a release at y=1300 does not.
                    // Returning true consumes every event, so nothing beneath reacts.
                    int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) motionEvent.getY();
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is dismissed before either action launches. Both requests go through the
            // host activity's startActivityForResult, so their results reach this fragment's
            // onActivityResult only if the activity forwards them with the raw request code.
            photoPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.take_photo:
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT tells the camera to write the full picture into tempFile, which
                    // is why the TAKEPHOTO branch of onActivityResult crops from tempFile rather
                    // than from the returned Intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(tempFile));
                    getActivity().startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);

                    break;
                case R.id.select_photo:
                    // This picks any image from external media. The chosen item's URI comes back
                    // as data.getData(), which the GALLERY branch passes to the crop step.
                    Intent sintent = new Intent(Intent.ACTION_PICK, null);
                    sintent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    getActivity().startActivityForResult(sintent, PHOTO_REQUEST_GALLERY);

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The quoted 'IMG' is a literal in SimpleDateFormat, so the result has the form
     * IMG_yyyyMMdd_HHmmss.jpg in local time. Two calls within the same second give the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Requests a size×size crop with a 1:1 aspect. return-data asks for the bitmap inline in the
     * result extras under "data", which is where setPicToView reads it. With size 220, as
     * onActivityResult passes, the bitmap is 220×220.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        getActivity().startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Does nothing when the result has no extras or no "data" bitmap, leaving isChangedPhoto and
     * the shown avatar as they were.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photobmp = extras.getParcelable("data");
            if (photobmp != null) {
                // The new avatar is shown at once, before any upload succeeds.
                drawable = new BitmapDrawable(photobmp);
                mPersonalHomeUserPhoto.setImageDrawable(drawable);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The bitmap is encoded as JPEG at quality 100 into memory and then copied over
                // tempFile, replacing whatever the camera wrote there.
                photobmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                if (!tempFile.exists()) {
                    try {
                        tempFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Each I/O failure below is only printed. The method carries on, and it still
                // marks the photo as changed at the end.
                FileOutputStream outfile = null;
                try {
                    outfile = new FileOutputStream(tempFile.getAbsolutePath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (outfile != null) {
                    try {
                        outfile.write(out.toByteArray());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            outfile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                isChangedPhoto = true;

            }
        }
    }


    /**
     * Uploads profile changes through UserInfoReset, with the callback attached before reset.reset
     * is called. Name and gender are resent from the cached fields, the photo slot gets tempFile
     * only when isChangedPhoto is set, and every other slot is null. On completion, the local
     * drawable is shown again and the profile is reloaded. Errors go to ExceptionUtil with the
     * host activity.
     */
    public void save(){
        UserInfoReset reset = new UserInfoReset();

        new FetcherEventToCallback(reset, new FetcherEventToCallback.FetcherCallback() {
            @Override
            public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
                mPersonalHomeUserPhoto.setImageDrawable(drawable);
                // Calling onResume directly reruns the whole resume path: the profile reload, the
                // badge checks from preferences, a message poll and the tab analytics event.
                MyHomeFragment.this.onResume();

            }

            @Override
            public void onError(DataFetcher.ErrorEvent event) {
                ExceptionUtil.handleException(getActivity(), event.e);
            }
        });
        reset.reset(userInfoName,userInfoGender, null, isChangedPhoto ? tempFile : null, null,null,null,null,null);
    }

    /**
     * Guests get a dialog whose positive button opens BindPlatformActivity instead of the photo
     * menu. Everyone else gets a new PhotoPopupWindow anchored at the bottom centre of the
     * activity's personal_home view.
     */
    public void editPhoto(View v) {
        if (Personalization.get().getUserAuthInfo().isGuest()) {
            new AlertDialog.Builder(getActivity())
                          .setTitle(R.string.need_bind_account_for_change_photo)
                          .setPositiveButton(R.string.to_bind_account
                                           , new DialogInterface.OnClickListener() {
                                                 @Override
                                                 public void onClick(DialogInterface dialog, int which) {
                                                     dialog.dismiss();
                                                     toBindUser(null);
                                                 }
                                             })
                          .setNegativeButton(R.string.cancel
                                            ,new DialogInterface.OnClickListener() {
                                                 @Override
                                                 public void onClick(DialogInterface dialog, int which) {
                                                     dialog.dismiss();
                                                 }
                                             })
                          .create()
                          .show();
        } else {
            photoPopupWindow = new PhotoPopupWindow(getActivity(), itemsOnClick);
            photoPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.personal_home),
                                           Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }




    /**
     * Each case only fills the shared Intent, and the single startActivity at the end launches it.
     * Edit-info for a non-guest is the exception: it starts UserInfoActivity for a result with
     * code 0 and returns, so the default branch of onActivityResult rebinds the profile
     * afterwards. For a guest, that case sets BindPlatformActivity and falls through default to
     * the shared startActivity.
     */
    public void redirect(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.focus:
                intent.setClass(getActivity(), FriendActivity.class);
                // owner_user_id is put as a long here, while the profile-more case puts user_id as
                // an int. Each receiving screen must read its extra with the matching type.
                intent.putExtra("owner_user_id", (long) userInfoId);
                intent.putExtra("type", "focus");
                break;
            case R.id.fans:
                intent.setClass(getActivity(), FriendActivity.class);
                intent.putExtra("owner_user_id", (long) userInfoId);
                intent.putExtra("type", "fans");
                break;
            case R.id.product:
                AppEvent.onEvent("我的作品");
                intent.setClass(getActivity(), MyMidetiaShowActivity.class);
                intent.putExtra("title", getString(R.string.product));
                break;
           case R.id.imageButtonProfileMore:
                intent.setClass(getActivity(), UserHomePageActivity.class);
                intent.putExtra("user_id", userInfoId);
                intent.putExtra("referer", "profile");
                break;
            case R.id.friends_dynamic:
                // Storing the latest item's id as seen makes the ids match, so
                // showLatestAttentionMFSPhoto hides the thumbnail on the next bind.
                if (mFriendsLatestDynamic != null) {
                    SelfInfoProvider selfInfoProvider = Personalization.get().getSelfInfoProvider();
                    selfInfoProvider.setLatestAttentionMFSId(mFriendsLatestDynamic.getId());
                }
                intent.setClass(getActivity(), FriendsDynamicActivity.class);
                intent.putExtra("title", getString(R.string.friends_dynamic));
                break;
            case R.id.offline_courses:
                intent.setClass(getActivity(), DownloadCenterActivity.class);
                break;
            case R.id.fav_courses:
                intent.setClass(getActivity(), MyFavCoursesActivity.class);
                break;
            case R.id.visit_records:
                intent.setClass(getActivity(), MyLearningCoursesActivity.class);
                break;
            case R.id.my_words:
                AppEvent.onEvent("单词烤箱");
                intent.setClass(getActivity(), MidetiaWebAllInOne.class);
                intent.putExtra("url", AppConfig.getWordOvenUrl() + JsCallUtil.buildMFAttachParams());
                intent.putExtra("title", getString(R.string.my_word_oven));
                break;
            case R.id.setting:
                AppEvent.onEvent("设置按钮");
                intent.setClass(getActivity(), SettingActivity.class);
                break;
            case R.id.personal_home_edit_info:
                if(Personalization.get().getUserAuthInfo().isGuest()){
                    intent.setClass(getActivity(), BindPlatformActivity.class);
                }else{
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    startActivityForResult(intent,0);
                    return;
                }

            default:
                break;
        }
        startActivity(intent);
    }

    /**
     * The argument is unused. It is called with null from the guest dialog and with the clicked
     * view from the top-right bind button.
     */
    public void toBindUser(View v) {
        Intent intent = new Intent(getActivity(), BindPlatformActivity.class);
        startActivity(intent);
    }

    /**
     * 个人消息
     * */
    public void toMsgCenter(View v){
        // Both unread markers are hidden before leaving. The last count array is passed as JSON
        // text under KEY_MSG_JSON only after at least one MessageReceivedEvent has arrived;
        // otherwise the extra is absent.
        AppEvent.onEvent("消息按钮");
        mPersonalHomeNewMsg.setVisibility(View.GONE);
        msgCount.setVisibility(View.GONE);
        Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
        if (msgNotices != null) {
            intent.putExtra("KEY_MSG_JSON", msgNotices.toString());
        }
        startActivity(intent);
    }

    /**
     * Receives MessageReceivedEvent posts from the bus registered in onCreateView, including those
     * posted by refreshNotification. Counts of types 2, 4 and 5 add into the message badge, type 1
     * adds into the new-fans badge, and other types are ignored. For example, type 1 count 3, type
     * 4 count 2 and type 2 count 1 show 3 on the fans badge and 3 on the message badge.
     */
    public void onEventMainThread(MessageService.MessageReceivedEvent e) {
        int msgTotal= 0;
        int msgNewFans = 0;
        msgNotices = e.arg;
        // Every element must be an object with integer "type" and "count" fields.
        for (JsonElement ele : msgNotices) {
            JsonObject obj = ele.getAsJsonObject();
            int msg_type = obj.get("type").getAsInt();
            int count = obj.get("count").getAsInt();

            if (msg_type == 4 || msg_type == 5 || msg_type == 2) {
                msgTotal = msgTotal + count;
            }
            if (msg_type == 1){
                msgNewFans = msgNewFans + count;
            }
        }

        // The badges are only turned on here. A zero total leaves them as they were; hiding
        // happens in toMsgCenter and onResume.
        if(msgNewFans>0){

            fans_count_wrapper.setVisibility(View.VISIBLE);
            txt_fan_count.setText(msgNewFans+"");
        }
        if(msgTotal>0){
            mPersonalHomeNewMsg.setVisibility(View.VISIBLE);
            msgCount.setVisibility(View.VISIBLE);
            msgCount.setText( msgTotal + "");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip every branch, so only a completed step moves the photo flow
        // forward. super is still called in both cases.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    // The camera wrote its output to tempFile through EXTRA_OUTPUT, so the crop
                    // reads that file and ignores data.
                    startPhotoZoom(Uri.fromFile(tempFile), 220);
                    break;

                case PHOTO_REQUEST_GALLERY:
                    if (data != null)
                        startPhotoZoom(data.getData(), 220);
                    break;
                case PHOTO_REQUEST_CUT:
                    // Only setPicToView is guarded by the null check. save() runs for every
                    // non-cancelled crop result and sends tempFile only if isChangedPhoto is set.
                    if (data != null)
                        setPicToView(data);
                       save();
                    break;
                // Any other request code, such as the 0 from UserInfoActivity, rebinds the
                // profile.
                default://from edit
                    bindUserInfo();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not be invoked, and that is where the
        // host's action bar gets adjusted.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only an ActionBarActivity host is touched. When hasSmartBar is true, the bar stays but
        // shows no home, title, logo or custom view; otherwise it is hidden entirely.
        if (getActivity() instanceof ActionBarActivity) {
            ActionBar actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
            if (hasSmartBar()) {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowCustomEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayUseLogoEnabled(false);
            } else {
                actionBar.hide();
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Looks up a static hasSmartBar method on android.os.Build by reflection, which standard
     * Android does not have. On any exception it falls back to the device name: "mx2" gives true,
     * "mx" or "m9" give false, and every other device also gives false.
     */
    private boolean hasSmartBar() {
        try {
            // Invoke the hasSmartBar() method in the android.os.Build class
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
            if (Build.DEVICE.equals("mx2")) {
                return true;
            } else if (Build.DEVICE.equals("mx") ||
                    Build.DEVICE.equals("m9")) {
                return false;
            }
        }
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root is detached from its previous parent so the new container can add it.
        // Injection and bus registration are then skipped because they already ran.
        if (viewRoot != null) {
            ViewGroup parent = (ViewGroup) viewRoot.getParent();
            if (parent != null) {
                parent.removeView(viewRoot);
            }
            return viewRoot;
        }
        viewRoot = inflater.inflate(R.layout.personal_home, null);

        FinalActivity.initInjectedView(this, viewRoot);
        mPersonalHomeNewMsg.setVisibility(View.GONE);
        msgCount.setVisibility(View.GONE);

        // Unregistering before registering keeps a single registration even if this line runs more
        // than once.
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);

        MobclickAgent.onEvent(getActivity(), "个人页展示");
        return viewRoot;
    }

    /**
     * Profile reload comes first. The preference flags then hide the message badges only when both
     * notify states read "old", and hide the fan badge when new_fans_state reads "old". A missing
     * key reads as empty and leaves visibility unchanged.
     */
    @Override
    public void onResume() {
        bindUserInfo();
        SharedPreferences sp = Database.getSharedPreferences();
        String state = sp.getString("notifyState", "");
        String state_primsg = sp.getString("notify_primsg_state", "");
        if (state.equals("old") && state_primsg.equals("old")) {
            mPersonalHomeNewMsg.setVisibility(View.GONE);
            msgCount.setVisibility(View.GONE);
        }

        String new_fans_state = sp.getString("new_fans_state", "");
        if (new_fans_state.equals("old")) {
            fans_count_wrapper.setVisibility(View.GONE);
        }


        refreshNotification();
        AppEvent.onEvent("TAB页_我的");
        super.onResume();
    }

    /**
     * Polls message counts with an anonymous MessageNotifier. The whole array is posted as a
     * MessageReceivedEvent only when one of the four listed types has a positive count, and
     * onEventMainThread then recounts it. A null result or all-zero counts post nothing, so the
     * badges stay as they are.
     */
    public void refreshNotification() {
        MessageNotifier fetcher = new MessageNotifier() {
            @Override
                protected void onPostExecute(JsonArray jsonElements) {
                if (jsonElements != null) {
                    boolean notify = false; // don't notify by default.
                    for (JsonElement ele : jsonElements) {
                        JsonObject obj = ele.getAsJsonObject();
                        int msg_type = obj.get("type").getAsInt();
                        int count = obj.get("count").getAsInt();

                        if (msg_type == IUser.MsgType.MidetiaShowCmt.toInt() ||msg_type ==  IUser.MsgType.SysNotice1.toInt() || msg_type ==IUser.MsgType.NewDM.toInt()
                                || msg_type == IUser.MsgType.NewFollow.toInt()) {

                            if (count > 0) {
                                notify = true;
                            }
                        }
                    }
                    if (notify) {
                        MessageService.MessageReceivedEvent event = new MessageService.MessageReceivedEvent();
                        event.arg = jsonElements;
                        MessageService.getEventBus().post(event);
                        Log.d("MessageService", "MessageService:"+jsonElements.toString());
                    }

                }
            }
        };
        fetcher.fetch();
        Log.d("MessageService", "taskToFetchMsgCounts"+new Date());

    }

    @Override
    public void onDestroy() {
        // Unregistering happens in onDestroy rather than with the view, matching the cached root
        // that outlives view recreation.
        MessageService.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * For an authorized user, shows the placeholder and loading text, then subscribes separately
     * to the profile and to the latest work; either may finish first. Each callback checks
     * getActivity() before touching views, because the fragment may be detached by then.
     * Otherwise, it shows the logged-out state.
     */
    public void bindUserInfo() {

        if(Personalization.get().getSelfInfoProvider().isAuthorized()){
            onLoadingUserInfo();

            Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>(){
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ExceptionUtil.handleException(getActivity(), e);
                }

                @Override
                public void onNext(UserInfo userInfo) {
                    // Authorization is checked again because it may have ended while the request
                    // was running.
                    if (getActivity() != null && Personalization.get().getSelfInfoProvider().isAuthorized()) {
                        fillUserInfoToView(userInfo);
                    }
                }
            });
            //加载用户最新作品信息
            Api.PK().getLatestMidetiaShow().subscribe(new SubscriberBase<MidetiaShowDataItem>() {
                @Override
                public void doOnNext(MidetiaShowDataItem midetiaShowDataItem) {
                    if (MyHomeFragment.this.getActivity() == null) {
                        return;
                    }
                    // The item is kept for redirect's friends_dynamic case, which marks its id as
                    // seen.
                    mFriendsLatestDynamic = midetiaShowDataItem;
                    showLatestAttentionMFSPhoto();
                }
            });
        }else{
            fillUserInfoToView(null);
        }
    }

    /**
     * This holds the latest work returned by getLatestMidetiaShow and stays null until that call
     * delivers. It is read when deciding whether to show the thumbnail and when marking it seen.
     */
    private MidetiaShowDataItem mFriendsLatestDynamic;

    /**
     * 显示最新作品
     */
    private void showLatestAttentionMFSPhoto() {
        // Shows the 80x80 thumbnail only when an item exists and its id differs from the stored
        // last-seen id; otherwise it is hidden. With a stored id of 17 and a latest id of 18, it
        // shows. After friends_dynamic stores 18, the next bind hides it.
        SelfInfoProvider selfInfoProvider = Personalization.get().getSelfInfoProvider();
        if (mFriendsLatestDynamic != null && mFriendsLatestDynamic.getId() != selfInfoProvider.getLatestAttentionMFSId()) {
            mLatestMidetiaShowImg.setVisibility(View.VISIBLE);
            String imgKey = mFriendsLatestDynamic.getPhotoMap().get("80x80");
            PicassoEx.with(getActivity())
                    .load(imgKey)
                    .into(mLatestMidetiaShowImg);
        } else {
            mLatestMidetiaShowImg.setVisibility(View.GONE);
        }
    }

    private void updateGender(UserInfo userInfo) {
        // A null profile or gender 0 hides the icon. Gender 1 shows the male icon, and any other
        // non-zero value shows the female icon.
        if (userInfo == null || userInfo.getGender() == 0) {
            mUserGender.setVisibility(View.GONE);
        } else {
            mUserGender.setVisibility(View.VISIBLE);
            if (userInfo.getGender() == 1) {
                mUserGender.setImageResource(R.drawable.icon_male);
            } else {
                mUserGender.setImageResource(R.drawable.icon_female);
            }
        }
    }

    private void onLoadingUserInfo(){
        // The placeholder avatar and loading text stay until the profile's onNext replaces them.
        PicassoEx.with(getActivity())
                .load(R.drawable.pic_avatar_placeholder)
                .into(mPersonalHomeUserPhoto);
        mPersonalHomeUserName.setText("正在加载。。。");
    }


    /**
     * Besides filling the views, this caches name, gender and id for save() and redirect. For
     * null, only the avatar and name text change; counts, level and gender keep their previous
     * values.
     */
    private void fillUserInfoToView(final UserInfo userInfo) {
        if(userInfo !=null) {
            updateGender(userInfo);
            updateTopRightBtn();
            // Counts are turned into strings with "" + because TextView.setText(int) would treat a
            // plain int as a string resource id.
            mFansCount.setText("" + userInfo.getFans_count());

            mFollowsCount.setText("" + userInfo.getFollow_count());
            mProductsCount.setText("" + userInfo.getMofunshow_pub_count());

            // A level of 7 shows "Lv7" here, and getLvImgResId picks the lv7_12 badge.
            mPersonalHomeUserLv.setText("Lv" + userInfo.getScore_level());
            int lv = userInfo.getScore_level();
            int resid = getLvImgResId(lv);

            mPersonalHomeUsrtitleIcon.setImageResource(resid);
            mPersonalHomeUsrtitle.setText(userInfo.getScore_title());
            mPersonalHomeUserName.setText(userInfo.getName());
            userInfoName =userInfo.getName();
            userInfoGender = userInfo.getGender();
            userInfoId=userInfo.getId();
            String photo = userInfo.getPhotoMap().get("240x240");
            PicassoEx.with(getActivity())
                    .load(photo)
                    .into(mPersonalHomeUserPhoto);
        }else{
            PicassoEx.with(getActivity())
                    .load(R.drawable.pic_avatar_placeholder)
                    .into(mPersonalHomeUserPhoto);
            mPersonalHomeUserName.setText("未登录");
        }
    }

    private void updateTopRightBtn() {
        // The listener is set again on every bind, replacing the earlier one. For non-guests, the
        // view is only hidden.
        if (Personalization.get().getUserAuthInfo().isGuest()) {
            mToBindUser.setVisibility(View.VISIBLE);
            mToBindUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBindUser(v);
                }
            });
        } else {
            mToBindUser.setVisibility(View.GONE);
        }
    }

    /**
     * Levels map in buckets of six after a separate image for 0. For example, 13 gives lv13_18 and
     * 54 gives lv49_54. Anything above 54, and any negative value, lands in the else branch and
     * gets lv55_60.
     */
    private int getLvImgResId(int lv) {
        int resid;
        if (lv == 0) {
            resid = R.drawable.lv0;
        } else if (lv >= 1 && lv <= 6) {
            resid = R.drawable.lv1_6;
        } else if (lv >= 7 && lv <= 12) {
            resid = R.drawable.lv7_12;
        } else if (lv >= 13 && lv <= 18) {
            resid = R.drawable.lv13_18;
        } else if (lv >= 19 && lv <= 24) {
            resid = R.drawable.lv19_24;
        } else if (lv >= 25 && lv <= 30) {
            resid = R.drawable.lv25_30;
        } else if (lv >= 31 && lv <= 36) {
            resid = R.drawable.lv31_36;
        } else if (lv >= 37 && lv <= 42) {
            resid = R.drawable.lv37_42;
        } else if (lv >= 43 && lv <= 48) {
            resid = R.drawable.lv43_48;
        } else if (lv >= 49 && lv <= 54) {
            resid = R.drawable.lv49_54;
        } else {
            resid = R.drawable.lv55_60;
        }
        return resid;
    }

    /**
     * The body is empty, so calling refresh changes nothing.
     */
    public void refresh() {

    }
    /**
     * This holds the last count array from onEventMainThread, which toMsgCenter forwards. It is
     * null until the first event arrives.
     */
    private JsonArray msgNotices;

    @Override
    public void onClick(View view) {

    }
}
