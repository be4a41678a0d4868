/*
 * Builds Sina Weibo share parameters from ShareSdkParams and hands them to the ShareSDK platform
 * object. shareText carries text and shareImage carries the image URL and path, and both add the
 * link only when the Weibo client check fails. A null listener skips setPlatformActionListener.
 */
package com.gallabex.me.sharesdk.platform.sina;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.utils.DemoUtils;

public class WeiboShare {

    /**
     * 新浪文本分享
     *
     * @param shareParams 分享参数
     * @param mListener   分享状态的监听
     */
    public void shareText(ShareSdkParams shareParams, PlatformActionListener mListener) {
        //1 创建platformClient
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform.ShareParams newsShare = new Platform.ShareParams();
        // Text is the only content always set; the link depends on the client check below.
        newsShare.setText(shareParams.text);

        boolean isNullForUrl = !DemoUtils.isValidClientSina("com.sina.weibo");
        if (isNullForUrl) {
            // 只有在微博客户端不可用时才设置链接
            newsShare.setUrl(shareParams.url);
        }
        if (mListener != null) {
            platform.setPlatformActionListener(mListener);
        }
        // 执行分享
        platform.share(newsShare);
    }

    /**
     * 新浪图片分享
     *
     * @param shareParams 分享参数
     * @param mListener   分享状态的监听
     */
    public void shareImage(ShareSdkParams shareParams, PlatformActionListener mListener) {
        //1 创建platformClient
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);

        //2 设置play参数
        Platform.ShareParams newsShare = new Platform.ShareParams();
        // No text or share type is set for images; both the remote URL and the local path are set
        // as given, even if one is null.
        newsShare.setImageUrl(shareParams.imageUrl);
        newsShare.setImagePath(shareParams.imagePath);
        boolean isNullForUrl = !DemoUtils.isValidClientSina("com.sina.weibo");
        if (isNullForUrl) {
            // 只有在微博客户端不可用时才设置链接
            newsShare.setUrl(shareParams.url);
        }

        if (mListener != null) {
            platform.setPlatformActionListener(mListener);
        }
        // 执行图片分享
        platform.share(newsShare);
    }


}
