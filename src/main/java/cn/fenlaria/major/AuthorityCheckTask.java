package cn.fenlaria.major;

import android.content.Context;

import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.entity.VpnLine;
import cn.fenlaria.major.request.ShareApi;

import com.evtatix.inesdk.Const;
import com.evtatix.inesdk.sdkEntity.ConnectParam;

import java.util.List;

/**
 * Gets the saved VPN authority, or refreshes it from the server, then connects with the lines.
 * Without an authority the connect ends in the handler's error state.
 */
public class AuthorityCheckTask implements Runnable {
    final MainActivity activity;
    final List<VpnLine> lines;

    AuthorityCheckTask(MainActivity activity, List<VpnLine> lines) {
        this.activity = activity;
        this.lines = lines;
    }

    /**
     * The saved VPN authority, or the one the server gives now when the saved one is missing; invalid when there is none.
     */
    public static ConnectParam savedOrRefreshedAuthority(Context context) {
        ConnectParam param = LoginUtil.getVpnAuthority(context);
        if (!LoginUtil.isAuthValid(param)) {
            // The saved authority is read again after this call, which relies on the call having
            // stored the new one before it returns.
            new ShareApi().updateVpnAuthority(context);
            param = LoginUtil.getVpnAuthority(context);
        }
        return param;
    }

    @Override
    public void run() {
        ConnectParam param = savedOrRefreshedAuthority(activity.getApplicationContext());
        if (!LoginUtil.isAuthValid(param)) {
            // arg1 carries the token-missing code so the handler can tell this case from other
            // errors, and nothing gets connected.
            activity.mHandler.obtainMessage(VpnManager.MSG_ERROR, Const.ProxyServerErrorCode.INE_PROXY_TOKEN_NOT_EXISTS, 0).sendToTarget();
            return;
        }
        // The start is reported before connecting, and only once the authority is valid.
        activity.reportConnectStart();
        activity.connectWithParams(param, lines);
    }
}
