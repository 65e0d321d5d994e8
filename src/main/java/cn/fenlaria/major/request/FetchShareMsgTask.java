/*
 * Fetches the activity share message (share type 3) for the current user on whatever thread runs
 * it, and caches the returned info list as JSON along with the time it was saved. The user id and
 * token come from UserSession and the request goes through the owning ShareApi. Nothing is handed
 * back to a caller, so readers pick the result up from the saved keys.
 */
package cn.fenlaria.major.request;

import android.content.Context;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.DeviceUtil;
import cn.fenlaria.major.common.util.JsonUtils;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.ShareMsgData;

import java.util.HashMap;
import java.util.Map;

class FetchShareMsgTask implements Runnable {
    final ShareApi owner;
    final Context context;

    FetchShareMsgTask(ShareApi owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId(context));
        params.put("token", UserSession.getInstance().getToken(context));
        params.put("time", DeviceUtil.getCompactTimestamp());
        params.put("lang", CommonUtils.getLanguageTag(context));
        params.put("shareType", 3);

        // shareMsg 活动分享
        ShareMsgData msgData = owner.requestAs(context, ServicePath.UrlTypeEnum.ShareMsg,
                params, ShareMsgData.class);
        // Only a status-1 reply with a non-empty info list overwrites the cache; any other reply
        // leaves the earlier saved message and time as they were.
        if (msgData != null && msgData.getStatus() == 1 && msgData.getFields() != null
                && msgData.getFields().getInfo() != null && msgData.getFields().getInfo().size() > 0) {
            CommonUtils.saveString(context, "activity_share_msg", JsonUtils.toJson(msgData.getFields().getInfo()));
            CommonUtils.saveLong(context, "activity_share_msg_success_time", System.currentTimeMillis());
        }
    }
}
