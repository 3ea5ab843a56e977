/*
 * Builds a single AsyncHttpClient in a static initializer and returns that same instance to every
 * caller. It is configured with a cached thread pool, one retry after 1500 ms, a 60-second timeout
 * and, when the JVM proxy property is set, an HTTP proxy.
 */
package com.quarara.DriverAssistant_Web.util;

import com.loopj.android.http.AsyncHttpClient;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 异步访问Http的工厂类，用于获得AsyncHttpClient实例
 * <p/>
 * 这里创建的AsyncHttpClient与项目的其他地方共用。
 */
public class AsyncHttpClientFactory {

    /**
     * httpClient实例
     */
    private static final AsyncHttpClient CLIENT;
    /**
     * 重试的次数
     */
    private static final int RETRY = 1;
    /**
     * 每次重试的等待时间（单位：毫秒）
     */
    private static final int RETRY_SLEEP = 1500;
    /**
     * 超时时间（单位：毫秒）
     */
    private static final int TIMEOUT = 60000;

    static {
        CLIENT = new AsyncHttpClient();

        // The cast holds because Executors.newCachedThreadPool returns a ThreadPoolExecutor, which
        // grows threads on demand and reuses idle ones.
        CLIENT.setThreadPool((ThreadPoolExecutor) Executors
                .newCachedThreadPool());
        CLIENT.setMaxRetriesAndTimeout(AsyncHttpClientFactory.RETRY,
                AsyncHttpClientFactory.RETRY_SLEEP);
        CLIENT.setTimeout(AsyncHttpClientFactory.TIMEOUT);
        // The proxy applies only when http.proxyHost is set; the port defaults to 80, and a
        // non-numeric http.proxyPort throws NumberFormatException while the class is being
        // initialized.
        if (System.getProperty("http.proxyHost") != null) {
            CLIENT.setProxy(System.getProperty("http.proxyHost"),
                    Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
    }

    /**
     * 获得AsyncHttpClient实例
     *
     * @return httpClient实例
     */
    public static AsyncHttpClient getClientInstance() {
        return AsyncHttpClientFactory.CLIENT;
    }

    /**
     * 获得超时时间（单位：毫秒）
     *
     * @return 超时时间（单位：毫秒）
     */
    public static int getTimeout() {
        return AsyncHttpClientFactory.TIMEOUT;
    }
}
