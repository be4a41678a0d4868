/*
 * Frame layout that inflates a video layout holding a TextureVideoView, a cover image, a
 * controller view and a play button, binds them through ButterKnife and registers itself as the
 * player's listener. The URL stored by setVideoUrl is handed to the player only when play runs,
 * which the bound play button also triggers.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.util.ToastUtils;
import com.squareup.picasso.PicassoEx;

public class MECustomTextureView extends FrameLayout implements TextureVideoView.MediaPlayerListener {
    TextureVideoView mVideoPlayHolder;          //播放主体
    ImageView mMfsVideoMask;                    //封面图
    VideoControllerView mVideoControllerView;   //播放辅助工具
    ImageButton mVideoPlay;

    private String mVideoUrl;
    private View mViewRoot;
    private Context context;


    public TextureVideoView getVideoPlayHolder() {
        return mVideoPlayHolder;
    }

    public void setVideoPlayHolder(TextureVideoView mVideoPlayHolder) {
        this.mVideoPlayHolder = mVideoPlayHolder;
    }

    public MECustomTextureView(Context context) {
        super(context);
        this.context = context;
        // Inflating into this FrameLayout adds the layout to it, and returns this as the root.
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.me_custom_textureview, this, true);
        // Fills the four view fields; it must come before setListener, which needs
        // mVideoPlayHolder.
        ButterKnife.bind(this, mViewRoot);
        mVideoPlayHolder.setListener(this);
    }

    public void setVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }
    public void setCoverImgUrl(String mVideoCoverUrl) {
        // Null once the bindings are cleared; the 16x9 picture stands in while loading and when
        // loading fails.
        if(mMfsVideoMask!=null){
            PicassoEx.with(context).load(mVideoCoverUrl).placeholder(R.drawable.pic_16x9).error(R.drawable.pic_16x9).into(mMfsVideoMask);
        }
    }


    public void play(){
        // A null or empty URL only shows a toast and leaves the player untouched.
        if(!TextUtils.isEmpty(mVideoUrl)){
            mVideoPlayHolder.setDataSource(mVideoUrl);
        }else {
            ToastUtils.show(MEApplication.get().getString(R.string.not_set_video_path), Toast.LENGTH_SHORT);
        }
    }
    public void stop(){
        mVideoPlayHolder.stop();
    }
    public void pause(){
        mVideoPlayHolder.pause();
    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onVideoEnd() {

    }
}
