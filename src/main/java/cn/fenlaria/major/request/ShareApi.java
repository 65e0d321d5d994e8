/*
 * Wraps the app's server calls. Each synchronous method builds or takes a parameter map, usually
 * adds shared fields through addCommonParams, resolves the endpoint with ServicePath, POSTs
 * through the shared HttpApiClient and parses the JSON reply with JsonUtils. Most void request
 * methods only hand a task object to ThreadUtil.execute, passing this instance and the context so
 * the task can call back into these methods on a worker thread. Successful results are often kept
 * in LoginUtil, CommonUtils preferences or the UserSession singleton instead of being returned.
 */
package cn.fenlaria.major.request;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.fenlaria.major.common.util.AppConstants;
import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.DeviceUtil;
import cn.fenlaria.major.common.util.JsonUtils;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.ThreadUtil;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.RepMsg;
import cn.fenlaria.major.entity.ServiceData;
import cn.fenlaria.major.entity.ShareMsgData;
import cn.fenlaria.major.cache.HttpApiClient;

import com.evtatix.inesdk.sdkEntity.ConnectParam;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求网络，取分享数据
 *
 */
public class ShareApi {
	
	/**
	 * Log tag, the simple class name "ShareApi".
	 */
	final String tag = ShareApi.class.getSimpleName();
	
	HttpApiClient httpRequester = null;
	
	public ShareApi () {
		// All network methods of this instance go through this client.
		httpRequester = HttpApiClient.getInstance();
	}
	
	/**
	 * 请求分享消息
	 * @param context
	 * @param urlTypeEnum
	 * @param data
	 */
	public ShareMsgData fetchShareData(
			Context context,
			ServicePath.UrlTypeEnum urlTypeEnum,
			Map<String,Object> data) {
		
		Logger.debug(tag, "调用"+urlTypeEnum+"接口");
		
		// The caller's map is changed in place. A null map skips the common fields and is still
		// passed on to the client as null.
		addCommonParams(context, data);
		
		String url = ServicePath.getFullUrl(context, urlTypeEnum);
		String strResult = httpRequester.postForString(context, url, data);
		Logger.debug(tag, urlTypeEnum+"接口 服务器返回来的数据："+strResult);
		
		// Same steps as requestAs with ShareMsgData.class, but the map here is not marked
		// non-null.
		return JsonUtils.fromJson(strResult, ShareMsgData.class);
		
	}
	
	/**
	 * 调用免费VPN授权接口
	 * @param context
	 * @return 更新后的授权VO
	 */
	public ConnectParam fetchFreeAuthority(Context context) {

		Map<String,Object> p = new HashMap<String,Object>();
		// The device MAC address is the only parameter, so the request does not depend on a
		// logged-in user.
		p.put("mac", DeviceUtil.getMacAddress(context.getApplicationContext()) );
		ServiceData data = requestServiceData(context, ServicePath.UrlTypeEnum.FreeAuthority, p);
		if(data != null) {
			// Only status 1 counts as success; no reply or any other status falls through to
			// return null.
			if(data.getStatus() == 1) {
				return LoginUtil.saveFreeVpnAuthority(context, data.getFields());
			}
		}
		return null;
		
	}

	/**
	 * 启动子线程去网络请求模块开关
	 */
	public void requestModuleControl(final Context context) {
		// A null context is ignored here, in requestClientConfig, in refreshUserInfo and in
		// checkUpdate. The other async starters pass it to their task unchecked.
		if(context == null) return;

		ThreadUtil.execute(new ModuleControlTask(this, context));
		
	}

	/**
	 * 启动子线程执行请求
	 */
	public void requestDnsResolve(final Context context) {

		// Unlike requestModuleControl, a null context is not filtered and reaches DnsResolveTask
		// as is.
		ThreadUtil.execute(new DnsResolveTask(this, context));
		
	}
	
	/**
	 * 启动子线程去网络请求分享数据
	 */
	public void requestSplashShareData(final Context context) {
		Logger.info(tag, "SplashKfjsqActivity 开启子线程请求分享数据");

		ThreadUtil.execute(new ShareMsgTask(this, context));
	}

	/**
	 * 启动子线程去网络请求每日分享数据
	 */
	public void requestDailyShareData(final Context context) {
		Logger.info(tag, "开启子线程请求每日分享数据");

		ThreadUtil.execute(new EveryShareMsgTask(this, context));
	}
	
	/**
	 * 请求VPN授权，成功后保存授权并记录下次更新时间
	 */
	public void updateVpnAuthority(final Context context) {

		Map<String,Object> p = new HashMap<String,Object>();
		// User id and token come from the UserSession singleton, so a logged-out session sends
		// whatever it holds.
		p.put("userId", UserSession.getInstance().getUserId(context));
		p.put("token", UserSession.getInstance().getToken(context));
		ServiceData data = requestServiceData(context, ServicePath.UrlTypeEnum.InVpnAuthority, p);
		if(data != null) {
			if(data.getStatus() == 1) {
				LoginUtil.saveVpnAuthority(context, data.getFields());
				// Stores the moment one minute ahead, e.g. now 1,000,000 ms gives 1,060,000. It is
				// written only on status 1, so a failed call leaves the earlier value.
				CommonUtils.saveLong(context, "next_time_authority_update", 
						System.currentTimeMillis()+60000L );
			}
		}
		
	}
	
	/**
	 * 距上次请求超过一天时，启动子线程去网络请求客户端配置信息
	 */
	public void requestClientConfig(final Context context) {
		if(context == null) return;

		long now_time = System.currentTimeMillis();
		// A missing preference reads as 0, which makes the first check compare now against
		// ONE_DAY_MILLIS alone.
		long last_time = CommonUtils.getLongPref(context, "req_client_cfg_info_time", 0L);
		// A task starts only when more than a day has passed since the stored time; nothing in
		// this method writes req_client_cfg_info_time.
		if( now_time > last_time+AppConstants.ONE_DAY_MILLIS ) {

			ThreadUtil.execute(new ClientConfTask(this, context));
			
		}
		
	}
	
	/**
	 * 添加公共属性
	 * @param context 上下文对象
	 * @param data 数据map
	 */
	void addCommonParams(Context context, Map<String, Object> data) {
		
		if(data != null ) {
			// A caller-supplied time is kept, while lang and nonce below are overwritten on every
			// call.
			if( !data.containsKey("time") ) {
				data.put("time", DeviceUtil.getCompactTimestamp() );
			}

			data.put("lang", CommonUtils.getLanguageTag(context));
			data.put("nonce", generateNonce());
		}
		
	}
	
	/**
	 * 请求json数据，返回ServiceData对象
	 * @param context
	 * @param urlTypeEnum
	 * @param data
	 */
	public ServiceData requestServiceData(
			Context context,
			ServicePath.UrlTypeEnum urlTypeEnum,
			@NonNull Map<String,Object> data) {
		
		// Thin wrapper that fixes the result type to ServiceData.
		return requestAs(context, urlTypeEnum, data, ServiceData.class);
		
	}
	
	/**
	 * 请求json数据，解析为指定类型的对象
	 * @param context 上下文
	 * @param urlTypeEnum 请求接口类型
	 * @param data 请求提交给服务器的数据
	 * @param clazz 返回数据的类型
	 */
	public <T> T requestAs(
			Context context,
			ServicePath.UrlTypeEnum urlTypeEnum,
			@NonNull Map<String,Object> data, Class<T> clazz) {

		Logger.debug(tag, "调用"+urlTypeEnum+"接口");
		
		// The map is marked non-null, yet addCommonParams tolerates null, so the check there is
		// the only guard.
		addCommonParams(context, data);
		
		String url = ServicePath.getFullUrl(context, urlTypeEnum);
		String strResult = httpRequester.postForString(context, url, data);
		Logger.debug(tag, urlTypeEnum+"接口 服务器返回来的数据："+strResult);
		
		// The raw reply string is handed to JsonUtils as is, with no check of HTTP status here.
		return JsonUtils.fromJson(strResult, clazz);
		
	}
	
	/**
	 * 请求json数据，返回ServiceData对象，
	 * HTTP状态不为200时返回null
	 * @param context 上下文
	 * @param urlTypeEnum 请求接口类型
	 * @param data 请求提交给服务器的数据
	 * @param apiName
	 */
	public ServiceData requestServiceRaw(
			Context context,
			ServicePath.UrlTypeEnum urlTypeEnum,
			@NonNull Map<String,Object> data, String apiName) {

		Logger.debug(tag, "调用"+urlTypeEnum+"接口");
		
		addCommonParams(context, data);
		
		String url = ServicePath.getFullUrl(context, urlTypeEnum);
		// postWithLog returns a RepMsg holding the HTTP status in state and the body in strA.
		RepMsg msg = httpRequester.postWithLog(context, url, data, apiName);
		
		// Any status other than 200 gives null, so callers cannot tell a server error from a
		// failed parse.
		if(msg.getState() == HttpURLConnection.HTTP_OK) {
			return JsonUtils.fromJson(msg.getStrA(), ServiceData.class);
		} else {
			return null;
		}
		
	}
	
	private static String generateNonce() {

		// Math.random() gives a string such as "0.4729183051"; removing the dot gives
		// "04729183051" and characters 1 to 8 give "47291830".
		return String.valueOf(Math.random()).replace(".", "").substring(1, 9);
		
	}
	
	/**
	 * 启动子线程在后台请求指定接口
	 * @param context
	 */
	public void requestSpeedUrl(final Context context, final ServicePath.UrlTypeEnum urlTypeEnum) {

		ThreadUtil.execute(new SpeedUrlTask(this, context, urlTypeEnum));

	}
	
	/**
	 * FCM 上传 接口
	 * 上传FCM token
	 * @param context
	 */
	public void uploadFcmToken(final Context context, ServicePath.UrlTypeEnum urlTypeEnum) {
		// The id is boxed as Long and unboxed by the comparison below.
		Long userId = UserSession.getInstance().getUserId(context);
		String token = CommonUtils.getStringPref(context, "fcm_token", "");
		// The token itself is never logged; only "***" shows that one is stored.
		Logger.debug(tag, "调用FCM推送上传接口 userId === "+userId+" token === "+(TextUtils.isEmpty(token) ? "" : "***"));
		// Nothing is sent without a positive user id and a stored FCM token.
		if(userId <= 0 || TextUtils.isEmpty(token)) {
			return;
		}

		// This map skips addCommonParams, so no time, lang or nonce are sent.
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("pushProvider", "FCM");
		p.put("userId", userId);
		p.put("registid", token);
		String url = ServicePath.getFullUrl(context, urlTypeEnum);

		String strResult = httpRequester.postForString(context, url, p);
		Logger.debug(tag, "FCM上传 接口 服务器返回来的数据："+strResult);

		// The parsed result is only logged; the method returns nothing to the caller.
		ServiceData data = JsonUtils.fromJson(strResult, ServiceData.class);
		if( data != null ) {
			Logger.info(tag, "FCM上传 接口 上传结果 status === "+data.getStatus()+" msg === "+data.getMsg() );
		} else {
			Logger.debug(tag, "FCM上传 接口 网络请求失败" );
		}
	}
	
	/**
	 * 启动子线程去网络请求，结果通过Handler传递
	 * 
	 * @param context
	 * @param handler
	 */
	public void refreshUserInfo(final Context context, final Handler handler) {
		if(context == null) {
			return;
		}
		ThreadUtil.execute(new RefreshTask(this, context, handler));
	}

	/**
	 * 启动子线程去网络请求 最新活动分享数据
	 */
	public void requestLatestActivityData(final Context context) {
		Logger.info(tag, "开启子线程请求最新活动分享数据");

		ThreadUtil.execute(new FetchShareMsgTask(this, context));
	}

	/**
	 * 启动子线程去网络请求
	 */
	public void requestShareMsgByType(final Context context, final int shareType, final boolean formal) {
		Logger.info(tag, "开启子线程请求最新活动分享数据");

		// shareType and formal are passed through to the task unchanged.
		ThreadUtil.execute(new ShareMsgByTypeTask(this, context, shareType, formal));
	}

	/**
	 * 启动子线程去网络请求
	 */
	public void login(
			final Context context,
			final String userName,
			final String password,
			final int loginType,
			final Handler handler) {
		
		// Credentials and login type go to LoginTask together with the handler that receives the
		// result.
		ThreadUtil.execute(new LoginTask(this, context, userName, password, loginType, handler));

	}

	/**
	 * 启动子线程去网络请求
	 */
	public void registerPushId(
			final Context context,
			final Map<String,Object> params,
			final String platform) {
		
		ThreadUtil.execute(new PushRegisterTask(this, context, params, platform));

	}

	/**
	 * 启动子线程去网络请求，结果通过Handler传递
	 */
	public void bindAccount(
			final Context context,
			final Map<String,Object> params,
			final Handler handler) {

		ThreadUtil.execute(new BindAccountTask(this, context, params, handler));

	}

	public void checkUpdate(final Context context, final Handler handler) {
		if(context == null) return;

		ThreadUtil.execute(new CheckUpdateTask(this, context, handler));

	}

	/**
	 * 退出登录，结果通过Handler传递给调用者
	 * @param handler
	 */
	public static void logout(final Context context, final Handler handler) {
		
		// Static, so LogoutTask gets no ShareApi instance, unlike the other tasks.
		ThreadUtil.execute(new LogoutTask(context, handler));

	}
	
	/**
	 * 根据categoryName调接口取categoryId，
	 * 如果本地已经有id，则不去服务端取数据
	 * 
	 * @param ctx
	 * @param categoryName VIP的产品线名称
	 * @return 传参为空或null时状态为8193，请求失败时为4097，成功时为1且long值为取到的categoryId
	 */
	public RepMsg resolveCategoryId(Context ctx, String categoryName) {
		
		RepMsg msg = new RepMsg();
		
		if( categoryName == null || categoryName.length()==0 ) {
			// 8193 marks an empty or null category name, before any cache or network lookup.
			msg.setState(8193);
			return msg;
		}
		
		long cgId = 0;
		// Only these two names have a cached id; any other name keeps 0 and always goes to the
		// server.
		switch(categoryName) {
		case "SpeedinVIP": 
			cgId = UserSession.getInstance().getVipCategoryId();
			break;
		case "SpeedinGoods": 
			cgId = UserSession.getInstance().getGoodsCategoryId();
			break;
		}
		
		// A cached positive id returns at once with state 1 and the id in longA.
		if(cgId > 0) {
			msg.setState(1);
			msg.setLongA(cgId);
			return msg;
		}
		
		Map<String,Object> p = new HashMap<String,Object>();
		p.put("rootCategoryName", categoryName);
		ServiceData serviceData = requestServiceData(ctx, ServicePath.UrlTypeEnum.RootCategory, p);
		if(serviceData != null) {
			if(serviceData.getStatus() == 1) {
				// Status 1 without fields or with a non-positive id sets no state here, so the
				// RepMsg keeps its initial value.
				if(serviceData.getFields() != null && serviceData.getFields().getRootCategoryId() > 0) {
					cgId = serviceData.getFields().getRootCategoryId();
					// Only the two known names store the fetched id in UserSession; other names
					// are fetched again on every call.
					switch(categoryName) {
					case "SpeedinVIP": 
						UserSession.getInstance().setVipCategoryId(cgId);
						break;
					case "SpeedinGoods": 
						UserSession.getInstance().setGoodsCategoryId(cgId);
						break;
					}
					msg.setState(1);
					msg.setLongA(cgId);
					
				}
			} else {
				// A non-1 server status and its message are passed back unchanged.
				msg.setState(serviceData.getStatus());
				msg.setStrA(serviceData.getMsg());
				
			}
		} else {
			// 4097 marks a request that produced no parsed ServiceData.
			msg.setState(4097);
			
		}
		
		return msg;
	}

	/**
	 * 模拟POST提交
	 * @param context
	 * @param urlTypeEnum
	 * @param p
	 */
	public RepMsg postRepMsg(Context context, ServicePath.UrlTypeEnum urlTypeEnum, Map<String,Object> p) {
		String url = ServicePath.getFullUrl(context, urlTypeEnum);
		// Uses postData without a context and adds no common parameters, unlike the other request
		// methods.
		return httpRequester.postData(url, p);
	}

	/**
	 * 请求AppFlat接口，按广告位保存返回的json
	 * @param ctx
	 * @param p
	 * @return
	 */
	private RepMsg handleAdPosition(Context ctx, Map<String,Object> p) {
		RepMsg msg = new RepMsg();
		Logger.debug(tag, "调用 AppFlat 接口");
		// State starts at 0 and strA holds the position id, so the caller learns which slot was
		// asked for even on failure.
		msg.setState(0);
		msg.setStrA((String) p.get("position"));

		//广告位id
		String paramId = (String) p.get("position");

        String url = ServicePath.getFullUrl(ctx, ServicePath.UrlTypeEnum.AppFlat);
        String result = httpRequester.postForString(ctx, url, p);
        Logger.debug(tag, "AppFlat 服务器返回来的数据："+result);

        // An empty reply keeps state 0 and saves nothing.
        if(!TextUtils.isEmpty(result)) {
            ServiceData data = JsonUtils.fromJson(result, ServiceData.class);
            if(data != null && data.getStatus() == 1) {
                    msg.setState(1);

                // Each known position id stores the whole raw JSON reply under its own preference
                // key; unknown ids store nothing.
                switch(paramId) {
                case "200":
                    CommonUtils.saveString(ctx, "user_info_banner", result);
                    Logger.warn(tag, "保存banner换量json"+result);
                    break;
                case "600":
                    CommonUtils.saveString(ctx, "home_page_ad", result);
                    Logger.warn(tag, "保存首页广告位换量json"+result);
                    break;
                case "700":
                    CommonUtils.saveString(ctx, "store_page_ad", result);
                    Logger.warn(tag, "保存首页广告位换量json"+result);
                    break;
                case "800":
                    CommonUtils.saveString(ctx, "home_check_ad", result);
                    Logger.warn(tag, "保存首页签到广告位换量json"+result);
                    break;
				case "900":
					CommonUtils.saveString(ctx, "lines_top_ad", result);
					Logger.warn(tag, "保存线路页头部广告位换量json"+result);
					break;
                case "1000":
                    CommonUtils.saveString(ctx, "home_stop_vpn_ad", result);
                    Logger.warn(tag, "保存断开VPN广告位换量json"+result);
                    break;
                case "1100":
                    CommonUtils.saveString(ctx, "home_tab_video_ad", result);
                    Logger.warn(tag, "保存断开VPN广告位换量json"+result);
                    break;
					case "1400":
						CommonUtils.saveString(ctx, "vip_page_head_ad", result);
						Logger.warn(tag, "保存VIP头部广告位换量json"+result);
						break;
				case "1500":
					CommonUtils.saveString(ctx, "home_cycler_ad", result);
					break;
					case "1700":
						CommonUtils.saveString(ctx, "lines_top_unLogin_ad", result);
						break;
					case "1800":
						CommonUtils.saveString(ctx, "module_app_home_mid_ad", result);
						break;
					case "1900":
						CommonUtils.saveString(ctx, "module_app_home_suspend_ad", result);
						break;
					default:
                    break;
                }

                    // Runs for every status-1 reply, including position ids with no matching case.
                    UserSession.getInstance().markClicked(paramId);

            } else {
                msg.setState(0);
            }
            
        }
		return msg;
		
	}
}
