/*
 * Declares an empty public class in this package, with no members.
 */
package cn.fenlaria.major.common.util;

public class ReservedClass {}
