package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's video object (libammsdk, not available here).
 */
public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
