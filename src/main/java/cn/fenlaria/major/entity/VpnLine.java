/*
 * Describes one VPN line. host, port, mode, provider, os and abroad form its identity for equals
 * and hashCode, so lines can be de-duplicated in sets and maps. compareTo instead ranks by
 * favorite, then defaultOrder, for sorting. The other fields carry display text, rule URLs, delays
 * and flags that only accessors and toString touch.
 */
package cn.fenlaria.major.entity;

import android.support.annotation.NonNull;

import java.util.List;

public class VpnLine implements Comparable {
  
  public final static int CHINA = 0;
  public final static int ABROAD = 1;
  private String host;
  private int port;
  private int delay;
  private int mode;
  private String provider;
  private String os;
  private int abroad;
  /**
   * Kept by reference; it is printed by toString but plays no part in equals, hashCode or
   * compareTo.
   */
  private List<VpnLineName> lineName;
  private String ruleUrl;
  private String defaultRuleUrl;
  private String desc;
  private String clientTestSpeed;
  private int clientSignal;
  private int auto;
  private int defaultOrder;
  private int groupId;
  private int favorite;
  private int pingDelay;
  
  @Override
  public int compareTo(@NonNull Object o) {
    VpnLine other = (VpnLine) o;
    if (other != null) {
      // Higher favorite sorts first: for A (favorite 1, order 5) and B (favorite 0, order 1),
      // A.compareTo(B) is 0 - 1 = -1, so A leads.
      if (getFavorite() != other.getFavorite()) {
        return other.getFavorite() - getFavorite();
      } else {
        // With equal favorite, lower defaultOrder leads: orders 2 and 7 give 2 - 7 = -5. Lines
        // differing only in host compare as 0.
        return getDefaultOrder() - other.getDefaultOrder();
      }
    }
    
    return 0;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact class, so a subclass instance never equals a VpnLine.
    if (o == null || VpnLine.class != o.getClass()) {
      return false;
    }
    
    VpnLine vpnLine = (VpnLine) o;
    
    if (port != vpnLine.port) {
      return false;
    }
    if (mode != vpnLine.mode) {
      return false;
    }
    if (abroad != vpnLine.abroad) {
      return false;
    }
    // host must be non-null on this object; provider and os below treat two nulls as equal.
    if (!host.equals(vpnLine.host)) {
      return false;
    }
    if (provider != null ? !provider.equals(vpnLine.provider) : vpnLine.provider != null) {
      return false;
    }
    return os != null ? os.equals(vpnLine.os) : vpnLine.os == null;
  }
  
  public int getAbroad() {
    return abroad;
  }
  
  public int getAuto() {
    return auto;
  }
  
  public int getClientSignal() {
    return clientSignal;
  }
  
  public String getClientTestSpeed() {
    return clientTestSpeed;
  }
  
  public int getDefaultOrder() {
    return defaultOrder;
  }
  
  public String getDefaultRuleUrl() {
    return defaultRuleUrl;
  }
  
  public int getDelay() {
    return delay;
  }
  
  public String getDesc() {
    return desc;
  }
  
  public int getFavorite() {
    return favorite;
  }
  
  public int getGroupId() {
    return groupId;
  }
  
  public String getHost() {
    return host;
  }
  
  public List<VpnLineName> getLineName() {
    return lineName;
  }
  
  public int getMode() {
    return mode;
  }
  
  public String getOs() {
    return os;
  }
  
  public int getPingDelay() {
    return pingDelay;
  }
  
  public int getPort() {
    return port;
  }
  
  public String getProvider() {
    return provider;
  }
  
  public String getRuleUrl() {
    return ruleUrl;
  }
  
  @Override
  public int hashCode() {
    // Mixes the same six fields equals compares, multiplying by 31 at each step, so equal lines
    // hash alike; host must be non-null.
    int result = host.hashCode();
    result = 31 * result + port;
    result = 31 * result + mode;
    result = 31 * result + (provider != null ? provider.hashCode() : 0);
    result = 31 * result + (os != null ? os.hashCode() : 0);
    result = 31 * result + abroad;
    return result;
  }
  
  public void setAbroad(int abroad) {
    this.abroad = abroad;
  }
  
  public void setAuto(int auto) {
    this.auto = auto;
  }
  
  public void setClientSignal(int clientSignal) {
    this.clientSignal = clientSignal;
  }
  
  public void setClientTestSpeed(String clientTestSpeed) {
    this.clientTestSpeed = clientTestSpeed;
  }
  
  public void setDefaultOrder(int defaultOrder) {
    this.defaultOrder = defaultOrder;
  }
  
  public void setDefaultRuleUrl(String defaultRuleUrl) {
    this.defaultRuleUrl = defaultRuleUrl;
  }
  
  public void setDelay(int delay) {
    this.delay = delay;
  }
  
  public void setDesc(String desc) {
    this.desc = desc;
  }
  
  public void setFavorite(int favorite) {
    this.favorite = favorite;
  }
  
  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }
  
  public void setHost(String host) {
    this.host = host;
  }
  
  public void setLineName(List<VpnLineName> lineName) {
    this.lineName = lineName;
  }
  
  public void setMode(int mode) {
    this.mode = mode;
  }
  
  public void setOs(String os) {
    this.os = os;
  }
  
  public void setPingDelay(int pingDelay) {
    this.pingDelay = pingDelay;
  }
  
  public void setPort(int port) {
    this.port = port;
  }
  
  public void setProvider(String provider) {
    this.provider = provider;
  }
  
  public void setRuleUrl(String ruleUrl) {
    this.ruleUrl = ruleUrl;
  }
  
  @Override
  public String toString() {
    
    return "VpnLine{" +
      "host='" + host + '\'' +
      ", port=" + port +
      ", delay=" + delay +
      ", mode=" + mode +
      ", provider='" + provider + '\'' +
      ", os='" + os + '\'' +
      ", abroad=" + abroad +
      ", lineName=" + lineName +
      ", ruleUrl='" + ruleUrl + '\'' +
      ", defaultRuleUrl='" + defaultRuleUrl + '\'' +
      ", desc='" + desc + '\'' +
      ", clientTestSpeed='" + clientTestSpeed + '\'' +
      ", clientSignal=" + clientSignal +
      ", auto=" + auto +
      ", defaultOrder=" + defaultOrder +
      ", groupId=" + groupId +
      ", favorite=" + favorite +
      '}';
  }
}
