/*
 * Holds one freight option as a plain bean: four String values and an int type, each read and
 * written only through its own getter and setter, with no checks. It is Serializable and all its
 * fields are String or int, so instances can pass through Java object serialization as they are.
 */
package cn.fenlaria.major.entity;

import java.io.Serializable;

public class Freight implements Serializable {
  private String desc;
  private String eta;
  private String logisticsCharge;
  private String title;
  private int type;
  
  public String getDesc() {
    return desc;
  }
  
  public String getEta() {
    return eta;
  }
  
  public String getLogisticsCharge() {
    return logisticsCharge;
  }
  
  public String getTitle() {
    return title;
  }
  
  public int getType() {
    return type;
  }
  
  public void setDesc(String desc) {
    this.desc = desc;
  }
  
  public void setEta(String eta) {
    this.eta = eta;
  }
  
  public void setLogisticsCharge(String logisticsCharge) {
    this.logisticsCharge = logisticsCharge;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
  
  public void setType(int type) {
    this.type = type;
  }
  
  @Override
  public String toString() {
    // The printed order (title first, logisticsCharge last) differs from the field declarations,
    // so a field added or renamed above needs a matching edit here.
    return "Freight{" +
      "title='" + title + '\'' +
      ", desc='" + desc + '\'' +
      ", type=" + type +
      ", eta='" + eta + '\'' +
      ", logisticsCharge='" + logisticsCharge + '\'' +
      '}';
  }
}
