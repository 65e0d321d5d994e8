/*
 * Bundles an int state with one int, one long and one String slot, all read and written through
 * plain accessors. The generic slot names carry no fixed meaning here; callers decide what each
 * holds.
 */
package cn.fenlaria.major.entity;

public class RepMsg {
  private int state;
  private int intA;
  private long longA;
  private String strA;
  
  public int getIntA() {
    return intA;
  }
  
  public long getLongA() {
    return longA;
  }
  
  public int getState() {
    return state;
  }
  
  public String getStrA() {
    return strA;
  }
  
  public void setIntA(int intA) {
    this.intA = intA;
  }
  
  public void setLongA(long longA) {
    this.longA = longA;
  }
  
  public void setState(int state) {
    this.state = state;
  }
  
  public void setStrA(String strA) {
    this.strA = strA;
  }
  
  /**
   * Prints every field, with strA in quotes, so a null strA shows as 'null'.
   */
  @Override
  public String toString() {
    return "RepMsg{" +
      "state=" + state +
      ", intA=" + intA +
      ", longA=" + longA +
      ", strA='" + strA + '\'' +
      '}';
  }
}
