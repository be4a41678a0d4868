/*
 * A deprecated card view that shows one dubbing microblog entry. The card type picks one of three
 * layouts, and init fills the view fields from that layout both by findViewById and through
 * ButterKnife. setData then fills whichever fields exist, so it must run after construction. A
 * card click opens DubbingShowActivity and calls EventListener. The menu is found only on HEAD_TOP
 * cards; it offers delete (after a confirmation dialog) and a top toggle through MicroBlogApi, and
 * it reports progress through the separate ShowCallBackEventListener.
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
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.util.ShowCallBackEventListener;
import com.gallabex.me.util.ToastUtils;

import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

@Deprecated
public class AudioShowCard extends LinearLayout
{
    /**
     * Set only for HEAD_TOP cards; setPartnerIconAndText skips it when it is null.
     */
    public ImageView partner;
    public ImageView famous;
    public SimpleDraweeView vedioImage;

    public SimpleDraweeView userPhoto;

    public TextView number;
    public TextView title;
    public TextView username;
    public TextView content;
    public TextView from;
    public TextView time;
    public TextView comment_count;
    public TextView prise_count;
    public TextView view_count;
    public RelativeLayout rootView;

    public View seporateLine;
    public ImageButton menu;
    private Context context;
    private int type;
    /**
     * Controls only whether setPartnerIconAndText returns a title suffix; the partner icon is
     * updated either way.
     */
    public boolean isPartnerVisible = false;//是否show可配音
    private View view;

    /**
     * Receives menu actions (action start, delete done, set top); it is separate from
     * eventListener, which only hears card clicks.
     */
    private ShowCallBackEventListener mEventListener;
    EventListener eventListener;
    /**
     * Card type values, read from the show_card_type attribute or passed to the constructor; init
     * treats HEAD_LEFT, HEAD_RIGHT and HEAD_BOTTOM the same.
     */
    public static final int HEAD_LEFT = 0;
    public static final int HEAD_RIGHT = 1;
    public static final int HEAD_TOP = 2;
    public static final int HEAD_BOTTOM = 3;
    public static final int INNER = 4;

    public AudioShowCard(Context context)
    {
        // null resolves to the AttributeSet constructor, because an int cannot be null, so a card
        // built this way gets the HEAD_LEFT default.
        this(context, null);
    }

    /**
     * HEAD_LEFT, HEAD_RIGHT and HEAD_BOTTOM share one layout. HEAD_TOP is the only one that looks
     * up the menu button.
     */
    public AudioShowCard(final Context context, int type)
    {
        super(context);
        this.context = context;
        this.type = type;
        init();
    }

    public AudioShowCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.show_attr);
        // When the attribute is absent, or attrs is null, the type falls back to HEAD_LEFT.
        type = typedArray.getInt(R.styleable.show_attr_show_card_type, HEAD_LEFT);
        typedArray.recycle();
        this.context = context;
        init();
    }

    /**
     * The fields not set in a branch stay null, and setData checks each one for null. The type
     * must be set before this runs, so both constructors assign it before calling init.
     */
    private void init()
    {
        if (type == HEAD_TOP)
        {
            view = LayoutInflater.from(context).inflate(
                    R.layout.audio_show_item, this, true);

            partner = (ImageView) findViewById(R.id.audio_partner);
            famous = (ImageView) findViewById(R.id.audio_famous);
            vedioImage = (SimpleDraweeView) findViewById(R.id.audio_vedioImage);
            content = (TextView) findViewById(R.id.audio_content);
            from = (TextView) findViewById(R.id.audio_from);
            seporateLine = findViewById(R.id.audio_seporateLine);
            time = (TextView) findViewById(R.id.audio_time);
            comment_count = (TextView) findViewById(R.id.audio_comment_count);
            prise_count = (TextView) findViewById(R.id.audio_prise_count);
            view_count = (TextView) findViewById(R.id.audio_view_count);
            menu = (ImageButton) findViewById(R.id.audio_menu);
        }
        else if (type == HEAD_LEFT || type == HEAD_RIGHT || type == HEAD_BOTTOM)
        {
            view = LayoutInflater.from(context).inflate(
                    R.layout.audio_show_item2, this, true);

            number = (TextView) findViewById(R.id.audio_number);
            content = (TextView) findViewById(R.id.audio_content);
            from = (TextView) findViewById(R.id.audio_from);
            time = (TextView) findViewById(R.id.audio_time);
            comment_count = (TextView) findViewById(R.id.audio_comment_count);
            prise_count = (TextView) findViewById(R.id.audio_prise_count);
            view_count = (TextView) findViewById(R.id.audio_view_count);
            // The number view exists in this layout but is always hidden.
            number.setVisibility(GONE);
        }
        else if (type == INNER)
        {
            view = LayoutInflater.from(context).inflate(
                    R.layout.audio_show_item_3, this, true);

            from = (TextView) findViewById(R.id.audio_from);
            vedioImage = (SimpleDraweeView) findViewById(R.id.audio_vedioImage);
        }
        // Binding also fills rootView, title, username and userPhoto; ButterKnife's required
        // lookups need those ids in the layout just inflated.
        ButterKnife.bind(this, view);
    }

    public void setData(final MicroBlogDetail microBlogDetail)
    {
        // The title needs section_info and a non-empty name. setPartnerIconAndText is called only
        // inside this branch, so the partner icon updates only when a name is present.
        if (title != null && microBlogDetail.attachment.dub.section_info != null)
        {
            if (!TextUtils.isEmpty(microBlogDetail.attachment.dub.section_info.name))
            {
                title.setText(microBlogDetail.attachment.dub.section_info.name + setPartnerIconAndText(microBlogDetail));
            }
            else
            {
                title.setText(R.string.unknown);
            }
        }
        if (username != null)
        {
            username.setText(microBlogDetail.user_info.getName());
        }
        if (time != null)
        {
            time.setText(microBlogDetail.intv);
        }
        if (prise_count != null)
        {
            // Appending "" makes a String; an int passed to setText would be read as a string
            // resource id.
            prise_count.setText(microBlogDetail.praise + "");
        }
        if (view_count != null)
        {
            view_count.setText(microBlogDetail.view_num + "");
        }
        if (comment_count != null)
        {
            comment_count.setText(microBlogDetail.comment_num + "");
        }

        if (userPhoto != null)
        {
            // The photo value is turned into a URI string by GsonHelper using the size key
            // 130x130.
            Uri uri1 = Uri.parse(GsonHelper.getAsString(microBlogDetail.user_info.photo, "130x130"));
            ImageRequest request1 = ImageRequestBuilder.newBuilderWithSource(uri1).build();
            // setAutoPlayAnimations lets animated avatars start playing as soon as they load.
            AbstractDraweeController controller1 =
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request1)
                            .setAutoPlayAnimations(true)
                            .build();
            userPhoto.setController(controller1);
            userPhoto.setOnClickListener(new OnClickListener()
            {
                @Override public void onClick(View v)
                {
                }
            });
        }

        if (vedioImage != null && microBlogDetail.attachment.dub.section_info != null)
        {
            // DisplayAdapter picks the 260x160 thumbnail of the section image.
            vedioImage.setImageURI(Uri.parse(DisplayAdapter.getThumbnailBySize(
                    microBlogDetail.attachment.dub.section_info.thumbnail, "260x160")));
        }

        if (content != null)
        {
            // Content that is null or only whitespace hides the view, so no empty gap is shown.
            if (microBlogDetail.content != null && !microBlogDetail.content.trim().equals(""))
            {
                content.setVisibility(VISIBLE);
                content.setText(microBlogDetail.content);
            }
            else
            {
                content.setVisibility(GONE);
            }
        }
        if (from != null)
        {
            if (!TextUtils.isEmpty(microBlogDetail.attachment.dub.section_info.movie_name))
            {
                from.setText(String.format(context.getString(R.string.from_info),
                        microBlogDetail.attachment.dub.section_info.movie_name));
            }
            else
            {
                from.setText(context.getString(R.string.unknown));
            }
        }

        // This replaces any listener set earlier through setOnCardOnClickListener, so a custom
        // card click must be set after setData. The parameter view shadows the field and is used
        // only for its context.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DubbingShowActivity.start(view.getContext(), microBlogDetail.msg_id);
                if (eventListener != null)
                {
                    eventListener.onClickCallBack();
                }
            }
        });


        if (menu != null)
        {
            menu.setOnClickListener(new OnClickListener()
            {

                @Override public void onClick(View v)
                {
                    MenuPopWindow menuPopWindow;
                    // The context is cast to Activity, so this card must be built with an Activity
                    // context before its menu is used.
                    menuPopWindow = new MenuPopWindow((Activity) context,
                            new MenuPopWindow.OnMenuClickListener()
                            {
                                @Override public void onFirstClick()
                                {
                                    // OnActionStart fires before the dialog appears, so it is also
                                    // called when the user later cancels.
                                    if (getEventListener() != null)
                                    {
                                        getEventListener().OnActionStart();
                                    }
                                    AlertDialog dialog = new AlertDialog.Builder(context)
                                            .setTitle(R.string.confirm_delete)
                                            .setNegativeButton(R.string.clear_cache_dialog_cancel,
                                                    new DialogInterface.OnClickListener()
                                                    {
                                                        @Override public void onClick(
                                                                DialogInterface dialog,
                                                                int which)
                                                        {
                                                            dialog.dismiss();
                                                        }
                                                    }).setPositiveButton(
                                                    R.string.clear_cache_dialog_ok,
                                                    new DialogInterface.OnClickListener()
                                                    {
                                                        @Override public void onClick(
                                                                DialogInterface dialog, int which)
                                                        {
                                                            // The server delete runs only on the positive
                                                            // button; the local MicroBlogDetail is not changed
                                                            // here.
                                                            Observable<HashMap<String, String>> observable=
                                                                MicroBlogApi.removeMicromsg(microBlogDetail.msg_id);
                                                            // Results are observed on the main thread so
                                                            // listeners can update views. OnDeleteMyWork fires
                                                            // only on completion, and an error is shown as a toast.
                                                            observable.observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new Observer<HashMap<String, String>>()
                                                                {
                                                                    @Override public void onCompleted()
                                                                    {
                                                                        if (getEventListener() != null)
                                                                        {
                                                                            getEventListener().OnDeleteMyWork();
                                                                        }
                                                                    }

                                                                    @Override public void onError(
                                                                            Throwable e)
                                                                    {
                                                                        e.printStackTrace();
                                                                        ToastUtils.show(R.string.delete_failed, Toast.LENGTH_SHORT);
                                                                    }

                                                                    @Override public void onNext(
                                                                            HashMap<String, String> stringStringHashMap)
                                                                    {

                                                                    }
                                                                });
                                                        }
                                                    }).create();
                                    dialog.show();
                                }

                                @Override public void onSecondClick()
                                {
                                    if (getEventListener() != null)
                                    {
                                        getEventListener().OnActionStart();
                                    }

                                    // Requests the opposite of the current state: is_top 1 passes
                                    // false and any other value passes true.
                                    Observable<HashMap<String, String>> observable = MicroBlogApi
                                            .setFamous(microBlogDetail.is_top != 1, microBlogDetail.msg_id);
                                    observable.observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<HashMap<String, String>>()
                                            {
                                                @Override public void onCompleted()
                                                {
                                                    if (getEventListener() != null)
                                                    {
                                                        getEventListener().OnSetTop();
                                                    }

                                                }

                                                @Override public void onError(Throwable e)
                                                {
                                                    e.printStackTrace();
                                                    ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);

                                                }

                                                @Override public void onNext(
                                                        HashMap<String, String> stringStringHashMap)
                                                {
                                                    // Flips the local flag, for example 1 to 0, so the
                                                    // next menu opening passes the new state to
                                                    // MenuPopWindow.
                                                    microBlogDetail.is_top = microBlogDetail.is_top == 1 ? 0 : 1;
                                                }
                                            });
                                }

                                @Override public void onThirdClick()
                                {

                                }
                            }, MenuPopWindow.CARD_MENU, microBlogDetail.is_top == 1, MenuPopWindow.CARD_LIMIT_NONE);
                    menuPopWindow.showAsDropDown(menu, 0, 0);
                }
            });
        }

    }

    /**
     * Returns the title suffix and sets the partner icon from dub.status. Statuses 0 and 1 show
     * the icon and use the first suffix. Status 2 changes only the image and uses the second
     * suffix. Status 3 changes only the image. Status -1 hides the icon. Any other status leaves
     * the icon alone and returns "". The allow_dubbing check runs last, so 0 hides the icon
     * whatever the status.
     */
    private String setPartnerIconAndText(final MicroBlogDetail microBlogDetail)
    {
        String result = "";
        if (microBlogDetail.attachment.dub.status == 0
                || microBlogDetail.attachment.dub.status == 1)
        {
            if (partner != null)
            {
                partner.setVisibility(VISIBLE);
                partner.setImageResource(R.drawable.pic_home_dubbingshow_tips_actorless);
            }
            // A suffix is added only when isPartnerVisible is true; otherwise the title shows the
            // bare name.
            result = isPartnerVisible ? "  (求男主)" : "";
        }
        else if (microBlogDetail.attachment.dub.status == 2)
        {
            if (partner != null)
            {
                partner.setImageResource(R.drawable.pic_home_dubbingshow_tips_actressless);
            }
            result = isPartnerVisible ? "  (求女主)" : "";
        }
        else if (microBlogDetail.attachment.dub.status == 3)
        {
            if (partner != null)
            {
                partner.setImageResource(R.drawable.pic_home_dubbingshow_tips_corporationshow);
            }
        }
        else if (microBlogDetail.attachment.dub.status == -1)
        {
            if (partner != null)
            {
                partner.setVisibility(GONE);
            }
        }

        if (microBlogDetail.attachment.dub.allow_dubbing == 0)
        {
            if (partner != null)
            {
                partner.setVisibility(GONE);
            }
        }
        return result;
    }

    /**
     * Does nothing before a layout is inflated; a later setData call replaces this listener.
     */
    public void setOnCardOnClickListener(OnClickListener l)
    {
        if (view != null)
        {
            view.setOnClickListener(l);
        }
    }

    public void setBackground(int resid)
    {
        // rootView is filled by the ButterKnife binding in init.
        rootView.setBackgroundResource(resid);
    }

    public ShowCallBackEventListener getEventListener()
    {
        return mEventListener;
    }

    public void setEventListener(ShowCallBackEventListener l)
    {
        this.mEventListener = l;
    }

    /**
     * Overload for the card-click callback only, stored apart from the menu listener.
     */
    public void setEventListener(EventListener eventListener)
    {
        this.eventListener = eventListener;
    }

    public interface EventListener
    {
        void onClickCallBack();
    }
}
