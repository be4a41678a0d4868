/*
 * Shows one picture attachment at the screen width minus 30dp, marks it when the original is a
 * GIF, and plays or pauses that GIF on request. setData must run first. It stores the original and
 * thumbnail URLs, sizes the view from their aspect ratio, and picks either the normal drawee view
 * or the long-image view by height. startGif and stopGif then share fileOri, the cached request
 * and controller, and the isPlay flag, swapping the thumbnail for an auto-playing load of the
 * original with a donut progress ring. Taps go to PhotoPageListener, and a long press offers to
 * save the original to local storage.
 */
package com.gallabex.me.ui.card;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.microblog.ExplanationShowAttach;
import com.gallabex.me.util.FileUtil;
import com.gallabex.me.util.ToastUtils;

import java.io.File;

import me.iwf.photopicker.largeimage.LongImageView2;

public class GifCard extends RelativeLayout implements View.OnLongClickListener {
    private Context mContext;
    private View mRootView;
    /**
     * URL of the original image; it also decides the GIF flag and whether startGif and stopGif do
     * anything.
     */
    private String fileOri;
    /**
     * Thumbnail URL; this is what setData displays first.
     */
    private String fileM;
    /**
     * Built once by the first startGif and reused on later calls, together with request.
     */
    private DraweeController controller;
    private ImageRequest request;
    /**
     * Set by startGif and cleared by stopGif, so stopGif only touches the animation after a start.
     */
    public boolean isPlay;

    SimpleDraweeView mExplainPic;
    ImageView mGifFlag;
    DonutProgress mDonutProgress;
    RelativeLayout mNormalWrapper;
    LongImageView2 mLongImage;

    private ExplanationShowAttach.ContentInfo mInfo;

    public void setPhotoPageListener(PhotoPageListener photoPageListener) {
        this.photoPageListener = photoPageListener;
    }

    private PhotoPageListener photoPageListener;

    public GifCard(Context context) {
        super(context);
        init(context);
    }

    public GifCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With attachToRoot true the layout is added to this card and inflate returns the card
        // itself, so mRootView is this view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.explain_type_pic, this, true);
        // Fills the five view fields through GifCard_ViewBinding; they stay null until this runs.
        ButterKnife.bind(this, mRootView);
    }

    public void setData(final ExplanationShowAttach.ContentInfo info) {
        mInfo = info;//保存下载需要的信息
        ExplanationShowAttach.ImageDetail imageDetail = info.value.origin;
        ExplanationShowAttach.ImageDetail imageDetailH = info.value.thumbnail;
        // Example: a 1080px screen at density 3 loses 90px, so the picture is 990px wide.
        int mPicSinglePicW = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 30.0F);
        // Stays 0 if neither image has a file, giving a zero-height view.
        int mPicSinglePicH = 0;
        if (imageDetail != null && !TextUtils.isEmpty(imageDetail.file)) {
            fileOri = info.value.origin.file;
            // Integer math multiplies before dividing: an 800x1600 original at width 990 gives
            // 1600*990/800 = 1980.
            mPicSinglePicH = info.value.origin.h * mPicSinglePicW / info.value.origin.w;
        }
        if (imageDetailH != null && !TextUtils.isEmpty(imageDetailH.file)) {
            fileM = info.value.thumbnail.file;
            // When a thumbnail exists its ratio wins, overwriting the height taken from the
            // original.
            mPicSinglePicH = info.value.thumbnail.h * mPicSinglePicW / info.value.thumbnail.w;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mPicSinglePicW, mPicSinglePicH);

        mExplainPic.setLayoutParams(layoutParams);

        // These are LinearLayout params set on the card itself, matching a LinearLayout parent;
        // the 20dp bottom margin spaces stacked cards.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(mPicSinglePicW, mPicSinglePicH);
        rootParams.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20.0F));
        mRootView.setLayoutParams(rootParams);

        // very tall images are shown in the long image view instead
        if (mPicSinglePicH < 4095) {
            mNormalWrapper.setVisibility(VISIBLE);
            mLongImage.setVisibility(GONE);
            if (!TextUtils.isEmpty(fileM)) {
                mExplainPic.setImageURI(Uri.parse(fileM));
            }
            // The GIF flag is updated only on this branch.
            showExplainImage();
        } else {
            mNormalWrapper.setVisibility(GONE);
            mLongImage.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(fileM)) {
                // The long view gets the thumbnail URL, not the original.
                mLongImage.setImage(fileM);
            }
        }

        // Only the normal picture saves on long press; the long-image view gets just the tap
        // listener.
        mExplainPic.setOnLongClickListener(this);
        mExplainPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setPhotoPageListener has been called.
                if (photoPageListener != null) {
                    photoPageListener.showPhotoPage();
                }
            }
        });
        mLongImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoPageListener != null) {
                    photoPageListener.showPhotoPage();
                }
            }
        });
    }

    private void showExplainImage() {
        // The suffix test ignores case, so both 'a.GIF' and 'a.gif' show the flag; an empty
        // original hides it.
        if (!TextUtils.isEmpty(fileOri) && fileOri.toLowerCase().endsWith(".gif")) {
            mGifFlag.setVisibility(View.VISIBLE);
        } else {
            mGifFlag.setVisibility(View.GONE);
        }
    }

    /**
     * 长按下载图片
     */
    private void downloadImage(final ExplanationShowAttach.ImageDetail attachment) {
        // A null attachment, such as a missing original, shows no dialog at all.
        if (attachment == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Every item of save_expl_img starts the same save; the chosen index is not checked.
        builder.setItems(R.array.save_expl_img, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Saves into a Mofunshow folder under AppConfig.getRoot(), creating that one
                // folder with mkdir; if it cannot be created, a toast reports failure and nothing
                // is downloaded.
                final File appDir = new File(AppConfig.getRoot(), "Mofunshow");
                if (!appDir.exists() && !appDir.mkdir()) {
                    ToastUtils.show(getResources().getString(R.string.save_img_failed), Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(attachment.file)) {
                    ToastUtils.show(getResources().getString(R.string.save_img_failed), Toast.LENGTH_SHORT);
                    return;
                }
                // Keeps the text after the last '/': '.../a/b.gif' gives 'b.gif'. With no slash,
                // lastIndexOf is -1 and the whole string is kept.
                final String fileName = attachment.file.substring(attachment.file.lastIndexOf("/") + 1);
                FileUtil fileUtil = new FileUtil();
                fileUtil.download(attachment.file, appDir + "/" + fileName);
                fileUtil.setOnFileDownloadEventListener(new FileUtil.OnFileDownloadEvent() {
                    @Override
                    public void OnStart() {
                        ToastUtils.show(mContext.getString(R.string.start_save), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void OnProgress(int progress, int total) {

                    }

                    @Override
                    public void OnComplete() {
                        ToastUtils.show(mContext.getString(R.string.save_complete), Toast.LENGTH_SHORT);
                        // Asks the media scanner to index the new file so that gallery apps list
                        // it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(appDir + "/" + fileName));
                        intent.setData(uri);
                        mContext.sendBroadcast(intent);
                    }

                    @Override
                    public void OnError(MEException.MEUserFriendlyException e) {
                        ToastUtils.show(mContext.getString(R.string.save_img_failed), Toast.LENGTH_SHORT);
                    }
                });
            }
        }).show();
    }

    /**
     * Only a .gif original is animated; isPlay is set even when it is not, so a later stopGif
     * merely clears the flag.
     */
    public void startGif() {
        isPlay = true;
        if (!TextUtils.isEmpty(fileOri) && fileOri.toLowerCase().endsWith(".gif")) {
            // The first call builds the request and the controller. The hierarchy gets the donut
            // ring as its progress drawable, and auto-play starts the GIF once loaded, replacing
            // the thumbnail shown by setData.
            if (request == null)
                request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(fileOri)).build();
            if (controller == null) {
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
                CustomProgressBar progressBar = new CustomProgressBar(mDonutProgress);
                builder.setProgressBarImage(progressBar);
                GenericDraweeHierarchy hierarchy = builder.build();
                mExplainPic.setHierarchy(hierarchy);
                controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .build();
                mExplainPic.setController(controller);
            } else {
                // Later calls re-read the controller from the view and restart its animation, but
                // only once the image has loaded as an animatable.
                controller = mExplainPic.getController();
                if (controller != null && controller.getAnimatable() != null) {
                    controller.getAnimatable().start();
                }
            }
        }
    }

    public void stopGif() {
        if (isPlay) {
            isPlay = false;
            // Stops without releasing the animation, so a later startGif can resume it.
            if (!TextUtils.isEmpty(fileOri) && fileOri.toLowerCase().endsWith(".gif")) {
                DraweeController controller = mExplainPic.getController();
                if (controller != null && controller.getAnimatable() != null)
                    controller.getAnimatable().stop();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Saves the original, not the thumbnail. Returns true, so the long press is consumed.
        downloadImage(mInfo.value.origin);
        return true;
    }

    /**
     * An invisible drawable used only for its level. Fresco sets the progress drawable's level
     * from 0 to 10000 while loading, and this class forwards it to the donut view.
     */
    private class CustomProgressBar extends Drawable {
        private DonutProgress donutProgress;

        public CustomProgressBar(DonutProgress donutProgress) {
            this.donutProgress = donutProgress;
            // A maximum of 100 matches the level/100 scaling below.
            this.donutProgress.setMax(100);
            this.donutProgress.setVisibility(VISIBLE);
        }

        protected boolean onLevelChange(int level) {
            // Level 5000 becomes progress 50; at level 10000 the load is done and the ring hides.
            this.donutProgress.setProgress(level / 100);
            if (level >= 10000) {
                this.donutProgress.setVisibility(View.GONE);
            }
            // Returning true tells Drawable that the level change altered its state.
            return true;
        }

        public void draw(Canvas canvas) {
        }

        public void setAlpha(int alpha) {
        }

        public void setColorFilter(ColorFilter cf) {
        }

        public int getOpacity() {
            return 0;
        }
    }

    public interface PhotoPageListener {
        void showPhotoPage();
    }
}
