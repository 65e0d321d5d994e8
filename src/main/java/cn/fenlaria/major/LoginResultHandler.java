/*
 * Handler callback that reacts to a login outcome by message code. It cancels the loading dialog
 * first for every message. Code 257 shows a success toast, and code 258 tears the login down and
 * reopens the login screen; both close the optional dialog. Any other code only cancels the
 * loading dialog.
 */
package cn.fenlaria.major;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.view.AppMessageKfjsq;
import cn.fenlaria.major.view.SweetAlert.KfjsqCommonDlg;
import cn.fenlaria.major.view.Toast.ToastUtil;

import com.evtatix.inesdk.INEControler;

class LoginResultHandler implements Handler.Callback {
    final BaseActivity activity;
    final AppMessageKfjsq loadingHelper;
    /**
     * May be null; both branches check for null before dismissing it.
     */
    final KfjsqCommonDlg dialog;

    LoginResultHandler(BaseActivity activity, AppMessageKfjsq loadingHelper, KfjsqCommonDlg dialog) {
        this.activity = activity;
        this.loadingHelper = loadingHelper;
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        loadingHelper.cancelProgress();
        switch (msg.what){
            case 257:
                ToastUtil.showShort(this.activity.getApplicationContext(), R.string.user_login_success);
                if(this.dialog != null){
                    this.dialog.dismiss();
                }
                break;
            case 258:
                // clear the login, stop the VPN and go back to the login screen
                LoginUtil.clearLoginInfo(this.activity.getApplicationContext());
                INEControler ineController = NgaaApplication.getInstance().getIneController();
                // The controller is disconnected only when getINEState returns 1 or 2; other
                // states skip the disconnect.
                if(ineController.getINEState() == 1 || ineController.getINEState() == 2) {
                    ineController.disconnect(this.activity.getApplicationContext());
                }
                if(this.dialog != null){
                    this.dialog.dismiss();
                }
                // LoginActivity is opened on top of the current activity, which this handler does
                // not finish.
                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), LoginActivity.class));
                break;
        }
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
