/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.fenlaria.major.common.util;

class EmptyHolder {
}
