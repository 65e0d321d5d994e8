/*
 * Holds one process-wide copy of login, VIP, VPN-line and group-selection state, plus the choice
 * of backend host. Most getters return a field and, while it holds its unset value (0, null, empty
 * or too short), load the value saved through CommonUtils under a fixed key and cache it. The
 * matching setters update the field and save the value, some only when it passes a check. The
 * authority timestamp, fetch and check times and category ids live only in memory.
 * ServicePath.getFullUrl builds its URLs from getHost.
 */
package cn.fenlaria.major.common.util;

import android.content.Context;
import android.text.TextUtils;

import cn.fenlaria.major.entity.GroupLine;
import cn.fenlaria.major.entity.VpnLine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息 下载信息
 * <p>
 */
public class UserSession {

    /**
     * Both hosts are public and non-final; getHost reads them on each call, so a reassignment
     * takes effect at once.
     */
    public static String prodHost = "http://ws.backend.example/";
    public static String devHost = "http://devws.backend.example/";
    private static UserSession instance;
    private String TAG = UserSession.class.getSimpleName();
    // 登录相关
    private String userName;
    private String password;
    private long userId = 0;
    private int loginType;
    private String token;
    private long nextAuthorityUpdateTime;
    private long authorityTimeStamp;
    // vip
    public boolean isVip;
    // 流量
    private long lastFetchTime;
    private long nextCheckTime;
    //region
    private List<VpnLine> chinaLines;
    private List<VpnLine> otherLines;
    // 点击时间
    private long lastClickTime = 0;
    /**
     * For each key, stores the lastClickTime that was current when markClicked ran.
     */
    private Map<String, Long> clickTimes = new HashMap<String, Long>();
    private String selectedGroupKey = "user_Selected_Group";
    private String lastSelectedGroupKey = "user_last_Selected_Group";
    private GroupLine selectedGroup;
    private String serverHost;
    private String passwordCopy;
    private String savedName;
    // 根类目id缓存（ShareApi.resolveCategoryId）
    private long vipCategoryId;
    private long goodsCategoryId;

    private UserSession() {
    }

    /**
     * Creates the instance on first use; all later calls share it, so the cached fields are shared
     * by every caller.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /****************************** VPN 用户相关信息 ******************************/
    public int getLoginType(Context context) {
        // 0 means unset, so while the field is 0 every call reads "login_type" again.
        if (loginType == 0) {
            loginType = CommonUtils.getIntPref(context, "login_type", 0);
        }
        return loginType;
    }

    public void setLoginType(Context context, int mLoginType) {
        // Only positive types are saved. Setting 0 changes just the field, and the next get loads
        // the saved value again.
        if (mLoginType > 0) {
            CommonUtils.saveInt(context, "login_type", mLoginType);
        }
        loginType = mLoginType;
    }

    public String getToken(Context context) {
        // A cached token shorter than 5 characters is replaced by the saved one on each call.
        if (token == null || token.length() < 5) {
            token = CommonUtils.getStringPref(context, "login_token", "");
        }
        return token;
    }

    public void setToken(Context context, String token) {
        // Saves an empty value or one longer than 5 characters. A 5-character token such as
        // "abcde" is kept only in memory, and getToken keeps returning it because its length is
        // not below 5.
        if (TextUtils.isEmpty(token) || token.length() > 5) {
            CommonUtils.saveString(context, "login_token", token);
        }
        this.token = token;
    }

    /**
     * Returns a boxed Long and reloads "login_user_id" whenever the field is 0 or negative.
     */
    public Long getUserId(Context context) {
        if (userId <= 0) {
            userId = CommonUtils.getLongPref(context, "login_user_id", 0);
            Logger.debug(TAG, "数据库中读取userid=" + userId);
        }
        Logger.debug(TAG, "缓存总读取userid=" + userId);

        return userId;
    }

    public void setUserId(Context context, long userId) {
        // 0 is saved, so setUserId(context, 0) keeps isLoggedIn false after a restart too. A
        // negative id stays only in memory and is replaced by the saved id on the next get.
        if (userId >= 0) {
            CommonUtils.saveLong(context, "login_user_id", userId);
        }
        this.userId = userId;
    }

    public String getUserName(Context context) {
        if (TextUtils.isEmpty(userName)) {
            userName = CommonUtils.getStringPref(context, "login_user_name", "");
        }
        return userName;
    }

    public void setUserName(Context context, String userName) {
        if (!TextUtils.isEmpty(userName)) {
            CommonUtils.saveString(context, "login_user_name", userName);
        }
        this.userName = userName;
    }

    public String getPassword(Context context) {
        // A cached password shorter than 6 characters is replaced by the saved one.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            password = CommonUtils.getStringPref(context, "login_user_pass", "");
        }
        return password;
    }

    public void setPassword(Context context, String password) {
        if (!TextUtils.isEmpty(password)) {
            CommonUtils.saveString(context, "login_user_pass", password);
        }
        this.password = password;
    }

    public String getPasswordCopy(Context context) {
        if (TextUtils.isEmpty(passwordCopy)) {
            passwordCopy = CommonUtils.getStringPref(context, "login_user_pass_copy", "");
        }
        return passwordCopy;
    }

    public void setPasswordCopy(Context context, String passwordCopy) {
        if (!TextUtils.isEmpty(passwordCopy)) {
            CommonUtils.saveString(context, "login_user_pass_copy", passwordCopy);
            // A non-empty copy also overwrites the stored password through setPassword; an empty
            // copy changes only this field.
            setPassword(context, passwordCopy);
        }
        this.passwordCopy = passwordCopy;
    }

    public int getVipStatus(Context context) {
        // Returns -1 when not logged in, 0 when logged in without VIP, and 1 for VIP.
        int status = -1;
        if (!isLoggedIn(context))
            return status;
        status = 0;
        if (isVip(context)) {
            status = 1;
        }
        return status;
    }

    /**
     * 判断用户是否已经登录
     */
    public boolean isLoggedIn(Context context) {
        return getUserId(context) > 0;
    }

    /**
     * 判断用户是否是VIP
     */
    public boolean isVip(Context context) {
        // The flag is re-read only while it is false, but the end time is read on every call.
        // Example: an end time 5000 ms ahead gives 5000 > 0 and keeps the flag. An end time of 0
        // or in the past sets the cached flag to false, while the saved flag stays true.
        if (!isVip) {
            isVip = CommonUtils.getBooleanPref(context, "user_is_vip", false);
        }
        long vip_end_time = CommonUtils.getLongPref(context, "user_vip_end_time", 0);
        long vip_end_time_last = vip_end_time - System.currentTimeMillis();
        isVip = isVip && vip_end_time_last > 0;
        return isVip;
    }

    public void setVip(Context context, boolean vip) {
        isVip = vip;
        // Saves only the flag; the end time that isVip checks is not changed here.
        CommonUtils.saveBoolean(context, "user_is_vip", vip);
    }

    /**
     * 上次走具体线路标记
     *
     * @param key
     */
    public void markClicked(String key) {
        // Intended order: touchClickTime, then markClicked(key). After that,
        // isRecentlyClicked(key) stays true until the next touchClickTime moves lastClickTime.
        // Before any touch the time is 0, so a mark made then also counts.
        clickTimes.put(key, lastClickTime);
    }

    /**
     * 判断指定的key点击时间戳是否等于t = "当前时间戳"
     *
     * @param key lineId 线路id
     * @return 是否等于上次时间戳
     */
    public boolean isRecentlyClicked(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // containsKey is checked first so that get never hands a null to the long comparison.
        return clickTimes.containsKey(key) && lastClickTime == clickTimes.get(key);
    }

    /**
     * 当t = 当前时间戳
     */
    public void touchClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * 返回当前选择的群组
     */
    public GroupLine getSelectedGroup(Context context) {
        // The group is cached only once parsing yields non-null; until then each call re-reads the
        // stored JSON.
        if (selectedGroup == null) {
            String selectedGroupStr = CommonUtils.getStringPref(context, selectedGroupKey, null);
            selectedGroup = JsonUtils.fromJson(selectedGroupStr, GroupLine.class);
        }
        return selectedGroup;
    }

    /**
     * 当前选中的group
     *
     * @param selectedGroup
     */
    public void setSelectedGroup(Context context, GroupLine selectedGroup) {
        // The current selection is saved as "last" before the field is replaced, because
        // getSelectedGroup returns the field.
        CommonUtils.saveString(context, lastSelectedGroupKey, JsonUtils.toJson(getSelectedGroup(context)));
        this.selectedGroup = selectedGroup;
        CommonUtils.saveString(context, selectedGroupKey, JsonUtils.toJson(selectedGroup));
    }

    public GroupLine getLastSelectedGroup(Context context) {
        // Read from storage on every call; not cached.
        String selectedGroupStr = CommonUtils.getStringPref(context, lastSelectedGroupKey, null);
        return JsonUtils.fromJson(selectedGroupStr, GroupLine.class);
    }

    /**
     * 获取接口
     *
     * @return 测试 or 正式
     */
    public String getHost(Context context) {
        // The context is not used. Returns devHost when Logger.isDebug is true, otherwise
        // prodHost.
        return Logger.isDebug() ? devHost : prodHost;
    }

    public long getAuthorityTimeStamp() {
        return authorityTimeStamp;
    }

    public void setAuthorityTimeStamp(long authorityTimeStamp) {
        this.authorityTimeStamp = authorityTimeStamp;
    }

    public long getNextAuthorityUpdateTime(Context context) {
        // Reloads while the field is 0 or negative; the setter below updates only the field.
        if (nextAuthorityUpdateTime <= 0) {
            nextAuthorityUpdateTime = CommonUtils.getLongPref(context, "next_time_authority_update", 0);
        }
        return nextAuthorityUpdateTime;
    }

    public void setNextAuthorityUpdateTime(long nextAuthorityUpdateTime) {
        this.nextAuthorityUpdateTime = nextAuthorityUpdateTime;
    }

    public void setChinaLines(Context context, List<VpnLine> chinaLines) {
        this.chinaLines = chinaLines;
        CommonUtils.saveString(context, "managered_line_china", JsonUtils.toJson(chinaLines));
    }

    public List<VpnLine> getChinaLines(Context context) {
        // With a null context, returns the cached list, possibly null, without reading storage.
        if (context == null) {
            return chinaLines;
        }
        if (chinaLines == null) {
            String chinaLinesStr = CommonUtils.getStringPref(context, "managered_line_china","");
            if (!TextUtils.isEmpty(chinaLinesStr)) {
                chinaLines = JsonUtils.fromJsonArray(chinaLinesStr, VpnLine[].class);
            }
        }
        return chinaLines;
    }

    public List<VpnLine> getOtherLines(Context context) {
        if (context == null) {
            return otherLines;
        }
        if (otherLines == null) {
            // The key spelling must match setOtherLines exactly, or saved lines will not be found.
            String otherLinesStr = CommonUtils.getStringPref(context, "managered_line_ohter","");
            if (!TextUtils.isEmpty(otherLinesStr)) {
                otherLines = JsonUtils.fromJsonArray(otherLinesStr, VpnLine[].class);
            }
        }
        return otherLines;
    }

    public void setOtherLines(Context context, List<VpnLine> otherLines) {
        this.otherLines = otherLines;
        CommonUtils.saveString(context, "managered_line_ohter", JsonUtils.toJson(otherLines));
    }

    /****************************** 流量相关 ******************************/

    public void setServerHost(Context context, String serverHost) {
        // An empty host is ignored, and both the field and "server_dynamic_host" keep their old
        // values.
        if (!TextUtils.isEmpty(serverHost)) {
            this.serverHost = serverHost;
            CommonUtils.saveString(context, "server_dynamic_host", serverHost);
        }
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public void setLastFetchTime(long lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }

    public long getNextCheckTime() {
        return nextCheckTime;
    }

    public void setNextCheckTime(long nextCheckTime) {
        this.nextCheckTime = nextCheckTime;
    }

    public long getVipCategoryId() {
        return vipCategoryId;
    }

    public void setVipCategoryId(long vipCategoryId) {
        this.vipCategoryId = vipCategoryId;
    }

    public long getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(long goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getSavedName(Context context) {
        if (TextUtils.isEmpty(savedName)) {
            savedName = CommonUtils.getStringPref(context, "login_user_name_copy", "");
        }
        return savedName;
    }

    public void setSavedName(Context context, String savedName) {
        // A non-empty saved name also replaces the login user name through setUserName.
        if (!TextUtils.isEmpty(savedName)) {
            Logger.debug(TAG ,"setSavedName" +savedName);
            CommonUtils.saveString(context, "login_user_name_copy", savedName);
            setUserName(context,savedName);
        }
        this.savedName = savedName;
    }

}
