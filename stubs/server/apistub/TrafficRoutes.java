package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/* Traffic paths of /v2: listeners' reports (RoadInfo, source type other than 0) and stations'
   traffic (StationTraffic, source type 0) by city, their types, votes, comments and audit by
   messengers, saved places, notices; and the car club's community/* paths. */
final class TrafficRoutes extends Store {

	static void register() {
		on("/v2/traffic/getUsersubType", new Route() {
			Object answer(Req r) {
				JsonArray a = new JsonArray();
				for (JsonObject t : rows("subtypes")) {
					JsonObject o = (JsonObject) out(t);
					o.addProperty("count", where(visible(r), "type", s(t, "type")).size());
					a.add(o);
				}
				return ok(a);
			}
		});
		on("/v2/traffic/addUsersub", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				if (flag(u, "_blocked")) {
					throw new Fail(-12, "该用户被屏蔽");
				}
				if (UserRoutes.sensitive(r.p("text"))) {
					throw new Fail(-11, "输入包含敏感词");
				}
				need("subtypes", "type", r.p("type"));
				JsonObject c = areaCity(r);
				JsonObject row = insert("reports", obj("id", nextId("reports", "id"), "type", r.i("type", 1), "text", r.p("text"),
						"audio", r.p("audio"), "audio_duration", r.has("audio_duration") ? r.p("audio_duration") : "0",
						"picture", r.p("picture"), "location", r.p("location"), "latitude", r.p("latitude"), "longitude", r.p("longitude"),
						"line_status", r.p("line_status"), "create_time", now(), "support", 0, "oppose", 0,
						"audit_status", n(u, "is_messenger") == 1 ? 1 : 0, "city_code", n(c, "id"), "_user", r.user()));
				return ok(report(row, r.user()));
			}
		});
		on("/v2/traffic/getUsersubByUser", new Route() {
			Object answer(Req r) {
				return paged(reports(UserRoutes.newestFirst(where("reports", "_user", r.user())), r.user()), r, "id", 10);
			}
		});
		on("/v2/traffic/getUsersub", new Route() {
			Object answer(Req r) {
				List<JsonObject> list = visible(r);
				if (r.has("type") && !"0".equals(r.p("type"))) {
					list = where(list, "type", r.p("type"));
				}
				return paged(reports(UserRoutes.newestFirst(list), r.user()), r, "id", 10);
			}
		});
		on("/v2/traffic/viewUsersub", new Route() {
			Object answer(Req r) {
				JsonObject row = item(r);
				return ok(row.has("_station") ? stationTraffic(row, r.user()) : report(row, r.user()));
			}
		});
		on("/v2/traffic/delUsersub", new Route() {
			Object answer(Req r) {
				JsonObject row = item(r);
				if (!s(row, "_user").equals(r.user())) {
					throw new Fail(1, "只能删除自己的路况");
				}
				delete("reports", row);
				return obj("code", 0, "msg", "删除成功");
			}
		});
		on("/v2/traffic/remove", new Route() {
			Object answer(Req r) {
				messenger(r);
				delete("reports", need("reports", "id", r.p("id")));
				return obj("code", 0, "msg", "删除成功");
			}
		});
		// type 1 supports, 2 opposes; a second vote of the user replaces the first.
		on("/v2/traffic/attitude", new Route() {
			Object answer(Req r) {
				JsonObject row = item(r);
				String key = r.user() + "/" + key(row);
				JsonObject vote = find("votes", "_key", key);
				if (vote != null) {
					row.addProperty(n(vote, "attitude") == 1 ? "support" : "oppose", Math.max(0, n(row, n(vote, "attitude") == 1 ? "support" : "oppose") - 1));
					delete("votes", vote);
				}
				int type = r.i("type", 1) == 2 ? 2 : 1;
				insert("votes", obj("_key", key, "attitude", type));
				String field = type == 1 ? "support" : "oppose";
				row.addProperty(field, n(row, field) + 1);
				return obj("code", 0, "msg", "成功", "support", n(row, "support"), "oppose", n(row, "oppose"));
			}
		});
		// A messenger's audit: with id, sets its status (1 pass, 2 fail; -1 skips it for the next one);
		// answers the next report waiting for audit (data null when none is left).
		on("/v2/traffic/audit", new Route() {
			Object answer(Req r) {
				messenger(r);
				List<JsonObject> waiting = new ArrayList<JsonObject>();
				for (JsonObject row : rows("reports")) {
					if (n(row, "audit_status") == 0 && !s(row, "_user").equals(r.user())) {
						waiting.add(row);
					}
				}
				if (r.has("id")) {
					JsonObject row = need("reports", "id", r.p("id"));
					if (r.i("status", 1) == -1) {
						// the one after it, round the list
						int at = waiting.indexOf(row);
						if (at >= 0 && waiting.size() > 1) {
							return ok(report(waiting.get((at + 1) % waiting.size()), r.user()));
						}
					} else {
						row.addProperty("audit_status", r.i("status", 1));
						row.addProperty("_auditor", r.user());
						waiting.remove(row);
					}
				}
				if (waiting.isEmpty()) {
					return obj("code", 0, "msg", "没有待审核的路况", "data", null);
				}
				return ok(report(waiting.get(0), r.user()));
			}
		});
		on("/v2/traffic/addComment", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				if (flag(u, "_blocked")) {
					throw new Fail(-12, "该用户被屏蔽");
				}
				if (UserRoutes.sensitive(r.p("text"))) {
					throw new Fail(-11, "输入包含敏感词");
				}
				r.params.put("id", r.p("data_id"));
				r.params.put("source_type", r.p("data_type"));
				JsonObject target = item(r);
				JsonObject c = insert("comments", obj("id", String.valueOf(nextId("comments", "id")), "type", r.p("type"),
						"text", r.p("text"), "audio", r.p("audio"), "audio_dura", r.p("audio_duration"), "picture", r.p("picture"),
						"picture_small", r.p("picture"), "create_time", now(), "_user", r.user(), "_on", key(target)));
				String owner = s(target, "_user");
				if (owner.length() > 0 && !owner.equals(r.user())) {
					insert("replies", obj("id", nextId("replies", "id"), "_user", owner, "is_read", 0, "content", s(target, "text"),
							"reply_content", r.p("text"), "reply_uname", s(u, "nick_name"), "reply_ulogo", s(u, "logo"), "reply_time", now()));
				}
				return ok(comment(c));
			}
		});
		on("/v2/traffic/getComment", new Route() {
			Object answer(Req r) {
				r.params.put("id", r.p("data_id"));
				r.params.put("source_type", r.p("data_type"));
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject c : UserRoutes.newestFirst(where("comments", "_on", key(item(r))))) {
					list.add(comment(c));
				}
				return paged(list, r, "id", 10);
			}
		});
		// Comments on the user's own reports.
		on("/v2/traffic/getMessage", new Route() {
			Object answer(Req r) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject c : UserRoutes.newestFirst(rows("comments"))) {
					for (JsonObject mine : where("reports", "_user", r.user())) {
						if (s(c, "_on").equals(key(mine)) && !s(c, "_user").equals(r.user())) {
							list.add(obj("id", s(c, "id"), "type", s(c, "type"), "text", s(c, "text"), "audio_duration", s(c, "audio_dura"),
									"picture_small", s(c, "picture_small"), "create_time", s(c, "create_time"), "data_id", s(mine, "id"),
									"data_type", s(mine, "type"), "user_info", userInfo(s(c, "_user"))));
						}
					}
				}
				return paged(list, r, "id", 10);
			}
		});
		on("/v2/traffic/getStationTraffic", new Route() {
			Object answer(Req r) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject t : UserRoutes.newestFirst(where("station_traffic", "_city", s(areaCity(r), "id")))) {
					list.add(stationTraffic(t, r.user()));
				}
				return paged(list, r, "id", 10);
			}
		});
		// station: the city's station traffic; report: the ids of those the app broadcasts; usersub: the reports.
		on("/v2/traffic/getTrafficByMap", new Route() {
			Object answer(Req r) {
				JsonArray station = new JsonArray();
				JsonArray ids = new JsonArray();
				for (JsonObject t : where("station_traffic", "_city", s(areaCity(r), "id"))) {
					station.add(stationTraffic(t, r.user()));
					ids.add(obj("id", n(t, "id")));
				}
				return ok(obj("station", station, "report", ids, "usersub", arr(reports(visible(r), r.user()))));
			}
		});
		on("/v2/traffic/getUsersubCount", new Route() {
			Object answer(Req r) {
				List<JsonObject> mine = where("reports", "_user", r.user());
				JsonArray types = new JsonArray();
				for (JsonObject t : rows("subtypes")) {
					JsonObject o = (JsonObject) out(t);
					o.addProperty("count", where(mine, "type", s(t, "type")).size());
					types.add(o);
				}
				return ok(obj("all", mine.size(), "audit", where(mine, "audit_status", "1").size(), "type", types));
			}
		});
		on("/v2/traffic/getMessengerInfo", new Route() {
			Object answer(Req r) {
				JsonObject u = messenger(r);
				return ok(obj("audit", where("reports", "_auditor", r.user()).size(), "rank", 1, "dou_account", s(u, "dou_account")));
			}
		});
		on("/v2/traffic/getTrafficNotice", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				JsonArray notice = new JsonArray();
				for (JsonObject n : where("traffic_notice", "_city", s(areaCity(r), "id"))) {
					notice.add(obj("content", s(n, "content")));
				}
				int pending = n(u, "is_messenger") == 1 ? where("reports", "audit_status", "0").size() : 0;
				// message: the comments of others on the user's reports since timestamp (epoch seconds,
				// the user's last look at the incident lists; none: all), shown as a count (type 1)
				long since = r.i("timestamp", 0) * 1000L;
				int unread = 0;
				for (JsonObject c : rows("comments")) {
					for (JsonObject mine : where("reports", "_user", r.user())) {
						if (s(c, "_on").equals(key(mine)) && !s(c, "_user").equals(r.user()) && time(s(c, "create_time")) > since) {
							unread++;
						}
					}
				}
				return ok(obj("notice", notice, "tips", notice.size() > 0 ? notice.get(0).getAsJsonObject().get("content") : "",
						"audit", pending, "type_id", 0, "message", unread > 0 ? obj("unread", unread, "type", 1) : null));
			}
		});
		on("/v2/traffic/getTrafficAnimate", new Route() {
			Object answer(Req r) {
				JsonObject a = db.getAsJsonObject("traffic_animate");
				return ok(obj("start_time", String.valueOf(at(0, s(a, "start")) / 1000), "end_time", String.valueOf(at(0, s(a, "end")) / 1000)));
			}
		});
		on("/v2/traffic/rule", new Route() {
			Object answer(Req r) {
				return ok(obj("content", s(db, "traffic_rule")));
			}
		});
		on("/v2/traffic/addLocation", new Route() {
			Object answer(Req r) {
				insert("locations", obj("id", nextId("locations", "id"), "type", r.p("type"), "longitude", r.p("longitude"),
						"latitude", r.p("latitude"), "location", r.p("location"), "describe", r.p("describe"), "_user", r.user()));
				return obj("code", 0, "msg", "保存成功");
			}
		});
		// With paging parameters the user's places (List<Home>); without, the latest one.
		on("/v2/traffic/getLocation", new Route() {
			Object answer(Req r) {
				List<JsonObject> mine = UserRoutes.newestFirst(where("locations", "_user", r.user()));
				if (r.params.containsKey("page_size") || r.params.containsKey("page_start")) {
					return paged(mine, r, "id", 10);
				}
				return ok(mine.isEmpty() ? obj() : out(mine.get(0)));
			}
		});
		on("/v2/traffic/delLocation", new Route() {
			Object answer(Req r) {
				JsonObject row = need("locations", "id", r.p("id"));
				if (!s(row, "_user").equals(r.user())) {
					throw new Fail(1, "只能删除自己的地点");
				}
				delete("locations", row);
				return obj("code", 0, "msg", "删除成功");
			}
		});

		// ---- car club ----
		on("/v2/community/addTopic", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				if (flag(u, "_blocked")) {
					return obj("code", -12, "msg", "该用户被屏蔽");
				}
				if (UserRoutes.sensitive(r.p("text"))) {
					return obj("code", -11, "msg", "输入包含敏感词");
				}
				JsonObject c = city(r);
				insert("topics", obj("id", nextId("topics", "id"), "_user", r.user(), "city_id", s(c, "id"), "text", r.p("text"),
						"audio", r.p("audio"), "audio_duration", r.p("audio_duration"), "picture", r.p("picture"),
						"location", r.p("location"), "share", 0, "_time", System.currentTimeMillis()));
				return obj("code", 0, "msg", "发布成功");
			}
		});
		on("/v2/community/addComment", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				if (flag(u, "_blocked")) {
					return obj("code", -12, "msg", "该用户被屏蔽");
				}
				if (UserRoutes.sensitive(r.p("text"))) {
					return obj("code", -11, "msg", "输入包含敏感词");
				}
				JsonObject topic = need("topics", "id", r.p("topic_id"));
				insert("topic_comments", obj("id", nextId("topic_comments", "id"), "_user", r.user(), "_topic", s(topic, "id"),
						"_owner", s(topic, "_user"), "text", r.p("text"), "audio", r.p("audio"), "picture", r.p("picture"),
						"reply_uid", r.p("reply_uid"), "_time", System.currentTimeMillis()));
				return obj("code", 0, "msg", "评论成功");
			}
		});
		on("/v2/community/addShare", new Route() {
			Object answer(Req r) {
				JsonObject topic = need("topics", "id", r.p("topic_id"));
				topic.addProperty("share", n(topic, "share") + 1);
				return obj("code", 0, "msg", "分享成功");
			}
		});
		// Since last_time (seconds or milliseconds): comments on the user's topics, new topics in the city.
		on("/v2/community/unread", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				long since = 0;
				try {
					since = Long.parseLong(r.p("last_time"));
					since = since < 100000000000L ? since * 1000 : since;
				} catch (NumberFormatException e) {
					// no time: everything counts
				}
				int messages = 0;
				for (JsonObject c : where("topic_comments", "_owner", r.user())) {
					messages += Long.parseLong(s(c, "_time")) > since && !s(c, "_user").equals(r.user()) ? 1 : 0;
				}
				int topics = 0;
				for (JsonObject t : where("topics", "city_id", s(city(r), "id"))) {
					topics += Long.parseLong(s(t, "_time")) > since ? 1 : 0;
				}
				return ok(obj("message", messages, "is_shield", flag(u, "_blocked") ? 1 : 0, "new_topic", topics));
			}
		});
	}

	/** The user must be a messenger (is_messenger 1). */
	static JsonObject messenger(Req r) {
		JsonObject u = user(r);
		if (n(u, "is_messenger") != 1) {
			throw new Fail(1, "您还不是路况消息员");
		}
		return u;
	}

	/* The city of a traffic request: the map sends AMap's codes (city_code a telephone code, a city's
	   _tel; area_code the district's administrative code, whose first four digits are those of its
	   city's id). */
	static JsonObject areaCity(Req r) {
		String area = r.p("area_code");
		JsonObject c = area.length() == 6 ? find("cities", "id", area.substring(0, 4) + "00") : null;
		if (c == null && r.has("city_code")) {
			c = find("cities", "_tel", r.p("city_code"));
		}
		return c != null ? c : city(r);
	}

	/* The reports of the request's city that others may see (audited) and the user's own. */
	static List<JsonObject> visible(Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		String city = s(areaCity(r), "id");
		for (JsonObject row : rows("reports")) {
			if (s(row, "city_code").equals(city) && (n(row, "audit_status") == 1 || s(row, "_user").equals(r.user()))) {
				list.add(row);
			}
		}
		return list;
	}

	/* The report or station traffic an id and source_type name (source_type 0: station traffic). */
	static JsonObject item(Req r) {
		JsonObject st = find("station_traffic", "id", r.p("id"));
		JsonObject rep = find("reports", "id", r.p("id"));
		JsonObject row = "0".equals(r.p("source_type")) ? (st != null ? st : rep) : (rep != null ? rep : st);
		if (row == null) {
			throw new Fail(1, "路况不存在");
		}
		return row;
	}

	/* Milliseconds of a "yyyy-MM-dd HH:mm:ss" time (0 when it is none). */
	static long time(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	static String key(JsonObject row) {
		return (row.has("_station") ? "s" : "r") + s(row, "id");
	}

	static JsonObject typed(JsonObject row, String user) {
		JsonObject o = (JsonObject) out(row);
		JsonObject t = find("subtypes", "type", s(row, "type"));
		o.addProperty("type_name", s(t, "name"));
		o.addProperty("type_icon_map", s(t, "icon"));
		o.addProperty("type_icon_list", s(t, "icon_list"));
		JsonObject vote = find("votes", "_key", user + "/" + key(row));
		o.addProperty("attitude", vote == null ? 0 : n(vote, "attitude"));
		o.addProperty("comment", where("comments", "_on", key(row)).size());
		return o;
	}

	static JsonObject report(JsonObject row, String user) {
		JsonObject o = typed(row, user);
		o.add("user_info", userInfo(s(row, "_user")));
		return o;
	}

	static List<JsonObject> reports(List<JsonObject> rows, String user) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			list.add(report(row, user));
		}
		return list;
	}

	static JsonObject stationTraffic(JsonObject row, String user) {
		JsonObject o = typed(row, user);
		JsonObject st = find("stations", "station_id", s(row, "_station"));
		o.add("station", obj("station_id", s(st, "station_id"), "name", s(st, "name"), "logo", s(st, "logo")));
		return o;
	}

	static JsonObject comment(JsonObject c) {
		JsonObject o = (JsonObject) out(c);
		o.add("user_info", userInfo(s(c, "_user")));
		return o;
	}
}
