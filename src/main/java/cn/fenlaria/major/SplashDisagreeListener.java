/*
 * Cancel action of the second protocol dialog. Declining a second time finishes the splash
 * activity without storing agreement.
 */
package cn.fenlaria.major;

import cn.fenlaria.major.view.SweetAlert.KFServiceProtocolAgainDlg;

class SplashDisagreeListener implements KFServiceProtocolAgainDlg.onCancelClickListener {
    final SplashProtocolCancelListener splashListener;

    SplashDisagreeListener(SplashProtocolCancelListener listener) {
        this.splashListener = listener;
    }

    @Override
    public void onCancel() {
        splashListener.activity.finish();
    }
}
