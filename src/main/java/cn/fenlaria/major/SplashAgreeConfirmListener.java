/*
 * Confirm action of the second protocol dialog. It stores agreement under the splash activity's
 * agreeKey, opens MainActivity and finishes the splash, the same steps SplashAgreeListener takes
 * for the first dialog.
 */
package cn.fenlaria.major;

import android.content.Intent;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.view.SweetAlert.KFServiceProtocolAgainDlg;

class SplashAgreeConfirmListener implements KFServiceProtocolAgainDlg.onSureClickListener {
    /**
     * Reaches the splash activity through the listener that opened the second dialog.
     */
    final SplashProtocolCancelListener splashListener;

    SplashAgreeConfirmListener(SplashProtocolCancelListener listener) {
        this.splashListener = listener;
    }

    @Override
    public void onSure() {
        CommonUtils.saveBoolean(splashListener.activity.getApplicationContext(), splashListener.activity.agreeKey, true);
        Intent mainIntent = new Intent(splashListener.activity, MainActivity.class);
        splashListener.activity.startActivity(mainIntent);
        splashListener.activity.finish();
    }
}
