package com.gallabex.me.ui.share;

/**
 * Mutable holder for one share entry. It has public fields and does no validation. The ICON_TYPE_
 * constants are the values paired with type.
 */
public class ShareItem {
	
	public static final int ICON_TYPE_SHARE_3RD=1;//第三方分享 如微信 qq 微博
	public static final int ICON_TYPE_GET_API=2;//调用api 如编辑 删除
	public static final int ICON_TYPE_TO_WEB=3;//调用web  如举报

	public int iconResourceID;
	public int type;
	public String iconUrl;
	public String displayName;
	public String actionUrl;
}
