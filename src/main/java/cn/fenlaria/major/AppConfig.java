/*
 * Build-time constants for the app: package name, release build type, distribution channel,
 * version code and name, with debug and test modes switched off.
 */
package cn.fenlaria.major;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "cn.fenlaria.major";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "heyou_huawei";
    public static final int VERSION_CODE = 1010;
    public static final String VERSION_NAME = "1.1.0";
    public static final boolean TEST_MODE = false;
}
