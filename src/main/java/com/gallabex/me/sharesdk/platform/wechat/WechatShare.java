/*
 * Shares image, web-page and video content through the ShareSDK Wechat platform. Each method
 * fetches that platform, fills a new ShareParams from ShareSdkParams and sets SHARE_IMAGE,
 * SHARE_WEBPAGE or SHARE_VIDEO. It then attaches the listener only when non-null and calls share.
 * The three methods pass different subsets of the fields.
 */
package com.gallabex.me.sharesdk.platform.wechat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.utils.DemoUtils;

public class WechatShare {
    /**
     * Repeats the WeChat package check on every construction, as the other WeChat helpers do.
     */
    public WechatShare() {
        DemoUtils.isValidClient("com.tencent.mm");
    }

    /**
     * 微信最近列表分享图片
     *
     * @param shareParams 分享参数
     */
    public void shareImage(ShareSdkParams shareParams, PlatformActionListener mListener) {
        //1 创建platformClient
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);

        //2 设置play参数
        Platform.ShareParams newsShare = new Platform.ShareParams();
        // Image shares carry text and all three image sources, the same set the Moments and
        // Favorite helpers use.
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
     * 微信最近列表分享网页
     *
     * @param shareParams 分享参数
     */
    public void shareWebpager(ShareSdkParams shareParams, PlatformActionListener mListener) {
        //1 创建platformClient
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);

        //2 设置play参数
        Platform.ShareParams newsShare = new Platform.ShareParams();
        // The web-page share sets filePath but not imageUrl, so ShareSdkParams.imageUrl is ignored
        // for this share type.
        newsShare.setFilePath(shareParams.filePath);
        newsShare.setText(shareParams.text);
        newsShare.setTitle(shareParams.title);
        newsShare.setUrl(shareParams.url);
        newsShare.setImageData(shareParams.imageBmp);
        newsShare.setImagePath(shareParams.imagePath);
        newsShare.setShareType(Platform.SHARE_WEBPAGE);
        if (mListener != null) {
            platform.setPlatformActionListener(mListener);
        }
        // 执行网页分享
        platform.share(newsShare);
    }

    /**
     * 微信最近列表分享视频
     *
     * @param shareParams 分享参数
     */
    public void shareVideo(ShareSdkParams shareParams, PlatformActionListener mListener) {
        //1 创建platformClient
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);

        //2 设置play参数
        Platform.ShareParams newsShare = new Platform.ShareParams();
        // Video shares send only text, title, url and imagePath; the bitmap, imageUrl and filePath
        // are dropped, unlike WechatMomentsShare.shareVideo.
        newsShare.setText(shareParams.text);
        newsShare.setTitle(shareParams.title);
        newsShare.setUrl(shareParams.url);
        newsShare.setImagePath(shareParams.imagePath);
        newsShare.setShareType(Platform.SHARE_VIDEO);
        if (mListener != null) {
            platform.setPlatformActionListener(mListener);
        }
        // 执行视频分享
        platform.share(newsShare);
    }
}
