/*
 * Keeps a static list of activities so that one exit call can finish all of them together.
 * Activities register with addActivity and unregister with removeActivity, and isExited reports
 * true once the list is empty.
 */
package com.quarara.DriverAssistant_Web.util;

import android.app.Activity;

import java.util.ArrayList;

public class AppExit {

    // Activity的集合
    private static ArrayList activities = new ArrayList();

    /**
     * 添加Activity
     *
     * @param activity
     *            Activity
     */
    public static void addActivity(final Activity activity) {
        AppExit.activities.add(activity);
    }

    /**
     * 清除集合里面的内容
     */
    public static void clear() {
        AppExit.activities.clear();
    }

    /**
     * 退出整个应用程序
     */
    public static void exit() {
        // An exception from one finish is swallowed so the remaining activities still get
        // finished; the list is cleared afterwards in every case.
        for (Activity activity : (ArrayList<Activity>) AppExit.activities) {
            try {
                activity.finish();
            } catch (Exception ex) {

            }
        }

        AppExit.clear();
    }

    /**
     * Activity集合是否为空
     *
     * @return 如果为空，返回true，否则返回false
     */
    public static boolean isExited() {
        return AppExit.activities.isEmpty();
    }

    /**
     * 移除Activity
     *
     * @param activity
     *            Activity
     */
    public static void removeActivity(final Activity activity) {
        AppExit.activities.remove(activity);
    }
}
