package cn.fenlaria.major;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.fenlaria.major.view.AppMessageKfjsq;
import cn.fenlaria.major.view.SweetAlert.KfjsqCommonDlg;
import cn.fenlaria.major.view.Toast.ToastUtil;

/**
 * Superclass of the app's screens: registers each with the application and shows the token-error dialog.
 */
public class BaseActivity extends Activity {
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen registers here and unregisters in onDestroy, so the application's list
        // holds only live screens.
        NgaaApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        NgaaApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * The VPN token is gone: log in again with the saved account, or log out and drop the VPN.
     */
    void showTokenError(String msg) {
        AppMessageKfjsq loading = new AppMessageKfjsq();
        KfjsqCommonDlg dialog = new KfjsqCommonDlg(this).setTitleText(msg)
                .setConfirmText(getString(R.string.token_relogin)).setCancelText(getString(R.string.main_side_logout));
        // The handler takes the login result and is built before the confirm listener that sends
        // to it. Both share one loading spinner.
        Handler handler = new Handler(new LoginResultHandler(this, loading, dialog));
        dialog.setSureClickListener(new LoginConfirmListener(this, loading, handler));
        dialog.setCancelClickListener(new DisconnectCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * After the token-error dialog logged out: says so, without opening the dialog again.
     */
    void showDefaultTokenError() {
        ToastUtil.showShort(this, getString(R.string.token_error_default));
    }
}
