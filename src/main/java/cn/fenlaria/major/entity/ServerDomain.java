/*
 * Holds two host strings, www and ws, with plain accessors and a toString that prints both.
 */
package cn.fenlaria.major.entity;

public class ServerDomain {
  private String www;
  private String ws;
  
  public String getWs() {
    return ws;
  }
  
  public String getWww() {
    return www;
  }
  
  public void setWs(String ws) {
    this.ws = ws;
  }
  
  public void setWww(String www) {
    this.www = www;
  }
  
  @Override
  public String toString() {
    return "ServerDomain{" +
      "ws='" + ws + '\'' +
      ", www='" + www + '\'' +
      '}';
  }
}
