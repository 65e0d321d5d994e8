package cn.fenlaria.major.entity;

/**
 * Element of Fields.download/web/video; no member of it is read.
 */
public class SpeedInfo {
}
