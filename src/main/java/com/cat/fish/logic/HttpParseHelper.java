/*
 * Converts the server's JSON replies into strings, timestamps, entity objects and lists, and for
 * login and user replies also stores the results in shared state. Each method first parses the
 * whole reply with org.json, picks the relevant node under "data", then has a new Gson instance
 * map each object onto an entity class. Login and user-profile replies write the session id,
 * expiry and user entity into the AppDataCache singleton and copy invitation and prize counts into
 * static Config fields, so screens read them from there rather than from a return value. List
 * parsers differ only in where the array sits: "data" itself, or a "list", "hot", "select" or
 * "menus" key inside it. parseDataList accepts either shape.
 */
package com.cat.fish.logic;

import com.cat.fish.app.Config;
import com.cat.fish.data.bean.Goods;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.AddrEnitity;
import com.cat.fish.data.enitity.AdvertEnitity;
import com.cat.fish.data.enitity.FishingPointEnitity;
import com.cat.fish.data.enitity.PhotoEnitity;
import com.cat.fish.data.enitity.ProEnitity;
import com.cat.fish.data.enitity.ReplyEnitity;
import com.cat.fish.data.enitity.TopicEnitity;
import com.cat.fish.data.enitity.TopicUserEnitity;
import com.cat.fish.data.enitity.UserEnitity;
import com.cat.fish.data.enitity.VersionEnitity;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.data.enitity.VideoMenuEnitity;
import com.framework.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server JSON replies into cached state or entity objects. Every parser expects a top-level
 * "data" field; on an empty result or a JSONException it logs the trace and returns the preset
 * default (empty string, empty list or blank entity). In several parsers a missing "data" object
 * is not caught, because optJSONObject returns null and the next call on it throws
 * NullPointerException.
 */
public class HttpParseHelper {
	/**
	 * Shared instance, created on the first getInstance call; the helper keeps no other fields.
	 */
	private static HttpParseHelper sHttpParseHelper;

	/**
	 * Synchronized so that two threads making the first call at the same time cannot each create
	 * an instance.
	 */
	public synchronized static HttpParseHelper getInstance() {
		if (sHttpParseHelper == null) {
			sHttpParseHelper = new HttpParseHelper();
		}
		return sHttpParseHelper;
	}

	/**
	 * optString converts a non-string "data" to text, so {"data":1234} yields "1234", and a
	 * missing key yields "".
	 */
	public String parseCodeRequestResult(String result) {
		JSONObject dataJson;
		String code = "";
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);
				code = dataJson.optString("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return code;
	}

	/**
	 * Reads "data" the same way as parseCodeRequestResult, for a different request's reply.
	 */
	public String parseHeadRequestResult(String result) {
		JSONObject dataJson;
		String code = "";
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);
				code = dataJson.optString("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return code;
	}

	/**
	 * Writes to the cache in a fixed order: session id, expiry, user entity, then Config counts.
	 * If "data" or "data.user" is absent it returns before any write, so the previous session
	 * stays cached.
	 */
	public void parseLoginRequestResult(String password, String result) {
		JSONObject dataJson;
		try {
			if (!StringUtil.isEmpty(result)) {

				dataJson = new JSONObject(result);

				JSONObject temp = dataJson.optJSONObject("data");

				if (temp == null) {
					return;
				}
				JSONObject userJson = temp.optJSONObject("user");
				if (userJson == null) {
					return;
				}

				// The session id and expiry come from "data", not from "data.user". A missing key
				// stores "" or 0 over the old value.
				String sessionId = temp.optString("sessionId");
				AppDataCache.getInstance().setUserSession(sessionId);

				long expire = temp.optLong("expire");
				AppDataCache.getInstance().setExpire(expire);

				// Gson's result replaces this blank entity. The caller's password is then set on
				// it, because only the entity built here carries it into the cache.
				UserEnitity user = new UserEnitity();
				Gson gson = new Gson();
				user = gson.fromJson(userJson.toString(), UserEnitity.class);
				user.setPassword(password);
				AppDataCache.getInstance().setUserEnitity(user);
				// Counts are read from the same "user" object, after the entity has been cached.
				parseUserCounts(userJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the login parsers, it only returns the entity and writes nothing to the cache. Empty
	 * input or a missing "data" object gives a blank entity.
	 */
	public UserEnitity parseUserInfoRequestResult(String result) {
		JSONObject dataJson;
		UserEnitity temp = new UserEnitity();

		try {
			if (StringUtil.isEmpty(result)) {
				return temp;
			}
			dataJson = new JSONObject(result);

			JSONObject data = dataJson.optJSONObject("data");
			if (data == null) {
				return temp;
			}

			Gson gson = new Gson();
			temp = gson.fromJson(data.toString(), UserEnitity.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return temp;
	}

	/**
	 * Same as the login parser, except that the user object is "data" itself and the session and
	 * expiry are left untouched.
	 */
	public void parseUserRequestResult(String password, String result) {
		JSONObject dataJson;
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);

				JSONObject data = dataJson.optJSONObject("data");
				if (data == null) {
					return;
				}

				UserEnitity user = new UserEnitity();
				Gson gson = new Gson();
				user = gson.fromJson(data.toString(), UserEnitity.class);
				user.setPassword(password);
				AppDataCache.getInstance().setUserEnitity(user);
				parseUserCounts(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The invitation code and the unclaimed prize counts that the invite and prize screens read. */
	private void parseUserCounts(JSONObject user) {
		// Missing fields store "" or 0, so they overwrite any counts from an earlier reply.
		Config.InvatationCode = user.optString("invatationCode");
		Config.HonoreeCount = user.optInt("honoreeCount");
		Config.SignExpiryCount = user.optInt("signExpiryCount");
	}

	/**
	 * Maps the "data" object onto a VersionEnitity. Empty input returns the blank entity created
	 * here.
	 */
	public VersionEnitity parseVersionRequestResult(String result) {
		JSONObject dataJson;
		VersionEnitity temp = new VersionEnitity();

		try {
			if (StringUtil.isEmpty(result)) {
				return temp;
			}
			dataJson = new JSONObject(result);

			JSONObject data = dataJson.optJSONObject("data");

			Gson gson = new Gson();
			temp = gson.fromJson(data.toString(), VersionEnitity.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return temp;
	}

	/**
	 * Here the array is "data" itself. A missing key, or a "data" that is an object, gives an
	 * empty list.
	 */
	public List<AdvertEnitity> parseAdvertListRequestResult(String result) {
		JSONObject dataJson;
		JSONArray array;
		List<AdvertEnitity> list = new ArrayList<AdvertEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);

				array = dataJson.optJSONArray("data");
				AdvertEnitity temp;
				Gson gson = new Gson();
				if (array != null) {
					int len = array.length();
					// Elements are added in server order. Each one is converted from its JSON text
					// by Gson.
					for (int i = 0; i < len; i++) {
						temp = gson.fromJson(array.optJSONObject(i).toString(),
								AdvertEnitity.class);
						list.add(temp);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Here the array is data.list; a missing or non-object "data" or a missing "list" gives an
	 * empty list.
	 */
	public List<PhotoEnitity> parsePhotoListRequestResult(String result) {
		JSONObject dataJson;
		JSONArray array;
		List<PhotoEnitity> list = new ArrayList<PhotoEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);
				JSONObject temp = dataJson.optJSONObject("data");

				array = temp != null ? temp.optJSONArray("list") : null;
				PhotoEnitity item;
				Gson gson = new Gson();
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						item = gson.fromJson(array.optJSONObject(i)
								.toString(), PhotoEnitity.class);
						list.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reads data.id as text, so {"data":{"id":15}} returns "15". Empty input returns "".
	 */
	public String parsePhotoIdRequestResult(String result) {
		JSONObject dataJson;
		String id = "";

		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);

				JSONObject data = dataJson.optJSONObject("data");
				id = data.optString("id");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * Returns an ArrayList rather than a List, and reads the array from data.list like the photo
	 * parser.
	 */
	public ArrayList<TopicEnitity> parseTopicListRequestResult(String result) {
		JSONObject dataJson;
		JSONArray array;
		ArrayList<TopicEnitity> list = new ArrayList<TopicEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);
				JSONObject temp = dataJson.optJSONObject("data");

				array = temp != null ? temp.optJSONArray("list") : null;
				TopicEnitity item;
				Gson gson = new Gson();
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						item = gson.fromJson(array.optJSONObject(i)
								.toString(), TopicEnitity.class);
						list.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Comment replies are read from data.list. A missing "data" object or "list" key gives an
	 * empty list.
	 */
	public List<ReplyEnitity> parseCommentListRequestResult(String result) {
		JSONObject dataJson;
		JSONArray array;
		List<ReplyEnitity> list = new ArrayList<ReplyEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);
				JSONObject temp = dataJson.optJSONObject("data");

				array = temp != null ? temp.optJSONArray("list") : null;
				ReplyEnitity item;
				Gson gson = new Gson();
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						item = gson.fromJson(array.optJSONObject(i)
								.toString(), ReplyEnitity.class);
						list.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Maps the single "data" object onto a ReplyEnitity. Empty input returns a blank entity.
	 */
	public ReplyEnitity parseCommentRequestResult(String result) {

		JSONObject dataJson;
		ReplyEnitity temp = new ReplyEnitity();

		try {
			if (StringUtil.isEmpty(result)) {
				return temp;
			}
			dataJson = new JSONObject(result);

			JSONObject data = dataJson.optJSONObject("data");

			Gson gson = new Gson();
			temp = gson.fromJson(data.toString(), ReplyEnitity.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return temp;
	}

	/**
	 * The followed users are the "data" array itself, not an array nested inside it.
	 */
	public List<TopicUserEnitity> parseFocusUserRequestResult(String result) {
		JSONObject dataJson;
		JSONArray array;
		List<TopicUserEnitity> list = new ArrayList<TopicUserEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);

				array = dataJson.optJSONArray("data");
				TopicUserEnitity item;
				Gson gson = new Gson();
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						item = gson.fromJson(array.optJSONObject(i)
								.toString(), TopicUserEnitity.class);
						list.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	public long parseVideoTimeStampRequestResult(String result) {
		JSONObject dataJson;
		// Falls back to the current time when the result is empty, fails to parse or has no
		// "data" object; a present "data" object without "timestamp" yields 0 from optLong instead.
		long timeStamp = System.currentTimeMillis();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);
				JSONObject temp = dataJson.optJSONObject("data");
				if (temp != null) {
					timeStamp = temp.optLong("timestamp");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return timeStamp;
	}

	/**
	 * Videos are read from data.list. A missing "data" object or "list" key gives an empty list.
	 */
	public List<VideoEnitity> parseVideoListRequestResult(String result) {
		JSONObject dataJson;
		JSONArray array;
		List<VideoEnitity> list = new ArrayList<VideoEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);
				JSONObject temp = dataJson.optJSONObject("data");
				
				array = temp != null ? temp.optJSONArray("list") : null;
				VideoEnitity item;
				Gson gson = new Gson();
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						item = gson.fromJson(array.optJSONObject(i)
								.toString(), VideoEnitity.class);
						list.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Search results are the "data" array itself, the same shape as parseVideoRequestResult.
	 */
	public List<VideoEnitity> parseSearchListRequestResult(String result) {
		JSONObject dataJson;
		JSONArray array;
		List<VideoEnitity> list = new ArrayList<VideoEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);
				array = dataJson.optJSONArray("data");
				VideoEnitity item;
				Gson gson = new Gson();
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						item = gson.fromJson(array.optJSONObject(i)
								.toString(), VideoEnitity.class);
						list.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reads the "hot" array inside "data". The same reply may also carry "select", which
	 * parseVideoSelectListRequestResult reads.
	 */
	public List<VideoEnitity> parseVideoHotListRequestResult(String result) {
		JSONObject dataJson;
		JSONArray array;
		List<VideoEnitity> list = new ArrayList<VideoEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);
				JSONObject temp = dataJson.optJSONObject("data");

				array = temp != null ? temp.optJSONArray("hot") : null;
				VideoEnitity item;
				Gson gson = new Gson();
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						item = gson.fromJson(array.optJSONObject(i)
								.toString(), VideoEnitity.class);
						list.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
	/**
	 * Reads the "select" array inside "data", the same way the hot parser reads "hot".
	 */
	public List<VideoEnitity> parseVideoSelectListRequestResult(String result) {
		JSONObject dataJson;
		JSONArray array;
		List<VideoEnitity> list = new ArrayList<VideoEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);
				JSONObject temp = dataJson.optJSONObject("data");

				array = temp != null ? temp.optJSONArray("select") : null;
				VideoEnitity item;
				Gson gson = new Gson();
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						item = gson.fromJson(array.optJSONObject(i)
								.toString(), VideoEnitity.class);
						list.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * The array is "data" itself. A reply whose "data" is an object gives an empty list.
	 */
	public List<VideoEnitity> parseVideoRequestResult(String result) {
		JSONObject dataJson;
		JSONArray array;
		List<VideoEnitity> list = new ArrayList<VideoEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);

				array = dataJson.optJSONArray("data");
				VideoEnitity item;
				Gson gson = new Gson();
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						item = gson.fromJson(array.optJSONObject(i)
								.toString(), VideoEnitity.class);
						list.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Maps the single "data" object onto a VideoEnitity. Empty input returns a blank entity.
	 */
	public VideoEnitity parseVideoResult(String result) {

		JSONObject dataJson;
		VideoEnitity temp = new VideoEnitity();

		try {
			if (StringUtil.isEmpty(result)) {
				return temp;
			}
			dataJson = new JSONObject(result);
			JSONObject data = dataJson.optJSONObject("data");

			Gson gson = new Gson();
			temp = gson.fromJson(data.toString(), VideoEnitity.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return temp;
	}
	
	/**
	 * Menu entries are read from data.menus and keep the server's order.
	 */
	public List<VideoMenuEnitity> parseVideoMenuRequestResult(String result) {
		JSONObject dataJson;
		JSONArray array;
		List<VideoMenuEnitity> list = new ArrayList<VideoMenuEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);

				JSONObject temp = dataJson.optJSONObject("data");
				array = temp != null ? temp.optJSONArray("menus") : null;
				VideoMenuEnitity item;
				Gson gson = new Gson();
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						item = gson.fromJson(array.optJSONObject(i)
								.toString(), VideoMenuEnitity.class);
						list.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * Returns data.thumbnails as text; when "data" has no such key, optString gives "".
	 */
	public String parseThumbnailsRequestResult(String result) {
		JSONObject dataJson;
		String thumbnails = "";
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);
				JSONObject temp = dataJson.optJSONObject("data");

				thumbnails = temp.optString("thumbnails");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return thumbnails;
	}

	/**
	 * Same fallback rules as the video timestamp parser: current time on empty or invalid input or
	 * a missing "data" object, 0 when the field is missing.
	 */
	public long parseCommentTimeStampRequestResult(String result) {
		JSONObject dataJson;
		long timeStamp = System.currentTimeMillis();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);
				JSONObject temp = dataJson.optJSONObject("data");
				if (temp != null) {
					timeStamp = temp.optLong("timestamp");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return timeStamp;
	}

	/**
	 * Delegates to parseDataList, so both {"data":{"list":[...]}} and {"data":[...]} are accepted.
	 */
	public List<AddrEnitity> parseAddrUserRequestResult(String result) {
		return parseDataList(result, AddrEnitity.class);
	}

	/**
	 * Returns the first address of the list, or null when there is none.
	 */
	public AddrEnitity parseAddrUserRequestResult_first(String result) {
		// With two addresses in the reply it returns the first. Empty input, or an empty array,
		// gives an empty list and so null.
		List<AddrEnitity> addrs = parseDataList(result, AddrEnitity.class);
		return addrs.isEmpty() ? null : addrs.get(0);
	}

	/**
	 * This parser and the next two also delegate to parseDataList and accept the same two reply
	 * shapes.
	 */
	public List<FishingPointEnitity> parsePointListRequestResult(String result) {
		return parseDataList(result, FishingPointEnitity.class);
	}

	public List<Goods> parsePListRequestResult(String result) {
		return parseDataList(result, Goods.class);
	}

	public List<ProEnitity> parseProListRequestResult(String result) {
		return parseDataList(result, ProEnitity.class);
	}

	/**
	 * Maps the single "data" object onto a ProEnitity. Empty input returns a blank entity.
	 */
	public ProEnitity parseProResult(String result) {

		JSONObject dataJson;
		ProEnitity temp = new ProEnitity();

		try {
			if (StringUtil.isEmpty(result)) {
				return temp;
			}
			dataJson = new JSONObject(result);
			JSONObject data = dataJson.optJSONObject("data");

			Gson gson = new Gson();
			temp = gson.fromJson(data.toString(), ProEnitity.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return temp;
	}

	/**
	 * Reads the list from data.list, or from "data" itself when that is an array.
	 */
	private <T> List<T> parseDataList(String result, Class<T> cls) {
		JSONObject dataJson;
		JSONArray array;
		List<T> list = new ArrayList<T>();
		try {
			if (!StringUtil.isEmpty(result)) {
				dataJson = new JSONObject(result);
				JSONObject temp = dataJson.optJSONObject("data");

				// The bare-array path is used only when "data" is not an object.
				// {"data":{"items":[]}} therefore yields an empty list, because an object without
				// "list" never falls back to another key.
				array = temp != null ? temp.optJSONArray("list") : dataJson.optJSONArray("data");
				Gson gson = new Gson();
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						// Gson maps each element onto the given class, and elements keep the
						// server's order.
						list.add(gson.fromJson(array.optJSONObject(i).toString(), cls));
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
}
