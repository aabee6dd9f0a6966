package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/* User-centre paths that the other route files do not serve: the programme audio files that the
   offline cache downloads (each media row's media_url, served as its bytes), and the web pages
   that the app opens in its WebViews, as plain HTML with the links that the app's WebViewClients
   follow (car-club pages, the user's messages, a station's member page, help texts). */
final class UserCentreRoutes extends Store {

	static final String TOPIC = "http://html5.carclub.example/community/comdetail/topic_id/";

	static void register() {
		for (JsonObject m : rows("media")) {
			final String id = s(m, "program_id");
			on(URI.create(s(m, "media_url")).getPath(), new Route() {
				Object answer(Req r) {
					return audio(id);
				}
			});
		}

		// The city's topics, newest first, each linking to its page.
		on("/community/comlist/", new Route() {
			Object answer(Req r) {
				StringBuilder b = new StringBuilder();
				for (JsonObject t : UserRoutes.newestFirst(where("topics", "city_id", s(city(r), "id")))) {
					b.append("<p>").append(nick(s(t, "_user"))).append("：").append(link(TOPIC + s(t, "id"), s(t, "text")))
							.append("（").append(where("topic_comments", "_topic", s(t, "id")).size()).append("条评论）</p>");
				}
				return html(s(city(r), "name") + "车友圈", b);
			}
		});
		// A topic with its comments; each comment links a reply to its writer, the page a share.
		on("/community/comdetail/", new Route() {
			Object answer(Req r) throws Exception {
				JsonObject t = need("topics", "id", r.p("topic_id"));
				StringBuilder b = new StringBuilder("<p>" + nick(s(t, "_user")) + "：" + s(t, "text") + "</p><p>" + s(t, "location") + "</p>");
				for (JsonObject c : where("topic_comments", "_topic", s(t, "id"))) {
					b.append("<p>").append(nick(s(c, "_user"))).append("：").append(s(c, "text")).append(" ").append(link(applocal(
							obj("actionType", "reply", "reply_uid", s(c, "_user"), "reply_uname", nick(s(c, "_user")))), "回复")).append("</p>");
				}
				b.append(link(applocal(obj("actionType", "share", "topic_id", s(t, "id"), "shareUrl", TOPIC + s(t, "id"))), "分享"));
				return html("正文", b);
			}
		});
		// The comments of others on the user's topics, newest first.
		on("/community/commessage/", new Route() {
			Object answer(Req r) {
				StringBuilder b = new StringBuilder();
				for (JsonObject c : UserRoutes.newestFirst(where("topic_comments", "_owner", r.user()))) {
					JsonObject t = find("topics", "id", s(c, "_topic"));
					if (!s(c, "_user").equals(r.user())) {
						b.append("<p>").append(nick(s(c, "_user"))).append("评论了").append(link(TOPIC + s(t, "id"), s(t, "text")))
								.append("：").append(s(c, "text")).append("</p>");
					}
				}
				return html("我的消息", b);
			}
		});
		// A user's page (homepage_uid, else the user's own): name, city, topics, and the member
		// pages of the user's senior stations.
		on("/community/comperdetail/", new Route() {
			Object answer(Req r) {
				JsonObject u = need("users", "user_id", r.has("homepage_uid") ? r.p("homepage_uid") : r.user());
				StringBuilder b = new StringBuilder("<p>" + s(u, "nick_name") + " " + s(u, "city_name") + "</p><p>话题："
						+ where("topics", "_user", s(u, "user_id")).size() + "</p>");
				for (JsonElement e : u.has("senior") ? u.getAsJsonArray("senior") : new JsonArray()) {
					String id = s(e.getAsJsonObject(), "station_id");
					b.append("<p>").append(link("http://fm.radio.example/web/stationSeniorInfo?user_id=" + r.user() + "&station_id=" + id
							+ "&client=app", s(find("stations", "station_id", id), "name") + "会员")).append("</p>");
				}
				return html("个人主页", b);
			}
		});
		// The user's messages of a type, each linking to what it tells of.
		on("/message/getlist/", new Route() {
			Object answer(Req r) throws Exception {
				StringBuilder b = new StringBuilder();
				for (JsonObject m : where("messages", "type", r.p("type"))) {
					if (find("deleted", "_key", r.user() + "/" + s(m, "id")) == null) {
						b.append("<p><b>").append(s(m, "title")).append("</b> ").append(s(m, "content")).append(" ").append(target(m)).append("</p>");
					}
				}
				return html(s(find("message_types", "type", r.p("type")), "name"), b);
			}
		});
		// The user's member row of a station.
		on("/web/stationSeniorInfo", new Route() {
			Object answer(Req r) {
				JsonObject u = user(r);
				String state = "还不是本台会员";
				for (JsonElement e : u.has("senior") ? u.getAsJsonArray("senior") : new JsonArray()) {
					state = s(e.getAsJsonObject(), "station_id").equals(r.p("station_id")) ? "本台会员" : state;
				}
				return html(s(need("senior", "_station", r.p("station_id")), "stationName"), "<p>" + s(u, "nick_name") + "：" + state + "</p>");
			}
		});
		// Help pages chosen by a: how points are earned (the kinds of the data's earnings), the
		// introduction of a version.
		on("/", new Route() {
			Object answer(Req r) {
				if (r.p("a").equals("howGetDou")) {
					StringBuilder b = new StringBuilder();
					List<String> seen = new ArrayList<String>();
					for (JsonObject c : rows("dou_changes")) {
						if (s(c, "tag").equals("+") && !seen.contains(s(c, "title"))) {
							seen.add(s(c, "title"));
							b.append("<p>").append(s(c, "title")).append("：").append(s(c, "description")).append("，得").append(s(c, "dou")).append("个听说豆</p>");
						}
					}
					return html("如何获取听说豆", b.append(link("http://o.vendor.example/?a=register&type=register", "注册成为听说会员")));
				}
				if (r.p("a").equals("get_intro")) {
					return html("听说 " + r.p("version") + " 功能介绍", "<p>收听" + rows("stations").size() + "个电台的直播和节目</p><p>查看"
							+ rows("cities").size() + "个城市的实时路况，上报路况</p><p>车友圈：和同城车友聊路况</p>");
				}
				return null;
			}
		});
	}

	static String link(String href, String text) {
		return "<a href=\"" + href + "\">" + text + "</a>";
	}

	/* A link to the app itself: applocal: and the action as URL-encoded JSON. */
	static String applocal(JsonObject action) throws Exception {
		return "applocal:" + URLEncoder.encode(action.toString(), "UTF-8");
	}

	static String nick(String userId) {
		return s(userInfo(userId), "nick_name");
	}

	/* What a message opens: its activity, else its station (an FM or a network station's page). */
	static String target(JsonObject m) throws Exception {
		JsonObject a = find("activities", "id", s(m, "_activity"));
		JsonObject st = find("stations", "station_id", s(m, "_station"));
		if (a != null) {
			return link(applocal(obj("actionType", "enter_activity", "stationId", s(a, "station_id"), "activityId", s(a, "id"))), "查看活动");
		}
		return st == null ? "" : link(applocal(obj("actionType", s(st, "station_type").equals("radio") ? "enter_fm_station" : "enter_net_station",
				"stationId", s(st, "station_id"))), "去收听");
	}

	/* A file of some tens of kilobytes whose bytes and length follow from the programme id. */
	static byte[] audio(String programId) {
		int seed = programId.hashCode();
		byte[] bytes = new byte[32 * 1024 + (seed & 0x3fff)];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (seed * 31 + i * 7);
		}
		return bytes;
	}
}
