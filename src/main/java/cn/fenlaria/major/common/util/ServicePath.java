/*
 * Maps each UrlTypeEnum constant to a server endpoint and joins that endpoint to the current host.
 * getPath switches on the constant and picks one of the private path constants; most of these are
 * relative paths under v4/. getFullUrl takes its base from UserSession.getHost, adds a slash only
 * when the host lacks a trailing one, and then appends the path. Adding an endpoint takes three
 * matching edits: a path constant, an enum constant and a case in getPath. Without the case,
 * getPath yields "" and getFullUrl returns only the host ending in a slash.
 */
package cn.fenlaria.major.common.util;

import android.content.Context;

/**
 * 描述：用来保存服务器路径的类
 * <p>
 */
public class ServicePath {

    /**
     * 折扣券说明页
     */
    public static final String discountCouponHelpUrl = "http://www.portal.example/faq/aboutdiscountcoupons.html";
    /**
     * 兑换券说明页
     */
    public static final String exchangeCouponHelpUrl = "http://www.portal.example/faq/aboutexchangecoupons.html";
    /**
     * 静态路径
     */
    private static final String inviteFriendsUrl = "http://www.portal.example/user/invitingFriends.html";
    private static final String vipGuideUrl = "http://www.portal.example/ad/howBecomeVIP-cn.html";
    private static final String vipTrialUrl = "http://www.portal.example/vip/7Days-cn.html";
    private static final String termsUrl = "https://www.portal.example/termsofservices.html";
    private static final String privacyPolicyUrl = "https://www.portal.example/privacypolicy.html";
    /**
     * These two entries are complete URLs, not host-relative paths. getPath returns them unchanged
     * for SaConfigure and SaServer.
     */
    private static final String saConfigUrl = "http://event.tracker.example/config/?project=procuction2";
    private static final String saServerUrl = "http://event.backend.example/sa?project=app";
    /**
     * 其他
     */
    private static final String clientConfPath = "v4/client/conf.do";
    /**
     * Like the other relative paths here, this one has no leading slash. getFullUrl supplies the
     * only separator, and a leading slash would give "//" after a host that ends in "/".
     */
    private static final String probePath = "v4/probe/probe.do";
    private static final String freeAuthorityPath = "v4/invpn/getFreeAuthority.do";
    private static final String moduleControlPath = "v4/client/moduleCheck.do";
    /**
     * AppFlat
     */
    private static final String appFlatPath = "v4/appflat/list.do";
    private static final String appFlatListPath = "v4/appflat/listBatch.do";
    private static final String convertPath = "v4/active/convert.do";
    /**
     * This path has no v4/ segment, so its full URL is the host followed directly by
     * appflat/notifySelf.do.
     */
    private static final String notifySelfPath = "appflat/notifySelf.do";
    private static final String homeBlockPath = "v4/homeView/blocks.do";
    /**
     * AD
     */
    private static final String adDetailPath = "v4/ad/adDetail.do";
    /**
     * 登陆注册
     */
    private static final String registerPath = "v4/user/regist.do";
    private static final String loginPath = "v4/user/login.do";
    /**
     * A different endpoint from loginPath, reached through the AuthorityLogin constant rather than
     * UserLogin.
     */
    private static final String authorityLoginPath = "v4/user/userIdLogin.do";
    private static final String forgetPasswordPath = "v4/user/forgetPassword.do";
    private static final String vpnLinesPath = "v4/invpn/getLines.do";
    private static final String checkUpdatePath = "v4/client/versionCheck.do";
    private static final String verifyEmailPath = "v4/user/verificationMail.do";
    private static final String forgetUpdatePasswordPath = "v4/user/forgetUpdatePassword.do";
    private static final String couponListPath = "v4/coupon/list.do";
    private static final String useCouponPath = "v4/coupon/consume.do";
    private static final String couponGiftPath = "v4/coupon/gift.do";
    private static final String inVpnAuthorityPath = "v4/invpn/getAuthority.do";
    private static final String myMessagePath = "v4/message/query.do";
    /**
     * The ChangeEmail constant is served by the user changeAccount endpoint; the names differ, so
     * search by path when tracing requests.
     */
    private static final String changeEmailPath = "v4/user/changeAccount.do";
    private static final String logoutPath = "v4/user/logout.do";
    private static final String changePasswordPath = "v4/user/updatePassword.do";
    private static final String shareMsgPath = "v4/share/shareMsg.do";
    private static final String sharePath = "v4/share/share.do";
    private static final String refreshPath = "v4/user/refresh.do";
    private static final String checkInPath = "v4/user/checkin.do";
    private static final String checkInHistoryPath = "v4/user/checkin/history.do";
    /**
     * 支付
     */
    private static final String payOrderPath = "v4/pay/payOrder.do";
    private static final String payVerifyPath = "v4/pay/payVerify.do";
    /**
     * Reached through SelectSalesPromotion. It is listed with the payment group but lives under
     * v4/mall.
     */
    private static final String salesPromotionPath = "v4/mall/salespromotion/select.do";
    private static final String payCurrencyPath = "v4/pay/currency.do";
    private static final String payResourcePath = "v4/pay/resource.do";
    //用户信息绑定
    private static final String bindAccountPath = "v4/user/account/bind.do";
    //绑定邮箱
    private static final String bindEmailPath = "v4/user/account/bindEmail.do";
    //查询用户绑定的平台账号
    private static final String boundListPath = "v4/user/account/bound/list.do";
    //解绑平台
    private static final String unbindPlatPath = "v4/user/account/unbind.do";
    //优惠券列表
    private static final String cashCouponSelectPath = "v4/mall/coupons/cash/select.do";
    //给用户流量提示
    private static final String remindInventoryPath = "v4/push/remind.do";
    private static final String queryRemindPath = "v4/push/queryRemind.do";
    private static final String queryRewardPath = "v4/reward/queryReward.do";
    /**
     * Listed with the reminder entries but located under v4/mall/order, next to the order paths.
     */
    private static final String querySubscriptionPath = "v4/mall/order/subscription.do";
    /**
     * 推送 RegistId 上传
     */
    private static final String pushRegisterIdPath = "v4/push/updateRegistId.do";
    /**
     * MALL
     */
    private static final String shopHomePath = "v4/mall/home.do";
    private static final String tagGoodsPath = "v4/mall/goods/tagGoods.do";
    private static final String goodsFreightPath = "v4/mall/freight.do";
    private static final String goodsLogisticsPath = "v4/mall/logistics.do";
    private static final String cartListPath = "v4/mall/cart/list.do";
    private static final String cartSavePath = "v4/mall/cart/save.do";
    private static final String cartRemovePath = "v4/mall/cart/remove.do";
    private static final String cartUpdatePath = "v4/mall/cart/update.do";
    private static final String cartClearPath = "v4/mall/cart/clear.do";
    /**
     * The bare order endpoint, used by PlaceOrder; list, detail, cancel and delete sit one level
     * below it under order/.
     */
    private static final String placeOrderPath = "v4/mall/order.do";
    private static final String goodsListPath = "v4/mall/goods/list.do";
    private static final String goodsDetailPath = "v4/mall/goods/detail.do";
    private static final String orderListPath = "v4/mall/order/list.do";
    private static final String orderDetailPath = "v4/mall/order/detail.do";
    private static final String orderCancelPath = "v4/mall/order/cancel.do";
    private static final String orderDeletePath = "v4/mall/order/delete.do";
    private static final String favoriteListPath = "v4/mall/goods/favorite/list.do";
    private static final String favoriteRemovePath = "v4/mall/goods/favorite/remove.do";
    private static final String favoriteSavePath = "v4/mall/goods/favorite/save.do";
    private static final String favoriteCheckPath = "v4/mall/goods/favorite/check.do";
    /**
     * Reached through the FindNews constant, not a constant named after news paths.
     */
    private static final String newsPath = "v4/news/getNews.do";
    //收货地址
    private static final String addUpdateAddressPath = "v4/mall/receivingAddr/updateOrCreate.do";//新增或修改地址
    private static final String addressListPath = "v4/mall/receivingAddr/list.do";
    private static final String deleteAddressPath = "v4/mall/receivingAddr/delete.do";//删除地址
    private static final String queryRegionPath = "v4/mall/receivingAddr/queryRegion.do";//返回最小粒度的地区集合
    private static final String regionListPath = "v4/mall/receivingAddr/region.do";//查询区域集合

    /**
     * Category
     */
    private static final String categoryListPath = "v4/mall/goodsCategory/list.do";
    /**
     * Unlike categoryListPath, this one lives under v4/goods and not v4/mall.
     */
    private static final String rootCategoryPath = "v4/goods/rootCategory.do";


    /**
     * Example: for UserLogin, a host "h/" gives "h/v4/user/login.do", and a host "h" gives the
     * same string because the missing slash is added. The host is read again for each branch, and
     * getHost picks between the dev and prod hosts on every call.
     */
    public static String getFullUrl(Context context, UrlTypeEnum type) {
        String fullUrl = "";
        if (UserSession.getInstance().getHost(context).endsWith("/")) {
            fullUrl = UserSession.getInstance().getHost(context).concat(getPath(type));
        } else {
            fullUrl = UserSession.getInstance().getHost(context).concat("/").concat(getPath(type));
        }
        return fullUrl;
    }

    /**
     * Every constant currently declared in UrlTypeEnum has a case, so "" comes back only for a
     * constant added later without one. A null type throws NullPointerException at the switch.
     */
    public static String getPath(UrlTypeEnum type) {
        String url = "";
        switch (type) {
            // The cases do not follow the enum's declaration order; find an entry by constant
            // name, not by position.
            case Register:
                url = registerPath;
                break;
            case UserLogin:
                url = loginPath;
                break;
            case AuthorityLogin:
                url = authorityLoginPath;
                break;
            case ForgetPassword:
                url = forgetPasswordPath;
                break;
            case VpnLines:
                url = vpnLinesPath;
                break;
            // VerifyEmailCode maps to the verificationMail endpoint.
            case VerifyEmailCode:
                url = verifyEmailPath;
                break;
            case ForgetUpdatePassword:
                url = forgetUpdatePasswordPath;
                break;
            case CheckUpdate:
                url = checkUpdatePath;
                break;
            case CouponList:
                url = couponListPath;
                break;
            case UseCoupon:
                url = useCouponPath;
                break;
            // GiveCouponGift maps to couponGiftPath; the names differ.
            case GiveCouponGift:
                url = couponGiftPath;
                break;
            case MyMessage:
                url = myMessagePath;
                break;
            case ChangeEmail:
                url = changeEmailPath;
                break;
            case Logout:
                url = logoutPath;
                break;
            case ChangePassword:
                url = changePasswordPath;
                break;
            case ShareMsg:
                url = shareMsgPath;
                break;
            case Share:
                url = sharePath;
                break;
            case InVpnAuthority:
                url = inVpnAuthorityPath;
                break;
            case CheckIn:
                url = checkInPath;
                break;
            case CheckInHistory:
                url = checkInHistoryPath;
                break;
            case AppFlat:
                url = appFlatPath;
                break;
            case Refresh:
                url = refreshPath;
                break;
            case Convert:
                url = convertPath;
                break;
            // NotifyRecommendApp maps to notifySelfPath, the only relative path here without the
            // v4/ prefix.
            case NotifyRecommendApp:
                url = notifySelfPath;
                break;
            case PayOrder:
                url = payOrderPath;
                break;
            case PayVerify:
                url = payVerifyPath;
                break;
            // These two cases return absolute URLs, unlike every other case, which returns a
            // host-relative path.
            case SaServer:
                url = saServerUrl;
                break;
            case SaConfigure:
                url = saConfigUrl;
                break;
            case ClientConf:
                url = clientConfPath;
                break;
            case Probe:
                url = probePath;
                break;
            case FreeAuthority:
                url = freeAuthorityPath;
                break;
            case PushRegisterId:
                url = pushRegisterIdPath;
                break;
            case ModuleControl:
                url = moduleControlPath;
                break;
            case ShopHome:
                url = shopHomePath;
                break;
            case FindNews:
                url = newsPath;
                break;
            case TagGoods:
                url = tagGoodsPath;
                break;
            case CartList:
                url = cartListPath;
                break;
            case CartSave:
                url = cartSavePath;
                break;
            case CartRemove:
                url = cartRemovePath;
                break;
            case CartUpdate:
                url = cartUpdatePath;
                break;
            case PlaceOrder:
                url = placeOrderPath;
                break;
            case GoodsList:
                url = goodsListPath;
                break;
            case GoodsDetail:
                url = goodsDetailPath;
                break;
            case GoodsFreight:
                url = goodsFreightPath;
                break;
            case GoodsLogistics:
                url = goodsLogisticsPath;
                break;
            case OrderList:
                url = orderListPath;
                break;
            case OrderDetail:
                url = orderDetailPath;
                break;
            case OrderCancel:
                url = orderCancelPath;
                break;
            // OrderDel maps to orderDeletePath.
            case OrderDel:
                url = orderDeletePath;
                break;
            case FavoriteList:
                url = favoriteListPath;
                break;
            case FavoriteRemove:
                url = favoriteRemovePath;
                break;
            case SaveFavorite:
                url = favoriteSavePath;
                break;
            case CheckFavorite:
                url = favoriteCheckPath;
                break;
            case BindAccount:
                url = bindAccountPath;
                break;
            case BindEmail:
                url = bindEmailPath;
                break;
            case BoundList:
                url = boundListPath;
                break;
            case UnBindPlat:
                url = unbindPlatPath;
                break;
            // CouponsCashSelect maps to the cash coupons select endpoint under v4/mall.
            case CouponsCashSelect:
                url = cashCouponSelectPath;
                break;
            case CartClear:
                url = cartClearPath;
                break;
            case SelectSalesPromotion:
                url = salesPromotionPath;
                break;
            case PayCurrency:
                url = payCurrencyPath;
                break;
            case PayResource:
                url = payResourcePath;
                break;
            case HomeBlock:
                url = homeBlockPath;
                break;
            case AppFlatList:
                url = appFlatListPath;
                break;
            case RemindInventory:
                url = remindInventoryPath;
                break;
            case QueryRemind:
                url = queryRemindPath;
                break;
            case QueryReward:
                url = queryRewardPath;
                break;
            case QuerySubscription:
                url = querySubscriptionPath;
                break;
            case CategoryList:
                url = categoryListPath;
                break;
            case RootCategory:
                url = rootCategoryPath;
                break;
            // QueryAddressList maps to addressListPath; the name pattern differs from the other
            // address cases.
            case QueryAddressList:
                url = addressListPath;
                break;
            case DelAddress:
                url = deleteAddressPath;
                break;
            case AddUpdateAddress:
                url = addUpdateAddressPath;
                break;
            case QueryRegion:
                url = queryRegionPath;
                break;
            case RegionList:
                url = regionListPath;
                break;
            // AD_Detail maps to the single path in the AD group.
            case AD_Detail:
                url = adDetailPath;
                break;
            // Reached only by a constant without its own case; url stays "".
            default:
                break;
        }
        return url;
    }

    /**
     * Keys for getPath, grouped by feature. No ordinal or declaration order is used in this file,
     * so reordering or regrouping the constants does not change any URL. A new constant also needs
     * a case in getPath.
     */
    public enum UrlTypeEnum {
        Register,
        UserLogin,
        AuthorityLogin,
        ForgetPassword,
        VpnLines,
        CheckUpdate,
        VerifyEmailCode,
        ForgetUpdatePassword,
        CouponList,
        UseCoupon,
        GiveCouponGift,
        InVpnAuthority,
        MyMessage, //消息
        ChangeEmail,
        Logout,
        ChangePassword,
        ShareMsg,
        Share,
        ModuleControl,
        CheckIn,
        CheckInHistory,

        AppFlat,
        Refresh,
        NotifyRecommendApp,
        Convert,

        CategoryList,
        RootCategory,
        GoodsList,
        OrderDetail,
        OrderCancel,
        PayOrder,
        PayVerify,

        // SA
        SaServer,
        /**
         * Paired with SaServer; both resolve to absolute URLs in getPath.
         */
        SaConfigure,

        ClientConf,
        Probe,
        FreeAuthority,      /* 免费时间请求 */
        // 绑定用户
        BindAccount,        /* 绑定账号 */
        /**
         * Placed among the account-binding constants, but it maps to the v4/push endpoint.
         */
        PushRegisterId,     /* 推送RegistId上传*/
        BindEmail,          /* 绑定邮箱 */
        BoundList,          /* 绑定列表 */
        UnBindPlat,         /* 解绑账号 */
        // 优惠券
        CouponsCashSelect,
        //MALL
        ShopHome,       /* MALL 首页接口 */
        FindNews,       /* MALL 查询新闻 */
        FavoriteList,   /* MALL 收藏列表 */
        FavoriteRemove, /* MALL 收藏取消 */
        SaveFavorite,   /* MALL 收藏保存 */
        CheckFavorite,  /* MALL 收藏查询 */
        TagGoods,       /* MALL 查询标签下的商品 接口 */
        CartList,
        CartSave,       /* MALL 加入购物车接口 */
        CartRemove,
        CartClear,
        CartUpdate,
        PlaceOrder,
        OrderList,
        GoodsDetail,
        OrderDel,

        /**
         * Resolves to the mall promotions endpoint, not to a pay path.
         */
        SelectSalesPromotion,//优惠策略
        PayCurrency,
        PayResource,

        /**
         * AppFlat
         */
        HomeBlock,//首页
        /**
         * Maps to the batch list endpoint, separate from AppFlat's single list.
         */
        AppFlatList,

        /**
         * 流量提醒
         */
        RemindInventory,
        QueryRemind,
        QueryReward,
        QuerySubscription,

        /**
         * 地址列表
         */
        QueryAddressList,
        DelAddress,
        AddUpdateAddress,
        RegionList,
        /**
         * 地区查询、商品运费与物流
         */
        QueryRegion, GoodsFreight, GoodsLogistics,

        /**
         * The last constant; the trailing comma after it is allowed by the language.
         */
        AD_Detail,
    }

}
