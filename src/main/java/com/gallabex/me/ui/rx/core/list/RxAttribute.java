/*
 * Hook for adding extra attributes to list items.
 */
package com.gallabex.me.ui.rx.core.list;

/**
 * <p>
 * 主要为item添加属性（分割线，比例控制............）
 */
public interface RxAttribute {
    public void addOtherAttibute();
}
