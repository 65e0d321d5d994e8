/*
 * Static helpers used across the app: typed reads and writes of the default shared preferences,
 * Intents that open URLs, apps and services, input checks, elapsed-time checks, and URL and
 * substring parsing. The main flow builds routing rules for the VPN controller. buildAppRule
 * collects the app's own package and the selected group's game packages and wraps each in an
 * AppInfo. buildRuleFromApps renders them as "[Rule]" text for INEControler, and buildAppRule then
 * fetches the active line's rule file from the database and decrypts it through JNI. Lists of
 * lines, apps and message ids are kept in preferences as JSON strings and parsed back with
 * JsonUtils.
 */
package cn.fenlaria.major.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import cn.fenlaria.major.NgaaApplication;
import cn.fenlaria.major.R;
import cn.fenlaria.major.VpnLineManager;
import cn.fenlaria.major.db.VpnLineDbUtils;
import cn.fenlaria.major.entity.AppInfo;
import cn.fenlaria.major.entity.GameInfo;
import cn.fenlaria.major.entity.GroupLine;
import cn.fenlaria.major.entity.LineRuleFileState;
import cn.fenlaria.major.entity.VpnLine;
import cn.fenlaria.major.entity.VpnLineName;
import cn.fenlaria.major.view.Toast.ToastUtil;

import com.evtatix.encryption.jni.JNI;
import com.evtatix.inesdk.INEControler;
import com.evtatix.inesdk.sdkEntity.Line;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Log tag used with Logger.debug in this class; encrypt and decrypt pass the literal "Utils"
     * instead.
     */
    static String TAG = "Utils";

    /**
     * Language tag, e.g. zh-cn.
     */
    public static String getLanguageTag(Context context) {
        return "zh-cn";
    }



    /**
     * Default rule: the app itself goes direct, everything else through the proxy.
     */
    private static String buildDefaultRule() {
        // Produces "[Rule]\ndomain-keyword,cn.fenlaria.major,direct\nfinal,proxy", with no
        // trailing newline after the last rule.
        StringBuffer sb = new StringBuffer();
        sb.append("[Rule]");
        sb.append("\n");
        sb.append("domain-keyword,cn.fenlaria.major,direct");
        sb.append("\n");
        sb.append("final,proxy");
        return sb.toString();
    }

    /**
     * 根据APP列表，动态编制路由规则
     */
    public static String buildRuleFromApps(List<AppInfo> appRule) {
        // Output is one "domain-keyword,<package>,<rule>" line per app. For example, [pkg.a with
        // rule "proxy", pkg.b with rule ""] gives
        // "[Rule]\ndomain-keyword,pkg.a,proxy\nfinal,direct". An empty list gives just the header
        // and "final,direct".
        StringBuffer sb = new StringBuffer();
        sb.append("[Rule]");
        sb.append("\n");
        Logger.debug(TAG, "  appRule.size() = " + appRule);
        for (AppInfo appInfo : appRule) {
            // Apps with a null or empty rule are left out, so those packages fall through to the
            // final direct rule.
            if (appInfo.getRule() != null && appInfo.getRule().length() > 0) {
                sb.append("domain-keyword," + appInfo.getPackageName() + "," + appInfo.getRule());
                sb.append("\n");
            }
        }
        sb.append("final,direct");
        return sb.toString();
    }

    /**
     * Every preference getter returns def when context is null. Each goes through the application
     * context, so all of them read the same default SharedPreferences file.
     */
    public static boolean getBooleanPref(Context context, String key, boolean def) {
        if (context == null) {
            return def;
        }
        Context appContext = context.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        boolean value = false;
        try {
            // getBoolean throws ClassCastException if the key holds a value of another type; the
            // catch turns that into a logged stack trace.
            value = settings.getBoolean(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getIntPref(Context context, String key, int def) {
        if (context == null) {
            return def;
        }
        Context appContext = context.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        int value = 0;
        try {
            value = settings.getInt(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static long getLongPref(Context context, String key, long def) {
        if (context == null) {
            return def;
        }
        Context appContext = context.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        long value = 0;
        try {
            value = settings.getLong(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getStringPref(Context context, String key, String def) {
        if (context == null) {
            return def;
        }
        Context appContext = context.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        // A missing key yields def. A key stored with another type is caught below and the result
        // stays null.
        String value = null;
        try {
            value = settings.getString(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void openUrl(Context context, String url) {
        // The "http" prefix check admits both http and https. Null and any other scheme are
        // ignored without starting anything.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * 显示服务器返回的提示，为空时显示默认的错误提示。
     */
    public static void showServerMessage(Context context, String msg) {
        ToastUtil.showShort(context, TextUtils.isEmpty(msg) ? context.getString(R.string.common_bad_server) : msg);
    }

    /**
     * Each save method writes with commit(), which writes to disk synchronously before returning.
     * A null context makes it a silent no-op.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void saveString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 启动某个App。
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            // getLaunchIntent may return null. Any exception thrown by startActivity is caught
            // here and reported as false.
            context.startActivity(getLaunchIntent(context, packageName));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取启动App的Intent
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Lists every launcher activity on the device. The scan below keeps the first one whose
        // package matches, and its class becomes the explicit component.
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);

        String className = null;
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo ri = apps.get(i);
            if (ri.activityInfo.packageName.equals(packageName)) {
                className = ri.activityInfo.name;
                break;
            }
        }

        // 没有找到启动的Activity
        if (TextUtils.isEmpty(className)) return null;

        intent.setComponent(new ComponentName(packageName, className));

        return intent;
    }

    /**
     * 获取用户通过规则所选择的应用列表。
     */
    public static List<AppInfo> getSelectedApps(Context context) {
        // Reads a JSON array of AppInfo. It returns null rather than an empty list when nothing is
        // stored, so callers must null-check.
        String str = CommonUtils.getStringPref(context, "accelerate_app_list", "");
        Logger.debug(TAG, "select apps str:" + str);
        if (str != null && str.length() > 0) {
            return JsonUtils.fromJsonArray(str, AppInfo[].class);
        }
        return null;
    }

    /**
     * 是否到了下次检测的时间
     */
    public static boolean isNextCheckDue(Context context) {
        // A key that was never stored defaults to 0, so the check is due on first use.
        long next_check_time = getLongPref(context, "next_check_in_time", 0);
        long now = System.currentTimeMillis();
        return now >= next_check_time;
    }

    /**
     * 同一个channelId
     */
    public static boolean isSameChannel(String channelId, Context context) {
        if (TextUtils.isEmpty(channelId)) return false;
        // The comparison ignores case. A null or empty channelId is never treated as a match.
        return channelId.equalsIgnoreCase(DeviceUtil.getChannelId(context));
    }

    public static boolean shouldShowPraise(Context context) {
        int last_lev = getIntPref(context, "last_praise_level", 0);
        long last_time = getLongPref(context, "last_praise_time", 0);
        if (last_lev >= 4) {
            // 172800000 ms is two days, so multiplying by 30 gives the 60-day wait used once the
            // last praise level is 4 or higher. Below level 4 the wait is 7 days. With no stored
            // time, last_time is 0 and both branches return true.
            return System.currentTimeMillis() - last_time > 172800000L * 30; // 60天
        } else {
            return System.currentTimeMillis() - last_time > AppConstants.ONE_DAY_MILLIS * 7; // 7天
        }
    }

    public static String getAppVersionName(Context context) {
        // getOwnPackageInfo is called twice. The fallback string is returned only when the package
        // lookup fails.
        if (getOwnPackageInfo(context) != null) {
            return getOwnPackageInfo(context).versionName;
        } else {
            return "1.1.0";
        }
    }

    /**
     * 获取所有已读消息的Id。
     */
    static public List<Integer> getReadMessageIds(Context context) {
        String str = getStringPref(context, "read_msg_list", "");
        Logger.debug(TAG, "已读消息Id列表：" + str);
        if (TextUtils.isEmpty(str)) return null;
        // Returns null for an empty preference; otherwise the stored JSON array of Integer ids.
        return JsonUtils.fromJsonArray(str, Integer[].class);
    }

    static public List<VpnLine> getSavedVpnLines(Context context) {
        // The result is never null. Lines from the "managered_line_china" key come first, then
        // those from "managered_line_ohter", and an empty list is returned when both are empty.
        List<VpnLine> linesAll = new ArrayList<VpnLine>();

        String jsonListChina = CommonUtils.getStringPref(context, "managered_line_china", "");
        String jsonListOther = CommonUtils.getStringPref(context, "managered_line_ohter", "");
        if (!TextUtils.isEmpty(jsonListChina)) {
            List<VpnLine> lines = JsonUtils.fromJsonArray(jsonListChina, VpnLine[].class);
            if (lines != null && lines.size() > 0) {
                linesAll.addAll(lines);
            }
        }

        if (!TextUtils.isEmpty(jsonListOther)) {
            List<VpnLine> lines = JsonUtils.fromJsonArray(jsonListOther, VpnLine[].class);
            if (lines != null && lines.size() > 0) {
                linesAll.addAll(lines);
            }
        }

        return linesAll;
    }

    public static boolean isMobileNumber(String mobileNumber) {
        // Accepts exactly 11 digits starting with 13, 15 or 18. For example, 13812345678 matches,
        // but 14812345678 or a 10-digit number does not.
        String reg = "^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(mobileNumber);
        return m.matches();
    }

    public static boolean isDigits(String str) {
        // The * quantifier means the empty string also counts as digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(str).matches() == false) {
            return false;
        }
        return true;
    }

    public static boolean isEmail(String str) {
        if (str == null) {
            return false;
        }

        String reg = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,11}";
        Pattern p = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 内置账号格式
     */
    public static boolean isBuiltInAccount(String username) {
        if (username == null) {
            return false;
        }

        return Pattern.compile("^speed-[\\s\\S]*-in@service.example$", Pattern.CASE_INSENSITIVE).matcher(username)
                .matches();
    }

    public static boolean openQqQrCode(Context context, String qrCode) {
        Intent intent = new Intent();
        // qrCode is appended as-is after the already URL-encoded "k=" parameter inside the
        // embedded URL.
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + qrCode));

        // Returns false when no installed activity handles the mqqopensdkapi scheme. The exception
        // is swallowed without logging.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static List<Line> toSdkLines(Context context, List<VpnLine> lines) {
        List<Line> sdkLines = new ArrayList<Line>();

        // Keeps input order, skips entries with a null or empty host, and trims surrounding
        // whitespace before building each SDK Line with the line's port.
        for (VpnLine vpnLine : lines) {
            String host = vpnLine.getHost();
            if (host == null || host.length() <= 0) {
                continue;
            }
            // 过滤字符串的前后空字符串
            host = host.trim();
            Line line = new Line(host, vpnLine.getPort());
            sdkLines.add(line);
            // 最多60条线路
            if (sdkLines.size() >= 60) {
                break;
            }
        }
        return sdkLines;
    }

    /**
     * 应用过滤规则
     */
    public static void applyAppFilter(Context context, INEControler ineController, List<AppInfo> apps) {
        // Does nothing unless there is a context and a controller, the controller is in state 2,
        // smart mode is on, and the app list is non-empty.
        if (context == null || ineController == null) {
            return;
        }
        // 只有在加速才会发挥作用
        if (ineController.getINEState() != 2) {
            return;
        }

        if (!LoginUtil.isSmartModelsEnabled(context)) {
            return;
        }

        if (apps != null && apps.size() > 0) {
            Logger.debug(TAG, "用户选择加速 app:" + apps);
            String appRule = buildRuleFromApps(apps);
            ineController.setAppFilterRule(appRule);
        }

    }

    /**
     * 关闭智能模式并重新编制规则。
     */
    public static void resetSmartModels(Context context) {
        // Acts only when smart mode is on. It stores false under "smartmodels_switch_b" and
        // rebuilds the filter on the application's controller. The rule file text that
        // buildAppRule returns is discarded.
        if (LoginUtil.isSmartModelsEnabled(context)) {
            saveBoolean(context, "smartmodels_switch_b", false);
            NgaaApplication app = NgaaApplication.getInstance();
            buildAppRule(context, app.getIneController());
        }
    }

    public static void addInputFilter(EditText editText) {
        InputFilter filter = new SpaceInputFilter();
        // setFilters replaces the whole filter array, so any filters set earlier on this EditText,
        // such as a length limit, are removed.
        editText.setFilters(new InputFilter[]{filter});
    }

    public static void setPasswordStyle(EditText editText) {
        // Sets the default typeface explicitly alongside the masking transformation, so masked
        // text uses Typeface.DEFAULT.
        editText.setTypeface(Typeface.DEFAULT);
        editText.setTransformationMethod(new PasswordTransformationMethod());
    }

    public static void refreshAuthority(Context context) {
        Intent intent = new Intent();
        intent.setAction("cn.fenlaria.major.refershauthority");
        // Setting the package keeps this implicit action Intent inside the app itself, so
        // startService resolves only to this app's own service.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * 根据当前分组的应用编制过滤规则，并返回当前线路的规则文件
     */
    public static String buildAppRule(Context context, INEControler ineController) {
        List<String> pgs = new ArrayList<String>();
        // The app's own package is always the first entry, so it is proxied even when no group is
        // selected.
        pgs.add(context.getPackageName());

        // 获取当前选中分组
        final GroupLine selectedGroup = UserSession.getInstance().getSelectedGroup(context);
        if (selectedGroup != null) {
            // The group description is parsed as GameInfo JSON, and its package list adds the
            // games that should also be proxied.
            GameInfo gameInfo = JsonUtils.fromJson(selectedGroup.getGroupDesc(), GameInfo.class);
            if (gameInfo != null && gameInfo.getPackageName() != null && gameInfo.getPackageName().size() > 0) {
                for (String pkg : gameInfo.getPackageName()) {
                    pgs.add(pkg);
                }
            }
        }

        List<AppInfo> appRule = new ArrayList<AppInfo>();
        for (String pg : pgs) {
            AppInfo app = new AppInfo();
            app.setPackageName(pg);
            // sortKey 1 gives the rule "proxy", so each of these packages is proxied and the rest
            // goes "final,direct".
            app.setSortKey(1);
            appRule.add(app);
        }
        // The rule is cleared on the controller before the new one is applied.
        ineController.setAppFilterRule("");
        ineController.setAppFilterRule(CommonUtils.buildRuleFromApps(appRule));

        // 获取当前分组选中的线路的规则文件
        VpnLine cur_line = null;
        if (selectedGroup != null) {
            // Without a selected group, or without an active line for its id, there is no rule
            // file and the method returns "".
            cur_line = VpnLineManager.getInstance().findActiveLine(selectedGroup.getGroupId());
        }
        if (cur_line == null) {
            return "";
        }

        VpnLineDbUtils vpnLineDbUtils = new VpnLineDbUtils(context, AppConstants.VPN_DB_PATH_FORMAT);
        String ruleFile = null;
        // The line's own downloaded rule file is preferred. Only when its stored text is null does
        // the lookup fall back to the line's default rule URL.
        LineRuleFileState ruleFileState = vpnLineDbUtils.getLineRuleFile(cur_line.getRuleUrl());
        // 线路已下载的规则文件
        if (ruleFileState.getRuleFile() != null) {
            ruleFile = ruleFileState.getRuleFile();
        } else {
            // 使用默认的规则文件
            LineRuleFileState defaultRuleFileState = vpnLineDbUtils.getLineRuleFile(cur_line.getDefaultRuleUrl());
            if (defaultRuleFileState != null) {
                ruleFile = defaultRuleFileState.getRuleFile();
            }
        }

        if (ruleFile == null) {
            return "";
        }

        // try to decrypt the rule file
        String realRule = CommonUtils.decrypt(ruleFile, false, 1);
        if (TextUtils.isEmpty(realRule)) {
            realRule = ruleFile;
        }

        return realRule;
    }

    public static String encrypt(String content, boolean isPublicKey) {
        return encrypt(content, isPublicKey, 1);
    }

    /**
     * Returns "" when the native call throws an Exception. Callers cannot tell failure apart from
     * an empty ciphertext.
     */
    public static String encrypt(String content, boolean isPublicKey, int type) {
        String result = "";

        try {
            result = JNI.getInstance().getEncrypt(content, isPublicKey, type);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("Utils", e.toString());
        }

        return result;
    }

    public static String decrypt(String content, boolean isPublicKey) {
        return decrypt(content, isPublicKey, 1);
    }

    /**
     * UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch: it covers a
     * native library that was not loaded. Either failure leaves the result "".
     */
    public static String decrypt(String content, boolean isPublicKey, int type) {
        String result = "";

        try {
            result = JNI.getInstance().getDecrypt(content, isPublicKey, type);
        } catch (Exception e) {
            Logger.debug("Utils", e.toString());
        } catch (java.lang.UnsatisfiedLinkError e) {
            Logger.debug("Utils", e.toString());
        }

        return result;
    }

    /**
     * 从名称列表中取出当前语言的名称
     */
    public static String getLocalizedName(Context context, List<VpnLineName> names) {
        // Returns the first name whose language equals "zh_cn", the fixed value from
        // getLocaleName. It returns "" for a null context, null list or no match.
        String defName = "";
        if (context == null || names == null) return defName;

        for (VpnLineName vpnLineName : names) {
            if (getLocaleName(context).equals(vpnLineName.getLanguage())) {
                return vpnLineName.getName();
            }
        }

        return defName;
    }

    /**
     * The underscore form "zh_cn" is what getLocalizedName compares against; getLanguageTag
     * returns the hyphen form "zh-cn".
     */
    public static String getLocaleName(Context context) {
        return "zh_cn";

    }

    /**
     * 线路是否有变化
     */
    public static boolean isLineChanged(Context context, VpnLine line) {
        if (line == null) return false;

        try {
            VpnLine oldLine = null;
            // Compares against the line saved on the previous call. The new line is stored before
            // any comparison, so each call updates the baseline even when it returns false.
            String oldLineJson = getStringPref(context, "key_old_select_line", "");
            if (!TextUtils.isEmpty(oldLineJson)) {
                oldLine = JsonUtils.fromJson(oldLineJson, VpnLine.class);
            }
            saveString(context, "key_old_select_line", JsonUtils.toJson(line));
            // The first call, or one after a stored line with an empty host, reports no change.
            if (oldLine == null) return false;
            if (TextUtils.isEmpty(oldLine.getHost())) {
                return false;
            }
            // Host comparison ignores case. For example, the stored "A.example:443" against a new
            // "a.example:443" is unchanged, while a different port counts as changed.
            if (oldLine.getHost().equalsIgnoreCase(line.getHost())
                    && (oldLine.getPort() == line.getPort())) {
                return false;
            }
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    public static String getTimeUnitName(String unit) {
        // Maps MINUTE, HOUR and DAY to Chinese labels; any other unit gives an empty string.
        switch (unit) {
            case "MINUTE":
                return "分钟";
            case "HOUR":
                return "小时";
            case "DAY":
                return "天";
            default:
                return "";
        }
    }


    private static PackageInfo getOwnPackageInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Any exception, such as PackageManager.NameNotFoundException, is logged and produces
            // null.
            return pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    static public boolean isOneDayPassed(long oldTime) {
        long now = System.currentTimeMillis();
        // Both window checks treat an elapsed time equal to the window as passed. A future oldTime
        // gives a negative difference and returns false.
        if (now - oldTime >= AppConstants.ONE_DAY_MILLIS) {
            return true;
        } else {
            return false;
        }
    }

    static public boolean isTwelveHoursPassed(long oldTime) {
        long now = System.currentTimeMillis();
        if (now - oldTime >= AppConstants.HALF_DAY_MILLIS) {
            return true;
        } else {
            return false;
        }
    }

    static public boolean isTwoDaysPassed(long oldTime) {
        // A zero or negative timestamp counts as "never", so it always returns true.
        if (oldTime <= 0) {
            return true;
        }
        Date nowDate = new Date(System.currentTimeMillis());
        Date oldDate = new Date(oldTime);
        long diff = nowDate.getTime() - oldDate.getTime();
        // 2*24*60*60*1000 is 172,800,000 ms and fits in an int. Exactly two days elapsed still
        // returns false.
        if (diff <= 2 * 24 * 60 * 60 * 1000) {
            return false;
        } else {
            return true;
        }
    }

    static public boolean isSameDay(long oldTime) {
        // A timestamp of 0 or less is never treated as today.
        if (oldTime <= 0) {
            return false;
        }
        try {
            Date oldDate = new Date(oldTime);
            Date nowDate = new Date();
            // Compares year, month and day of month in the device's default time zone using the
            // Date getters.
            if (oldDate.getYear() == nowDate.getYear()
                    && oldDate.getMonth() == nowDate.getMonth()
                    && oldDate.getDate() == nowDate.getDate()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 将相对地址解析为基于baseUrl的完整地址。
     */
    public static String resolveUrl(String resUrl, String baseUrl) {
        if (resUrl == null || resUrl.length() <= 0) {
            return null;
        }

        if (baseUrl == null || baseUrl.length() <= 0) {
            return null;
        }

        // If baseUrl has no "://", indexOf gives -1, so idx is 2 and prefix is its first two
        // characters.
        int idx = baseUrl.indexOf("://") + 3;
        String prefix = baseUrl.substring(0, idx);
        String rest = baseUrl.substring(idx);

        if (rest.contains("?")) {
            rest = rest.substring(0, rest.indexOf("?"));
        }

        String result = null;
        if (resUrl.startsWith("http")) {
            result = resUrl;
        } else if (resUrl.startsWith("/")) {
            if (rest.contains("/")) {
                result = prefix + rest.substring(0, rest.indexOf("/")) + resUrl;
            } else {
                result = prefix + rest + resUrl;
            }
        } else if (resUrl.startsWith("../")) {
            if (rest.lastIndexOf("/") != -1) {
                rest = rest.substring(0, rest.lastIndexOf("/"));
                if (rest.lastIndexOf("/") != -1) {
                    rest = rest.substring(0, rest.lastIndexOf("/"));
                }
                result = prefix + rest + resUrl.substring(2);
            } else {
                result = prefix + rest + resUrl.substring(2);
            }
        } else if (resUrl.startsWith("./")) {
            if (rest.lastIndexOf("/") != -1) {
                rest = rest.substring(0, rest.lastIndexOf("/"));
                result = prefix + rest + resUrl.substring(1);
            } else {
                result = prefix + rest + resUrl.substring(1);
            }
        } else if (resUrl.startsWith("?")) {
            result = prefix + rest + resUrl;
        } else {
            if (rest.lastIndexOf("/") != -1) {
                rest = rest.substring(0, rest.lastIndexOf("/"));
                result = prefix + rest + "/" + resUrl;
            } else {
                result = prefix + rest + "/" + resUrl;
            }
        }

        return result;
    }

    /**
     * 根据指定间隔字符串截取值。
     */
    public static String substringBetween(String str, String open, String close, boolean includeOpenClose) {
        // Null or empty inputs give "" rather than null.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(open) || TextUtils.isEmpty(close)) {
            return "";
        }

        String result = "";
        int start = str.indexOf(open);
        // close is searched after open. When open is absent, start is -1 and the result stays "".
        int end = str.indexOf(close, start + open.length());
        if (includeOpenClose) {
            // For "a[b]c" with "[" and "]", start is 1 and end is 3. Including the delimiters
            // gives "[b]", excluding them gives "b". For "a[]" only the inclusive form returns
            // something ("[]"); a missing close makes end -1 and both forms return "".
            if (start >= 0 && (start + open.length() < end + close.length())) {
                result = str.substring(start, end + close.length());
            }
        } else {
            if (start >= 0 && (start + open.length() < end)) {
                result = str.substring(start + open.length(), end);
            }
        }

        return result;
    }
}
