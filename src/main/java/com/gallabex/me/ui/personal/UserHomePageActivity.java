/*
 * Shows one user's profile page: a header with avatar, name, level, counts and a follow button,
 * and below it a paged list of that user's shows. onCreate reads the user_id extra, builds the
 * list with a header view and a loading footer, and calls loadUserData, which fetches the profile
 * and the first page of shows side by side. OnReceiveUserData fills the header through updateView,
 * while OnReceiveMidetiaShowData appends rows and decides when paging ends. Scrolling shifts the
 * header up to a limit and fades or moves its parts by the scrolled fraction. With referer
 * "profile", each row gets an options popup to toggle the famous mark, invite cooperation or
 * delete the show, and a famous change reloads the whole page.
 */
package com.gallabex.me.ui.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.MidetiaShowListItem;
import com.gallabex.me.dto.MidetiaShowPartner;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.MEActionBarActivity;
import com.gallabex.me.ui.webview.JsCallUtil;
import com.gallabex.me.ui.mofunshow.MidetiaShowDetail;
import com.gallabex.me.ui.mofunshow.MidetiaWebAllInOne;
import com.gallabex.me.ui.primsg.PriMsgsDetailsActivity;
import com.gallabex.me.ui.setting.BindPlatformActivity;
import com.gallabex.me.ui.setting.UserInfoActivity;
import com.gallabex.me.ui.sns.CooperationFriendActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.SubscriberBase;
import com.midetia.utils.ImageUtil;
import com.midetia.widget.MEBaseAdapter;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class UserHomePageActivity extends MEActionBarActivity {
    @ViewInject(id = R.id.user_photo)
    CircleImageView mUserPhoto;
    @ViewInject(id = R.id.user_name)
    TextView mUserName;
    @ViewInject(id = R.id.user_gender)
    ImageView mUserGender;

    @ViewInject(id = R.id.fans_count)
    TextView mFansCount;
    /**
     * The fans, focus, product, friends_dynamic, private message and edit profile views all tap
     * through redirect, which chooses a target by view id; product has no case there, so redirect
     * returns without starting anything for it.
     */
    @ViewInject(click = "redirect", id = R.id.fans)
    LinearLayout mFans;

    @ViewInject(id = R.id.follows_count)
    TextView mFollowsCount;
    @ViewInject(click = "redirect", id = R.id.focus)
    LinearLayout mFocus;

    @ViewInject(click = "redirect", id = R.id.product)
    LinearLayout mProduct;
    @ViewInject(click = "redirect", id = R.id.friends_dynamic)
    LinearLayout mFriendsDynamic;
    @ViewInject(click = "changeRelation", id = R.id.follow)
    Button mFollow;
    @ViewInject(click = "back", id = R.id.float_return)
    View mFloatReturn;
    @ViewInject(id = R.id.user_lv)
    TextView mUserLv;
    @ViewInject(click = "toLvDocs", id = R.id.lv_wrapper)
    View mLvWrapper;
    @ViewInject(id = R.id.usrtitle_icon)
    ImageView mUsrtitleIcon;
    @ViewInject(id = R.id.usrtitle)
    TextView mUsrtitle;
    @ViewInject(click = "redirect", id = R.id.buttonPrimsg)
    Button btn_primsg;

    @ViewInject(id = R.id.pageHeaderWrapper)
    RelativeLayout page_header_wrapper;
    @ViewInject(id = R.id.followPrimsgFuncWrapper)
    LinearLayout follow_primsg_wrapper;
    @ViewInject(click = "redirect", id = R.id.imageButtonUpdateProfile)
    ImageButton update_profile;
    @ViewInject(id = R.id.imageBackButton)
    ImageView img_back_btn;
    @ViewInject(id = R.id.linearLayoutCountWrapper)
    LinearLayout count_wrapper;
    @ViewInject(id = R.id.mofunshow_list)
    ListView mofunshow_list;
    @ViewInject(id = R.id.viewHeaderBg)
    ImageView view_header_bg;

    /**
     * Inflated in onCreate and added as the list's header; updateView writes the decade label and
     * intro into its two text views.
     */
    View listViewHeaderView;
    private TextView txt_year_content;
    private TextView txt_lines_content;
    MidetiaShowListAdapter midetiaShowListAdapter;
    /**
     * Profile owner's id from the user_id extra. Zero makes onCreate finish the activity;
     * otherwise it keys every profile, show list, relation and famous request.
     */
    private int user_id;

    /**
     * Footer shown while a further page loads. OnReceiveMidetiaShowData replaces it with
     * result_footer_view once a short page arrives, and loadUserData swaps it back.
     */
    View loadingView;
    LinearLayout result_footer_view;

    /**
     * A single popup is shared by all rows; each tap on a row's option menu rebinds the popup's
     * click listeners to that row's item before the popup is shown.
     */
    private PopupWindow mPopupWindow;
    /**
     * Reused for both the delete and the famous-change progress; each operation replaces it with a
     * newly created dialog.
     */
    ProgressDialog mProgressDialog;
    View popupWindow;
    RelativeLayout cooperationFriend;
    RelativeLayout deleteItem;
    TextView textViewFamous;
    RelativeLayout setFamous;
    ImageView partingLine;
    ImageView partingLine2;
    /**
     * Set to an empty string when the extra is missing, so the adapter's equals check never sees
     * null; only "profile" turns on the per-row options menu.
     */
    private String referer;

    /**
     * Latest profile from OnReceiveUserData, null until the first response arrives; changeRelation
     * changes its relation status in place.
     */
    private UserInfo mUserInfo;

    /**
     * Cached pixel value, where zero means not yet computed.
     */
    private int mActionBarHeight;
    /**
     * Most negative translation the header may take: minus the header height plus
     * getActionBarHeight, so a strip of that height stays on screen when collapsed. E.g. a 400px
     * header and a 60px bar give -340.
     */
    private int mMinHeaderTranslation;
    private AccelerateDecelerateInterpolator mSmoothInterpolator;
    /**
     * Buffer reused by interpolate on every scroll callback instead of allocating a new RectF each
     * time.
     */
    private RectF mScreenRect = new RectF();
    /**
     * Page size for show requests; a page that returns fewer rows than this is taken as the last
     * one.
     */
    private static final int MAX_SHOW_COUNT = 20;

    /**
     * Starts true so the scroll listener cannot ask for a second page before the first page's
     * completion clears it.
     */
    private boolean is_loading_more = true;
    private boolean is_no_more_data = false;
    /**
     * Rows counted for the request now running; compared with MAX_SHOW_COUNT when it completes.
     */
    private int received_show_count = 0;

    /**
     * Follow button handler keyed on the viewer's relation code: 0 or 2 counts as following and
     * triggers an unfollow, -1 or 1 counts as not following and triggers a follow, and any other
     * code does nothing. The button changes before the request is sent and is put back if the
     * request fails.
     */
    public void changeRelation(View v) {
        if (mUserInfo != null) {
            int relation = mUserInfo.getViewer_relation_status();
            if (relation == 0 || relation == 2) {
                // Set before the request so the button flips at once; doOnError restores 0 and
                // reports the error.
                mUserInfo.setViewer_relation_status(-1);
                updateFollowState();
                Api.SNS().removeRelation(user_id).subscribe(new SubscriberBase<Boolean>() {

                    @Override
                    public void doOnError(Throwable e) {
                        if (mUserInfo != null) {
                            mUserInfo.setViewer_relation_status(0);
                            updateFollowState();
                            ExceptionUtil.handleException(UserHomePageActivity.this, e);
                        }
                    }

                    @Override
                    public void doOnNext(Boolean item) {
                        // A false result leaves the -1 already set, so the button keeps showing
                        // not followed.
                        if (item) {
                            mUserInfo.setViewer_relation_status(-1);
                            updateFollowState();
                        }
                    }
                });
            } else if (relation == -1 || relation == 1) {
                // Analytics event for a follow made from this page.
                AppEvent.onEvent("加关注（个人主页）");
                // Set before the request; doOnError returns it to -1 and reports the error.
                mUserInfo.setViewer_relation_status(0);
                updateFollowState();
                Api.SNS().createRelation(user_id).subscribe(new SubscriberBase<Boolean>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        mUserInfo.setViewer_relation_status(-1);
                        updateFollowState();
                        ExceptionUtil.handleException(UserHomePageActivity.this, e);
                    }

                    @Override
                    public void doOnNext(Boolean item) {
                        if (item) {
                            mUserInfo.setViewer_relation_status(0);
                            updateFollowState();
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the level and points page in the web activity: the configured URL, the common params
     * from JsCallUtil, then level_user_id set to the shown user's id. It needs the loaded profile,
     * so taps before the first response are ignored.
     */
    public void toLvDocs(View v) {
        if (mUserInfo == null) {
            return;
        }
        Personalization.get().getUserAuthInfo();
        Intent intent = new Intent(this, MidetiaWebAllInOne.class);
        intent.putExtra("url", AppConfig.getLvDocsUrl() + JsCallUtil.buildMFAttachParams()
                + "&level_user_id=" + mUserInfo.getId()
        );
        intent.putExtra("title", "等级积分详情");
        startActivity(intent);
    }

    /**
     * Each case fills the intent and breaks to the shared startActivity at the end. The
     * edit-profile case starts for a result and returns early so the intent is not started twice,
     * and ids without a case return without navigating.
     */
    public void redirect(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.focus:
                intent.setClass(UserHomePageActivity.this, FriendActivity.class);
                // user_id is an int; the cast stores it in the intent as a long extra.
                intent.putExtra("owner_user_id", (long) user_id);
                intent.putExtra("type", "focus");
                break;
            case R.id.fans:
                intent.setClass(UserHomePageActivity.this, FriendActivity.class);
                intent.putExtra("owner_user_id", (long) user_id);
                intent.putExtra("type", "fans");
                break;
            case R.id.friends_dynamic:
                intent.setClass(UserHomePageActivity.this, MidetiaWebAllInOne.class);
                // The feed URL is followed by the query built in getAttachParams, which carries
                // both this profile's id and the viewer's id.
                intent.putExtra("url", AppConfig.getFriendsDynamicUrl() + getAttachParams());
                intent.putExtra("title", getString(R.string.friends_dynamic));
                break;
            case R.id.buttonPrimsg:
                // The recipient's name, 80x80 photo and id exist only after the profile has
                // loaded.
                if (mUserInfo == null) {
                    return;
                }
                AppEvent.onEvent("发私信（个人主页）");
                intent.setClass(UserHomePageActivity.this, PriMsgsDetailsActivity.class);
                Bundle bd = new Bundle();
                bd.putString(PriMsgsDetailsActivity.KEY_RECIPIENT_NAME, mUserInfo.getName());
                bd.putString(PriMsgsDetailsActivity.KEY_RECIPIENT_THUMBNAIL, mUserInfo.getPhotoMap().get("80x80"));
                bd.putLong(PriMsgsDetailsActivity.KEY_RECIPIENT_ID, mUserInfo.getId());
                intent.putExtras(bd);
                break;
            case R.id.imageButtonUpdateProfile:
                // Guests are sent to bind a platform account instead of editing a profile. Request
                // code 0 makes onActivityResult refetch the profile when either screen returns.
                if (Personalization.get().getUserAuthInfo().isGuest()) {
                    intent.setClass(this, BindPlatformActivity.class);
                } else {
                    intent.setClass(this, UserInfoActivity.class);
                }
                startActivityForResult(intent, 0);
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Builds the query suffix for the friends feed: the common params built for this profile's id
     * as a string, then viewer_id set to the signed-in user's id.
     */
    String getAttachParams() {
        UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
        return JsCallUtil.buildMFAttachParams("" + user_id) + "&viewer_id=" + userAuthInfo.getId();
    }

    public void toBindUser(View v) {
        Intent intent = new Intent(this, BindPlatformActivity.class);
        startActivity(intent);
    }

    public void back(View v) {
        finish();
    }


    /**
     * Any return with request code 0, whatever its result code, refetches only the profile; the
     * list of shows is left as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            Api.User().getOpenUserInfo(user_id).subscribe(new OnReceiveUserData());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_user_home);
        FinalActivity.initInjectedView(this);

        // Hides the support action bar; the page draws its own header with a return button.
        if (this instanceof ActionBarActivity) {
            getSupportActionBar().hide();
        }
        // A missing extra defaults to 0, which ends the activity before any view setup or request.
        user_id = getIntent().getIntExtra("user_id", 0);
        if (user_id == 0) {
            finish();
        } else {
            if (getIntent().hasExtra("referer")) {
                referer = getIntent().getStringExtra("referer");
            } else {
                referer = "";
            }
            // Blocking dialog for the first load. OnReceiveMidetiaShowData hides it when the first
            // show request completes or fails.
            showLoadingDialog().setCancelable(false);
            listViewHeaderView = LayoutInflater.from(this).inflate(R.layout.personal_user_home_list_title, null);
            txt_year_content = (TextView) listViewHeaderView.findViewById(R.id.textViewYearContent);
            txt_lines_content = (TextView) listViewHeaderView.findViewById(R.id.textViewLinesContent);

            loadingView = LayoutInflater.from(this).inflate(R.layout.home_list_footer_loading, null);
            result_footer_view = (LinearLayout) getLayoutInflater().inflate(R.layout.common_listview_footer, null);
            // Header and footer are added before setAdapter, which older ListView versions
            // require.
            mofunshow_list.addHeaderView(listViewHeaderView);
            mofunshow_list.addFooterView(loadingView);
            // The footer stays attached but hidden. Its visibility tells OnReceiveMidetiaShowData
            // whether a finished request was a scroll-triggered page (hide the footer) or the
            // first load (hide the dialog).
            loadingView.setVisibility(View.GONE);

            midetiaShowListAdapter = new MidetiaShowListAdapter(this);

            mofunshow_list.setAdapter(midetiaShowListAdapter);
            mUserName.setTextAppearance(this, R.style.NormalText);
            mSmoothInterpolator = new AccelerateDecelerateInterpolator();
            int mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
            mMinHeaderTranslation = -mHeaderHeight + getActionBarHeight();

            mofunshow_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // E.g. scrollY 100 with a limit of -340 gives translation -100, ratio 100/340
                    // ≈ 0.29, and the other header parts at alpha ≈ 0.71; from scrollY 340 on, the
                    // header stays at -340, the ratio is 1 and those parts are fully transparent.
                    int scrollY = getScrollY();
                    page_header_wrapper.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));

                    float ratio = clamp(page_header_wrapper.getTranslationY() / mMinHeaderTranslation, 0.0f, 1.0f);
                    interpolate(mUserName, mSmoothInterpolator.getInterpolation(ratio));
                    setUserOtherInfoAlpha(1 - ratio);


                    // True when the last adapter position, counting header and footer, is on
                    // screen. Both flags must be clear, so repeated scroll callbacks send no
                    // second request while one is running or after the end.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        if (!is_loading_more && !is_no_more_data) {
                            is_loading_more = true;
                            loadingView.setVisibility(View.VISIBLE);
                            // Reset so completion counts only the rows of this page.
                            received_show_count = 0;
                            // The offset is the number of rows already in the adapter, e.g. 20
                            // rows loaded asks for rows from 20 on.
                            Api.PK().getMidetiaShowList(user_id, MAX_SHOW_COUNT, midetiaShowListAdapter.getCount()).subscribe(new OnReceiveMidetiaShowData());
                        }
                    }
                }
            });

            popupWindow = LayoutInflater.from(this).inflate(R.layout.mofunshow_list_item_options, null);
            cooperationFriend = (RelativeLayout) popupWindow.findViewById(R.id.cooperated_friend);
            deleteItem = (RelativeLayout) popupWindow.findViewById(R.id.delete_item);
            setFamous = (RelativeLayout) popupWindow.findViewById(R.id.set_famous);
            textViewFamous = (TextView) popupWindow.findViewById(R.id.textViewFamous);
            partingLine = (ImageView) popupWindow.findViewById(R.id.parting_line);
            partingLine2 = (ImageView) popupWindow.findViewById(R.id.parting_line2);

            // Focusable and outside-touchable with a background set, so touches outside reach the
            // interceptor, which dismisses the popup on ACTION_OUTSIDE and consumes that event.
            mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shade_more));

            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean consumed = false;
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        mPopupWindow.dismiss();
                        consumed = true;
                    }
                    return consumed;
                }
            });

            // Compares the signed-in user's own profile with user_id: on a match the edit-profile
            // button is shown; either way an analytics event records which kind of page was
            // opened.
            Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new SubscriberBase<UserInfo>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                }

                @Override
                public void doOnNext(UserInfo item) {
                    if (item.getId() == user_id) {
                        update_profile.setVisibility(View.VISIBLE);
                        AppEvent.onEvent("查看我的主页");
                    } else {
                        AppEvent.onEvent("查看其他魔友主页");
                    }
                }

                @Override
                public void doOnError(Throwable e) {
                    super.doOnError(e);
                }
            });
            // Comes after the adapter and footers exist, since loadUserData clears the adapter and
            // may swap footers.
            loadUserData();
        }
    }

    /**
     * Fades every header part except the name, which interpolate moves instead; 1 means fully
     * expanded and 0 fully collapsed.
     */
    private void setUserOtherInfoAlpha(float alpha) {
        count_wrapper.setAlpha(alpha);
        mUserPhoto.setAlpha(alpha);
        mUserGender.setAlpha(alpha);
        mLvWrapper.setAlpha(alpha);
        update_profile.setAlpha(alpha);
        view_header_bg.setAlpha(alpha);
    }

    /**
     * Reads the view's layout bounds in its parent into rect. Translation and scale are not part
     * of these bounds, so repeated calls during scrolling see the same untransformed position.
     */
    private RectF getOnScreenRect(RectF rect, View view) {
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    /**
     * Moves the name toward its collapsed place as interpolation goes from 0 to 1. Above 0.9 it
     * switches the name's color and style and the return icon to their collapsed variants, and
     * below that back to the expanded ones, on every call.
     */
    private void interpolate(View view, float interpolation) {
        if(interpolation > 0.9){
            ((TextView)view).setTextColor(getResources().getColor(R.color.seventy_transparent));
            ((TextView)view).setTextAppearance(this, R.style.NormalText);
            img_back_btn.setImageResource(R.drawable.btn_return);
        }else {
            ((TextView) view).setTextColor(getResources().getColor(R.color.text_color_white));
            ((TextView) view).setTextAppearance(this, R.style.ShadowText);
            img_back_btn.setImageResource(R.drawable.btn_section_return);
        }
        getOnScreenRect(mScreenRect, view);
        // before the first layout the name has no size (0 / 0 scales to NaN, which a view refuses)
        if (mScreenRect.isEmpty()) {
            return;
        }
        float scaleX = 1.0F + interpolation * ((mScreenRect.width() / mScreenRect.width()) - 1.0F);
        float scaleY = 1.0F + interpolation * ((mScreenRect.height() / mScreenRect.height()) - 1.0F);

        // Since width equals right minus left, this is interpolation times (-left + 37.5dp), so at
        // 1 the name's left edge sits 37.5dp from its parent's left. E.g. left 200px and 75dp =
        // 150px give -125px.
        float translationX = 0.5F * (interpolation * (-mScreenRect.left - mScreenRect.right + mScreenRect.width()+ DisplayAdapter.dip2px(this, 75)));
        // Simplifies to -interpolation times top, so at full collapse the name's top reaches its
        // parent's top.
        float translationY = 0.5F * (interpolation * (-mScreenRect.top - mScreenRect.bottom
                + mScreenRect.height()));

        view.setTranslationX(translationX);
        // Subtracting the header's translation shifts the name back by the amount the header
        // moved, e.g. a header at -100px adds +100px.
        view.setTranslationY(translationY - page_header_wrapper.getTranslationY());
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }

    /**
     * Bounds value with the second argument as the lower limit and the third as the upper:
     * clamp(1.3f, 0f, 1f) gives min(1.3, 1) = 1, then max(1, 0) = 1; clamp(-0.2f, 0f, 1f) gives 0.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    /**
     * A fixed 30dp converted to pixels rather than a measured bar height, cached in
     * mActionBarHeight after the first call.
     */
    public int getActionBarHeight() {
        if (mActionBarHeight != 0) {
            return mActionBarHeight;
        }
        mActionBarHeight = DisplayAdapter.dip2px(this, 30);
        return mActionBarHeight;
    }

    /**
     * Estimates list scroll in pixels, taking every row to be as tall as the first visible child
     * and adding 207dp for the header once it has scrolled past. E.g. position 0 with top -50
     * gives 50; position 3, top -10, rows 300px and 207dp = 414px give 10 + 900 + 414 = 1324.
     */
    public int getScrollY() {
        View c = mofunshow_list.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = mofunshow_list.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = DisplayAdapter.dip2px(this, 207);
        }
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    /**
     * Full reload of profile and first page with paging state reset; onCreate uses it, and so does
     * a completed famous change.
     */
    private void loadUserData() {
        received_show_count = 0;
        is_loading_more = true;
        is_no_more_data = false;
        // removeFooterView returns true only when a previous load had reached the end; reattaching
        // the loading footer lets paging resume.
        if (mofunshow_list.removeFooterView(result_footer_view)) {
            mofunshow_list.addFooterView(loadingView);
        }
        onLoadingUserInfo();
        Api.User().getOpenUserInfo(user_id).subscribe(new OnReceiveUserData());

        // Cleared before the request so the first page replaces the old rows rather than appending
        // to them.
        midetiaShowListAdapter.clear();
        Api.PK().getMidetiaShowList(user_id, MAX_SHOW_COUNT, 0).subscribe(new OnReceiveMidetiaShowData());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (this instanceof ActionBarActivity) {
            getSupportActionBar().hide();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a circular placeholder avatar and a loading text until OnReceiveUserData replaces
     * both.
     */
    private void onLoadingUserInfo() {
        int roundPx = getResources().getDimensionPixelSize(R.dimen.personal_photo_round);
        BitmapDrawable shadowDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.pic_avatar_placeholder);
        Bitmap shadow = shadowDrawable.getBitmap();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.pic_avatar_placeholder);
        if (!bitmapDrawable.getBitmap().isRecycled()) {
            // The placeholder is cut to a circle sized by its own width minus the
            // personal_photo_round dimension.
            Bitmap output = ImageUtil.cutToCircle(bitmapDrawable.getBitmap(), shadow.getWidth() - roundPx);
            mUserPhoto.setImageBitmap(output);
        }

        mUserName.setText("正在加载。。。");
    }

    /**
     * Does nothing until a profile has loaded; otherwise fills every header field from mUserInfo.
     * It runs again after each refetch, setting fresh click listeners each time.
     */
    private void updateView() {
        if (mUserInfo != null) {
            updateGender();

            mFansCount.setText(mUserInfo.getFans_count() + " 粉丝");
            mFansCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    intent.setClass(UserHomePageActivity.this, FriendActivity.class);
                    intent.putExtra("owner_user_id", (long) user_id);
                    intent.putExtra("type", "fans");

                    startActivity(intent);
                }
            });
            mFollowsCount.setText(mUserInfo.getFollow_count() + " 关注");
            mFollowsCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    intent.setClass(UserHomePageActivity.this, FriendActivity.class);
                    intent.putExtra("owner_user_id", (long) user_id);
                    intent.putExtra("type", "focus");

                    startActivity(intent);
                }
            });
            updateFollowState();

            mUserLv.setText("Lv" + mUserInfo.getScore_level());
            int lv = mUserInfo.getScore_level();
            // One icon per level band, chosen by getLvImgResId.
            int resId = getLvImgResId(lv);

            mUsrtitleIcon.setImageResource(resId);
            mUsrtitle.setText(mUserInfo.getScore_title());
            mUserName.setText(mUserInfo.getName());
            String photo = mUserInfo.getPhotoMap().get("240x240");
            PicassoEx.with(this).load(photo).into(mUserPhoto);

            // Keeps the text after the first two characters, e.g. "1990" gives "90" and the 90s
            // label. Only the five listed suffixes get a label; any other value, including one of
            // two characters or fewer, gets the unknown label.
            String decade = mUserInfo.getDecade();
            String postfix_decade = "";
            if (mUserInfo.getDecade().length() > 2) {
                postfix_decade = decade.substring(2);
            }
            String year_name;
            if (postfix_decade.equals("70")) {
                year_name = "70后";
            } else if (postfix_decade.equals("80")) {
                year_name = "80后";
            } else if (postfix_decade.equals("90")) {
                year_name = "90后";
            } else if (postfix_decade.equals("00")) {
                year_name = "00后";
            } else if (postfix_decade.equals("10")) {
                year_name = "10后";
            } else {
                year_name = "未知";
            }
            txt_year_content.setText(year_name);
            txt_lines_content.setText(mUserInfo.getIntro());
        }
    }

    /**
     * The button reads followed for relation 0 or 2 and follow otherwise, which includes the case
     * of no profile.
     */
    private void updateFollowState() {
        int relation = (mUserInfo == null) ? -1 : mUserInfo.getViewer_relation_status();
        if (relation == 0 || relation == 2) {
            mFollow.setText("已关注");
        } else {
            mFollow.setText("+关注");
        }
        // On the viewer's own page the button's parent view is hidden.
        if(mUserInfo.getId() == Personalization.get().getUserAuthInfo().getId()){
            ((View)mFollow.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * No profile or gender 0 hides the icon; 1 shows the male-style icon and any other nonzero
     * value the female-style one.
     */
    private void updateGender() {
        if (mUserInfo != null && mUserInfo.getGender() != 0) {
            mUserGender.setVisibility(View.VISIBLE);
            if (mUserInfo.getGender() == 1) {
                mUserGender.setImageResource(R.drawable.icon_less_actor);
            } else {
                mUserGender.setImageResource(R.drawable.icon_less_actress);
            }
        } else {
            mUserGender.setVisibility(View.GONE);
        }
    }

    /**
     * Levels share an icon in bands of six, e.g. 20 maps to lv19_24. 0 has its own icon; negative
     * values and any level above 54 fall through to lv55_60.
     */
    private int getLvImgResId(int lv) {
        int resId;
        if (lv == 0) {
            resId = R.drawable.lv0;
        } else if (lv >= 1 && lv <= 6) {
            resId = R.drawable.lv1_6;
        } else if (lv >= 7 && lv <= 12) {
            resId = R.drawable.lv7_12;
        } else if (lv >= 13 && lv <= 18) {
            resId = R.drawable.lv13_18;
        } else if (lv >= 19 && lv <= 24) {
            resId = R.drawable.lv19_24;
        } else if (lv >= 25 && lv <= 30) {
            resId = R.drawable.lv25_30;
        } else if (lv >= 31 && lv <= 36) {
            resId = R.drawable.lv31_36;
        } else if (lv >= 37 && lv <= 42) {
            resId = R.drawable.lv37_42;
        } else if (lv >= 43 && lv <= 48) {
            resId = R.drawable.lv43_48;
        } else if (lv >= 49 && lv <= 54) {
            resId = R.drawable.lv49_54;
        } else {
            resId = R.drawable.lv55_60;
        }
        return resId;
    }

    /**
     * Receives a profile; each emission replaces mUserInfo and redraws the header. Errors go to
     * ExceptionUtil and leave the header as it was.
     */
    private class OnReceiveUserData extends SubscriberBase<UserInfo> {
        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            ExceptionUtil.handleException(UserHomePageActivity.this, e);
        }

        @Override
        public void doOnNext(UserInfo userInfo) {
            mUserInfo = userInfo;
            updateView();
        }
    }

    /**
     * Receives one page of shows: doOnNext appends and counts the rows, and completion hides the
     * indicator that belonged to the request, refreshes the list, re-enables paging and ends
     * paging on a short page.
     */
    private class OnReceiveMidetiaShowData extends SubscriberBase<List<MidetiaShowListItem>> {

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
            // A visible footer means a scroll-triggered page; otherwise this was the first load
            // and its blocking dialog is hidden.
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            } else {
                hideLoadingDialog();
            }
            midetiaShowListAdapter.notifyDataSetChanged();
            is_loading_more = false;
            // E.g. 20 rows means more may exist; 13 ends paging, replacing the loading footer with
            // the result footer so the scroll listener stops requesting.
            if(received_show_count < MAX_SHOW_COUNT){
                is_no_more_data = true;
                mofunshow_list.removeFooterView(loadingView);
                mofunshow_list.addFooterView(result_footer_view);
            }
        }

        @Override
        public void doOnError(Throwable e) {
            hideLoadingDialog();
            ExceptionUtil.handleException(UserHomePageActivity.this, e);
            // Clearing the flag lets the next scroll to the end retry from the same offset, since
            // no rows were added.
            is_loading_more = false;
        }

        @Override
        public void doOnNext(List<MidetiaShowListItem> items) {
            for (MidetiaShowListItem item : items) {
                doOnNext(item);
            }
        }

        /**
         * Single-item overload: appends the row and counts it toward the page size check at
         * completion.
         */
        public void doOnNext(MidetiaShowListItem dataItem) {
            midetiaShowListAdapter.add(dataItem);
            received_show_count++;
        }
    }

    /**
     * Rows for the user's shows. Views are recycled through MidetiaShowViewHolder, so each branch
     * sets every visibility it relies on.
     */
    private class MidetiaShowListAdapter extends MEBaseAdapter<MidetiaShowListItem> {

        /**
         * Replaced by the partner of each type-3 row as that row is bound.
         */
        MidetiaShowPartner midetiaShowPartner = new MidetiaShowPartner();

        public MidetiaShowListAdapter(Context context) {
            super(context);
        }

        /**
         * Binds a row in order: text fields, avatar, visibilities by mofunshow_type, options menu,
         * then overrides from allow_dubbing and partner_count, the row click and the famous badge.
         * Later steps override visibilities set by earlier ones.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MidetiaShowListItem dataItem = (MidetiaShowListItem) getItem(position);
            MidetiaShowViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(UserHomePageActivity.this).inflate(R.layout.mofunshow_list_item, null);
                viewHolder = new MidetiaShowViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MidetiaShowViewHolder) convertView.getTag();
            }

            viewHolder.rankTime.setText(dataItem.getTime());// 秀创建时间
            viewHolder.mainName.setText(dataItem.getUser_name());
            viewHolder.mainUsrTitleIcon.setImageResource(getLvImgResId(dataItem.getScore_level()));// 等级图片
            viewHolder.praiseCount.setText(String.valueOf(dataItem.getUp()));// 赞的数
            viewHolder.commentCount.setText(String.valueOf(dataItem.getComment_num()));//评论数
            viewHolder.sectionName.setText(dataItem.getCourse_name());//课程名称
            viewHolder.sectionMemo.setText(dataItem.getSection_name());//台词名称
            viewHolder.cooperationCount.setText("已有" + dataItem.getPartner_count() + "人参与合作");

            PicassoEx.with(getApplicationContext())
                    .load(dataItem.getPhotoMap().get("130x130"))
                    .placeholder(R.drawable.pic_avatar_placeholder)
                    .error(R.drawable.pic_avatar_placeholder)
                    .into(viewHolder.mainPhoto);
            // Type -1 has no co-star area; 0 and 1 show a request for a male partner, 2 a request
            // for a female one, and 3 the partner who joined.
            int type = dataItem.getMofunshow_type();
            if (type == -1) {
                viewHolder.costarWrapper.setVisibility(View.GONE);
                viewHolder.iconNeedMore.setVisibility(View.GONE);
                viewHolder.cooperationCount.setVisibility(View.GONE);
            } else if (type == 0 || type == 1) {
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actor));
                viewHolder.costarName.setVisibility(View.GONE);
                viewHolder.costarMemoText.setText("求男主角");
                viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                viewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_male);
                viewHolder.iconCooperated.setVisibility(View.GONE);
                viewHolder.costarPhoto.setVisibility(View.GONE);
                viewHolder.cooperationCount.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actress));
                viewHolder.costarName.setVisibility(View.GONE);
                viewHolder.costarMemoText.setText("求女主角");
                viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                viewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_female);
                viewHolder.iconCooperated.setVisibility(View.GONE);
                viewHolder.costarPhoto.setVisibility(View.GONE);
                viewHolder.cooperationCount.setVisibility(View.VISIBLE);
            } else if (type == 3) {
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarName.setVisibility(View.VISIBLE);
                midetiaShowPartner = dataItem.getMidetiaShowPartner();
                viewHolder.costarName.setText(midetiaShowPartner.getUser_name());
                viewHolder.costarMemoText.setText("友情配音");
                PicassoEx.with(getApplicationContext())
                        .load(midetiaShowPartner.getPhotoMap().get("80x80"))
                        .placeholder(R.drawable.pic_avatar_placeholder)
                        .error(R.drawable.pic_avatar_placeholder)
                        .into(viewHolder.costarPhoto);
                viewHolder.iconNeedMore.setVisibility(View.GONE);
                viewHolder.iconCooperated.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setVisibility(View.VISIBLE);
                viewHolder.cooperationCount.setVisibility(View.GONE);
            }
            // Rank numbers are always hidden on this page.
            viewHolder.rankText.setVisibility(View.GONE);

            // Options appear only when the page was opened with referer "profile".
            if (referer.equals("profile")) {
                viewHolder.optionMenuWrapper.setVisibility(View.VISIBLE);
                viewHolder.optionMenuWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Label and action follow my_famous at tap time: 1 offers removal, any
                        // other value offers setting, with the chosen flag passed to
                        // setFamousByState.
                        if (dataItem.getMy_famous() == 1) {
                            textViewFamous.setText("取消成名作");
                            setFamous.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setFamousByState(false, dataItem.getId());
                                }
                            });
                        } else {
                            textViewFamous.setText("设为成名作");
                            setFamous.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setFamousByState(true, dataItem.getId());
                                }
                            });
                            AppEvent.onEvent("设置成名作");
                        }
                        // The cooperation entry and its divider show only for types 0 to 2 whose
                        // allow_dubbing is positive; it passes the show id as a string.
                        if ((dataItem.getMofunshow_type() >= 0 && dataItem.getMofunshow_type() <= 2) && dataItem.getAllow_dubbing() > 0) {
                            cooperationFriend.setVisibility(View.VISIBLE);
                            partingLine.setVisibility(View.VISIBLE);
                            cooperationFriend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPopupWindow.dismiss();
                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), CooperationFriendActivity.class);
                                    intent.putExtra("mofunshow_id", String.valueOf(dataItem.getId()));
                                    UserHomePageActivity.this.startActivity(intent);
                                }
                            });
                        } else {
                            cooperationFriend.setVisibility(View.GONE);
                            partingLine.setVisibility(View.GONE);
                        }

                        // Offsets are pixels, left and up from the tapped menu anchor.
                        mPopupWindow.showAsDropDown(v, -120, -40);

                        // Delete asks for confirmation, shows a progress dialog and removes by
                        // msg_id; the row leaves the adapter only when the server returns true.
                        deleteItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPopupWindow.dismiss();
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                dialogBuilder.setMessage("确定要删除吗？");
                                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mProgressDialog = new ProgressDialog(context);
                                        mProgressDialog.setMessage("删除中...");
                                        mProgressDialog.setCanceledOnTouchOutside(false);
                                        mProgressDialog.show();
                                        Api2.Mfs().removeMofunshow(dataItem.getMsg_id()).subscribe(new SubscriberBase<Boolean>() {
                                            @Override
                                            public void doOnCompleted() {
                                                super.doOnCompleted();
                                                mProgressDialog.dismiss();
                                            }

                                            @Override
                                            public void doOnError(Throwable e) {
                                                super.doOnError(e);
                                                mProgressDialog.dismiss();
                                                Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void doOnNext(Boolean item) {
                                                super.doOnNext(item);
                                                if (item) {
                                                    MidetiaShowListAdapter.this.remove(dataItem);
                                                    MidetiaShowListAdapter.this.notifyDataSetChanged();
                                                    mProgressDialog.dismiss();
                                                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
                                                    mProgressDialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                            }
                        });
                    }
                });
            } else {
                viewHolder.optionMenuWrapper.setVisibility(View.GONE);
            }

            // 根据是否允许配音显示求配音信息
            if (type == 1 || type == 2 || type == 0) {
                if (dataItem.getAllow_dubbing() > 0) {
                    viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                    viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.costarWrapper.setVisibility(View.GONE);
                    viewHolder.iconNeedMore.setVisibility(View.GONE);
                }
            }

            // The cooperation count follows partner_count for every type, overriding what the type
            // block set.
            if (dataItem.getPartner_count() == 0) {
                viewHolder.cooperationCount.setVisibility(View.GONE);
            } else {
                viewHolder.cooperationCount.setVisibility(View.VISIBLE);
            }

            // Tapping anywhere on the row opens the show detail by msg_id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserHomePageActivity.this, MidetiaShowDetail.class);
                    intent.putExtra("msg_id", dataItem.getMsg_id());
                    startActivity(intent);
                }
            });
            // Badge marks the show as this user's famous work when my_famous is 1.
            if (dataItem.getMy_famous() == 1) {
                viewHolder.img_my_famous.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_my_famous.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Sets or clears the famous mark for one show of user_id. The popup closes and a progress
     * dialog shows; doOnNext toasts the result, and completion closes the dialog and reloads the
     * whole page so badges and menu labels match the server.
     */
    private void setFamousByState(final boolean is_set_famous, int mofunshow_id) {
        mPopupWindow.dismiss();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("请稍候...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        Api.User().setFamous(is_set_famous, mofunshow_id, user_id).subscribe(new SubscriberBase<HashMap>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                mProgressDialog.dismiss();
                loadUserData();
            }

            @Override
            public void doOnError(Throwable e) {
                MEException.MEUserFriendlyException exception = (MEException.MEUserFriendlyException) e;
                Toast.makeText(UserHomePageActivity.this, exception.getErrorInfo(), Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();
            }

            @Override
            public void doOnNext(HashMap item) {
                // Response map: "data" equal to "fail" shows "msg" if present, else a failure
                // text; "ok" shows "msg" or a success text; anything else shows the failure text.
                if (item.containsKey("data") && item.get("data").equals("fail")) {
                    Toast.makeText(UserHomePageActivity.this, item.get("msg") != null ? item.get("msg").toString() : "设置失败", Toast.LENGTH_SHORT).show();
                } else if (item.containsKey("data") && item.get("data").equals("ok")) {
                    if (item.containsKey("msg")) {
                        Toast.makeText(UserHomePageActivity.this, item.get("msg").toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UserHomePageActivity.this, "设置成功".toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(UserHomePageActivity.this, "设置失败".toString(), Toast.LENGTH_SHORT).show();
                }
                super.doOnNext(item);
            }
        });
    }

    /**
     * Caches one row's views, stored as the row's tag and reused when the list recycles it.
     */
    class MidetiaShowViewHolder {
        @ViewInject(id = R.id.section_rank_num)
        TextView rankText;
        @ViewInject(id = R.id.section_rank_time)
        TextView rankTime;
        @ViewInject(id = R.id.section_main_photo)
        CircleImageView mainPhoto;

        @ViewInject(id = R.id.section_main_name)
        TextView mainName;

        @ViewInject(id = R.id.section_main_usrtitle_icon)
        ImageView mainUsrTitleIcon;

        @ViewInject(id = R.id.praise_count)
        TextView praiseCount;

        @ViewInject(id = R.id.comment_count)
        TextView commentCount;

        @ViewInject(id = R.id.section_name)
        TextView sectionName;

        @ViewInject(id = R.id.section_memo)
        TextView sectionMemo;

        @ViewInject(id = R.id.section_costar_wrapper)
        RelativeLayout costarWrapper;

        @ViewInject(id = R.id.section_costar_user_photo_small)
        CircleImageView costarPhoto;

        @ViewInject(id = R.id.section_costar_memo_text)
        TextView costarMemoText;

        @ViewInject(id = R.id.section_costar_user_name)
        TextView costarName;

        @ViewInject(id = R.id.option_menu_wrapper)
        RelativeLayout optionMenuWrapper;

        @ViewInject(id = R.id.option_menu)
        ImageView optionMenu;

        @ViewInject(id = R.id.icon_need_more)
        ImageView iconNeedMore;

        @ViewInject(id = R.id.icon_cooperated)
        ImageView iconCooperated;

        @ViewInject(id = R.id.cooperation_count)
        TextView cooperationCount;

        @ViewInject(id = R.id.imageViewMyFamous)
        ImageView img_my_famous;

        MidetiaShowViewHolder(View view) {
            // Fills the annotated fields by id from the inflated row view.
            FinalActivity.initInjectedView(this, view);
        }
    }
}
