/*
 * Shows an in-app share confirmation dialog that previews the item being shared and lets the user
 * add a message before sending. A caller sets an OnShareListener and calls the three-argument
 * show, which stores the share parameters. When the framework later builds the dialog,
 * onCreateDialog inflates the layout, binds the views, attaches the button handlers and fills the
 * preview from those parameters. Filling the preview also writes the shown title and description
 * back into the parameter object, so the object handed to onSend carries them. The Yes and No
 * buttons only report to the listener and do not close the dialog themselves.
 */
package com.gallabex.me.ui.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.squareup.picasso.PicassoEx;

public class ShareDialog extends DialogFragment {
    TextView shareTitleTop;
    ImageView shareProgramThumbnail;
    TextView shareProgramDescribe;
    LinearLayout programWrapper;
    ImageView shareVideoThumbnail;
    TextView shareRightTitle;
    TextView shareVideoDescribe;
    LinearLayout videoWrapper;
    EditText messageToFriend;
    TextView editActionNo;
    View splitLine;
    TextView editActionYes;

    /**
     * Receives the send and cancel events; while it is null, both buttons do nothing.
     */
    OnShareListener onShareListener;
    public void setOnShareListener(OnShareListener onShareListener)
    {
        this.onShareListener = onShareListener;
    }
    public interface OnShareListener {
        void onSend(CommonShareParamsEx commonShareParams,String sendToFriendMessage);
        void onCancel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.share_action_dialog, null);
        // Binding has to come before initView, which attaches listeners to the bound fields and
        // would reach null views otherwise.
        ButterKnife.bind(this, view);
        initView();
        builder.setView(view);

        // The parameters are null when the dialog was shown through the inherited two-argument
        // show, and then the layout keeps its default content.
        if(commonShareParamsEx!=null){
            setShareParams(commonShareParamsEx);
        }

        return builder.create();
    }

    private void initView(){
        editActionNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onShareListener!=null){
                    onShareListener.onCancel();
                }
            }
        });
        editActionYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onShareListener!=null){
                    // The message is read at click time, so it holds whatever the user typed or
                    // the preset text left by setShareParams.
                    onShareListener.onSend(commonShareParamsEx,messageToFriend.getText().toString());
                }
            }
        });
    }

    /**
     * Set by show before the dialog is built, then read both when filling the preview and when
     * sending.
     */
    CommonShareParamsEx commonShareParamsEx;

    /**
     * The parameters are stored before super.show because the dialog is created later, during the
     * fragment transaction, and onCreateDialog reads this field.
     */
    public void show(FragmentManager manager, String tag, CommonShareParamsEx mCommonShareParamsEx) {
        this.commonShareParamsEx = mCommonShareParamsEx;
        super.show(manager, tag);
    }

    /**
     * Picks the video-style or program-style preview by content_type and fills it. Types 1 and 3
     * show the video block with the inner share title and description, while types 2, 4 and 5 show
     * the program block. A content_type outside 1 to 5 matches no case, so both blocks keep the
     * layout's visibility and no text is set.
     */
    private void setShareParams(CommonShareParamsEx mCommonShareParamsEx) {
        switch (mCommonShareParamsEx.content_type){
            case 1:
                videoWrapper.setVisibility(View.VISIBLE);
                programWrapper.setVisibility(View.GONE);
                shareRightTitle.setText(mCommonShareParamsEx.app_inner_share_title);
                // Copying the displayed title into the object keeps what onSend receives equal to
                // what the user saw.
                mCommonShareParamsEx.setTitle(mCommonShareParamsEx.app_inner_share_title);
                shareVideoDescribe.setText(mCommonShareParamsEx.app_inner_share_des);
                mCommonShareParamsEx.setDescription(mCommonShareParamsEx.app_inner_share_des);
                // Thumbnails are cropped to 100 by 100 pixels, with a fallback drawable if loading
                // fails; an empty thumb URL loads the image URL from AppConfig instead.
                if (!TextUtils.isEmpty(mCommonShareParamsEx.getThumb_url())) {
                    PicassoEx.with(getActivity()).load(mCommonShareParamsEx.getThumb_url()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareVideoThumbnail);
                } else {
                        PicassoEx.with(getActivity()).load(AppConfig.getShareExplWXImage()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareVideoThumbnail);
                }
                // Share type 1 pre-fills a fixed invitation message and type 2 clears the field;
                // any other value leaves the field's current text alone.
                if (mCommonShareParamsEx.app_inner_share_type == 1) {
                    messageToFriend.setText("大神，请跟我一起合作配音吧！");
                } else if (mCommonShareParamsEx.app_inner_share_type == 2) {
                    messageToFriend.setText("");
                }
                break;
            case 2:
                videoWrapper.setVisibility(View.GONE);
                programWrapper.setVisibility(View.VISIBLE);
                shareTitleTop.setText(mCommonShareParamsEx.app_inner_share_title);
                mCommonShareParamsEx.setTitle(mCommonShareParamsEx.app_inner_share_title);
                // With no description, the text is built from user_name and the app name: a
                // user_name of "abc" gives "abc" followed by the fixed phrase around the app name,
                // and a null user_name prints as "null".
                if (!TextUtils.isEmpty(mCommonShareParamsEx.app_inner_share_des)) {
                    shareProgramDescribe.setText(mCommonShareParamsEx.app_inner_share_des);
                    mCommonShareParamsEx.setDescription(mCommonShareParamsEx.app_inner_share_des);
                } else {
                    shareProgramDescribe.setText(mCommonShareParamsEx.user_name + "通过[" + getString(R.string.app_name) + "app]制作");
                    mCommonShareParamsEx.setDescription(mCommonShareParamsEx.user_name + "通过[" + getString(R.string.app_name) + "app]制作");
                }
                if (!TextUtils.isEmpty(mCommonShareParamsEx.getThumb_url())) {
                    PicassoEx.with(getActivity()).load(mCommonShareParamsEx.getThumb_url()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareProgramThumbnail);
                } else {
                        PicassoEx.with(getActivity()).load(AppConfig.getShareExplWXImage()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareProgramThumbnail);
                }
                break;
            // Same as type 1, except that the message field is left untouched.
            case 3:
                videoWrapper.setVisibility(View.VISIBLE);
                programWrapper.setVisibility(View.GONE);
                shareRightTitle.setText(mCommonShareParamsEx.app_inner_share_title);
                mCommonShareParamsEx.setTitle(mCommonShareParamsEx.app_inner_share_title);
                shareVideoDescribe.setText(mCommonShareParamsEx.app_inner_share_des);
                mCommonShareParamsEx.setDescription(mCommonShareParamsEx.app_inner_share_des);
                if (!TextUtils.isEmpty(mCommonShareParamsEx.getThumb_url())) {
                    PicassoEx.with(getActivity()).load(mCommonShareParamsEx.getThumb_url()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareVideoThumbnail);
                } else {
                        PicassoEx.with(getActivity()).load(AppConfig.getShareExplWXImage()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareVideoThumbnail);
                }
                break;
            case 4:
                videoWrapper.setVisibility(View.GONE);
                programWrapper.setVisibility(View.VISIBLE);
                // Type 4 uses the title and description already in the object rather than the
                // inner share fields, and writes a description back only when it was empty.
                shareTitleTop.setText(mCommonShareParamsEx.getTitle());
                if (!TextUtils.isEmpty(mCommonShareParamsEx.getDescription())) {
                    shareProgramDescribe.setText(mCommonShareParamsEx.getDescription());
                } else {
                    shareProgramDescribe.setText(mCommonShareParamsEx.user_name + "通过["+getString(R.string.app_name)+"app]分享");
                    mCommonShareParamsEx.setDescription(mCommonShareParamsEx.user_name + "通过["+getString(R.string.app_name)+"app]分享");
                }
                if (!TextUtils.isEmpty(mCommonShareParamsEx.getThumb_url())) {
                    PicassoEx.with(getActivity()).load(mCommonShareParamsEx.getThumb_url()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareProgramThumbnail);
                } else {
                        PicassoEx.with(getActivity()).load(AppConfig.getShareExplWXImage()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareProgramThumbnail);
                }
                break;
            case 5:
                // Type 5 hides the message field, so the user cannot edit the message that onSend
                // later reads.
                messageToFriend.setVisibility(View.GONE);
                videoWrapper.setVisibility(View.GONE);
                programWrapper.setVisibility(View.VISIBLE);
                shareTitleTop.setText(mCommonShareParamsEx.getTitle());
                // Unlike the other types, this tests thumb_uri for null instead of testing the
                // thumb URL for emptiness.
                if (mCommonShareParamsEx.thumb_uri != null) {
                    PicassoEx.with(getActivity()).load(mCommonShareParamsEx.thumb_uri).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareProgramThumbnail);
                } else {
                        PicassoEx.with(getActivity()).load(AppConfig.getShareExplWXImage()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareProgramThumbnail);
                }
                break;
        }

    }


    /**
     * Frees the bitmap behind an ImageView. Anything other than an ImageView showing a
     * BitmapDrawable with a live bitmap is ignored. The view's image is cleared before recycle so
     * the view never draws a recycled bitmap.
     */
    public static void recycleImageView(View mView){
        if (mView == null)
            return;
        if (mView instanceof ImageView){
            ImageView imageView =(ImageView)mView;
            Drawable drawable = imageView.getDrawable();
            if ( drawable instanceof BitmapDrawable) {
                BitmapDrawable bmpDrawable = (BitmapDrawable)drawable;
                Bitmap bitmap = bmpDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    imageView.setImageBitmap(null);
                    bitmap.recycle();
                }
            }

        }
    }
}
