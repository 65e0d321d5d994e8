/*
 * Pairs a rule URL with a rule file string and a long time value; plain accessors, plus a toString
 * that prints all three.
 */
package cn.fenlaria.major.entity;

public class LineRuleFileState {
  
  private String ruleUrl;
  
  private String ruleFile;
  
  /**
   * Starts at 0 until setLastTime is called; nothing here checks or updates it.
   */
  private long lastTime;
  
  public long getLastTime() {
    return lastTime;
  }
  
  public String getRuleFile() {
    return ruleFile;
  }
  
  public String getRuleUrl() {
    return ruleUrl;
  }
  
  public void setLastTime(long lastTime) {
    this.lastTime = lastTime;
  }
  
  public void setRuleFile(String ruleFile) {
    this.ruleFile = ruleFile;
  }
  
  public void setRuleUrl(String ruleUrl) {
    this.ruleUrl = ruleUrl;
  }
  
  @Override
  public String toString() {
    return "LineRuleFileState{" +
      "ruleUrl='" + ruleUrl + '\'' +
      ", ruleFile='" + ruleFile + '\'' +
      ", lastTime=" + lastTime +
      '}';
  }
}
