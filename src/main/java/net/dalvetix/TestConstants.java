/*
 * Shared string constants: a version label, key names for an interval and for web page and video
 * test data, and config keys for the web page, video, ping and download tests.
 */
package net.dalvetix;

//定义测试相关常量
public class TestConstants {
    public static String VERSION = "2.10";

    public static String INTERVAL_KEY   		= "interval";
    public static String WEB_PAGE_DATA_KEY   	= "WebPageTestData";
    public static String VIDEO_DATA_KEY   		= "VideoTestData";
    
	public static String WEB_PAGE_CONFIG_KEY   	= "webPageTestConfig";
    public static String VIDEO_CONFIG_KEY   	= "videoTestConfig";
    public static String PING_CONFIG_KEY     	= "pingTestConfig";
    public static String DOWNLOAD_CONFIG_KEY  	= "doownLoadTestConfig";

}
