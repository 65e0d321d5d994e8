/*
 * Sends events, timed events, a super property and a user profile to the Sensors Data SDK, copying
 * caller maps into JSONObject properties. initSensors registers the login-state super property and
 * logs in when the user id is positive. It then builds a device profile from DeviceUtil and sends
 * it only when it differs from the copy cached under KEY_SENSOR_PROFILE. parseLogAsync hands raw
 * log text to LogLineParseTask on a ThreadUtil worker, and that task calls trackAutoChoseTest for
 * each record it reports.
 */
package cn.fenlaria.major.common.util;

import android.content.Context;
import android.text.TextUtils;

import cn.fenlaria.major.entity.GroupLine;
import cn.fenlaria.major.entity.SmartModelLog;
import cn.fenlaria.major.entity.VpnLineName;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsUtil {

    public static final String EVENT_START_CONNECT_VPN = "StartConnectVPN";
    public static final String EVENT_NETWORK_PING = "NetworkPing";
    public static final String EVENT_END_CONNECT_VPN = "EndConnectVPN";

    /**
     * 请求线路失败
     */
    public static final String EVENT_FAIL_REQUEST_LINE = "FailRequestLine";

    /**
     * 进入支付页面
     */
    public static final String EVENT_ENTER_PAYMENT_PAGE = "EnterPaymentPage";

    /**
     * 规则操作
     */
    public static final String EVENT_OPERATE_RULES = "OperateRules";

    /**
     * 签到时长
     */
    public static final String EVENT_CHECKIN_DURATION = "CheckinDuration";

    /**
     * 自定义点击
     */
    public static final String EVENT_CUSTOMIZED_CLICK = "CustomizedClick";

    /**
     * 下载规则文件失败
     */
    public static final String EVENT_FAIL_DOWNLOAD_RULES_FILE = "FailDownloadRulesFile";

    public static final String EVENT_DURATION = "EVENT_DURATION";

    public static final String EVENT_API_REQUEST = "ApiRequest";

    /**
     * 自动检测网络
     */
    public static final String EVENT_AUTOMATIC_DETECTION_NETWORK = "AutomaticDetectionNetwork";

    public static final String EVENT_NETWORK_PROBE_TASK = "NetworkProbeTask";

    /**
     * 会员用户
     */
    public static final String USER_TYPE_VIP = "VIP";

    public static final String USER_TYPE_MALL = "MALL";

    private static final String TAG = "AnalyticsUtil";

    /**
     * A null context, name or map drops the event silently. A JSONException from put, such as for
     * a NaN or infinite double, is only logged, and nothing is tracked.
     */
    public static void trackEvent(Context context, String eventName, Map<String, Object> map) {
        if (context == null || eventName == null || map == null){
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            for (String key : map.keySet()){
                properties.put(key, map.get(key));
            }
            SensorsDataAPI.sharedInstance(context).track(eventName, properties);
        } catch (JSONException e) {
            Logger.debug(TAG, "sensor 数据错误");
        }
    }

    public static void trackPlaceholder(Context context, String eventName){

    }

    /**
     * Returns at once, because parsing and tracking run later on a worker, so the caller sees no
     * result or error.
     */
    public static void parseLogAsync(Context context, String logText) {
        ThreadUtil.execute(new LogLineParseTask(logText, context));
    }

    /**
     * Picks the first non-null entry whose language is zh_cn in any letter case. A null or empty
     * list, or a list with no match, gives an empty string.
     */
    public static String getChineseLineName(List<VpnLineName> list) {
        if (list == null || list.size() == 0) {
            return "";
        }
        for (VpnLineName item : list) {
            if (item != null && item.getLanguage() != null && item.getLanguage().equalsIgnoreCase("zh_cn")) {
                return item.getName();
            }
        }
        return "";
    }

    /**
     * Splits the line field at its first colon, so host:8080 gives line host and port 8080. A line
     * with no colon, or a non-numeric port, throws, and the exception reaches the caller before
     * anything is tracked.
     */
    static void trackAutoChoseTest(SmartModelLog log, Context context) throws JSONException {
        JSONObject properties = new JSONObject();
        // Strips dashes, colons and T, and the put below then drops the last two characters:
        // 11-22T33:44:55 becomes 1122334455 and then 11223344.
        String sessionId = log.getTimestamp().replaceAll("-", "").replaceAll(":", "").replaceAll("T", "");
        String lineUrl = log.getLine();

        String port = lineUrl.substring(lineUrl.indexOf(":") + 1, lineUrl.length());
        GroupLine groupLine = UserSession.getInstance().getLastSelectedGroup(context);
        properties.put("session_id", sessionId.substring(0, sessionId.length() - 2));
        properties.put("app_name", groupLine.getGroupName());
        properties.put("domain", log.getTarget());
        properties.put("line", lineUrl.substring(0, lineUrl.indexOf(":")));
        properties.put("port", Integer.valueOf(port));
        properties.put("delay", log.getDelay());
        // LogLineParseTask uses the same test to pick which records to report.
        properties.put("is_chosen", log.getFirst() == 1);
        SensorsDataAPI.sharedInstance(context).track("AutoChoseTest", properties);
        Logger.debug("#####","--->" + properties.toString());
    }

    /**
     * The value is the login state at the moment of this call, and the SDK attaches it to every
     * event tracked after registration.
     */
    public static void registerSuperProperties(Context context){
        try {
            JSONObject properties = new JSONObject();
            properties.put("$is_login_id", UserSession.getInstance().isLoggedIn(context));
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);
            Logger.debug(TAG, "sensor registerSuperProperties");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Sensors SDK
     */
    public  static void initSensors(Context context, long userId){
        Logger.debug(TAG, "初始化神策 " + userId);
        registerSuperProperties(context);
        if (userId > 0){
            SensorsDataAPI.sharedInstance(context).login(String.valueOf(userId));
        }

        try {
            JSONObject profile = new JSONObject();
            profile.put("iso_code", DeviceUtil.getSimCountryIso(context));
            profile.put("operator", DeviceUtil.getSimOperatorNameOrEmpty(context));
            profile.put("app_version", DeviceUtil.getVersionName(context));
            profile.put("promo_platform_code", AppStateUtils.getMetaString(context, "UMENG_CHANNEL", "speedin.cc"));
            profile.put("msg_on", DeviceUtil.areNotificationsEnabled(context));
            profile.put("mac", DeviceUtil.getMacAddress(context));
            // When the cached profile matches, neither the cache nor the SDK profile is touched,
            // so an unchanged device sends no profileSet.
            if (isProfileUnchanged(context, profile)){
                return;
            }
            Logger.debug(TAG, "profile 数据不相同");
            // Because the cache is written before profileSet, the next comparison starts from this
            // profile.
            CommonUtils.saveString(context, "KEY_SENSOR_PROFILE", profile.toString());
            SensorsDataAPI.sharedInstance(context).profileSet(profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a cached copy exists, it parses to a map with the same key count as
     * newProfile, and every cached key is in newProfile with a value that is equal by equals. Two
     * nulls count as equal.
     */
    private static boolean isProfileUnchanged(Context context, JSONObject newProfile){
        String cachedProfile = CommonUtils.getStringPref(context, "KEY_SENSOR_PROFILE", "");
        if (TextUtils.isEmpty(cachedProfile)){
            return false;
        }
        Map<String, Object> map = JsonUtils.fromJson(cachedProfile, Map.class);
        if (map == null || map.size() != newProfile.length()){
            return false;
        }
        Set<String> keySet = map.keySet();
        boolean same = false;
        for (String key : keySet){
            Object newValue = null;
            if (!newProfile.has(key)){
                return false;
            }else{
                try{
                    newValue = newProfile.get(key);
                }catch (Exception e){

                }
                Object cachedValue = map.get(key);
                if ((newValue == null && cachedValue == null) || (newValue != null && newValue.equals(cachedValue))){
                    same = true;
                } else {
                    same = false;
                }
                // The first mismatch ends the scan and returns false.
                if (!same){
                    return false;
                }
            }
        }
        return same;
    }


    /**
     * Starts the SDK timer that trackTimerEnd stops for the same event name. Any exception is
     * swallowed.
     */
    public static void trackTimerBegin(Context context, String eventName){
        try {
            SensorsDataAPI.sharedInstance(context).trackTimerBegin(eventName);
        }catch (Exception e){

        }
    }

    /**
     * Uses the same null guards and map copying as trackEvent, but tracks through trackTimerEnd,
     * so the SDK adds the time elapsed since trackTimerBegin for this name.
     */
    public static void trackTimerEnd(Context context, String eventName, Map<String, Object> map){
        if (context == null || eventName == null || map == null){
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            for (String key : map.keySet()){
                properties.put(key, map.get(key));
            }
            SensorsDataAPI.sharedInstance(context).trackTimerEnd(eventName, properties);
        } catch (JSONException e) {
            Logger.debug(TAG, "sensor 数据错误");
        }
    }
}
