/*
 * Loads the signed-in user's profile on an IO thread and fills the form on the main thread. The
 * user then edits fields through dialogs, pickers and other screens, whose answers come back
 * through onActivityResult and listener callbacks. A new photo goes from the camera or gallery to
 * the system crop screen, then into a JPEG in the cache dir. mPhotoChanged records that step, so
 * fillViews leaves the preview alone and save sends the file. Save checks the nickname, passes
 * every field to UserInfoReset, and on completion updates the locally held user name before
 * finishing.
 */
package com.gallabex.me.ui.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.FetcherEventToCallback;
import com.gallabex.me.provider.UserInfoReset;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.user.UserTagActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edits the signed-in user's own profile: photo, nickname (with emoji), signature, gender,
 * birthday, city, identity and interest tags. Save uploads a new photo first and returns
 * RESULT_OK once the server took the profile.
 */
public class UserInfoActivity extends ActionBarBaseActivity implements UserSignatureFragment.TextInputListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconGridFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Request codes for the photo steps. They share one switch in onActivityResult with
     * UserTagActivity.REQUEST_CODE_USER_TAG, so all four must differ.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * Pixel width and height asked of the crop screen. With the 1:1 aspect the result is a 300x300
     * square.
     */
    private static final int PHOTO_SIZE = 300;

    /**
     * These fields are assigned by UserInfoActivity_ViewBinding, so they stay non-private.
     */
    CircleImageView photo;
    Button mChangePhoto;
    EditText mNickName;
    TextView lines;
    ImageButton mBtnShowEmojiPanel;
    RelativeLayout mBackButtonWrapper;
    Button mSave;
    TextView mGenderSelect;
    TextView mBirthday;
    LinearLayout mBirthdayWrapper;
    EditText mSettingCity;
    ImageButton mLocation;
    FrameLayout mLocationWrapper;
    LinearLayout mCityWrapper;
    EditText mSettingSchool;
    LinearLayout mSchoolWrapper;
    TextView mIntroString;
    LinearLayout mIdentityWrapper;
    LinearLayout mInterestWrapper;
    LinearLayout mHowWrapper;
    LinearLayout mEmojicons;
    ScrollView mScrollView2;
    LinearLayout mSettingMainUserInfo;
    LinearLayout mMofunteacherWrapper;
    TextView mIdentityTag;
    TextView mInterestTag;

    /**
     * Null until loadUserInfo's first result arrives, and fillViews reads it.
     */
    private UserInfo mUserInfo;
    /**
     * 0 unknown, 1 male, 2 female.
     */
    private int mGender;
    /**
     * One fixed cache file serves as the camera output, as the crop input after a camera shot, and
     * as the cropped JPEG. Each new photo overwrites it.
     */
    private File mTempFile;
    /**
     * Set only after a cropped bitmap is written to mTempFile. It makes save send that file and
     * stops fillViews from loading the server photo over the new preview.
     */
    private boolean mPhotoChanged;
    /**
     * Makes sure the emoji fragment is added only once; after that the panel is only shown or
     * hidden.
     */
    private boolean mEmojiAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_user_info);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mTempFile = new File(getCacheDir(), "user_photo.jpg");
        // The profile holds no school, so that row is not offered.
        mSchoolWrapper.setVisibility(View.GONE);
        // The emoji panel starts hidden, and emoji() toggles it.
        mEmojicons.setVisibility(View.GONE);
        mGenderSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGender();
            }
        });
        // The form stays empty until the request returns. Text typed before then is overwritten
        // when fillViews runs.
        loadUserInfo();
    }

    private void loadUserInfo() {
        showLoadingAnim();
        // The request runs on the IO scheduler while its callbacks are delivered on the main
        // thread, so fillViews may touch views.
        UserApi.getUserInfo(Personalization.get().getAuthInfo().getId(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserInfo>() {
                    @Override
                    public void doOnNext(UserInfo userInfo) {
                        mUserInfo = userInfo;
                        fillViews();
                    }

                    @Override
                    public void doOnCompleted() {
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // The base handler runs first, then the spinner is hidden. No retry is
                        // made, so the form keeps whatever it showed.
                        super.doOnError(e);
                        hideLoadingAnim();
                    }
                });
    }

    /**
     * Copies mUserInfo into the form. Gender is also kept as a number in mGender because both save
     * and the gender dialog use the code, not the label.
     */
    private void fillViews() {
        mNickName.setText(mUserInfo.getName());
        lines.setText(mUserInfo.getIntro());
        mGender = mUserInfo.getGender();
        mGenderSelect.setText(genderName(mGender));
        mBirthday.setText(mUserInfo.birthday);
        mSettingCity.setText(mUserInfo.getAddress());
        // When tags is null, both tag labels keep their current text.
        if (mUserInfo.tags != null) {
            mIdentityTag.setText(mUserInfo.tags.identity_tag);
            mInterestTag.setText(mUserInfo.tags.interest_tag);
        }
        // An approve value of 1 shows the teacher row and hides the how-to row; any other value
        // does the reverse.
        boolean teacher = mUserInfo.getApprove() == 1;
        mMofunteacherWrapper.setVisibility(teacher ? View.VISIBLE : View.GONE);
        mHowWrapper.setVisibility(teacher ? View.GONE : View.VISIBLE);
        // After a new photo has been cropped the server copy is not loaded, so the local preview
        // survives.
        if (!mPhotoChanged) {
            // Takes the 180x180 entry from the photo data. When that entry is empty, the view
            // keeps its current image.
            String imgUrl = GsonHelper.getAsString(mUserInfo.photo, "180x180");
            if (!TextUtils.isEmpty(imgUrl)) {
                PicassoEx.with(this).load(imgUrl).into(photo);
            }
        }
    }

    /**
     * Maps 1 to male and 2 to female; every other value, including 0, maps to unknown.
     */
    private String genderName(int gender) {
        if (gender == 1) {
            return getString(R.string.gender_male);
        } else if (gender == 2) {
            return getString(R.string.gender_female);
        }
        return getString(R.string.gender_unknown);
    }

    private void selectGender() {
        // Each array index equals its gender code, so the dialog's which is stored directly in
        // mGender. For example, picking the third item sets mGender to 2.
        final String[] names = {genderName(0), genderName(1), genderName(2)};
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(names, mGender, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mGender = which;
                        mGenderSelect.setText(names[which]);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**************************************************
     * click event
     **************************************************/

    /**
     * The photo and the change button: take a photo or pick one, then crop it square. A guest
     * binds an account first.
     */
    public void onClick(View v) {
        // A guest gets a toast and no picker.
        if (Personalization.get().getAuthInfo().isGuest()) {
            ToastUtils.show(getString(R.string.need_bind_account_for_change_photo), Toast.LENGTH_SHORT);
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full image to mTempFile, which
                            // onActivityResult then passes to the crop step.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
                            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                        }
                    }
                })
                .create().show();
    }

    private void startPhotoZoom(Uri uri) {
        // Starts the system crop intent at a 1:1 aspect. return-data asks for the cropped bitmap
        // in the result extras under "data", where setPicToView reads it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", PHOTO_SIZE);
        intent.putExtra("outputY", PHOTO_SIZE);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Shows the cropped bitmap and keeps it as the JPEG that save uploads.
     */
    private void setPicToView(Intent data) {
        // Missing extras or a missing bitmap leave both the preview and mPhotoChanged unchanged.
        Bundle extras = data.getExtras();
        Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
        if (bitmap == null) {
            return;
        }
        photo.setImageBitmap(bitmap);
        try {
            FileOutputStream out = new FileOutputStream(mTempFile);
            // The bitmap is written at JPEG quality 100. mPhotoChanged is set only after close
            // succeeds, so if the write throws, save sends no photo.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            mPhotoChanged = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed step from any request simply returns, so no partial photo or tag
        // change is applied.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // The camera result is read back from mTempFile because the capture intent was
                // told to write there.
                startPhotoZoom(Uri.fromFile(mTempFile));
                break;
            case PHOTO_REQUEST_GALLERY:
                if (data != null && data.getData() != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case PHOTO_REQUEST_CUT:
                if (data != null) {
                    setPicToView(data);
                }
                break;
            // The tag screen returns both tag strings, and here they only update the labels.
            case UserTagActivity.REQUEST_CODE_USER_TAG:
                if (data != null) {
                    mIdentityTag.setText(data.getStringExtra("USERTAG_IDENTITY"));
                    mInterestTag.setText(data.getStringExtra("USERTAG_INTEREST"));
                }
                break;
        }
    }

    public void showSignature() {
        // Sizes the dialog to the main info panel as measured at call time and passes the current
        // text. The edited text returns through OnTextInputComplete.
        UserSignatureFragment.newInstance(mSettingMainUserInfo.getWidth(), mSettingMainUserInfo.getHeight(),
                lines.getText().toString()).show(getSupportFragmentManager(), "signature");
    }

    /**
     * The signature is edited in its dialog only; touches on it do nothing else.
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touched view handle the event as usual.
        return false;
    }

    @Override
    public void OnTextInputComplete(String content) {
        lines.setText(content);
    }

    /**
     * Shows or hides the emoji panel under the nickname.
     */
    public void emoji() {
        // A call while the panel is visible hides it.
        if (mEmojicons.getVisibility() == View.VISIBLE) {
            mEmojicons.setVisibility(View.GONE);
            return;
        }
        if (!mEmojiAdded) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.emojicons, EmojiconsFragment.newInstance(false), "emojicon")
                    .commit();
            mEmojiAdded = true;
        }
        // The soft keyboard is hidden so it does not show together with the emoji panel.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mNickName.getWindowToken(), 0);
        mEmojicons.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Emoji are inserted into the nickname field, and backspace below deletes from the same
        // field.
        EmojiconsFragment.input(mNickName, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked() {
        EmojiconsFragment.backspace(mNickName);
    }

    public void back() {
        finish();
    }

    public void selectBirthday() {
        Calendar calendar = Calendar.getInstance();
        String birthday = mBirthday.getText().toString();
        // A stored birthday reads "yyyy-MM-dd"; the dialog opens on it.
        String[] parts = birthday.split("-");
        if (parts.length == 3) {
            try {
                // Calendar months are zero-based, hence the minus one. The day keeps at most two
                // characters, so "1990-05-07 00:00" gives day 7. Any non-number resets the
                // calendar to today.
                calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2].substring(0, Math.min(2, parts[2].length()))));
            } catch (NumberFormatException e) {
                calendar = Calendar.getInstance();
            }
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Writes the date back as yyyy-MM-dd with the month made one-based again. For
                // example, year 1990, month 4, day 7 gives "1990-05-07". Locale.US keeps the
                // digits ASCII.
                mBirthday.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Fills the city from the device's last known position, when location may be read.
     */
    public void location() {
        String city = null;
        // Without coarse location permission the method goes straight to the failure toast; it
        // does not ask for the permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location last = null;
            // Picks the newest cached fix among the enabled providers by timestamp. No new fix is
            // requested, so a device with no cached fix gets the toast.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            if (last != null && Geocoder.isPresent()) {
                try {
                    // Only the first address's locality is used. An IOException, an empty list or
                    // a missing locality ends in the failure toast.
                    List<Address> addresses = new Geocoder(this).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        city = addresses.get(0).getLocality();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(city)) {
            ToastUtils.show("无法获取当前位置", Toast.LENGTH_SHORT);
        } else {
            mSettingCity.setText(city);
        }
    }

    public void toIdentity() {
        toUserTag(UserTagActivity.PAGE_IDENTIFY);
    }

    public void toInterest() {
        toUserTag(UserTagActivity.PAGE_INTEREST);
    }

    private void toUserTag(int page) {
        Intent intent = new Intent(this, UserTagActivity.class);
        // PAGE_N is sent as a long. The current label texts are passed along so the tag screen
        // receives the existing choices, and its answer comes back under REQUEST_CODE_USER_TAG.
        intent.putExtra(UserTagActivity.PAGE_N, (long) page);
        intent.putExtra(UserTagActivity.PAGE_ONLY, true);
        intent.putExtra(UserTagActivity.ISHOWTHREE, false);
        intent.putExtra(UserTagActivity.IDENTITY_STRS, mIdentityTag.getText().toString());
        intent.putExtra(UserTagActivity.INTEREST_STRS, mInterestTag.getText().toString());
        startActivityForResult(intent, UserTagActivity.REQUEST_CODE_USER_TAG);
    }

    /**
     * How to become a teacher: the help pages.
     */
    public void howClick() {
        WebViewActivity.start(this, AppConfig.getTelroTroNormalProblem(), getString(R.string.setting_normal_problem));
    }

    public void save() {
        // The trimmed name is both sent and stored locally. A blank or whitespace-only name stops
        // here with an error on the field.
        final String name = mNickName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            mNickName.setError("昵称不能为空");
            mNickName.requestFocus();
            return;
        }
        showLoadingAnim();
        UserInfoReset reset = new UserInfoReset();
        // The wrapper turns the completion and error events of reset into the two callbacks below.
        new FetcherEventToCallback(reset, new FetcherEventToCallback.FetcherCallback() {
            @Override
            public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
                hideLoadingAnim();
                // Only the name is copied into the local auth info before updateAuthInfo is
                // called.
                Personalization.get().getAuthInfo().setName(name);
                Personalization.get().updateAuthInfo();
                ToastUtils.show(getString(R.string.save_complete), Toast.LENGTH_SHORT);
                // On success RESULT_OK is returned and the screen closes. On error the screen
                // stays open with its edits intact.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(DataFetcher.ErrorEvent errorEvent) {
                hideLoadingAnim();
                ExceptionUtil.handleException(UserInfoActivity.this, errorEvent.e);
            }
        });
        // The photo file is sent only after a successful crop, and null fills the three slots this
        // screen does not edit. Signature, birthday and city are sent as their shown text, so an
        // empty field goes as an empty string.
        reset.reset(name, mGender, null, mPhotoChanged ? mTempFile : null, lines.getText().toString(),
                null, mBirthday.getText().toString(), mSettingCity.getText().toString(), null);
    }
}
