/*
 * Groups user info, two lists of VIP options and a red package wrapper into one object.
 */
package com.gallabex.me.dto.card;

import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.vip.RedPackageWrapper;

import java.util.List;

public class VipDetailWrapper {
    public UserInfo userInfo;
    public List<VipBeanItem> super_vip;
    public List<VipBeanItem> new_vip;
    public RedPackageWrapper red_package;
}
