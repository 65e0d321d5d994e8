/*
 * Wraps a list of events with the app, package, source, SDK key, token, OS and user values sent
 * along with them. Accessors only copy values in and out, with no checks or derived fields.
 */
package cn.fenlaria.major.entity;

import java.io.Serializable;
import java.util.List;

public class SaveEventValue implements Serializable {
  
  private String appVersion;
  /**
   * Held by reference. Because the class is Serializable, serializing an instance also serializes
   * this list and each of its elements, so they must be serializable as well.
   */
  private List<SaveEventEValue> event;
  /**
   * os and userId are ints and read 0 until set; the other fields stay null until set.
   */
  private int os;
  private String packageName;
  private String sdkPartnerKey;
  private String source;
  private String sourceVersion;
  private String token;
  private int userId;
  
  public String getAppVersion() {
    return appVersion;
  }
  
  public List<SaveEventEValue> getEvent() {
    return event;
  }
  
  public int getOs() {
    return os;
  }
  
  public String getPackageName() {
    return packageName;
  }
  
  public String getSdkPartnerKey() {
    return sdkPartnerKey;
  }
  
  public String getSource() {
    return source;
  }
  
  public String getSourceVersion() {
    return sourceVersion;
  }
  
  public String getToken() {
    return token;
  }
  
  public int getUserId() {
    return userId;
  }
  
  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }
  
  public void setEvent(List<SaveEventEValue> event) {
    this.event = event;
  }
  
  public void setOs(int os) {
    this.os = os;
  }
  
  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }
  
  public void setSdkPartnerKey(String sdkPartnerKey) {
    this.sdkPartnerKey = sdkPartnerKey;
  }
  
  public void setSource(String source) {
    this.source = source;
  }
  
  public void setSourceVersion(String sourceVersion) {
    this.sourceVersion = sourceVersion;
  }
  
  public void setToken(String token) {
    this.token = token;
  }
  
  public void setUserId(int userId) {
    this.userId = userId;
  }
}
