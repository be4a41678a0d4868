/*
 * Describes one purchasable VIP option with a selection flag, string prices and days, and float
 * prices.
 */
package com.gallabex.me.dto.card;

public class VipBeanItem {
    public boolean isChecked;
    public String id;
    public String title;
    public String ori_price;
    public String limited_days;
    public String description;
    public float price;
    public float max_mobi_price;
}
