/*
 * Reads three device identifiers (the telephony device ID, the SIM subscriber ID and the Wi-Fi MAC
 * address) from Android system services. Each getter catches any Exception, logs it under the tag
 * DeviceUniqueIdentifier and returns "", and nonNull turns a null answer into "", so callers
 * always get a non-null string.
 */
package com.quarara.DriverAssistant_Web.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 设备标识：IMEI/MEID、IMSI、MAC地址，取不到时返回空字符串
 */
public class DeviceUniqueIdentifier {

    /**
     * 获得IMEI（GSM）或MEID（CDMA）
     */
    public static String getIMEIorMEID(Context context) {
        // A missing permission or an absent service ends in the catch below instead of reaching
        // the caller.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(tm.getDeviceId());
        } catch (Exception e) {
            Log.e("DeviceUniqueIdentifier", Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * 获得SIM卡的IMSI
     */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(tm.getSubscriberId());
        } catch (Exception e) {
            Log.e("DeviceUniqueIdentifier", Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * 获得WIFI网卡的MAC地址
     */
    public static String getMacAddress(Context context) {
        try {
            // The manager is fetched through the application context, so it is not tied to the
            // lifetime of the calling Activity.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info == null ? "" : nonNull(info.getMacAddress());
        } catch (Exception e) {
            Log.e("DeviceUniqueIdentifier", Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * Lets each getter treat "no value" and "failed" alike, as "".
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
