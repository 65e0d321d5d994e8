package cn.fenlaria.major.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载提示: one progress spinner with a message. Showing it again while it is up only changes the message.
 */
public class AppMessageKfjsq {
    private ProgressDialog progress;

    public void showProgress(Context context, String message) {
        if (progress != null && progress.isShowing()) {
            progress.setMessage(message);
            return;
        }
        // A new dialog is built on the given context whenever none is showing, and a dismissed one
        // is never reused.
        progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.show();
    }

    public void cancelProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next showProgress
        // always builds a new one.
        progress = null;
    }
}
