package com.quarara.DriverAssistant_Web;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
