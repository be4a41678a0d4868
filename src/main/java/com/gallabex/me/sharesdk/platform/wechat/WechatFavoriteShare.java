/*
 * Shares image, web-page and video content to WeChat favorites through ShareSDK. Each method
 * fetches the WechatFavorite platform, copies fields from ShareSdkParams into a new ShareParams
 * and sets the matching share type. It then attaches the listener only when it is non-null and
 * calls share.
 */
package com.gallabex.me.sharesdk.platform.wechat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.utils.DemoUtils;

public class WechatFavoriteShare {

    /**
     * Runs the same WeChat package check as PlatformShareManager.isValidClientWX each time a
     * helper is created.
     */
    public WechatFavoriteShare() {
        DemoUtils.isValidClient("com.tencent.mm");
    }

    /**
     * 微信收藏分享图片
     *
     * @param shareParams
     * @param mListener
     */
    public void shareImage(ShareSdkParams shareParams, PlatformActionListener mListener) {
        //1 创建platformClient
        Platform platform = ShareSDK.getPlatform(WechatFavorite.NAME);

        //2 设置play参数
        Platform.ShareParams newsShare = new Platform.ShareParams();
        // Image shares here pass text plus all three image sources (path, URL and bitmap), with no
        // title or link.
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
     * 微信收藏分享网页
     *
     * @param shareParams
     * @param mListener
     */
    public void shareWebpager(ShareSdkParams shareParams, PlatformActionListener mListener) {
        //1 创建platformClient
        Platform platform = ShareSDK.getPlatform(WechatFavorite.NAME);

        //2 设置play参数
        Platform.ShareParams newsShare = new Platform.ShareParams();
        // Web-page shares add a title and url to the text and image fields; unlike
        // WechatMomentsShare, no filePath is set.
        newsShare.setText(shareParams.text);
        newsShare.setTitle(shareParams.title);
        newsShare.setUrl(shareParams.url);
        newsShare.setImageData(shareParams.imageBmp);
        newsShare.setImageUrl(shareParams.imageUrl);
        newsShare.setImagePath(shareParams.imagePath);
        newsShare.setShareType(Platform.SHARE_WEBPAGE);
        if (mListener != null) {
            platform.setPlatformActionListener(mListener);
        }
        // 执行网页分享
        platform.share(newsShare);
    }

    /**
     * 微信收藏分享视频
     *
     * @param shareParams
     * @param mListener
     */
    public void shareVideo(ShareSdkParams shareParams, PlatformActionListener mListener) {
        //1 创建platformClient
        Platform platform = ShareSDK.getPlatform(WechatFavorite.NAME);

        //2 设置play参数
        Platform.ShareParams newsShare = new Platform.ShareParams();
        // Video shares send the same fields as the web-page share and differ only in SHARE_VIDEO,
        // again with no filePath set.
        newsShare.setText(shareParams.text);
        newsShare.setTitle(shareParams.title);
        newsShare.setUrl(shareParams.url);
        newsShare.setImageData(shareParams.imageBmp);
        newsShare.setImagePath(shareParams.imagePath);
        newsShare.setImageUrl(shareParams.imageUrl);
        newsShare.setShareType(Platform.SHARE_VIDEO);
        if (mListener != null) {
            platform.setPlatformActionListener(mListener);
        }
        // 执行视频分享
        platform.share(newsShare);
    }


}
