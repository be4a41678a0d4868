/*
 * Editor-recommendation card. It shows the editor's avatar and a line naming the editor, the
 * recommendation text, and the recommended dubbing work's author, title and thumbnail. The
 * constructor picks one of two layouts by type, PADDING or LINE, taken from the show_attr
 * attribute or an argument, and init binds the shared view fields. Two setData overloads fill the
 * same views from HomeRecommendWrapper.HomeData or RecommendMsgInfoItem and make the whole card
 * open DubbingShowActivity for the work. setOnCardOnClickListener replaces that click handler, so
 * its order relative to setData matters.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.HomeRecommendWrapper;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.square.RecommendMsgInfoItem;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 首页的编辑推荐模块
 */
public class HomeRecommendCard extends FrameLayout {

    private Context context;
    /**
     * Selects the padded layout; this is the default type.
     */
    public static final int PADDING = 1;
    /**
     * Selects the layout with a divider, which is exposed as line.
     */
    public static final int LINE = 2;
    private int type = PADDING;

    public HomeRecommendCard(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HomeRecommendCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.show_attr);
        // Reads attribute index 3 of show_attr, defaulting to PADDING.
        int type = typedArray.getInt(3, PADDING);
        // The TypedArray is recycled right after reading, as Android requires.
        typedArray.recycle();
        this.type = type;
        init();
    }

    public HomeRecommendCard(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        init();
    }

    private View view;
    public View line;

    public void init() {
        // Only PADDING and LINE inflate a layout, and both layouts must contain every id that
        // HomeRecommendCard_ViewBinding looks up.
        if (type == PADDING) {
            view = LayoutInflater.from(context).inflate(R.layout.home_item_view_recommended_show,this,true);
        }
        if (type == LINE) {
            view = LayoutInflater.from(context).inflate(R.layout.home_item_dub_recommended_line,this,true);
            // line is found only in the LINE layout and stays null otherwise.
            line = view.findViewById(R.id.line);
        }
        ButterKnife.bind(this, view);
    }

    CircleImageView recommendCardUserPhoto;
    ImageView recommendCardTeacherIcon;
    TextView recommendCardTeacherName;
    TextView recommendCardDes;
    RelativeLayout thumbnailsWrapper;
    SimpleDraweeView recommendCardImage;
    TextView recommendCardTitle;
    TextView recommendCardUser;
    RelativeLayout recommendCardRootView;


    public void setData(final HomeRecommendWrapper.HomeData model) {
        // Each part is set only when its source is non-null, so on a reused card, missing parts
        // keep their earlier values.
        if (model != null) {
            if (model.content != null) {
                recommendCardDes.setText(model.content);
            }
            if (model.editor_info != null) {
                final UserInfo userInfo = model.editor_info;
                // Loads an 80x80 thumbnail of the avatar and shows pic_avarta if loading fails.
                PicassoEx.with(context).load(DisplayAdapter.getThumbnailBySize(userInfo.photo, "80x80")).error(R.drawable.pic_avarta).into(recommendCardUserPhoto);
                String title = "魔师 " + userInfo.getName() + " 推荐作品";
                SpannableString spannableString = new SpannableString(title);
                // Colors only the editor's name. The start of 3 skips the three-character prefix
                // and the end of length-5 drops the five-character suffix, so a 3-character name
                // gives an 11-character title and a span from 3 to 6.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2e7bc6")), 3, spannableString.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                recommendCardTeacherName.setText(spannableString);
            }
            if (model.dub_info != null) {
                final MicroBlogDetail microBlogDetail = model.dub_info;
                recommendCardUser.setText(microBlogDetail.user_info.getName());
                // The whole card opens the work's dubbing page; a later setOnCardOnClickListener
                // call replaces this listener.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DubbingShowActivity.start(v.getContext(), microBlogDetail.msg_id);
                    }
                });
                // The title and the 260x160 thumbnail both come from the work's section info.
                if (microBlogDetail.attachment.dub.section_info != null) {
                    recommendCardTitle.setText(microBlogDetail.attachment.dub.section_info.name);
                    recommendCardImage.setImageURI(Uri.parse(microBlogDetail.attachment.dub.section_info.getThumbnail_260x160()));
                }

            }

        }
    }

    /**
     * Works like the HomeData overload, except the work comes from msg_info and the name color is
     * #2e79c5.
     */
    public void setData(final RecommendMsgInfoItem model) {
        if (model != null) {
            if (model.content != null) {
                recommendCardDes.setText(model.content);
            }
            if (model.editor_info != null) {
                final UserInfo userInfo = model.editor_info;
                PicassoEx.with(context).load(DisplayAdapter.getThumbnailBySize(userInfo.photo, "80x80")).error(R.drawable.pic_avarta).into(recommendCardUserPhoto);
                String title = "魔师 " + userInfo.getName() + " 推荐作品";
                SpannableString spannableString = new SpannableString(title);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2e79c5")), 3, spannableString.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                recommendCardTeacherName.setText(spannableString);
            }
            if (model.msg_info != null) {
                final MicroBlogDetail microBlogDetail = model.msg_info;
                recommendCardUser.setText(microBlogDetail.user_info.getName());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DubbingShowActivity.start(v.getContext(), microBlogDetail.msg_id);
                    }
                });
                if (microBlogDetail.attachment.dub.section_info != null) {
                    recommendCardTitle.setText(microBlogDetail.attachment.dub.section_info.name);
                    recommendCardImage.setImageURI(Uri.parse(microBlogDetail.attachment.dub.section_info.getThumbnail_260x160()));
                }

            }

        }
    }

    /**
     * Does nothing if no layout was inflated. Calling setData afterwards with a work overrides
     * this listener.
     */
    public void setOnCardOnClickListener(OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public EventListener eventListener;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickCallBack();
    }


}
