/*
 * Encrypts and decrypts text with DES (ECB, PKCS5 padding), carrying ciphertext as Base64, and
 * adds HTTP GET/POST, file, JSON-array and timestamp-comparison helpers. DesJiaMi and DesJieMi
 * both build their Cipher through cipher(), so a key that encrypts also decrypts. postData and
 * getHtml share request(), which returns "" on any failure instead of throwing. imageBaseUrl is
 * serverUrl with a trailing slash.
 */
package com.quarara.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's exchange with its servers: DES (first 8 bytes of the key, ECB, PKCS5) over UTF-8 text,
 * carried as Base64 without line breaks, plus the plain HTTP and file helpers around it.
 */
public class DesCipher {

	public static final String baseUrl = "http://203.0.113.40:8097";
	public static final String serverUrl = "http://203.0.113.10/czxms";
	public static final String imageBaseUrl = serverUrl + "/";

	/**
	 * DESKeySpec uses only the key's first 8 UTF-8 bytes and throws InvalidKeyException when fewer
	 * exist; a fresh Cipher per call keeps calls from sharing cipher state.
	 */
	private static Cipher cipher(int mode, String key) throws Exception {
		DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		return cipher;
	}

	// 加密：UTF-8文本 -> DES -> Base64
	public static String DesJiaMi(String text, String key) throws Exception {
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * Base64 -> DES -> UTF-8 text. A wrong key fails on the padding or, failing that, on the UTF-8
	 * check, so it never returns garbage.
	 */
	public static String DesJieMi(String text, String key) throws Exception {
		// The MIME decoder skips line breaks and other non-Base64 characters, so wrapped Base64
		// still decodes.
		byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(
				java.util.Base64.getMimeDecoder().decode(text));
		// A strict decoder throws CharacterCodingException on invalid UTF-8, where new String
		// would silently substitute characters.
		return StandardCharsets.UTF_8.newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT)
				.decode(ByteBuffer.wrap(bytes)).toString();
	}

	// 表单POST，返回内容；失败返回""
	public static String postData(String url, List<NameValuePair> params) {
		return request(url, params);
	}

	// GET，返回内容；失败返回""
	public static String getHtml(String url) {
		return request(url, null);
	}

	// params为null时GET，否则表单POST
	private static String request(String url, List<NameValuePair> params) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each wait at most 15 seconds before throwing, which lands in the
			// catch and yields "".
			con.setConnectTimeout(15 * 1000);
			con.setReadTimeout(15 * 1000);
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (Iterator<NameValuePair> it = params.iterator(); it.hasNext();) {
					NameValuePair pair = it.next();
					// Separates pairs; a non-null empty list still sends a POST with an empty
					// body.
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = con.getOutputStream();
				os.write(form.toString().getBytes("UTF-8"));
				os.close();
			}
			// getInputStream throws for HTTP statuses of 400 and above, so such responses also
			// come back as "".
			return new String(HttpUtil.readStream(con.getInputStream()), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	public static String getHtml2(String url) {
		return getHtml(url);
	}

	public static String readFile(String path) throws IOException {
		return new String(HttpUtil.readStream(new FileInputStream(path)), "UTF-8");
	}

	public static void saveFile(String content, String path) throws IOException {
		File file = new File(path);
		// A bare file name has no parent, so mkdirs is skipped; an existing file is overwritten.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(content.getBytes("UTF-8"));
		} finally {
			fos.close();
		}
	}

	// JSON数组 -> 每个对象一个Map（值为字符串）
	public static List<Map<String, Object>> getlistForJson(String json) throws JSONException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONArray arr = new JSONArray(json);
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = obj.keys(); keys.hasNext();) {
				String k = keys.next();
				// Every value is stored as its string form: nested objects and arrays become JSON
				// text, and JSON null becomes "null".
				map.put(k, String.valueOf(obj.get(k)));
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * 比较两个时间：a 晚于 b 时返回 true。只比较其中的数字（年月日时分秒），所以
	 * "yyyy-MM-dd HH:mm:ss" 和 "yyyy.MM.dd HH:mm:ss" 可以互相比较；a 为空时返回 false。
	 */
	public static boolean BJDX(String a, String b) {
		String da = a == null ? "" : a.replaceAll("\\D", "");
		String db = b == null ? "" : b.replaceAll("\\D", "");
		if (da.length() == 0) {
			return false;
		}
		// Padding the shorter digit string with trailing zeros makes lexicographic order match
		// numeric order. For example, a "2015-03-02 10:00" gives 201503021000, and b "2015.03.02"
		// gives 20150302, padded to 201503020000, so the result is true; equal strings give false.
		while (db.length() < da.length()) {
			db = db + "0";
		}
		while (da.length() < db.length()) {
			da = da + "0";
		}
		return da.compareTo(db) > 0;
	}
}
