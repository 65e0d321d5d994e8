/*
 * Cancel handler for a dialog. It clears the saved login and disconnects the shared INE controller
 * when its state is 1 or 2. It then closes the dialog with its animation and shows the activity's
 * default token error.
 */
package cn.fenlaria.major;

import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.view.SweetAlert.KfjsqCommonDlg;

import com.evtatix.inesdk.INEControler;

class DisconnectCancelListener implements KfjsqCommonDlg.onCancelClickListener {
    final BaseActivity activity;
    final KfjsqCommonDlg dlg;

    DisconnectCancelListener(BaseActivity baseActivity, KfjsqCommonDlg kfjsqCommonDlg) {
        this.activity = baseActivity;
        this.dlg = kfjsqCommonDlg;
    }

    public void onCancel() {
        LoginUtil.clearLoginInfo(this.activity);
        INEControler controller = NgaaApplication.getInstance().getIneController();
        if (controller.getINEState() == 1 || controller.getINEState() == 2) {
            controller.disconnect(this.activity.getApplicationContext());
        }
        this.dlg.dismissWithAnimation();
        this.activity.showDefaultTokenError();
    }
}
