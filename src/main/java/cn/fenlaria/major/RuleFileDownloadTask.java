/*
 * Downloads each rule file whose URL is a key of lineMap, one GET request after another on the
 * running thread. A 200 reply with a non-empty body is stored through updateRuleFile. Any other
 * reply goes to owner.reportFailure, together with the line mapped to that URL.
 */
package cn.fenlaria.major;

import android.content.Context;
import android.text.TextUtils;

import cn.fenlaria.major.db.VpnLineDbUtils;
import cn.fenlaria.major.entity.RepMsg;
import cn.fenlaria.major.entity.VpnLine;
import cn.fenlaria.major.cache.HttpApiClient;

import java.util.Map;

class RuleFileDownloadTask implements Runnable {
    final VpnLineManager owner;
    final Map<String, VpnLine> lineMap;
    final VpnLineDbUtils dbUtils;
    final Context context;

    RuleFileDownloadTask(VpnLineManager owner, Map<String, VpnLine> map, VpnLineDbUtils dbUtils, Context context) {
        this.owner = owner;
        this.lineMap = map;
        this.dbUtils = dbUtils;
        this.context = context;
    }

    public void run() {
        for (String url : this.lineMap.keySet()) {
            RepMsg reply = HttpApiClient.getInstance().sendGet(url);
            if (reply.getState() != 200 || TextUtils.isEmpty(reply.getStrA())) {
                owner.reportFailure(this.context,  this.lineMap.get(url), url, reply);
            } else {
                dbUtils.updateRuleFile(url, reply.getStrA());
            }
        }
    }
}
