package com.cat.fish.jars;

/**
 * Endpoints of the points shop, addresses, adverts and fishing points. Names that also exist in
 * com.cat.fish.app.Config refer to the same values.
 */
public class Config {

	/**
	 * Every action endpoint below shares this prefix, so changing SERVER_ROOT moves all of them.
	 */
	private static final String ACTION = com.cat.fish.app.Config.SERVER_ROOT + "/fish/action/";

	/**
	 * These aliases take their values from the app Config, so each endpoint has a single
	 * definition to edit.
	 */
	public static final String MENU_DETAIL = com.cat.fish.app.Config.MENU_DETAIL;
	public static final String PWD_MESSAGE_CODE = com.cat.fish.app.Config.PWD_MESSAGE_CODE;
	public static final String CHANGE_PASSWORD = com.cat.fish.app.Config.CHANGE_PASSWORD;

	// Activities
	public static final String ADV_LIST = ACTION + "adv_list";
	public static final String ADV_DETAIL = ACTION + "adv_detail";

	// Points shop
	public static final String PRO_LIST = ACTION + "pro_list";
	public static final String PRO_DETAIL = ACTION + "pro_detail";
	public static final String PRO_TOQD = ACTION + "pro_toqd";
	public static final String QD_LIST = ACTION + "qd_list";
	public static final String QD_CHANGE = ACTION + "qd_change";
	public static final String CHANGE = ACTION + "change";
	public static final String BE_CHANGE = ACTION + "be_change";

	// Delivery addresses
	public static final String ADDR_LIST = ACTION + "addr_list";
	public static final String ADDR_EDIT = ACTION + "addr_edit";
	public static final String DELET_ADDR = ACTION + "delet_addr";

	// Fishing points
	public static final String FIND_BY_NAME = ACTION + "find_by_name";
	public static final String Fishing_POINT = ACTION + "fishing_point";
	public static final String SEARCH = ACTION + "search";

	/** Weather query; the city id is appended. */
	public static final String HEFENG_ROOT_URL = com.cat.fish.app.Config.SERVER_ROOT + "/weather?cityid=";
}
