/*
 * Handles the registration reply sent by RegisterTask. On status 1 it starts an email login (type
 * 4) with the activity's stored email and password and sends that result to loginHandler. On a
 * network failure (256) or any other code it hides progress, makes the login button clickable
 * again and shows a toast.
 */
package cn.fenlaria.major;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.fenlaria.major.request.ShareApi;
import cn.fenlaria.major.view.Toast.ToastUtil;

class RegisterResultHandler implements Handler.Callback{

    final LoginActivity activity;
    RegisterResultHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg){
        switch (msg.what){
            case 256:
                if(activity.loadingHelper != null)activity.loadingHelper.cancelProgress();
                activity.loginButton.setClickable(true);
                ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.common_bad_net));
                break;
            case 1:
                // Unlike the failure branches, this leaves the progress indicator and button state
                // untouched while the follow-up login request runs.
                new ShareApi().login(activity.getApplicationContext(), activity.email, activity.password, 4,activity.loginHandler);
                break;
            default:
                if(activity.loadingHelper != null)activity.loadingHelper.cancelProgress();
                activity.loginButton.setClickable(true);
                // A null or empty server message falls back to the generic server-error text.
                String message = (String) msg.obj;
                if(!TextUtils.isEmpty(message)){
                    ToastUtil.showShort(activity.getApplicationContext(), message);
                }else{
                    ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.common_bad_server));
                }
        }
        return  true;
    }
}
