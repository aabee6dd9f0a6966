/*
 * Registers route handlers that answer from the shared tables of Store: each handler looks rows up
 * by field, turns them into output and adds per-user flags, such as favourite, signed-up and the
 * programme on air, which station() and activities() compute for every station or activity they
 * list. Requests also change those tables in place: play counts, senior applications, orders,
 * sign-ups, chat messages and room presence. The voice routes are built from the chat rows present
 * when register() runs, so a message sent later gets no file route. The programme on air is judged
 * against the current clock on each call.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/* Radio paths of /v2: recommendations, catalogs, stations, programmes, hosts, activities, and the
   chat of live studios (room 1, by station) and host rooms (room 2, by host user id), with the
   voice files of the chats in the data. */
final class RadioRoutes extends Store {

	static void register() {
		// The voice messages of the chats in the data: a few kilobytes that follow from the path.
		for (JsonObject c : rows("chats")) {
			if (s(c, "media_url").length() > 0) {
				final String path = URI.create(s(c, "media_url")).getPath();
				on(path, new Route() {
					Object answer(Req r) {
						byte[] bytes = new byte[8 * 1024];
						new Random(path.hashCode()).nextBytes(bytes);
						return bytes;
					}
				});
			}
		}
		on("/v2/recommend/recommendStation", new Route() {
			Object answer(Req r) {
				JsonObject city = city(r);
				List<JsonObject> banners = new ArrayList<JsonObject>();
				List<JsonObject> fixed = new ArrayList<JsonObject>();
				for (JsonObject b : rows("banners")) {
					(flag(b, "_fixed") ? fixed : banners).add(b);
				}
				List<JsonObject> top = new ArrayList<JsonObject>();
				for (JsonObject c : rows("catalogs")) {
					if (!c.has("_parent")) {
						top.add(c);
					}
				}
				JsonArray local = new JsonArray();
				for (JsonObject st : where("stations", "_city", s(city, "id"))) {
					if (flag(st, "_traffic")) {
						local.add(station(st, r));
					}
				}
				// a city's one local traffic station the app puts first in the first subject itself
				JsonArray subjects = new JsonArray();
				for (JsonObject sub : rows("subjects")) {
					JsonArray list = new JsonArray();
					for (JsonObject st : rows("stations")) {
						if (contains(sub, "_stations", s(st, "station_id")) && (!st.has("_city") || s(st, "_city").equals(s(city, "id")))
								&& !(local.size() == 1 && flag(st, "_traffic"))) {
							list.add(station(st, r));
						}
					}
					JsonObject o = (JsonObject) out(sub);
					o.add("stationList", list);
					subjects.add(o);
				}
				return ok(obj("bannerList", out(banners), "fixedBannerList", out(fixed), "catalogList", out(top),
						"localStationList", local, "stationPosid", subjects));
			}
		});
		on("/v2/recommend/hotStation", new Route() {
			Object answer(Req r) {
				List<JsonObject> all = rows("stations");
				Collections.sort(all, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return n(b, "play_count") - n(a, "play_count");
					}
				});
				return ok(stations(all.subList(0, Math.min(6, all.size())), r));
			}
		});
		on("/v2/radio/selectStation", new Route() {
			Object answer(Req r) {
				String k = r.p("keyword");
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject st : rows("stations")) {
					if (s(st, "name").contains(k) || s(st, "tags").contains(k) || s(st, "description").contains(k)) {
						found.add(station(st, r));
					}
				}
				return paged(found, r, "station_id", 10);
			}
		});
		// With ty_name: the catalog's sub-catalogs. With city_name: its stations (the local FM
		// catalog: the FM stations of that city).
		on("/v2/radio/catalogItems", new Route() {
			Object answer(Req r) {
				JsonObject cat = need("catalogs", "catalog_id", r.p("catalog_id"));
				if (r.params.containsKey("ty_name")) {
					return ok(out(where("catalogs", "_parent", s(cat, "catalog_id"))));
				}
				if (flag(cat, "_local")) {
					return ok(stations(where(where("stations", "station_type", "radio"), "_city", s(city(r), "id")), r));
				}
				return ok(stations(where("stations", "_catalogs", s(cat, "catalog_id")), r));
			}
		});
		on("/v2/radio/stationInfo", new Route() {
			Object answer(Req r) {
				return ok(station(need("stations", "station_id", r.p("station_id")), r));
			}
		});
		on("/v2/radio/firstStation", new Route() {
			Object answer(Req r) {
				List<JsonObject> list = where(where("stations", "station_type", "radio"), "_city", s(city(r), "id"));
				if (list.isEmpty()) {
					list = where(where("stations", "station_type", "radio"), "_city", s(db, "default_city"));
				}
				return ok(station(list.get(0), r));
			}
		});
		// A swipe: the station after that one among the stations of that type (the first after
		// the last, or for id "0" or an unknown id).
		on("/v2/radio/switchStation", new Route() {
			Object answer(Req r) {
				List<JsonObject> list = where("stations", "station_type", r.p("station_type"));
				int next = 0;
				for (int i = 0; i < list.size(); i++) {
					if (s(list.get(i), "station_id").equals(r.p("station_id"))) {
						next = (i + 1) % list.size();
					}
				}
				return ok(obj("stationInfo", station(list.get(next), r)));
			}
		});
		// FM ("radio"): today's and tomorrow's schedule. On demand ("station"): one page of programmes.
		on("/v2/radio/stationProgram", new Route() {
			Object answer(Req r) {
				JsonObject st = need("stations", "station_id", r.p("station_id"));
				if (s(st, "station_type").equals("radio")) {
					List<JsonObject> progs = where("programs", "_station", s(st, "station_id"));
					JsonArray today = new JsonArray();
					JsonArray tomorrow = new JsonArray();
					for (JsonObject p : progs) {
						today.add(radioProgram(p, true));
						tomorrow.add(radioProgram(p, false));
					}
					return ok(obj("isEmpty", progs.isEmpty(), "today", today, "tomorrow", tomorrow));
				}
				JsonObject page = paged(mediaOf(st, r), pageCount(r), "program_id", 10);
				return ok(obj("today", page.get("data"), "tomorrow", new JsonArray()));
			}
		});
		on("/v2/radio/stationHomeInfo", new Route() {
			Object answer(Req r) {
				JsonObject st = need("stations", "station_id", r.p("station_id"));
				JsonArray hosts = new JsonArray();
				for (JsonObject h : where("hosts", "_station", s(st, "station_id"))) {
					hosts.add(fmHost(h));
				}
				return ok(obj("host", obj("title", "主持人", "orders", 1, "hostList", hosts),
						"activity", obj("title", "电台活动", "orders", 2, "activityList", activities(s(st, "station_id"), r))));
			}
		});
		on("/v2/radio/hosts", new Route() {
			Object answer(Req r) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject h : where("hosts", "_station", r.p("station_id"))) {
					JsonObject p = programOf(h);
					list.add(obj("user_id", s(h, "user_id"), "user_name", s(h, "user_name"), "logo", s(h, "logo"),
							"description", s(h, "description"), "programName", s(p, "program_name"),
							"start_time", s(p, "start_time"), "end_time", s(p, "end_time")));
				}
				return paged(list, pageCount(r), "user_id", 10);
			}
		});
		on("/v2/radio/getStationSeniorMemberSetting", new Route() {
			Object answer(Req r) {
				return ok(out(need("senior", "_station", r.p("station_id"))));
			}
		});
		// Applying keeps the station in the user's senior list (User.senior).
		on("/v2/radio/stationSeniorApply", new Route() {
			Object answer(Req r) {
				JsonObject u = member(r);
				need("senior", "_station", r.p("station_id"));
				if (!u.has("senior")) {
					u.add("senior", new JsonArray());
				}
				JsonArray list = u.getAsJsonArray("senior");
				for (int i = 0; i < list.size(); i++) {
					if (s(list.get(i).getAsJsonObject(), "station_id").equals(r.p("station_id"))) {
						throw new Fail(1, "已经申请过了");
					}
				}
				list.add(obj("station_id", r.p("station_id")));
				return ok(obj("station_id", r.p("station_id"), "status", 0));
			}
		});
		Route count = new Route() {
			Object answer(Req r) {
				JsonObject st = find("stations", "station_id", r.p("station_id"));
				if (st != null) {
					st.addProperty("play_count", n(st, "play_count") + 1);
				}
				return done();
			}
		};
		on("/v2/radio/enterradio", count);
		on("/v2/radio/playStat", count);
		on("/v2/radio/getStationMessageContentUrl", new Route() {
			Object answer(Req r) {
				JsonObject m = need("messages", "id", r.p("id"));
				return html(s(m, "title"), "<p>" + s(m, "content") + "</p>");
			}
		});

		// ---- activities ----
		on("/v2/act/actlist", new Route() {
			Object answer(Req r) {
				JsonArray all = activities(r.p("station_id"), r);
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (int i = 0; i < all.size(); i++) {
					JsonObject a = all.get(i).getAsJsonObject();
					if (!r.has("id_cursor") || n(a, "id") < r.i("id_cursor", 0)) {
						list.add(a);
					}
				}
				return paged(list, r, "id", 10);
			}
		});
		on("/v2/act/getactivity", new Route() {
			Object answer(Req r) {
				need("activities", "id", r.p("activity_id"));
				JsonArray all = activities("", r);
				for (int i = 0; i < all.size(); i++) {
					if (s(all.get(i).getAsJsonObject(), "id").equals(r.p("activity_id"))) {
						return ok(all.get(i));
					}
				}
				return ok("");
			}
		});

		// Sign-up: a free order (payment_way 3, or no price) signs the user up at once; an order
		// with an amount (the user price times num) waits unpaid in "orders" until it is cancelled.
		on("/v2/act/online", new Route() {
			Object answer(Req r) {
				user(r);
				JsonObject a = need("activities", "id", r.p("activity_id"));
				String key = r.user() + "/" + s(a, "id");
				if (find("applies", "_key", key) != null) {
					throw new Fail(1, "已经报名了");
				}
				int num = r.i("num", 0);
				if (num < 1) {
					throw new Fail(1, "请至少报名1人");
				}
				double price = "3".equals(s(a, "payment_way")) ? 0 : Double.parseDouble(s(a, "payment_user_money"));
				String amount = String.format("%.2f", price * num);
				String sn = "TS" + s(a, "id") + "-" + nextId("orders", "id");
				if (price * num > 0) {
					insert("orders", obj("id", nextId("orders", "id"), "order_sn", sn, "_user", r.user(),
							"activity_id", s(a, "id"), "num", num, "amount", amount));
				} else {
					insert("applies", obj("id", nextId("applies", "id"), "_key", key, "_user", r.user(),
							"activity_id", s(a, "id"), "is_read", 0));
				}
				return ok(obj("order_sn", sn, "amount", amount));
			}
		});
		on("/v2/act/cancel", new Route() {
			Object answer(Req r) {
				JsonObject o = need("orders", "order_sn", r.p("order_sn"));
				if (!s(o, "_user").equals(r.user())) {
					throw new Fail(1, "订单不存在");
				}
				delete("orders", o);
				return done();
			}
		});
		on("/v2/act/call", new Route() {
			Object answer(Req r) {
				need("activities", "id", r.p("activity_id"));
				return done();
			}
		});

		// ---- live studio (room 1) and host room (room 2) ----
		on("/v2/live/getmsglist", chats("1", "station_id"));
		on("/v2/interactive/getmsglist", chats("2", "host_user_id"));
		on("/v2/live/sendmsg", send("1", "station_id"));
		on("/v2/interactive/sendmsg", send("2", "host_user_id"));
		on("/v2/live/getsinglemsg", single());
		on("/v2/interactive/getsinglemsg", single());
		on("/v2/live/enterlive", presence("1", "station_id", 1));
		on("/v2/live/quitlive", presence("1", "station_id", -1));
		on("/v2/interactive/enter", presence("2", "host_user_id", 1));
		on("/v2/interactive/quit", presence("2", "host_user_id", -1));
		on("/v2/live/program", new Route() {
			Object answer(Req r) {
				JsonObject st = need("stations", "station_id", r.p("station_id"));
				JsonObject p = current(s(st, "station_id"));
				JsonArray hosts = new JsonArray();
				for (JsonObject h : hostsOf(p)) {
					hosts.add(obj("nick_name", s(h, "nick_name")));
				}
				return ok(obj("program_id", s(p, "program_id"), "station_id", s(st, "station_id"),
						"start_time", s(p, "start_time"), "end_time", s(p, "end_time"), "program_name", s(p, "program_name"),
						"activity", activities(s(st, "station_id"), r), "online_total", online("1", s(st, "station_id")),
						"program_hosts", hosts, "program_guests", guests(p), "topic", topic(p)));
			}
		});
		on("/v2/interactive/program", new Route() {
			Object answer(Req r) {
				JsonObject h = need("hosts", "user_id", r.p("host_user_id"));
				JsonObject p = programOf(h);
				return ok(obj("host_nick_name", s(h, "nick_name"), "host_logo", s(h, "logo"), "topic_name", s(p, "_topic"),
						"online_total", online("2", s(h, "user_id")), "activity", activities(s(h, "_station"), r)));
			}
		});
	}

	// ---- stations ----

	/** A station as the app reads it: favourite flag for the user, and for FM its programme now. */
	static JsonObject station(JsonObject st, Req r) {
		JsonObject o = (JsonObject) out(st);
		o.addProperty("is_favorite", UserRoutes.isFavorite(r.user(), s(st, "station_id"), "0", "0") ? 1 : 0);
		if (s(st, "station_type").equals("radio")) {
			JsonObject p = current(s(st, "station_id"));
			if (p != null) {
				JsonArray hosts = new JsonArray();
				for (JsonObject h : hostsOf(p)) {
					hosts.add(fmHost(h));
				}
				o.add("current_program", obj("program_id", s(p, "program_id"), "program_name", s(p, "program_name"),
						"hostList", hosts, "guestList", guests(p)));
				o.add("current_topic", topic(p));
			}
		}
		return o;
	}

	static JsonArray stations(List<JsonObject> list, Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject st : list) {
			a.add(station(st, r));
		}
		return a;
	}

	/** The FM programme on air now. */
	static JsonObject current(String stationId) {
		long now = System.currentTimeMillis();
		for (JsonObject p : where("programs", "_station", stationId)) {
			if (at(0, s(p, "start_time")) <= now && now < at(0, s(p, "end_time"))) {
				return p;
			}
		}
		return null;
	}

	/** The host's programme on air now, else the host's first. */
	static JsonObject programOf(JsonObject host) {
		JsonObject first = null;
		JsonObject now = current(s(host, "_station"));
		for (JsonObject p : where("programs", "_hosts", s(host, "user_id"))) {
			if (p == now) {
				return p;
			}
			if (first == null) {
				first = p;
			}
		}
		return first;
	}

	static List<JsonObject> hostsOf(JsonObject program) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (program != null) {
			for (JsonObject h : rows("hosts")) {
				if (contains(program, "_hosts", s(h, "user_id"))) {
					list.add(h);
				}
			}
		}
		return list;
	}

	static JsonArray guests(JsonObject program) {
		JsonArray a = new JsonArray();
		if (program != null && program.has("_guests")) {
			for (int i = 0; i < program.getAsJsonArray("_guests").size(); i++) {
				a.add(obj("nick_name", program.getAsJsonArray("_guests").get(i).getAsString()));
			}
		}
		return a;
	}

	static JsonObject topic(JsonObject program) {
		return obj("title", s(program, "_topic"), "topic_name", s(program, "_topic"));
	}

	static JsonObject fmHost(JsonObject h) {
		JsonObject p = programOf(h);
		return obj("user_id", s(h, "user_id"), "nick_name", s(h, "nick_name"), "logo", s(h, "logo"),
				"program_start_time", s(p, "start_time"), "program_end_time", s(p, "end_time"),
				"program_name", s(p, "program_name"), "interact_topic", s(p, "_topic"),
				"interact_user_count", String.valueOf(online("2", s(h, "user_id"))), "program_id", s(p, "program_id"));
	}

	static JsonObject radioProgram(JsonObject p, boolean today) {
		JsonArray hosts = new JsonArray();
		for (JsonObject h : hostsOf(p)) {
			hosts.add(obj("nick_name", s(h, "nick_name")));
		}
		boolean cur = today && current(s(p, "_station")) == p;
		JsonArray topics = new JsonArray();
		topics.add(obj("title", s(p, "_topic"), "start_time", s(p, "start_time"), "end_time", s(p, "end_time"), "is_cur", cur ? "1" : "0"));
		return obj("program_name", s(p, "program_name"), "hostList", hosts, "guestList", guests(p), "topics", topics);
	}

	/** The on-demand station's programmes with the user's favourite flags. */
	static List<JsonObject> mediaOf(JsonObject st, Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : where("media", "_station", s(st, "station_id"))) {
			JsonObject o = (JsonObject) out(m);
			o.addProperty("station_id", s(st, "station_id"));
			o.addProperty("is_favorite", UserRoutes.isFavorite(r.user(), s(st, "station_id"), s(m, "program_id"), null) ? 1 : 0);
			list.add(o);
		}
		return list;
	}

	/** A request whose page_count is read as the page number. */
	static Req pageCount(Req r) {
		if (!r.has("page")) {
			r.params.put("page", r.has("page_count") ? r.p("page_count") : "1");
		}
		return r;
	}

	/** A station's activities (all when stationId is empty), with the user's flags. */
	static JsonArray activities(String stationId, Req r) {
		JsonArray a = new JsonArray();
		List<JsonObject> list = where("activities", "station_id", stationId);
		for (int i = list.size() - 1; i >= 0; i--) {
			JsonObject o = (JsonObject) out(list.get(i));
			String id = s(o, "id");
			o.addProperty("is_collect", UserRoutes.isFavorite(r.user(), s(o, "station_id"), id, "1") ? 1 : 0);
			o.addProperty("is_apply", find("applies", "_key", r.user() + "/" + id) != null ? 1 : 0);
			a.add(o);
		}
		return a;
	}

	// ---- chat ----

	static String room(String type, String id) {
		return type + "/" + id;
	}

	static int online(String type, String id) {
		int n = 0;
		for (JsonObject p : where("presence", "_room", room(type, id))) {
			n += n(p, "_count") > 0 ? 1 : 0;
		}
		JsonObject st = "1".equals(type) ? find("stations", "station_id", id) : null;
		return n + (st == null ? 0 : n(st, "live_user_count"));
	}

	static Route presence(final String type, final String key, final int delta) {
		return new Route() {
			Object answer(Req r) {
				String k = room(type, r.p(key)) + "/" + r.user();
				JsonObject p = find("presence", "_key", k);
				if (p == null) {
					p = insert("presence", obj("_key", k, "_room", room(type, r.p(key)), "_count", 0));
				}
				p.addProperty("_count", Math.max(0, delta));
				return done();
			}
		};
	}

	/* Messages of a room, oldest first; with id_cursor, those before it (direction "up") or after. */
	static Route chats(final String type, final String key) {
		return new Route() {
			Object answer(Req r) {
				List<JsonObject> all = where("chats", "_room", room(type, r.p(key)));
				List<JsonObject> list = new ArrayList<JsonObject>();
				int cursor = r.i("id_cursor", -1);
				boolean up = "up".equals(r.p("direction"));
				for (JsonObject c : all) {
					int id = n(c, "msg_id");
					if (cursor < 0 || (up ? id < cursor : id > cursor)) {
						list.add(c);
					}
				}
				int size = r.i("page_size", 20);
				List<JsonObject> page = up || cursor < 0 ? list.subList(Math.max(0, list.size() - size), list.size())
						: list.subList(0, Math.min(size, list.size()));
				return ok(out(page));
			}
		};
	}

	/* A message to a room: code -12 for a blocked user, -11 for a sensitive word; else kept and answered with msg_id. */
	static Route send(final String type, final String key) {
		return new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				if (flag(u, "_blocked")) {
					return obj("code", -12, "msg", "该用户被屏蔽");
				}
				if (UserRoutes.sensitive(r.p("content"))) {
					return obj("code", -11, "msg", "输入包含敏感词");
				}
				int id = nextId("chats", "msg_id");
				JsonObject c = obj("msg_id", String.valueOf(id), "user_id", r.user(), "user_nick_name", s(u, "nick_name"),
						"user_logo", s(u, "logo"), "station_id", "1".equals(type) ? r.p(key) : "", "program_id", r.p("program_id"),
						"content_type", r.p("content_type"), "content", r.p("content"), "media_url", r.p("media_url"),
						"media_duration", r.p("media_duration"), "img_url", r.p("img_url"), "img_small_url", r.p("img_url"),
						"create_time", now(), "source_type", "1", "sender_type", "1", "room_type", type, "is_read", 1,
						"is_failure", 0, "is_senior", 0, "_room", room(type, r.p(key)));
				insert("chats", c);
				return obj("code", 0, "msg", "发送成功", "msg_id", String.valueOf(id));
			}
		};
	}

	static Route single() {
		return new Route() {
			Object answer(Req r) {
				return ok(out(need("chats", "msg_id", r.p("msg_id"))));
			}
		};
	}
}
