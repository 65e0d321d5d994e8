/*
 * Keeps three String values under upper-case field names, each with a plain getter and setter and
 * no other logic; all three stay null until set.
 */
package cn.fenlaria.major.entity;

public class NickName {
  private String PHONE;
  private String QQ;
  private String SINA_WEIBO;
  
  public String getPHONE() {
    return PHONE;
  }
  
  public String getQQ() {
    return QQ;
  }
  
  public String getSINA_WEIBO() {
    return SINA_WEIBO;
  }
  
  public void setPHONE(String PHONE) {
    this.PHONE = PHONE;
  }
  
  public void setQQ(String QQ) {
    this.QQ = QQ;
  }
  
  public void setSINA_WEIBO(String SINA_WEIBO) {
    this.SINA_WEIBO = SINA_WEIBO;
  }
}
