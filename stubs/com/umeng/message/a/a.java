// Stand-in for the Umeng push SDK's message (com.umeng.message.a.a): built from the pushed JSON
// {"display_type": "notification"|"custom", "body": {"title", "text", "custom", "builder_id"}, "extra": {...}, "alias"}.
package com.umeng.message.a;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
	private final JSONObject raw;
	public String s; // custom text
	public String l; // title
	public String m; // text
	public int y; // notification builder id

	public a(JSONObject json) throws JSONException {
		raw = json;
		JSONObject body = json.optJSONObject("body");
		if (body == null) {
			body = new JSONObject(json.optString("body", "{}"));
		}
		s = body.optString("custom");
		l = body.optString("title");
		m = body.optString("text");
		y = body.optInt("builder_id");
	}

	public JSONObject getRaw() {
		return raw;
	}
}
