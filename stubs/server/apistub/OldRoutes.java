package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/* Paths of the older generation (/v3 on its many hosts, and the update check): each answers its
   own JSON ({code, reason, ...} and named lists such as items, timeline, favorites, followings,
   traffics, poies, activities), from the same data as the newer paths. Station types are
   "Station" (on demand, the newer "station") and "Radio" (FM, the newer "radio"). */
final class OldRoutes extends Store {

	static void register() {
		Route update = new Route() {
			Object answer(Req r) {
				return obj("result_code", "ok", "data", out(db.get("old_updates")));
			}
		};
		on("/v2/index.php/spversion/index", update);
		on("/v3/user/register", new Route() {
			Object answer(Req r) {
				String id = String.valueOf(Math.max(nextId("users", "user_id"), 10001));
				insert("users", obj("user_id", id, "nick_name", "游客" + id, "_guest", true));
				return reply("user_id", id);
			}
		});
		on("/v3/push/online", new Route() {
			Object answer(Req r) {
				String token = r.has("device_id") ? r.p("device_id") : r.p("device_token");
				JsonObject d = find("devices", "device_token", token);
				if (d == null) {
					d = insert("devices", obj("device_token", token));
				}
				d.addProperty("user_id", r.user());
				d.addProperty("push_channel", r.has("push_channel") ? r.p("push_channel") : "getui");
				return reply();
			}
		});
		on("/v3/log/create", new Route() {
			Object answer(Req r) {
				insert("play_log", obj("_user", r.user(), "type", r.p("type"), "station_id", r.p("station_id"),
						"media_id", r.p("media_id"), "playtimes", r.p("playtimes"), "create_time", now()));
				JsonObject st = find("stations", "station_id", r.p("station_id"));
				if (st != null && r.p("type").startsWith("play")) {
					st.addProperty("play_count", n(st, "play_count") + 1);
				}
				return reply();
			}
		});
		// The time the station list last changed (the map's red dot).
		on("/v3/station/timestamp", new Route() {
			Object answer(Req r) {
				return reply("timestamp", String.valueOf(at(0, "00:00") / 1000));
			}
		});
		// A station and its timeline; without station_id, the first on-demand station.
		on("/v3/station/timeline", new Route() {
			Object answer(Req r) {
				JsonObject st = r.has("station_id") ? need("stations", "station_id", r.p("station_id"))
						: where("stations", "station_type", "station").get(0);
				boolean fm = s(st, "station_type").equals("radio");
				JsonArray timeline = new JsonArray();
				int i = 0;
				for (JsonObject m : where(fm ? "programs" : "media", "_station", s(st, "station_id"))) {
					String id = s(m, "program_id");
					String title = fm ? s(m, "program_name") : s(m, "title");
					List<JsonObject> hosts = RadioRoutes.hostsOf(m);
					timeline.add(obj("orders", ++i, "start_time", s(m, "start_time"), "end_time", s(m, "end_time"),
							"station_id", s(st, "station_id"), "week_range", "1234567", "content_id", id,
							"content", obj("title", title, "name", title, "singer", hosts.isEmpty() ? s(st, "name") : s(hosts.get(0), "nick_name"),
									"mediaUrl", fm ? s(st, "digital_url") : s(m, "media_url"), "img", s(st, "logo"), "id", id, "type", "Media",
									"create_time", "", "modify_time", "", "is_favorite", find("old_favorites", "_key", r.user() + "/" + id) != null,
									"cover", s(st, "banner"), "banner", s(st, "banner"), "source", s(st, "name"), "host",
									hosts.isEmpty() ? "" : s(hosts.get(0), "nick_name"))));
				}
				JsonObject station = obj("name", s(st, "name"), "logo", s(st, "logo"), "description", s(st, "description"),
						"cover", s(st, "banner"), "id", s(st, "station_id"), "type", fm ? "Radio" : "Station", "tags", s(st, "tags"),
						"digital_url", s(st, "digital_url"), "create_time", "", "modify_time", "", "banner", s(st, "banner"),
						"rights", s(st, "description"));
				return obj("code", 0, "reason", "", "station", station, "timeline", timeline);
			}
		});
		// The recommended grid: the stations of the subjects, then the radio library entry.
		on("/v3/recommendations/station", new Route() {
			Object answer(Req r) {
				JsonArray items = new JsonArray();
				for (JsonObject sub : rows("subjects")) {
					for (JsonObject st : rows("stations")) {
						if (contains(sub, "_stations", s(st, "station_id"))) {
							items.add(item(st, r));
						}
					}
				}
				JsonObject lib = db.getAsJsonObject("old_library");
				items.add(catalogItem(s(lib, "id"), s(lib, "name"), s(lib, "logo")));
				return obj("code", 0, "reason", "", "items", items);
			}
		});
		// Without catalog_id the top catalogs (the library's tabs); with it, its sub-catalogs and stations.
		on("/v3/catalog/items", new Route() {
			Object answer(Req r) {
				JsonArray items = new JsonArray();
				if (!r.has("catalog_id")) {
					for (JsonObject c : rows("catalogs")) {
						if (!c.has("_parent")) {
							items.add(catalogItem(s(c, "catalog_id"), s(c, "name"), s(c, "logo")));
						}
					}
				} else {
					JsonObject cat = need("catalogs", "catalog_id", r.p("catalog_id"));
					for (JsonObject c : where("catalogs", "_parent", s(cat, "catalog_id"))) {
						items.add(catalogItem(s(c, "catalog_id"), s(c, "name"), s(c, "logo")));
					}
					List<JsonObject> list = flag(cat, "_local") ? where(where("stations", "station_type", "radio"), "_city", s(adcodeCity(r), "id"))
							: where("stations", "_catalogs", s(cat, "catalog_id"));
					for (JsonObject st : list) {
						items.add(item(st, r));
					}
				}
				return obj("code", 0, "reason", "", "items", items);
			}
		});
		on("/v3/relationship/follow", mark("follows", true));
		on("/v3/relationship/unfollow", mark("follows", false));
		on("/v3/favorites/create", mark("old_favorites", true));
		on("/v3/favorites/remove", mark("old_favorites", false));
		on("/v3/relationship/followings", new Route() {
			Object answer(Req r) {
				JsonArray list = new JsonArray();
				for (JsonObject f : where("follows", "_user", r.user())) {
					JsonObject st = need("stations", "station_id", s(f, "station_id"));
					list.add(obj("user_id", r.user(), "following_id", s(st, "station_id"), "create_time", s(f, "create_time"),
							"modify_time", s(f, "create_time"), "following", obj("name", s(st, "name"), "description", s(st, "description"),
									"logo", s(st, "logo"), "play_way", s(st, "digital_url"), "id", n(st, "station_id"),
									"type", s(st, "station_type").equals("radio") ? "Radio" : "Station", "banner", s(st, "banner"))));
				}
				return obj("code", 0, "reason", "", "followings", list);
			}
		});
		on("/v3/favorites/list", new Route() {
			Object answer(Req r) {
				JsonArray list = new JsonArray();
				for (JsonObject f : where("old_favorites", "_user", r.user())) {
					JsonObject st = need("stations", "station_id", s(f, "station_id"));
					JsonObject m = find("media", "program_id", s(f, "media_id"));
					list.add(obj("user_id", r.user(), "station_id", s(st, "station_id"), "content_id", s(f, "media_id"),
							"content", obj("title", m == null ? s(st, "name") : s(m, "title"), "singer", s(st, "name"),
									"mediaUrl", m == null ? s(st, "digital_url") : s(m, "media_url"), "img", s(st, "logo"),
									"id", s(f, "media_id"), "type", "Media", "create_time", s(f, "create_time"), "modify_time", s(f, "create_time")),
							"station", obj("name", s(st, "name"), "description", s(st, "description"), "logo", s(st, "logo"),
									"tags", s(st, "tags"), "play_way", s(st, "digital_url"), "id", s(st, "station_id"),
									"type", s(st, "station_type").equals("radio") ? "Radio" : "Station", "create_time", "", "modify_time", "")));
				}
				return obj("code", 0, "reason", "", "favorites", list);
			}
		});
		// Listeners' reports near a point (radius in metres, default 5000), newest first.
		on("/v3/traffic/get", new Route() {
			Object answer(Req r) {
				JsonArray list = new JsonArray();
				double lat = num(r.p("latitude"));
				double lon = num(r.p("longitude"));
				double radius = r.has("radius") ? num(r.p("radius")) : 5000;
				for (JsonObject t : UserRoutes.newestFirst(rows("old_traffic"))) {
					double dLat = (num(s(t, "latitude")) - lat) * 111000;
					double dLon = (num(s(t, "longitude")) - lon) * 111000 * Math.cos(Math.toRadians(lat));
					if (!r.has("latitude") || Math.sqrt(dLat * dLat + dLon * dLon) <= radius) {
						list.add(out(t));
					}
				}
				return obj("code", 0, "reason", "", "traffics", list);
			}
		});
		on("/v3/traffic/report", new Route() {
			Object answer(Req r) {
				if (UserRoutes.sensitive(r.p("description"))) {
					return obj("code", -11, "reason", "输入包含敏感词");
				}
				insert("old_traffic", obj("id", String.valueOf(nextId("old_traffic", "id")), "user_id", r.user(),
						"latitude", r.p("latitude"), "longitude", r.p("longitude"), "content_type", r.p("content_type"),
						"media_url", r.p("media_url"), "media_duration", r.p("media_duration"), "description", r.p("description"),
						"traffic_type", r.p("traffic_type"), "create_time", now(), "modify_time", now()));
				return reply();
			}
		});
		on("/v3/file/upload", new Route() {
			Object answer(Req r) {
				return reply("file_id", ApiServer.keepUpload(r, "uploadFile"));
			}
		});
		on("/v3/poi/list", new Route() {
			Object answer(Req r) {
				return obj("code", 0, "reason", "", "poies", out(where("pois", "user_id", r.user())));
			}
		});
		on("/v3/poi/create", new Route() {
			Object answer(Req r) {
				insert("pois", obj("id", nextId("pois", "id"), "user_id", r.user(), "type", "POI", "create_time", now(),
						"modify_time", now(), "name", r.p("name"), "longitude", num(r.p("longitude")), "latitude", num(r.p("latitude"))));
				return reply();
			}
		});
		on("/v3/poi/remove", new Route() {
			Object answer(Req r) {
				for (JsonObject p : where("pois", "user_id", r.user())) {
					if (s(p, "name").equals(r.p("name"))) {
						delete("pois", p);
						return reply();
					}
				}
				return obj("code", 1, "reason", "没有这个地点");
			}
		});
		// Sign-in by phone (user_name) and password, as the older login screen sends them.
		on("/v3/user/login", new Route() {
			Object answer(Req r) {
				JsonObject u = find("users", "phone", r.p("user_name"));
				if (u == null || !s(u, "_pwd").equals(r.p("password"))) {
					return obj("code", 1, "reason", "用户名或密码错误");
				}
				return reply("user_id", s(u, "user_id"));
			}
		});
		on("/v3/user/registerByPhone", new Route() {
			Object answer(Req r) {
				if (find("users", "phone", r.p("phone_number")) != null) {
					return obj("code", 1, "reason", "该手机号已注册");
				}
				String id = String.valueOf(Math.max(nextId("users", "user_id"), 10001));
				insert("users", obj("user_id", id, "phone", r.p("phone_number"), "_pwd", r.p("password"), "nick_name", r.p("phone_number")));
				return reply("user_id", id);
			}
		});
		// Codes "sent" by SMS: kept per phone; a test reads the last one at /stub/sms?phone_number=.
		on("/v3/user/checkSend", sms(false));
		on("/v3/user/smscode", sms(true));
		on("/v3/sms/get", sms(null));
		on("/stub/sms", new Route() {
			Object answer(Req r) {
				return reply("code_sent", s(find("sms", "phone", r.p("phone_number")), "code"));
			}
		});
		on("/v3/sms/check", new Route() {
			Object answer(Req r) {
				return checkCode(r) ? reply() : obj("code", 1, "reason", "验证码错误");
			}
		});
		on("/v3/user/checkBind", new Route() {
			Object answer(Req r) {
				if (!checkCode(r)) {
					return obj("code", 1, "reason", "验证码错误");
				}
				user(r).addProperty("phone", r.p("phone_number"));
				return reply();
			}
		});
		on("/v3/user/resetpwd", new Route() {
			Object answer(Req r) {
				JsonObject u = find("users", "phone", r.p("phone_number"));
				if (u == null || !r.p("new_pwd").equals(r.p("new_pwd2"))) {
					return obj("code", 1, "reason", u == null ? "该手机号未注册" : "两次密码不一致");
				}
				u.addProperty("_pwd", r.p("new_pwd"));
				return reply();
			}
		});
		on("/v3/user/bind", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				if (r.has("phone_number")) {
					u.addProperty("phone", r.p("phone_number"));
				}
				if (r.has("email")) {
					u.addProperty("email", r.p("email"));
				}
				if (r.has("sina_uid")) {
					u.addProperty("_open", "1/" + r.p("sina_uid"));
				}
				return reply();
			}
		});
		on("/v3/user/profile", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				return reply("user", obj("id", s(u, "user_id"), "nick_name", s(u, "nick_name"), "logo", s(u, "logo"),
						"phone_number", s(u, "phone"), "email", s(u, "email"), "city", s(u, "city_name")));
			}
		});
		on("/v3/activity/list", new Route() {
			Object answer(Req r) {
				JsonArray list = new JsonArray();
				for (JsonObject a : where("activities", "station_id", r.p("station_id"))) {
					list.add(obj("id", s(a, "id"), "title", s(a, "title"), "content", s(a, "content"), "description", s(a, "content"),
							"start_time", s(a, "start_time"), "end_time", s(a, "end_time"), "address", s(a, "address"),
							"pics", s(a, "pics"), "logo", s(a, "pics"), "apply_way", s(a, "apply_way"), "apply_phone", s(a, "apply_phone"),
							"apply_url", "", "payment_way", s(a, "payment_way"), "payment_money", s(a, "payment_user_money"),
							"province", "", "province_adcode", "", "city", "", "city_adcode", "", "poi_json", "", "tags", "",
							"station_id", s(a, "station_id")));
				}
				return reply("activities", list);
			}
		});
		on("/v3/activity/hasapply", new Route() {
			Object answer(Req r) {
				return reply("hasApply", find("applies", "_key", r.user() + "/" + r.p("activity_id")) != null);
			}
		});
		on("/v3/activity/apply", new Route() {
			Object answer(Req r) {
				need("activities", "id", r.p("activity_id"));
				if (find("applies", "_key", r.user() + "/" + r.p("activity_id")) != null) {
					return obj("code", 1, "reason", "已经报名了");
				}
				insert("applies", obj("id", nextId("applies", "id"), "_key", r.user() + "/" + r.p("activity_id"), "_user", r.user(),
						"activity_id", r.p("activity_id"), "is_read", 0));
				return reply();
			}
		});
	}

	/** {code:0, reason:"", key:value...} */
	static JsonObject reply(Object... kv) {
		JsonObject o = obj(kv);
		o.addProperty("code", 0);
		o.addProperty("reason", "");
		return o;
	}

	/* Sends a code to phone_number: registered true = the phone must be registered, false = must
	   not be, null = either. */
	static Route sms(final Boolean registered) {
		return new Route() {
			Object answer(Req r) {
				boolean known = find("users", "phone", r.p("phone_number")) != null;
				if (registered != null && known != registered.booleanValue()) {
					return obj("code", 1, "reason", known ? "该手机号已注册" : "该手机号未注册");
				}
				JsonObject sms = find("sms", "phone", r.p("phone_number"));
				if (sms == null) {
					sms = insert("sms", obj("phone", r.p("phone_number")));
				}
				sms.addProperty("code", String.valueOf(1000 + new java.util.Random().nextInt(9000)));
				return reply();
			}
		};
	}

	static boolean checkCode(Req r) {
		String sent = s(find("sms", "phone", r.p("phone_number")), "code");
		return sent.length() > 0 && sent.equals(r.p("code"));
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/* The city of an adcode (the code may carry a suffix), else the default. */
	static JsonObject adcodeCity(Req r) {
		for (JsonObject c : rows("cities")) {
			if (r.p("adcode").startsWith(s(c, "id"))) {
				return c;
			}
		}
		return find("cities", "id", s(db, "default_city"));
	}

	/* Adds (on) or removes the user's mark on a station or media (follows, favourites). */
	static Route mark(final String table, final boolean on) {
		return new Route() {
			Object answer(Req r) {
				need("stations", "station_id", r.p("station_id"));
				String key = r.user() + "/" + (r.has("media_id") ? r.p("media_id") : r.p("station_id"));
				JsonObject row = find(table, "_key", key);
				if (on && row == null) {
					insert(table, obj("_key", key, "_user", r.user(), "station_id", r.p("station_id"), "media_id", r.p("media_id"),
							"create_time", now()));
				} else if (!on && row != null) {
					delete(table, row);
				}
				return reply();
			}
		};
	}

	/* A station as an item of the older lists. */
	static JsonObject item(JsonObject st, Req r) {
		boolean fm = s(st, "station_type").equals("radio");
		String type = fm ? "Radio" : "Station";
		JsonObject p = fm ? RadioRoutes.current(s(st, "station_id")) : null;
		JsonObject child = obj("name", s(st, "name"), "logo", s(st, "logo"), "banner", s(st, "banner"),
				"description", s(st, "description"), "tags", s(st, "tags"), "orders", "0", "id", s(st, "station_id"), "type", type,
				"create_time", "", "modify_time", "", "digital_url", s(st, "digital_url"),
				"is_following", find("follows", "_key", r.user() + "/" + s(st, "station_id")) != null);
		if (p != null) {
			child.add("currentProgram", obj("name", s(p, "program_name"), "id", s(p, "program_id"), "type", "Radioprogram",
					"create_time", "", "modify_time", ""));
		}
		return obj("type", type, "parent_id", "0", "child_id", s(st, "station_id"), "create_time", "", "modify_time", "",
				"id", s(st, "station_id"), "child", child);
	}

	static JsonObject catalogItem(String id, String name, String logo) {
		return obj("type", "Catalog", "parent_id", "0", "child_id", id, "create_time", "", "modify_time", "", "id", id,
				"child", obj("name", name, "logo", logo, "banner", logo, "description", "", "tags", "", "orders", "0", "id", id,
						"type", "Catalog", "create_time", "", "modify_time", "", "digital_url", "", "is_following", false));
	}
}
