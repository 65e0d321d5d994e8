package cn.fenlaria.major.entity;

import java.io.Serializable;

/**
 * Element of SaveEventValue.event; no member of it is read.
 */
public class SaveEventEValue implements Serializable {
}
