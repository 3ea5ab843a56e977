/*
 * Exercises the app's HTTP layer from two sides: real requests through the shared client from
 * AsyncHttpClientFactory, and direct calls into JsonHttpResponseHandler and TextResponseHandler
 * that check how a body is typed and the order in which callbacks fire. Recorder turns each
 * callback into a short string in its events list, so a whole exchange can be compared with one
 * expected list. sync() gives a Recorder whose callbacks finish before the direct call returns.
 * JSONResponse is tested alone for typing and caching, and DesCipher for the sealed exchange, the
 * time comparison and JSON rows.
 */
package com.quarara.DriverAssistant_Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.loopj.android.http.JSONResponse;
import com.loopj.android.http.JSONResponse.JSONResponseObjectTypes;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseTranslator;
import com.loopj.android.http.TextResponseHandler;
import com.loopj.android.http.Response;
import com.quarara.DriverAssistant_Web.util.AsyncHttpClientFactory;
import com.quarara.crypto.DesCipher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The loopj fork's typed responses and callback order, the DES exchange and the data helpers. */
public class HttpLibraryTest extends AppHost {

	/** Writes down each callback it gets, in order. */
	static class Recorder extends JsonHttpResponseHandler {
		/**
		 * Filled in callback order; the exact text of each entry (kind plus status, JSON text,
		 * array length or string) is what every expected list compares against.
		 */
		final List<String> events = new ArrayList<String>();

		/**
		 * Anyway and Terminate record only the status, so they bracket the single typed Dispatch
		 * entry of each response; the Dispatch overloads are chosen by the body's type.
		 */
		@Override
		public void onSuccessAnyway(int status, Header[] headers, Response response) {
			events.add("successAnyway " + status);
		}

		@Override
		public void onDispatchSuccess(int status, Header[] headers, JSONObject response) {
			events.add("object " + response);
		}

		@Override
		public void onDispatchSuccess(int status, Header[] headers, JSONArray response) {
			events.add("array " + response.length());
		}

		@Override
		public void onDispatchSuccess(int status, Header[] headers, String response) {
			events.add("string " + response);
		}

		@Override
		public void onFailureAnyway(int status, Header[] headers, Throwable error, Response response) {
			events.add("failureAnyway " + status);
		}

		@Override
		public void onDispatchFailure(int status, Header[] headers, Throwable error, JSONObject response) {
			events.add("failure object " + response);
		}

		@Override
		public void onDispatchFailure(int status, Header[] headers, Throwable error, JSONArray response) {
			events.add("failure array " + response.length());
		}

		@Override
		public void onDispatchFailure(int status, Header[] headers, Throwable error, String response) {
			events.add("failure string " + response);
		}

		@Override
		public void onTerminate(int status, Header[] headers, Response response) {
			events.add("terminate " + status);
		}
	}

	/**
	 * Synchronous mode keeps the callbacks on the calling thread, so a direct onSuccess or
	 * onFailure call has recorded its events before the next assert runs; the network test uses
	 * plain Recorders and waits instead.
	 */
	private static Recorder sync() {
		Recorder recorder = new Recorder();
		recorder.setUseSynchronousMode(true);
		return recorder;
	}

	private static byte[] bytes(String text) throws Exception {
		return text.getBytes("UTF-8");
	}

	/** The app's shared client through the proxy: a JSON array, DES text and a missing page each get their callbacks in order. */
	@Test
	public void appClientDeliversTypedCallbacksInOrder() throws Exception {
		final Recorder shops = new Recorder();
		AsyncHttpClientFactory.getClientInstance().get(
				"http://203.0.113.40:8097/Interface.aspx?Method=GetShopList&PageIndex=1&PageSize=3&Lat=30.27&Lng=120.165", shops);
		// Three entries mark a finished exchange: Anyway, one Dispatch, Terminate; the shop list
		// is a JSON array of three, matching PageSize=3.
		assertTrue(waitFor(() -> shops.events.size() == 3, 8000));
		assertEquals(Arrays.asList("successAnyway 200", "array 3", "terminate 200"), shops.events);

		final Recorder inter = new Recorder();
		RequestParams params = new RequestParams();
		// The command is JSON sealed with DesJiaMi and sent as the form field data; the reply is
		// opened with the same key below.
		params.put("data", DesCipher.DesJiaMi(new JSONObject().put("mobile", "").put("password", "").put("method", "yybb")
				.toString(), "YOUR_KEY"));
		AsyncHttpClientFactory.getClientInstance().post("http://203.0.113.10/czxms/App/inter.aspx", params, inter);
		assertTrue(waitFor(() -> inter.events.size() == 3, 8000));
		// A sealed reply is not JSON, so it must reach the String overload of onDispatchSuccess.
		assertEquals("string", inter.events.get(1).split(" ")[0]);
		// substring(7) drops the prefix "string " (six letters and a space) that Recorder put
		// before the body, leaving only the Base64 text to open.
		JSONObject reply = new JSONObject(DesCipher.DesJieMi(inter.events.get(1).substring(7), "YOUR_KEY"));
		assertEquals("0", reply.getString("code"));
		assertTrue(reply.getString("data").startsWith("杭州路况播报"));

		final Recorder missing = new Recorder();
		AsyncHttpClientFactory.getClientInstance().get("http://203.0.113.10/czxms/App/none.aspx", missing);
		assertTrue(waitFor(() -> missing.events.size() == 3, 8000));
		// A 404 takes the failure path, and its plain-text body reaches the String overload of
		// onDispatchFailure.
		assertEquals(Arrays.asList("failureAnyway 404", "failure string not found", "terminate 404"), missing.events);
	}

	/** A body is typed once: JSON object, array, trimmed text; XML falls back to text (org.json.XML is absent); empty is NULL. */
	@Test
	public void jsonResponseTypesTheBodyOnce() throws Exception {
		JSONResponse object = new JSONResponse(bytes(" {\"code\":\"0\",\"message\":\"ok\"} "));
		assertEquals(JSONResponseObjectTypes.JSONObject, object.getResponseObjectType());
		assertEquals("ok", ((JSONObject) object.getResponseObject()).getString("message"));
		// assertSame shows the body is parsed once and the same object is returned on every call.
		assertSame(object.getResponseObject(), object.getResponseObject());

		JSONResponse array = new JSONResponse(bytes("[{\"Id\":1},{\"Id\":2}]\n"));
		assertEquals(JSONResponseObjectTypes.JSONArray, array.getResponseObjectType());
		assertEquals(2, ((JSONArray) array.getResponseObject()).length());

		JSONResponse text = new JSONResponse(bytes("  登录成功 \r\n"));
		assertEquals(JSONResponseObjectTypes.String, text.getResponseObjectType());
		assertEquals("登录成功", text.getResponseObject());

		JSONResponse xml = new JSONResponse(bytes("<root><code>0</code></root>"));
		assertEquals(JSONResponseObjectTypes.String, xml.getResponseObjectType());
		assertEquals("<root><code>0</code></root>", xml.getResponseObject());
		// Fails the test if org.json.XML can be loaded, tying the String expectation for XML above
		// to that class being absent.
		try {
			Class.forName("org.json.XML");
			fail("org.json.XML is on the run-time class path");
		} catch (ClassNotFoundException expected) {
		}

		// Truncated JSON is not an error: it falls back to String, while an empty array and null
		// both give NULL.
		JSONResponse broken = new JSONResponse(bytes("{\"code\":"));
		assertEquals(JSONResponseObjectTypes.String, broken.getResponseObjectType());
		assertEquals(JSONResponseObjectTypes.NULL, new JSONResponse(new byte[0]).getResponseObjectType());
		assertEquals(JSONResponseObjectTypes.NULL, new JSONResponse(null).getResponseObjectType());
		// The two-argument constructor decodes with the named charset, so the GBK bytes read back
		// as the original text.
		assertEquals("车主", new JSONResponse("车主".getBytes("GBK"), "GBK").getResponseObject());

		final int[] calls = new int[1];
		// A translator turns the text into any object, typed as Other; here it returns the length,
		// 7 for the seven characters of {"a":1}.
		JSONResponse translated = new JSONResponse(bytes("{\"a\":1}"), "UTF-8", new ResponseTranslator() {
			public Object translate(String response) {
				calls[0]++;
				return response.length();
			}
		});
		assertEquals(JSONResponseObjectTypes.Other, translated.getResponseObjectType());
		assertEquals(7, translated.getResponseObject());
		// A second get must not call the translator again, so calls stays at 1.
		translated.getResponseObject();
		assertEquals(1, calls[0]);
	}

	/** Success and failure run Anyway, the one typed Dispatch, then Terminate; an empty body skips Dispatch; TextResponseHandler hands on text. */
	@Test
	public void callbacksRunInTheirFixedOrder() throws Exception {
		Recorder r = sync();
		r.onSuccess(200, null, bytes("{\"code\":\"0\"}"));
		r.onSuccess(200, null, bytes("[1,2,3]"));
		r.onSuccess(200, null, bytes("<a>1</a>"));
		// A 204 with an empty body types as NULL, so only Anyway and Terminate are recorded, with
		// no Dispatch entry.
		r.onSuccess(204, null, new byte[0]);
		assertEquals(Arrays.asList("successAnyway 200", "object {\"code\":\"0\"}", "terminate 200",
				"successAnyway 200", "array 3", "terminate 200",
				"successAnyway 200", "string <a>1</a>", "terminate 200",
				"successAnyway 204", "terminate 204"), r.events);

		r = sync();
		Throwable error = new RuntimeException("boom");
		// Failures keep the same three-step order through the Failure overloads; the thrown error
		// does not appear in the recorded text.
		r.onFailure(500, null, bytes("{\"code\":\"9\"}"), error);
		r.onFailure(500, null, bytes("[]"), error);
		r.onFailure(502, null, bytes("Bad Gateway"), error);
		assertEquals(Arrays.asList("failureAnyway 500", "failure object {\"code\":\"9\"}", "terminate 500",
				"failureAnyway 500", "failure array 0", "terminate 500",
				"failureAnyway 502", "failure string Bad Gateway", "terminate 502"), r.events);

		final List<String> text = new ArrayList<String>();
		// TextResponseHandler passes the body on unparsed, so a JSON body arrives as its raw
		// string.
		TextResponseHandler plain = new TextResponseHandler("UTF-8") {
			public void onSuccessAnyway(int s, Header[] h, Response response) {
				text.add("successAnyway");
			}

			public void onDispatchSuccess(int s, Header[] h, String response) {
				text.add(response);
			}

			public void onDispatchFailure(int s, Header[] h, Throwable e, String response) {
				text.add("failure " + response);
			}

			public void onTerminate(int s, Header[] h, Response response) {
				text.add("terminate");
			}
		};
		plain.onSuccess(200, null, bytes("{\"code\":\"0\"}"));
		plain.onFailure(500, null, bytes("err"), error);
		// The failure records no Anyway entry because this subclass overrides only
		// onSuccessAnyway.
		assertEquals(Arrays.asList("successAnyway", "{\"code\":\"0\"}", "terminate", "failure err", "terminate"), text);
	}

	/** DES: a round trip keeps the text, the key counts to its 8th byte, line-broken Base64 reads, a wrong key is refused. */
	@Test
	public void desRoundTripAndWrongKeyRefused() throws Exception {
		String json = new JSONObject().put("mobile", "13800000001").put("method", "login").put("city", "杭州").toString();
		String sealed = DesCipher.DesJiaMi(json, "YOUR_KEY");
		assertFalse(sealed.contains("\n") || sealed.equals(json));
		assertEquals(json, DesCipher.DesJieMi(sealed, "YOUR_KEY"));
		// Only the first eight bytes of the key count: the eight-character key and a longer key
		// starting with it seal alike.
		assertEquals(DesCipher.DesJiaMi(json, "DES_KEY_"), DesCipher.DesJiaMi(json, "DES_KEY_PLACEHOLDER"));
		// Wraps the Base64 every 76 characters; the step is 78 because each insert adds two. For
		// 200 characters the inserts land at 76 and 154, giving lines of 76, 76 and 48.
		StringBuilder wrapped = new StringBuilder(sealed);
		for (int i = 76; i < wrapped.length(); i += 78)
			wrapped.insert(i, "\r\n");
		assertEquals(json, DesCipher.DesJieMi(wrapped.toString(), "YOUR_KEY"));
		for (String key : new String[] { "YOUR_DES_KEY", "CHANGEME", "DES_KEY_" }) {
			try {
				DesCipher.DesJieMi(sealed, key);
				fail("opened with " + key);
			} catch (Exception expected) {
			}
		}
	}

	/** BJDX compares the digits of two times whatever their separators; getlistForJson gives every value as text. */
	@Test
	public void timeComparisonAndJsonRows() throws Exception {
		// BJDX is true only when the first time is strictly later: 20150302100000 beats
		// 20150301090000, equal times give false, an empty or null first argument gives false, and
		// an empty second gives true.
		assertTrue(DesCipher.BJDX("2015-03-02 10:00:00", "2015.03.01 09:00:00"));
		assertFalse(DesCipher.BJDX("2015.03.01 09:00:00", "2015-03-02 10:00:00"));
		assertFalse(DesCipher.BJDX("2015-03-02 10:00:00", "2015.03.02 10:00:00"));
		// A shorter first value can still win: the digits 20150302 count as later than
		// 20150301235959.
		assertTrue(DesCipher.BJDX("2015-03-02", "2015-03-01 23:59:59"));
		assertTrue(DesCipher.BJDX("2015-03-02 10:00:00", ""));
		assertFalse(DesCipher.BJDX("", "2015-03-01"));
		assertFalse(DesCipher.BJDX(null, null));

		// One map per array element, every value as its text (3 becomes "3", true becomes "true"),
		// and a key missing from an element reads as null.
		List<Map<String, Object>> rows = DesCipher.getlistForJson(
				"[{\"CarNo\":\"浙A12345\",\"Score\":3,\"Vip\":true},{\"CarNo\":\"浙B54321\",\"Score\":6}]");
		assertEquals(2, rows.size());
		assertEquals("浙A12345", rows.get(0).get("CarNo"));
		assertEquals("3", rows.get(0).get("Score"));
		assertEquals("true", rows.get(0).get("Vip"));
		assertNull(rows.get(1).get("Vip"));
	}
}
