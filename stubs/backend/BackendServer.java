/*
 * Stand-in for the app's servers, which can't be had: 203.0.113.10 (czxms/App and service/App: inter.aspx,
 * app.aspx, head images), 203.0.113.40:8097 / 203.0.113.10:8097 (car-wash Interface.aspx, /Shops pictures)
 * and 203.0.113.40:8096 (the UnionPay merchant back end: purchase.aspx, query.aspx, answering unpaid).
 * An HTTP server on 127.0.0.1 that -Dhttp.proxyHost / -Dhttp.proxyPort point every request at; it keeps its
 * state in memory, seeded from data.json beside this file, and computes each reply from it. The SMS gateway
 * is not rebuilt: codes and new passwords are printed to the console.
 */
package backend;

import com.quarara.crypto.DesCipher;
import com.quarara.crypto.HttpUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendServer implements HttpHandler {

	/** The DES keys the app encrypts with; a request is opened with whichever reads it. */
	private static final String[] KEYS = { "YOUR_KEY", "YOUR_DES_KEY", "DES_KEY_", "CHANGEME" };
	/** The head image upload's reply is read with this key (ConfigBaseActivity.uploadHeadImage). */
	private static final String PHOTO_REPLY_KEY = "CHANGEME";
	private static final double NEAR_KM = 3;

	private static HttpServer server;

	private final JSONObject data;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	private final Map<String, String> orders = new HashMap<String, String>();
	private final Random random = new SecureRandom();

	private BackendServer(JSONObject data) {
		this.data = data;
	}

	/** Starts serving on 127.0.0.1:port; later calls do nothing. */
	public static synchronized void start(int port) throws Exception {
		if (server != null)
			return;
		HttpServer s;
		try {
			s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			System.out.println("backend: port " + port + " is already served");
			return;
		}
		File file = new File("stubs/backend/data.json");
		InputStream in = file.exists() ? new FileInputStream(file) : BackendServer.class.getResourceAsStream("data.json");
		s.createContext("/", new BackendServer(new JSONObject(new String(HttpUtil.readStream(in), "UTF-8"))));
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		s.start();
		server = s;
		System.out.println("backend: serving on 127.0.0.1:" + port);
	}

	public void handle(HttpExchange ex) throws IOException {
		int status = 200;
		Object reply;
		try {
			byte[] body = HttpUtil.readStream(ex.getRequestBody());
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() + ":" + (uri.getPort() < 0 ? 80 : uri.getPort())
					: ex.getRequestHeaders().getFirst("Host");
			if (host != null && host.indexOf(':') < 0)
				host += ":80";
			String path = uri.getPath().replaceAll("/+", "/").toLowerCase();
			synchronized (this) {
				reply = route(host, path, uri.getRawQuery(), body);
			}
			if (reply == null) {
				status = 404;
				reply = "not found";
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = String.valueOf(e);
		}
		byte[] out = reply instanceof byte[] ? (byte[]) reply : ((String) reply).getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/jpeg"
				: ((String) reply).startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private Object route(String host, String path, String query, byte[] body) throws Exception {
		if ("203.0.113.10:80".equals(host)) {
			if (path.equals("/czxms/app/inter.aspx") || path.equals("/service/app/inter.aspx"))
				return inter(params(new String(body, "UTF-8"), true).get("data"));
			if (path.equals("/czxms/app/app.aspx"))
				return app(params(query, false), body);
			if (path.startsWith("/czxms/"))
				return photo(path.substring("/czxms/".length()));
		} else if ("203.0.113.40:8097".equals(host) || "203.0.113.10:8097".equals(host)) {
			if (path.equals("/interface.aspx"))
				return shopInterface(params(query, false));
			if (path.startsWith("/shops/"))
				return shopPicture(path.substring("/shops/".length()));
		} else if ("203.0.113.40:8096".equals(host)) {
			Map<String, String> p = params(query, false);
			if (path.equals("/examples/purchase.aspx")) {
				String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				String orderId = time + String.format("%04d", orders.size() + 1);
				String tn = time + String.format("%07d", random.nextInt(10000000));
				orders.put(orderId, time);
				System.out.println("backend: order " + orderId + " " + p.get("money") + " " + p.get("desc"));
				return time + "," + orderId + "," + tn;
			}
			if (path.equals("/examples/query.aspx")) {
				String time = orders.get(p.get("orderid"));
				// a known order is never paid: the billing stand-in answers unpaid
				return time != null && time.equals(p.get("ordertime")) ? "respCode:00<br>transStatus:01"
						: "respCode:34<br>transStatus:";
			}
		}
		return null;
	}

	// -- inter.aspx: data = DES of {mobile, password, method, ...}; reply DES of {code, message, data}

	private String inter(String text) throws Exception {
		for (String key : KEYS) {
			JSONObject req;
			try {
				req = new JSONObject(DesCipher.DesJieMi(text, key));
			} catch (Exception e) {
				continue;
			}
			JSONObject reply = method(req);
			System.out.println("backend: " + req.optString("method") + " " + req.optString("mobile") + " -> "
					+ reply.getString("code") + " " + reply.getString("message"));
			return DesCipher.DesJiaMi(reply.toString(), key);
		}
		throw new IllegalArgumentException("data readable with none of the keys");
	}

	private JSONObject method(JSONObject req) throws Exception {
		String method = req.optString("method");
		String mobile = req.optString("mobile");
		String password = req.optString("password");
		JSONObject user = find(data.getJSONArray("users"), "Mobile", mobile);
		if (method.equals("login")) {
			if (mobile.equals("") && password.equals(""))
				return reply("0", "游客登录成功", userData(new JSONObject().put("Vip", 0)));
			if (user == null)
				user = find(data.getJSONArray("users"), "UserName", mobile);
			if (user == null)
				return reply("1", "用户不存在", null);
			if (!user.getString("Password").equals(password))
				return reply("1", "密码错误", null);
			JSONObject d = userData(user);
			user.put("LastLogin", now());
			return reply("0", "登录成功", d);
		}
		if (method.equals("register")) {
			String username = req.optString("username");
			if (!req.optString("code").equals(codes.get(mobile)))
				return reply("1", "验证码错误", null);
			if (user != null)
				return reply("1", "该手机号已被注册", null);
			if (!username.equals("") && find(data.getJSONArray("users"), "UserName", username) != null)
				return reply("1", "该用户名已被注册", null);
			codes.remove(mobile);
			user = new JSONObject().put("Mobile", mobile).put("UserName", username).put("Password", password)
					.put("Vip", 0).put("LastLogin", "").put("PhotoUrl", "");
			data.getJSONArray("users").put(user);
			JSONObject d = userData(user);
			user.put("LastLogin", now());
			return reply("0", "注册成功", d);
		}
		if (method.equals("forget")) {
			if (user == null)
				return reply("1", "该手机号尚未注册", null);
			String pw = String.format("%06d", random.nextInt(1000000));
			user.put("Password", pw);
			System.out.println("backend: SMS to " + mobile + ": new password " + pw);
			return reply("0", "新密码已通过短信发送到您的手机，请查收", null);
		}
		if (method.equals("editpassword")) {
			if (user == null)
				return reply("1", "用户不存在", null);
			if (!user.getString("Password").equals(password))
				return reply("1", "原密码错误", null);
			user.put("Password", req.optString("newpassword"));
			return reply("0", "密码修改成功", null);
		}
		if (method.equals("sendcode")) {
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(mobile, code);
			System.out.println("backend: SMS to " + mobile + ": code " + code);
			return reply("0", "验证码已发送", null);
		}
		if (method.equals("checknameandmobile")) {
			boolean byName = req.optString("type").equals("username");
			String name = byName ? "用户名" : "手机号";
			if (find(data.getJSONArray("users"), byName ? "UserName" : "Mobile", req.optString("value")) != null)
				return reply("1", "该" + name + "已被注册", null);
			return reply("0", "该" + name + "可以使用", null);
		}
		if (method.equals("getcarlist")) {
			JSONArray cars = new JSONArray();
			for (JSONObject car : all("cars", "Mobile", mobile))
				cars.put(car);
			return cars.length() == 0 ? reply("1", "您还没有绑定车辆", cars) : reply("0", "获取成功", cars);
		}
		if (method.equals("deletecar")) {
			JSONArray cars = data.getJSONArray("cars");
			for (int i = 0; i < cars.length(); i++) {
				JSONObject car = cars.getJSONObject(i);
				if (car.getString("Mobile").equals(mobile) && car.getString("CarNo").equals(req.optString("carno"))
						&& car.getString("CarType").equals(req.optString("cartype"))) {
					cars.remove(i);
					return reply("0", "解绑成功", null);
				}
			}
			return reply("1", "没有找到该车辆", null);
		}
		if (method.equals("top3wzhd")) {
			List<JSONObject> spots = all("spots", null, null);
			Collections.sort(spots, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return b.optInt("totalcount") - a.optInt("totalcount");
				}
			});
			return reply("0", "获取成功", new JSONArray(spots.subList(0, Math.min(3, spots.size()))));
		}
		if (method.equals("yybb"))
			return reply("0", "获取成功", data.getString("broadcast"));
		if (method.equals("getshopbyarea")) {
			JSONArray shops = new JSONArray();
			for (JSONObject shop : shopsBy(req.optString("lat"), req.optString("lng"), true))
				shops.put(new JSONObject().put("Id", shop.getInt("Id")).put("ShopName", shop.getString("ShopName"))
						.put("ShopArea", shop.getString("ShopArea")).put("Area", shop.get("Area")));
			return shops.length() == 0 ? reply("1", "您附近没有合作洗车店", shops) : reply("0", "获取成功", shops);
		}
		if (method.equals("getticket")) {
			JSONObject shop = find(data.getJSONArray("shops"), "Id", req.optString("shopid"));
			if (user == null)
				return reply("1", "请先登录", null);
			if (shop == null)
				return reply("1", "没有找到该洗车店", null);
			JSONArray tickets = data.getJSONArray("tickets");
			int id = tickets.length() + 1;
			String no = "XC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", id);
			tickets.put(new JSONObject().put("Id", id).put("Mobile", mobile).put("ShopId", shop.getInt("Id"))
					.put("TicketNo", no).put("TypeName", "普通洗车").put("UseTime", now()).put("State", 1));
			return reply("0", "恭喜您，已在" + shop.getString("ShopName") + "使用洗车优惠券，券号：" + no, null);
		}
		if (method.equals("getnew5useticket")) {
			List<JSONObject> used = tickets(mobile, "", "1");
			JSONArray list = new JSONArray();
			for (int i = used.size() - 1; i >= 0 && list.length() < 5; i--)
				list.put(ticketData(used.get(i)));
			return reply("0", "获取成功", list);
		}
		if (method.equals("getnoticebymobile")) {
			List<JSONObject> notices = all("notices", "Mobile", mobile);
			JSONArray list = new JSONArray();
			for (int i = (req.optInt("page", 1) - 1) * 10; i < notices.size() && list.length() < 10; i++)
				list.put(notices.get(i));
			return reply("0", "获取成功", list);
		}
		return reply("1", "未知的方法：" + method, null);
	}

	private static JSONObject reply(String code, String message, Object data) throws Exception {
		return new JSONObject().put("code", code).put("message", message).put("data", data == null ? "" : data);
	}

	private static JSONObject userData(JSONObject user) throws Exception {
		return new JSONObject().put("Mobile", user.optString("Mobile")).put("Vip", user.getInt("Vip"))
				.put("LastLogin", user.optString("LastLogin")).put("PhotoUrl", user.optString("PhotoUrl"));
	}

	// -- app.aspx: getnotice (JSON) and editphoto (raw JPEG body, DES mobile in the raw query)

	private Object app(Map<String, String> p, byte[] body) throws Exception {
		String mobile = p.get("mobile") == null ? "" : p.get("mobile").trim();
		if ("getnotice".equals(p.get("action"))) {
			JSONArray list = new JSONArray();
			for (JSONObject n : all("notices", "Mobile", mobile)) {
				list.put(new JSONObject(n.toString()));
				n.put("State", "1");
			}
			return list.toString();
		}
		if ("editphoto".equals(p.get("action"))) {
			JSONObject user = null;
			for (String key : KEYS) {
				try {
					user = find(data.getJSONArray("users"), "Mobile", DesCipher.DesJieMi(mobile, key));
				} catch (Exception e) {
					continue;
				}
				if (user != null)
					break;
			}
			if (user == null || body.length == 0)
				return DesCipher.DesJiaMi(new JSONObject().put("code", "1").put("message", "上传失败").toString(),
						PHOTO_REPLY_KEY);
			photos.put(user.getString("Mobile"), body);
			user.put("PhotoUrl", "upload/head/" + user.getString("Mobile") + ".jpg");
			return DesCipher.DesJiaMi(new JSONObject().put("code", "0").put("message", "上传成功").toString(),
					PHOTO_REPLY_KEY);
		}
		return null;
	}

	/** A user's head image: the uploaded one, else a placeholder for a seeded PhotoUrl. */
	private Object photo(String path) throws Exception {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (!user.getString("PhotoUrl").equals("") && user.getString("PhotoUrl").toLowerCase().equals(path)) {
				byte[] bytes = photos.get(user.getString("Mobile"));
				return bytes != null ? bytes : picture(user.getString("Mobile").hashCode(), 96, 96);
			}
		}
		return null;
	}

	// -- :8097 Interface.aspx and /Shops pictures

	private Object shopInterface(Map<String, String> p) throws Exception {
		String method = String.valueOf(p.get("method"));
		JSONArray list = new JSONArray();
		if (method.equals("GetShopByArea") || method.equals("GetShopList")) {
			String state = p.get("state") == null ? "" : p.get("state");
			for (JSONObject shop : shopsBy(p.get("lat"), p.get("lng"), method.equals("GetShopByArea")))
				if (state.equals("") || state.equals(shop.getString("State")))
					list.put(shop);
			return page(list, p).toString();
		}
		if (method.equals("GetShopDetailById")) {
			// the app strips the first and last character: the single shop comes wrapped in [ ]
			for (JSONObject shop : shopsBy(p.get("lat"), p.get("lng"), false))
				if (shop.getString("Id").equals(p.get("id")))
					list.put(shop);
			return list.toString();
		}
		if (method.equals("GetTicketLog")) {
			for (JSONObject t : tickets(String.valueOf(p.get("mobile")), p.get("ticketno"), p.get("state")))
				list.put(ticketData(t).put("Id", t.getInt("Id")).put("State", t.getInt("State")));
			return page(list, p).toString();
		}
		return null;
	}

	private Object shopPicture(String name) throws Exception {
		JSONArray shops = data.getJSONArray("shops");
		for (int i = 0; i < shops.length(); i++) {
			JSONObject shop = shops.getJSONObject(i);
			String pic = shop.getString("PicUrl").toLowerCase();
			if (name.equals(pic))
				return picture(shop.getInt("Id"), 160, 120);
			if (name.equals(pic.replace(".jpg", "_small.jpg")))
				return picture(shop.getInt("Id"), 80, 60);
		}
		return null;
	}

	/** Copies of the shops with Area, their distance in km; near: only those within NEAR_KM. Nearest first. */
	private List<JSONObject> shopsBy(String lat, String lng, boolean near) throws Exception {
		double la = number(lat), ln = number(lng);
		final Map<JSONObject, Double> km = new HashMap<JSONObject, Double>();
		JSONArray shops = data.getJSONArray("shops");
		for (int i = 0; i < shops.length(); i++) {
			JSONObject shop = new JSONObject(shops.getJSONObject(i).toString());
			double d = distance(la, ln, shop.getDouble("Lat"), shop.getDouble("Lng"));
			if (near && !(d <= NEAR_KM))
				continue;
			shop.put("Area", Double.isNaN(d) ? 0 : Math.round(d * 10) / 10.0);
			km.put(shop, d);
		}
		List<JSONObject> list = new ArrayList<JSONObject>(km.keySet());
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int c = Double.compare(km.get(a), km.get(b));
				return c != 0 ? c : a.optInt("Id") - b.optInt("Id");
			}
		});
		return list;
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/** The phone's tickets in the order issued; ticketNo and state filter when given. */
	private List<JSONObject> tickets(String mobile, String ticketNo, String state) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject t : all("tickets", "Mobile", mobile))
			if ((ticketNo == null || ticketNo.equals("") || ticketNo.equals(t.getString("TicketNo")))
					&& (state == null || state.equals("") || state.equals(t.getString("State"))))
				list.add(t);
		return list;
	}

	private JSONObject ticketData(JSONObject t) throws Exception {
		JSONObject shop = find(data.getJSONArray("shops"), "Id", t.getString("ShopId"));
		return new JSONObject().put("ShopName", shop == null ? "" : shop.getString("ShopName"))
				.put("TicketNo", t.getString("TicketNo")).put("TypeName", t.getString("TypeName"))
				.put("UseTime", t.getString("UseTime"));
	}

	private static JSONArray page(JSONArray list, Map<String, String> p) throws Exception {
		int index = Math.max(1, (int) number(p.get("pageindex"), 1)), size = Math.max(1, (int) number(p.get("pagesize"), 10));
		JSONArray out = new JSONArray();
		for (int i = (index - 1) * size; i < list.length() && i < index * size; i++)
			out.put(list.get(i));
		return out;
	}

	// -- helpers

	private static JSONObject find(JSONArray array, String field, String value) throws Exception {
		for (int i = 0; i < array.length(); i++)
			if (array.getJSONObject(i).getString(field).equals(value))
				return array.getJSONObject(i);
		return null;
	}

	private List<JSONObject> all(String name, String field, String value) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = data.getJSONArray(name);
		for (int i = 0; i < array.length(); i++)
			if (field == null || array.getJSONObject(i).getString(field).equals(value))
				list.add(array.getJSONObject(i));
		return list;
	}

	/** Query or form fields, names in lower case; a '+' stays '+' in a query (the app sends raw Base64 there). */
	private static Map<String, String> params(String text, boolean form) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		if (text == null)
			return p;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0)
				continue;
			String value = pair.substring(eq + 1);
			p.put(pair.substring(0, eq).toLowerCase(), URLDecoder.decode(form ? value : value.replace("+", "%2B"), "UTF-8"));
		}
		return p;
	}

	private static double number(String s) {
		return number(s, Double.NaN);
	}

	private static double number(String s, double otherwise) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return otherwise;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A small JPEG of one colour, picked by seed. */
	private static byte[] picture(int seed, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((seed % 12) / 12f, 0.5f, 0.85f);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
