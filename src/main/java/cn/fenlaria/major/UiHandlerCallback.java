package cn.fenlaria.major;

import android.os.Handler;
import android.os.Message;

import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.entity.ServiceData;
import cn.fenlaria.major.view.Toast.ToastUtil;

/**
 * Handles the logout reply that LogoutTask sends to uiHandler: what is the server status, obj the ServiceData.
 */
class UiHandlerCallback implements Handler.Callback {
    final MainActivity activity;

    UiHandlerCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The dialog closes for every reply, whether the logout succeeded or not.
        if (activity.logoutDialog != null) {
            activity.logoutDialog.dismiss();
        }
        // -5: the token is already gone on the server, so the local session ends as well
        if (msg.what == 1 || msg.what == -5) {
            LoginUtil.clearLoginInfo(activity.getApplicationContext());
            int state = activity.ineController.getINEState();
            // 1 = connecting, 2 = connected
            if (state == 1 || state == 2) {
                activity.ineController.disconnect(activity.getApplicationContext());
            }
            // The screen refreshes only after login info is cleared and the VPN dropped, so it
            // shows the logged-out state.
            activity.refreshLoginState();
        } else if (msg.obj instanceof ServiceData) {
            ToastUtil.showShort(activity, ((ServiceData) msg.obj).getMsg());
        }
        return true;
    }
}
