package cn.fenlaria.major.entity;

/**
 * One line of the engine's smart-mode log (one JSON object per line): a line tested for a target.
 */
public class SmartModelLog {
  /**
   * The timestamp is kept as the text in the log line, and nothing here parses it into a time
   * value.
   */
  private String timestamp;
  /** "host:port" */
  private String line;
  private String target;
  private int delay;
  /** 1 when the line was chosen */
  private int first;

  public String getTimestamp() {
    return timestamp;
  }

  public String getLine() {
    return line;
  }

  public String getTarget() {
    return target;
  }

  public int getDelay() {
    return delay;
  }

  public int getFirst() {
    return first;
  }
}
