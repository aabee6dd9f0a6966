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
		// Listeners' reports near a point (radius in metres, default 5000), newest first; with
		// id_cursor, only those after that report.
		on("/v3/traffic/get", new Route() {
			Object answer(Req r) {
				JsonArray list = new JsonArray();
				double lat = num(r.p("latitude"));
				double lon = num(r.p("longitude"));
				double radius = r.has("radius") ? num(r.p("radius")) : 5000;
				for (JsonObject t : UserRoutes.newestFirst(rows("old_traffic"))) {
					if (r.has("id_cursor") && num(s(t, "id")) <= num(r.p("id_cursor"))) {
						continue;
					}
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
				if (u == null) {
					return obj("code", -6, "reason", "用户名不存在");
				}
				if (!s(u, "_pwd").equals(r.p("password"))) {
					return obj("code", -7, "reason", "密码错误");
				}
				return reply("user_id", s(u, "user_id"));
			}
		});
		on("/v3/user/registerByPhone", new Route() {
			Object answer(Req r) {
				if (find("users", "phone", r.p("phone_number")) != null) {
					return obj("code", -8, "reason", "用户已存在");
				}
				String id = String.valueOf(Math.max(nextId("users", "user_id"), 10001));
				insert("users", obj("user_id", id, "phone", r.p("phone_number"), "_pwd", r.p("password"), "nick_name", r.p("phone_number")));
				return reply("user_id", id);
			}
		});
		// Codes "sent" by SMS: kept per phone; a test reads the last one at /stub/sms?phone_number=.
		// To register and to bind, the phone must be new; to reset a password, known.
		on("/v3/user/checkSend", sms(false));
		on("/v3/user/smscode", sms(true));
		on("/v3/sms/get", sms(false));
		on("/stub/sms", new Route() {
			Object answer(Req r) {
				return reply("code_sent", s(find("sms", "phone", r.p("phone_number")), "code"));
			}
		});
		on("/v3/sms/check", new Route() {
			Object answer(Req r) {
				return checkCode(r) ? reply() : obj("code", -9, "reason", "验证码错误");
			}
		});
		on("/v3/user/checkBind", new Route() {
			Object answer(Req r) {
				if (!checkCode(r)) {
					return obj("code", -9, "reason", "验证码错误");
				}
				user(r).addProperty("phone", r.p("phone_number"));
				return reply();
			}
		});
		on("/v3/user/resetpwd", new Route() {
			Object answer(Req r) {
				JsonObject u = find("users", "phone", r.p("phone_number"));
				if (u == null || !r.p("new_pwd").equals(r.p("new_pwd2"))) {
					return obj("code", u == null ? -10 : -3, "reason", u == null ? "用户不存在" : "两次密码不一致");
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
					list.add(activity(a));
				}
				return reply("activities", list);
			}
		});
		// The activities the user signed up for.
		on("/v3/activity/mylist", new Route() {
			Object answer(Req r) {
				JsonArray list = new JsonArray();
				for (JsonObject ap : where("applies", "_user", r.user())) {
					JsonObject a = find("activities", "id", s(ap, "activity_id"));
					if (a != null) {
						list.add(activity(a));
					}
				}
				return reply("activities", list);
			}
		});
		// The member's notices: one for each sign-up and each member authentication, newest first.
		on("/v3/notification/list", new Route() {
			Object answer(Req r) {
				return reply("notifications", out(UserRoutes.newestFirst(where("old_notices", "_user", r.user()))));
			}
		});
		// Authentication as a member of a station: a user with a phone, once per station.
		on("/v3/member/auth", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				JsonObject st = need("stations", "station_id", r.p("station_id"));
				if (s(u, "phone").length() == 0) {
					return obj("code", 2, "reason", "请先绑定手机");
				}
				String key = r.user() + "/" + s(st, "station_id");
				if (find("member_auths", "_key", key) != null) {
					return obj("code", 1, "reason", "已经认证过了");
				}
				insert("member_auths", obj("_key", key, "_user", r.user(), "station_id", s(st, "station_id"), "create_time", now()));
				notice(r.user(), "会员认证", "你已成为" + s(st, "name") + "的会员。", s(st, "name"));
				return reply();
			}
		});
		// The station rooms: each FM station with its programme on air and that programme's topic.
		on("/v3/station/bbs", new Route() {
			Object answer(Req r) {
				JsonArray list = new JsonArray();
				for (JsonObject st : where("stations", "station_type", "radio")) {
					JsonObject room = obj("name", s(st, "name"), "digital_url", s(st, "digital_url"), "logo", s(st, "logo"),
							"online_count", String.valueOf(where("studio_subscribers", "station_id", s(st, "station_id")).size()),
							"id", s(st, "station_id"), "type", "Radio", "create_time", "", "modify_time", "");
					JsonObject p = RadioRoutes.current(s(st, "station_id"));
					if (p != null) {
						room.add("currentProgram", program(st, p));
						room.add("topic", topic(st, p));
					}
					list.add(room);
				}
				return reply("list", list);
			}
		});
		on("/v3/station/bbsTopic", new Route() {
			Object answer(Req r) {
				JsonObject st = need("stations", "station_id", r.p("station_id"));
				JsonObject p = RadioRoutes.current(s(st, "station_id"));
				return p == null ? reply() : reply("program", program(st, p), "topic", topic(st, p));
			}
		});
		// A station room's messages, newest first: the newest page, or (direction 0) the page
		// before the message id_cursor names.
		on("/v3/station/studioComment", new Route() {
			Object answer(Req r) {
				List<JsonObject> all = UserRoutes.newestFirst(where("old_statuses", "station_id", r.p("station_id")));
				int from = 0;
				if (r.p("direction").equals("0") && r.has("id_cursor")) {
					for (int i = 0; i < all.size(); i++) {
						if (s(all.get(i), "id").equals(r.p("id_cursor"))) {
							from = i + 1;
						}
					}
				}
				JsonArray list = new JsonArray();
				for (int i = from; i < all.size() && i < from + r.i("page_size", 20); i++) {
					list.add(status(all.get(i)));
				}
				return reply("timeline", list);
			}
		});
		on("/v3/station/subscribeStudio", new Route() {
			Object answer(Req r) {
				need("stations", "station_id", r.p("station_id"));
				String key = r.user() + "/" + r.p("station_id");
				if (find("studio_subscribers", "_key", key) == null) {
					insert("studio_subscribers", obj("_key", key, "station_id", r.p("station_id")));
				}
				return reply("number", where("studio_subscribers", "station_id", r.p("station_id")).size());
			}
		});
		on("/v3/station/unsubscribeStudio", new Route() {
			Object answer(Req r) {
				JsonObject sub = find("studio_subscribers", "_key", r.user() + "/" + r.p("station_id"));
				if (sub != null) {
					delete("studio_subscribers", sub);
				}
				return reply();
			}
		});
		// A message to a station room (text, or voice by an uploaded file's URL).
		on("/v3/statuses/create", new Route() {
			Object answer(Req r) {
				user(r);
				need("stations", "station_id", r.p("station_id"));
				if (UserRoutes.sensitive(r.p("content"))) {
					return obj("code", -11, "reason", "输入包含敏感词");
				}
				String id = String.valueOf(nextId("old_statuses", "id"));
				String time = now();
				insert("old_statuses", obj("id", id, "user_id", r.user(), "station_id", r.p("station_id"), "topic_id", r.p("topic_id"),
						"longitude", r.p("longitude"), "latitude", r.p("latitude"), "content", r.p("content"),
						"media_url", r.p("media_url"), "media_duration", r.p("media_duration"), "content_type", r.p("content_type"),
						"create_time", time, "modify_time", time));
				return reply("status_id", id, "create_time", time);
			}
		});
		on("/v3/statuses/get", new Route() {
			Object answer(Req r) {
				return reply("status", status(need("old_statuses", "id", r.p("status_id"))));
			}
		});
		// The topics the user has written in, with how many listeners wrote in each.
		on("/v3/topic/mylist", new Route() {
			Object answer(Req r) {
				JsonArray list = new JsonArray();
				List<String> seen = new java.util.ArrayList<String>();
				for (JsonObject mine : where("old_statuses", "user_id", r.user())) {
					String topicId = s(mine, "topic_id");
					JsonObject st = find("stations", "station_id", s(mine, "station_id"));
					JsonObject p = topicId.startsWith("t") ? find("programs", "program_id", topicId.substring(1)) : null;
					if (p == null || st == null || seen.contains(topicId)) {
						continue;
					}
					seen.add(topicId);
					List<String> users = new java.util.ArrayList<String>();
					for (JsonObject one : where("old_statuses", "topic_id", topicId)) {
						if (!users.contains(s(one, "user_id"))) {
							users.add(s(one, "user_id"));
						}
					}
					JsonObject t = topic(st, p);
					list.add(obj("id", topicId, "title", s(t, "title"), "content", s(t, "content"), "tags", "",
							"start_time", s(p, "start_time"), "end_time", s(p, "end_time"), "station_id", s(st, "station_id"),
							"hosts", s(t, "hosts"), "guests", s(t, "guests"), "totalUser_count", String.valueOf(users.size()),
							"station_name", s(st, "name"), "station_logo", s(st, "logo")));
				}
				return reply("topics", list);
			}
		});
		on("/v3/activity/hasapply", new Route() {
			Object answer(Req r) {
				return reply("hasApply", find("applies", "_key", r.user() + "/" + r.p("activity_id")) != null);
			}
		});
		on("/v3/activity/apply", new Route() {
			Object answer(Req r) {
				JsonObject a = need("activities", "id", r.p("activity_id"));
				if (find("applies", "_key", r.user() + "/" + r.p("activity_id")) != null) {
					return obj("code", 1, "reason", "已经报名了");
				}
				insert("applies", obj("id", nextId("applies", "id"), "_key", r.user() + "/" + r.p("activity_id"), "_user", r.user(),
						"activity_id", r.p("activity_id"), "is_read", 0));
				notice(r.user(), "报名成功", "你已报名「" + s(a, "title") + "」。", s(a, "station_name"));
				return reply();
			}
		});
	}

	/* An activity as the older lists carry it. */
	static JsonObject activity(JsonObject a) {
		return obj("id", s(a, "id"), "title", s(a, "title"), "content", s(a, "content"), "description", s(a, "content"),
				"start_time", s(a, "start_time"), "end_time", s(a, "end_time"), "address", s(a, "address"),
				"pics", s(a, "pics"), "logo", s(a, "pics"), "apply_way", s(a, "apply_way"), "apply_phone", s(a, "apply_phone"),
				"apply_url", "", "payment_way", s(a, "payment_way"), "payment_money", s(a, "payment_user_money"),
				"province", "", "province_adcode", "", "city", "", "city_adcode", "", "poi_json", "", "tags", "",
				"station_id", s(a, "station_id"));
	}

	/* Keeps a notice for the user's member notices. */
	static void notice(String user, String title, String content, String sender) {
		insert("old_notices", obj("id", String.valueOf(nextId("old_notices", "id")), "_user", user, "title", title,
				"content", content, "sender", sender, "create_time", now()));
	}

	/* A programme of a station as the station rooms carry it. */
	static JsonObject program(JsonObject st, JsonObject p) {
		List<JsonObject> hosts = RadioRoutes.hostsOf(p);
		return obj("content", obj("name", s(p, "program_name"), "id", s(p, "program_id"), "type", "Radioprogram",
				"create_time", "", "modify_time", "", "host", hosts.isEmpty() ? "" : s(hosts.get(0), "nick_name")),
				"start_time", s(p, "start_time"), "end_time", s(p, "end_time"), "station_id", s(st, "station_id"),
				"week_range", "1234567");
	}

	/* The topic of a programme ("t" + its id), with its hosts and guests. */
	static JsonObject topic(JsonObject st, JsonObject p) {
		JsonArray hostList = new JsonArray();
		StringBuilder hostIds = new StringBuilder();
		for (JsonObject h : RadioRoutes.hostsOf(p)) {
			hostList.add(obj("id", s(h, "user_id"), "nick_name", s(h, "nick_name"), "logo", s(h, "logo"),
					"description", s(h, "description")));
			hostIds.append(hostIds.length() == 0 ? "" : ",").append(s(h, "user_id"));
		}
		JsonArray guestList = new JsonArray();
		StringBuilder guestIds = new StringBuilder();
		JsonArray guests = p.has("_guests") ? p.getAsJsonArray("_guests") : new JsonArray();
		for (int i = 0; i < guests.size(); i++) {
			String id = "g" + s(p, "program_id") + "-" + (i + 1);
			guestList.add(obj("id", id, "nick_name", guests.get(i).getAsString(), "logo", ""));
			guestIds.append(guestIds.length() == 0 ? "" : ",").append(id);
		}
		return obj("id", "t" + s(p, "program_id"), "title", s(p, "_topic"), "content", s(p, "_topic"), "tags", "",
				"start_time", s(p, "start_time"), "end_time", s(p, "end_time"), "station_id", s(st, "station_id"),
				"station_name", s(st, "name"), "currentProgramName", s(p, "program_name"), "program_id", s(p, "program_id"),
				"hosts", hostIds.toString(), "guests", guestIds.toString(), "station_logo", s(st, "logo"),
				"hostList", hostList, "guestList", guestList);
	}

	/* A message of a station room, with its writer's name and picture. */
	static JsonObject status(JsonObject m) {
		JsonObject u = find("users", "user_id", s(m, "user_id"));
		JsonObject o = out(m).getAsJsonObject();
		o.addProperty("user_nickname", u == null ? "听众" : s(u, "nick_name"));
		o.addProperty("user_logo", u == null ? "" : s(u, "logo"));
		return o;
	}

	/** {code:0, reason:"", key:value...} */
	static JsonObject reply(Object... kv) {
		JsonObject o = obj(kv);
		o.addProperty("code", 0);
		o.addProperty("reason", "");
		return o;
	}

	/* Sends a code to phone_number: registered true = the phone must be registered, false = must
	   not be (the older codes: -8 user exists, -10 no such user). */
	static Route sms(final boolean registered) {
		return new Route() {
			Object answer(Req r) {
				boolean known = find("users", "phone", r.p("phone_number")) != null;
				if (known != registered) {
					return obj("code", known ? -8 : -10, "reason", known ? "用户已存在" : "用户不存在");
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
