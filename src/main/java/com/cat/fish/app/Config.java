package com.cat.fish.app;

import com.cat.fish.data.bean.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * Server endpoints and a little shared state. Every endpoint is SERVER_ROOT + "/fish/action/" +
 * the lowercase constant name; the server root comes from the system property catfish.server.
 */
public class Config {

	/** Base URL of the server, without a trailing slash. */
	public static final String SERVER_ROOT = System.getProperty("catfish.server", "http://127.0.0.1:9051");

	/**
	 * SERVER_ROOT and ACTION are computed when Config is first loaded. The catfish.server property
	 * must therefore be set before any use, and a later change leaves every endpoint as it was.
	 * SERVER_ROOT must have no trailing slash, or each URL gets a double slash. For example, LOGIN
	 * is SERVER_ROOT + "/fish/action/login".
	 */
	private static final String ACTION = SERVER_ROOT + "/fish/action/";

	// User
	public static final String LOGIN = ACTION + "login";
	/**
	 * A new endpoint keeps the same rule: ACTION plus the constant's name in lowercase.
	 */
	public static final String EXT_LOGIN = ACTION + "ext_login";
	public static final String REGISTER = ACTION + "register";
	public static final String SEND_MESSAGE_CODE = ACTION + "send_message_code";
	public static final String PWD_MESSAGE_CODE = ACTION + "pwd_message_code";
	public static final String CHANGE_PASSWORD = ACTION + "change_password";
	public static final String LOGIN_OUT = ACTION + "login_out";
	public static final String USER_INFO = ACTION + "user_info";
	/** Saves the fields sent (nickname, sex, tag, location, avatarUrl) on the user; replies with the user. */
	public static final String USER_UPDATE = ACTION + "user_update";
	public static final String DATA = ACTION + "data";
	public static final String OTHER_INFO = ACTION + "other_info";
	public static final String UPDATE_LOCATION = ACTION + "update_location";
	public static final String SYNC_CLIENT_INFO = ACTION + "sync_client_info";
	public static final String VERSION = ACTION + "version";
	public static final String ADVERT = ACTION + "advert";
	public static final String REBACK = ACTION + "reback";

	// Follow
	public static final String FOCUS = ACTION + "focus";
	public static final String CANCEL_FOCUS = ACTION + "cancel_focus";
	public static final String FOCUS_LIST = ACTION + "focus_list";
	public static final String FAN_LIST = ACTION + "fan_list";
	public static final String OTHER_FAN_LIST = ACTION + "other_fan_list";

	// Topics
	public static final String EVENT_LIST = ACTION + "event_list";
	public static final String EVENT_FOCUS_LIST = ACTION + "event_focus_list";
	public static final String MY_EVENT = ACTION + "my_event";
	public static final String OTHER_EVENT = ACTION + "other_event";
	public static final String CREATE = ACTION + "create";
	public static final String UPLOAD = ACTION + "upload";
	public static final String EVENT_ZAN = ACTION + "event_zan";
	public static final String EVENT_DELETE = ACTION + "event_delete";
	public static final String COMMENT_LIST = ACTION + "comment_list";
	public static final String EVENT_COMMENT = ACTION + "event_comment";

	// Photos
	public static final String PHOTO = ACTION + "photo";
	public static final String OTHER_PHOTOS = ACTION + "other_photos";
	public static final String PHOTO_UPLOAD = ACTION + "photo_upload";
	public static final String PHOTO_DELETE = ACTION + "photo_delete";

	// News
	public static final String MENU_LIST = ACTION + "menu_list";
	public static final String MENU_VIDEO = ACTION + "menu_video";
	public static final String MENU_DETAIL = ACTION + "menu_detail";
	public static final String MENU_COMMENT_LIST = ACTION + "menu_comment_list";
	public static final String MENU_COMMENT = ACTION + "menu_comment";
	public static final String MENU_ZAN = ACTION + "menu_zan";
	public static final String MENU_SEARCH = ACTION + "menu_search";

	/** Current city name, sent as "city" to the fishing point list. */
	public static String LOCATION;
	/** Current address text. */
	public static String ADDR;
	/** The user's own invitation code. */
	public static String InvatationCode;
	/** Unclaimed invitation prizes. */
	public static int HonoreeCount;
	/** Unclaimed sign-in prizes. */
	public static int SignExpiryCount;
	/** Prize list from the last QD_LIST reply. */
	public static List<Goods> mGoods = new ArrayList<Goods>();
}
