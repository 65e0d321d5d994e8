/*
 * Holds a list of strings and a list of ShareMsgInfo items; both are stored and returned by
 * reference, so callers share the same list objects.
 */
package cn.fenlaria.major.entity;

import java.util.List;

public class ShareMsgFields {
  private List<String> list;
  private List<ShareMsgInfo> info;
  
  public List<ShareMsgInfo> getInfo() {
    return info;
  }
  
  public List<String> getList() {
    return list;
  }
  
  public void setInfo(List<ShareMsgInfo> info) {
    this.info = info;
  }
  
  public void setList(List<String> list) {
    this.list = list;
  }
  
  @Override
  public String toString() {
    return "ShareMsgFields{" +
      "list=" + list +
      ", info=" + info +
      '}';
  }
}
