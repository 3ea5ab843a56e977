/*
 * Polls a server every three seconds for notices addressed to the phone number saved on external
 * storage, and turns each notice whose State is "0" into a status-bar notification. onStartCommand
 * replaces the shared static Timer. Only when a BaseActivity has been registered through
 * setActivity does it schedule a task that moves onto that activity's UI thread and calls
 * handle_getTS. handle_getTS then does the network and JSON work on a fresh background thread.
 * Accepted notices are appended to HomeActivity's parallel static lists under a lock on ts_id, and
 * HomeActivity.notificationId is bumped once per notification; onCreate empties those lists and
 * onDestroy stops the timer.
 */
package com.quarara.DriverAssistant_Web.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.HomeActivity;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;
import com.quarara.DriverAssistant_Web.activity.base.BottomBtnActivity;
import com.quarara.DriverAssistant_Web.activity.xtxx_detailActivity;
import com.quarara.crypto.DesCipher;
import com.braratra.webActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatService extends Service {

    /**
     * Parses only the date part, so time of day in the input is ignored; SimpleDateFormat is not
     * thread-safe, and this shared static instance is used only from notifySystem.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);

    /**
     * Static so every service instance shares one polling timer; onStartCommand swaps it for a new
     * one and onDestroy sets it to null.
     */
    private static Timer TIMER = new Timer();
    /**
     * Activity实例，定时任务通过它在UI线程中执行
     */
    static BaseActivity activity;
    /**
     * BottomBtnActivity实例
     */
    private static BottomBtnActivity bottomActivity;
    /**
     * 上次提醒的通知的内容
     */
    private static String message = null;
    private static final int HELLO_ID = 1;

    /**
     *
     * 通过JSON的key获取JSON的值
     *
     * @param json
     *            JSON对象
     * @param key
     *            JSON的key
     * @return JSON的值，出错时返回""
     *
     */
    private static final String getJSONValueAsString(final JSONObject json,
                                                     final String key) {
        // Starting from "" means a missing key yields an empty string instead of null;
        // String.valueOf turns a JSON null into the text "null", which stringHasValue also treats
        // as having no value.
        String result = "";

        try {
            result = String.valueOf(json.get(key));
        } catch (JSONException e) {
            Log.e("getJSONValueAsString", Log.getStackTraceString(e));
        }

        return result;
    }

    /**
     * 发出震动提醒的通知
     *
     * @param message
     *            通知的内容
     */
    private void notifySystem(final String message, final String cmdTime) {
        if (HeartbeatService.message == null) {
            HeartbeatService.message = BaseActivity.getHeartbeatMessage(this);
        }

        // The incoming text replaces the cached message and is persisted through
        // BaseActivity.setHeartbeatMessage.
        HeartbeatService.message = message;
        // 保存心跳消息
        BaseActivity.setHeartbeatMessage(this, HeartbeatService.message);

        // Tapping the notification opens HomeActivity with loadCarInfo=true; NEW_TASK is needed
        // because the launch comes from a Service context rather than an activity.
        final Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 告诉HomeActivity需要加载车辆信息
        intent.putExtra("loadCarInfo", true);
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);

        // Uses the registered activity to reach the NotificationManager, so setActivity must have
        // been called before this runs.
        NotificationManager nm = (NotificationManager) HeartbeatService.activity
                .getSystemService(NOTIFICATION_SERVICE);

        // Falls back to the current time when cmdTime does not parse as yyyy-MM-dd, since the
        // ParseException is swallowed.
        long time = System.currentTimeMillis();
        try {
            time = sdf.parse(cmdTime).getTime();
        } catch (ParseException e1) {

        }

        // Posted under the fixed id 0 at the end of this method, so each call replaces the
        // previous vibrate notification instead of stacking a new one.
        final Notification notification = new Notification(R.drawable.icon,
                message, System.currentTimeMillis());
        notification.setLatestEventInfo(HeartbeatService.activity,
                "车主小秘书", message,
                pendingIntent);
        notification.defaults = Notification.DEFAULT_VIBRATE;// 震动提醒
        notification.flags = notification.FLAG_AUTO_CANCEL;// 点击后自动取消
        nm.notify(0, notification);
    }

    /**
     * 设置Activity实例
     *
     * @param activity
     *            Activity实例
     */
    public static void setActivity(final BaseActivity activity) {
        // Held statically; the timer task posts handle_getTS onto this activity's UI thread, and
        // polling is only scheduled while it is non-null.
        HeartbeatService.activity = activity;
    }

    /**
     * 设置BottomBtnActivity实例
     *
     * @param activity
     *            Activity实例
     */
    public static void setBottomActivity(final BottomBtnActivity activity) {
        HeartbeatService.bottomActivity = activity;
    }

    /**
     *
     * 字符串是否有值
     *
     * @param str
     *            字符串
     * @return 如果不等于""或"null"或null，返回true，否则返回false
     *
     */
    private static final boolean stringHasValue(final String str) {
        // For example, null, "" and the literal "null" produced by getJSONValueAsString all return
        // false; " " returns true.
        return (str != null) && !str.equals("") && !str.equals("null");
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service runs only through startService and onStartCommand.
        return null;
    }

    /**
     * Empties HomeActivity's shared notice lists so that a newly created service starts collecting
     * from scratch.
     */
    @Override
    public void onCreate() {
        // 清空数组
        HomeActivity.ts_id.clear();
        HomeActivity.ts_title.clear();
        HomeActivity.ts_content.clear();
        HomeActivity.ts_addsession.clear();
        HomeActivity.ts_url.clear();
        HomeActivity.ts_time.clear();
        HomeActivity.ts_state.clear();

    }

    @Override
    public void onDestroy() {
        // cancel stops future runs and purge drops the cancelled task; the null is checked in
        // onStartCommand before reuse.
        TIMER.cancel();
        TIMER.purge();
        TIMER = null;
        message = null;
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A cancelled Timer cannot accept new tasks, so each start command stops the old one and
        // builds a fresh Timer below.
        if (TIMER != null) {
            TIMER.cancel();
            TIMER.purge();
        }
        message = null;

        TIMER = new Timer();

        // Without a registered activity there is no UI thread to post to, so no polling is
        // scheduled for this start.
        if (activity != null) {
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The UI-thread hop is brief, because handle_getTS only starts a background
                    // thread and returns.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            handle_getTS();
                        }
                    });
                }
            };

            // First run is immediate, then one every 3000 ms; each run starts its own thread, so a
            // slow request does not delay the next poll.
            TIMER.schedule(task, 0, 3000);

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * lt_tj and p_id grow in step, one entry per displayed notification, so index p_id.size()-1
     * always addresses the notification being built; entries are only ever added.
     */
    ArrayList<Intent> lt_tj = new ArrayList<Intent>();
    ArrayList<String> p_id = new ArrayList<String>();

    @SuppressLint("NewApi")
    public void displayNotification(String NoID, String Title, String Detail,
                                    Boolean isVibrate) {

        Log.v("当前推送NOID", "kk:" + HomeActivity.notificationId);
        lt_tj.add(new Intent(getBaseContext(), xtxx_detailActivity.class));
        // Captures the current HomeActivity.notificationId as the id for this notification;
        // handle_getTS increments it after the call, giving the next notice a different id.
        p_id.add("" + HomeActivity.notificationId);

        // 添加被传入的ID信息
        Bundle bundle = new Bundle();
        bundle.putString("id", NoID + "");
        bundle.putString("title", Title);
        bundle.putString("text", Detail);

        lt_tj.get(p_id.size() - 1).putExtras(bundle);

        Log.v("传入ID", p_id.get(p_id.size() - 1));

        lt_tj.get(p_id.size() - 1).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the list index, for example 2 for the third notification, so each
        // PendingIntent stays distinct and earlier notifications keep their own extras.
        PendingIntent contentintent = PendingIntent.getActivity(this,
                p_id.size() - 1, lt_tj.get(p_id.size() - 1), 0);
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notify2;

        Notification.Builder builder = new Notification.Builder(
                getBaseContext());

        // Ongoing keeps it from being swiped away, while autoCancel removes it once the user taps
        // it.
        builder.setOngoing(true); // 常驻
        builder.setTicker("车主小秘书提醒您！"); // 通知栏提示消息
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(Title);
        builder.setContentText(Detail);
        builder.setAutoCancel(true);// 点击后自动取消
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentIntent(contentintent);
        notify2 = builder.getNotification();

        if (isVibrate) {
            // Pattern in milliseconds: wait 100, vibrate 250, pause 100, vibrate 500, played once.
            notify2.vibrate = new long[]{100, 250, 100, 500};
        }

        // Posting under the captured notificationId rather than a fixed id lets several notices
        // stay visible side by side.
        nm.notify(Integer.parseInt(p_id.get(p_id.size() - 1)), notify2);

    }

    @SuppressLint("NewApi")
    public void displayNotification2(String NoID, String Title, String Detail,
                                     String NoticeUrl, Boolean isVibrate) {

        Log.v("当前推送NOID", "kk:" + HomeActivity.notificationId);
        // Same flow as displayNotification, but the tap opens webActivity with the notice URL and
        // AddSession "0" instead of the detail text.
        lt_tj.add(new Intent(getBaseContext(), webActivity.class));
        p_id.add("" + HomeActivity.notificationId);

        // 添加被传入的ID信息
        Bundle bundle = new Bundle();
        bundle.putString("id", NoID + "");
        bundle.putString("title", Title);
        bundle.putString("url", NoticeUrl);
        bundle.putString("AddSession", "0");

        lt_tj.get(p_id.size() - 1).putExtras(bundle);

        Log.v("传入ID", p_id.get(p_id.size() - 1));

        lt_tj.get(p_id.size() - 1).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentintent = PendingIntent.getActivity(this,
                p_id.size() - 1, lt_tj.get(p_id.size() - 1),
                0);
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notify2;

        Notification.Builder builder = new Notification.Builder(
                getBaseContext());

        builder.setOngoing(true); // 常驻
        builder.setTicker("车主小秘书提醒您！"); // 通知栏提示消息
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(Title);
        builder.setContentText(Detail);
        builder.setAutoCancel(true);// 点击后自动取消
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentIntent(contentintent);
        notify2 = builder.getNotification();

        if (isVibrate) {
            notify2.vibrate = new long[]{100, 250, 100, 500};
        }

        nm.notify(Integer.parseInt(p_id.get(p_id.size() - 1)), notify2);

    }

    public void handle_getTS() {

        // 通知

        new Thread() {
            public void run() {

                try {
                    // The phone number is read from xmsphone.txt at the root of external storage;
                    // it is sent as the mobile query parameter and also encrypted into the session
                    // key below.
                    String mobile = DesCipher
                            .readFile(Environment.getExternalStorageDirectory() + "/xmsphone.txt");

                    String getts_data = DesCipher.getHtml(DesCipher
                            .serverUrl
                            + "/App/app.aspx?action=getnotice&mobile="
                            + mobile);

                    Log.v("有运行", "1");

                    // Locking on ts_id guards all of HomeActivity's parallel lists, so other code
                    // touching them must synchronize on the same object.
                    synchronized (HomeActivity.ts_id) {
                        HomeActivity.ts_state.clear();

                        // An empty body or an empty JSON array skips parsing entirely, leaving the
                        // lists as they are apart from ts_state.
                        if (!getts_data.equals("")) {
                            if (!getts_data.equals("[]")) {
                                try {
                                    JSONArray jsonArrayTs = new JSONArray(getts_data);

                                    for (int i = 0; i < jsonArrayTs.length(); i++) {
                                        JSONObject oj = jsonArrayTs.getJSONObject(i);

                                        // Each notice in state "0" appends exactly one entry to
                                        // every list, in the same order, which keeps index i
                                        // aligned across ts_id, ts_title, ts_content,
                                        // ts_addsession, ts_url, ts_time and ts_state.
                                        if (oj.getString("State").equals("0")) {

                                            HomeActivity.ts_id
                                                    .add(oj.getString("Id"));
                                            HomeActivity.ts_title.add(oj
                                                    .getString("Title"));
                                            HomeActivity.ts_content.add(oj
                                                    .getString("Content"));

                                            // 附带session
                                            HomeActivity.ts_addsession.add(oj
                                                    .getString("AddSession"));
                                            // 判断如果是1则在链接结尾加上session
                                            if (oj.getString("AddSession").equals(
                                                    "1")) {
                                                Log.v("AddSession是1",
                                                        oj.getString("AddSession"));
                                                // 在url后拼接sessionkey
                                                HomeActivity.ts_url.add(oj
                                                        .getString("Url")
                                                        + "?sessionkey="
                                                        + DesCipher
                                                        .DesJiaMi(mobile, "DES_KEY_PLACEHOLDER"));
                                            } else {
                                                Log.v("AddSession是其他",
                                                        oj.getString("AddSession"));
                                                HomeActivity.ts_url.add(oj
                                                        .getString("Url"));
                                            }

                                            // The "T" between the date and time parts becomes a
                                            // space, so "…T08:30:00" is stored as "… 08:30:00".
                                            HomeActivity.ts_time
                                                    .add(oj.getString("AddTime")
                                                            .replace("T", " "));
                                            HomeActivity.ts_state.add("0");

                                            // A notice with an empty Url gets a plain detail
                                            // notification; otherwise the URL just appended to
                                            // ts_url, including any session key, is passed to the
                                            // web-page notification.
                                            if (oj.getString("Url").equals("")) {
                                                displayNotification(oj
                                                                .getString("Id"), oj
                                                                .getString("Title"), oj
                                                                .getString("Content"),
                                                        true);
                                                HomeActivity.notificationId++;
                                            } else {
                                                displayNotification2(oj
                                                                .getString("Id"), oj
                                                                .getString("Title"), oj
                                                                .getString("Content"),
                                                        HomeActivity.ts_url
                                                                .get(HomeActivity.ts_url
                                                                        .size() - 1),
                                                        true);
                                                HomeActivity.notificationId++;

                                            }
                                        }// 判断是0的然后更新if语句结束
                                    }

                                } catch (Exception e) {
                                    // A malformed item aborts the rest of this response, but
                                    // entries already appended for earlier items stay in the
                                    // lists.
                                    e.printStackTrace();
                                }

                            }

                        }
                    }

                    // Runs mUpdateResults_ts on cwjHandler's thread once the lists are updated;
                    // the runnable currently does nothing.
                    cwjHandler.post(mUpdateResults_ts);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    /**
     * Created during field initialization, so the Handler is bound to the looper of the thread
     * that constructs the service.
     */
    final Handler cwjHandler = new Handler();
    final Runnable mUpdateResults_ts = new Runnable() {
        public void run() {

        }

    };

    Notification mNotification;

    int notificationId = 1;

    /**
     * Static and reassigned on every displayNotification or displayNotification2 call.
     */
    static public NotificationManager nm;// 通知栏的管理器
    String TAG = "Service";

}
