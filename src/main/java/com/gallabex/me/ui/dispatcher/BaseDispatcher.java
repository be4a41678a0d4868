package com.gallabex.me.ui.dispatcher;

import android.content.Context;
import android.os.Bundle;

import com.gallabex.me.dto.PushMsg;

import de.greenrobot.event.EventBus;

/**
 * 各种推送消息管理者基类
 * 初始化完指定参数后调用 getMsgDataForActivity()和sendNotification(int is_notify_foreground, EventBus eventBus);方法
 * 获取 需要跳转的activity
 * 显示 指定通知
 */
public abstract class BaseDispatcher {
    public Context context;
    public String toActivity;//需要跳转的activity
    public PushMsg pushMsg;

    /**
     * 构造函数
     *
     * @param context
     * @param pushMsg
     */
    public BaseDispatcher(Context context, PushMsg pushMsg) {
        this.context = context;
        this.pushMsg = pushMsg;
    }

    /**
     * 获取消息自行跳转后的activity所需要的数据
     *
     * @return 跳转所需的数据Bundle
     */
    protected abstract Bundle getMsgDataForActivity();

    /**
     * 发送通知
     *
     * @param is_notify_foreground
     * @param eventBus
     */
    protected abstract void sendNotification(int is_notify_foreground, EventBus eventBus);
}
