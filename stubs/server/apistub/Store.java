package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* The stand-in's data (data.json, loaded afresh at each start and changed in memory by the POSTs
   and writes that follow) and the helpers the route files answer with. Keys starting with "_"
   are the stand-in's own and are left out of every answer. */
class Store {

	/** Answers one path. Returns a JsonElement (sent as JSON), a byte[] (sent as is) or a String. */
	abstract static class Route {
		abstract Object answer(Req r) throws Exception;
	}

	/** Thrown by a route to answer {code, msg} with a non-zero code. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static final Map<String, Route> ROUTES = new HashMap<String, Route>();
	static JsonObject db;
	static final Map<String, byte[]> UPLOADS = new HashMap<String, byte[]>();

	static void load(File file) throws IOException {
		db = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), Charset.forName("UTF-8"))).getAsJsonObject();
		UPLOADS.clear();
	}

	static void on(String path, Route route) {
		ROUTES.put(path, route);
	}

	/**
	 * The route of the request's path. A path registered with a trailing "/" (a web page's) also
	 * answers the longer paths below it, whose further segments are name/value pairs
	 * (/message/getlist/user_id/9201/type/1); they join the request's parameters.
	 */
	static Route route(Req r) {
		Route route = ROUTES.get(r.path);
		if (route != null) {
			return route;
		}
		for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
			if (e.getKey().length() > 1 && e.getKey().endsWith("/") && r.path.startsWith(e.getKey())) {
				String[] pairs = r.path.substring(e.getKey().length()).split("/");
				for (int i = 0; i + 1 < pairs.length; i += 2) {
					r.params.put(pairs[i], pairs[i + 1]);
				}
				return e.getValue();
			}
		}
		return null;
	}

	/** A web page: the title, then the body. */
	static String html(String title, CharSequence body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	// ---- data ----

	static JsonArray table(String name) {
		if (!db.has(name)) {
			db.add(name, new JsonArray());
		}
		return db.getAsJsonArray(name);
	}

	static List<JsonObject> rows(String name) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : table(name)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** Rows whose key equals value (all rows when value is empty). */
	static List<JsonObject> where(String name, String key, String value) {
		return where(rows(name), key, value);
	}

	static List<JsonObject> where(List<JsonObject> list, String key, String value) {
		if (value == null || value.length() == 0) {
			return list;
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : list) {
			if (value.equals(s(o, key)) || contains(o, key, value)) {
				out.add(o);
			}
		}
		return out;
	}

	static JsonObject find(String name, String key, String value) {
		for (JsonObject o : rows(name)) {
			if (s(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** Like find, but a missing row answers the request with code 1. */
	static JsonObject need(String name, String key, String value) {
		JsonObject o = find(name, key, value);
		if (o == null) {
			throw new Fail(1, "没有找到" + key + "=" + value);
		}
		return o;
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	static int n(JsonObject o, String key) {
		try {
			return Integer.parseInt(s(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean flag(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonPrimitive() && e.getAsBoolean();
	}

	static boolean contains(JsonObject o, String key, String value) {
		JsonElement e = o.get(key);
		if (e == null || !e.isJsonArray()) {
			return false;
		}
		for (JsonElement x : e.getAsJsonArray()) {
			if (x.isJsonPrimitive() && x.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** A fresh id for a table: one more than the largest numeric id in it. */
	static int nextId(String name, String key) {
		int max = 0;
		for (JsonObject o : rows(name)) {
			max = Math.max(max, n(o, key));
		}
		return max + 1;
	}

	static JsonObject insert(String name, JsonObject row) {
		table(name).add(row);
		return row;
	}

	static void delete(String name, JsonObject row) {
		table(name).remove(row);
	}

	/** A copy of the element without the stand-in's own "_" keys, as sent to the app. */
	static JsonElement out(JsonElement e) {
		if (e == null) {
			return JsonNull.INSTANCE;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(out(x));
			}
			return a;
		}
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				if (!en.getKey().startsWith("_")) {
					o.add(en.getKey(), out(en.getValue()));
				}
			}
			return o;
		}
		return e;
	}

	static JsonArray out(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(out(o));
		}
		return a;
	}

	/** A JSON object from key, value pairs (String, Number, Boolean, JsonElement or null). */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], json(kv[i + 1]));
		}
		return o;
	}

	static JsonElement json(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		if (v instanceof List) {
			JsonArray a = new JsonArray();
			for (Object x : (List<?>) v) {
				a.add(json(x));
			}
			return a;
		}
		return new JsonPrimitive(String.valueOf(v));
	}

	static JsonArray arr(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o);
		}
		return a;
	}

	// ---- answers in the newer envelope {code, msg, data, page{rowsum}} ----

	static JsonObject ok(Object data) {
		return obj("code", 0, "msg", "成功", "data", data == null ? "" : data);
	}

	static JsonObject done() {
		return ok("");
	}

	/**
	 * One page of a list. page_start is an id cursor (the page begins after that item), page or
	 * page_count a 1-based page number; page_size (default given) the length. page.rowsum is the
	 * length of the whole list.
	 */
	static JsonObject paged(List<JsonObject> all, Req r, String idKey, int defSize) {
		int size = r.i("page_size", defSize);
		int from = 0;
		String cursor = r.p("page_start");
		if (cursor.length() > 0 && !cursor.equals("0")) {
			for (int i = 0; i < all.size(); i++) {
				if (s(all.get(i), idKey).equals(cursor)) {
					from = i + 1;
				}
			}
		} else {
			int page = r.has("page") ? r.i("page", 1) : r.i("page_count", 1);
			from = Math.max(0, page - 1) * size;
		}
		List<JsonObject> slice = all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
		JsonObject o = ok(out(slice));
		o.add("page", obj("rowsum", all.size()));
		return o;
	}

	// ---- users ----

	/** The user the request names by user_id; code 1 when there is none. */
	static JsonObject user(Req r) {
		JsonObject u = find("users", "user_id", r.user());
		if (u == null) {
			throw new Fail(1, "用户不存在");
		}
		return u;
	}

	/** A user that has signed in with a phone or an open platform (not a guest). */
	static JsonObject member(Req r) {
		JsonObject u = user(r);
		if (flag(u, "_guest")) {
			throw new Fail(2, "请先登录");
		}
		return u;
	}

	/** user_info as the traffic lists carry it. */
	static JsonObject userInfo(String userId) {
		JsonObject u = find("users", "user_id", userId);
		return obj("user_id", userId, "nick_name", u == null ? "听众" : s(u, "nick_name"), "logo", u == null ? "" : s(u, "logo"));
	}

	// ---- cities and time ----

	/** The city a request names by code or name (city_code, city_name, city_id, city), else the default. */
	static JsonObject city(Req r) {
		String[] keys = {"city_code", "city_id", "city_name", "city", "province_name"};
		for (String k : keys) {
			String v = r.p(k);
			if (v.length() == 0) {
				continue;
			}
			for (JsonObject c : rows("cities")) {
				if (v.equals(s(c, "id")) || v.equals(s(c, "name")) || v.equals(s(c, "name") + "市")) {
					return c;
				}
			}
		}
		return find("cities", "id", s(db, "default_city"));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Today (day 0) or tomorrow (day 1) at HH:mm, in milliseconds. */
	static long at(int day, String hhmm) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, day);
		String[] hm = hhmm.split(":");
		return c.getTimeInMillis() + (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60000L;
	}
}
