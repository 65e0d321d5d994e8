/*
 * Activity request codes, with the second one 0x1000 above the first, so 0x2001.
 */
package cn.fenlaria.major.common.util;

/**
 * activity request code
 */
public class RequestCodes {

	public static final int FIRST_REQUEST_CODE = 0x1001;

	public static final int SECOND_REQUEST_CODE = FIRST_REQUEST_CODE + 0x1000;
}
