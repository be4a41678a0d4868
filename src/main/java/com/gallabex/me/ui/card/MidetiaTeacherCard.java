/*
 * Fills a teacher card from either a SysTaskInfo or a TeacherCommentInfo and opens
 * DubbingShowActivity on click. Only the constructor taking a Context and a type calls init, which
 * inflates one of two layouts and sets view, so setData and setOnCardOnClickListener depend on
 * that constructor. When clicked, the SysTaskInfo overload fetches a TeacherCommentInfo through
 * MidetiaTeacherApi and reports the end through CompeleteEventListener. The TeacherCommentInfo
 * overload opens the post directly. Both report the click through EventListener.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.card.SysTaskInfo;
import com.gallabex.me.dto.card.TeacherCommentInfo;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.api3.MidetiaTeacherApi;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Two layouts chosen by type. RODOM inflates mofunteacher_card2 and looks its views up by hand.
 * NOT_RODOM inflates mofunteacher_card and binds through MidetiaTeacherCard_ViewBinding.
 */
public class MidetiaTeacherCard extends FrameLayout {

    /**
     * type chooses the layout in init; a value other than these two inflates nothing.
     */
    public static final int RODOM = 1;
    public static final int NOT_RODOM = 2;

    RelativeLayout rootView;
    CircleImageView userPhoto;
    TextView username;
    TextView title;
    TextView content;
    TextView time;

    public TextView syscontent;
    public ImageView imageView;
    public TextView sysname;

    /**
     * Holds the result of inflate with attachToRoot true, which is the card itself; it stays null
     * until init inflates a layout.
     */
    private View view;
    private Context context;
    private int type;
    /**
     * Both listeners are optional and are checked for null before each call.
     */
    EventListener eventListener;
    CompeleteEventListener compeleteEventListener;

    public MidetiaTeacherCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MidetiaTeacherCard(Context context) {
        super(context);
    }

    public MidetiaTeacherCard(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        init();
    }

    private void init() {
        if (type == RODOM) {
            view = LayoutInflater.from(context).inflate(R.layout.mofunteacher_card2, this, true);
            // These ids match ones MidetiaTeacherCard_ViewBinding uses, but here they land in
            // imageView, sysname and syscontent instead of userPhoto, username and title.
            imageView = (ImageView) findViewById(R.id.mofunteacher_user_photo);
            sysname = (TextView) findViewById(R.id.mofunteacher_username);
            syscontent = (TextView) findViewById(R.id.mofunteacher_title);
        } else if (type == NOT_RODOM) {
            view = LayoutInflater.from(context).inflate(R.layout.mofunteacher_card, this, true);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only views found for the RODOM layout are non-null, so with the NOT_RODOM layout this
     * overload sets no text or image but still installs the click handler.
     */
    public void setData(final SysTaskInfo sysTaskInfo) {
        if (imageView != null) {
            PicassoEx.with(context).load(sysTaskInfo.img_url).into(imageView);
        }
        if (sysname != null) {
            sysname.setText(sysTaskInfo.title);
        }
        if (syscontent != null) {
            syscontent.setText(sysTaskInfo.content);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request result is delivered on the main thread, so starting the activity and
                // notifying the listener happen there; eventListener below fires during the click
                // itself, before that result arrives.
                MidetiaTeacherApi.getSysTaskCommentInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TeacherCommentInfo>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ExceptionUtil.handleException(context, e);
                                // CompeleteEventListener runs after an error as well as after a
                                // result; onCompleted adds nothing.
                                if (compeleteEventListener != null) {
                                    compeleteEventListener.onComplete();
                                }
                            }

                            @Override
                            public void onNext(TeacherCommentInfo teacherCommentInfo) {
                                DubbingShowActivity.start(context, teacherCommentInfo.msg_info.msg_id);
                                if (compeleteEventListener != null) {
                                    compeleteEventListener.onComplete();
                                }
                            }
                        });
                if (eventListener != null) {
                    eventListener.onClickCallBack();
                }
            }
        });
    }

    /**
     * Fields bound only for the NOT_RODOM layout are null under RODOM, so the checks skip those
     * views; the click handler is set either way.
     */
    public void setData(final TeacherCommentInfo teacherCommentInfo) {
        if (userPhoto != null) {
            PicassoEx.with(context).load(GsonHelper.getAsString(teacherCommentInfo.user_info.photo, "130x130")).into(userPhoto);
        }
        if (username != null) {
            username.setText(teacherCommentInfo.user_info.getName());
        }
        if (time != null) {
            time.setText(teacherCommentInfo.intv);
        }
        if (title != null) {
            // The section name is wrapped in a font tag with color #0EA2F8 and placed into
            // invite_string by String.format, and Html.fromHtml turns the tag into colored text.
            String t = "<font color='#0EA2F8'>" + teacherCommentInfo.msg_info.attachment.dub.section_info.name + "</font>";
            String string = String.format(getResources().getString(R.string.invite_string), t);
            title.setText(Html.fromHtml(string));
        }
        if (content != null) {
            String commentString = teacherCommentInfo.content;
            // A null or empty comment hides the view; the text is still set afterwards.
            if (commentString != null && !commentString.equals("")) {
                this.content.setVisibility(VISIBLE);
            } else {
                this.content.setVisibility(GONE);
            }
            this.content.setText(commentString);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DubbingShowActivity.start(v.getContext(), teacherCommentInfo.msg_info.msg_id);
                if (eventListener != null) {
                    eventListener.onClickCallBack();
                }
            }
        });
    }

    /**
     * setData replaces the listener each time it runs, so this one stays in place only when it is
     * called after setData.
     */
    public void setOnCardOnClickListener(OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setCompeleteEventListener(CompeleteEventListener compeleteEventListener) {
        this.compeleteEventListener = compeleteEventListener;
    }

    public interface EventListener {
        void onClickCallBack();
    }

    public interface CompeleteEventListener {
        void onComplete();
    }

    /**
     * rootView is assigned only by MidetiaTeacherCard_ViewBinding, which runs for the NOT_RODOM
     * layout.
     */
    public void setBackground(int backgroudId) {
        rootView.setBackgroundResource(backgroudId);
    }

}
