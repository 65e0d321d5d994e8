/*
 * Holds a status code, a message and a ShareMsgFields payload, with plain accessors and a toString
 * that nests the payload's own text.
 */
package cn.fenlaria.major.entity;

public class ShareMsgData {
  
  private ShareMsgFields fields;
  private int status;
  private String msg;
  
  public ShareMsgFields getFields() {
    return fields;
  }
  
  public String getMsg() {
    return msg;
  }
  
  public int getStatus() {
    return status;
  }
  
  public void setFields(ShareMsgFields fields) {
    this.fields = fields;
  }
  
  public void setMsg(String msg) {
    this.msg = msg;
  }
  
  public void setStatus(int status) {
    this.status = status;
  }
  
  @Override
  public String toString() {
    // Prints fields through ShareMsgFields.toString, or null when no payload is set.
    return "ShareMsgData{" +
      "fields=" + fields +
      ", status=" + status +
      ", msg='" + msg + '\'' +
      '}';
  }
}
