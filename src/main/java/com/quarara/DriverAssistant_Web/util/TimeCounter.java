/*
 * Schedules a one-shot check on the main thread. Once the HTTP timeout has passed, it dismisses a
 * wait dialog that is still showing and toasts a timeout message.
 */
package com.quarara.DriverAssistant_Web.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * 请求计时器：请求超过AsyncHttpClientFactory的超时时间仍未返回时，关闭等待对话框
 */
public class TimeCounter {

    /**
     * 开始计时
     *
     * @param context 提示用的上下文（可为空）
     * @param dialog  请求期间显示的等待对话框
     */
    public static void countTime(final Context context, final Dialog dialog) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A dialog already dismissed means the request came back in time, so nothing
                // happens.
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                // Any exception from dismissing or toasting is only logged, so the posted task
                // never crashes the main thread.
                try {
                    dialog.dismiss();
                    if (context != null) {
                        Toast.makeText(context, "网络连接超时，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("TimeCounter", Log.getStackTraceString(e));
                }
            }
        }, AsyncHttpClientFactory.getTimeout());
    }
}
