/*
 * Gathers the app's shared constants as public static fields of one class with no methods or
 * state: string keys, package-prefixed action strings, uppercase payment-method and product codes,
 * a handful of numbers, two database path formats and a list of package names. Code elsewhere
 * matches these strings by their exact, case-sensitive text, so a value can change only together
 * with every place that expects the old text, while a constant's Java name can be renamed freely.
 * All fields but ADS_DB_PATH_FORMAT, VPN_DB_PATH_FORMAT and ACCELERATE_APP_PACKAGES are
 * compile-time constants, which the compiler copies into each class that uses them, so a changed
 * value reaches a caller only once that caller is recompiled. The nested UsageKeys class holds a
 * further group of keys in the same way.
 */
package cn.fenlaria.major.common.util;

public class AppConstants {
	
	//动态修改的首域名
	public static final String SERVER_DYNAMIC_HOST = "server_dynamic_host";
	//固定的域名
	public static final String SPEEDIN_DOMAIN = "acmevpn.example";

	public static final String SPEED_URL = "speed_url";
	public static final String SPEED_URL_2 = "speed_url_2";
	//下载当前speed地址的时间
	public static final String SPEED_URL_DOWNLOAD_TIME = "speed_url_download_time";
	public static final String SPEED_TYPE_AFTER_VPN = "speed_type_after_vpn";
	/**
	 * Computed in int arithmetic before widening to long: 1000 × 60 × 60 × 12 = 43,200,000, well
	 * under the int limit of 2,147,483,647. A longer span built the same way, such as 30 days
	 * (2,592,000,000), would overflow before widening, so larger spans need a long operand such as
	 * 1000L.
	 */
	public static final long HALF_DAY_MILLIS = 1000 * 60 * 60 * 12;
	/**
	 * HALF_DAY_MILLIS is already a long, so this doubling is done in long: 43,200,000 × 2 =
	 * 86,400,000 ms, one day.
	 */
	public static final long ONE_DAY_MILLIS = HALF_DAY_MILLIS * 2;
	public static final String SELECT_URL = "select_url";
	public static final String LANGUAGE = "language";

	/**
	 * 设备登录类型
	 * WEIXIN：微信登录
	 * QQ：QQ登录
	 */
	public static final String LOGIN_TYPE = "login_type";
	public static final String NOTIFICATION_USE_SWITCH = "notification_use_switch";
	public static final String SHOW_INDEX_GUIDE_VERSION = "show_index_guide_version";
	public static final String SHOW_ERR_HELP_VERSION = "show_err_help_version";

	//接口中一些常量值
	public static final String PRODUCT_CODE = "020000000002";
    /**
     * These int constants carry their value in their name, so changing a value means renaming the
     * constant as well, or the name and the value will disagree at every use.
     */
    public static final int INT_MINUS_TWO = -2;
	public static final int INT_MINUS_THREE = -3;
    public static final int INT_MINUS_FIVE = -5;
	/**
	 * INT_4097 and INT_4098 likewise name their own values and differ by one.
	 */
	public static final int INT_4097 = 4097;
	public static final int INT_4098 = 4098;
	/**
	 * Holds the same value as INT_ONE further down; they are separate fields, so searching for one
	 * name misses the uses of the other.
	 */
	public static final int NUMBER_ONE = 1;
	public static final int INT_FOUR = 4;

    //接口中的platform (产品平台：IOS 、ANDROID )
    public static final String PLATFORM = "ANDROID";
    /**
     * A literal, so it stays "1.1.0" whatever version the installed package reports; it has to be
     * kept in step with the build by hand.
     */
    public static final String APP_VERSION = "1.1.0";

	/** 登录用户编号 */
	public static final String LOGIN_USER_ID = "login_user_id";

	/**
	 * The value spells "e_mail" differently from the constant's name; the value is the text that
	 * gets matched, so keep it unchanged when renaming the constant.
	 */
	public static final String TEMP_USER_EMAIL = "temp_user_e_mail";
	/** 当前登录账号 */
	public static final String LOGIN_USER_NAME = "login_user_name";
	/** 当前登录账号 */
	public static final String LOGIN_USER_NAME_COPY = "login_user_name_copy";
	/** 当前登录密码 */
	public static final String LOGIN_USER_PASS = "login_user_pass";
	/**
	 * Each _COPY key is a separate string from its base key, so whatever is kept under one does
	 * not overwrite the other.
	 */
	public static final String LOGIN_USER_PASS_COPY = "login_user_pass_copy";
    /*登录信息*/
    public static final String LOGIN_TOKEN = "login_token";
    public static final String LOGIN_OPEN_ID = "login_open_id";
    public static final String WEB_URL = "web_url";
    public static final String WEB_TITLE = "web_title";
    public static final String BUY_VIP_SELECT_WAY = "buy_vip_select_way";
    public static final String BUY_GOODS_SELECT_WAY = "buy_goods_select_way";
	/**
	 * The PAY_WAY_* values are uppercase codes; string comparison is case-sensitive, so "WEIXIN"
	 * and "weixin" would not match.
	 */
	public static final String PAY_WAY_APP_STORE_IAP = "APP_STORE_IAP";
	public static final String PAY_WAY_WEIXIN = "WEIXIN";
	public static final String PAY_WAY_ALIPAY = "ALIPAY";
	public static final String PAY_WAY_ALIPAY_GLOBAL = "ALIPAY_GLOBAL";
	public static final String PAY_WAY_PAYPAL = "PAYPAL";
	public static final String PAY_WAY_PAYPAL_CREDIT = "PAYPAL_CREDIT";
	public static final String PAY_WAY_STRIPE = "STRIPE";
	public static final String PAY_WAY_GOOGLE = "GOOGLE";
    /**
     * Its value is lowercase, unlike the uppercase PAY_WAY_* codes, so it cannot collide with any
     * of them in a case-sensitive comparison.
     */
    public static final String PAY_WAY_ORDER = "pay_way_order";
    /**
     * PRODUCT_SPEEDIN and PRODUCT_MAJOR are uppercase codes in the same style as the PAY_WAY_*
     * values.
     */
    public static final String PRODUCT_SPEEDIN = "SPEEDIN";
	public static final String PRODUCT_MAJOR = "MAJOR";
    public static final String USER_IS_VIP = "user_is_vip";
	public static final String USER_VIP_END_TIME = "user_vip_end_time";
	public static final String J_PUSH_UPDATA_ID_SUCCESS = "j_push_updata_id_success";
	/**
	 * These values are camelCase rather than snake_case; only the exact text matters, so a lookup
	 * written as "auto_connection_lines_free" would not find them.
	 */
	public static final String AUTO_CHOSE_TEST_UNSELECTED = "AutoChoseTestUnSelected";
	public static final String AUTO_CONNECTION_LINES_FREE = "autoConnectionLinesFree";
	public static final String AUTO_CONNECTION_LINES_VIP = "autoConnectionLinesVip";
	public static final String AUTO_CONNECTION_LINES_GROUP = "autoConnectionLinesGroup";
	public static final String LINE_GROUP_CHINA = "line_group_china";
	public static final String LINE_GROUP_OTHER = "line_group_other";
	public static final String AUTO = "auto";
	public static final String LINE_SPEED_CHECK_PERIOD = "lineSpeedCheckPeriod";
	public static final String IS_SHOW_STICK_FUNCTION = "is_show_stick_function";
	public static final String SELECTED_LINE_HOST = "selected_line_host";
	/**
	 * The four QQ_GROUP_NUM_* keys differ only by "_video" and by a "_key" or "_qq" ending, so a
	 * mix-up between them still yields a valid but different key.
	 */
	public static final String QQ_GROUP_NUM_KEY = "qq_group_num_key";
	public static final String QQ_GROUP_NUM_VIDEO_KEY = "qq_group_num_video_key";
	public static final String QQ_GROUP_NUM_QQ = "qq_group_num_qq";
	public static final String QQ_GROUP_NUM_VIDEO_QQ = "qq_group_num_video_qq";
	public static final String QQ_CUSTOM_QQ = "qq_custom_qq";
	public static final String SOCIAL_SHARE = "social_share";

	/**
	 * Each share-message key has a matching success-time key next to it; the pairing exists only
	 * in the names.
	 */
	public static final String SHARE_MSG_STRING = "share_msg_string";
	public static final String SHARE_MSG_SUCCESS_TIME = "share_msg_success_time";
	public static final String EVERY_SHARE_MSG = "every_share_msg";
	public static final String EVERY_SHARE_MSG_SUCCESS_TIME = "every_share_msg_success_time";
	public static final String ACTIVITY_SHARE_MSG = "activity_share_msg";
	public static final String ACTIVITY_SHARE_MSG_SUCCESS_TIME = "activity_share_msg_success_time";
    /**
     * The ORDER_ prefix in these values is uppercase while the rest is lowercase; any code
     * building such a key must reproduce that mix exactly.
     */
    public static final String ORDER_SHARE_MSG = "ORDER_share_msg";
    public static final String ORDER_SHARE_MSG_TIME = "ORDER_share_msg_time";
	public static final String GOODS_SHARE_MSG = "goods_share_msg";
	/**
	 * GOODS_SHARE_CASUAL_MSG and GOODS_SHARE_MSG_CASUAL_TIME use their own names as values, in
	 * uppercase, while their neighbours are lowercase.
	 */
	public static final String GOODS_SHARE_CASUAL_MSG = "GOODS_SHARE_CASUAL_MSG";
	public static final String GOODS_SHARE_MSG_TIME = "goods_share_msg_time";
	public static final String GOODS_SHARE_MSG_CASUAL_TIME = "GOODS_SHARE_MSG_CASUAL_TIME";
	public static final String KEY_OLD_SELECT_LINE = "key_old_select_line";

    /**
     * Action strings here share the cn.fenlaria.major prefix; a sender and a receiver match only
     * when the full string is identical, so each action must stay distinct from the others.
     */
    public static final String BACK_FRONT_ACTION = "cn.fenlaria.major.back.front";

	public static final String START_VPN_ACTION = "cn.fenlaria.major.main.start_vpn";

	public static final String STOP_VPN_ACTION = "cn.fenlaria.major.main.stop_vpn";
	//刷新小标签显示是否开启
    public static final String SHOW_STICK_ACTION = "cn.fenlaria.major.show_stick";

    public static final String MODULE_CONTROL_ACTION = "cn.fenlaria.major.module_control";
    public static final String NEW_USER_ACTION = "cn.fenlaria.major.new.user";
    public static final String REFRESH_AD_IN_ACTION = "cn.fenlaria.major.refresh.ad.in";
    public static final String FCM_TO_PAGE_ACTION = "cn.fenlaria.major.fcm_to_page";

    /**
     * 首次启动应用。
     */
    public static final String FIRST_START = "first_start";

    /**
     * 客户端配置信息.
     */
    public static final String REQ_CLIENT_CFG_INFO_TIME = "req_client_cfg_info_time";

    public static final String SEND_MAIL_FLAG = "send_mail_flag";



    /**
     * 升级弹框是否显示
     */
    public static final String DIALOG_SHOW_FLAG = "dialog_show_flag";
    /*布局名字*/
    public static final String MODULE_FIRST_USE_GUIDE = "module_first_use_guide";
    /**
     * 社交分享
     */
    public static final String MODULE_APP_SOCIAL_SHARE = "module_app_social_share";
    /**
     * 求好评
     */
    public static final String MODULE_APP_VPN_PRAISE = "module_app_vpn_praise";
    /**
     * 应用首页悬浮窗
     */
    public static final String MODULE_APP_HOME_SUSPEND_AD = "module_app_home_suspend_ad";
    public static final String MODULE_APP_HOME_MID_AD = "module_app_home_mid_ad";
    public static final String MODULE_VIDEO_CHILD_NAV = "module_video_child_nav";
    public static final String MODULE_APP_MESSAGE = "module_app_message";
    /**
     * APP-内购vip商品
     */
    public static final String MODULE_APP_VIP_GOODS_GOOGLE = "module_app_vip_goods_google";
    /**
     * 商城购物车
     */
    public static final String MODULE_MALL_CART = "module_mall_cart";
    public static final String MODULE_SHOP = "module_shop";
    public static final String MODULE_STRIPE_NAME = "module_stripe_name";
    /**
     * The values of MODULE_STRIPE_EMAIL and MODULE_STRIPE_ADDRESS are spelled differently from
     * their names; rename the constants freely but keep the values, which are the strings that get
     * matched.
     */
    public static final String MODULE_STRIPE_EMAIL = "module_stripe_emial";
    public static final String MODULE_STRIPE_ADDRESS = "module_stripe_adress";
    public static final String MODULE_STRIPE_PHONE = "module_stripe_phone";
    public static final String MODULE_CONTROL_SUCCESS_TIME = "module_control_success_time";
    public static final String MODULE_CONTROL_VERSION_FLAG = "module_control_version_flag";
    /**
     * 微信第三方登录
     */
    public static final String MODULE_LOGIN_WEIXIN = "module_login_weixin";
    /**
     * QQ第三方登录
     */
    public static final String MODULE_LOGIN_QQ = "module_login_qq";
    /**
     * 第三方登录开关
     */
    public static final String MODULE_THIRD_LOGIN = "module_third_login";
    /**
     * 客服
     */
    public static final String MODULE_CUSTOMER_SERVICE = "module_customer_service";
    /**
     * 主画面下方的广告
     */
    public static final String MODULE_HOME_BOTTOM_ADS = "module_home_bottom_ads";
	public static final String MODULE_COMMON_ADS = "module_common_ads";
    public static final String LOCAL_VIP_GOODS = "local_vip_goods";
    public static final String LOCAL_SHOP_HOME = "local_shop_home";
	public static final String USER_INFO_BANNER = "user_info_banner";
	public static final String MODULE_STORE_BANNER = "module_store_banner";
	public static final String LAST_TIME_LOCAL_VIP_GOODS = "last_time_local_vip_goods";
    public static final String LOCAL_GOODS_CATEGORY_LIST = "local_goods_category_list";
    public static final String KEY_VIP_GOODS_CATEGORY = "key_vip_goods_category";
    public static final String VIP_GOODS_CATEGORY_INFO = "vip_goods_category_info";
    public static final String LAST_TIME_LOCAL_GOODS_CATEGORY_LIST = "last_time_local_goods_category_list";
    public static final String READ_MSG_LIST = "read_msg_list";
    public static final int INT_ZERO = 0;
    public static final int INT_ONE = 1;
    public static final int INT_MINUS_ONE = -1;
    public static final String FCM_TOKEN = "fcm_token";
    public static final String APPRAISE_VERSION = "appraise_version";
    public static final String APPRAISE_VPN_NUM = "appraise_vpn_num";
    public static final String GOOGLE_PRAISE_VERSION = "google_praise_version";
    //googlePlay求好评
    public static final String APP_STORE_RATE = "app_store_rate";
    /**
     * Both CHECK_IN_PROCESS_* values start with a capital C, unlike most keys here, and must be
     * matched with that case.
     */
    public static final String CHECK_IN_PROCESS_MEM = "Check_in_process_mem";
    public static final String CHECK_IN_PROCESS_DENO = "Check_in_process_deno";

    /**
     * 上次请求清单时间
     */
    public static final String LAST_TIME_REQUEST_LINE = "lasttime_request_line";
    // 注册页面，输入的邮箱。（忘记密码，发送重置邮件时，用于提示哪个邮箱已收到邮件）
    public static final String FORGET_PWD_EMAIL_REQED = "forget_pwd_email_reqed";
    /**
     * A literal value in code, separate from KEY_PAY_WECHAT_APP_ID further down, which is only a
     * key string and does not itself hold an id.
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 支持多种货币的商品价格显示
     */
    public static final String SPEEDIN_VIP = "SpeedinVIP";
    public static final String SPEEDIN_GOODS = "SpeedinGoods";
    //轮播广告
    public static final String HOME_CYCLER_AD = "home_cycler_ad";
    public static final String AD_SWITCH_AMOUNT_ACTION = "cn.fenlaria.major.ad_switch_amount";
    /*商城一级分类*/
    /**
     * 所有商品分类
     */
    public static final String MALL_HOME_ALL_CATEGORY = "mall_home_all_category";
    /**
     * 线路置顶广告
     */
    public static final String LINES_TOP_AD = "lines_top_ad";
	/**
	 * 非登陆状态线路置顶广告
	 */
	public static final String LINES_TOP_UNLOGIN_AD = "lines_top_unLogin_ad";
    public static final String FAVORITE_LINES_MAINLAND = "favorite_lines_mainland";
    public static final String FAVORITE_LINES_OTHER = "favorite_lines_other";
    public static final String APPS_FLYER_SWITCH = "apps_flyer_switch";
    //智能模式开关
    public static final String SMARTMODELS_SWITCH = "smartmodels_switch_b";

    public static final String ACCELERATE_APP_LIST = "accelerate_app_list";
    public static final String APP_LIST_UPDATE_TIME = "app_list_update_time";
    public static final String FIRST_SHOW_HELP = "first_show_help";
    public static final String FIRST_TIME_USE_ACCELERATE = "first_time_use_accelerate";
    /**
     * A format with one %s slot for String.format: a base of "/base" gives
     * "/base/databases/inAds.db". It is not final, so unlike the constant fields it is read at run
     * time rather than copied into callers when they compile.
     */
    public static String ADS_DB_PATH_FORMAT = "%s/databases/inAds.db";

    /**
     * 首页tab轮播广告
     **/
    public static final String HOME_PAGE_AD = "home_page_ad";
    /**
     * 商城轮播广告
     **/
    public static final String STORE_PAGE_AD = "store_page_ad";
    /**
     * 退出登录发送的广播
     */
    public static final String USER_INFO_CHANGE_ACTION = "cn.fenlaria.major.user_info_change";
    /**
     * Its value adds "receiver_" after the prefix, unlike USER_INFO_CHANGE_ACTION above, so the
     * two cannot be swapped for each other.
     */
    public static final String REFRESH_USER_INFO_ACTION = "cn.fenlaria.major.receiver_refresh_user_info";
    /**
     * An uppercase copy of its own name, not a package-prefixed action like START_VPN_ACTION.
     */
    public static final String SWITCH_START_VPN = "SWITCH_START_VPN";
    /**
     * vip特权时间
     */
    public static final String VIP_PRIVILEGE_TIME = "vip_privilege_time";
    /*签到*/
    /**
     * 下次签到时间
     */
    public static final String NEXT_CHECK_IN_TIME = "next_check_in_time";
    /**
     * 签到送VIP时间
     */
    public static final String CHECK_IN_GIVE_GIFT = "check_in_give_gift";

    //是否应该显示用过vpn后的好评弹窗
    public static final String VPN_STOP_COUNT = "vpn_stop_count";

    /**
     * 3600 = 60 × 60, as an int; multiplying it by an int hour count stays in int and overflows
     * beyond 596,523 hours.
     */
    public static final int SECONDS_PER_HOUR = 3600;
    public static final String VPN_STOP_APPRAISE_COUNT = "vpn_stop_appraise_count";
    public static final String NEXT_TIME_AUTHORITY_UPDATE = "next_time_authority_update";
    /**
     * Same one-slot format as ADS_DB_PATH_FORMAT, giving "<base>/databases/invpn.db", and likewise
     * not final.
     */
    public static String VPN_DB_PATH_FORMAT = "%s/databases/invpn.db";
    /**
     * VPN_AUTHORITY_INFO and FREE_VPN_AUTHORITY_INFO differ only by the "free_" prefix, so each
     * keeps its own entry.
     */
    public static final String VPN_AUTHORITY_INFO = "vpn_authority_info";
    public static final String FREE_VPN_AUTHORITY_INFO = "free_vpn_authority_info";
    public static final String KEY_STRIPE_CARD_INFO = "key_stripe_card_info";
    public static final String CHECK_IN_GIFT_INFO = "check_in_gift_info";
    public static final String UNREAD_COUNT = "unread_count";
    public static final String MSG_COUNT_ACTION = "cn.fenlaria.major.msg_count";
    /**
     * The value inserts ".cast" after the prefix, unlike the other actions, and must be copied
     * exactly wherever it is matched.
     */
    public static final String GO_QQ_GROUP_ACTION = "cn.fenlaria.major.cast.go.qq.group";
    public static final String GO_KF_ACTION = "cn.fenlaria.major.go.kf";
    //签到赠送信息时使用
    public static final String CHECK_IN_GIFT_RULE_MSG = "Check_in_gift_rule_msg";
    //刷新未读消息
    public static final String REFRESH_UNREAD_ACTION = "cn.fenlaria.major.refresh.unread";

    /**
     * KEY_CASH_COUPON_LIST, KEY_EXCHANGE_COUPON_LIST and KEY_SENSOR_PROFILE use their own names as
     * values, in uppercase, while the other keys in this group are lowercase.
     */
    public static final String KEY_CASH_COUPON_LIST = "KEY_CASH_COUPON_LIST";
    public static final String KEY_EXCHANGE_COUPON_LIST = "KEY_EXCHANGE_COUPON_LIST";
    public static final String KEY_CASH_COUPON_INIT = "key_cash_coupon_init";
    public static final String KEY_SENSOR_PROFILE = "KEY_SENSOR_PROFILE";
    public static final String KEY_USER_PROPERTY_LIST = "key_user_property_list";
    public static final String KEY_EXCHANGE_COUPON_INIT = "key_exchange_coupon_init";
    public static final String COUPON_USED_LIST_NEED_REFRESH = "coupon_used_list_need_refresh";

    /**
     * Holds 42 Android package names, which are case-sensitive, so each entry must keep its exact
     * spelling and case. The final modifier fixes only the array reference: its elements can still
     * be replaced through this field, and every reader sees such a change because the one array is
     * shared.
     */
    public static final String[] ACCELERATE_APP_PACKAGES = new String[]{"com.youku.phone",
            "com.qiyi.video", "com.qiyi.video.pad", "com.tencent.qqlive", "com.letv.android.client",
            "com.sohu.sohuvideo", "com.hunantv.imgo.activity", "com.pplive.androidphone",
            "tv.danmaku.bili", "com.tudou.android", "com.Android56", "cn.kuwo.player",
            "com.kugou.android", "com.tencent.qqmusic", "com.netease.cloudmusic", "fm.xiami.main",
            "com.ting.mp3.android", "com.duomi.android", "com.tencent.qqsports",
            "com.tencent.karaoke", "com.android.chrome", "com.bilibili.app.in",
            "com.android.browser", "cn.kuwo.kwplayerhd", "com.UCMobile", "com.tencent.mtt",
            "cmccwm.mobilemusic", "com.qq.ac.android", "com.sec.android.app.sbrowser",
            "com.ximalaya.ting.android", "com.cibn.tv", "com.ktcp.video", "com.tencent.news",
            "com.miui.player", "com.moretv.android", "com.baidu.searchbox", "sogou.mobile.explorer",
            "com.qihoo.browser", "com.qihoo.expressbrowser", "com.baidu.browser.apps",
            "com.oupeng.mini.android", "com.ijinshan.browser_fast"};



    /*友盟渠道即输出apk的环境变量，对应meta_data的名字*/
    public static final String UMENG_CHANNEL = "UMENG_CHANNEL";
    //结算方式资源文件是否更新
    public static final String KEY_PAY_RESOURCE_UPDATE = "key_pay_resource_update";
    //paypal的key
    public static final String KEY_PAY_CFG_PAYPAL_ID = "key_pay_cfg_paypal_id";
    //weixin的key
    public static final String KEY_PAY_WECHAT_APP_ID = "key_pay_we_chat_app_id";
    //stripe的key
    public static final String KEY_PAY_STRIPE_KEY = "key_pay_stripe_key";
    //谷歌的公钥
    public static final String KEY_PAY_GOOGLE_PUBLIC_KEY = "key_pay_google_public_key";
    //是否忽略，渠道更新
    public static final String IGNORE_CHECK_UPDATE = "ignore_check_update";
    //自动连接的组类名
    public static final String MANAGED_LINE_CHINA = "managered_line_china";
    /**
     * The values of MANAGED_LINE_CHINA and MANAGED_LINE_OTHER are spelled differently from their
     * names; keep the values, since they are the strings that get matched.
     */
    public static final String MANAGED_LINE_OTHER = "managered_line_ohter";

    /**VIP图标**/
    public static final String KEY_VIP_PIC_TIME = "KEY_VIP_PIC_TIME";
    //首页block是否读取过
    public static final String KEY_HOME_BLOCK = "key_home_block";

    public static final String KEY_MAIN_BANNER_READ = "key_main_banner_read";
    public static final String KEY_DISCOVERY_NEWS_READ = "key_discovery_news_read";

    //主界面bannerUrl
    public static final String KEY_MAIN_TOP_BG_UPDATE = "KEY_MAIN_TOP_BG_UPDATE";
    /**
     * The value equals the constant's name in uppercase, as with KEY_MAIN_TOP_BG_UPDATE above.
     */
    public static final String KEY_LOGIN_TOP_BG_UPDATE = "KEY_LOGIN_TOP_BG_UPDATE";

	//首页面底部tab上的广告
	public static final String HOME_TAB_VIDEO_AD = "home_tab_video_ad";
	//首页面退出按钮弹出广告
	public static final String HOME_STOP_VPN_AD = "home_stop_vpn_ad";
    //vip界面顶部的广告
    public static final String VIP_PAGE_HEAD_AD = "vip_page_head_ad";
    //检测ip结果页面底下的广告
    public static final String HOME_CHECK_AD = "home_check_ad";


    /* 使用记录与好评弹窗相关的key */
	public class UsageKeys {
		/* 最后使用时间 */
		public static final String LAST_USE_VPN_DAY = "last_use_vpn_day";
		/* 连续使用天数 */
		public static final String SERIAL_USE_VPN_DAYS = "serial_use_vpn_days";
		/* 上次使用碰到未断开的情况 */
		public static final String LAST_DISCONNECT_DAY = "last_dis_connect_day";
		/* 上次弹好评的时间 */
		public static final String LAST_PRAISE_TIME = "last_praise_time";
		/* 上次弹好评的等级 */
		public static final String LAST_PRAISE_LEVEL = "last_praise_level";
        //首次启动机器
        public static final String FIRST_LAUNCH = "first_lunch";

	}
}
