/*
 * Builds the parameter map for a login request and writes the server's replies into preference
 * keys, through CommonUtils and the UserSession singleton. The save methods and clearLoginInfo
 * share key names, so clearLoginInfo resets what saveLoginInfo, saveVpnAuthority and
 * saveServerConfig stored, and isLoggedIn, getVpnAuthority and hasCheckInRule then read empty or
 * zero values. The free-user authority is stored encrypted and is read back by
 * getFreeVpnAuthority, which decrypts before parsing. The other authority is kept as plain JSON.
 * saveServerConfig normalises numeric settings and also stores check-in data from nested service
 * data.
 */
package cn.fenlaria.major.common.util;

import android.content.Context;
import android.text.TextUtils;

import cn.fenlaria.major.entity.Fields;
import cn.fenlaria.major.entity.ServerDomain;
import cn.fenlaria.major.entity.ServiceData;

import com.evtatix.encryption.jni.JNI;
import com.evtatix.inesdk.sdkEntity.ConnectParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于保存、读取登录信息的工具类
 *
 */
public class LoginUtil {

    private static String logTag = "LoginUtil";
	/**
	 * 构造用于登录的参数
	 * 
	 * @param mContext
	 *            上下文
	 * @param userName
	 *            账号
	 * @param password
	 *            密码
	 * @return 用于登录的参数
	 */
	public static Map<String, Object> buildLoginParams(Context mContext,
			String userName, String password, String loginType) {

		// The timestamp is taken once so that the "time" entry and the verify code computed from
		// it carry the same value.
		String time = DeviceUtil.getCompactTimestamp();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("openId", userName);
		params.put("loginType", loginType);
		params.put("password", password);
		// imei is always sent as an empty string.
		params.put("imei", "");
		// The MAC is kept in a local because it is the last fallback for deviceId below.
		String mac = DeviceUtil.getMacAddress(mContext);
		params.put("mac", mac);
		params.put("os", "ANDROID");
		params.put("osVersion", DeviceUtil.getOsVersion(mContext));
		params.put("deviceType", DeviceUtil.getDeviceModel());
		params.put("clientVersion", CommonUtils.getAppVersionName(mContext));
		params.put("promoPlatformCode",
				AppStateUtils.getMetaString(mContext, "UMENG_CHANNEL", "speedin.cc"));
		params.put("manufacture", DeviceUtil.getDeviceManufacturer());
		params.put("time", time);
		// The verify code is derived from the MAC address and the same time value; getMacAddress
		// is called again here instead of reusing mac.
		params.put("verify", JNI.getInstance()
				.getVerifyCode(DeviceUtil.getMacAddress(mContext), time));
		params.put("Signature", JNI.getInstance().getKeyHash(mContext));
		params.put("certification", JNI.getInstance().getCertification(mContext));
		params.put("packageName", mContext.getPackageName());
		params.put("lang", CommonUtils.getLocaleName(mContext));

        params.put("edition", "MAJOR");

        String  googleAdId = DeviceUtil.getAdvertisingId(mContext) ;
        params.put("gaId", googleAdId);
        Logger.debug(logTag, "===1====googleAdId======"+googleAdId);
        String androidId = DeviceUtil.getAndroidId(mContext);
        params.put("androidId", androidId);
        Logger.debug(logTag, "====2===androidId======"+androidId);

        // Picks the first non-empty identifier in the order advertising id, Android id, MAC; e.g.
        // a null advertising id and an Android id of "a1" give "a1", and if all three are null or
        // empty the result is "".
        String deviceId;
        if (googleAdId != null && googleAdId.length()>0) {
            deviceId = googleAdId;
        } else {
            if (androidId != null && androidId.length()>0) {
                deviceId = androidId;
            } else {
                if (mac != null && mac.length() > 0) {
                    deviceId = mac;
                } else {
                    deviceId = "";
                }
            }
        }
        params.put("deviceId", deviceId);

		return params;
	}

	/**
	 * 保存登录用户信息
	 * 
	 * @param context
	 *            上下文
	 * @param fields
	 *            登录后的用户信息
	 * @param password
	 *            用户的登录密码
	 */
	public static void saveLoginInfo(Context context, Fields fields,
			String password) {

		Logger.debug(logTag, "要保存的用于信息：");
		// With a null context or null fields nothing is stored.
		if (context != null && fields != null) {

			// User token, id, password and VIP state are saved first, then the login type and
			// openId.
			saveUserInfo(context, fields, password);

			//记录登录方式
			UserSession session = UserSession.getInstance();
			session.setLoginType(context,fields.getLoginType());
			// 保存登录用户的openId
			CommonUtils.saveString(context,
					"login_open_id", fields.getOpenId());
		}
	}

	/**
	 * When fields is null or either the auth key or token is empty, an empty ConnectParam is
	 * returned and the stored value is left unchanged; otherwise the pair is stored as encrypted
	 * JSON under free_vpn_authority_info and the filled param is returned.
	 */
	public static ConnectParam saveFreeVpnAuthority(Context context,Fields fields) {
	    ConnectParam param=new ConnectParam();
	    if(fields == null|| TextUtils.isEmpty(fields.getAuthKey())|| TextUtils.isEmpty(fields.getToken())){
	        return param;
        }
		param.setAuthKey(fields.getAuthKey());
		param.setToken(fields.getToken());
		String authInfo = JsonUtils.toJson(param);
		// Stored only when serialisation gave non-empty text.
		if (!TextUtils.isEmpty(authInfo)) {
			CommonUtils.saveString(context,
					"free_vpn_authority_info", CommonUtils.encrypt(authInfo, false));
		}
		return param;
	}

	/**
	 * 获取 smartmodels 配置开关
	 * @param context
	 * @return
	 */
	public static boolean isSmartModelsEnabled(Context context){
        // Defaults to true when the key was never written.
        return CommonUtils.getBooleanPref(context, "smartmodels_switch_b",true);
    }
	/**
	 * 获取VPN鉴权信息
	 * 
	 * @param context
	 *            上下文
	 * @return VPN鉴权信息，若无，则返回空值
	 */
	public static ConnectParam getVpnAuthority(Context context) {

		// Stays null when nothing is stored; the value is the plain JSON written by
		// saveVpnAuthority, so it is parsed without decryption.
		ConnectParam param = null;
		String authInfo = CommonUtils.getStringPref(context,
				"vpn_authority_info", "");
		Logger.debug(logTag, "存储的author");

        if(!TextUtils.isEmpty(authInfo)){
				param = JsonUtils.fromJson(authInfo,ConnectParam.class);
        }

		return param;
	}

	/**
	 * 获取 免费用户的  freeVpnAuthority
	 *
	 * @param context
	 * @return
	 */
	public static ConnectParam getFreeVpnAuthority(Context context) {
		if (context == null)
			return null;
		ConnectParam param = null;
		String authInfo = CommonUtils.getStringPref(context,
				"free_vpn_authority_info", "");
        if(!TextUtils.isEmpty(authInfo)){
			// saveFreeVpnAuthority encrypts with flag false, so the value is decrypted with the
			// same flag before parsing.
			param = JsonUtils.fromJson(CommonUtils.decrypt(authInfo, false),ConnectParam.class);
        }
		return param;
	}

	/**
	 * 判断用户是否已经登录
	 *
	 * @param context
	 *            上下文
	 * @return 用户已经登录，则返回true；否则返回false
	 */
	public static boolean isLoggedIn(Context context) {

		// A positive stored user id counts as logged in; a missing key or the 0 written by
		// clearLoginInfo gives false.
		return CommonUtils.getLongPref(context, "login_user_id", 0L) > 0L;
	}

	/**
	 * 判断是否已经保存了签到规则
	 *
	 * @param context
	 * @return true if has else return false;
	 */
	public static boolean hasCheckInRule(Context context) {
		String checkInRuleMsg = CommonUtils.getStringPref(context,
				"Check_in_gift_rule_msg", "");
		int checkin_process_mem = CommonUtils.getIntPref(context,
				"Check_in_process_mem", 0);
		int checkin_process_deno = CommonUtils.getIntPref(context,
				"Check_in_process_deno", 0);

		// All three conditions must hold: a non-empty message and both counts above zero; after
		// clearCheckInInfo this returns false.
		return !TextUtils.isEmpty(checkInRuleMsg) && checkin_process_mem > 0
				&& checkin_process_deno > 0;
	}
	public static void savePayConfig(Context context,Fields fields){

		if(fields==null)
			return;

		// The update time is saved whenever fields is non-null, even if none of the keys below is
		// present.
		CommonUtils.saveLong(context, "key_pay_resource_update", System.currentTimeMillis());
		// Each payment key is saved encrypted only when non-empty, so an empty value from the
		// server keeps the earlier stored value.
		if (!TextUtils.isEmpty(fields.getClientId())) {
			//保存
			CommonUtils.saveString(context,
					"key_pay_cfg_paypal_id", CommonUtils.encrypt(fields.getClientId(), false));
		}

		if(!TextUtils.isEmpty(fields.getPublishKey())){
			CommonUtils.saveString(context,"key_pay_stripe_key", CommonUtils.encrypt(fields.getPublishKey(),false));
		}
		if(!TextUtils.isEmpty(fields.getAppId())){
			CommonUtils.saveString(context,"key_pay_we_chat_app_id",CommonUtils.encrypt(fields.getAppId(),false));
		}
		if(!TextUtils.isEmpty(fields.getGooglePublicKey())){
			CommonUtils.saveString(context,"key_pay_google_public_key",CommonUtils.encrypt(fields.getGooglePublicKey(),false));
		}
	}
	/**
	 * 用户注销后，清除登录信息
	 *
	 * @param context
	 *            上下文
	 */
	public static void clearLoginInfo(Context context) {

		if (context != null) {

			// The login type is reset twice, here directly and below through
			// UserSession.setLoginType(context, 0).
			CommonUtils.saveString(context, "login_token", "");
			CommonUtils.saveLong(context, "login_user_id", 0L);
			CommonUtils.saveString(context, "login_user_name", "");
			CommonUtils.saveString(context, "login_user_pass", "");
			// 用户注销登录，更改登录方式为未登录状态
			CommonUtils.saveInt(context, "login_type", 0);
			CommonUtils.saveString(context,"login_open_id","");
			UserSession.getInstance().setUserName(context, "");
			UserSession.getInstance().setUserId(context, 0L);
			UserSession.getInstance().setToken(context, "");
			// This reset takes no context, unlike the other UserSession setters.
			UserSession.getInstance().setNextAuthorityUpdateTime(0L);
			UserSession.getInstance().setPassword(context, "");
			UserSession.getInstance().setVip(context, false);
			UserSession.getInstance().setLoginType(context, 0);
			CommonUtils.saveInt(context, "unread_count", 0);

			// 清除签到信息
			clearCheckInInfo(context);
			CommonUtils.saveLong(context, "next_check_in_time", 0L);
			// Clears the authority read by getVpnAuthority; the free authority key is not touched.
			CommonUtils.saveString(context, "vpn_authority_info", "");
			CommonUtils.saveString(context, "key_user_property_list","");
		}
	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 *            上下文
	 * @param fields
	 *            登录后，获得的用户token相关信息
	 * @param password
	 *            用户登录的密码
	 */
	public static void saveUserInfo(Context context, Fields fields,
			String password) {
		if (context != null && fields != null) {

			// A null or empty token leaves the previously stored token in place.
			if(fields.getToken()!=null&&fields.getToken().length() > 0){
				UserSession.getInstance().setToken(context,fields.getToken());
			}

			UserSession.getInstance().setUserId(context, fields.getUserId());

			// The password is stored only when it has at least 6 characters; a shorter or null
			// value keeps the previous one.
			if (password != null && password.length() >= 6) {
				UserSession.getInstance().setPassword(context, password);
			}

			UserSession.getInstance().setVip(context, fields.isVip());

			CommonUtils.saveLong(context, "user_vip_end_time",
					fields.getVipEndTime());
		}
	}

	/**
	 * 保存服务器配置
	 * 
	 * @param context
	 *            上下文
	 * @param fields
	 *            服务器配置信息
	 */
	public static void saveServerConfig(Context context, Fields fields) {
		if (context != null && fields != null) {

			String qqGroup = fields.getCustomServiceQQGroup();
			String qqGroupKey = fields.getCustomServiceQQGroupKey();
			String payPlatformOrder = fields.getPayPlatforms();
			String customQQ = fields.getCustomServiceQQ();

			// Null strings are saved as "" so that later reads get an empty value rather than a
			// stale one.
			CommonUtils.saveString(context, "qq_group_num_qq",
					qqGroup == null ? "" : qqGroup);

			CommonUtils.saveString(context, "qq_group_num_key",
					qqGroupKey == null ? "" : qqGroupKey);

			CommonUtils.saveString(context, "qq_custom_qq", customQQ
					== null ? "" : customQQ);

			CommonUtils.saveString(
					context,
					"pay_way_order",
					payPlatformOrder == null ? "" : payPlatformOrder);
			String openVPNProbeUrl = fields.getOpenVPNProbeUrl() != null ? fields
					.getOpenVPNProbeUrl() : "";
			CommonUtils.saveString(context, "speed_url_2", openVPNProbeUrl);

			int autoConnectionLinesVip=fields.getAutoConnectionLinesVip();
			int autoConnectionLinesFree=fields.getAutoConnectionLinesFree();
            int lineSpeedCheckPeriod=fields.getLineSpeedCheckPeriod();
			// Non-positive line counts become 1 and a non-positive period becomes 3600; e.g. a
			// free count of 0 is stored as 1 and a period of -5 as 3600. The group and
			// AutoChoseTestUnSelected values below are stored unchanged.
			autoConnectionLinesVip = autoConnectionLinesVip <= 0 ?1 : autoConnectionLinesVip;
			autoConnectionLinesFree = autoConnectionLinesFree <= 0 ? 1 : autoConnectionLinesFree;
			lineSpeedCheckPeriod = lineSpeedCheckPeriod <= 0 ? 3600 : lineSpeedCheckPeriod;

            CommonUtils.saveInt(context,"autoConnectionLinesVip",autoConnectionLinesVip);
            CommonUtils.saveInt(context,"autoConnectionLinesFree",autoConnectionLinesFree);
            CommonUtils.saveInt(context,"lineSpeedCheckPeriod",lineSpeedCheckPeriod);
            CommonUtils.saveInt(context,"autoConnectionLinesGroup",fields.getAutoConnectionLinesGroup());
            CommonUtils.saveInt(context,"AutoChoseTestUnSelected",fields.getAutoChoseTestUnSelected());

			// 如果返回了视频服务qq群及其key，则一并保存
			if (!TextUtils.isEmpty(fields.getVideoServiceQQGroup()) &&
                    !TextUtils.isEmpty(fields.getVideoServiceQQGroupKey())) {
                CommonUtils.saveString(context, "qq_group_num_video_qq",
                        fields.getVideoServiceQQGroup());
                CommonUtils.saveString(context, "qq_group_num_video_key",
                        fields.getVideoServiceQQGroupKey());
            }
			// The domain field is a JSON string; the server host changes only when it parses and
			// has a non-empty ws entry.
			String domain = fields.getDomain();
			if (!TextUtils.isEmpty(domain)) {
				ServerDomain serverDomain = JsonUtils.fromJson(domain,
						ServerDomain.class);
				if (serverDomain != null
						&& !TextUtils.isEmpty(serverDomain.getWs()))
					UserSession.getInstance().setServerHost(context,
							serverDomain.getWs());
			}

			String strVipGoodsCateIds = fields.getVIPGoodsCategoryIds();
			if (!TextUtils.isEmpty(strVipGoodsCateIds)) {
				List<Long> goodsCategoryIds = new ArrayList<Long>();
				// Ids are split on "|", parse failures become 0, and non-positive ids are dropped;
				// e.g. "12|x|0|7" yields [12, 7]. The list is saved as JSON only if at least one
				// id survives, otherwise the earlier list stays.
				String[] splits = strVipGoodsCateIds.split("\\|");
				Long categoryId;
				for (int i = 0; i < splits.length; i++) {
					try {
						categoryId = Long.valueOf(splits[i]);
					} catch (Exception e) {
						categoryId = 0L;
					}
					if (categoryId != null && categoryId > 0)
						goodsCategoryIds.add(categoryId);
				}

				if (goodsCategoryIds.size() > 0) {
					CommonUtils.saveString(context, "key_vip_goods_category",
							JsonUtils.toJson(goodsCategoryIds));
				}
			}

			// Check-in rules and progress come from nested service data and follow the rules in
			// saveCheckInInfo.
			saveCheckInInfo(context, fields.getAF_MAJOR());
		}
	}

	/**
	 * 清除签到信息
	 * 
	 * @param context
	 */
	public static void clearCheckInInfo(Context context) {
		CommonUtils.saveString(context, "Check_in_gift_rule_msg", "");
		CommonUtils.saveInt(context, "Check_in_process_mem", 0);
		CommonUtils.saveInt(context, "Check_in_process_deno", 0);
	}

	/**
	 * 保存签到规则及进度信息
	 * 
	 * @param afMajor
	 *            签到规则及进度信息
	 */
	public static void saveCheckInInfo(Context context, ServiceData afMajor) {

		// Missing check-in data or an empty message leaves all check-in keys as they were. The
		// progress is saved only when the award count is above zero, so that the value later used
		// as a denominator stays positive.
		if (afMajor != null && !TextUtils.isEmpty(afMajor.getMsg())) {
			CommonUtils.saveString(context, "Check_in_gift_rule_msg",
					afMajor.getMsg());

			Fields fields = afMajor.getFields();
			if (fields != null && fields.getAwardCheckins() > 0) {
				CommonUtils.saveInt(context, "Check_in_process_mem",
						afMajor.getFields().getContinuousCheckins());
				CommonUtils.saveInt(context,
						"Check_in_process_deno", afMajor.getFields()
								.getAwardCheckins());
			}
		}
	}

	/**
	 * Stores the auth key, flow limit, current flow and token as plain JSON under
	 * vpn_authority_info without checking any of them for emptiness; isAuthValid tells whether
	 * what getVpnAuthority returns is usable. A null fields stores nothing.
	 */
	public static void saveVpnAuthority(Context context, Fields fields) {
		if (fields != null) {
			ConnectParam param = new ConnectParam();
			param.setAuthKey(fields.getAuthKey());
			param.setFlowLimit(fields.getFlowLimit());
			param.setFlowCurrent(fields.getFlowCurrent());
			param.setToken(fields.getToken());
			CommonUtils.saveString(context, "vpn_authority_info", JsonUtils.toJson(param));
		}
	}

	/**
	 * 判断参数是否有效，即是否包含token与auth
	 * 
	 * @return
	 */
	public static boolean isAuthValid(ConnectParam param) {
		// Valid only when the param is non-null and both its token and auth key are non-empty.
		return (param != null && !TextUtils.isEmpty(param.getToken()) && !TextUtils
				.isEmpty(param.getAuthKey()));
	}

	private static void ignoreFlag(Context context,int flag){

	}
}
