/*
 * Holds the action strings for topic, follow, photo, user-info and menu update broadcasts.
 */
package com.cat.fish.app;

/**
 * 广播Action 常量类
 */
public class BroadcastAction
{
	/**
	 * 主题更新
	 */
	public static final String TOPIC_UPDATE = "com.topic.update";

	/**
	 * 关注更新
	 */
	public static final String FOCUS_UPDATE = "com.focus.update";
	
	/**
	 * 照片
	 */
	public static final String PHOTO_UPDATE = "com.photo.update";
	/**
	 * 用户信息更新
	 */
	public static final String USER_INFO_UPDATE ="com.user.info.update";
	
	public static final String MENU = "com.menu";
	
}
