/*
 * Names one right by id and name and keeps the GroupLine objects listed under it.
 */
package cn.fenlaria.major.entity;

import java.util.List;

public class GroupRight {
  /**
   * Stored and returned by reference, so callers editing the list change this object's contents.
   */
  private List<GroupLine> groupLineList;
  private String name;
  private int rightId;

  public List<GroupLine> getGroupLineList() {
    return groupLineList;
  }

  public String getName() {
    return name;
  }

  public int getRightId() {
    return rightId;
  }

  public void setGroupLineList(List<GroupLine> groupLineList) {
    this.groupLineList = groupLineList;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRightId(int rightId) {
    this.rightId = rightId;
  }
}
