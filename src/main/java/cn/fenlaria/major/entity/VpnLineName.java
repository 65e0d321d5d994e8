package cn.fenlaria.major.entity;

/**
 * One entry of VpnLine.lineName: a line's name in one language ("zh_cn" form).
 */
public class VpnLineName {
  /**
   * The language uses the "zh_cn" form, lower case with an underscore, not a "zh-CN" tag.
   */
  private String language;
  private String name;

  public String getLanguage() {
    return language;
  }

  public String getName() {
    return name;
  }
}
