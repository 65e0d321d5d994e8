/*
 * Launch screen that sets up the VPN notification and starts background fetches. It then either
 * moves on to MainActivity after two seconds, when agreement to the protocol was stored earlier,
 * or shows the protocol dialog. Agreement is stored under agreeKey by the two agree listeners.
 * Declining both the first and the second dialog finishes the screen.
 */
package cn.fenlaria.major;

import android.os.Bundle;
import android.os.Handler;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.ThreadUtil;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.request.ShareApi;
import cn.fenlaria.major.service.VpnNotifyService;
import cn.fenlaria.major.view.SweetAlert.KFServiceProtocolDlg;

import com.evtatix.inesdk.INEControler;

public class SplashActivity extends BaseActivity {
	/**
	 * Preference key shared with SplashAgreeListener and SplashAgreeConfirmListener, which write
	 * true here on agreement.
	 */
	String agreeKey = "user_agree_protocol";

    private void initIneNotification() {
        INEControler ineController = INEControler.getInstance(getApplicationContext());
        ineController.initINEServer(R.mipmap.ic_launcher, MainActivity.class.getName(),
                getString(R.string.ine_notify_content), getString(R.string.ine_notify_title), VpnNotifyService.channelId);
    }

    private void initStartupTasks() {
        ThreadUtil.execute(new SplashPrefetchRunnable(this));
        ShareApi shareApi = new ShareApi();
        // The stored client-config request time is reset to 0 right before the client config is
        // requested.
        CommonUtils.saveLong(getApplicationContext(), "req_client_cfg_info_time", 0L);
        shareApi.requestClientConfig(getApplicationContext());
        shareApi.refreshUserInfo(getApplicationContext(), null);
        long speedDownloadTime = CommonUtils.getLongPref(getApplicationContext(), "speed_url_download_time", 0L);
        // speed_url_download_time holds a time in milliseconds. With the default 0, or once that
        // time has passed, the probe speed URL is requested again.
        if(speedDownloadTime <= System.currentTimeMillis()){
            new ShareApi().requestSpeedUrl(getApplicationContext(), ServicePath.UrlTypeEnum.Probe);
        }
        UserSession.getInstance().touchClickTime();
        ThreadUtil.execute(new SplashStartupRunnable(this));
    }

    private void showProtocolDialog() {
        KFServiceProtocolDlg dialog = new KFServiceProtocolDlg(this);
        dialog.setSureClickListener(new SplashAgreeListener(this));
        dialog.setCancelClickListener(new SplashProtocolCancelListener(this));
        dialog.show();
    }

    @Override
	protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The channel is created before initIneNotification, which passes the channel id to
		// initINEServer.
		VpnNotifyService.createChannelIfNeeded(getApplicationContext());
        initIneNotification();
        initStartupTasks();
		if (CommonUtils.getBooleanPref(getApplicationContext(), agreeKey, false)) {
            // Waits 2 * 1000 ms, that is two seconds. The Handler is created on the main thread,
            // so the navigation runs there.
            new Handler().postDelayed(new SplashNavigateRunnable(this), 2 * 1000);
		} else {
            showProtocolDialog();
		}
	}
}
