/*
 * Confirm handler for the line-switch dialog. It saves the chosen group in UserSession, sets
 * RESULT_OK, restarts through startVpnFromNotification and closes the activity. The input string
 * is not used.
 */
package cn.fenlaria.major;

import android.app.Activity;

import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.GroupLine;
import cn.fenlaria.major.view.SweetAlert.KfjsqCommonDlg;

class LineSwitchConfirmListener implements KfjsqCommonDlg.onSureClickListener {
    final GameLineActivity activity;
    final GroupLine line;

    LineSwitchConfirmListener(GameLineActivity gameLineActivity, GroupLine groupLine) {
        this.activity = gameLineActivity;
        this.line = groupLine;
    }

    public void onSure(String input) {
            UserSession.getInstance().setSelectedGroup(this.activity.getApplicationContext(), this.line);
            
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.startVpnFromNotification();
            this.activity.finish();
    }
}
