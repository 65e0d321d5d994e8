/*
 * Groups an app name with three string lists, each stored and returned through its own getter and
 * setter with no other logic.
 */
package cn.fenlaria.major.entity;

import java.util.List;

public class GameInfo {
  private String app;
  /**
   * Lists are kept by reference: setters store the caller's list and getters hand back that same
   * list, so edits by either side show in this object.
   */
  private List<String> packageName;
  private List<String> pingIp;
  private List<String> URLSchemes;
  
  public String getApp() {
    return app;
  }
  
  public List<String> getPackageName() {
    return packageName;
  }
  
  public List<String> getPingIp() {
    return pingIp;
  }
  
  public List<String> getURLSchemes() {
    return URLSchemes;
  }
  
  public void setApp(String app) {
    this.app = app;
  }
  
  public void setPackageName(List<String> packageName) {
    this.packageName = packageName;
  }
  
  public void setPingIp(List<String> pingIp) {
    this.pingIp = pingIp;
  }
  
  public void setURLSchemes(List<String> URLSchemes) {
    this.URLSchemes = URLSchemes;
  }
}
