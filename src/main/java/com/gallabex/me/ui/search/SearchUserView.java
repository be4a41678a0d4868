/*
 * Shows one user entry in one of three layouts (NORMAL, HAS_CHECK, RECOMMEND), chosen once at
 * construction, and wires its follow buttons to the server. init inflates the chosen layout, looks
 * up that layout's optional views by hand and binds the four shared views through ButterKnife, so
 * setData can only run after construction. setData fills the entry from a User, uses
 * rel_status.is_follow to pick which follow button is visible, and attaches click handlers. Those
 * handlers call the follow APIs and change the same User object's is_follow. They then report
 * through EventListener, or through EventOtherListner for the delete button.
 */
package com.gallabex.me.ui.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.search.User;
import com.gallabex.me.dto.user.UserRelation;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.DrawableTextView;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.android.schedulers.AndroidSchedulers;

public class SearchUserView extends RelativeLayout {

    @BindView(R.id.imgUserThumbnails)
    CircleImageView mImgUserThumbnails;

    @BindView(R.id.txtUserName)
    DrawableTextView mTxtUserName;

    TextView mTxtFanCount;

    TextView mTxtWorkCount;

    TextView mAddFocus;

    TextView mFocused;

    View mImgBottomSubLine;

    TextView mBothFocus;

    TextView mDelFocus;

    TextView mTxtIdentify;

    @BindView(R.id.user_panel_wrapper)
    LinearLayout mUserPanelWrapper;

    @BindView(R.id.gender)
    ImageView mGender;

    /**
     * Set only for HAS_CHECK, where a card click toggles it.
     */
    public CheckBox mCheckBox;

    EventListener eventListener;

    View view_root;
    Context mContext;
    int type;

    /**
     * Layout types: the value picks the layout in init and changes what a card click does in
     * setData.
     */
    public static final int NORMAL = 0;
    public static final int HAS_CHECK = 1;
    public static final int RECOMMEND = 2;

    public SearchUserView(Context context){
        this(context,null);
    }

    public SearchUserView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        // Reads the layout type from the show_attr styleable and falls back to NORMAL when the XML
        // does not set it; the array must be recycled once it has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.show_attr);
        type = typedArray.getInt(7, NORMAL);
        typedArray.recycle();
        init();
    }

    /**
     * For code-created views; the type is stored before init, which needs it to pick the layout.
     */
    public SearchUserView(Context context,int type){
        super(context);
        mContext = context;
        this.type = type;
        init();
    }

    /**
     * Only one branch matches a valid type, so view_root ends up as the single inflated layout,
     * attached to this view.
     */
    public void init(){
        if (type==NORMAL){
            view_root = LayoutInflater.from(mContext).inflate(R.layout.search_ret_user_item,this,true);
            mTxtFanCount = (TextView)view_root.findViewById(R.id.txtFanCount);
            mTxtWorkCount = (TextView) view_root.findViewById(R.id.txtWorkCount);
            mAddFocus = (TextView) view_root.findViewById(R.id.addFocus);
            mFocused = (TextView) view_root.findViewById(R.id.focused);
            mBothFocus = (TextView) view_root.findViewById(R.id.bothFocus);
            mImgBottomSubLine = view_root.findViewById(R.id.imgBottomSubLine);
        }
        if (type == HAS_CHECK){
            view_root = LayoutInflater.from(mContext).inflate(R.layout.interest_user_item,this,true);
            mCheckBox = (CheckBox) view_root.findViewById(R.id.user_check);
            mTxtIdentify = (TextView) view_root.findViewById(R.id.txtIdentify);
        }

        if (type == RECOMMEND){
            view_root = LayoutInflater.from(mContext).inflate(R.layout.remmend_user_item,this,true);
            mTxtIdentify = (TextView) view_root.findViewById(R.id.txtIdentify);
            mAddFocus = (TextView) view_root.findViewById(R.id.addFocus);
            mFocused = (TextView) view_root.findViewById(R.id.focused);
            mDelFocus = (TextView) view_root.findViewById(R.id.delFocus);
            mImgBottomSubLine = view_root.findViewById(R.id.imgBottomSubLine);
        }
        // Runs after inflation; each of the three layouts must contain the four annotated ids,
        // because the binding requires them.
        ButterKnife.bind(this, view_root);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Can be called again on the same view with another User, so every visibility and listener is
     * reset or set again rather than left over from the last call.
     */
    public void setData(final User u) {
        if (u == null)
            return;
        if (mImgBottomSubLine != null)
            mImgBottomSubLine.setVisibility(View.VISIBLE);
        // Without a photo map the thumbnail is cleared and its click does nothing.
        if (u.photo != null)
        {
            // Loads the "80x80" entry of the photo map; tapping the thumbnail opens that user's
            // profile.
            PicassoEx.with(mContext).load(u.photo.get("80x80")).into(mImgUserThumbnails);
            mImgUserThumbnails.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserProfileActivity.start(mContext, u.user_id);
                }
            });
        }
        else
        {
            mImgUserThumbnails.setImageDrawable(null);
            mImgUserThumbnails.setOnClickListener(null);
        }
        mTxtUserName.setText(u.name);
        VIPUtil.showVIPIcon(mContext,mTxtUserName,u.vip);
        if (mTxtFanCount != null) {
            // The resource is a format string that can contain HTML; the fan count is put in, then
            // the result is rendered as HTML.
            String fans_count = String.format(getResources().getString(com.gallabex.me.R.string.search_ret_fans),u.fans_count);
            mTxtFanCount.setText(Html.fromHtml(fans_count));
        }
        if (mTxtWorkCount != null) {
            // The count shown is dub_count plus expl_count, so 3 dubs and 2 expl give 5.
            String dub_count = String.format(getResources().getString(com.gallabex.me.R.string.search_ret_work_count),u.dub_count+u.expl_count);
            mTxtWorkCount.setText(Html.fromHtml(dub_count));
        }

        // The gender image is shown only when approve is exactly 1.
        if (u.approve == 1)
            mGender.setVisibility(VISIBLE);
        else
            mGender.setVisibility(GONE);

        // All three follow buttons are hidden first so that at most one, chosen by the switch
        // below, becomes visible.
        if (mAddFocus != null) {
            mAddFocus.setVisibility(GONE);
        }

        if (mFocused != null) {
            mFocused.setVisibility(GONE);
        }

        if (mBothFocus != null) {
            mBothFocus.setVisibility(GONE);
        }


        if (mTxtIdentify != null) {
            mTxtIdentify.setText(u.intro);
        }

        // is_follow -1 or 1 shows the add button, 0 shows the followed button and 2 shows the
        // both-follow button; any other value, or a null rel_status, leaves all three hidden.
        if(u.rel_status != null) {
            switch (u.rel_status.getIs_follow()) {
                case -1:
                case 1: {
                    if (mAddFocus!=null)
                        mAddFocus.setVisibility(VISIBLE);
                }
                break;
                case 0: {
                    if (mFocused!=null)
                        mFocused.setVisibility(VISIBLE);
                }
                break;
                case 2: {
                    if (mBothFocus!=null)
                        mBothFocus.setVisibility(VISIBLE);
                }
                break;
            }
        }

        // The handler is attached even while the add button is hidden, so it is ready when a later
        // setData shows the button.
        if (mAddFocus!=null)
            mAddFocus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UserApi.addAttention(u.user_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<UserRelation>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // State change on success: 1 becomes 2 and anything else (for example -1)
                        // becomes 0; only the model changes here, and the visible buttons stay as
                        // they are.
                        if (u.rel_status.getIs_follow() == 1) {
                            u.rel_status.setIs_follow(2);
                        } else {
                            u.rel_status.setIs_follow(0);
                        }
                        if (eventListener != null){
                            // addFocusCallBack fires before onClickCallBack.
                            eventListener.addFocusCallBack();
                            eventListener.onClickCallBack();
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(UserRelation relation) {
                        super.doOnNext(relation);
                        // The toast appears only when inc_score is a single digit from 1 to 9: "5"
                        // shows a toast, while "0" or "10" do not match.
                        if (relation != null && !TextUtils.isEmpty(relation.inc_score) && relation.inc_score.matches("[1-9]")) {
                            ToastUtils.show("魔力值+" + relation.inc_score, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
        if (mFocused!=null)
            mFocused.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    // On success is_follow becomes -1; onClickCallBack is then called before
                    // removeFocusCallBack, the reverse of the add order.
                    MESearchConfig.removeFocus(u.user_id,new SubscriberBase() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            u.rel_status.setIs_follow(-1);
                            if (eventListener != null){
                                eventListener.onClickCallBack();
                                eventListener.removeFocusCallBack();
                            }
                        }

                        @Override
                        public void doOnNext(Object o) {
                            super.doOnNext(o);

                        }
                    });
                }
            });
        if (mBothFocus!=null)
            mBothFocus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MESearchConfig.removeFocus(u.user_id,new SubscriberBase() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            // After unfollowing, a both-follow relation (2) becomes 1, and only
                            // onClickCallBack is notified.
                            u.rel_status.setIs_follow(1);
                            if (eventListener != null)
                                eventListener.onClickCallBack();
                        }

                        @Override
                        public void doOnNext(Object o) {
                            super.doOnNext(o);
                        }
                    });
                }
            });

        if (mDelFocus!=null)
            mDelFocus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is left entirely to mDelListner; nothing happens when no listener is
                    // set.
                    if (mDelListner != null)
                        mDelListner.del();
                }
            });

        // NORMAL opens the profile, HAS_CHECK flips u.isChecked and mirrors it onto the checkbox,
        // and RECOMMEND does neither; all three then notify onClickCardCallBack.
        mUserPanelWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == NORMAL) {
                    UserProfileActivity.start(mContext, u.user_id);
                }
                if (type == HAS_CHECK){
                    u.isChecked = !u.isChecked;
                    mCheckBox.setChecked(u.isChecked);
                }
                if ( eventListener!= null) {
                    eventListener.onClickCardCallBack();
                }
            }
        });
        // Brings the checkbox in line with the model's isChecked each time new data is bound.
        if (mCheckBox!=null)
            mCheckBox.setChecked(u.isChecked);

    }

    /**
     * Only del is invoked in this class, from the delete button.
     */
    public interface EventOtherListner{
        void more();
        void del();
    }

    EventOtherListner mDelListner;

    public void setDelListner(EventOtherListner delListner) {
        mDelListner = delListner;
    }

    /**
     * Callbacks from this view to its host; each is called only when a listener is set.
     */
    public interface EventListener {
        void addFocusCallBack();
        void removeFocusCallBack();
        void onClickCallBack();
        void onClickCardCallBack();
    }

}
