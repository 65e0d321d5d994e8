package cn.fenlaria.major.entity;

/**
 * Element of ShareMsgFields.info; it is only counted and saved again as JSON.
 */
public class ShareMsgInfo {
}
