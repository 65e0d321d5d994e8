/*
 * Confirm handler that starts a login. It shows a progress message on the activity, then runs
 * LoginRunnable through ThreadUtil, which uses this listener's activity and handler to send the
 * result back.
 */
package cn.fenlaria.major;

import android.os.Handler;

import cn.fenlaria.major.common.util.ThreadUtil;
import cn.fenlaria.major.view.AppMessageKfjsq;
import cn.fenlaria.major.view.SweetAlert.KfjsqCommonDlg;

class LoginConfirmListener implements KfjsqCommonDlg.onSureClickListener {
    final BaseActivity activity;
    final AppMessageKfjsq messageView;
    final Handler handler;

    LoginConfirmListener(BaseActivity baseActivity, AppMessageKfjsq appMessageKfjsq, Handler handler) {
        this.activity = baseActivity;
        this.messageView = appMessageKfjsq;
        this.handler = handler;
    }

    public void onSure(String input) {
        this.messageView.showProgress(this.activity, "正在登陆");
        ThreadUtil.execute(new LoginRunnable(this));
    }
}
