/*
 * Keeps one shared catalogue of VPN lines and their groups, split into a domestic list (abroad 0)
 * and an abroad list (abroad 1), filled from a remote service or from JSON preferences. The fetch
 * paths download and filter the server answer, rebuild both lists with classifyLines, persist
 * them, and queue background follow-up tasks. Speed tests and automatic selection hand `this` to
 * task classes, which share the instance's lists, sortedLines, testToken and fastestGroupId.
 * selectLines starts one ping per line under a fresh token and arms a 2000 ms timeout task.
 * pickFastestLines turns sortedLines into the set returned through LineSelectCallback. Static
 * helpers store the user's select mode and manually chosen line in preferences.
 */
package cn.fenlaria.major;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.fenlaria.major.request.ShareApi;
import cn.fenlaria.major.common.util.AnalyticsUtil;
import cn.fenlaria.major.common.util.AppConstants;
import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.DeviceUtil;
import cn.fenlaria.major.common.util.JsonUtils;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.common.util.PingExecutor;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.ThreadUtil;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.db.VpnLineDbUtils;
import cn.fenlaria.major.entity.GroupLine;
import cn.fenlaria.major.entity.RepMsg;
import cn.fenlaria.major.entity.ServiceData;
import cn.fenlaria.major.entity.VpnLine;
import cn.fenlaria.major.entity.VpnLineName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnLineManager {

    /**
     * Keys that pick the domestic lists and handler slot; any key other than FRAGMENT_A_KEY falls
     * through to the abroad lists in getManagedLines, getGroups and startSpeedTest.
     */
    public static final String FRAGMENT_A_KEY = "fragmentA";
    public static final String FRAGMENT_B_KEY = "fragmentB";
    public static final int STATUS_NONE = 0;
    public static final int STATUS_FINISHED = 2;
    final static String logTag = "VpnLineManager";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same lists.
     */
    private static VpnLineManager instance = new VpnLineManager();

    /**
     * Reset to 0 by startSpeedTest each time a run begins for the matching key.
     */
    int testIndexA;
    int testIndexB;

    /**
     * Copy-on-write lists let background tasks iterate over a snapshot while classifyLines clears
     * and refills them; lines whose abroad value is neither 0 nor 1 land in neither list.
     */
    List<VpnLine> managedChinaLines = new CopyOnWriteArrayList<VpnLine>();
    List<VpnLine> managedOtherLines = new CopyOnWriteArrayList<VpnLine>();
    private List<GroupLine> chinaGroups = new ArrayList<GroupLine>();
    private List<GroupLine> otherGroups = new ArrayList<GroupLine>();
    /**
     * One handler per fragment key; registering again under the same key replaces the earlier
     * handler.
     */
    Map<String, Handler> handlers = new HashMap<String, Handler>();

    /**
     * Null until the first selectLines run, which replaces it with an empty list; pickFastestLines
     * treats null or empty as every ping having timed out.
     */
    List<VpnLine> sortedLines = null;
    /**
     * Set by classifyLines: free auto means mode 0 with auto > 0, VIP auto means mode 1 with auto
     * > 0; updateSelectMode reads both.
     */
    private boolean hasFreeAutoLine = false;
    private boolean hasVipAutoLine = false;
    /**
     * -1 means no group chosen yet; selectLines resets it and the pick methods set it to the group
     * of the first line after sorting.
     */
    private int fastestGroupId = -1;
    /**
     * A fresh random value for each selectLines run, passed to every ping task and to the timeout
     * task of that run; a newer run overwrites it.
     */
    int testToken = 0;
    static boolean lineTestFinished = false;

    /**
     * True only while updateRuleFiles collects URLs; the download task it queues keeps running
     * after the flag is cleared.
     */
    private boolean updatingRules = false;

    /**
     * Reads stored groups only when both group lists are empty, so groups already in memory are
     * never overwritten; a missing pref, an empty string or a parse that yields null or nothing
     * leaves that list empty.
     */
    private void loadGroupsFromCache(Context context) {
        if (chinaGroups.size() > 0 || otherGroups.size() > 0) {
            return;
        }
        String groupJson = CommonUtils.getStringPref(context, "line_group_china", "");
        if (!TextUtils.isEmpty(groupJson)) {
            List<GroupLine> groupLines = JsonUtils.fromJsonArray(groupJson, GroupLine[].class);
            if (groupLines != null && groupLines.size() > 0) {
                chinaGroups.addAll(groupLines);
            }
        }
        groupJson = CommonUtils.getStringPref(context, "line_group_other", "");
        if (!TextUtils.isEmpty(groupJson)) {
            List<GroupLine> groupLines = JsonUtils.fromJsonArray(groupJson, GroupLine[].class);
            if (groupLines != null && groupLines.size() > 0) {
                otherGroups.addAll(groupLines);
            }
        }
    }

    /**
     * Writes a list only when it has entries, so an empty list leaves the previously stored JSON
     * in place and the next cache load restores it.
     */
    private void saveGroups(Context context) {
        if (chinaGroups != null && chinaGroups.size() > 0) {
            List<GroupLine> groupLines = new ArrayList<GroupLine>();
            groupLines.addAll(chinaGroups);
            CommonUtils.saveString(context, "line_group_china", JsonUtils.toJson(groupLines));
        }
        if (otherGroups != null && otherGroups.size() > 0) {
            List<GroupLine> groupLines = new ArrayList<GroupLine>();
            groupLines.addAll(otherGroups);
            CommonUtils.saveString(context, "line_group_other", JsonUtils.toJson(groupLines));
        }
    }

    /**
     * Gathers every distinct rule URL, both ruleUrl and defaultRuleUrl, from both line lists. The
     * first line seen for a URL is kept: two lines sharing URL X give one entry X mapped to the
     * earlier line. Each empty URL field is reported, so a line with both empty is reported twice.
     * The database decides which URLs are expired, and only those are handed to a background
     * download task.
     */
    final void updateRuleFiles(final Context context) {
        if (updatingRules) {
            return;
        }
        updatingRules = true;
        VpnLineDbUtils dbUtils = new VpnLineDbUtils(context, AppConstants.VPN_DB_PATH_FORMAT);
        List<VpnLine> availableLines = new ArrayList<VpnLine>();
        Map<String, VpnLine> testedLines = new HashMap<String, VpnLine>();
        availableLines.addAll(managedChinaLines);
        availableLines.addAll(managedOtherLines);
        for (VpnLine availableLine : availableLines) {
            if (availableLine != null) {
                if (!TextUtils.isEmpty(availableLine.getRuleUrl())) {
                    if (!testedLines.containsKey(availableLine.getRuleUrl())) {
                        testedLines.put(availableLine.getRuleUrl(), availableLine);
                    }
                } else {
                    this.reportEmptyAddress(context, availableLine);
                }
                if (!TextUtils.isEmpty(availableLine.getDefaultRuleUrl())) {
                    if (!testedLines.containsKey(availableLine.getDefaultRuleUrl())) {
                        testedLines.put(availableLine.getDefaultRuleUrl(), availableLine);
                    }
                } else {
                    this.reportEmptyAddress(context, availableLine);
                }
            }
        }
        // findExpiredRules may return null or an empty map; in either case no download task is
        // started.
        Map<String, VpnLine> localRuleUrls = dbUtils.findExpiredRules(testedLines);
        Logger.debug(VpnLineManager.logTag, "需要跟新规则文件 urls:" + localRuleUrls);
        if (localRuleUrls != null && localRuleUrls.size() > 0) {
            ThreadUtil.execute(new RuleFileDownloadTask(this, localRuleUrls, dbUtils, context));
        }
        updatingRules = false;
    }

    public static VpnLineManager getInstance() {
        return instance;
    }

    /**
     * Only the two automatic modes count; MODE_NONE and MODE_MANUAL return false.
     */
    public static boolean isAutoSelect(Context context) {
        int curMode = VpnLineManager.getSelectMode(context);
        if (curMode == VpnLineManager.MODE_VIP_AUTO || curMode == VpnLineManager.MODE_FREE_AUTO) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same action string that saveSelectedLine broadcasts after storing a line.
     */
    public static void sendSelectLineBroadcast(Context context) {
        context.sendBroadcast(new Intent("cn.fenlaria.major.select_line"));
    }

    /**
     * Due when more than one day has passed since the last stored successful request; with nothing
     * stored the default 0 makes it due on first use.
     */
    private boolean isLineRequestDue(Context context) {
        long lastTime = CommonUtils.getLongPref(context, "lasttime_request_line", 0L);
        if (System.currentTimeMillis() - lastTime > AppConstants.ONE_DAY_MILLIS) {
            return true;
        }
        return false;
    }

    public void unregisterHandler(String key) {
        this.handlers.remove(key);
        Logger.debug("#####", "unRegistHandler");
    }

    /**
     * Skipped while the VPN is connected. On a valid response with at least one Android line, the lists and
     * groups are replaced and saved, the request time is stored, and follow-up work is queued.
     * Otherwise the current data is kept and false is returned.
     */
    public boolean fetchVpnLines(Context context) {
        if (NgaaApplication.vpnConnected) {
            return false;
        }
        // The same request parameters are built in requestLinesAndReply; a change to one should be
        // mirrored in the other.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("os", "ANDROID");
        params.put("clientVersion", DeviceUtil.getVersionName(context));
        params.put("time", DeviceUtil.getCompactTimestamp());
        params.put("lang", CommonUtils.getLanguageTag(context));
        params.put("edition", "MAJOR");
        ShareApi shareApi = new ShareApi();
        ServiceData serviceData = shareApi.requestServiceData(context, ServicePath.UrlTypeEnum.VpnLines, params);
        Logger.debug(VpnLineManager.logTag, "test data:" + serviceData);
        // Status 1 marks an accepted answer, and both lines and groups must be non-empty before
        // anything is touched.
        if (serviceData != null && serviceData.getStatus() == 1) {
            if (serviceData.getFields() != null && serviceData.getFields().getLines() != null && serviceData.getFields().getLines().size() > 0 &&
                    serviceData.getFields().getGroups() != null && serviceData.getFields().getGroups().size() > 0) {
                List<VpnLine> responseLines = serviceData.getFields().getLines();
                List<VpnLine> lines = new ArrayList<VpnLine>();
                for (VpnLine line : responseLines) {
                    // The os match ignores case, so "Android" and "ANDROID" both pass.
                    if ("android".equalsIgnoreCase(line.getOs())) {
                        lines.add(line);
                    }
                }
                // classifyLines runs only when at least one Android line remains, so an answer
                // with no Android lines keeps the current lists.
                if (lines.size() > 0) {
                    classifyLines(lines, serviceData.getFields().getGroups());
                    saveManagedLines(context);
                    saveGroups(context);
                    CommonUtils.saveLong(context, "lasttime_request_line", System.currentTimeMillis());
                    ThreadUtil.execute(new VpnLineRetryTask(this, context));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike saveGroups, each list is written even when empty, so an empty list replaces the
     * stored JSON. One copy list is reused for both writes and cleared between them.
     */
    public void saveManagedLines(Context context) {
        List<VpnLine> lines = null;
        if (managedChinaLines != null) {
            lines = new ArrayList<VpnLine>();
            lines.addAll(managedChinaLines);
            CommonUtils.saveString(context, "managered_line_china", JsonUtils.toJson(lines));
        }
        if (managedOtherLines != null) {
            if (lines == null) {
                lines = new ArrayList<VpnLine>();
            } else {
                lines.clear();
            }
            lines.addAll(managedOtherLines);
            CommonUtils.saveString(context, "managered_line_ohter", JsonUtils.toJson(lines));
        }
    }

    /**
     * Returns the live list, so callers see later refills and must not assume it stays unchanged.
     */
    public List<VpnLine> getManagedLines(String key) {
        if (FRAGMENT_A_KEY.equals(key)) {
            return managedChinaLines;
        }
        return managedOtherLines;
    }

    /**
     * Resets the matching index, then starts one speed-test task per line of the chosen list.
     */
    public void startSpeedTest(String key) {
        Logger.debug("#####", "开始测试线路延迟");
        if (FRAGMENT_A_KEY.equals(key)) {
            testIndexA = 0;
            testLines(key, managedChinaLines);
        } else {
            testIndexB = 0;
            testLines(key, managedOtherLines);
        }
    }

    /**
     * Preference keys for the stored mode and the stored line JSON used by the static getters and
     * setters below.
     */
    private static String selectModeKey = "user_select_mode";

    private static String selectLineKey = "user_select_line";

    /**
     * Mode values stored as an int preference; MODE_NONE is also the default when nothing is
     * stored.
     */
    public static int MODE_NONE = 0;
    public static int MODE_FREE_AUTO = 1;
    public static int MODE_VIP_AUTO = 2;
    public static int MODE_MANUAL = 3;

    /**
     * Parses the stored JSON on each call, so each call builds a new object; returns null when
     * nothing was stored.
     */
    public static VpnLine getSelectedLine(Context context) {
        String lineJson = CommonUtils.getStringPref(context, selectLineKey, "");
        if (!TextUtils.isEmpty(lineJson)) {
            return JsonUtils.fromJson(lineJson, VpnLine.class);
        }
        return null;
    }

    /**
     * Lines are read from preferences only when both lists are empty, so lists already in memory
     * are kept as they are.
     */
    public boolean loadLinesFromCache(Context context) {
        if (managedChinaLines.size() <= 0 && managedOtherLines.size() <= 0) {
            String lineListJson = CommonUtils.getStringPref(context, "managered_line_china", "");
            if (!TextUtils.isEmpty(lineListJson)) {
                List<VpnLine> lines = JsonUtils.fromJsonArray(lineListJson, VpnLine[].class);
                if (lines != null && lines.size() > 0) {
                    managedChinaLines.addAll(lines);
                }
            }
            lineListJson = CommonUtils.getStringPref(context, "managered_line_ohter", "");
            if (!TextUtils.isEmpty(lineListJson)) {
                List<VpnLine> lines = JsonUtils.fromJsonArray(lineListJson, VpnLine[].class);
                if (lines != null && lines.size() > 0) {
                    managedOtherLines.addAll(lines);
                }
            }
        }
        loadGroupsFromCache(context);
        // True when at least one side has both lines and groups. Example: 3 domestic lines, 0
        // domestic groups, 2 abroad lines, 1 abroad group gives (true && false), which is false,
        // so the method returns true.
        return ((managedChinaLines.size() <= 0 || chinaGroups.size() <= 0) && (managedOtherLines.size() <= 0 || otherGroups.size() <= 0)) ? false : true;
    }

    public void registerHandler(String key, Handler handler) {
        this.handlers.put(key, handler);
        Logger.debug("#####", "registHandler");
    }

    /**
     * Builds the final selection from the lines that answered a ping. The fastest responder's
     * group sets fastestGroupId, up to groupFastLineNumber lines are drawn at random from that group, and
     * the first needNumber lines by combined delay are added. When nothing answered, it
     * falls back to ordering by stored delay.
     */
    final void pickFastestLines(List<VpnLine> stratifiedLines, int groupFastLineNumber, int needNumber, LineSelectCallback callback) {
        if (sortedLines != null && sortedLines.size() > 0) {
            // Sorting a copy leaves sortedLines in its collected order.
            List<VpnLine> pingedLines = new ArrayList<VpnLine>();
            pingedLines.addAll(sortedLines);
            Collections.sort(pingedLines, new VpnLinePingComparator(this));
            VpnLine fastestLine = pingedLines.get(0);
            fastestGroupId = fastestLine.getGroupId();
            Logger.debug(VpnLineManager.logTag, "最快的线路组id=" + fastestLine.getGroupId() + "   PingDelay=" + fastestLine.getPingDelay());
            HashSet<VpnLine> selected = selectLinesInGroup(stratifiedLines, groupFastLineNumber, fastestGroupId);
            // Re-sorted by the total comparator before the first needNumber entries are taken; the
            // log line shows pingDelay + delay for each.
            Collections.sort(pingedLines, new VpnLineTotalComparator(this));
            // Example: needNumber 5 with only 3 lines answering takes 3.
            if (needNumber > pingedLines.size()) {
                needNumber = pingedLines.size();
            }
            for (int idx = 0; idx < needNumber; ++idx) {
                VpnLine pingedItem = pingedLines.get(idx);
                Logger.debug(VpnLineManager.logTag, "i=" + idx + "  " + pingedItem.getHost() + "  " + (pingedItem.getPingDelay() + pingedItem.getDelay()));
                selected.add(pingedItem);
            }
            sortAndReply(callback, selected);
        } else {
            Logger.debug(VpnLineManager.logTag, "线路测试延迟，全部超时");
            pickFastestFallback(stratifiedLines, needNumber, groupFastLineNumber, callback);
        }
    }

    /**
     * Searches only the domestic list; abroad lines are never returned.
     */
    public List<VpnLine> getLinesInGroup(int groupId) {
        List<VpnLine> matched = new ArrayList<VpnLine>();
        for (VpnLine line : managedChinaLines) {
            if (line.getGroupId() == groupId) {
                matched.add(line);
            }
        }
        return matched;
    }

    /**
     * Returns the live group list, not a copy.
     */
    public List<GroupLine> getGroups(String key) {
        if (FRAGMENT_A_KEY.equals(key)) {
            return chinaGroups;
        }
        return otherGroups;
    }

    /**
     * Chooses the data source and reports it through the handler: what 1 means usable lines, 0
     * means none. While connected or when reloadFromDisk is set, the cache is read and what is 1
     * whatever the cache holds. When a request is due, a good answer replaces and saves the lists.
     * A failed or unusable answer falls back to the cache, as does a request that is not yet due.
     * A refresh task is always queued afterwards.
     */
    public void requestLinesAndReply(Context context, boolean reloadFromDisk, GameLineActivity.GameLineHandler handler) {
        boolean loadSuccess = false;
        Message msg = handler.obtainMessage();
        if (NgaaApplication.vpnConnected || reloadFromDisk) {
            msg.what = 1;
            loadLinesFromCache(context);
        } else if (isLineRequestDue(context)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("os", "ANDROID");
            params.put("clientVersion", DeviceUtil.getVersionName(context));
            params.put("time", DeviceUtil.getCompactTimestamp());
            params.put("lang", CommonUtils.getLanguageTag(context));
            params.put("edition", "MAJOR");
            ShareApi shareApi = new ShareApi();
            ServiceData serviceData = shareApi.requestServiceData(context, ServicePath.UrlTypeEnum.VpnLines, params);
            Logger.debug(VpnLineManager.logTag, "test data:" + serviceData);
            if (serviceData != null && serviceData.getStatus() == 1) {
                if (serviceData.getFields() != null && serviceData.getFields().getLines() != null && serviceData.getFields().getLines().size() > 0 &&
                        serviceData.getFields().getGroups() != null && serviceData.getFields().getGroups().size() > 0) {
                    List<VpnLine> responseLines = serviceData.getFields().getLines();
                    List<VpnLine> lines = new ArrayList<VpnLine>();
                    for (VpnLine line : responseLines) {
                        if ("android".equalsIgnoreCase(line.getOs())) {
                            lines.add(line);
                        }
                    }
                    if (lines.size() > 0) {
                        classifyLines(lines, serviceData.getFields().getGroups());
                        saveManagedLines(context);
                        saveGroups(context);
                        CommonUtils.saveLong(context, "lasttime_request_line", System.currentTimeMillis());
                        msg.what = 1;
                    } else {
                        // An answer with no Android lines skips classifyLines, so cached or
                        // in-memory lists stay as they were.
                        loadSuccess = loadLinesFromCache(context);
                        msg.what = loadSuccess ? 1 : 0;
                    }
                } else {
                    loadSuccess = loadLinesFromCache(context);
                    msg.what = loadSuccess ? 1 : 0;
                }
            } else {
                loadSuccess = loadLinesFromCache(context);
                msg.what = loadSuccess ? 1 : 0;
            }
        } else {
            loadSuccess = loadLinesFromCache(context);
            msg.what = loadSuccess ? 1 : 0;
        }
        // The reply message is posted 15 ms later rather than handled inline.
        int delayMillis = 15;
        handler.sendMessageDelayed(msg, delayMillis);
        ThreadUtil.execute(new VpnLineRefreshTask(this, context));
    }

    /**
     * State 4097 makes reportFailure send the text in strA as the message; the URL field is sent
     * empty.
     */
    private void reportEmptyAddress(Context context, VpnLine line) {
        RepMsg msgObj = new RepMsg();
        msgObj.setState(4097);
        msgObj.setStrA("地址为空");
        this.reportFailure(context, line, "", msgObj);
    }

    /**
     * Sorts the caller's list in place by stored delay, so stratifiedLines is reordered for the
     * caller as well.
     */
    private void pickFastestFallback(List<VpnLine> stratifiedLines, int needNumber, int groupFastLineNumber, LineSelectCallback callback) {
        Collections.sort(stratifiedLines, new VpnLineDelayComparator(this));
        VpnLine topLine = stratifiedLines.get(0);
        fastestGroupId = topLine.getGroupId();
        HashSet<VpnLine> result = selectLinesInGroup(stratifiedLines, groupFastLineNumber, fastestGroupId);
        // needNumber is capped at the list size, the same way as in the pinged path.
        if (needNumber > stratifiedLines.size()) {
            needNumber = stratifiedLines.size();
        }
        for (int i = 0; i < needNumber; ++i) {
            VpnLine candidate = stratifiedLines.get(i);
            result.add(candidate);
            Logger.debug(VpnLineManager.logTag, candidate.getHost() + "  " + candidate.getMode() + "  " + candidate.getDelay() + "  " + candidate.getGroupId());
        }
        sortAndReply(callback, result);
    }

    /**
     * Keeps lines with mode 1; null or empty input gives an empty list, never null.
     */
    public List<VpnLine> filterManualLines(List<VpnLine> lines) {
        List<VpnLine> filtered = new ArrayList<VpnLine>();
        if (lines != null && lines.size() > 0) {
            for (VpnLine l : lines) {
                if (l.getMode() == 1) {
                    filtered.add(l);
                }
            }
        }
        return filtered;
    }

    public static int getSelectMode(Context context) {
        return CommonUtils.getIntPref(context, selectModeKey, MODE_NONE);
    }


    /**
     * Same test as the VIP auto flag in classifyLines: mode 1 and auto > 0.
     */
    public List<VpnLine> filterAutoLines(List<VpnLine> lines) {
        List<VpnLine> filtered = new ArrayList<VpnLine>();
        if (lines != null && lines.size() > 0) {
            for (VpnLine l : lines) {
                if (l.getMode() == 1 && l.getAuto() > 0) {
                    filtered.add(l);
                }
            }
        }
        return filtered;
    }

    /**
     * Returns the first domestic line in the group whose mode is not 0, or null when none matches.
     */
    public VpnLine findActiveLine(int groupId) {
        for (VpnLine line : managedChinaLines) {
            if (line.getGroupId() == groupId && line.getMode() != 0) {
                return line;
            }
        }
        return null;
    }

    /**
     * Rebuilds all four lists and both flags from scratch, so an earlier state never leaks into
     * the new one.
     */
    private void classifyLines(List<VpnLine> responseLines, List<GroupLine> allGroups) {
        managedOtherLines.clear();
        managedChinaLines.clear();
        chinaGroups.clear();
        otherGroups.clear();
        hasFreeAutoLine = false;
        hasVipAutoLine = false;
        List<Integer> chinaGroupIds = new ArrayList<Integer>();
        List<Integer> abroadGroupIds = new ArrayList<Integer>();
        for (VpnLine line : responseLines) {
            if (!this.hasFreeAutoLine && line.getMode() == 0 && line.getAuto() > 0) {
                this.hasFreeAutoLine = true;
            }
            if (!this.hasVipAutoLine && line.getMode() == 1 && line.getAuto() > 0) {
                this.hasVipAutoLine = true;
            }
            if (line.getAbroad() == 1) {
                // defaultOrder is the 1-based position within the line's own list. Example:
                // abroad, domestic, abroad gives orders 1, 1, 2.
                line.setDefaultOrder(managedOtherLines.size() + 1);
                managedOtherLines.add(line);
            } else if (line.getAbroad() == 0) {
                line.setDefaultOrder(managedChinaLines.size() + 1);
                managedChinaLines.add(line);
            }
            // Each line is matched to the first group with its id. That group is flagged even when
            // the line's abroad value fits neither list.
            for (GroupLine group : allGroups) {
                if (group.getGroupId() == line.getGroupId()) {
                    group.setClientParentZ(true);
                    if (line.getAbroad() == 1) {
                        if (!abroadGroupIds.contains(group.getGroupId())) {
                            abroadGroupIds.add(group.getGroupId());
                        }
                    } else if (line.getAbroad() == 0) {
                        // A domestic group is listed only if at least one of its lines has a mode
                        // other than 0; an abroad group is listed for a line of any mode.
                        if (line.getMode() != 0 && !chinaGroupIds.contains(group.getGroupId())) {
                            chinaGroupIds.add(group.getGroupId());
                        }
                    }
                    break;
                }
            }
        }
        // Walks the server's group order, so both lists keep that order; a group with lines on
        // both sides appears in both lists.
        for (GroupLine group : allGroups) {
            if (chinaGroupIds.contains(group.getGroupId())) {
                chinaGroups.add(group);
            }
            if (abroadGroupIds.contains(group.getGroupId())) {
                otherGroups.add(group);
            }
        }
    }

    /**
     * Clears every line's speed text before any task starts, so results from an earlier run are
     * gone before new ones arrive.
     */
    private void testLines(String key, List<VpnLine> lines) {
        for (VpnLine l : lines) {
            if (l != null) {
                l.setClientTestSpeed("");
            }
        }
        for (int idx = 0; idx < lines.size(); ++idx) {
            VpnLine line = lines.get(idx);
            if (line != null) {
                this.testLine(key, line);
            }
        }
    }

    private void testLine(String key, VpnLine line) {
        ThreadUtil.execute(new LineSpeedTestTask(this, line, key));
    }

    /**
     * Chooses the msg value: state 200 with empty strA gives a fixed empty-content text, state 200
     * with text adds no msg, 4097 sends strA, and any other state sends the number itself. Host,
     * port, display name and URL are added, then the event is tracked.
     */
    void reportFailure(Context context, VpnLine line, String url, RepMsg msgObj) {
        Map<String, Object> data = new HashMap<String, Object>();
        if (msgObj.getState() == 200) {
            if (TextUtils.isEmpty(msgObj.getStrA())) {
                data.put("msg", "内容为空");
            }
        } else {
            if (msgObj.getState() == 4097) {
                data.put("msg", msgObj.getStrA());
            } else {
                data.put("msg", msgObj.getState());
            }
        }
        data.put("smart_mode", LoginUtil.isSmartModelsEnabled(context) ? 1 : 0);
        data.put("line", line.getHost());
        data.put("port", line.getPort());
        data.put("line_name", AnalyticsUtil.getChineseLineName(line.getLineName()));
        data.put("download_url", url);
        AnalyticsUtil.trackEvent(context, "FailDownloadRulesFile", data);
    }

    /**
     * Runs automatic selection on a background thread; results arrive through the callback from
     * that task.
     */
    public void pingAllLines(Context context, LineSelectCallback callback) {
        ThreadUtil.execute(new AutoLineSelectTask(this, callback, context));
    }

    /**
     * A daemon Timer fires once after 2000 ms. The task's constructor takes groupFastLineNumber
     * before needNumber, the reverse of this method's parameters.
     */
    private void scheduleLineSelection(List<VpnLine> lines, int token, int needNumber, int groupFastLineNumber, LineSelectCallback callback) {
        new Timer(true).schedule(new LineTestTimeoutTask(this, token, lines, groupFastLineNumber, needNumber, callback), 2000L);
    }

    /**
     * onSuccess receives code 1 with the chosen lines, or -1 with null when selectLines had no
     * lines to test.
     */
    public static interface LineSelectCallback {
        public void onFailure(int code);

        public void onSuccess(int code, List<VpnLine> lines);
    }


    /**
     * Each run resets fastestGroupId, draws a new token, empties sortedLines, resets the ping
     * executor and clears lineTestFinished before any ping is submitted, so no results from an
     * earlier run are carried into this one.
     */
    public void selectLines(List<VpnLine> lines, int needNumber, int groupFastLineNumber, final LineSelectCallback callback) {
        if (lines != null && lines.size() > 0) {
            Logger.debug(VpnLineManager.logTag, "needNumber = " + needNumber + " , groupFastLineNumber = " + groupFastLineNumber);
            this.fastestGroupId = -1;
            this.testToken = new Random().nextInt();
            this.sortedLines = new ArrayList<VpnLine>();
            PingExecutor.reset();
            VpnLineManager.lineTestFinished = false;
            int token = this.testToken;
            int size = lines.size();
            int i = 0;
            while (i < size) {
                this.testLineDelay(lines.get(i), token);
                ++i;
            }
            Logger.debug(VpnLineManager.logTag, "---------------------开始计时----------------------");
            scheduleLineSelection(lines, token, needNumber, groupFastLineNumber, callback);
            return;
        }
        // nothing to test: reported with code -1 and no lines
        callback.onSuccess(-1, null);
    }

    /**
     * The int token is widened to long for the ping task.
     */
    private void testLineDelay(VpnLine line, long token) {
        PingExecutor.submit(new LinePingTask(this, line, token));
    }

    /**
     * Copies the set into a list, orders it with the mode comparator and always reports code 1.
     */
    private void sortAndReply(LineSelectCallback callback, HashSet<VpnLine> fastest) {
        List<VpnLine> list = new ArrayList<VpnLine>();
        Iterator<VpnLine> itr = fastest.iterator();
        while (itr.hasNext()) {
            list.add(itr.next());
        }
        Collections.sort(list, new VpnLineModeComparator(this));
        callback.onSuccess(1, list);
    }

    /**
     * Lines with auto == 2 are added whatever their group; lines of groupId go to a random draw of
     * at most countInGroup.
     */
    private HashSet<VpnLine> selectLinesInGroup(List<VpnLine> lines, int countInGroup, int groupId) {
        HashSet<VpnLine> fastest = new HashSet<VpnLine>();
        ArrayList<VpnLine> groupLines = new ArrayList<VpnLine>();
        for (VpnLine line : lines) {
            if (line.getAuto() == 2) {
                fastest.add(line);
            }
            if (line.getGroupId() == groupId) {
                groupLines.add(line);
            }
        }
        randomPick(countInGroup, groupLines, fastest);
        return fastest;
    }

    /**
     * With n or fewer group lines, all are taken. Otherwise n distinct lines are drawn by removing
     * each pick from groupLines: with 5 lines and n = 2, the draws come from sizes 5, then 4. When
     * n is 0 or less, nothing is drawn.
     */
    private HashSet<VpnLine> randomPick(int n, ArrayList<VpnLine> groupLines, HashSet<VpnLine> fastest) {
        Logger.debug(VpnLineManager.logTag, "组内线路使用数量：" + n + "组内线路数量：" + groupLines.size());
        if (groupLines.size() <= n) {
            for (VpnLine l : groupLines) {
                fastest.add(l);
            }
        } else {
            Random r = new Random();
            int i = 0;
            while (i < n) {
                int randomId = r.nextInt(groupLines.size());
                VpnLine line = groupLines.remove(randomId);
                Logger.debug(VpnLineManager.logTag, "随机数：" + randomId + "  " + line.getHost());
                fastest.add(line);
                ++i;
            }
        }
        return fastest;
    }

    /**
     * Same test as the free auto flag in classifyLines: mode 0 and auto > 0.
     */
    public List<VpnLine> filterFreeAutoLines(List<VpnLine> lines) {
        List<VpnLine> filtered = new ArrayList<VpnLine>();
        if (lines != null && lines.size() > 0) {
            for (VpnLine l : lines) {
                if (l.getMode() == 0 && l.getAuto() > 0) {
                    filtered.add(l);
                }
            }
        }
        return filtered;
    }


    public static void setSelectMode(Context context, int mode) {
        CommonUtils.saveInt(context, selectModeKey, mode);
    }

    /**
     * Does nothing when context or line is null; otherwise stores the line and broadcasts the
     * selection action.
     */
    public static void saveSelectedLine(Context context, VpnLine line) {
        if (context != null && line != null) {
            CommonUtils.saveString(context, selectLineKey, JsonUtils.toJson(line));
            context.sendBroadcast(new Intent("cn.fenlaria.major.select_line"));
        }
    }

    /**
     * Adjusts the stored mode to the flags from the last classifyLines. NONE becomes FREE_AUTO
     * when a free auto line exists. FREE_AUTO or VIP_AUTO drop to NONE when their kind of line is
     * gone. Traced through the nested checks, a manual line that is missing or absent from
     * autoList becomes VIP_AUTO when the user is VIP or a VIP auto line exists, and FREE_AUTO
     * otherwise.
     */
    private void updateSelectMode(Context context, List<VpnLine> autoList) {
        int curMode = VpnLineManager.getSelectMode(context);
        if (curMode == VpnLineManager.MODE_NONE && this.hasFreeAutoLine) {
            VpnLineManager.setSelectMode(context, VpnLineManager.MODE_FREE_AUTO);
        } else if (curMode == VpnLineManager.MODE_FREE_AUTO && !this.hasFreeAutoLine) {
            VpnLineManager.setSelectMode(context, VpnLineManager.MODE_NONE);
        } else if (curMode == VpnLineManager.MODE_VIP_AUTO && !this.hasVipAutoLine) {
            VpnLineManager.setSelectMode(context, VpnLineManager.MODE_NONE);
        } else if (curMode == VpnLineManager.MODE_MANUAL) {
            VpnLine selectedLine = VpnLineManager.getSelectedLine(context);
            if (selectedLine == null || !autoList.contains(selectedLine)) {
                if (!UserSession.getInstance().isVip(context) && !this.hasVipAutoLine) {
                    if (!UserSession.getInstance().isVip(context) && !this.hasFreeAutoLine) {
                        if (UserSession.getInstance().isVip(context) && !this.hasFreeAutoLine) {
                            VpnLineManager.setSelectMode(context, VpnLineManager.MODE_NONE);
                        } else {
                            VpnLineManager.setSelectMode(context, VpnLineManager.MODE_FREE_AUTO);
                        }
                    } else {
                        VpnLineManager.setSelectMode(context, VpnLineManager.MODE_FREE_AUTO);
                    }
                } else {
                    VpnLineManager.setSelectMode(context, VpnLineManager.MODE_VIP_AUTO);
                }
            }
        }
    }

    public static String getSelectModeLabel(Context context) {
        int mode = VpnLineManager.getSelectMode(context);
        if (mode == MODE_FREE_AUTO) {
            return context.getResources().getString(R.string.line_free_auto);
        }
        if (mode == MODE_VIP_AUTO) {
            return context.getResources().getString(R.string.line_vip_auto);
        }
        // For a manual choice, the name whose language equals the locale name wins. The loop does
        // not stop, so the last match is used. With no match the first name is shown, and with no
        // names the host.
        if (mode == MODE_MANUAL) {
            VpnLine selectedLine = getSelectedLine(context);
            List<VpnLineName> langNames = selectedLine.getLineName();
            if (langNames != null && langNames.size() > 0) {
                String matchedName = null;
                for (VpnLineName n : langNames) {
                    if (CommonUtils.getLocaleName(context).equals(n.getLanguage())) {
                        matchedName = n.getName();
                    }
                }
                if (matchedName != null) {
                    return matchedName;
                }
                return langNames.get(0).getName();
            }
            return selectedLine.getHost();
        }
        return context.getResources().getString(R.string.please_choose);
    }

}
