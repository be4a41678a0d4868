/*
 * Shows one program entry as a card in one of six layouts, chosen by an integer type, then fills
 * it from a Program and wires up its clicks. A constructor stores the type and calls init, which
 * inflates the matching layout and finds its views. setData then updates only the views that exist
 * in that layout, checking each one for null. Clicking the card opens MicroblogContentActivity
 * when the card is marked paid or the program is free; otherwise it reports OnNeedPaid to the
 * EventListener. The title is shortened to fit before tag icons are appended as image spans, and a
 * menu shown only to the program's owner raises delete, famous and limit actions through
 * OnUserActionEvent.
 */
package com.gallabex.me.ui.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.VerticalImageSpan;
import com.gallabex.me.widget.DrawableTextView;
import com.gallabex.me.widget.MenuPopWindow;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Any public view field below can be null when the inflated layout lacks its id, which is why
 * setData checks each one before using it.
 */
public class ProgramCard extends FrameLayout {

    private View view;

    private Context context;

    /**
     * Set once by a constructor and read by init, measureMaxTextWidthByImageSpan and the click
     * wiring in setData; a value that matches none of the constants below inflates no layout.
     */
    private int type;
    public static final int HAS_PIC_NO_MENU   = 1; 
    public static final int HAS_PIC_NO_MENU_FLAT = 6; 
    public static final int HAS_PIC_HAS_MENU  = 2; 
    public static final int HAS_PIC_NO_MENU_HEAD_TOP = 3;
    public static final int MY_WORK_PROGRAM_CARD = 4;
    public static final int INNER_PROGRAM_CARD = 5;
    public static final String ACTION_FROM_ALBUM = "ACTION_FROM_ALBUM";

    /**
     * setData reads these two flags together: when isNeedOptimize is true, the real thumbnail
     * loads only if isOnScreen is true, and a local placeholder is shown otherwise; when
     * isNeedOptimize is false, isOnScreen is ignored.
     */
    public boolean isOnScreen = false;
    public boolean isNeedOptimize; // 用于页面内列表图片显示
    @Nullable
    @Bind(R.id.audio_card_mobi)
    public ImageView mobi;
    /**
     * Written by setData and setPayStatus; the card click checks it together with program.free ==
     * 1 to choose between opening the content and calling OnNeedPaid.
     */
    private boolean mIsPaid = false;

    EventListener eventListener;

    OnPraiseListener onPraiseListener;

    @Nullable
    @Bind(R.id.program_card_number)
    public TextView number;
    @Nullable
    @Bind(R.id.program_card_username)
    public DrawableTextView username;
    @Nullable
    @Bind(R.id.program_card_content)
    public TextView content;
    @Nullable
    @Bind(R.id.insert_program_card_title)
    public TextView title;
    @Nullable
    @Bind(R.id.program_card_time)
    public TextView time;
    @Nullable
    @Bind(R.id.program_card_view_count)
    public TextView viewCount;
    @Nullable
    @Bind(R.id.program_card_comment_count)
    public TextView commentCount;
    @Nullable
    @Bind(R.id.program_card_praise_count)
    public TextView praiseCount;

    @Nullable
    @Bind(R.id.program_card_image)
    public SimpleDraweeView image;

    @Nullable
    @Bind(R.id.program_card_user_photo)
    public CircleImageView userPhoto;

    @Nullable
    @Bind(R.id.program_card_teacher_icon)
    public ImageView teacherIcon;

    @Nullable
    @Bind(R.id.best_program)
    public ImageView famous;

    @Nullable
    @Bind(R.id.program_card_menu)
    public ImageButton menu;

    @Nullable
    @Bind(R.id.insert_program_confirm)
    public TextView confrimButton;

    @Nullable
    @Bind(R.id.praise_wrapper)
    public RelativeLayout praiseWrapper;
    @Nullable
    @Bind(R.id.praise)
    public ImageView praise;

    @Nullable
    @Bind(R.id.program_thumbnail)
    public ImageView programThumbnail;

    /**
     * Not bound by ButterKnife, so it keeps whatever init found; only the HAS_PIC_HAS_MENU and
     * MY_WORK_PROGRAM_CARD branches assign it, so the review-state block at the end of setData
     * runs only for those types.
     */
    private TextView explState;

    @Nullable
    @Bind(R.id.linearLayout4)
    public LinearLayout countWrapper;

    @Nullable
    @Bind(R.id.root_rel)
    public RelativeLayout rootView;

    @Nullable
    @Bind(R.id.top_line)
    public View mTopLine;

    /**
     * Read when the click happens and put into the "referer" extra of the content intent, so a
     * value set after setData still takes effect.
     */
    public String referer;
    /**
     * Pixel sizes of the tag icons, computed once in init. Each width both reserves title space in
     * measureMaxTextWidthByImageSpan and sizes the drawable in setSpanIcon, so one change here
     * updates both places.
     */
    private int audioIconWidth;
    private int audioIconHeight;
    private int movieIconWidth;
    private int movieIconHeight;
    private int topIconWidth;
    private int topIconHeight;
    private int bestIconWidth;
    private int bestIconHeight;
    private int hasLiveWidth;
    private int hasLiveHeight;
    private int isLiveWidth;
    private int isLiveHeight;
    private int fontWidth;

    /**
     * Builds a card in code; type has to be stored before init, because init picks the layout from
     * it.
     */
    public ProgramCard(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        init();
    }

    /**
     * Builds a card from XML: it reads the type from the show_attr styleable at index 4, with 0 as
     * the default, and recycles the TypedArray before init branches on that type.
     */
    public ProgramCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.show_attr);
        this.type = a.getInt(4, 0);
        a.recycle();
        this.context = context;
        init();
    }

    public ProgramCard(Context context) {
        this(context, null);
        init();
    }

    /**
     * inflate with attachToRoot true returns the root, so view is this card itself, and click
     * listeners set on view are set on the whole card.
     */
    public void init() {
        audioIconWidth  = DisplayAdapter.dip2px(18);
        audioIconHeight = DisplayAdapter.dip2px(13);
        movieIconWidth  = DisplayAdapter.dip2px(18);
        movieIconHeight = DisplayAdapter.dip2px(13);
        topIconWidth    = DisplayAdapter.dip2px(24);
        topIconHeight   = DisplayAdapter.dip2px(13);
        bestIconWidth   = DisplayAdapter.dip2px(13);
        bestIconHeight  = DisplayAdapter.dip2px(13);
        hasLiveWidth    = DisplayAdapter.dip2px(24);
        hasLiveHeight   = DisplayAdapter.dip2px(13);
        isLiveWidth     = DisplayAdapter.dip2px(32);
        isLiveHeight    = DisplayAdapter.dip2px(13);
        fontWidth       = DisplayAdapter.dip2px(16);
        // Each branch inflates one layout and looks up the views that layout is expected to hold.
        // HAS_PIC_NO_MENU also hides the rank number, which stays hidden until setHotNum shows it.
        if (this.type == HAS_PIC_NO_MENU) {
            this.view = LayoutInflater.from(context).inflate(R.layout.program_card, this, true);
            number     = (TextView) findViewById(R.id.audio_card_number);
            this.username = (DrawableTextView) findViewById(R.id.program_card_username);
            this.userPhoto = (CircleImageView) findViewById(R.id.program_card_user_photo);
            this.teacherIcon = (ImageView) findViewById(R.id.program_card_teacher_icon);
            this.mobi = (ImageView) findViewById(R.id.program_card_mobi);
            this.image = (SimpleDraweeView) findViewById(R.id.program_card_image);
            this.viewCount = (TextView) findViewById(R.id.program_card_view_count);
            this.praiseCount = (TextView) findViewById(R.id.program_card_praise_count);
            this.content = (TextView) findViewById(R.id.program_card_content);
            number.setVisibility(GONE);
        } else if(this.type == HAS_PIC_HAS_MENU) {
            this.view = LayoutInflater.from(context).inflate(R.layout.program_card3, this, true);
            this.menu = (ImageButton) findViewById(R.id.program_card_menu);
            this.famous = (ImageView) findViewById(R.id.program_card_famous);
            this.image = (SimpleDraweeView) findViewById(R.id.program_card_image);
            this.viewCount = (TextView) findViewById(R.id.program_card_view_count);
            this.explState = (TextView) findViewById(R.id.expl_state);
            this.countWrapper = (LinearLayout) findViewById(R.id.linearLayout4);
            this.commentCount = (TextView) findViewById(R.id.program_card_comment_count);
            this.praiseCount = (TextView) findViewById(R.id.program_card_praise_count);
            this.content = (TextView) findViewById(R.id.program_card_content);
        } else if(this.type == HAS_PIC_NO_MENU_HEAD_TOP) {
            this.view = LayoutInflater.from(context).inflate(R.layout.program_card5, this, true);
            this.image = (SimpleDraweeView) findViewById(R.id.program_card_image);
            this.username = (DrawableTextView) findViewById(R.id.program_card_username);
            this.userPhoto = (CircleImageView) findViewById(R.id.program_card_user_photo);
            this.teacherIcon = (ImageView) findViewById(R.id.program_card_teacher_icon);
            this.praiseWrapper = (RelativeLayout) findViewById(R.id.praise_wrapper);
            this.praise = (ImageView) findViewById(R.id.praise);
            this.mobi = (ImageView) findViewById(R.id.program_card_mobi);
            this.praiseCount = (TextView) findViewById(R.id.program_card_praise_count);
            this.content = (TextView) findViewById(R.id.program_card_content);
        } else if(this.type == MY_WORK_PROGRAM_CARD) {
            this.view = LayoutInflater.from(context).inflate(R.layout.program_card6, this, true);
            this.confrimButton = (TextView) findViewById(R.id.inner_program_insert);
            this.famous = (ImageView) findViewById(R.id.program_card_famous);
            this.image = (SimpleDraweeView) findViewById(R.id.program_card_image);
            this.viewCount = (TextView) findViewById(R.id.program_card_view_count);
            this.explState = (TextView) findViewById(R.id.expl_state);
            this.countWrapper = (LinearLayout) findViewById(R.id.linearLayout4);
            this.praiseCount = (TextView) findViewById(R.id.program_card_praise_count);
            this.content = (TextView) findViewById(R.id.program_card_content);
        } else if (this.type == INNER_PROGRAM_CARD) {
            this.view = LayoutInflater.from(context).inflate(R.layout.program_card7, this, true);
            this.programThumbnail = (ImageView) findViewById(R.id.program_thumbnail);
            this.praiseCount = (TextView) findViewById(R.id.program_card_praise_count);
            this.content = (TextView) findViewById(R.id.program_card_content);
        } else if (this.type == HAS_PIC_NO_MENU_FLAT) {
            this.view = LayoutInflater.from(context).inflate(R.layout.program_card8, this, true);
            this.username = (DrawableTextView) findViewById(R.id.program_card_username);
            this.image = (SimpleDraweeView) findViewById(R.id.program_card_image);
            this.viewCount = (TextView) findViewById(R.id.program_card_view_count);
            this.mTopLine = findViewById(R.id.top_line);
        }

        // ButterKnife then assigns each @Bind field from the id in its annotation, so for those
        // fields that id decides the final view, not the id used with findViewById above.
        // @Nullable allows the id to be missing from the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * Stores referer before binding, so the card click can pass it to the content screen.
     */
    public void setData(Program program, boolean paid, String referer) {
       this.referer = referer;
       setData(program, paid);
    }

    /**
     * Binds as paid, then overwrites the title set by setData with the plain string. Because
     * setText replaces the whole text, the title keeps no ellipsis and no tag icons. The string is
     * the title if it is non-empty, else the content if that is non-empty, else the title as it
     * is.
     */
    public void setDataNoTag(final Program program) {
        setData(program, true);
        if (program != null) {
            String str = program.title;
            if (!TextUtils.isEmpty(program.title)) {
                str = program.title;
            } else if (!TextUtils.isEmpty(program.content)) {
                str = program.content;
            }
            this.title.setText(str);
        }
    }

    /**
     * Binds a program to whichever views exist in this layout. It sets counts, texts, images and
     * visibility flags, then installs click listeners that read the program, the listener fields
     * and mIsPaid when they fire. It can be called again to rebind; each call replaces the
     * listeners it sets.
     */
    public void setData(final Program program, boolean paid) {
        mIsPaid = paid;

        // The menu is shown only when the signed-in user's id equals program.user_id.
        if(menu != null) {
            if(Personalization.get().getAuthInfo().getId() == program.user_id)
                menu.setVisibility(VISIBLE);
            else {
                menu.setVisibility(GONE);
                time.setPadding(0, 0, 0, 0);
            }
            // Each tap builds a new popup, passing whether the program is top (is_top == 1) and
            // its check_status; the three menu items call the OnUserActionEvent methods below.
            menu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuPopWindow menuPopWindow = new MenuPopWindow((Activity) context, new MenuPopWindow.OnMenuClickListener() {
                        @Override
                        public void onFirstClick() {
                            // Delete asks for confirmation first. Cancel only dismisses the
                            // dialog, while OK calls OnRemoveMicroblog if a listener is set.
                            new AlertDialog.Builder(context).setTitle(R.string.confirm_delete)
                                    .setNegativeButton(R.string.clear_cache_dialog_cancel,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .setPositiveButton(R.string.clear_cache_dialog_ok,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int whichButton) {
                                                    if(onUserActionEventListener != null)
                                                        onUserActionEventListener.OnRemoveMicroblog();
                                                }
                                            }).create().show();
                        }

                        @Override
                        public void onSecondClick() {
                            if(onUserActionEventListener != null)
                                onUserActionEventListener.OnSetFamous();
                        }

                        @Override
                        public void onThirdClick() {
                            // Acts as a toggle: a program with check_status 3 asks OnSetLimit(0),
                            // and any other status, such as 0 or 2, asks OnSetLimit(1).
                            if(program.check_status == 3) {
                                if(onUserActionEventListener != null)
                                    onUserActionEventListener.OnSetLimit(0);
                            } else {
                                if(onUserActionEventListener != null)
                                    onUserActionEventListener.OnSetLimit(1);
                            }
                        }
                    }, 0,program.is_top == 1,program.check_status);
                    menuPopWindow.showAsDropDown(menu,0, 0);
                }
            });
        }
        // Calls onClickCallBack when the confirm button is tapped. This matters most for
        // MY_WORK_PROGRAM_CARD, whose card body gets no click listener from setData.
        if(confrimButton != null) {
            confrimButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(eventListener!=null)
                        eventListener.onClickCallBack();
                }
            });
        }
        // The name comes from user_info along with its VIP icon, but a non-empty program.user_name
        // overrides that text.
        if(username != null){
            if(program.user_info != null){
                username.setText(program.user_info.getName());
                VIPUtil.showVIPIcon(context,username,program.user_info.vip);
            }
            if(!TextUtils.isEmpty(program.user_name))
                username.setText(program.user_name);
        }
        // Loads the avatar through DisplayAdapter's 50x50 thumbnail URL; the image is not changed
        // when user_info is null.
        if(userPhoto != null) {
            if (program.user_info != null) {
                PicassoEx.with(context).load(DisplayAdapter.getThumbnailBySize(program.user_info.photo, "50x50"))
                        .into(userPhoto);
            }
        }
        // The teacher badge appears only when user_info exists and getApprove() returns 1.
        if (teacherIcon != null) {
            if (program.user_info != null && program.user_info.getApprove() == 1)
                teacherIcon.setVisibility(View.VISIBLE);
            else
                teacherIcon.setVisibility(View.GONE);
        }

        // Any is_top value other than 0 shows the famous badge.
        if(famous != null) {
            if(program.is_top == 0)
                famous.setVisibility(GONE);
            else
                famous.setVisibility(VISIBLE);
        }

        // This icon is shown for non-free programs (free == 0) and hidden for all other free
        // values.
        if (mobi != null) {
            if (program.free == 0) {
                mobi.setVisibility(View.VISIBLE);
            } else {
                mobi.setVisibility(View.GONE);
            }
        }

        // Appending "" turns the int into a String, so setText(CharSequence) is called instead of
        // the setText(int) overload, which would treat the count as a resource id.
        if(viewCount != null)
            viewCount.setText(program.view_num + "");

        if(commentCount != null)
            commentCount.setText(program.comment_num + "");

        if (time != null) {
            time.setText(program.intv);
        }

        if(praiseCount != null)
            praiseCount.setText(program.praise + "");
        // Reads rel_status.is_praised when the tap happens and passes the wrapper, icon and count
        // views, so the listener can call switchPraise or update the count itself.
        if (praiseWrapper != null && program != null && program.rel_status != null) {
            praiseWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(onPraiseListener != null)
                        onPraiseListener.onPraiseListener(praiseWrapper, praise, praiseCount, program.rel_status.is_praised);
                }
            });
        }

        // A non-empty intro is shown in the username color; otherwise a fixed placeholder string
        // is shown in the detail color.
        if(content != null) {
            if (program.intro != null && !program.intro.equals("")) {
                content.setTextColor(context.getResources().getColor(R.color.home_username));
                content.setText(program.intro);
            }
            else{
                content.setTextColor(context.getResources().getColor(R.color.expalain_detail));
                content.setText(context.getResources().getString(R.string.expalin_detail));
            }
        }

        // Without a thumbnail the image view is hidden entirely. With one, it is made visible
        // whether it shows the real image or the off-screen placeholder.
        if(image != null) {
            if (program != null && program.thumbnail != null) {
                if (isNeedOptimize) {
                    if (isOnScreen) {
                        Uri uri = Uri.parse(program.thumbnail.file);
                        image.setImageURI(uri);
                    } else {
                        // Off-screen cards show the local placeholder instead of the thumbnail
                        Uri emptyUri = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.pic_common_place_holder_4x3);
                        image.setImageURI(emptyUri);
                    }
                } else {
                    Uri uri = Uri.parse(program.thumbnail.file);
                    image.setImageURI(uri);
                }

                image.setVisibility(VISIBLE);
            } else {
                image.setVisibility(GONE);
            }
        }

        // Each tag flag is false when program or program.tag is null; tag.section == 1 marks video
        // and tag.hg == 1 marks the popular tag.
        if(title != null) {
            boolean audio = program != null && program.tag != null && program.tag.audio == 1;
            boolean movie = program != null && program.tag != null && program.tag.section == 1;
            boolean top   = program != null && program.tag != null && program.tag.top == 1;
            boolean best  = program != null && program.tag != null && program.tag.hg == 1;
            boolean hasPic = program != null && program.thumbnail != null;
            boolean hasLive = program != null && program.has_live == 1;
            boolean isLive = program != null && program.live_status == 1;
            // The title is written only when the chosen string is non-empty, so an empty title and
            // empty content leave the previous text in place.
            if (program != null) {
                String str = program.title;
                if (!TextUtils.isEmpty(program.title)) {
                    str = program.title;
                } else if (!TextUtils.isEmpty(program.content)) {
                    str = program.content;
                }

                if (!TextUtils.isEmpty(str))
                    measureMaxTextWidthByImageSpan(title, str, audio, movie, top, best, hasPic, hasLive, isLive);
            }
        }
        // The whole card opens the program for every type except MY_WORK_PROGRAM_CARD, which
        // relies on its confirm button instead.
        if (this.type != MY_WORK_PROGRAM_CARD) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PreEvent fires on every tap, before the paid check, so it also runs when the
                    // tap ends in OnNeedPaid.
                    if (mPreEvent != null) {
                        mPreEvent.preClickCallBack();
                    }
                    // Example: with mIsPaid false and free == 0 the tap only calls OnNeedPaid;
                    // with either mIsPaid true or free == 1 it opens the content with msg_id and
                    // referer.
                    if (mIsPaid || program.free == 1) {
                        Intent intent = new Intent(context, MicroblogContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("msg_id",program.msg_id);
                        bundle.putString("referer",referer);
                        // The ACTION_FROM_ALBUM action tells the content screen the card came from
                        // the album list. The cast below requires context to be an
                        // ActionBarBaseActivity, and request code 1 is what that activity receives
                        // back.
                        if (context instanceof AlbumMicroblogListActivity_7_2) {
                            intent.setAction(ACTION_FROM_ALBUM);
                        }
                        intent.putExtras(bundle);
                        ((ActionBarBaseActivity) context).startActivityForResult(intent,1);

                        if (eventListener != null)
                            eventListener.onClickCallBack();

                    } else {
                        if (eventListener != null)
                            eventListener.OnNeedPaid();
                    }
                }
            });
        }

        // The inner card's thumbnail loads through Picasso from the thumbnail URL and is hidden
        // when there is none.
        if (programThumbnail != null) {
            if (program != null && program.thumbnail != null) {
                PicassoEx
                        .with(context)
                        .load(program.thumbnail.file)
                        .into(programThumbnail);
                programThumbnail.setVisibility(VISIBLE);
            } else {
                programThumbnail.setVisibility(GONE);
            }
        }

        if(content != null && program != null && !TextUtils.isEmpty(program.intro))
            content.setText(program.intro);

        // The counts row is hidden while a review state is shown and comes back only for statuses
        // other than 0, 2 and 3.
        if(explState != null) {
            if (countWrapper != null)
                countWrapper.setVisibility(View.GONE);
            // Example: check_status 0 shows the in-progress text in teal, 2 the failed text in
            // red, 3 the hidden text in grey, and 1 hides the label and shows the counts.
            if (program.check_status == 0) {
                explState.setVisibility(VISIBLE);
                explState.setTextColor(Color.parseColor("#4cc5c4"));
                explState.setText(context.getString(R.string.expl_state_progress));
            } else if (program.check_status == 2){
                explState.setVisibility(VISIBLE);
                explState.setTextColor(Color.parseColor("#fe8787"));
                explState.setText(context.getString(R.string.expl_state_fail));
            } else if (program.check_status == 3){
                explState.setVisibility(VISIBLE);
                explState.setTextColor(Color.parseColor("#969696"));
                explState.setText(context.getString(R.string.expl_state_hidden));
            } else {
                explState.setVisibility(GONE);
                if (countWrapper != null)
                    countWrapper.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the detail into a Program through a Gson round trip, so fields are matched by their
     * JSON names and Program fields the detail lacks keep their default values.
     */
    public void setData(MicroBlogDetail microBlogDetail, boolean paid) {
        String json = Api.apiGson().toJson(microBlogDetail);
        Program program = Api.apiGson().fromJson(json, Program.class);
        setData(program, paid);
    }

    /**
     * Sets the praise icon and count color: 1 means praised (selected icon, red count) and any
     * other value means not praised. Nothing changes when the layout has no praise wrapper.
     */
    public void switchPraise(int isPraised) {
        if(isPraised == 1) {
            if(praiseWrapper != null){
                if(praise != null){
                    praise.setImageResource(R.drawable.btn_like_selected);
                }
                if(praiseCount != null)
                    praiseCount.setTextColor(Color.parseColor("#ff6363"));
            }
        } else {
            if(praiseWrapper != null){
                if(praise != null){
                    praise.setImageResource(R.drawable.btn_like_normal);
                }
                if(praiseCount != null)
                    praiseCount.setTextColor(getResources().getColor(R.color.expalain_detail));
            }

        }
    }

    /**
     * Affects the next tap without rebinding, because the click listener reads mIsPaid when it
     * fires.
     */
    public void setPayStatus(boolean paid) {
        mIsPaid = paid;
    }

    /**
     * Loads the real thumbnail regardless of isNeedOptimize and isOnScreen, and does nothing when
     * there is no thumbnail or image view.
     */
    public void setImage(Program program) {
        if(image != null && program != null && program.thumbnail != null) {
            Uri uri = Uri.parse(program.thumbnail.file);
            image.setImageURI(uri);
        }
    }

    /**
     * Shows a rank badge. The title is indented 27 dp when there is no thumbnail and has no indent
     * when there is one; title must be non-null here.
     */
    public void setHotNum(Program program, int position) {
        if ((program != null && program.thumbnail != null)) {
            title.setPadding(0, 0, 0, 0);
        } else {
            int paddingLeft = DisplayAdapter.dip2px(27);
            title.setPadding(paddingLeft, 0, 0, 0);
        }

        if(number != null) {
            number.setVisibility(VISIBLE);
            number.setText(position + "");
            // Positions 1 to 3 get their own backgrounds, and any other value, such as 5 or 0,
            // gets the shared background.
            if(position == 1)
                number.setBackgroundResource(R.drawable.pic_rank_number_1_bg);
            else if(position == 2)
                number.setBackgroundResource(R.drawable.pic_rank_number_2_bg);
            else if(position == 3)
                number.setBackgroundResource(R.drawable.pic_rank_number_3_bg);
            else
                number.setBackgroundResource(R.drawable.pic_rank_number_others_bg);
        }
    }

    /**
     * Shortens the text to the space left after the tag icons, then appends those icons as image
     * spans. Each size is 0 when its flag is off, so only the tags that are present take up room.
     */
    private void measureMaxTextWidthByImageSpan(TextView textView, String text,
                                                boolean audio, boolean movie, boolean top,
                                                boolean best, boolean hasPic, boolean hasLive, boolean isLive) {

        int audioWidth = 0;
        int movieWidth = 0;
        int topWidth  = 0;
        int bestWidth = 0;
        int liveWidth = 0;
        int hasLiveWidth = 0;
        int textViewWidth = 0;


        audioWidth   = audio ? audioIconWidth : 0;
        movieWidth   = movie ?  movieIconWidth : 0;
        topWidth     = top ? topIconWidth : 0;
        bestWidth    = best ? bestIconWidth : 0;
        hasLiveWidth = hasLive ? this.hasLiveWidth : 0;
        liveWidth    = isLive ? isLiveWidth : 0;

        int iconWidth = audioWidth + movieWidth + topWidth + bestWidth + hasLiveWidth + liveWidth;
        // Title may span two lines, minus the room taken by the tag icons
        if (type == HAS_PIC_NO_MENU || type == HAS_PIC_NO_MENU_FLAT) {
            // The title room is the screen width minus a fixed inset, doubled for two lines, minus
            // the icons. For example, on a 1080 px screen where dip2px(context, 180) gives 540,
            // the audio and top icons (54 + 72 px) leave 1080 - 540 = 540, then 1080 - 126 = 954.
            if(hasPic)
                textViewWidth = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 180)) * 2 - iconWidth;
            else
                textViewWidth = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 40)) * 2 - iconWidth;
        } else if (type == HAS_PIC_HAS_MENU || type == MY_WORK_PROGRAM_CARD || type == INNER_PROGRAM_CARD) {
            if(hasPic) {
                textViewWidth = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 180)) * 2 - iconWidth;
            } else {
                textViewWidth = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 40)) * 2 - iconWidth;
            }
        } else if (type == HAS_PIC_NO_MENU_HEAD_TOP) {
            textViewWidth = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 170)) * 2 - iconWidth;
        }
        // A further 30 px of margin is taken off; in the example above, 954 becomes 924. Any type
        // not matched above starts from 0, so the result is -30.
        textViewWidth = textViewWidth - 30;

        // Sets the paint to the view's text size so the measured widths match what the view will
        // draw.
        Paint paint = textView.getPaint();
        paint.setTextSize(textView.getTextSize());
        // Cuts the text at the end with an ellipsis so it fits in textViewWidth pixels; text that
        // already fits comes back unchanged.
        String ellipTxt = (String) TextUtils.ellipsize(text, (TextPaint) paint, textViewWidth, TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(ellipTxt);

        // Icons are appended after the text in a fixed order: audio, video, top, popular, then
        // live. The live icon appears only if hasLive is true, and is the living icon when isLive
        // is also true.
        if (audio) setSpanIcon(textView, R.drawable.tag_programlist_audio);
        if (movie) setSpanIcon(textView, R.drawable.tag_programlist_vedio);
        if (top)   setSpanIcon(textView, R.drawable.tag_programlist_sticky);
        if (best)  setSpanIcon(textView, R.drawable.tag_programlist_popular);
        if (hasLive) {
            if (isLive) {
                setSpanIcon(textView, R.drawable.tag_living);
            } else {
                setSpanIcon(textView, R.drawable.tag_live);
            }
        }

    }

    /**
     * Maps a tag drawable id to its size and a placeholder label. An unknown id keeps a width and
     * height of 0 and an empty label, so the span covers no characters.
     */
    private void setSpanIcon(TextView textView, int tabResourceId) {
        String tabName = "";
        int width = 0;
        int height = 0;
        switch (tabResourceId) {
            case R.drawable.tag_programlist_audio:
                width  = audioIconWidth;
                height = audioIconHeight;
                tabName = "audio";
                break;
            case R.drawable.tag_programlist_vedio:
                width  = movieIconWidth;
                height = movieIconHeight;
                tabName = "movie";
                break;
            case R.drawable.tag_programlist_sticky:
                width  = topIconWidth;
                height = topIconHeight;
                tabName = "top";
                break;
            case R.drawable.tag_programlist_popular:
                width  = bestIconWidth;
                height = bestIconHeight;
                tabName = "best";
                break;
            case R.drawable.tag_live:
                width  = hasLiveWidth;
                height = hasLiveHeight;
                tabName = "hasLive";
                break;
            case R.drawable.tag_living:
                width  = isLiveWidth;
                height = isLiveHeight;
                tabName = "isLive";
                break;
            default:
                break;
        }

        Drawable audioDrawable = getResources().getDrawable(tabResourceId);
        // The bounds start 6 px from the left, which leaves a gap before each icon, and end at the
        // icon's width and height from init.
        audioDrawable.setBounds(6, 0, width, height);
        VerticalImageSpan spanTag = new VerticalImageSpan(audioDrawable);
        // The span replaces the label's characters when drawn, so the label never shows but still
        // counts toward the text length.
        SpannableString audioSpan = new SpannableString(tabName);
        audioSpan.setSpan(spanTag, 0, tabName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(audioSpan);
    }

    /**
     * Replaces the listener setData installs on the card; calling setData again afterwards
     * installs setData's listener again, except for MY_WORK_PROGRAM_CARD.
     */
    public void setOnCardOnClickListener(OnClickListener onClickListener) {
        if(this.view != null)
            this.view.setOnClickListener(onClickListener);
    }

    public void setOnPraiseListener(OnPraiseListener onPraiseListener) {
        this.onPraiseListener = onPraiseListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * The argument is passed to setBackgroundResource, so it must be a resource id; rootView must
     * exist in the layout.
     */
    public void setBackground(int color) {
        this.rootView.setBackgroundResource(color);
    }

    public OnUserActionEvent onUserActionEventListener;

    public void setOnUserActionEventListener(OnUserActionEvent listener){
        onUserActionEventListener = listener;
    }

    /**
     * Called when the praise area is tapped, with the views to update and the is_praised value
     * read at tap time.
     */
    public interface  OnPraiseListener{
        public void onPraiseListener(RelativeLayout praiseWrapper, ImageView praise, TextView praiseCount, int isPraised);
    }

    /**
     * onClickCallBack follows a successful card open or a confirm-button tap; OnNeedPaid replaces
     * the open when the card is unpaid and the program is not free.
     */
    public interface EventListener {
        public void onClickCallBack();
        public void OnNeedPaid();
    }

    /**
     * Raised by the owner menu: OnRemoveMicroblog after the delete is confirmed, OnSetFamous from
     * the second item, and OnSetLimit with 0 or 1 from the third.
     */
    public interface OnUserActionEvent{
        public void OnRemoveMicroblog();
        public void OnSetFamous();
        public void OnSetLimit(int limit);
    }

    PreEvent mPreEvent;

    public void setPreEvent(PreEvent event) {
        mPreEvent = event;
    }

    /**
     * Called first on every card tap, before the paid check.
     */
    public interface PreEvent {
        public void preClickCallBack();
    }

}
