/*
 * Reports analytics events through MobclickAgent.
 */
package com.quarara.DriverAssistant_Web.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计事件发送
 */
public class UmengEventSender {

    /**
     * 统计事件类型，名称即友盟后台的事件ID
     */
    public enum UmengEventTypes {
        login, register, changePW, forgetPW, checkUpdate, shareSMS, orderVip
    }

    /**
     * 发送统计事件
     */
    public static void sendEvent(Context context, UmengEventTypes type) {
        // The enum constant's name is sent as the event ID, so renaming a constant changes the ID
        // recorded.
        MobclickAgent.onEvent(context, type.name());
    }
}
