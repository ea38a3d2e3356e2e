/*
 * Stand-in for the app's backend: the endpoint logic and all state of the test server, kept in
 * memory (users, sessions, SMS codes, follows, topics, comments, likes, uploads, album, sign-ins,
 * invitations, orders, addresses, feedback). Operator content comes from the data file.
 */
package com.cat.fish.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class Api {
	static final int OK = 2000000, CLIENT = 4000000, BAD_PARAM = 5000020, USER = 5000100,
			PHONE_USED = 5000101, WRONG_PASSWORD = 5000102, NO_SESSION = 5000103, WRONG_CODE = 5000105;
	static final int PAGE = 10;
	static final long DAY = 24L * 3600 * 1000, SESSION_LIFE = 30 * DAY;
	static final String VIDEO_MENU = "200000";
	static final String SHARE = "/fish/action/smart/share";

	/** An error reply with one of the app's status codes. */
	static class Fail extends RuntimeException {
		final int status;

		Fail(int status) {
			super(null, null, false, false);
			this.status = status;
		}
	}

	/** Envelope of one reply. */
	static class Reply {
		int status = OK;
		String message = "";
		Object data = "";

		Reply message(String m) {
			message = m;
			return this;
		}
	}

	/** Anything listed with the timestamp cursor; lists are kept newest first. */
	static class Item {
		long timestamp;
	}

	static class User {
		String uid, bUserId, phone = "", nickname, avatarUrl = "", tag = "", location = "";
		String lastAccessIp = "", bund_tel = "", invatationCode;
		int sex, type, device, fansCount, focusCount, stat, catB, catInteral, issign, csign;
		int honoreeCount, signExpiryCount;
		long lastAccessTime, lastsign;
		String lat, lng;
		transient String password = "", extKey = "", invitedBy;
	}

	static class Session {
		String uid;
		long expire;
	}

	static class Comment extends Item {
		long id;
		String uid, content;
		List<Comment> replys = new ArrayList<Comment>();
	}

	static class Topic extends Item {
		long id;
		String uid, content, location;
		List<String> images = new ArrayList<String>();
		Set<String> likes = new HashSet<String>();
		List<Comment> comments = new ArrayList<Comment>();
	}

	static class Photo extends Item {
		long id;
		String imgUrl;
		transient String uid;
	}

	static class Addr extends Item {
		long id;
		String uname, tel, area_addr, addr, zcode;
		transient String uid;
	}

	static class Order extends Item {
		long id;
		String product_name, product_pic, p_name, imageurl, maob, totalmaob, u_name, u_tel, u_addr, zcode, u_leave;
		int p_count;
		long statu;
		transient String uid;
	}

	/** An item from the data file, with the likes and comments it collects. */
	static class Content extends Item {
		String id;
		JsonObject json;
		Set<String> likes = new HashSet<String>();
		List<Comment> comments = new ArrayList<Comment>();
	}

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final JsonObject data;
	final List<Content> news, activities, products, points;
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Session> sessions = new HashMap<String, Session>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final List<Topic> topics = new ArrayList<Topic>();
	final List<Photo> photos = new ArrayList<Photo>();
	final List<Addr> addrs = new ArrayList<Addr>();
	final List<Order> orders = new ArrayList<Order>();
	final List<String[]> feedback = new ArrayList<String[]>();
	final Random random = new Random();
	long lastId = 1000, lastTime;

	Api(JsonObject data) {
		this.data = data;
		news = load("news", true);
		activities = load("activities", true);
		products = load("products", false);
		points = load("points", false);
	}

	private List<Content> load(String key, boolean video) {
		List<Content> list = new ArrayList<Content>();
		JsonArray array = data.getAsJsonArray(key);
		for (int i = 0; i < array.size(); i++) {
			Content c = new Content();
			c.json = array.get(i).getAsJsonObject();
			def(c.json, "timestamp", 1700000000000L - i * 3600000L);
			c.timestamp = c.json.get("timestamp").getAsLong();
			c.id = str(c.json, "id");
			if (video) {
				def(c.json, "publishTime", c.timestamp);
				def(c.json, "createTime", c.timestamp);
				def(c.json, "updateTime", c.timestamp);
				def(c.json, "pub_time", day(c.timestamp));
				def(c.json, "content", "<p>" + str(c.json, "description") + "</p>");
				def(c.json, "videoUrl", "");
				def(c.json, "tolink", "");
				def(c.json, "shareUrl", SHARE);
			}
			list.add(c);
		}
		Collections.sort(list, new Comparator<Content>() {
			@Override
			public int compare(Content a, Content b) {
				return Long.compare(b.timestamp, a.timestamp);
			}
		});
		return list;
	}

	synchronized byte[] file(String name) {
		return files.get(name);
	}

	String html(String name) {
		return str(data.getAsJsonObject("pages"), name);
	}

	/** The weather document for a city: its reading over the default one, dated from today. */
	String weather(String cityid) {
		// Each city's reading is fixed by the data file. The city's entry overlays a copy of the
		// default entry, and a city with no entry gets the default reading as it stands. Only the
		// dates change: the daily ones become today and the days after it, and the hourly ones
		// become today at 01:00, 04:00 and so on every three hours. A live weather service instead
		// reports the actual weather.
		JsonObject all = data.getAsJsonObject("weather");
		JsonObject w = all.getAsJsonObject("default").deepCopy();
		JsonElement city = cityid == null ? null : all.get(cityid);
		if (city != null) {
			for (Map.Entry<String, JsonElement> e : city.getAsJsonObject().entrySet()) {
				w.add(e.getKey(), e.getValue().deepCopy());
			}
		}
		w.getAsJsonObject("basic").addProperty("id", cityid == null ? "" : cityid);
		long now = System.currentTimeMillis();
		JsonArray daily = w.getAsJsonArray("daily_forecast");
		for (int i = 0; i < daily.size(); i++) {
			daily.get(i).getAsJsonObject().addProperty("date", day(now + i * DAY));
		}
		JsonArray hourly = w.getAsJsonArray("hourly_forecast");
		for (int i = 0; i < hourly.size(); i++) {
			hourly.get(i).getAsJsonObject().addProperty("date", day(now) + String.format(" %02d:00", 1 + 3 * i));
		}
		return "{\"HeWeather data service 3.0\":[" + gson.toJson(w) + "]}";
	}

	/** Runs the endpoint named by the lowercase Config constant; p holds the form fields. */
	synchronized Reply call(String action, Map<String, String> p) {
		User viewer = current(p);
		switch (action) {
		case "login": {
			User u = byPhone(s(p, "phone"));
			if (u == null || !u.password.equals(s(p, "password"))) {
				throw new Fail(WRONG_PASSWORD);
			}
			return ok(login(u));
		}
		case "ext_login": {
			String key = s(p, "channel") + ":" + s(p, "extId");
			if (s(p, "extId").isEmpty()) {
				throw new Fail(BAD_PARAM);
			}
			User u = null;
			for (User x : users.values()) {
				if (x.extKey.equals(key)) {
					u = x;
				}
			}
			if (u == null) {
				u = newUser("");
				u.extKey = key;
				u.nickname = s(p, "nickname");
				u.avatarUrl = s(p, "avatar");
				u.sex = (int) num(s(p, "sex"), 0);
			}
			return ok(login(u));
		}
		case "register": {
			String phone = s(p, "phone");
			if (phone.isEmpty() || s(p, "password").isEmpty()) {
				throw new Fail(BAD_PARAM);
			}
			if (byPhone(phone) != null) {
				throw new Fail(PHONE_USED);
			}
			takeCode(phone, s(p, "code"));
			User u = newUser(phone);
			u.password = s(p, "password");
			return ok(login(u));
		}
		case "send_message_code": {
			String phone = s(p, "phone");
			if (phone.isEmpty()) {
				throw new Fail(BAD_PARAM);
			}
			if (byPhone(phone) != null) {
				throw new Fail(PHONE_USED);
			}
			return ok(newCode(phone));
		}
		case "pwd_message_code": {
			if (byPhone(phone(p, viewer)) == null) {
				throw new Fail(USER);
			}
			return ok(newCode(phone(p, viewer)));
		}
		case "change_password": {
			User u = byPhone(phone(p, viewer));
			if (u == null) {
				throw new Fail(USER);
			}
			if (s(p, "password").isEmpty()) {
				throw new Fail(BAD_PARAM);
			}
			takeCode(u.phone, s(p, "code"));
			u.password = s(p, "password");
			for (Iterator<Session> i = sessions.values().iterator(); i.hasNext();) {
				if (i.next().uid.equals(u.uid)) {
					i.remove();
				}
			}
			return ok("");
		}
		case "login_out":
			sessions.remove(s(p, "sessionId"));
			return ok("");
		case "user_info": {
			User u = me(p, viewer, "bUserId");
			return ok(userJson(u, u));
		}
		case "user_update": {
			User u = need(viewer);
			u.nickname = p.containsKey("nickname") ? s(p, "nickname") : u.nickname;
			u.sex = p.containsKey("sex") ? (int) num(s(p, "sex"), 0) : u.sex;
			u.tag = p.containsKey("tag") ? s(p, "tag") : u.tag;
			u.location = p.containsKey("location") ? s(p, "location") : u.location;
			if (p.containsKey("avatarUrl")) {
				// an uploaded picture is named as the upload answered it
				String avatar = s(p, "avatarUrl");
				u.avatarUrl = files.containsKey(avatar) ? "/res/" + avatar : avatar;
			}
			return ok(userJson(u, u));
		}
		case "data": {
			User u = me(p, viewer, "bUserId");
			JsonObject d = new JsonObject();
			d.addProperty("focusCount", following(u.uid).size());
			d.addProperty("fansCount", fans(u.uid).size());
			return ok(d);
		}
		case "other_info":
			return ok(userJson(user(s(p, "uid")), viewer));
		case "update_location":
			if (viewer != null) {
				viewer.lat = s(p, "lat");
				viewer.lng = s(p, "lng");
			}
			return ok("");
		case "sync_client_info": {
			User u = users.get(s(p, "bUserId"));
			if (u != null) {
				u.device = (int) num(s(p, "device"), 0);
			}
			return ok("");
		}
		case "version":
			return ok(data.get("version"));
		case "advert":
			return ok(data.get("adverts"));
		case "reback":
			feedback.add(new String[] { viewer == null ? "" : viewer.uid, s(p, "content"), s(p, "email"),
					String.valueOf(now()) });
			return ok("");
		case "focus":
		case "cancel_focus": {
			User s = need(viewer);
			User target = user(s(p, "uid"));
			if (target == s) {
				throw new Fail(BAD_PARAM);
			}
			if (action.equals("focus")) {
				following(s.uid).add(target.uid);
			} else {
				following(s.uid).remove(target.uid);
			}
			return ok("");
		}
		case "focus_list":
		case "fan_list":
		case "other_fan_list": {
			User owner = s(p, "uid").isEmpty() ? need(viewer) : user(s(p, "uid"));
			JsonArray list = new JsonArray();
			for (String uid : action.equals("focus_list") ? following(owner.uid) : fans(owner.uid)) {
				list.add(userRef(users.get(uid), viewer));
			}
			return ok(list);
		}
		case "event_list":
		case "event_focus_list":
		case "my_event":
		case "other_event": {
			Set<String> authors = null;
			if (action.equals("event_focus_list")) {
				authors = following(need(viewer).uid);
			} else if (action.equals("my_event")) {
				authors = Collections.singleton(need(viewer).uid);
			} else if (action.equals("other_event")) {
				authors = Collections.singleton(user(s(p, "uid")).uid);
			}
			List<Topic> list = new ArrayList<Topic>();
			for (Topic t : topics) {
				if (authors == null || authors.contains(t.uid)) {
					list.add(t);
				}
			}
			return ok(page(list, s(p, "timestamp"), viewer));
		}
		case "upload":
		case "photo_upload": {
			User s = need(viewer);
			String name = store(s(p, "image"));
			if (action.equals("photo_upload")) {
				Photo photo = new Photo();
				photo.id = nextId();
				photo.uid = s.uid;
				photo.imgUrl = "/res/" + name;
				photo.timestamp = now();
				photos.add(0, photo);
			}
			JsonObject d = new JsonObject();
			d.addProperty("thumbnails", s(p, "thumbnails").isEmpty() ? name : s(p, "thumbnails") + "," + name);
			return ok(d);
		}
		case "create": {
			Topic t = new Topic();
			t.uid = need(viewer).uid;
			t.id = nextId();
			t.timestamp = now();
			t.content = s(p, "content");
			t.location = s(p, "location");
			for (String name : s(p, "thumbnails").split(",")) {
				if (files.containsKey(name)) {
					t.images.add("/res/" + name);
				}
			}
			topics.add(0, t);
			return ok("");
		}
		case "event_zan":
			topic(s(p, "eventId")).likes.add(need(viewer).uid);
			return ok("");
		case "event_delete": {
			Topic t = topic(s(p, "eventId"));
			if (!t.uid.equals(need(viewer).uid)) {
				throw new Fail(BAD_PARAM);
			}
			topics.remove(t);
			for (String url : t.images) {
				files.remove(url.substring(5));
			}
			return ok("");
		}
		case "comment_list":
			return ok(page(topic(s(p, "eventId")).comments, s(p, "timestamp"), viewer));
		case "event_comment":
			return ok(comment(topic(s(p, "eventId")).comments, p, need(viewer)));
		case "photo":
		case "other_photos": {
			User owner = action.equals("photo") ? need(viewer) : user(s(p, "uid"));
			JsonArray list = new JsonArray();
			for (Photo photo : photos) {
				if (photo.uid.equals(owner.uid)) {
					list.add(gson.toJsonTree(photo));
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("id", "");
			d.add("list", list);
			return ok(d);
		}
		case "photo_delete": {
			User s = need(viewer);
			Set<String> ids = new HashSet<String>();
			Collections.addAll(ids, s(p, "ids").split(","));
			for (Iterator<Photo> i = photos.iterator(); i.hasNext();) {
				Photo photo = i.next();
				if (photo.uid.equals(s.uid) && ids.contains(String.valueOf(photo.id))) {
					i.remove();
					files.remove(photo.imgUrl.substring(5));
				}
			}
			return ok("");
		}
		case "menu_list": {
			String menu = s(p, "menuId");
			JsonObject d = page(menu(news, menu), s(p, "timestamp"), viewer);
			if (menu.equals(VIDEO_MENU)) {
				d.add("menus", data.get("videoMenus"));
			}
			return ok(d);
		}
		case "menu_video": {
			JsonArray list = new JsonArray();
			for (Content c : news) {
				if (s(p, "menuId").equals(str(c.json, "menuId")) && "1".equals(str(c.json, "hot"))) {
					list.add(contentJson(c, viewer));
				}
			}
			return ok(list);
		}
		case "menu_detail":
			return ok(contentJson(find(news, s(p, "id")), viewer));
		case "menu_comment_list":
			return ok(page(find(news, s(p, "id")).comments, s(p, "timestamp"), viewer));
		case "menu_comment":
			return ok(comment(find(news, s(p, "id")).comments, p, need(viewer)));
		case "menu_zan":
			find(news, s(p, "id")).likes.add(need(viewer).uid);
			return ok("");
		case "menu_search": {
			String word = s(p, "tittle");
			List<Content> list = new ArrayList<Content>();
			for (Content c : news) {
				if (str(c.json, "tittle").contains(word) || str(c.json, "content").contains(word)) {
					list.add(c);
				}
			}
			return ok(page(list, s(p, "timestamp"), viewer));
		}
		case "adv_list":
			return ok(page(menu(activities, s(p, "menuId")), s(p, "timestamp"), viewer));
		case "adv_detail":
			return ok(contentJson(find(activities, s(p, "id")), viewer));
		case "pro_list": {
			String menu = s(p, "menuId");
			return ok(page(menu(products, menu.equals("0") ? "" : menu), s(p, "timestamp"), viewer));
		}
		case "pro_detail":
			return ok(find(products, s(p, "id")).json);
		case "pro_toqd": {
			User u = me(p, viewer, "uid");
			long now = now();
			if (day(u.lastsign).equals(day(now))) {
				return ok("0&&0&&" + u.lastsign);
			}
			u.csign = day(u.lastsign).equals(day(now - DAY)) ? u.csign + 1 : 1;
			u.catInteral += reward("signExp");
			u.lastsign = now;
			if (u.csign % reward("signPrizeDays") == 0) {
				u.signExpiryCount++;
			}
			return ok(u.catInteral + "&&" + u.csign + "&&" + now);
		}
		case "qd_list": {
			User u = me(p, viewer, "uid");
			List<Order> list = new ArrayList<Order>();
			for (Order o : orders) {
				if (o.uid.equals(u.uid)) {
					list.add(o);
				}
			}
			return ok(page(list, "", viewer, Integer.MAX_VALUE));
		}
		case "qd_change": {
			User u = me(p, viewer, "uid");
			Content pro = find(products, s(p, "productId"));
			if (u.signExpiryCount <= 0) {
				throw new Fail(BAD_PARAM);
			}
			Order o = new Order();
			o.id = nextId();
			o.uid = u.uid;
			o.timestamp = now();
			o.p_name = s(p, "p_name").isEmpty() ? str(pro.json, "tittle") : s(p, "p_name");
			o.product_name = o.p_name;
			o.p_count = (int) num(s(p, "p_num"), 1);
			o.maob = str(pro.json, "source");
			o.totalmaob = String.valueOf(num(o.maob, 0) * o.p_count);
			o.imageurl = str(pro.json, "imgUrl");
			o.product_pic = o.imageurl;
			o.u_name = s(p, "u_name");
			o.u_tel = s(p, "u_tel");
			o.u_addr = s(p, "u_addr");
			o.zcode = s(p, "zcode");
			o.u_leave = s(p, "u_leave");
			orders.add(0, o);
			u.signExpiryCount--;
			return ok("");
		}
		case "change": {
			User u = me(p, viewer, "uid");
			if (u.honoreeCount <= 0) {
				return ok("");
			}
			u.honoreeCount--;
			u.catB += reward("inviteCoins");
			return ok(u.catInteral + "|" + u.catB).message("OK");
		}
		case "be_change": {
			User u = me(p, viewer, "uid");
			User owner = null;
			for (User x : users.values()) {
				if (x.invatationCode.equalsIgnoreCase(s(p, "invatationCode"))) {
					owner = x;
				}
			}
			if (owner == null || owner == u) {
				return ok("").message("9000776");
			}
			if (u.invitedBy != null) {
				return ok("").message("9000777");
			}
			u.invitedBy = owner.uid;
			u.catB += reward("inviteCoins");
			owner.honoreeCount++;
			return ok(u.catInteral + "|" + u.catB).message("OK");
		}
		case "addr_list": {
			User u = me(p, viewer, "uid");
			List<Addr> list = new ArrayList<Addr>();
			for (Addr a : addrs) {
				if (a.uid.equals(u.uid)) {
					list.add(a);
				}
			}
			// Every address up to the cursor in one reply; a later page is empty.
			return ok(page(list, s(p, "timestamp"), viewer, Integer.MAX_VALUE));
		}
		case "addr_edit": {
			User u = me(p, viewer, "uid");
			long id = num(s(p, "id"), 0);
			Addr a = null;
			for (Addr x : addrs) {
				if (x.id == id && x.uid.equals(u.uid)) {
					a = x;
				}
			}
			if (id != 0 && a == null) {
				throw new Fail(BAD_PARAM);
			}
			if (a == null) {
				a = new Addr();
				a.id = nextId();
				a.uid = u.uid;
				a.timestamp = now();
				addrs.add(0, a);
			}
			a.uname = s(p, "uname");
			a.tel = s(p, "tel");
			a.area_addr = s(p, "area_addr");
			a.addr = s(p, "addr");
			a.zcode = s(p, "zcode");
			return ok(gson.toJsonTree(a));
		}
		case "delet_addr":
			for (Iterator<Addr> i = addrs.iterator(); i.hasNext();) {
				if (String.valueOf(i.next().id).equals(s(p, "id"))) {
					i.remove();
				}
			}
			return ok("");
		case "fishing_point":
			return ok(page(select(points, "addr_city", s(p, "city")), s(p, "timestamp"), viewer));
		case "search":
			return ok(page(select(select(points, "addr_province", s(p, "province")), "addr_city", s(p, "city")), "",
					viewer, Integer.MAX_VALUE));
		case "find_by_name":
			return ok(page(select(points, "addr_name", s(p, "addrName")), s(p, "timestamp"), viewer));
		default:
			throw new Fail(CLIENT);
		}
	}

	// ---- users and sessions

	private User newUser(String phone) {
		User u = new User();
		u.uid = String.valueOf(nextId());
		u.bUserId = u.uid;
		u.phone = phone;
		u.bund_tel = phone;
		u.nickname = "钓友" + u.uid;
		u.invatationCode = "CF" + u.uid;
		users.put(u.uid, u);
		return u;
	}

	private JsonObject login(User u) {
		Session s = new Session();
		s.uid = u.uid;
		s.expire = System.currentTimeMillis() + SESSION_LIFE;
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, s);
		u.lastAccessTime = System.currentTimeMillis();
		JsonObject d = new JsonObject();
		d.addProperty("sessionId", id);
		d.addProperty("expire", s.expire);
		d.add("user", userJson(u, u));
		return d;
	}

	private User current(Map<String, String> p) {
		Session s = sessions.get(s(p, "sessionId"));
		return s == null || s.expire < System.currentTimeMillis() ? null : users.get(s.uid);
	}

	private static User need(User viewer) {
		if (viewer == null) {
			throw new Fail(NO_SESSION);
		}
		return viewer;
	}

	/** The acting user: the session's, else the one named by the given field. */
	private User me(Map<String, String> p, User viewer, String key) {
		User u = viewer != null ? viewer : users.get(s(p, key));
		if (u == null) {
			throw new Fail(s(p, "sessionId").isEmpty() ? BAD_PARAM : NO_SESSION);
		}
		return u;
	}

	private User user(String uid) {
		User u = users.get(uid);
		if (u == null) {
			throw new Fail(BAD_PARAM);
		}
		return u;
	}

	private User byPhone(String phone) {
		for (User u : users.values()) {
			if (!phone.isEmpty() && u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	private static String phone(Map<String, String> p, User viewer) {
		return s(p, "phone").isEmpty() && viewer != null ? viewer.phone : s(p, "phone");
	}

	private String newCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	private void takeCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(codes.get(phone))) {
			throw new Fail(WRONG_CODE);
		}
		codes.remove(phone);
	}

	private Set<String> following(String uid) {
		Set<String> set = follows.get(uid);
		if (set == null) {
			set = new LinkedHashSet<String>();
			follows.put(uid, set);
		}
		return set;
	}

	private List<String> fans(String uid) {
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
			if (e.getValue().contains(uid)) {
				list.add(e.getKey());
			}
		}
		return list;
	}

	private int stat(User u, User viewer) {
		return viewer != null && following(viewer.uid).contains(u.uid) ? 1 : 0;
	}

	private JsonElement userJson(User u, User viewer) {
		u.focusCount = following(u.uid).size();
		u.fansCount = fans(u.uid).size();
		u.stat = stat(u, viewer);
		u.issign = day(u.lastsign).equals(day(System.currentTimeMillis())) ? 1 : 0;
		return gson.toJsonTree(u);
	}

	private JsonObject userRef(User u, User viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", u.uid);
		o.addProperty("userId", u.uid);
		o.addProperty("nickname", u.nickname);
		o.addProperty("face", u.avatarUrl);
		o.addProperty("avatarUrl", u.avatarUrl);
		o.addProperty("location", u.location);
		o.addProperty("tag", u.tag);
		o.addProperty("stat", stat(u, viewer));
		return o;
	}

	// ---- topics, comments, content

	private Topic topic(String id) {
		for (Topic t : topics) {
			if (String.valueOf(t.id).equals(id)) {
				return t;
			}
		}
		throw new Fail(BAD_PARAM);
	}

	private static Content find(List<Content> list, String id) {
		for (Content c : list) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		throw new Fail(BAD_PARAM);
	}

	/** Items of one menu; all of them for "". */
	private static List<Content> menu(List<Content> list, String menuId) {
		List<Content> out = new ArrayList<Content>();
		for (Content c : list) {
			if (menuId.isEmpty() || menuId.equals(str(c.json, "menuId"))) {
				out.add(c);
			}
		}
		return out;
	}

	/** Items whose field contains the wanted text or lies within it; all of them for "". */
	private static List<Content> select(List<Content> list, String key, String want) {
		List<Content> out = new ArrayList<Content>();
		for (Content c : list) {
			String have = str(c.json, key);
			if (want.isEmpty() || !have.isEmpty() && (have.contains(want) || want.contains(have))) {
				out.add(c);
			}
		}
		return out;
	}

	/** Adds a top-level comment, or a reply when commentId names one; returns it as a Reply. */
	private JsonObject comment(List<Comment> list, Map<String, String> p, User s) {
		Comment c = new Comment();
		c.id = nextId();
		c.uid = s.uid;
		c.content = s(p, "content");
		c.timestamp = now();
		if (s(p, "commentId").isEmpty()) {
			list.add(0, c);
		} else {
			Comment parent = null;
			for (Comment x : list) {
				if (String.valueOf(x.id).equals(s(p, "commentId"))) {
					parent = x;
				}
			}
			if (parent == null) {
				throw new Fail(BAD_PARAM);
			}
			parent.replys.add(0, c);
		}
		return json(c, s);
	}

	/** One page of a newest-first list: {list, timestamp} with the cursor of the last item. */
	private JsonObject page(List<? extends Item> all, String cursor, User viewer) {
		return page(all, cursor, viewer, PAGE);
	}

	private JsonObject page(List<? extends Item> all, String cursor, User viewer, int size) {
		long before = num(cursor, Long.MAX_VALUE);
		long last = before == Long.MAX_VALUE ? 0 : before;
		JsonArray list = new JsonArray();
		for (Item i : all) {
			if (i.timestamp < before && list.size() < size) {
				list.add(json(i, viewer));
				last = i.timestamp;
			}
		}
		JsonObject d = new JsonObject();
		d.add("list", list);
		d.addProperty("timestamp", last);
		return d;
	}

	private JsonObject json(Item i, User viewer) {
		if (i instanceof Content) {
			return contentJson((Content) i, viewer);
		}
		if (i instanceof Comment) {
			Comment c = (Comment) i;
			JsonObject o = new JsonObject();
			o.addProperty("id", c.id);
			o.addProperty("content", c.content);
			o.addProperty("timestamp", c.timestamp);
			o.add("user", userRef(users.get(c.uid), viewer));
			JsonArray replys = new JsonArray();
			for (Comment r : c.replys) {
				replys.add(json(r, viewer));
			}
			o.add("replys", replys);
			return o;
		}
		if (i instanceof Topic) {
			Topic t = (Topic) i;
			JsonObject o = new JsonObject();
			o.addProperty("id", t.id);
			o.add("user", userRef(users.get(t.uid), viewer));
			o.addProperty("timestamp", t.timestamp);
			o.addProperty("location", t.location);
			o.addProperty("content", t.content);
			JsonArray images = new JsonArray();
			for (String url : t.images) {
				JsonObject image = new JsonObject();
				image.addProperty("url", url);
				images.add(image);
			}
			o.add("images", images);
			o.addProperty("commentCount", t.comments.size());
			o.addProperty("zanCount", t.likes.size());
			o.addProperty("zanFlag", viewer != null && t.likes.contains(viewer.uid) ? 1 : 0);
			o.addProperty("stat", viewer != null && viewer.uid.equals(t.uid) ? 2 : stat(users.get(t.uid), viewer));
			o.addProperty("shareUrl", SHARE);
			o.add("commentList", page(t.comments, "", viewer));
			return o;
		}
		return gson.toJsonTree(i).getAsJsonObject();
	}

	private static JsonObject contentJson(Content c, User viewer) {
		JsonObject o = c.json.deepCopy();
		o.addProperty("zanCount", num(str(o, "zanCount"), 0) + c.likes.size());
		o.addProperty("zanFlag", viewer != null && c.likes.contains(viewer.uid) ? 1 : 0);
		o.addProperty("commentCount", num(str(o, "commentCount"), 0) + c.comments.size());
		return o;
	}

	/** Stores a base64 image (any flavour) and returns its name under /res/. */
	private String store(String base64) {
		String s = base64.substring(base64.indexOf(',') + 1).replace(' ', '+').replace('-', '+').replace('_', '/');
		byte[] bytes = Base64.getMimeDecoder().decode(s);
		if (bytes.length == 0) {
			throw new Fail(BAD_PARAM);
		}
		String name = "up" + nextId() + (bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' ? ".png" : ".jpg");
		files.put(name, bytes);
		return name;
	}

	// ---- small helpers

	private Reply ok(Object d) {
		Reply r = new Reply();
		r.data = d;
		return r;
	}

	private int reward(String key) {
		return data.getAsJsonObject("rewards").get(key).getAsInt();
	}

	private long nextId() {
		return ++lastId;
	}

	/** Strictly increasing milliseconds, so that cursors never tie. */
	private long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	static String s(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static long num(String s, long def) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static void def(JsonObject o, String key, Object value) {
		if (!o.has(key)) {
			if (value instanceof Number) {
				o.addProperty(key, (Number) value);
			} else {
				o.addProperty(key, (String) value);
			}
		}
	}

	static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}
}
