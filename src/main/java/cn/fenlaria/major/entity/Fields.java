/*
 * Flat, mutable holder for a large set of independent values: account and login data, VIP and
 * check-in state, line and group lists, order and payment figures, contact details and speed-test
 * lists. Each field has one getter and one setter with no logic between them; every setter stores
 * its argument and every getter returns it, and lists are passed by reference. Unset fields keep
 * Java defaults, except loginType, which starts at -1, and the two last-time strings, which start
 * empty. Unlike AppInfo and EventParams it is not Serializable, and it keeps Object's
 * identity-based equals and hashCode.
 */
package cn.fenlaria.major.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument constructor creates instances holding
 * the field defaults below.
 */
public class Fields {
    private String openId;
    private NickName nickName;
    /**
     * Starts at -1 rather than 0, which separates a type that was never set from any value stored
     * through setLoginType, as long as callers never store -1 themselves.
     */
    private int loginType = -1;
    private long userId;
    private String token;
    /**
     * Starts as an empty string, so getLastConnectionTime returns "" rather than null until a
     * setter replaces it; setting null is still accepted.
     */
    private String lastConnectionTime = "";
    /**
     * Has the same empty-string start as lastConnectionTime and holds text, not a numeric
     * timestamp.
     */
    private String lastCheckInTime = "";
    private int autoConnectionLinesVip;
    private int autoConnectionLinesFree;
    private int lineSpeedCheckPeriod;
    // 是否vip
    private boolean isVip;
    /**
     * The VIP start and end times, like the other long time fields, are stored as given, with no
     * unit conversion or range check in this class.
     */
    private long vipStartTime;
    private long vipEndTime;
    private String smsPhone;
    private int total;
    private int award;
    private long nextCheckinMillis;
    /**
     * Stored by reference: setLines keeps the caller's list and getLines hands the same list back,
     * so edits made through either side show up in this object.
     */
    private List<VpnLine> lines;
    private List<GroupLine> groups;
    private int unread;
    private List<Long> checkins;
    private int continuousCheckins;
    private int awardCheckins;
    private long expireTime;
    private long flowLimit;
    private long flowCurrent;
    private String ip;
    private int port;
    private String areas;
    private String freeFlowFlag;
    private String appTag;
    private String authKey;
    private String baseTimeStamp;
    private String cpOrderNo;
    private boolean enforce;
    private String url;
    private List<String> open;
    private int rootCategoryId;
    private long orderId;
    private String orderCode;
    /**
     * Declared as ArrayList, not List, so setShortage accepts only an ArrayList or a subclass, and
     * getShortage exposes the ArrayList methods.
     */
    private ArrayList<Long> shortage;
    /**
     * Price kept as text, while EventParams keeps its salePrice as a double, so moving a value
     * between them needs an explicit parse or format.
     */
    private String salePrice;
    private String payPlatform;
    private String brokage;
    private String exchangeRate;
    private String currencyName;
    private String payPlatforms;
    private String customServiceQQGroup;
    private String customServiceQQGroupKey;
    private String videoServiceQQGroup;
    private String videoServiceQQGroupKey;
    private String customServiceQQ;
    private String domain;
    /**
     * A single String despite the plural name; this class never splits or parses it.
     */
    private String VIPGoodsCategoryIds;
    private int adType;
    private String clientVersion;
    /**
     * The download, web and video lists share the SpeedInfo element type, while ping holds plain
     * strings.
     */
    private List<SpeedInfo> download;
    private List<SpeedInfo> web;
    private List<String> ping;
    private List<SpeedInfo> video;
    /**
     * List of Bound entries, each carrying an account, a login type and a nickname.
     */
    private List<Bound> bound;
    private long makeTime;
    private String orderStatusInfo;
    private long updateTime;
    private int avaiablePoint;
    private int orderStatus;
    private String actualPrice;
    private String preferential;
    private int amount;
    private long id;
    private String title;
    private String titleImageUrl;
    private String headImageUrl;
    private String desc;
    private int type;
    private String appId;
    private String clientId;
    private String publishKey;
    private String googlePublicKey;
    private String freight;
    private String logisticsCode;
    private String openVPNProbeUrl;
    /**
     * The explicit 0 is the same as the int default, so leaving it off would change nothing.
     */
    private int AutoChoseTestUnSelected = 0;
    private String discountPrice;

    /**
     * Nested ServiceData value that toString leaves out, so its contents never appear in the
     * printed form.
     */
    private ServiceData AF_MAJOR;

    public ServiceData getAF_MAJOR() {
        return AF_MAJOR;
    }

    /**
     * The parameter has exactly the field's name and shadows it, so this. is required here;
     * without it the assignment would only change the parameter.
     */
    public void setAF_MAJOR(ServiceData AF_MAJOR) {
        this.AF_MAJOR = AF_MAJOR;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public int getAdType() {
        return adType;
    }

    public int getAmount() {
        return amount;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppTag() {
        return appTag;
    }

    public String getAreas() {
        return areas;
    }

    public String getAuthKey() {
        return authKey;
    }

    public int getAutoChoseTestUnSelected() {
        return AutoChoseTestUnSelected;
    }

    public int getAutoConnectionLinesFree() {
        return autoConnectionLinesFree;
    }

    /**
     * Reads autoConnectionLinesGroup, which is declared just below; Java instance fields are
     * visible anywhere in the class, whatever their position.
     */
    public int getAutoConnectionLinesGroup() {
        return autoConnectionLinesGroup;
    }

    /**
     * Defaults to 0 and, unlike its Vip and Free counterparts, is left out of toString.
     */
    private int autoConnectionLinesGroup;

    public int getAutoConnectionLinesVip() {
        return autoConnectionLinesVip;
    }

    public int getAvaiablePoint() {
        return avaiablePoint;
    }

    public int getAward() {
        return award;
    }

    public int getAwardCheckins() {
        return awardCheckins;
    }

    public String getBaseTimeStamp() {
        return baseTimeStamp;
    }

    /**
     * Returns the stored list itself, or null if setBound was never called, so callers must handle
     * null before iterating.
     */
    public List<Bound> getBound() {
        return bound;
    }

    public String getBrokage() {
        return brokage;
    }

    /**
     * Elements are boxed Long values, so the list can hold null entries, and unboxing such an
     * entry throws NullPointerException.
     */
    public List<Long> getCheckins() {
        return checkins;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public int getContinuousCheckins() {
        return continuousCheckins;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCustomServiceQQ() {
        return customServiceQQ;
    }

    public String getCustomServiceQQGroup() {
        return customServiceQQGroup;
    }

    public String getCustomServiceQQGroupKey() {
        return customServiceQQGroupKey;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * discountPrice does not appear in toString, and neither do openVPNProbeUrl,
     * AutoChoseTestUnSelected, autoConnectionLinesGroup or AF_MAJOR.
     */
    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getDomain() {
        return domain;
    }

    public List<SpeedInfo> getDownload() {
        return download;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getFlowCurrent() {
        return flowCurrent;
    }

    public long getFlowLimit() {
        return flowLimit;
    }

    public String getFreeFlowFlag() {
        return freeFlowFlag;
    }

    public String getFreight() {
        return freight;
    }

    public String getGooglePublicKey() {
        return googlePublicKey;
    }

    public List<GroupLine> getGroups() {
        return groups;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public long getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Returns "" if the value was never set, but returns null if setLastCheckInTime was given
     * null.
     */
    public String getLastCheckInTime() {
        return lastCheckInTime;
    }

    public String getLastConnectionTime() {
        return lastConnectionTime;
    }

    public int getLineSpeedCheckPeriod() {
        return lineSpeedCheckPeriod;
    }

    /**
     * Returns the same list object that was passed to setLines, or null before the first call.
     */
    public List<VpnLine> getLines() {
        return lines;
    }

    /**
     * Yields -1 until setLoginType runs.
     */
    public int getLoginType() {
        return loginType;
    }

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public long getMakeTime() {
        return makeTime;
    }

    public long getNextCheckinMillis() {
        return nextCheckinMillis;
    }

    public NickName getNickName() {
        return nickName;
    }

    public List<String> getOpen() {
        return open;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenVPNProbeUrl() {
        return openVPNProbeUrl;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusInfo() {
        return orderStatusInfo;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public String getPayPlatforms() {
        return payPlatforms;
    }

    public List<String> getPing() {
        return ping;
    }

    public int getPort() {
        return port;
    }

    public String getPreferential() {
        return preferential;
    }

    public String getPublishKey() {
        return publishKey;
    }

    public int getRootCategoryId() {
        return rootCategoryId;
    }

    public String getSalePrice() {
        return salePrice;
    }

    /**
     * Returns the stored ArrayList as it is, with boxed Long elements.
     */
    public ArrayList<Long> getShortage() {
        return shortage;
    }

    public String getSmsPhone() {
        return smsPhone;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public String getToken() {
        return token;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public int getUnread() {
        return unread;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * The getter and setter keep the upper-case VIP prefix of the field name.
     */
    public String getVIPGoodsCategoryIds() {
        return VIPGoodsCategoryIds;
    }

    public List<SpeedInfo> getVideo() {
        return video;
    }

    public String getVideoServiceQQGroup() {
        return videoServiceQQGroup;
    }

    public String getVideoServiceQQGroupKey() {
        return videoServiceQQGroupKey;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public List<SpeedInfo> getWeb() {
        return web;
    }

    /**
     * Boolean getters use the is prefix, and enforce defaults to false.
     */
    public boolean isEnforce() {
        return enforce;
    }

    /**
     * The field is named isVip while its accessors are isVip() and setVip(), so bean-style tooling
     * sees a property named vip, while field-based mapping sees isVip.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    /**
     * No this. is needed: the parameter autoChoseTestUnSelected differs in case from the field
     * AutoChoseTestUnSelected, and Java names are case-sensitive.
     */
    public void setAutoChoseTestUnSelected(int autoChoseTestUnSelected) {
        AutoChoseTestUnSelected = autoChoseTestUnSelected;
    }

    public void setAutoConnectionLinesFree(int autoConnectionLinesFree) {
        this.autoConnectionLinesFree = autoConnectionLinesFree;
    }

    public void setAutoConnectionLinesGroup(int autoConnectionLinesGroup) {
        this.autoConnectionLinesGroup = autoConnectionLinesGroup;
    }

    public void setAutoConnectionLinesVip(int autoConnectionLinesVip) {
        this.autoConnectionLinesVip = autoConnectionLinesVip;
    }

    public void setAvaiablePoint(int avaiablePoint) {
        this.avaiablePoint = avaiablePoint;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public void setAwardCheckins(int awardCheckins) {
        this.awardCheckins = awardCheckins;
    }

    public void setBaseTimeStamp(String baseTimeStamp) {
        this.baseTimeStamp = baseTimeStamp;
    }

    /**
     * Keeps the caller's list without copying it, so later changes to that list are visible
     * through getBound.
     */
    public void setBound(List<Bound> bound) {
        this.bound = bound;
    }

    public void setBrokage(String brokage) {
        this.brokage = brokage;
    }

    public void setCheckins(List<Long> checkins) {
        this.checkins = checkins;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setContinuousCheckins(int continuousCheckins) {
        this.continuousCheckins = continuousCheckins;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCustomServiceQQ(String customServiceQQ) {
        this.customServiceQQ = customServiceQQ;
    }

    public void setCustomServiceQQGroup(String customServiceQQGroup) {
        this.customServiceQQGroup = customServiceQQGroup;
    }

    public void setCustomServiceQQGroupKey(String customServiceQQGroupKey) {
        this.customServiceQQGroupKey = customServiceQQGroupKey;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDownload(List<SpeedInfo> download) {
        this.download = download;
    }

    public void setEnforce(boolean enforce) {
        this.enforce = enforce;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFlowCurrent(long flowCurrent) {
        this.flowCurrent = flowCurrent;
    }

    public void setFlowLimit(long flowLimit) {
        this.flowLimit = flowLimit;
    }

    public void setFreeFlowFlag(String freeFlowFlag) {
        this.freeFlowFlag = freeFlowFlag;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setGooglePublicKey(String googlePublicKey) {
        this.googlePublicKey = googlePublicKey;
    }

    /**
     * Stores the caller's GroupLine list by reference, like the other list setters.
     */
    public void setGroups(List<GroupLine> groups) {
        this.groups = groups;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setLastCheckInTime(String lastCheckInTime) {
        this.lastCheckInTime = lastCheckInTime;
    }

    public void setLastConnectionTime(String lastConnectionTime) {
        this.lastConnectionTime = lastConnectionTime;
    }

    public void setLineSpeedCheckPeriod(int lineSpeedCheckPeriod) {
        this.lineSpeedCheckPeriod = lineSpeedCheckPeriod;
    }

    public void setLines(List<VpnLine> lines) {
        this.lines = lines;
    }

    /**
     * Stores any int, including -1, the value the field starts with.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setLogisticsCode(String logisticsCode) {
        this.logisticsCode = logisticsCode;
    }

    public void setMakeTime(long makeTime) {
        this.makeTime = makeTime;
    }

    public void setNextCheckinMillis(long nextCheckinMillis) {
        this.nextCheckinMillis = nextCheckinMillis;
    }

    /**
     * Stores the NickName object itself, and toString prints it through NickName's own toString.
     */
    public void setNickName(NickName nickName) {
        this.nickName = nickName;
    }

    public void setOpen(List<String> open) {
        this.open = open;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenVPNProbeUrl(String openVPNProbeUrl) {
        this.openVPNProbeUrl = openVPNProbeUrl;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusInfo(String orderStatusInfo) {
        this.orderStatusInfo = orderStatusInfo;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public void setPayPlatforms(String payPlatforms) {
        this.payPlatforms = payPlatforms;
    }

    public void setPing(List<String> ping) {
        this.ping = ping;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPreferential(String preferential) {
        this.preferential = preferential;
    }

    public void setPublishKey(String publishKey) {
        this.publishKey = publishKey;
    }

    public void setRootCategoryId(int rootCategoryId) {
        this.rootCategoryId = rootCategoryId;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    /**
     * Needs an ArrayList argument because of the field type; a plain List must be wrapped first,
     * for example with new ArrayList<>(list).
     */
    public void setShortage(ArrayList<Long> shortage) {
        this.shortage = shortage;
    }

    public void setSmsPhone(String smsPhone) {
        this.smsPhone = smsPhone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * As with setAF_MAJOR, the parameter shares the field's exact name, so this. is what directs
     * the value into the field.
     */
    public void setVIPGoodsCategoryIds(String VIPGoodsCategoryIds) {
        this.VIPGoodsCategoryIds = VIPGoodsCategoryIds;
    }

    public void setVideo(List<SpeedInfo> video) {
        this.video = video;
    }

    public void setVideoServiceQQGroup(String videoServiceQQGroup) {
        this.videoServiceQQGroup = videoServiceQQGroup;
    }

    public void setVideoServiceQQGroupKey(String videoServiceQQGroupKey) {
        this.videoServiceQQGroupKey = videoServiceQQGroupKey;
    }

    /**
     * Writes isVip directly; the parameter vip does not shadow it, so no this. is needed.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public void setWeb(List<SpeedInfo> web) {
        this.web = web;
    }

    /**
     * Builds a string from most fields in declaration order, printing nested objects and lists
     * through their own toString.
     */
    @Override
    public String toString() {
        // String values are wrapped in single quotes, so a null string prints as 'null'; for
        // example, a null ip gives , ip='null'. Numbers and booleans print bare, and lists print
        // as [a, b].
        return "Fields{" +
                "openId='" + openId + '\'' +
                ", nickName=" + nickName +
                ", loginType=" + loginType +
                ", userId=" + userId +
                ", token='" + token + '\'' +
                ", lastConnectionTime='" + lastConnectionTime + '\'' +
                ", lastCheckInTime='" + lastCheckInTime + '\'' +
                ", autoConnectionLinesVip=" + autoConnectionLinesVip +
                ", autoConnectionLinesFree=" + autoConnectionLinesFree +
                ", lineSpeedCheckPeriod=" + lineSpeedCheckPeriod +
                ", isVip=" + isVip +
                ", vipStartTime=" + vipStartTime +
                ", vipEndTime=" + vipEndTime +
                ", smsPhone='" + smsPhone + '\'' +
                ", total=" + total +
                ", award=" + award +
                ", nextCheckinMillis=" + nextCheckinMillis +
                ", lines=" + lines +
                ", groups=" + groups +
                ", unread=" + unread +
                ", checkins=" + checkins +
                ", continuousCheckins=" + continuousCheckins +
                ", awardCheckins=" + awardCheckins +
                ", expireTime=" + expireTime +
                ", flowLimit=" + flowLimit +
                ", flowCurrent=" + flowCurrent +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", areas='" + areas + '\'' +
                ", freeFlowFlag='" + freeFlowFlag + '\'' +
                ", appTag='" + appTag + '\'' +
                ", authKey='" + authKey + '\'' +
                ", baseTimeStamp='" + baseTimeStamp + '\'' +
                ", cpOrderNo='" + cpOrderNo + '\'' +
                ", enforce=" + enforce +
                ", url='" + url + '\'' +
                ", open=" + open +
                ", rootCategoryId=" + rootCategoryId +
                ", orderId=" + orderId +
                ", orderCode='" + orderCode + '\'' +
                ", shortage=" + shortage +
                ", salePrice='" + salePrice + '\'' +
                ", payPlatform='" + payPlatform + '\'' +
                ", brokage='" + brokage + '\'' +
                ", exchangeRate='" + exchangeRate + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", payPlatforms='" + payPlatforms + '\'' +
                ", customServiceQQGroup='" + customServiceQQGroup + '\'' +
                ", customServiceQQGroupKey='" + customServiceQQGroupKey + '\'' +
                ", videoServiceQQGroup='" + videoServiceQQGroup + '\'' +
                ", videoServiceQQGroupKey='" + videoServiceQQGroupKey + '\'' +
                ", customServiceQQ='" + customServiceQQ + '\'' +
                ", domain='" + domain + '\'' +
                ", VIPGoodsCategoryIds='" + VIPGoodsCategoryIds + '\'' +
                ", adType=" + adType +
                ", clientVersion='" + clientVersion + '\'' +
                ", download=" + download +
                ", web=" + web +
                ", ping=" + ping +
                ", video=" + video +
                ", bound=" + bound +
                ", makeTime=" + makeTime +
                ", orderStatusInfo='" + orderStatusInfo + '\'' +
                ", updateTime=" + updateTime +
                ", avaiablePoint=" + avaiablePoint +
                ", orderStatus=" + orderStatus +
                ", actualPrice='" + actualPrice + '\'' +
                ", preferential='" + preferential + '\'' +
                ", amount=" + amount +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", titleImageUrl='" + titleImageUrl + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", type=" + type +
                ", appId='" + appId + '\'' +
                ", clientId='" + clientId + '\'' +
                ", publishKey='" + publishKey + '\'' +
                ", googlePublicKey='" + googlePublicKey + '\'' +
                ", freight='" + freight + '\'' +
                ", logisticsCode='" + logisticsCode + '\'' +
                '}';
    }
}
