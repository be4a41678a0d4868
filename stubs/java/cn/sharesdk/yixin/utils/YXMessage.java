package cn.sharesdk.yixin.utils;

/**
 * Stand-in for ShareSDK's Yixin message (not available here): no Yixin client sends any.
 */
public class YXMessage {
}
