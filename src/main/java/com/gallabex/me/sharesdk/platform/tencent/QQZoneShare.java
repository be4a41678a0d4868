/*
 * Sends one share to QZone through ShareSDK, either as an image or as a web page that opens url.
 * Both methods take the QZone platform, fill a new Platform.ShareParams from the fields of
 * ShareSdkParams, choose the share type and then call share. The result goes to the platform's
 * current listener.
 */
package com.gallabex.me.sharesdk.platform.tencent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.gallabex.me.sharesdk.ShareSdkParams;

/**
 * Shares to QZone through ShareSDK. A null listener leaves the platform's listener
 * unchanged.
 */
public class QQZoneShare {

    /**
     * QQ空间图片分享
     *
     * @param shareParams 分享参数
     */
    public void shareImage(ShareSdkParams shareParams, PlatformActionListener mListener) {
        Platform platform = ShareSDK.getPlatform(QZone.NAME);

        Platform.ShareParams newsShare = new Platform.ShareParams();
        newsShare.setImagePath(shareParams.imagePath);
        newsShare.setImageUrl(shareParams.imageUrl);
        // Path, url and bitmap are all passed on, so any of the three can supply the image.
        newsShare.setImageData(shareParams.imageBmp);
        newsShare.setShareType(Platform.SHARE_IMAGE);
        // This is set before share, so mListener hears the result of this share.
        if (mListener != null) {
            platform.setPlatformActionListener(mListener);
        }
        platform.share(newsShare);
    }

    /**
     * QQ空间网页分享: title, text and image, opening url.
     *
     * @param shareParams 分享参数
     */
    public void shareWebPager(ShareSdkParams shareParams, PlatformActionListener mListener) {
        Platform platform = ShareSDK.getPlatform(QZone.NAME);

        Platform.ShareParams newsShare = new Platform.ShareParams();
        newsShare.setTitle(shareParams.title);
        newsShare.setText(shareParams.text);
        newsShare.setUrl(shareParams.url);
        newsShare.setImageUrl(shareParams.imageUrl);
        // No bitmap is passed for a web page, so its image comes from a url or a path.
        newsShare.setImagePath(shareParams.imagePath);
        newsShare.setShareType(Platform.SHARE_WEBPAGE);
        if (mListener != null) {
            platform.setPlatformActionListener(mListener);
        }
        platform.share(newsShare);
    }
}
