/*
 * Fetches the share message text for one share type and caches it as JSON with a save time, under
 * keys chosen by the type and the formal flag. Logged-out users still get a request, sent with a
 * fixed user id. Only types 4 and 5 are cached: type 4 has separate formal and casual keys, and
 * type 5 has only a formal one.
 */
package cn.fenlaria.major.request;

import android.content.Context;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.DeviceUtil;
import cn.fenlaria.major.common.util.JsonUtils;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.ShareMsgData;

import java.util.HashMap;
import java.util.Map;

class ShareMsgByTypeTask implements Runnable {
    final ShareApi owner;
    final Context context;
    final int shareType;
    final boolean formal;

    ShareMsgByTypeTask(ShareApi owner, Context context, int shareType, boolean formal) {
        this.owner = owner;
        this.context = context;
        this.shareType = shareType;
        this.formal = formal;
    }

    @Override
    public void run() {
        Map params = new HashMap(16);
        // A logged-in user sends the long id from the session; otherwise the string "100000" is
        // sent in its place.
        params.put("userId", UserSession.getInstance().isLoggedIn(context) ?
                UserSession.getInstance().getUserId(context) : "100000");
        params.put("token", UserSession.getInstance().getToken(context));
        params.put("time", DeviceUtil.getCompactTimestamp());
        params.put("lang", CommonUtils.getLanguageTag(context));
        params.put("shareType", this.shareType);

        // shareMsg 分享语获取
        ShareMsgData msgData = owner.requestAs(context, ServicePath.UrlTypeEnum.ShareMsg, params, ShareMsgData.class);
        Logger.debug(owner.tag, "type:" + this.shareType + ",msg:" + msgData);
        // A valid reply needs status 1 and a non-empty info list; otherwise nothing is saved.
        if (msgData != null && msgData.getStatus() == 1 && msgData.getFields() != null
                && msgData.getFields().getInfo() != null && msgData.getFields().getInfo().size() > 0) {
            // For example, type 4 with formal false writes GOODS_SHARE_CASUAL_MSG and
            // GOODS_SHARE_MSG_CASUAL_TIME. Type 5 with formal false, or any type other than 4 or
            // 5, is fetched and logged but saves nothing.
            switch (shareType) {
                case 4:
                    if (formal) {
                        CommonUtils.saveString(context, "goods_share_msg", JsonUtils.toJson(msgData.getFields().getInfo()));
                        CommonUtils.saveLong(context, "goods_share_msg_time", System.currentTimeMillis());
                    } else {
                        CommonUtils.saveString(context, "GOODS_SHARE_CASUAL_MSG", JsonUtils.toJson(msgData.getFields().getInfo()));
                        CommonUtils.saveLong(context, "GOODS_SHARE_MSG_CASUAL_TIME", System.currentTimeMillis());
                    }
                    break;
                case 5:
                    if (formal) {
                        CommonUtils.saveString(context, "ORDER_share_msg", JsonUtils.toJson(msgData.getFields().getInfo()));
                        CommonUtils.saveLong(context, "ORDER_share_msg_time", System.currentTimeMillis());
                    }
                    break;
            }

        }
    }
}
