/*
 * Fetches a URL with a blocking HTTP GET and returns its body as bytes or as text in a given
 * charset. Both fetch methods return null for any status other than 200, and both hand reading to
 * readStream, which drains the stream and closes it.
 */
package com.quarara.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	public static String getHtml(String url, String code) throws IOException {
		URL u = new URL(url);
		HttpURLConnection con = (HttpURLConnection) u.openConnection();
		con.setRequestMethod("GET");
		con.setConnectTimeout(15 * 1000); // 连接超时时间，
											// 超过此时间则会抛出一个SocketTimeoutException

		System.out.println(con.getResponseCode());
		// getResponseCode sends the request and waits for the reply status; any status other than
		// 200 falls through to null.
		if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream is = con.getInputStream();
			byte[] bt = readStream(is);
			// code is a charset name such as UTF-8; an unknown name throws
			// UnsupportedEncodingException.
			String html = new String(bt, code);
			return html;
		}

		return null;
	}

	public static byte[] getImage(String uri) throws IOException {
		URL u = new URL(uri);
		HttpURLConnection con = (HttpURLConnection) u.openConnection();
		con.setRequestMethod("GET");
		con.setConnectTimeout(10 * 1000);
		if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream is = con.getInputStream();
			byte[] bt = readStream(is);
			return bt;
		}

		return null;
	}

	public static byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] cbuf = new byte[1024];
		int len = -1;
		// Copies in 1 KB chunks until read returns -1; the input stream is closed here, so callers
		// must not reuse it.
		while ((len = is.read(cbuf)) != -1) {
			bos.write(cbuf, 0, len);
		}
		bos.close();
		is.close();
		byte[] bytes = bos.toByteArray();
		return bytes;
	}
}
