/*
 * Shares image, web-page and video content to WeChat Moments through ShareSDK. Each method fetches
 * the WechatMoments platform, fills a new ShareParams from ShareSdkParams and sets the share type.
 * It then attaches the listener only when non-null and calls share, while the constructor repeats
 * the WeChat client check.
 */
package com.gallabex.me.sharesdk.platform.wechat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.utils.DemoUtils;

public class WechatMomentsShare {
    /**
     * Runs the WeChat package check on every construction; PlatformShareManager builds a new
     * instance for each share.
     */
    public WechatMomentsShare() {
        DemoUtils.isValidClient("com.tencent.mm");
    }

    /**
     * 微信朋友圈图片分享
     *
     * @param shareParams 分享参数
     */
    public void shareImage(ShareSdkParams shareParams, PlatformActionListener mListener) {
        //1 创建platformClient
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);

        //2 设置play参数
        Platform.ShareParams newsShare = new Platform.ShareParams();
        // Image shares set text and the three image sources, but no title, url or filePath.
        newsShare.setText(shareParams.text);
        newsShare.setImagePath(shareParams.imagePath);
        newsShare.setImageUrl(shareParams.imageUrl);
        newsShare.setImageData(shareParams.imageBmp);
        newsShare.setShareType(Platform.SHARE_IMAGE);
        if (mListener != null) {
            platform.setPlatformActionListener(mListener);
        }
        // 执行图文分享
        platform.share(newsShare);
    }

    /**
     * 微信朋友圈网页分享
     *
     * @param shareParams 分享参数
     */
    public void shareWebpager(ShareSdkParams shareParams, PlatformActionListener mListener) {
        //1 创建platformClient
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);

        //2 设置play参数
        Platform.ShareParams newsShare = new Platform.ShareParams();
        // Web-page and video shares set the same seven fields, filePath included, and differ only
        // in the share type passed at the end.
        newsShare.setFilePath(shareParams.filePath);
        newsShare.setText(shareParams.text);
        newsShare.setTitle(shareParams.title);
        newsShare.setUrl(shareParams.url);
        newsShare.setImageUrl(shareParams.imageUrl);
        newsShare.setImageData(shareParams.imageBmp);
        newsShare.setImagePath(shareParams.imagePath);
        newsShare.setShareType(Platform.SHARE_WEBPAGE);
        if (mListener != null) {
            platform.setPlatformActionListener(mListener);
        }
        platform.share(newsShare);
    }

    /**
     * 微信朋友圈视频分享
     *
     * @param shareParams 分享参数
     */
    public void shareVideo(ShareSdkParams shareParams, PlatformActionListener mListener) {
        //1 创建platformClient
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);

        //2 设置play参数
        Platform.ShareParams newsShare = new Platform.ShareParams();
        // Same seven fields as shareWebpager; only the SHARE_VIDEO type below tells the two apart.
        newsShare.setFilePath(shareParams.filePath);
        newsShare.setText(shareParams.text);
        newsShare.setTitle(shareParams.title);
        newsShare.setUrl(shareParams.url);
        newsShare.setImageUrl(shareParams.imageUrl);
        newsShare.setImageData(shareParams.imageBmp);
        newsShare.setImagePath(shareParams.imagePath);
        newsShare.setShareType(Platform.SHARE_VIDEO);
        if (mListener != null) {
            platform.setPlatformActionListener(mListener);
        }
        platform.share(newsShare);
    }
}
