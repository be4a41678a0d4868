/*
 * Builds one row of a private-message conversation as a LinearLayout. The constructor binds both a
 * sender-side and a recipient-side set of views, shows one side by comparing sender_id with
 * owner_id, and points the shared m* fields at that side, so later code does not need to know
 * which side it draws. init must then be called to fill the avatar, year, date tag and the content
 * card chosen by message type, plus the unread, sending and failed markers. Long-pressing content
 * opens an action dialog whose choices copy, delete, resend or report. Delete and report call
 * server APIs and report progress back through EventListener.
 */
package com.gallabex.me.ui.primsg;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.FeedBack;
import com.gallabex.me.dto.primsg.PriMsgBean;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.PrimsgApi;
import com.gallabex.me.server.api3.ReportApi;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.photoAlbum.MPhotoPagerActivity;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.PrimsgAudioItem;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrimsgItem extends LinearLayout {

    /**
     * mPrimsg.status is compared with these codes: SENDING shows the progress bar; FAILED shows
     * the failed marker, offers resend on your own text and image messages, and makes delete
     * local-only.
     */
    public static final int PRIMSG_STATUS_SUCCESS = 0x24;
    public static final int PRIMSG_STATUS_SENDING = 0x21;
    public static final int PRIMSG_STATUS_FAILED = 0x23;

    /**
     * May stay null, because every call site checks for null first. It must be set before init if
     * OnInitAudioInstance is to fire for audio messages.
     */
    public EventListener OnPrimsgItemEvent;
    private Context mContext;
    /**
     * These are localized labels loaded from resources. Dialog choices are mapped back to actions
     * by string equality with these values, in the order copy, delete, resend, report, so two
     * labels with the same text would both run the first matching branch.
     */
    private String PRIMSG_FUNC_TYPE_COPY;
    private String PRIMSG_FUNC_TYPE_DELE;
    private String PRIMSG_FUNC_TYPE_RESEND;
    private String PRIMSG_FUNC_TYPE_REPORT;
    /**
     * This is either the convertView passed in or, when that is null, the result of inflating into
     * this item.
     */
    private View mViewRoot;
    /**
     * Avatar URL, parsed with Uri.parse in init.
     */
    private String mThumbnail;
    /**
     * List index captured by init and handed to OnDelSuccess, so the listener removes the row by
     * position.
     */
    private int mPosition;
    /**
     * Time of the previous message. Only its first four characters are read, as a year.
     */
    private String mLastTime;

    /**
     * These m* view fields are aliases. The constructor assigns them from the sender or the
     * recipient set, and init uses only these.
     */
    private CircleImageView mUserPhoto;
    private TextView mPrimsgReplyDate;
    private EmojiconTextView mContent;
    /**
     * 语音
     */
    private LinearLayout mAudioWrapper;
    /**
     * 大图
     */
    private SimpleDraweeView mBubbleImageView;

    private FrameLayout mBubbleImageviewWrapper;

    /**
     * Only this width bound is used in the thumbnail maths. Height follows from the aspect ratio
     * and is capped separately at 4095.
     */
    public static final int MAX_THUMBNAIL_WIDTH = 135;

    public static final int MAX_THUMBNAIL_HEIGHT = 140;

    private FrameLayout mShowOutterWrapper;

    private FrameLayout mProgramOutterWrapper;

    private ImageView mImageCover;

    private PrimsgAudioItem mAudioItem;

    private ImageView mNewAudio;

    private TextView mShareRightTitle;

    private TextView mShareVideoDescribe;

    private TextView mShareTitleTop;

    private ImageView mShareVideoThumbnail;

    private TextView mShareProgramDescribe;

    private ImageView mShareProgramThumbnail;

    private ProgressBar mProgress;

    private ImageView mFailedView;

    private TextView mPrimsgReplyYear;

    /**
     * Delete reports OnDelStart, then OnDelSuccess from onNext and OnDelComplete, or OnDelError.
     * Deleting a FAILED message skips the server and calls only OnDelSuccess. Report follows the
     * same start/success/complete/error pattern.
     */
    public interface EventListener {
        /**
         * 初始化语音实例
         */
        void OnInitAudioInstance(PrimsgAudioItem audioItem, PriMsgBean primsg);

        /**
         * 删除开始
         */
        void OnDelStart();

        /**
         * 删除错误
         */
        void OnDelError(MEException.MEUserFriendlyException e);

        /**
         * 删除完成
         */
        void OnDelComplete();

        /**
         * 删除成功
         */
        void OnDelSuccess(int currentIndex);

        /**
         * 重新发送
         */
        void OnResend(PriMsgBean primsg);

        /**
         * 举报开始
         */
        void OnReportStart();

        /**
         * 举报成功
         */
        void OnReportSuccess();

        /**
         * 举报完成
         */
        void OnReportComplete();

        /**
         * 举报错误
         */
        void OnReportError(MEException.MEUserFriendlyException e);
    }

    /**
     * Replaces any earlier listener. Passing null turns every callback off.
     */
    public void setOnPrimsgItemEventListener(EventListener listener) {
        OnPrimsgItemEvent = listener;
    }

    /**
     * Views for a message sent by the owner. Only this wrapper is made visible when sender_id
     * equals owner_id.
     */
    LinearLayout mSenderWrapper;

    /**
     * 发送者
     */
    CircleImageView mSenderUserPhoto;

    TextView mSenderPrimsgReplyDate;

    EmojiconTextView mSenderContent;
    /**
     * 发送者语音
     */
    LinearLayout mSenderAudioWrapper;

    SimpleDraweeView mSenderBubbleImageview;
    FrameLayout mSenderBubbleImageviewWrapper;

    FrameLayout mSenderShowOutterWrapper;
    FrameLayout mSenderProgramOutterWrapper;

    ImageView mSenderImageCover;

    PrimsgAudioItem mSenderAudioItem;
    ImageView mSenderNewAudio;

    TextView mSenderShareRightTitle;

    TextView mSenderShareVideoDescribe;
    TextView mSenderShareTitleTop;

    ImageView mSenderShareVideoThumbnail;

    TextView mSenderShareProgramDescribe;

    ImageView mSenderShareProgramThumbnail;

    ProgressBar mSenderProgress;

    ImageView mSenderFailedView;

    RelativeLayout mSenderDateWrapper;

    TextView mSenderPrimsgReplyYear;

    /**
     * Views for a message received from someone else, shown when sender_id differs from owner_id.
     */
    LinearLayout mRecipientWrapper;
    /**
     * 接收者
     */
    CircleImageView mRecipientUserPhoto;

    TextView mRecipientPrimsgReplyDate;

    EmojiconTextView mRecipientContent;

    /**
     * 接收者语音
     */
    LinearLayout mRecipientAudioWrapper;

    SimpleDraweeView mRecipientBubbleImageview;
    FrameLayout mRecipientBubbleImageviewWrapper;

    FrameLayout mRecipientShowOutterWrapper;
    FrameLayout mRecipientProgramOutterWrapper;

    ImageView mRecipientImageCover;

    PrimsgAudioItem mRecipientAudioItem;

    ImageView mRecipientNewAudio;

    TextView mRecipientShareRightTitle;

    TextView mRecipientShareVideoDescribe;
    TextView mRecipientShareTitleTop;

    ImageView mRecipientShareVideoThumbnail;

    TextView mRecipientShareProgramDescribe;

    ImageView mRecipientShareProgramThumbnail;

    ProgressBar mRecipientProgress;

    ImageView mRecipientFailedView;

    RelativeLayout mRecipientDateWrapper;

    TextView mRecipientPrimsgReplyYear;

    LinearLayout mSenderMsgWrapper;

    LinearLayout mSenderVideoWrapper;

    LinearLayout mSenderProgramWrapper;


    LinearLayout mRecipientMsgWrapper;

    LinearLayout mRecipientVideoWrapper;

    LinearLayout mRecipientProgramWrapper;


    private PriMsgBean mPrimsg;

    /**
     * Passing a non-null convertView reuses that view as the root and adds nothing to this layout.
     * Otherwise the layout is inflated with attachToRoot true, which returns the root, so
     * mViewRoot becomes this item itself.
     */
    public PrimsgItem(Context context, PriMsgBean primsg, View convertView) {
        super(context);
        mContext = context;
        mViewRoot = convertView;
        PRIMSG_FUNC_TYPE_COPY = context.getString(R.string.primsg_func_copy);
        PRIMSG_FUNC_TYPE_DELE = mContext.getString(R.string.primsg_func_del);
        PRIMSG_FUNC_TYPE_RESEND = mContext.getString(R.string.primsg_resend);
        PRIMSG_FUNC_TYPE_REPORT = mContext.getString(R.string.primsg_func_feedback);

        mPrimsg = primsg;

        // getViewRoot exposes whichever root results here.
        if (mViewRoot == null) {
            mViewRoot = LayoutInflater.from(mContext).inflate(R.layout.item, this, true);
        }
        ButterKnife.bind(this, mViewRoot);
        // Both sides are hidden first because a reused convertView may still show the other side
        // from an earlier message.
        mSenderWrapper.setVisibility(View.GONE);
        mRecipientWrapper.setVisibility(View.GONE);
        //是发送方
        if (primsg.sender_id == primsg.owner_id) {
            mSenderWrapper.setVisibility(View.VISIBLE);
            // From here on, every m* alias points to the sender-side views.
            mUserPhoto = mSenderUserPhoto;
            mPrimsgReplyDate = mSenderPrimsgReplyDate;
            mContent = mSenderContent;
            mAudioWrapper = mSenderAudioWrapper;
            mBubbleImageView = mSenderBubbleImageview;
            mBubbleImageviewWrapper = mSenderBubbleImageviewWrapper;
            mShowOutterWrapper = mSenderShowOutterWrapper;
            mProgramOutterWrapper = mSenderProgramOutterWrapper;
            mImageCover = mSenderImageCover;
            mAudioItem = mSenderAudioItem;
            mNewAudio = mSenderNewAudio;
            mShareRightTitle = mSenderShareRightTitle;

            mShareVideoDescribe = mSenderShareVideoDescribe;

            mShareTitleTop = mSenderShareTitleTop;

            mShareVideoThumbnail = mSenderShareVideoThumbnail;

            mShareProgramDescribe = mSenderShareProgramDescribe;

            mShareProgramThumbnail = mSenderShareProgramThumbnail;

            mProgress = mSenderProgress;

            mFailedView = mSenderFailedView;
            mPrimsgReplyYear = mSenderPrimsgReplyYear;
        } else {
            // Same aliasing as above, but pointing at the recipient-side views.
            mRecipientWrapper.setVisibility(View.VISIBLE);
            mUserPhoto = mRecipientUserPhoto;
            mPrimsgReplyDate = mRecipientPrimsgReplyDate;
            mContent = mRecipientContent;
            mAudioWrapper = mRecipientAudioWrapper;
            mBubbleImageView = mRecipientBubbleImageview;
            mBubbleImageviewWrapper = mRecipientBubbleImageviewWrapper;
            mShowOutterWrapper = mRecipientShowOutterWrapper;
            mProgramOutterWrapper = mRecipientProgramOutterWrapper;
            mImageCover = mRecipientImageCover;
            mAudioItem = mRecipientAudioItem;
            mNewAudio = mRecipientNewAudio;
            mShareRightTitle = mRecipientShareRightTitle;

            mShareVideoDescribe = mRecipientShareVideoDescribe;

            mShareTitleTop = mRecipientShareTitleTop;

            mShareVideoThumbnail = mRecipientShareVideoThumbnail;

            mShareProgramDescribe = mRecipientShareProgramDescribe;

            mShareProgramThumbnail = mRecipientShareProgramThumbnail;

            mProgress = mRecipientProgress;

            mFailedView = mRecipientFailedView;
            mPrimsgReplyYear = mRecipientPrimsgReplyYear;

        }
    }

    /**
     * Returns the view the list should show: the convertView if one was given, else this item.
     */
    public View getViewRoot() {
        return mViewRoot;
    }


    /**
     * Call after the constructor, and after setting the listener if audio callbacks are needed. It
     * rebinds every content view, so it also fully resets a reused row.
     */
    public void init(String thumbnail, int position, String lastTime) {
        mThumbnail = thumbnail;
        mPosition = position;
        mLastTime = lastTime;

        // The card width is the screen width minus 100dp. For example, a 1080px screen at density
        // 3 gives 1080 − 300 = 780px. Only the video and program cards use this width.
        int area_width = DisplayAdapter.getWidthPixels()
                - DisplayAdapter.dip2px(mContext, 100);
        LayoutParams show_params = new LayoutParams(area_width,
                LayoutParams.WRAP_CONTENT);

        // Falls back to the default avatar drawable while loading and on a load error.
        PicassoEx.with(mContext).load(Uri.parse(mThumbnail)).error(R.drawable.pic_avarta).placeholder(R.drawable.pic_avarta).into(mUserPhoto);

        // The year label appears when this message's year is later than the previous message's
        // year, or when there is no previous time. For example, last "2019-…" and current "2020-…"
        // gives tmp = 1, so "2020" is shown; the same year or an earlier year hides it. Both
        // strings must begin with four digits, or parseInt throws.
        if (!TextUtils.isEmpty(mLastTime)) {
            String last_year = mLastTime.substring(0, 4);
            String current_year = mPrimsg.time.substring(0, 4);
            int tmp = Integer.parseInt(current_year) - Integer.parseInt(last_year);
            //大于一年就显示
            if (tmp > 0) {
                setCurrentYear(current_year);
            } else {
                setCurrentYear("");
            }
        } else {
            setCurrentYear(mPrimsg.time.substring(0, 4));
        }

        // A null time_tag hides the date line. An empty string still shows the line, with no text.
        if (mPrimsg.time_tag != null) {
            mPrimsgReplyDate.setVisibility(View.VISIBLE);
            mPrimsgReplyDate.setText(mPrimsg.time_tag);
        } else {
            mPrimsgReplyDate.setVisibility(View.GONE);
        }

        // All content containers are hidden first so a reused row does not keep content from its
        // previous message.
        mContent.setVisibility(View.GONE);
        mAudioWrapper.setVisibility(View.GONE);
        mBubbleImageView.setVisibility(View.GONE);
        mBubbleImageviewWrapper.setVisibility(View.GONE);
        mShowOutterWrapper.setVisibility(View.GONE);
        mProgramOutterWrapper.setVisibility(View.GONE);
        // The tag holds the bean bound now. The async image callback compares against it to detect
        // that the row was rebound in the meantime.
        mBubbleImageView.setTag(mPrimsg);
        // Type 0 is text, 1 is image, 2 is voice, 3 and 5 are the video card, and 4 is the program
        // card. Any other value leaves every content view hidden.
        switch (mPrimsg.type) {
            case 0: //文本内容
                mContent.setVisibility(View.VISIBLE);
                mContent.setText(mPrimsg.data.content);
                mContent.setOnLongClickListener(new ItemOnLongClick());
                break;
            case 2: //语音
                mAudioWrapper.setVisibility(View.VISIBLE);

                // This click handler only hides the unread marker mNewAudio; it does nothing else.
                mAudioItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNewAudio.getVisibility() == View.VISIBLE) {//已经播放 修改NewAudio的状态
                            mNewAudio.setVisibility(View.GONE);
                        }
                    }
                });
                mAudioItem.setAudioOnLongClickListener(new ItemOnLongClick());

                // Fires only if a listener was set before init; otherwise the audio item gets no
                // setup from this class.
                if (OnPrimsgItemEvent != null) {
                    OnPrimsgItemEvent.OnInitAudioInstance(mAudioItem, mPrimsg);
                }
                break;
            case 1: //图片
                mBubbleImageView.setVisibility(View.VISIBLE);
                mBubbleImageviewWrapper.setVisibility(View.VISIBLE);

                // A provisional size taken from the server's dimensions, applied before the async
                // measurement. For example, 270×180 gives ratio 1.5; the width is over 135, so
                // max_width is 135, max_height is 90, and the width is back to 135, giving 135×90.
                // A 100×400 image stays 100×400.
                if (mPrimsg.data != null) {
                    int raw_width = mPrimsg.data.file_s_width;
                    int raw_height = mPrimsg.data.file_s_height;
                    if (raw_width > 0 && raw_height > 0) {
                        float scale_ration = (float) raw_width / (float) raw_height;
                        int max_width = MAX_THUMBNAIL_WIDTH;
                        if (raw_width <= MAX_THUMBNAIL_WIDTH) {
                            max_width = raw_width;
                        }

                        int max_height = (int) (max_width / scale_ration);
                        // Capping the height shrinks the width too, because the width is
                        // recomputed from the capped height times the ratio.
                        if (max_height > 4095)
                            max_height = 4095;
                        FrameLayout.LayoutParams fLayoutParams = new FrameLayout.LayoutParams((int) (max_height * scale_ration), max_height);
                        mBubbleImageView.setLayoutParams(fLayoutParams);
                    }
                }


                // showImage can block on a network load, so it runs on the io scheduler and its
                // result is applied on the main thread. Its onError and onCompleted do nothing, so
                // after a failure the bubble keeps the provisional size and no image controller is
                // set.
                showImage(mPrimsg)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PriMsgBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(PriMsgBean priMsgBean) {
                                // Reference comparison with the tag. If the row now shows another
                                // bean, this stale result is dropped. When it matches, priMsgBean
                                // is mPrimsg, whose file_s sizes showImage has just overwritten.
                                if (mBubbleImageView.getTag() != priMsgBean) return;
                                // The same measured size is applied to both the cover and the
                                // image so the two stay aligned.
                                FrameLayout.LayoutParams fLayoutParams = new FrameLayout.LayoutParams(mPrimsg.data.file_s_width,  mPrimsg.data.file_s_height);
                                mImageCover.setLayoutParams(fLayoutParams);
                                mBubbleImageView.setLayoutParams(fLayoutParams);

                                // Loads file_s as a local file when it exists on disk; otherwise
                                // it is parsed as a URI.
                                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(new File(mPrimsg.data.file_s).exists() ?
                                        Uri.fromFile(new File(mPrimsg.data.file_s)) : Uri.parse(mPrimsg.data.file_s)).build();
                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(request)
                                        .setAutoPlayAnimations(true)
                                        .build();
                                mBubbleImageView.setController(controller);
                            }
                        });


                // Opens the full picture. file_ori is used when it exists locally or starts with
                // "http". Otherwise it falls back to file_s; for example, a deleted local
                // "/sdcard/a.jpg" original shows the thumbnail instead.
                mBubbleImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String primsg_picture_path = mPrimsg.data.file_ori;
                        if (!new File(primsg_picture_path).exists()) {
                            if (!mPrimsg.data.file_ori.startsWith("http")) {
                                primsg_picture_path = mPrimsg.data.file_s;
                            } else {
                                primsg_picture_path = mPrimsg.data.file_ori;
                            }
                        } else {
                            primsg_picture_path = mPrimsg.data.file_ori;
                        }

                        // The pager is given a one-element list and starts at index 0.
                        ArrayList<String> photos = new ArrayList<>();
                        photos.add(primsg_picture_path);
                        Intent intent = new Intent(mContext, MPhotoPagerActivity.class);
                        intent.putExtra("current_item", 0);
                        intent.putExtra("photos", photos);
                        mContext.startActivity(intent);
                    }
                });

                mBubbleImageView.setOnLongClickListener(new ItemOnLongClick());

                break;
            // Types 3 and 5 share the video card.
            case 3: //视频
            case 5:
                // A null data field leaves the card hidden; the unread badge, progress, failed view
                // and avatar click below are still updated.
                if (mPrimsg.data == null) break;

                mShowOutterWrapper.setVisibility(View.VISIBLE);

                // attach_pic is the thumbnail, attach_title goes to the right-hand title, and
                // attach_content goes to the description, whatever the local variable names
                // suggest.
                String primsg_video_thumb = mPrimsg.data.attach_pic;

                String primsg_video_title = mPrimsg.data.attach_content;

                String base_uri_videoid = mPrimsg.data.attach_title;

                mShareRightTitle.setText(base_uri_videoid);
                mShareVideoDescribe.setText(primsg_video_title);

                PicassoEx.with(mContext).load(primsg_video_thumb).error(R.drawable.pic_16x9_187x105).placeholder(R.drawable.pic_16x9_187x105).into(mShareVideoThumbnail);


                // Limits the card to the area_width computed above.
                mShowOutterWrapper.setLayoutParams(show_params);

                mShowOutterWrapper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls js_call.toString(), so js_call must be non-null when this is
                        // tapped.
                        DispatcherActivityUtils.startActivityForData(mContext, mPrimsg.data.js_call.toString());
                    }
                });


                mShowOutterWrapper.setOnLongClickListener(new ItemOnLongClick());


                break;
            // The program card uses attach_title as its top title, attach_content as its
            // description, and attach_pic as its thumbnail.
            case 4: //节目

                if (mPrimsg.data == null) break;
                mProgramOutterWrapper.setVisibility(View.VISIBLE);


                String primsg_thumb = mPrimsg.data.attach_pic;

                String title = mPrimsg.data.attach_title;

                String describe = mPrimsg.data.attach_content;

                mShareTitleTop.setText(title);
                mShareProgramDescribe.setText(describe);
                PicassoEx.with(mContext).load(primsg_thumb).error(R.drawable.pic_16x9_187x105).placeholder(R.drawable.pic_16x9_187x105).into(mShareProgramThumbnail);


                mProgramOutterWrapper.setLayoutParams(show_params);

                mProgramOutterWrapper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DispatcherActivityUtils.startActivityForData(mContext, mPrimsg.data.js_call.toString());
                    }
                });

                mProgramOutterWrapper.setOnLongClickListener(new ItemOnLongClick());

                break;
        }

        // This unread marker is updated for every message type, not only voice.
        if (mPrimsg.unread == 1) { //是否读取
            mNewAudio.setVisibility(View.VISIBLE);
        } else {
            mNewAudio.setVisibility(View.GONE);
        }


        // Sending and failed are exclusive status values, so at most one of these two indicators
        // is visible.
        if (mPrimsg.status == PRIMSG_STATUS_SENDING) {
            mProgress.setVisibility(View.VISIBLE);
        } else {
            mProgress.setVisibility(View.GONE);
        }

        if (mPrimsg.status == PRIMSG_STATUS_FAILED) {
            mFailedView.setVisibility(View.VISIBLE);
        } else {
            mFailedView.setVisibility(View.GONE);
        }

        // Always opens the profile of sender_id, whichever side the row is drawn on.
        mUserPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileActivity.start(mContext, mPrimsg.sender_id);
            }
        });

    }

    /**
     * 显示年份，为空时隐藏
     */
    public void setCurrentYear(String year) {
        if (TextUtils.isEmpty(year)) {
            mPrimsgReplyYear.setVisibility(View.GONE);
        } else {
            mPrimsgReplyYear.setVisibility(View.VISIBLE);
            mPrimsgReplyYear.setText(year);
        }
    }

    /**
     * Measures the picture and writes its display size, in px, back into detail.data, changing the
     * shared bean. A later init of the same bean therefore starts its provisional sizing from
     * these px values. For example, a stored 405×270 becomes 135×90 on the next pass.
     */
    private Observable<PriMsgBean> showImage(final PriMsgBean detail) {
        return Observable.create(new Observable.OnSubscribe<PriMsgBean>() {
            @Override
            public void call(Subscriber<? super PriMsgBean> subscriber) {

                String file_s = detail.data.file_s;

                boolean file = new File(file_s).exists();

                BitmapFactory.Options options;
                int outWidth = 0;
                int outHeight = 0;
                // For a local file, inJustDecodeBounds reads only the header, so no pixel data is
                // allocated.
                if (file) {
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file_s, options);

                    options.inJustDecodeBounds = false;
                    outWidth = options.outWidth;
                    outHeight = options.outHeight;
                } else {
                    Bitmap bitmap = null;
                    try {
                        // A remote image is fully loaded synchronously, which is why init
                        // subscribes on Schedulers.io().
                        bitmap = PicassoEx.with(mContext).load(file_s).get();
                        outWidth = bitmap.getWidth();
                        outHeight = bitmap.getHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // After onError, onCompleted is never called. init's observer ignores
                        // both.
                        subscriber.onError(e);
                        return;
                    }
                }


                // For example, a 1080×720 source gives ratio 1.5, max_width 135 and max_height 90,
                // so width 135. A 100×50 source gives ratio 2 and stays at 100×50.
                float scale_ration = (float) outWidth / (float) outHeight;
                int max_width = MAX_THUMBNAIL_WIDTH;
                if (outWidth <= MAX_THUMBNAIL_WIDTH) {
                    max_width = outWidth;
                }

                // If a local file's size could not be read, both dimensions stay 0; 0f / 0f is NaN and
                // casting NaN to int gives 0, so a 0×0 size is still emitted rather than an error.
                int max_height = (int) (max_width / scale_ration);
                // For example, a 10×20000 image gives a height of 20000, capped to 4095, and a
                // width of (int)(4095 × 0.0005) = 2.
                if (max_height > 4095)
                    max_height = 4095;
                int width = (int) (max_height * scale_ration);
                int height = max_height;


                // The computed size is treated as dp and converted to px. At density 3, 135×90 is
                // stored as 405×270.
                detail.data.file_s_height = DisplayAdapter.dip2px(
                        mContext, height);

                detail.data.file_s_width = DisplayAdapter.dip2px(mContext,
                        width);

                subscriber.onNext(detail);
                //通知操作完成
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Passes the sender as the reported user, a fixed type value of 2, and the target id narrowed
     * to int, which keeps only its low 32 bits. Results are delivered on the main thread.
     */
    private void report(final FeedBack feed_back) {
        if (OnPrimsgItemEvent != null) {
            OnPrimsgItemEvent.OnReportStart();
        }
        ReportApi.report(feed_back.getReported_user_id(), 2, (int) feed_back.getTarget_id(), feed_back.getContent(),
                feed_back.getAudio(), feed_back.image)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
            // Under the Rx contract, the stream ends in either onCompleted or onError, so at most
            // one of OnReportComplete and OnReportError fires.
            @Override
            public void onCompleted() {

                if (OnPrimsgItemEvent != null) {
                    OnPrimsgItemEvent.OnReportComplete();
                }
            }

            @Override
            public void onError(Throwable e) {

                if (OnPrimsgItemEvent != null) {
                    OnPrimsgItemEvent.OnReportError(new MEException.MEUserFriendlyException(e.getMessage()));
                }
            }

            // Each emitted response counts as success, whatever the map contains.
            @Override
            public void onNext(HashMap hashMap) {
                if (OnPrimsgItemEvent != null) {
                    OnPrimsgItemEvent.OnReportSuccess();
                }
            }
        });
    }


    /**
     * Deletes on the server as the logged-in user. On success the listener receives mPosition, the
     * index captured by the last init.
     */
    private void deletePrimsg(long id) {
        if (OnPrimsgItemEvent != null) {
            OnPrimsgItemEvent.OnDelStart();
        }
        PrimsgApi.delete(Personalization.get().getUserAuthInfo().getId(), id)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                if (OnPrimsgItemEvent != null) {
                    OnPrimsgItemEvent.OnDelComplete();
                }
            }

            @Override
            public void doOnError(Throwable e) {
                e.printStackTrace();
                if (OnPrimsgItemEvent != null) {
                    OnPrimsgItemEvent
                            .OnDelError(new MEException.MEUserFriendlyException(e.getMessage()));
                }
            }

            // The row index is reported on success, not the message id.
            @Override
            public void doOnNext(HashMap item) {
                super.doOnNext(item);
                if (OnPrimsgItemEvent != null) {
                    OnPrimsgItemEvent.OnDelSuccess(mPosition);
                }
            }
        });

    }


    /**
     * The menu always starts with Delete. Text adds Copy, plus Resend if it is your own failed
     * message, or Report if someone else sent it. Voice adds Report only for others' messages.
     * Image adds Resend for your own failed message or Report for others'. Video and program cards
     * get Delete only. For example, someone else's text gives Delete, Copy, Report.
     */
    private class ItemOnLongClick implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            final List<String> cs = new ArrayList<String>();

            cs.add(PRIMSG_FUNC_TYPE_DELE);
            // Ownership here is decided by the logged-in user's id, not by owner_id.
            long user_id = Personalization.get().getUserAuthInfo().getId();

            if (mPrimsg.type == 0) {
                cs.add(PRIMSG_FUNC_TYPE_COPY);
                if (user_id == mPrimsg.sender_id) {
                    if (mPrimsg.status == PRIMSG_STATUS_FAILED) {
                        cs.add(PRIMSG_FUNC_TYPE_RESEND);
                    }
                } else {//是别人发的
                    cs.add(PRIMSG_FUNC_TYPE_REPORT);
                }
            } else if (mPrimsg.type == 2) {
                if (user_id != mPrimsg.sender_id) {//是别人发的
                    cs.add(PRIMSG_FUNC_TYPE_REPORT);
                }

            } else if (mPrimsg.type == 1) {
                if (user_id == mPrimsg.sender_id) {
                    if (mPrimsg.status == PRIMSG_STATUS_FAILED) {
                        cs.add(PRIMSG_FUNC_TYPE_RESEND);
                    }
                } else {//是别人发的
                    cs.add(PRIMSG_FUNC_TYPE_REPORT);
                }
            }

            // Copied into an array because setItems needs a CharSequence[], and because the click
            // handler indexes it with which.
            final CharSequence[] items = new CharSequence[cs.size()];
            for (int i = 0; i < cs.size(); i++) {
                items[i] = cs.get(i);
            }

            new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog)
                    .setTitle(mContext.getString(R.string.primsg_operation))
                    .setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The tapped label is compared against the stored labels to pick the
                            // action.
                            String check = items[which].toString();

                            if (check.equals(PRIMSG_FUNC_TYPE_COPY)) {
                                // Copies data.content as plain text, so this needs data to be
                                // non-null.
                                ClipboardManager cmb = (ClipboardManager) mContext
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData data = ClipData.newPlainText("primsg_content",
                                        mPrimsg.data.content);
                                cmb.setPrimaryClip(data);
                                Toast.makeText(
                                        mContext,
                                        mContext.getString(R.string.primsg_copyed_sysclipboard),
                                        Toast.LENGTH_SHORT).show();
                            } else if (check.equals(PRIMSG_FUNC_TYPE_DELE)) {
                                // A failed message is removed only locally through OnDelSuccess,
                                // with no server call and no OnDelStart or OnDelComplete.
                                if (mPrimsg.status == PRIMSG_STATUS_FAILED) {
                                    if (OnPrimsgItemEvent != null) {
                                        OnPrimsgItemEvent.OnDelSuccess(mPosition);
                                    }
                                } else {
                                    PrimsgItem.this.deletePrimsg(mPrimsg.id);
                                }

                            } else if (check.equals(PRIMSG_FUNC_TYPE_RESEND)) {
                                if (OnPrimsgItemEvent != null) {
                                    OnPrimsgItemEvent.OnResend(mPrimsg);
                                }
                            } else if (check.equals(PRIMSG_FUNC_TYPE_REPORT)) {
                                // The report carries the message's content, audio and original
                                // image path. The receiver is the reporting user and the sender is
                                // the reported user.
                                final FeedBack fb = new FeedBack();
                                fb.setContent(mPrimsg.data.content);
                                fb.setAudio(mPrimsg.data.audio);
                                fb.image = mPrimsg.data.file_ori;

                                fb.setTarget_id(mPrimsg.id);
                                fb.setTarget_type(2);
                                fb.setUser_id(mPrimsg.receiver_id);
                                fb.setReported_user_id(mPrimsg.sender_id);
                                String title = mContext
                                        .getString(R.string.report_confirm_user);
                                // The confirmation dialog has an empty description. The report is
                                // sent only from doLeft; doRight does nothing here.
                                ExplianDialog dia = ExplianDialog
                                        .getInstance(mContext, false);
                                dia.setTileAndDes(title, "");
                                dia.setListener(new ExplianDialog.DoAction() {
                                    @Override
                                    public void doRight() {
                                    }

                                    @Override
                                    public void doLeft() {
                                        report(fb);
                                    }
                                });
                            }
                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.primsg_operation_cancel), null)
                    .show();
            // Returning true consumes the long press, so no normal click fires after it.
            return true;
        }
    }
}
