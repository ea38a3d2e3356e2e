/*
 * Singleton cache of app-wide settings and the logged-in user's profile, built on BaseDataCache's
 * typed put and get calls under fixed string keys. Each setter and getter pair maps one key.
 * setUserEnitity and getUserEnitity spread a user object across many keys and rebuild it from
 * them, and setPushBean and getPushBean do the same for push registration fields. The instance is
 * reached through getInstance, which needs the application context to exist.
 */
package com.cat.fish.data.cache;

import android.content.Context;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.bean.PushBean;
import com.cat.fish.data.enitity.UserEnitity;

public class AppDataCache extends BaseDataCache {

    private static AppDataCache sDataCache;
    private static final String CACHE_NAME = "AppDataCache";

    /**
     * These strings are the stored key names; changing one leaves data already saved under the old
     * name unreachable through these methods.
     */
    private static final String IS_FIRST_INSTALL = "is_first_install";
    private static final String SEARCH_HISTORY = "search_history";
    private static final String FLOAT_HISTORY = "float_history";
    private static final String MENU = "menu";
    private static final String USER_SESSION = "user_session";
    private static final String EXPIRE = "expire";

    private static final String UID = "uid";
    private static final String AVATAR_URL = "avatarUrl";
    private static final String NICKNAME = "nickname";
    private static final String LAST_ACCESS_TIME = "lastAccessTime";
    private static final String LAST_ACCESS_IP = "lastAccessIp";
    private static final String DEVICE = "device";
    private static final String SEX = "sex";
    private static final String TAG = "tag";
    private static final String LOCATION = "location";
    private static final String PASSWORD = "password";
    private static final String PHONE = "phone";
    private static final String BUSER_ID = "bUserId";
    private static final String TYPE = "type";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUE = "longitude";
    private static final String CAT_B = "catB";
    private static final String CAT_INTERAL = "catInteral";
    private static final String ISSIGN = "issign";
    private static final String CSIGN = "csign";

    /**
     * Synchronized lazy creation with the application context, named "AppDataCache"; throws
     * IllegalArgumentException if the application context is still null.
     */
    public static synchronized AppDataCache getInstance() {
        if (sDataCache == null) {
            Context context = CatFishApplication.getInstance_2();
            if (context == null) {
                throw new IllegalArgumentException("context is null!");
            }
            sDataCache = new AppDataCache(context, CACHE_NAME);
        }
        return sDataCache;
    }

    public AppDataCache(Context appContext) {
        super(appContext);
    }

    public AppDataCache(Context appContext, String cacheName) {
        super(appContext, cacheName);
    }

    public void setIsFirstInstall(boolean isFirst) {
        super.putBoolean(IS_FIRST_INSTALL, isFirst);
    }

    public boolean getIsFirstInstall() {
        return super.getBoolean(IS_FIRST_INSTALL);
    }

    public void setSearchHistory(String searchHistory) {
        super.putString(SEARCH_HISTORY, searchHistory);
    }

    public String getSearchHistory() {
        return super.getString(SEARCH_HISTORY);
    }

    public void setFloatHistory(String floatHistory) {
        super.putString(FLOAT_HISTORY, floatHistory);
    }

    public String getFloatHistory() {
        return super.getString(FLOAT_HISTORY);
    }

    /**
     * 保存菜单数据
     * 
     * @param menu
     */
    public void setMenu(String menu) {
        super.putString(MENU, menu);
    }

    /**
     * 获取菜单数据
     * 
     * @return
     */
    public String getMenu() {
        return super.getString(MENU);
    }

    public void setUserSession(String userSession) {
        super.putString(USER_SESSION, userSession);
    }

    public String getUserSession() {
        return super.getString(USER_SESSION);
    }

    /**
     * Stored as a long under its own key, separate from the user fields, so clearUserEnitity does
     * not reset it.
     */
    public void setExpire(long expire) {
        super.putLong(EXPIRE, expire);
    }

    public long getExpire() {
        return super.getLong(EXPIRE);
    }

    public void setUid(String uid) {
        super.putString(UID, uid);
    }

    public String getUid() {
        return super.getString(UID);
    }

    public void setAvatarUrl(String avatarUrl) {
        super.putString(AVATAR_URL, avatarUrl);
    }

    public String getAvatarUrl() {
        return super.getString(AVATAR_URL);
    }

    public void setBUserId(String buserid) {
        super.putString(BUSER_ID, buserid);
    }

    public String getBUserId() {
        return super.getString(BUSER_ID);
    }

    public void setPassword(String password) {
        super.putString(PASSWORD, password);
    }

    public String getPassword() {
        return super.getString(PASSWORD);
    }

    public void setPhone(String phone) {
        super.putString(PHONE, phone);
    }

    public String getPhone() {
        return super.getString(PHONE);
    }
    
    public void setLongitue(String longitue) {
        super.putString(LONGITUE, longitue);
    }

    public String getLongitue() {
        return super.getString(LONGITUE);
    }
    
    public void setLatitude(String latitude) {
        super.putString(LATITUDE, latitude);
    }
    
    public String getLatitude() {
        return super.getString(LATITUDE);
    }
    
    public void setLocation(String location) {
        super.putString(LOCATION, location);
    }
    
    public String getLocation() {
        return super.getString(LOCATION);
    }
    
    /**
     * A null user is ignored and nothing is written; otherwise each field overwrites its key, with
     * numeric fields stored as int or long to match what getUserEnitity reads back.
     */
    public void setUserEnitity(UserEnitity user) {
        if (user != null) {
            super.putString(UID, user.getUid());
            super.putString(PHONE, user.getPhone());
            super.putLong(LAST_ACCESS_TIME, user.getLastAccessTime());
            super.putString(LAST_ACCESS_IP, user.getLastAccessIp());
            super.putInt(DEVICE, user.getDevice());
            super.putInt(SEX, user.getSex());
            super.putInt(TYPE, user.getType());
            super.putString(PASSWORD, user.getPassword());
            super.putString(TAG, user.getTag());
            super.putString(LOCATION, user.getLocation());
            super.putString(NICKNAME, user.getNickname());
            super.putString(BUSER_ID, user.getbUserId());
            super.putString(AVATAR_URL, user.getAvatarUrl());
            super.putInt(CAT_B, user.getCatB());
            super.putInt(CAT_INTERAL, user.getCatInteral());
            super.putInt(ISSIGN, user.getIssign());
            super.putInt(CSIGN, user.getCsign());
        }
    }

    /**
     * Always returns a new object built from whatever is stored under each key, even when no user
     * was ever saved, so callers must check fields such as uid themselves.
     */
    public UserEnitity getUserEnitity() {
        UserEnitity user = new UserEnitity();
        user.setDevice(super.getInt(DEVICE));
        user.setLastAccessIp(super.getString(LAST_ACCESS_IP));
        user.setLastAccessTime(super.getLong(LAST_ACCESS_TIME));
        user.setPassword(super.getString(PASSWORD));
        user.setPhone(super.getString(PHONE));
        user.setSex(super.getInt(SEX));
        user.setType(super.getInt(TYPE));
        user.setUid(super.getString(UID));
        user.setTag(super.getString(TAG));
        user.setLocation(super.getString(LOCATION));
        user.setNickname(super.getString(NICKNAME));
        user.setAvatarUrl(super.getString(AVATAR_URL));
        user.setbUserId(super.getString(BUSER_ID));
        user.setCatB(super.getInt(CAT_B));
        user.setCatInteral(super.getInt(CAT_INTERAL));
        user.setIssign(super.getInt(ISSIGN));
        user.setCsign(super.getInt(CSIGN));
        return user;
    }

    /**
     * 清空用户数据
     */
    public void clearUserEnitity() {
        // Resets 13 profile keys to empty or zero. It leaves CAT_B, CAT_INTERAL, ISSIGN and CSIGN
        // as stored, so getUserEnitity after clearing still returns their previous values, and it
        // does not touch session, expire or push keys.
        super.putString(UID, "");
        super.putString(PHONE, "");
        super.putLong(LAST_ACCESS_TIME, 0);
        super.putString(LAST_ACCESS_IP, "");
        super.putInt(DEVICE, 0);
        super.putInt(SEX, 0);
        super.putInt(TYPE, 0);
        super.putString(PASSWORD, "");
        super.putString(TAG, "");
        super.putString(LOCATION, "");
        super.putString(NICKNAME, "");
        super.putString(AVATAR_URL, "");
        super.putString(BUSER_ID, "");
    }

    /**
     * Push keys are stored in the same cache as the profile; "userId" is a separate key from the
     * profile's "uid".
     */
    private static final String appid = "appid";
    private static final String userId = "userId";
    private static final String channelId = "channelId";
    private static final String requestId = "requestId";
    
    /**
     * A null bean is ignored; otherwise all four push fields are overwritten together.
     */
    public void setPushBean(PushBean push) {
    	if (push != null) {
    		super.putString(appid, push.getAppid());
    		super.putString(userId, push.getUserId());
    		super.putString(channelId, push.getChannelId());
    		super.putString(requestId, push.getRequestId());
    	}
    }
    
    /**
     * Builds a new bean from the four stored strings on every call, whether or not setPushBean was
     * ever called.
     */
    public PushBean getPushBean() {
    	PushBean push = new PushBean();
    	push.setAppid(super.getString(appid));
    	push.setUserId(super.getString(userId));
    	push.setChannelId(super.getString(channelId));
    	push.setRequestId(super.getString(requestId));
    	return push;
    }
}
