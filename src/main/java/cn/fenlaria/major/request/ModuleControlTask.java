/*
 * Fetches the server's list of enabled feature modules and stores one boolean preference per
 * module, then broadcasts a module_control intent. If the stored version flag fails the
 * isSameChannel check, all switches are cleared first, so everything stays off until the server
 * answers. On a status-1 reply with an open list, it records the success time and current version
 * name, then maps each known open string to its switch. It also stores a shop category id and
 * writes every switch, turning off any module not listed.
 */
package cn.fenlaria.major.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.fenlaria.major.common.util.AppStateUtils;
import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.DeviceUtil;
import cn.fenlaria.major.common.util.JsonUtils;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.entity.ServiceData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ModuleControlTask implements Runnable{

    final ShareApi service;
    final Context context;
    ModuleControlTask(ShareApi service, Context context){
        this.service = service;
        this.context = context;
    }

    @Override
    public void run(){
        // Holds the version name saved after the last successful fetch; the empty default applies
        // when none has been saved.
        String moduleControlFlag = CommonUtils.getStringPref(context, "module_control_version_flag", "");
        //标记不匹配时先关闭所有模块开关
        if(!CommonUtils.isSameChannel(moduleControlFlag, context)){
            CommonUtils.saveBoolean(context, "social_share", false);
            CommonUtils.saveBoolean(context, "app_store_rate", false);
            CommonUtils.saveBoolean(context, "module_mall_cart", false);
            CommonUtils.saveBoolean(context, "mall_home_all_category", false);
            CommonUtils.saveBoolean(context, "module_stripe_name", false);
            CommonUtils.saveBoolean(context, "module_stripe_emial", false);
            CommonUtils.saveBoolean(context, "module_stripe_adress", false);
            CommonUtils.saveBoolean(context, "module_stripe_phone", false);
            CommonUtils.saveBoolean(context, "module_login_weixin", false);
            CommonUtils.saveBoolean(context, "module_app_vpn_praise", false);
            CommonUtils.saveBoolean(context, "module_app_vip_goods_google", false);
            CommonUtils.saveBoolean(context, "module_app_message", false);
            CommonUtils.saveBoolean(context, "module_app_social_share", false);
            CommonUtils.saveBoolean(context, "module_login_qq", false);
            CommonUtils.saveBoolean(context, "module_home_bottom_ads", false);
            CommonUtils.saveBoolean(context, "module_first_use_guide", false);
            CommonUtils.saveBoolean(context, "module_video_child_nav", false);
            CommonUtils.saveBoolean(context, "module_common_ads", false);
            CommonUtils.saveBoolean(context, "module_third_login", false);
            CommonUtils.saveBoolean(context, "module_customer_service", false);
        }
        Logger.debug(service.tag, "调用 ModuleControl 接口");
        Map<String, Object> params = new HashMap<String, Object>();
        //作为渠道号
        params.put("promoPlatformCode", AppStateUtils.getMetaString(context, "UMENG_CHANNEL", "vendor.example"));
        params.put("os", "ANDROID");
        params.put("clientVersion", DeviceUtil.getVersionName(context));
        params.put("time", DeviceUtil.getCompactTimestamp());
        params.put("lang", CommonUtils.getLanguageTag(context));
        params.put("edition", "MAJOR");
        // The raw body is fetched and parsed separately here, not through requestServiceData.
        String response = service.httpRequester.postForString(context, ServicePath.getFullUrl(context,  ServicePath.UrlTypeEnum.ModuleControl), params);
        Logger.debug(service.tag, "ModuleControl 接口 服务器返回来的数据："+response);
        ServiceData serviceData =JsonUtils.fromJson(response,ServiceData.class);
        // Nothing below is saved or broadcast unless every check passes.
        if(serviceData!=null&&serviceData.getStatus()==1&&serviceData.getFields()!=null&&serviceData.getFields().getOpen()!=null){
            CommonUtils.saveLong(context, "module_control_success_time", System.currentTimeMillis());
            // This saved version name is what the channel check above compares against on the next
            // run.
            CommonUtils.saveString(context, "module_control_version_flag", DeviceUtil.getVersionName(context));

            // Every switch starts false, so any module missing from the open list is written as
            // off below.
            boolean appStoreRate = false;
            boolean mall_cart = false;
            boolean mall_home_all_category = false;
            boolean module_stripe_emial = false;
            boolean module_stripe_name = false;
            boolean module_stripe_adress = false;
            boolean module_stripe_phone = false;
            boolean login_weixin = false;
            boolean app_vpn_praise = false;
            boolean app_vip_goods_google = false;
            boolean app_message = false;
            boolean app_social_share = false;
            boolean login_qq = false;
            boolean home_bottom_ads = false;
            boolean first_use_guide = false;
            boolean mudule_video_child_nav = false;
            boolean common_ad = false;
            boolean third_login = false;
            boolean mudule_customer_service = false;
            List<String> opens = serviceData.getFields().getOpen();
            // Entries are compared exactly, except the shop category entry; unknown entries are
            // ignored, and a duplicate just sets the same switch again.
            for (String open : opens) {
                if(TextUtils.equals(open, "appstore.rate")){
                    appStoreRate = true;
                }else if(TextUtils.equals(open, "mall.home.all.category")){//是否显示全部分类
                    mall_home_all_category = true;
                }else if(open.contains("shop.categoryId")) {//商城分类标识
                    String categoryId = "";
                    // The id is everything after the first 15 characters, the length of
                    // "shop.categoryId"; for example "shop.categoryId42" saves "42". An entry of
                    // exactly 15 characters saves nothing and keeps any id saved before.
                    if (open.length() > 15) {
                        categoryId = open.substring(15);
                        CommonUtils.saveString(context, "module_shop", categoryId);
                    }
                }else if(TextUtils.equals(open, "mall.cart")){//购物车
                    mall_cart = true;
                }else if(TextUtils.equals(open, "stripe.email")){//是否显示邮箱
                    module_stripe_emial = true;
                }else if(TextUtils.equals(open, "stripe.name")){//是否显示姓名
                    module_stripe_name = true;
                }else if(TextUtils.equals(open, "stripe.adress")){//是否显示地址
                    module_stripe_adress = true;
                }else if(TextUtils.equals(open, "stripe.phone")){//是否显示手机开关
                    module_stripe_phone = true;
                }else if(TextUtils.equals(open, "wx.login")) {//微信登录开关
                    login_weixin = true;
                }else if(TextUtils.equals(open, "home.rating")) {//评分
                    app_vpn_praise = true;
                }else if(TextUtils.equals(open, "vip.change.pay.platform")) {//vip充值支付平台
                    app_vip_goods_google = true;
                }else if(TextUtils.equals(open, "message")) {//消息
                    app_message = true;
                }else if(TextUtils.equals(open, "social.share")) {//分享
                    app_social_share = true;
                }else if(TextUtils.equals(open, "qq.login")) {//qq登录开关
                    login_qq = true;
                }else if(TextUtils.equals(open, "home.bottom.ads")) {//底部广告开关
                    home_bottom_ads = true;
                }else if(TextUtils.equals(open, "guide")) {//新手引导
                    first_use_guide = true;
                }else if(TextUtils.equals(open, "video.child.nav")) {//视频子类导航
                    mudule_video_child_nav = true;
                }else if(TextUtils.equals(open, "ad")) {//开启广告
                    common_ad = true;
                }else if(TextUtils.equals(open, "third.party.login")) {//开启第三方登陆
                    third_login = true;
                }else if(TextUtils.equals(open, "mine.customer.service")) {//开启客服模块
                    mudule_customer_service =true;
                }
            }
            //应用内评分开关
            CommonUtils.saveBoolean(context, "app_store_rate", appStoreRate);
            // Every switch is written after the loop, including false ones, so a module dropped
            // from the list is disabled.
            CommonUtils.saveBoolean(context, "mall_home_all_category",mall_home_all_category);
            CommonUtils.saveBoolean(context, "module_mall_cart", mall_cart);
            CommonUtils.saveBoolean(context, "module_stripe_name", module_stripe_name);
            CommonUtils.saveBoolean(context, "module_stripe_emial", module_stripe_emial);
            CommonUtils.saveBoolean(context, "module_stripe_adress", module_stripe_adress);
            CommonUtils.saveBoolean(context, "module_stripe_phone", module_stripe_phone);
            CommonUtils.saveBoolean(context, "module_login_weixin", login_weixin);
            CommonUtils.saveBoolean(context, "module_app_vpn_praise", app_vpn_praise);
            CommonUtils.saveBoolean(context, "module_app_vip_goods_google", app_vip_goods_google);
            CommonUtils.saveBoolean(context, "module_app_message", app_message);
            CommonUtils.saveBoolean(context, "module_app_social_share", app_social_share);
            CommonUtils.saveBoolean(context, "module_login_qq", login_qq);
            CommonUtils.saveBoolean(context, "module_home_bottom_ads", home_bottom_ads);
            CommonUtils.saveBoolean(context, "module_first_use_guide", first_use_guide);
            CommonUtils.saveBoolean(context, "module_video_child_nav", mudule_video_child_nav);
            CommonUtils.saveBoolean(context, "module_common_ads", common_ad);
            CommonUtils.saveBoolean(context, "module_third_login", third_login);
            CommonUtils.saveBoolean(context, "module_customer_service", mudule_customer_service);
            // Sent only after all switches are saved, so receivers read the new values.
            context.sendBroadcast(new Intent("cn.fenlaria.major.module_control"));
        }
    }
}
