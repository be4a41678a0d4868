/*
 * A FrameLayout card that shows one MicroBlogDetail dubbing entry in one of seven layouts, chosen
 * by a type fixed at construction. init inflates the layout for that type and binds only the child
 * views that layout holds, leaving the other view fields null. setData then fills whichever views
 * exist and attaches click handlers for the avatar, praise area, play button, card body and
 * favourite toggle. Playback goes through a shared MEItemMediaPlayer, which must be set before the
 * play button is pressed. The card registers itself as that player's event listener, so
 * playComplete can restore the thumbnail and report viewing statistics through an optional
 * CollectionEvent.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CommonApi;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.widget.DrawableTextView;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AudioCard extends FrameLayout implements MEItemMediaPlayer.EventListener {
    /**
     * Layout selectors read by init and in setData, setHotNum and the card click handler; each
     * value picks one layout resource and the set of child views that get bound, so a view field
     * is non-null only for the types whose branch in init assigns it.
     */
    public static final int NO_CLIP_NO_MENU = 1;
    public static final int HAS_CLIP_HAS_MENU = 2;
    public static final int HAS_CLIP_NO_MENU = 3;
    public static final int INNER_DUBSHOW = 4;
    public static final int NO_CLIP_NO_MENU_FLAT = 5;
    public static final int NO_PRAISE_FLAT = 6;
    public static final int NO_PRAISE_CO = 7;
    /**
     * Fixed once in a constructor before init runs; nothing reassigns it, so a card cannot switch
     * layout after creation.
     */
    private int type;

    public TextView number;
    public TextView title;
    public TextView hiddenTag;
    public TextView view_count;
    public TextView comment_count;
    public DrawableTextView username;
    public CircleImageView userPhoto;
    public TextView content;
    public RelativeLayout component;
    public ImageButton play_btn;
    public ImageView video_mask;
    public TextView time;
    public TextView praise_count;

    public RelativeLayout praiseWrapper;
    public ImageView praise;
    public ImageView famous;
    public ImageView menu;
    public ImageView teacherIcon;
    public TextView sectionName;

    private View view;
    private MEItemMediaPlayer player;
    private SimpleDraweeView s_video_mask;
    private FrameLayout s_video_wrapper;

    public OnDubShowPlayEvent mOnDubShowEventListener;

    private TextView btn_atta_w;
    private TextView btn_atta_man;
    private MicroBlogDetail microBlogDetail;
    /**
     * When true, setPartnerIconAndText appends a role-request string to the title and section
     * name; it is read during setData, so it must be set before that call to affect the text.
     */
    public boolean isPartnerVisible = false;

    /**
     * Combined with is_top == 1 in setData to show the famous badge; like isPartnerVisible it only
     * takes effect on the next setData call.
     */
    boolean showFamous = false;

    private Context context;

    public AudioCard(Context context) {
        this(context, NO_CLIP_NO_MENU);
    }

    public AudioCard(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        init();
    }

    /**
     * XML constructor; the type must be read from the attributes before init, because init
     * branches on it to choose the layout.
     */
    public AudioCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.show_attr);
        // Takes type from index 3 of the show_attr array, defaulting to NO_CLIP_NO_MENU.
        type = ta.getInt(3, NO_CLIP_NO_MENU);
        ta.recycle();

        this.context = context;
        init();
    }

    public boolean isShowFamous() {
        return showFamous;
    }

    public void setShowFamous(boolean showFamous) {
        this.showFamous = showFamous;
    }

    /**
     * Inflates with attachToRoot true, so the inflated layout becomes this card's child and
     * findViewById can be called on the card itself. Every later method null-checks the views
     * because most types bind only a subset, e.g. NO_PRAISE_FLAT binds only title, photo, name and
     * the drawee thumbnail.
     */
    private void init() {
        if (type == NO_CLIP_NO_MENU) {
            view = LayoutInflater.from(context).inflate(R.layout.audio_card, this, true);
            number = (TextView) findViewById(R.id.audio_card_number);
            view_count = (TextView) findViewById(R.id.audio_card_view_count);
            title = (TextView) findViewById(R.id.audio_card_title);
            username = (DrawableTextView) findViewById(R.id.audio_card_username);
            userPhoto = (CircleImageView) findViewById(R.id.audio_card_user_photo);
            teacherIcon = (ImageView) findViewById(R.id.audio_card_teacher_icon);
            time = (TextView) findViewById(R.id.audio_card_time);
            praise_count = (TextView) findViewById(R.id.audio_card_praise_count);
            // The rank badge starts hidden and only appears when setHotNum is called.
            number.setVisibility(View.GONE);
        } else if (type == HAS_CLIP_HAS_MENU) {
            view = LayoutInflater.from(context).inflate(R.layout.audio_card2, this, true);
            comment_count = (TextView) findViewById(R.id.audio_card_comment_count);
            view_count = (TextView) findViewById(R.id.audio_card_view_count);
            title = (TextView) findViewById(R.id.audio_card_title);
            famous = (ImageView) findViewById(R.id.audio_card_famous);
            menu = (ImageView) findViewById(R.id.audio_card_menu);
            content = (TextView) findViewById(R.id.audio_card_content);
            component = (RelativeLayout) findViewById(R.id.audio_card_component);
            video_mask = (ImageView) findViewById(R.id.audio_card_video_mask);
            play_btn = (ImageButton) findViewById(R.id.audio_card_play_btn);
            time = (TextView) findViewById(R.id.audio_card_time);
            praise_count = (TextView) findViewById(R.id.audio_card_praise_count);
        } else if (type == HAS_CLIP_NO_MENU) {
            view = LayoutInflater.from(context).inflate(R.layout.audio_card3, this, true);
            title = (TextView) findViewById(R.id.audio_card_title);
            username = (DrawableTextView) findViewById(R.id.audio_card_username);
            userPhoto = (CircleImageView) findViewById(R.id.audio_card_user_photo);
            teacherIcon = (ImageView) findViewById(R.id.audio_card_teacher_icon);
            content = (TextView) findViewById(R.id.audio_card_content);
            component = (RelativeLayout) findViewById(R.id.audio_card_component);
            video_mask = (ImageView) findViewById(R.id.audio_card_video_mask);
            play_btn = (ImageButton) findViewById(R.id.audio_card_play_btn);
            sectionName = (TextView) findViewById(R.id.section_name);
            praiseWrapper = (RelativeLayout) findViewById(R.id.praise_wrapper);
            praise = (ImageView) findViewById(R.id.praise);
            time = (TextView) findViewById(R.id.audio_card_time);
            praise_count = (TextView) findViewById(R.id.audio_card_praise_count);
            mFavDubbingShow = (ImageView) findViewById(R.id.fav_dubbing_show);
            mFavSectionWrapper = (LinearLayout) findViewById(R.id.fav_section_wrapper);
        } else if (type == INNER_DUBSHOW) {
            view = LayoutInflater.from(context).inflate(R.layout.audio_card2, this, true);
            comment_count = (TextView) findViewById(R.id.audio_card_comment_count);
            view_count = (TextView) findViewById(R.id.audio_card_view_count);
            title = (TextView) findViewById(R.id.audio_card_title);
            famous = (ImageView) findViewById(R.id.audio_card_famous);
            menu = (ImageView) findViewById(R.id.audio_card_menu);
            content = (TextView) findViewById(R.id.audio_card_content);
            component = (RelativeLayout) findViewById(R.id.audio_card_component);
            video_mask = (ImageView) findViewById(R.id.audio_card_video_mask);
            play_btn = (ImageButton) findViewById(R.id.audio_card_play_btn);
            hiddenTag = (TextView) findViewById(R.id.hidden_tag);
            time = (TextView) findViewById(R.id.audio_card_time);
            praise_count = (TextView) findViewById(R.id.audio_card_praise_count);
            // INNER_DUBSHOW shares audio_card2 with HAS_CLIP_HAS_MENU but hides the menu icon.
            menu.setVisibility(GONE);
        } else if (type == NO_CLIP_NO_MENU_FLAT) {
            view = LayoutInflater.from(context).inflate(R.layout.audio_card4, this, true);
            number = (TextView) findViewById(R.id.audio_card_number);
            view_count = (TextView) findViewById(R.id.audio_card_view_count);
            title = (TextView) findViewById(R.id.audio_card_title);
            username = (DrawableTextView) findViewById(R.id.audio_card_username);
            userPhoto = (CircleImageView) findViewById(R.id.audio_card_user_photo);
            teacherIcon = (ImageView) findViewById(R.id.audio_card_teacher_icon);
            time = (TextView) findViewById(R.id.audio_card_time);
            praise_count = (TextView) findViewById(R.id.audio_card_praise_count);
            number.setVisibility(View.GONE);
        } else if (type == NO_PRAISE_FLAT) {
            view = LayoutInflater.from(context).inflate(R.layout.audio_card5, this, true);
            title = (TextView) findViewById(R.id.audio_card_title);
            userPhoto = (CircleImageView) findViewById(R.id.audio_card_user_photo);
            username = (DrawableTextView) findViewById(R.id.audio_card_username);
            s_video_mask = (SimpleDraweeView) findViewById(R.id.audio_card_video_mask);
            s_video_wrapper = (FrameLayout) findViewById(R.id.video_mask_wrapper);
        } else if (type == NO_PRAISE_CO) {
            view = LayoutInflater.from(context).inflate(R.layout.audio_card7, this, true);
            view_count = (TextView) findViewById(R.id.audio_card_view_count);
            title = (TextView) findViewById(R.id.audio_card_title);
            username = (DrawableTextView) findViewById(R.id.audio_card_username);
            userPhoto = (CircleImageView) findViewById(R.id.audio_card_user_photo);
            teacherIcon = (ImageView) findViewById(R.id.audio_card_teacher_icon);
            time = (TextView) findViewById(R.id.audio_card_time);
            praise_count = (TextView) findViewById(R.id.audio_card_praise_count);
            btn_atta_w = (TextView) findViewById(R.id.btn_atta_w);
            btn_atta_man = (TextView) findViewById(R.id.btn_atta_man);
        }

        // Runs after the manual lookups, on the inflated root held in view.
        ButterKnife.bind(this, view);
    }

    /**
     * The next three callbacks come from MEItemMediaPlayer.EventListener; the card ignores
     * full-screen, loop and repeat-switch events.
     */
    @Override
    public void switchFullScreen(boolean isEnter) {
    }

    @Override
    public void loop() {
    }

    @Override
    public void repeatSwitc(boolean isChecked) {
    }

    public void setPlayer(MEItemMediaPlayer player) {
        this.player = player;
    }

    /**
     * Also makes the card the player's event listener, so the player's playComplete call lands on
     * this card's stopVideo.
     */
    public void setData(MicroBlogDetail microBlogDetail, MEItemMediaPlayer player) {
        this.player = player;
        player.setEventListener(this);
        setData(microBlogDetail);
    }

    /**
     * Safe to call again when the card is reused for another item: every text is overwritten and
     * each listener is replaced by one that captures the new microBlogDetail.
     */
    public void setData(final MicroBlogDetail microBlogDetail) {
        this.microBlogDetail = microBlogDetail;
        if (famous != null) {
            // The badge shows only when both conditions hold, e.g. is_top 1 with showFamous false
            // keeps it GONE.
            if (microBlogDetail.is_top == 1 && showFamous) {
                famous.setVisibility(View.VISIBLE);
            } else {
                famous.setVisibility(View.GONE);
            }
        }

        // The title is the section name plus the optional role-request suffix; an empty name shows
        // the unknown string instead, and a missing attachment, dub or section_info leaves the
        // previous text untouched.
        if (title != null && microBlogDetail != null) {
            if (microBlogDetail != null && microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null && microBlogDetail.attachment.dub.section_info != null)
                if (!TextUtils.isEmpty(microBlogDetail.attachment.dub.section_info.name))
                    title.setText(microBlogDetail.attachment.dub.section_info.name + setPartnerIconAndText(microBlogDetail));
                else
                    title.setText(R.string.unknown);
        }
        if (sectionName != null && microBlogDetail != null) {
            if (microBlogDetail != null && microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null && microBlogDetail.attachment.dub.section_info != null)
                if (!TextUtils.isEmpty(microBlogDetail.attachment.dub.section_info.name))
                    sectionName.setText(microBlogDetail.attachment.dub.section_info.name + setPartnerIconAndText(microBlogDetail));
                else
                    sectionName.setText(R.string.unknown);
        }
        // The VIP icon is set through VIPUtil on the same DrawableTextView that carries the user
        // name.
        if (username != null && microBlogDetail != null) {
            if (microBlogDetail != null && microBlogDetail.user_info != null) {
                username.setText(microBlogDetail.user_info.getName());
                VIPUtil.showVIPIcon(context, username, microBlogDetail.user_info.vip);
            }
        }
        if (time != null && microBlogDetail != null) {
            time.setText(microBlogDetail.intv);
        }
        if (praise_count != null && microBlogDetail != null) {
            // Counts are ints turned into text by concatenation, so 0 shows as "0".
            praise_count.setText(microBlogDetail.praise + "");
        }
        if (view_count != null && microBlogDetail != null) {
            view_count.setText(microBlogDetail.view_num + "");
        }
        if (comment_count != null && microBlogDetail != null) {
            comment_count.setText(microBlogDetail.comment_num + "");
        }
        if (userPhoto != null && microBlogDetail != null) {
            if (microBlogDetail != null && microBlogDetail.user_info != null) {
                // Loads the avatar from the string GsonHelper returns for the 130x130 key, and a
                // tap opens that user's profile by id.
                PicassoEx.with(context).load(GsonHelper.getAsString(microBlogDetail.user_info.photo, "130x130")).into(userPhoto);
                userPhoto.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserProfileActivity.start(context, microBlogDetail.user_info.getId());
                    }
                });
            }
        }

        // The card changes no praise state here; it hands the wrapper, icon, count view and the
        // current is_praised value to the registered OnPraiseListener, and does nothing if none is
        // set.
        if (praiseWrapper != null && microBlogDetail != null && microBlogDetail.rel_status != null) {
            praiseWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPraiseListener != null)
                        onPraiseListener.onPraiseListener(praiseWrapper, praise, praise_count, microBlogDetail.rel_status.is_praised);
                }
            });
        }

        // Approve value 1 shows the teacher icon; any other value hides it.
        if (teacherIcon != null && microBlogDetail != null && microBlogDetail.user_info != null) {
            if (microBlogDetail.user_info.getApprove() == 1) {
                teacherIcon.setVisibility(View.VISIBLE);
            } else {
                teacherIcon.setVisibility(View.GONE);
            }
        }

        if (video_mask != null && microBlogDetail != null) {
            if (microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null && microBlogDetail.attachment.dub.section_info != null) {
                // Only the three clip layouts resize the player area; component and video_mask
                // share one LayoutParams object, so both get the same height.
                if (type == HAS_CLIP_HAS_MENU || type == HAS_CLIP_NO_MENU || type == INNER_DUBSHOW) {
                    // 设置视频播放区域的高度为 (屏幕宽度 - 20dp) 的9/16
                    int videoHeight = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 20)) * 9 / 16;
                    // Worked example: with a 1080 px wide screen and dip2px(context, 20) returning
                    // 60, the height is (1080 - 60) * 9 / 16 = 9180 / 16 = 573 px after integer
                    // division.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
                    component.setLayoutParams(lp);
                    video_mask.setLayoutParams(lp);
                }
            }

            if (microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null && microBlogDetail.attachment.dub.section_info != null) {
                // Prefers the 690x370 thumbnail and falls back to the 720x405 one when that string
                // is null or empty.
                PicassoEx.with(context).load(TextUtils.isEmpty(microBlogDetail.attachment.dub.section_info.getThumbnail_690x370()) ? microBlogDetail.attachment.dub.section_info.getThumbnail_720x405() : microBlogDetail.attachment.dub.section_info.getThumbnail_690x370()).into(video_mask);
            }
        }

        if (s_video_mask != null && microBlogDetail != null) {
            // Sizes the NO_PRAISE_FLAT thumbnail for a two-column grid with three 10 dp gaps; if
            // dip2px(context, 10) returns 30 on a 1080 px screen, tw = (1080 - 90) / 2 = 495 and
            // th = 495 * 195 / 345 = 279 after truncation.
            int tw = (int) ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 10) * 3) / 2d);
            int th = (int) (tw * 195d / 345d);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tw, th);
            s_video_wrapper.setLayoutParams(lp);

            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(tw, th);
            s_video_mask.setLayoutParams(fl);

            // The drawee view loads the 690x370 thumbnail URL through Uri.parse, without the
            // 720x405 fallback used for video_mask.
            s_video_mask.setImageURI(Uri.parse(microBlogDetail.attachment.dub.section_info.getThumbnail_690x370()));
        }
        // The content line is hidden whenever the post text is empty, so cards without text take
        // no extra space.
        if (content != null && microBlogDetail != null && microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null) {
            if (!TextUtils.isEmpty(microBlogDetail.content)) {
                content.setText(microBlogDetail.content);
                content.setVisibility(VISIBLE);
            } else {
                content.setVisibility(GONE);
            }
        }
        // Taps check the network first: on a mobile connection, while Personalization reports a
        // first open, a confirm dialog is shown, and only its right button starts playback.
        if (play_btn != null) {
            play_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (NetworkUtil.isConectMobile(context) && Personalization.get().isFirstOpen()) {
                        ExplianDialog.getInstance(context, true, true).
                                setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?", "").setTitleGP(3, 40, 0, 40, 0)
                                .setLeftAndRightName("取消", "继续").setListener(new ExplianDialog.DoAction() {
                            @Override
                            public void doRight() {
                                // Recording the flag before playing means the cellular prompt is
                                // not repeated once the user has agreed.
                                Personalization.get().setFirstOpened();
                                play(v, microBlogDetail);
                            }

                            // Cancelling leaves the thumbnail and play button as they are; nothing
                            // is played.
                            @Override
                            public void doLeft() {
                            }
                        });
                    } else {
                        play(v, microBlogDetail);
                    }
                }
            });
        }
        // Replaces any listener given earlier through setOnCardOnClickListener, so that method
        // must be called after setData for its listener to stay in place.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (microBlogDetail != null) {
                    // Every type except INNER_DUBSHOW opens DubbingShowActivity for the post's
                    // msg_id before notifying eventListener; INNER_DUBSHOW only notifies.
                    if (type != AudioCard.INNER_DUBSHOW) {
                        DubbingShowActivity.start(v.getContext(), microBlogDetail.msg_id);
                        if (eventListener != null) {
                            eventListener.onClickCallBack();
                        }
                    } else {
                        if (eventListener != null) {
                            eventListener.onClickCallBack();
                        }
                    }
                }
            }
        });

        // Status 0 or 1 shows btn_atta_man, status 2 shows btn_atta_w, and any other status leaves
        // both buttons as they were.
        if (btn_atta_w != null && btn_atta_man != null && microBlogDetail != null && microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null) {
            if (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1) {
                btn_atta_man.setVisibility(VISIBLE);
                btn_atta_w.setVisibility(GONE);
            } else if (microBlogDetail.attachment.dub.status == 2) {
                btn_atta_man.setVisibility(GONE);
                btn_atta_w.setVisibility(VISIBLE);
            }
        }

        //fav icon state switch
        if (mFavSectionWrapper != null && mFavDubbingShow != null) {
            // Only HAS_CLIP_NO_MENU binds both favourite views, so only that type gets the
            // favourite toggle.
            switchFavorite(microBlogDetail);
        }
    }

    /**
     * Uses player, component, video_mask and play_btn directly, so it needs a player set through
     * setPlayer or setData(detail, player), plus a layout that binds those views (the clip types).
     */
    private void play(View v, MicroBlogDetail microBlogDetail) {
        if (mOnDubShowEventListener != null) {
            mOnDubShowEventListener.OnPlayButtonClicked(v);
        }
        if (microBlogDetail != null && microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null) {
            // Plays the dub video file in the component area, titled with the section name, and
            // tags the session "fav_dubshow".
            player.playOn(component,
                    microBlogDetail.attachment.dub.video.file,
                    microBlogDetail.attachment.dub.section_info.name,
                    0,
                    null, 0, 0, "fav_dubshow");
            // Hides the thumbnail, play button and section name while the video plays; stopVideo
            // shows them again.
            video_mask.setVisibility(View.GONE);
            play_btn.setVisibility(View.GONE);
            if (sectionName != null) {
                sectionName.setVisibility(View.GONE);
            }
            // Each new playback starts with the repeat switch off, so the single_loop statistic in
            // stopVideo only fires if the user turns it on during this playback.
            if (player != null && player.getVideoControllerView() != null)
                player.getVideoControllerView().mVideoControllerRepeatSwitch.setChecked(false);
        }
    }

    /**
     * Bound only in the HAS_CLIP_NO_MENU branch of init; both stay null for the other types.
     */
    ImageView mFavDubbingShow;
    LinearLayout mFavSectionWrapper;

    /**
     * Installs the click handler only; the icon state itself changes when the wrapper is tapped. A
     * tap updates the icon at once, then the server reply confirms it, and is_fav changes only
     * when the reply's result is "ok".
     */
    private synchronized void switchFavorite(final MicroBlogDetail microBlogDetail) {
        mFavSectionWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without rel_status the current favourite state is unknown, so the tap does
                // nothing.
                if (microBlogDetail.rel_status != null) {
                    if (microBlogDetail.rel_status.is_fav == 0) {
                        // Shows the selected icon before the add request returns; onError or a
                        // non-ok result puts the plain icon back.
                        mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                        CommonApi.createMsgFav(microBlogDetail.msg_id, microBlogDetail.attachment_type)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<HashMap>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                        ExceptionUtil.handleException(context, e);
                                    }

                                    @Override
                                    public void onNext(HashMap hashMap) {
                                        // Responses are delivered on the main thread through
                                        // observeOn, which lets these callbacks touch views
                                        // directly.
                                        if (hashMap.get("result").equals("ok")) {
                                            mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                            microBlogDetail.rel_status.is_fav = 1;
                                        } else {
                                            mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                        }
                                    }
                                });
                    } else {
                        // Removal mirrors the add path: the plain icon shows at once, then is
                        // confirmed or reverted to selected.
                        mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
                        CommonApi.removeMsgFav(microBlogDetail.msg_id)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<HashMap>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed removal restores the selected icon but, unlike
                                        // the add path, does not pass the error to ExceptionUtil.
                                        mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                    }

                                    @Override
                                    public void onNext(HashMap hashMap) {
                                        if (hashMap.get("result").equals("ok")) {
                                            mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                            microBlogDetail.rel_status.is_fav = 0;
                                        } else {
                                            mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Only 1 counts as praised; any other value, such as 0 or 2, gets the gray icon and default
     * text colour. Nothing changes unless praiseWrapper was bound, which only the HAS_CLIP_NO_MENU
     * layout does.
     */
    public void switchPraise(int isPraised) {
        if (isPraised == 1) {
            if (praiseWrapper != null) {
                if (praise != null) {
                    praise.setImageResource(R.drawable.btn_like_selected);
                }
                if (praise_count != null) {
                    praise_count.setTextColor(Color.parseColor("#ff6363"));
                }
            }
        } else {
            if (praiseWrapper != null) {
                if (praise != null) {
                    praise.setImageResource(R.drawable.pic_program_detail_praise_gray);
                }
                if (praise_count != null) {
                    praise_count.setTextColor(getResources().getColor(R.color.expalain_detail));
                }
            }
        }
    }

    public void setOnDubShowPlayEventListener(OnDubShowPlayEvent listener) {
        this.mOnDubShowEventListener = listener;
    }

    /**
     * Shows rank i in the number badge; only NO_CLIP_NO_MENU and NO_CLIP_NO_MENU_FLAT bind number,
     * so other types ignore the call.
     */
    public void setHotNum(int i) {
        if (number != null) {
            number.setVisibility(View.VISIBLE);
            number.setText(i + "");
            if (type == NO_CLIP_NO_MENU) {
                if (i == 1) {
                    number.setBackgroundResource(R.drawable.pic_rank_number_1_bg);
                } else if (i == 2) {
                    number.setBackgroundResource(R.drawable.pic_rank_number_2_bg);
                } else if (i == 3) {
                    number.setBackgroundResource(R.drawable.pic_rank_number_3_bg);
                } else {
                    number.setBackgroundResource(R.drawable.pic_rank_number_others_bg);
                }
            }
            if (type == NO_CLIP_NO_MENU_FLAT) {
                // In the flat layout ranks up to 3 get dark text and the rest gray; for example i
                // = 4 gives #c0c0c0, and i = 0 counts as top three.
                if (i <= 3) {
                    number.setTextColor(Color.parseColor("#3a3a3a"));
                } else {
                    number.setTextColor(Color.parseColor("#c0c0c0"));
                }
            }
        }
    }

    /**
     * Returns the role-request suffix for the title: status 0 or 1 gives the male-role string,
     * status 2 the female-role string, and it is empty when isPartnerVisible is false or the
     * status is anything else.
     */
    private String setPartnerIconAndText(final MicroBlogDetail microBlogDetail) {
        String strNeedPartner = "";
        if (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1) {
            if (isPartnerVisible) {
                strNeedPartner = context.getResources().getString(R.string.reqest_male_role);
            }
        } else if (microBlogDetail.attachment.dub.status == 2) {
            if (isPartnerVisible) {
                strNeedPartner = context.getResources().getString(R.string.reqest_famale_role);
            }
        }
        int allow_dubbing = microBlogDetail.attachment.dub.allow_dubbing;

        return strNeedPartner;
    }

    /**
     * Overrides the default card click from setData, but only until the next setData call sets its
     * own listener again.
     */
    public void setOnCardOnClickListener(OnClickListener l) {
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    /**
     * Notified before playback starts, from both the direct path and the cellular-dialog path.
     */
    public interface OnDubShowPlayEvent {
        public void OnPlayButtonClicked(View v);
    }

    /**
     * Receives the praise views so the listener can update them itself, for example through
     * switchPraise.
     */
    public interface OnPraiseListener {
        public void onPraiseListener(RelativeLayout praiseWrapper, ImageView praise, TextView praise_count, int is_praised);
    }

    OnPraiseListener onPraiseListener;

    public void setOnPraiseListener(OnPraiseListener onPraiseListener) {
        this.onPraiseListener = onPraiseListener;
    }

    /**
     * Called by the player when playback completes.
     */
    @Override
    public void playComplete() {
        // Playback end goes through the same path as a manual stop, so the thumbnail comes back
        // and statistics are sent.
        stopVideo();
    }

    /**
     * Reads the progress first, then releases the controller's video, restores the thumbnail, play
     * button and section name, and removes the player's root view from component. Statistics go
     * out only for a positive progress.
     */
    public void stopVideo() {
        // Stays 0 when no player is set, which in turn blocks the statistics call below.
        double progress = 0.0;
        if (player != null)
            progress = player.getPlayProgress();
        // The views are restored only when a controller exists, so without one the card's visible
        // state is left as is.
        if (player != null && player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().releaseVideo();
            if (video_mask != null)
                video_mask.setVisibility(View.VISIBLE);
            if (play_btn != null)
                play_btn.setVisibility(View.VISIBLE);
            if (sectionName != null)
                sectionName.setVisibility(View.VISIBLE);
            // Detaches the shared player's view so the same player can be attached to another
            // card's component next time.
            if (component != null)
                component.removeView(player.getViewRoot());
        }

        // A positive progress can only come from a non-null player, so the player calls below run
        // on a set player.
        if (progress > 0 && mCollectionEvent != null) {
            if (microBlogDetail != null && microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null) {
                // 单段视频循环播放统计
                if (player.getVideoControllerView() != null && player.getVideoControllerView().mVideoControllerRepeatSwitch.isChecked()) {
                    // Timestamps are whole seconds, e.g. 123456789 ms becomes "123456". With the
                    // repeat switch on only single_loop is sent; otherwise video_progress carries
                    // the progress value.
                    mCollectionEvent.collecData("single_loop", "" + System.currentTimeMillis() / 1000L, "section", "" + microBlogDetail.attachment.dub.msg_id, "");
                } else {
                    mCollectionEvent.collecData("video_progress", "" + System.currentTimeMillis() / 1000L, "section", "" + microBlogDetail.attachment.dub.msg_id, "" + progress);
                }
            }
        }
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer mediaPlayer) {
    }

    @Override
    public void favIcon(boolean isShow) {
    }

    /**
     * Called from the card-body click set up in setData, for every type.
     */
    EventListener eventListener;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickCallBack();
    }

    /**
     * Receives one analytics event as strings: event name, seconds timestamp, category, item id
     * and value.
     */
    public interface CollectionEvent {
        void collecData(String event, String timestamp, String category, String id, String value);
    }

    /**
     * Optional; when null, stopVideo sends no statistics.
     */
    private CollectionEvent mCollectionEvent;

    public void setCollectionEvent(CollectionEvent mCollectionEvent) {
        this.mCollectionEvent = mCollectionEvent;
    }
}
