/*
 * Shows one microblog post as a card: a constructor picks a style, init inflates that style's
 * layout and binds its views, and setData fills whichever views the style has, skipping null ones.
 * setData sorts the post's attachment items into text, audio, picture and section lists. It shows
 * the first text, an audio marker and up to four thumbnails through GridAdapter, and makes the
 * whole card open the post's detail page. For HEAD_TOP cards an overflow menu offers delete and a
 * top-status toggle through MicroBlogApi, reporting to the ShowCallBackEventListener, while card
 * taps go to the separate EventListener. setHotNum shows a rank badge and only works after
 * construction.
 */
package com.gallabex.me.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.microblog.ExplanationShowAttach;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.util.ShowCallBackEventListener;
import com.gallabex.me.util.ToastUtils;
import com.squareup.picasso.PicassoEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

@Deprecated
public class StoryShowCard extends LinearLayout {

    public  ImageView                           famous;
    public  ImageView                           mExplState;
    public  ImageView                           audioIcon;
    public  ImageButton                         menu;
    public  GridView                            images;
    public  SimpleDraweeView                    userPhoto;
    public  RelativeLayout                      rootView;
    public  TextView                            content;
    public  TextView                            title;
    public  TextView                            username;
    private View                                view;
    private Context                             context;
    /**
     * Holds one of the HEAD_* or INNER constants; it picks the layout in init and the thumbnail
     * cell size in GridAdapter.
     */
    private int                                 type;
    public  TextView                            number;
    public  TextView                            time;
    public  TextView                            prise_count;
    public  TextView                            view_count;
    public  TextView                            comment_count;
    public  View                                seporateLine;

    /**
     * Told after a card tap has opened the detail page. It is separate from mEventListener, which
     * receives the menu actions, and is set through the other setEventListener overload.
     */
    EventListener                               eventListener;
    private ShowCallBackEventListener           mEventListener;

    public ShowCallBackEventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(ShowCallBackEventListener eventListener) {
        this.mEventListener = eventListener;
    }

    /**
     * Style values come from attribute index 6 of show_attr or from the int constructor. HEAD_LEFT
     * and HEAD_RIGHT inflate HEAD_BOTTOM's layout in init. HEAD_LEFT is the default when the
     * attribute is absent.
     */
    public static final int HEAD_LEFT   = 0;
    public static final int HEAD_RIGHT  = 1;
    public static final int HEAD_TOP    = 2;
    public static final int HEAD_BOTTOM = 3;
    public static final int INNER       = 4;


    public StoryShowCard(Context context) {
        this(context,null);
    }

    public StoryShowCard(Context context,AttributeSet atts) {
        super(context, atts);
        TypedArray typedArray = context.obtainStyledAttributes(atts, R.styleable.show_attr);
        this.type             = typedArray.getInt(R.styleable.show_attr_show_card_type, HEAD_LEFT);
        typedArray.recycle();
        this.context          = context;
        init();
    }


    public StoryShowCard(final Context context, int style) {
        super(context);
        this.context = context;
        this.type    = style;
        init();
    }

    /**
     * Views found here exist only in their own style's layout, so a field a style does not look up
     * stays null and setData checks it before use.
     */
    private void init() {
        if (type == HEAD_BOTTOM || type == HEAD_LEFT || type == HEAD_RIGHT) {
            view    = LayoutInflater.from(context).inflate(R.layout.story_show_item, this, true);
            time          = (TextView) findViewById(R.id.story_time);
            comment_count = (TextView) findViewById(R.id.story_comment_count);
            prise_count   = (TextView) findViewById(R.id.story_prise_count);
            view_count    = (TextView) findViewById(R.id.story_view_count);
            number        = (TextView) findViewById(R.id.story_number);
            // The rank badge stays hidden until setHotNum is called.
            number.setVisibility(GONE);
        } else if (type == HEAD_TOP) {
            view=LayoutInflater.from(context).inflate(R.layout.story_show_item2, this, true);
            seporateLine    = findViewById(R.id.story_seporateLine);
            menu            = (ImageButton) findViewById(R.id.story_menu);
            famous          = (ImageView) findViewById(R.id.story_famous);
            mExplState      = (ImageView) findViewById(R.id.expl_state);
            time            = (TextView) findViewById(R.id.story_time);
            comment_count   = (TextView) findViewById(R.id.story_comment_count);
            prise_count     = (TextView) findViewById(R.id.story_prise_count);
            view_count      = (TextView) findViewById(R.id.story_view_count);
        } else if (type == INNER){
            view=LayoutInflater.from(context).inflate(R.layout.story_show_item3, this, true);
        }

        // inflate with attachToRoot true returns the parent, so view is this card itself. Each of
        // the three layouts must contain every id the binding requires, or the bind throws.
        ButterKnife.bind(this, view);
    }

    /**
     * micromsgInfo, its user_info and attachment.expl.content are dereferenced without checks, so
     * none may be null. Calling this again on the same card rewires every listener to the new
     * post.
     */
    public void setData(final MicroBlogDetail micromsgInfo) {

        if (title != null) { title.setText("" + micromsgInfo.content); }
        if (username != null) { username.setText(micromsgInfo.user_info.getName()); }
        if (time != null) { time.setText(micromsgInfo.intv); }
        if (prise_count != null) { prise_count.setText("" + micromsgInfo.praise); }
        if (view_count != null) { view_count.setText("" + micromsgInfo.view_num); }
        if (comment_count != null) { comment_count.setText("" + micromsgInfo.comment_num); }
        if (userPhoto != null){
            // The avatar request uses the photo value resolved for the 130x130 key; auto-play lets
            // animated images run without a tap.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(GsonHelper.getAsString(micromsgInfo.user_info.photo, "130x130")))
                    .build();

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build();
            userPhoto.setController(controller);

            // Tapping the avatar opens the author's profile by user id.
            userPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserProfileActivity.start(context, micromsgInfo.user_info.getId());
                }
            });
        }

        List<ExplanationShowAttach.ContentInfo> texts = new ArrayList<ExplanationShowAttach.ContentInfo>();
        List<ExplanationShowAttach.ContentInfo> images = new ArrayList<ExplanationShowAttach.ContentInfo>();
        List<ExplanationShowAttach.ContentInfo> sections = new ArrayList<>();
        ExplanationShowAttach.ContentInfo audio = null;

        // Items of any other type are dropped. When there are several audio items only the last is
        // kept, since only its presence is used.
        for (ExplanationShowAttach.ContentInfo contentInfo : micromsgInfo.attachment.expl.content) {
            if (contentInfo.type.equals("text")) {
                texts.add(contentInfo);
            } else if (contentInfo.type.equals("audio")) {
                audio = contentInfo;
            } else if (contentInfo.type.equals("pic")) {
                images.add(contentInfo);
            } else if (contentInfo.type.equals("section")) {
                sections.add(contentInfo);
            }
        }

        if (content != null) {
            // The first text item, trimmed, becomes the preview; without any text a fixed
            // placeholder string is shown in a different color.
            if (texts.size() > 0) {
                content.setTextColor(context.getResources().getColor(R.color.home_username));
                content.setText(texts.get(0).value.content.trim());
            } else {
                content.setTextColor(context.getResources().getColor(R.color.expalain_detail));
                content.setText(context.getResources().getString(R.string.expalin_detail));

            }
        }

        if (audio != null) {
            // audioIcon is a required binding, so it is non-null for every style.
            audioIcon.setVisibility(VISIBLE);
        } else {
            audioIcon.setVisibility(GONE);
        }

        // Only the first section is moved to the front. Example: sections [s1, s2] and pictures
        // [p1, p2, p3, p4] give [s1, p1, p2, p3, p4], of which the grid shows s1, p1, p2 and p3.
        if (sections.size() > 0) {
            images.add(0,sections.get(0));// 图谱显示在解说图片的前面
        }

        // The local list named images shadows the GridView field, so this.images is needed to
        // reach the grid.
        if (images.size() == 0) {
            this.images.setVisibility(GONE);
        } else {
            this.images.setVisibility(VISIBLE);
            GridAdapter adapter = new GridAdapter(images, this.type);
            this.images.setAdapter(adapter);
            // The grid is made non-clickable and disabled so it takes no item taps and shows no
            // pressed state of its own.
            this.images.setClickable(false);
            this.images.setPressed(false);
            this.images.setEnabled(false);
        }

        // Only HEAD_TOP has mExplState. check_status 2 shows it and any other value hides it, so a
        // reused card is reset.
        if (micromsgInfo.attachment.expl.check_status == 2) {
            if(mExplState != null){
                mExplState.setVisibility(VISIBLE);
            }
        } else {
            if(mExplState != null){
                mExplState.setVisibility(GONE);
            }
        }

        // Because view is the card itself, this replaces any listener set earlier through
        // setOnCardOnClickListener. The detail page opens first, and then eventListener is told.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MicroblogContentActivity.start(context, micromsgInfo.msg_id);
                if(eventListener != null){
                    eventListener.onClickCallBack();
                }
            }

        });

        if (menu != null) {
            menu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity for the popup, so a card built with a
                    // non-Activity context throws here when the menu is tapped.
                    MenuPopWindow window = new MenuPopWindow((Activity)context, new MenuPopWindow.OnMenuClickListener() {
                        @Override
                        public void onFirstClick() {
                            // OnActionStart fires before the confirm dialog, so it also fires when
                            // the user cancels.
                            if (getEventListener() != null) { getEventListener().OnActionStart(); }
                            AlertDialog dialog = new AlertDialog.Builder(context)
                                    .setTitle(R.string.confirm_delete)
                                    .setNegativeButton(R.string.clear_cache_dialog_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton(R.string.clear_cache_dialog_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The dialog closes right away. OnDeleteMyWork fires
                                            // only when the removal completes, and errors are
                                            // shown as a toast.
                                            MicroBlogApi.removeMicromsg(micromsgInfo.msg_id)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Observer<HashMap<String, String>>() {
                                                        @Override
                                                        public void onCompleted() {
                                                            if (getEventListener() != null) { getEventListener().OnDeleteMyWork(); }
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            e.printStackTrace();
                                                            ToastUtils.show(R.string.delete_failed, Toast.LENGTH_SHORT);
                                                        }

                                                        @Override
                                                        public void onNext(HashMap<String, String> stringStringHashMap) {
                                                        }
                                            });
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            dialog.show();
                        }

                        @Override
                        public void onSecondClick() {
                            if (getEventListener() != null) { getEventListener().OnActionStart(); }
                            // The requested flag is the opposite of the current one: is_top 1 asks
                            // to clear the top status, and any other value asks to set it.
                            MicroBlogApi.setFamous(!(micromsgInfo.is_top == 1), micromsgInfo.msg_id)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<HashMap<String, String>>() {
                                        @Override
                                        public void onCompleted() {
                                            if (getEventListener() != null) { getEventListener().OnSetTop(); }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                            // Unlike delete, the error toast shows the throwable's
                                            // own message.
                                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                                        }

                                        @Override
                                        public void onNext(HashMap<String, String> stringStringHashMap) {
                                            // Flipping the local flag means the next menu opening
                                            // and the next toggle use the new state without
                                            // reloading the post.
                                            micromsgInfo.is_top = (micromsgInfo.is_top == 1 ? 0 : 1);
                                        }
                                    });
                        }

                        // The third menu option has no action on this card.
                        @Override
                        public void onThirdClick() {
                        }
                    }, MenuPopWindow.CARD_MENU, micromsgInfo.is_top == 1, MenuPopWindow.CARD_LIMIT_NONE);

                    // The popup opens directly below the menu button with no offset.
                    window.showAsDropDown(menu, 0, 0);
                }
            });
        }
    }

    /**
     * Adapts the combined section-and-picture list for the thumbnail grid, sizing cells by the
     * card's style.
     */
    private class GridAdapter extends BaseAdapter {

        List<ExplanationShowAttach.ContentInfo> mContentInfoImages;
        int type;

        GridAdapter(List<ExplanationShowAttach.ContentInfo> contentInfoImages, int type) {
            this.mContentInfoImages = contentInfoImages;
            this.type = type;
        }

        @Override
        public int getCount() {
            // At most four cells are shown: a list of six items gives 4, and a list of three gives
            // 3.
            return mContentInfoImages.size() <= 4 ? mContentInfoImages.size() : 4;
        }

        @Override
        public Object getItem(int position) {
            return mContentInfoImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ExplanationShowAttach.ContentInfo item = mContentInfoImages.get(position);

            ViewHolder holder = null;
            // A new cell is inflated only when none is recycled; the ViewHolder kept in its tag
            // spares repeated view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.image_item, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Cells are 50dp square for INNER and 70dp otherwise, while the loaded bitmap is
            // always resized to 50dp.
            int size = 0;

            if (type == INNER){
                size = DisplayAdapter.dip2px(context,50);
            } else {
                size = DisplayAdapter.dip2px(context,70);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            holder.image.setLayoutParams(params);

            // Section items show the overlay icon and load the section thumbnail resolved for the
            // 160x160 key; a missing value or section_info leaves the image untouched.
            if (item.type.equals("section")) {
                holder.icon.setVisibility(View.VISIBLE);
                if (item.value!=null&&item.value.section_info!=null){
                    Uri uri = Uri.parse(GsonHelper.getAsString(item.value.section_info.thumbnail, "160x160"));

                    PicassoEx.with(context).load(uri)
                            .resize(DisplayAdapter.dip2px(context,50),
                                    DisplayAdapter.dip2px(context,50))
                            .unfit().into(holder.image);
                }
            }
            else{
                // value 可能为空
                String imageUrl = item.value != null ? item.value.thumbnail.file : null;
                // Pictures hide the overlay icon; an item with no value or an empty file URL loads
                // nothing.
                if (item.value!=null && !TextUtils.isEmpty(imageUrl)) {
                    holder.icon.setVisibility(View.GONE);
                    PicassoEx.with(context).load(Uri.parse(imageUrl))
                            .resize(DisplayAdapter.dip2px(context,50),
                                    DisplayAdapter.dip2px(context,50))
                            .unfit().into(holder.image);
                }
            }

            return convertView;
        }

        class ViewHolder {
            ImageView image;
            ImageView icon;
            ViewHolder(View view) {
                image = (ImageView) view.findViewById(R.id.image);
                icon = (ImageView) view.findViewById(R.id.icon);
            }
        }
    }





    /**
     * Only the three styles sharing story_show_item have the number view. Ranks 1 to 3 get their
     * own backgrounds, and any other value, including 0 or a negative, gets the shared one.
     * Example: setHotNum(5) shows "5" on the others background.
     */
    public void setHotNum(int num) {
        if (number != null) {
            number.setVisibility(VISIBLE);
            number.setText("" + num);
            if (num == 1) {
                number.setBackgroundResource(R.drawable.pic_rank_number_1_bg);
            } else if (num == 2) {
                number.setBackgroundResource(R.drawable.pic_rank_number_2_bg);
            } else if (num == 3) {
                number.setBackgroundResource(R.drawable.pic_rank_number_3_bg);
            } else {
                number.setBackgroundResource(R.drawable.pic_rank_number_others_bg);
            }
        }
    }


    /**
     * view is the card itself, so this replaces the detail-page listener from setData, and a later
     * setData call replaces it again.
     */
    public void setOnCardOnClickListener(OnClickListener listener) {
        if (this.view != null) { this.view.setOnClickListener(listener); }
    }

    public interface EventListener {
        void onClickCallBack();
    }

    public void setEventListener(EventListener eventListener){
        this.eventListener = eventListener;
    }

    /**
     * rootView is a required binding, so this works for every style once init has run.
     */
    public void setBackground(int backId) {
        rootView.setBackgroundResource(backId);
    }
}
