/*
 * Confirm action of the first protocol dialog. It saves agreeKey as true, so later launches skip
 * the dialog and move on after the delay, then opens MainActivity and finishes the splash.
 */
package cn.fenlaria.major;

import android.content.Intent;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.view.SweetAlert.KFServiceProtocolDlg;

class SplashAgreeListener implements KFServiceProtocolDlg.onSureClickListener {
    final SplashActivity activity;

    SplashAgreeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSure() {
        CommonUtils.saveBoolean(activity.getApplicationContext(), activity.agreeKey, true);
        Intent mainIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(mainIntent);
        activity.finish();
    }
}
