package com.quarara.crypto;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * The one HttpClient the request queue executes with; it goes through -Dhttp.proxyHost /
 * -Dhttp.proxyPort when they are set.
 */
public class HttpClientProvider {

	private static HttpClient client;

	public static synchronized HttpClient getClient() {
		if (client == null) {
			HttpClientBuilder builder = HttpClientBuilder.create();
			String proxyHost = System.getProperty("http.proxyHost");
			if (proxyHost != null && proxyHost.length() > 0) {
				builder.setProxy(new HttpHost(proxyHost, Integer.parseInt(System
						.getProperty("http.proxyPort", "80"))));
			}
			client = builder.build();
		}
		return client;
	}
}
