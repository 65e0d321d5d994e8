/*
 * Cancel action of the first protocol dialog. Instead of leaving, it shows a second protocol
 * dialog, whose confirm and cancel listeners reach the splash activity through this object.
 */
package cn.fenlaria.major;

import cn.fenlaria.major.view.SweetAlert.KFServiceProtocolDlg;
import cn.fenlaria.major.view.SweetAlert.KFServiceProtocolAgainDlg;

class SplashProtocolCancelListener implements KFServiceProtocolDlg.onCancelClickListener {
    final SplashActivity activity;

    SplashProtocolCancelListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        KFServiceProtocolAgainDlg dialog = new KFServiceProtocolAgainDlg(this.activity);
        dialog.setSureClickListener(new SplashAgreeConfirmListener(this));
        dialog.setCancelClickListener(new SplashDisagreeListener(this));
        dialog.show();
    }
}
