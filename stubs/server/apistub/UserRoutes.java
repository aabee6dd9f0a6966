package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/* User paths of /v2: guest ids, registration and sign-in (the password is kept as the app sends
   it and compared the same way), profile, favourites, messages and replies, settings, dou points,
   cities, version, and the uploads (also on https://api.example). */
final class UserRoutes extends Store {

	static void register() {
		on("/v2/user/registerByAuto", new Route() {
			Object answer(Req r) {
				String id = String.valueOf(Math.max(nextId("users", "user_id"), 10001));
				return ok(user(insert("users", obj("user_id", id, "nick_name", "游客" + id, "_guest", true))));
			}
		});
		on("/v2/user/registerByUser", new Route() {
			Object answer(Req r) {
				if (!r.has("phone") || !r.has("pwd")) {
					throw new Fail(1, "手机号和密码不能为空");
				}
				if (find("users", "phone", r.p("phone")) != null) {
					throw new Fail(1, "该手机号已注册");
				}
				String phone = r.p("phone");
				String id = String.valueOf(Math.max(nextId("users", "user_id"), 10001));
				return ok(user(insert("users", obj("user_id", id, "phone", phone, "_pwd", r.p("pwd"), "is_verify", 0,
						"nick_name", "听众" + phone.substring(Math.max(0, phone.length() - 4))))));
			}
		});
		on("/v2/user/loginByPhone", login("phone"));
		on("/v2/user/loginByEmail", login("email"));
		on("/v2/user/registerByOpen", new Route() {
			Object answer(Req r) {
				String key = r.p("open_type") + "/" + r.p("open_uid");
				JsonObject u = find("users", "_open", key);
				if (u == null) {
					String id = String.valueOf(Math.max(nextId("users", "user_id"), 10001));
					u = insert("users", obj("user_id", id, "_open", key, "nick_name", r.p("open_nick_name"), "logo", r.p("open_logo")));
				}
				u.addProperty("_token", r.p("open_token"));
				return ok(user(u));
			}
		});
		on("/v2/user/loginByOpen", new Route() {
			Object answer(Req r) {
				JsonObject u = find("users", "_open", r.p("open_type") + "/" + r.p("open_uid"));
				if (u == null) {
					throw new Fail(1, "该帐号尚未注册");
				}
				return ok(user(u));
			}
		});
		on("/v2/user/detail", new Route() {
			Object answer(Req r) {
				return ok(user(user(r)));
			}
		});
		on("/v2/user/modify", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				String[] keys = {"nick_name", "birthday", "birthday_isshow", "gender", "gender_isshow", "brand", "car_model", "plate", "driving_age"};
				for (String k : keys) {
					if (r.params.containsKey(k)) {
						u.addProperty(k, r.p(k));
					}
				}
				if (r.has("city")) {
					JsonObject c = need("cities", "id", r.p("city"));
					u.addProperty("city_code", s(c, "id"));
					u.addProperty("city_name", s(c, "name"));
				}
				return done();
			}
		});
		on("/v2/user/phoneBind", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				JsonObject other = find("users", "phone", r.p("phone"));
				if (other != null && other != u) {
					// the code the app answers with "use that phone to log in"
					throw new Fail(-13, "该手机号已被注册");
				}
				u.addProperty("phone", r.p("phone"));
				return done();
			}
		});
		on("/v2/user/phoneVerify", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				if (s(u, "phone").length() == 0) {
					throw new Fail(1, "尚未绑定手机");
				}
				u.addProperty("is_verify", 1);
				return done();
			}
		});
		on("/v2/user/verifyPwd", new Route() {
			Object answer(Req r) {
				if (!s(member(r), "_pwd").equals(r.p("pwd"))) {
					throw new Fail(1, "密码错误");
				}
				return done();
			}
		});
		// The code is answered to the app, which compares it itself; kept for the phone.
		on("/v2/user/smsSend", new Route() {
			Object answer(Req r) {
				String code = String.valueOf(1000 + new Random().nextInt(9000));
				JsonObject sms = find("sms", "phone", r.p("phone"));
				if (sms == null) {
					sms = insert("sms", obj("phone", r.p("phone")));
				}
				sms.addProperty("code", code);
				return ok(obj("code", code));
			}
		});
		on("/v2/user/resetPwd", new Route() {
			Object answer(Req r) {
				JsonObject u = find("users", "phone", r.p("phone"));
				if (u == null) {
					throw new Fail(1, "该手机号未注册");
				}
				u.addProperty("_pwd", r.p("pwd"));
				return ok(user(u));
			}
		});
		on("/v2/user/feedback", new Route() {
			Object answer(Req r) {
				insert("feedback", obj("user_id", r.user(), "content", r.p("content"), "create_time", now()));
				return done();
			}
		});
		on("/v2/user/unread", new Route() {
			Object answer(Req r) {
				int messages = 0;
				for (JsonObject m : rows("messages")) {
					messages += isRead(r.user(), s(m, "id")) ? 0 : 1;
				}
				return ok(obj("message", messages, "reply", unreadReplies(r.user())));
			}
		});

		// ---- favourites ----
		on("/v2/ucenter/addFavorite", new Route() {
			Object answer(Req r) {
				user(r);
				if (isFavorite(r.user(), r.p("station_id"), r.p("content_id"), r.p("content_type"))) {
					throw new Fail(1, "已经收藏过了");
				}
				insert("favorites", obj("id", nextId("favorites", "id"), "_user", r.user(), "station_id", r.p("station_id"),
						"content_id", r.p("content_id"), "content_type", r.p("content_type"), "is_read", 0, "create_time", now()));
				JsonObject st = find("stations", "station_id", r.p("station_id"));
				if (st != null && "0".equals(r.p("content_type"))) {
					st.addProperty("favorite_count", n(st, "favorite_count") + 1);
				}
				return done();
			}
		});
		on("/v2/ucenter/cancelFavorite", new Route() {
			Object answer(Req r) {
				JsonObject f = favorite(r.user(), r.p("station_id"), r.p("content_id"), r.p("content_type"));
				if (f == null) {
					throw new Fail(1, "没有收藏");
				}
				delete("favorites", f);
				JsonObject st = find("stations", "station_id", r.p("station_id"));
				if (st != null && "0".equals(r.p("content_type"))) {
					st.addProperty("favorite_count", Math.max(0, n(st, "favorite_count") - 1));
				}
				return done();
			}
		});
		on("/v2/ucenter/getFavorite", new Route() {
			Object answer(Req r) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject f : newestFirst(where("favorites", "_user", r.user()))) {
					if (!"1".equals(s(f, "content_type"))) {
						list.add(favor(f));
					}
				}
				return paged(list, r, "id", 10);
			}
		});
		on("/v2/ucenter/getActFavorit", new Route() {
			Object answer(Req r) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject f : newestFirst(where("favorites", "_user", r.user()))) {
					if ("1".equals(s(f, "content_type"))) {
						list.add(activity(f, s(f, "content_id")));
					}
				}
				return paged(list, r, "id", 5);
			}
		});
		on("/v2/ucenter/getActApply", new Route() {
			Object answer(Req r) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject a : newestFirst(where("applies", "_user", r.user()))) {
					list.add(activity(a, s(a, "activity_id")));
				}
				return paged(list, r, "id", 5);
			}
		});
		on("/v2/ucenter/activityRead", new Route() {
			Object answer(Req r) {
				// id is the activity's id: the user's application (type 2) or activity favourite (type 1)
				boolean joined = "2".equals(r.p("type"));
				for (JsonObject row : where(joined ? "applies" : "favorites", "_user", r.user())) {
					if (s(row, joined ? "activity_id" : "content_id").equals(r.p("id"))
							&& (joined || "1".equals(s(row, "content_type")))) {
						row.addProperty("is_read", 1);
					}
				}
				return done();
			}
		});
		on("/v2/ucenter/getPayList", new Route() {
			Object answer(Req r) {
				return paged(newestFirst(where("trades", "_user", r.user())), r, "id", 10);
			}
		});
		on("/v2/ucenter/listen", new Route() {
			Object answer(Req r) {
				insert("listens", obj("_user", r.user(), "station_id", r.p("station_id"), "content_id", r.p("content_id"), "create_time", now()));
				return done();
			}
		});

		// ---- messages and replies ----
		on("/v2/ucenter/getMessage", new Route() {
			Object answer(Req r) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject m : rows("messages")) {
					if (find("deleted", "_key", r.user() + "/" + s(m, "id")) == null) {
						JsonObject o = (JsonObject) out(m);
						o.addProperty("is_read", isRead(r.user(), s(m, "id")) ? 1 : 0);
						list.add(o);
					}
				}
				return paged(list, r, "id", 10);
			}
		});
		on("/v2/ucenter/getMessageType", new Route() {
			Object answer(Req r) {
				JsonArray a = new JsonArray();
				for (JsonObject t : rows("message_types")) {
					int unread = 0;
					for (JsonObject m : where("messages", "type", s(t, "type"))) {
						unread += isRead(r.user(), s(m, "id")) ? 0 : 1;
					}
					JsonObject o = (JsonObject) out(t);
					o.addProperty("unread", unread);
					a.add(o);
				}
				return ok(a);
			}
		});
		on("/v2/ucenter/messageRead", new Route() {
			Object answer(Req r) {
				if (!isRead(r.user(), r.p("id"))) {
					insert("reads", obj("_key", r.user() + "/" + r.p("id")));
				}
				return done();
			}
		});
		on("/v2/ucenter/delMessage", new Route() {
			Object answer(Req r) {
				need("messages", "id", r.p("id"));
				insert("deleted", obj("_key", r.user() + "/" + r.p("id")));
				return done();
			}
		});
		on("/v2/ucenter/getReply", new Route() {
			Object answer(Req r) {
				return paged(newestFirst(where("replies", "_user", r.user())), r, "id", 10);
			}
		});
		on("/v2/ucenter/delReply", new Route() {
			Object answer(Req r) {
				JsonObject reply = need("replies", "id", r.p("id"));
				if (!s(reply, "_user").equals(r.user())) {
					throw new Fail(1, "不能删除别人的回复");
				}
				delete("replies", reply);
				return done();
			}
		});

		// ---- settings ----
		on("/v2/ucenter/settings", new Route() {
			Object answer(Req r) {
				user(r).add("_settings", obj("option1", r.i("option1", 1), "option2", r.i("option2", 1), "option3", r.i("option3", 1)));
				return done();
			}
		});
		on("/v2/ucenter/getSettings", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				return ok(u.has("_settings") ? u.get("_settings") : obj("option1", 1, "option2", 1, "option3", 1));
			}
		});

		// ---- dou points ----
		on("/v2/dou/getdouaccount", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				int mine = n(u, "dou_account");
				int rank = 1;
				for (JsonObject o : rows("users")) {
					rank += n(o, "dou_account") > mine ? 1 : 0;
				}
				return ok(obj("account", String.valueOf(mine), "ranking", String.valueOf(rank)));
			}
		});
		on("/v2/dou/getdouchange", new Route() {
			Object answer(Req r) {
				List<JsonObject> list = where("dou_changes", "_user", r.user());
				Collections.reverse(list);
				return paged(list, r, "addtime", 10);
			}
		});
		on("/v2/dou/insertdouchange", new Route() {
			Object answer(Req r) {
				JsonObject u = member(r);
				String[] titles = {"", "收听电台", "参与互动", "上报路况", "评论路况", "参加活动", "邀请好友", "完善资料", "签到", "分享电台", "分享节目", "分享路况"};
				int kind = r.i("dou_id", 0);
				String title = kind > 0 && kind < titles.length ? titles[kind] : "听说豆奖励";
				insert("dou_changes", obj("title", title, "description", r.p("station_id"), "addtime", now(), "tag", "+", "dou", "1", "_user", r.user()));
				u.addProperty("dou_account", String.valueOf(n(u, "dou_account") + 1));
				return done();
			}
		});

		// ---- cities, notices, version ----
		on("/v2/recommend/hotCity", new Route() {
			Object answer(Req r) {
				return ok(out(where("cities", "_hot", "true")));
			}
		});
		on("/v2/radio/collaborateCity", new Route() {
			Object answer(Req r) {
				return ok(out(where("cities", "_collaborate", "true")));
			}
		});
		on("/v2/ucenter/getCityByGroup", new Route() {
			Object answer(Req r) {
				return ok(obj("city", out(rows("cities"))));
			}
		});
		on("/v2/ucenter/getCity", new Route() {
			Object answer(Req r) {
				JsonArray provinces = new JsonArray();
				List<String> names = new ArrayList<String>();
				for (JsonObject c : rows("cities")) {
					if (!names.contains(s(c, "_province"))) {
						names.add(s(c, "_province"));
						JsonArray cities = new JsonArray();
						for (JsonObject c2 : where("cities", "_province", s(c, "_province"))) {
							cities.add(obj("id", s(c2, "id"), "name", s(c2, "name"), "area", out(where("areas", "_city", s(c2, "id")))));
						}
						provinces.add(obj("id", s(c, "id").substring(0, 2) + "0000", "name", s(c, "_province"), "city", cities));
					}
				}
				return ok(obj("province", provinces));
			}
		});
		on("/v2/system/getnotice", new Route() {
			Object answer(Req r) {
				List<JsonObject> list = where("traffic_notice", "_city", s(city(r), "id"));
				return ok(list.isEmpty() ? obj() : out(list.get(0)));
			}
		});
		on("/v2/ucenter/version", new Route() {
			Object answer(Req r) {
				return ok(out(db.get("version")));
			}
		});

		// ---- uploads (multipart) ----
		on("/v2/user/uploadImg", new Route() {
			Object answer(Req r) {
				String url = ApiServer.keepUpload(r, "img");
				return ok(obj("img_big", url, "img_small", url));
			}
		});
		on("/v2/user/uploadMedia", new Route() {
			Object answer(Req r) {
				return ok(obj("media", ApiServer.keepUpload(r, "media")));
			}
		});
		on("/v2/system/uploadLogfile", new Route() {
			Object answer(Req r) {
				ApiServer.keepUpload(r, "logfile");
				return done();
			}
		});
		on("/v2/user/uploadLogo", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				String url = ApiServer.keepUpload(r, "logo");
				u.addProperty("logo", url);
				return ok(obj("logo", url));
			}
		});
	}

	static Route login(final String key) {
		return new Route() {
			Object answer(Req r) {
				JsonObject u = find("users", key, r.p(key));
				if (u == null || r.p(key).length() == 0 || !s(u, "_pwd").equals(r.p("pwd"))) {
					throw new Fail(1, "帐号或密码错误");
				}
				return ok(user(u));
			}
		};
	}

	/** The user as the app reads it, with the bind flags worked out. */
	static JsonObject user(JsonObject u) {
		JsonObject o = (JsonObject) out(u);
		String open = s(u, "_open");
		o.addProperty("bind_phone", s(u, "phone").length() > 0 ? 1 : 0);
		o.addProperty("bind_email", s(u, "email").length() > 0 ? 1 : 0);
		String[] platforms = {"sina", "qq", "tencent"};
		for (int i = 0; i < platforms.length; i++) {
			boolean bound = open.startsWith((i + 1) + "/");
			o.addProperty("bind_" + platforms[i], bound ? 1 : 0);
			if (bound) {
				o.add(platforms[i], obj("open_uid", open.substring(2)));
			}
		}
		if (!o.has("senior")) {
			o.add("senior", new JsonArray());
		}
		return o;
	}

	static JsonObject favorite(String user, String stationId, String contentId, String type) {
		for (JsonObject f : where("favorites", "_user", user)) {
			if (s(f, "station_id").equals(stationId) && s(f, "content_id").equals(contentId)
					&& (type == null || s(f, "content_type").equals(type))) {
				return f;
			}
		}
		return null;
	}

	static boolean isFavorite(String user, String stationId, String contentId, String type) {
		return user.length() > 0 && favorite(user, stationId, contentId, type) != null;
	}

	/* A favourite as the list shows it: the station, or the programme with its station. */
	static JsonObject favor(JsonObject f) {
		JsonObject o = (JsonObject) out(f);
		JsonObject st = find("stations", "station_id", s(f, "station_id"));
		JsonObject media = find("media", "program_id", s(f, "content_id"));
		o.addProperty("station_type", s(st, "station_type"));
		if (media != null) {
			o.add("content_info", obj("name", s(media, "title"), "info", s(st, "name"), "logo", s(st, "logo")));
		} else {
			o.add("content_info", obj("name", s(st, "name"), "info", s(st, "description"), "logo", s(st, "logo")));
		}
		return o;
	}

	/* A favourite or application row as Activities {id, activity_id, title, station_id, ...}. */
	static JsonObject activity(JsonObject row, String activityId) {
		JsonObject a = find("activities", "id", activityId);
		int applied = 0;
		for (JsonObject x : rows("applies")) {
			applied += s(x, "activity_id").equals(activityId) ? 1 : 0;
		}
		long end = 0;
		try {
			end = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(a, "end_time")).getTime();
		} catch (java.text.ParseException e) {
			// no end time
		}
		long diff = (end - System.currentTimeMillis()) / 86400000L;
		return obj("id", n(row, "id"), "activity_id", n(a, "id"), "title", s(a, "title"), "station_id", n(a, "station_id"),
				"status_type", diff >= 0 ? 1 : 2, "time_diff", (int) Math.max(0, diff), "apply_count", applied, "is_read", n(row, "is_read"));
	}

	static List<JsonObject> newestFirst(List<JsonObject> list) {
		List<JsonObject> copy = new ArrayList<JsonObject>(list);
		Collections.reverse(copy);
		return copy;
	}

	static boolean isRead(String user, String messageId) {
		return find("reads", "_key", user + "/" + messageId) != null;
	}

	static int unreadReplies(String user) {
		int n = 0;
		for (JsonObject reply : where("replies", "_user", user)) {
			n += n(reply, "is_read") == 0 ? 1 : 0;
		}
		return n;
	}

	/** True when the text holds one of the data's sensitive words. */
	static boolean sensitive(String text) {
		JsonElement words = db.get("sensitive_words");
		if (words != null) {
			for (JsonElement w : words.getAsJsonArray()) {
				if (text.contains(w.getAsString())) {
					return true;
				}
			}
		}
		return false;
	}
}
