/*
 * Carries one group's id, name, icon URL and description, plus a single VpnLine and two boolean
 * flags. Accessors only copy values in and out. The flag fields are named isClientParentZ and
 * isClientExpandZ, are read through methods of the same name, and are written through
 * setClientParentZ and setClientExpandZ.
 */
package cn.fenlaria.major.entity;

public class GroupLine {
  
  private int groupId;
  private String groupName;
  private String iconUrl;
  private String groupDesc;
  /**
   * Holds one VpnLine by reference; toString embeds that line's own toString text, or prints null
   * when no line is set.
   */
  private VpnLine clientLineZ;
  /**
   * Both flags start false and change only through their setters.
   */
  private boolean isClientParentZ;
  private boolean isClientExpandZ;
  
  public VpnLine getClientLineZ() {
    return clientLineZ;
  }
  
  public String getGroupDesc() {
    return groupDesc;
  }
  
  public int getGroupId() {
    return groupId;
  }
  
  public String getGroupName() {
    return groupName;
  }
  
  public String getIconUrl() {
    return iconUrl;
  }
  
  public boolean isClientExpandZ() {
    return isClientExpandZ;
  }
  
  public boolean isClientParentZ() {
    return isClientParentZ;
  }
  
  public void setClientExpandZ(boolean clientExpandZ) {
    isClientExpandZ = clientExpandZ;
  }
  
  public void setClientLineZ(VpnLine clientLineZ) {
    this.clientLineZ = clientLineZ;
  }
  
  public void setClientParentZ(boolean clientParentZ) {
    isClientParentZ = clientParentZ;
  }
  
  public void setGroupDesc(String groupDesc) {
    this.groupDesc = groupDesc;
  }
  
  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }
  
  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }
  
  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }
  
  @Override
  public String toString() {
    return "GroupLine{" +
      "groupId=" + groupId +
      ", groupName='" + groupName + '\'' +
      ", iconUrl='" + iconUrl + '\'' +
      ", groupDesc='" + groupDesc + '\'' +
      ", clientLineZ=" + clientLineZ +
      ", isClientParentZ=" + isClientParentZ +
      ", isClientExpandZ=" + isClientExpandZ +
      '}';
  }
}
