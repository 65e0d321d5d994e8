/*
 * Integer codes shared by the SDK, grouped into nested classes for VPN start failures, VPN
 * connection status and proxy server errors. All codes in the three groups are distinct values
 * between 3004 and 3045, so a code can be told apart without knowing its group.
 */
package com.evtatix.inesdk;

/**
 * 公共常量类
 * 
 */
public class Const {

	/** WIFIIN */
	public static final int INE_WIFIIN = 1;

	/**
	 * INE_WIFIIN and INE_WEBJHOST are 1 and 2, outside the 3000 range used by the status and error
	 * codes below.
	 */
	public static final int INE_WEBJHOST = 2;

	/**
	 * 启动VPN结果
	 */
	public static final class StartVpnErrorCode {
		/**
		 * Values are listed out of numeric order and are not contiguous; this group ranges from
		 * 3004 to 3044.
		 */
		public static final int ACTIVITY_NOT_FOUND_EXCEPTION = 3008;
		public static final int INE_AUTHKEY_ERROR = 3044;
		public static final int INE_DOMAIN_RESOVLE_FAIL = 3009;
		public static final int INE_ERROR_INE_STATE = 3007;
		public static final int INE_INVALID_PROXY = 3005;
		public static final int INE_PARAMET_ERROR = 3041;
		public static final int INE_SERVER_INIT_FAIL = 3006;
		public static final int INE_START_FAIL_VPN = 3012;

		/**
		 * 3025 and 3026 sit between the status value 3024 and the proxy code 3027.
		 */
		public static final int INE_USER_REFUSED = 3025;
		public static final int INE_VPN_NOTOPEN = 3026;
		/*** VPN 操作对象为NULL **/
		public static final int INE_VPN_PREPARE_NULL = 3004;
	}

	/**
	 * VPN状态
	 */
	public static final class vpnStatus {
		/**
		 * 3022 and 3024 leave 3023 unused, and neither collides with a start or proxy code.
		 */
		public static int INE_CONNECT_SUCCESS = 3022;
		public static int INE_DISCONNECT_SUCCESS = 3024;
	}

	/**
	 * 代理服务器错误码
	 */
	public static final class ProxyServerErrorCode {
		/*** 代理服务返回应用ID错误 **/
		public static int INE_PROXY_APP_ID_ERROR = 3037;
		/*** 代理服务返回身份认证失败 **/
		public static int INE_PROXY_AUTH_FAILED = 3043;
		/*** 与代理服务器断开失败 **/
		public static int INE_DISCONNECT_FAILED = 3045;
		/*** 与代理服务器连接失败 **/
		public static int INE_PROXY_CONNECTION_FAILED = 3027;
		/*** 与代理服务器连接成功 **/
		public static int INE_PROXY_CONNECTED = 3028;
		/*** 数据库操作错误*/
		public static int INE_PROXY_DB_ERROR = 3038;
		/*** 与代理服务器断开连接 **/
		public static int INE_PROXY_DISCONNECTED = 3029;
		/*** 与代理服务器连接异常断开 **/
		public static int INE_PROXY_ABNORMAL_DISCONNECT = 3030;
		/*** 代理服务返回节点错误 **/
		public static int INE_PROXY_NODE_ERROR = 3035;
		/*** 接口参数错误 **/
		public static int INE_PROXY_PARAM_MISSING = 3042;
		/*** 代理服务返回链接错误 **/
		public static int INE_PROXY_PROXY_ERROR = 3039;
		/*** 手机开启流量漫游 **/
		public static int INE_PROXY_ROAMING = 3040;
		/*** 代理服务返回Token不存在 **/
		public static int INE_PROXY_TOKEN_NOT_EXISTS = 3031;
		/*** 代理服务返回Token错误 **/
		public static int INE_PROXY_TOKEN_ERROR = 3032;
		/*** 代理服务返回流量已用尽 **/
		public static int INE_PROXY_TRAFFIC_EXCEED = 3033;
		/*** 代理服务返回Token过期 **/
		public static int INE_PROXY_TOKEN_EXPIRED = 3034;
		/*** 代理服务返回时间戳错误 **/
		public static int INE_PROXY_TIMESTAMP_ERROR = 3036;
	}

}
