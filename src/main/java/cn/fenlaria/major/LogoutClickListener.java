package cn.fenlaria.major;

import cn.fenlaria.major.request.ShareApi;
import cn.fenlaria.major.view.SweetAlert.KfjsqCommonDlg;

/**
 * The logout dialog's confirm button: sends the logout request, whose reply reaches uiHandler.
 */
class LogoutClickListener implements KfjsqCommonDlg.onSureClickListener {
    final MainActivity activity;

    LogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSure(String input) {
        // The typed input is ignored, and the reply is handled through uiHandler by
        // UiHandlerCallback.
        ShareApi.logout(activity.getApplicationContext(), activity.uiHandler);
    }
}
