/*
 * Holds permission name strings as constants in a nested permission class for code to reference.
 */
package com.quarara.DriverAssistant_Web;

public final class Manifest {
   public static final class permission {
     public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
     public static final String demo="getui.permission.GetuiService.com.getui.demo";
   }
}
