/*
 * Turns the outcome messages of a login request into reactions on the owning login screen.
 * handleMessage first hides any progress indicator, then branches on msg.what: 256 shows a
 * network-error toast, and 1 or 119 reports the user id to the analytics service and closes the
 * screen with RESULT_OK. For 1 or 119 it also saves credentials when arg1 is 4. For -1 it shows
 * the server message or a fallback, but only when arg1 is 4. Any other code is passed to
 * CommonUtils.showServerMessage.
 */
package cn.fenlaria.major;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.view.Toast.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class EmailLoginResultHandler implements Handler.Callback{

    /**
     * The screen this handler drives; its TAG, progress helper and credentials are read when each
     * message arrives, not copied here.
     */
    final LoginActivity activity;
    EmailLoginResultHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg){
        Logger.verbose(activity.TAG, "msg what === " + msg.what);
        // Runs before the switch, so every outcome, including unhandled codes, dismisses the
        // progress indicator.
        if(activity.loadingHelper != null)activity.loadingHelper.cancelProgress();
        switch (msg.what){
            case 256:
                ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.common_bad_net));
                break;
            case 1:
            case 119:
                String userId = String.valueOf(UserSession.getInstance().getUserId(activity.getApplicationContext()));
                Logger.debug(activity.TAG, "登录成功，向友盟上报userId=" +userId);
                Map<String,String> values = new HashMap<String, String>();
                values.put("userid", userId);
                MobclickAgent.onEvent(activity.getApplicationContext(),"__register",values);
                // 4: 邮箱登录
                if(msg.arg1 == 4){
                    activity.saveCredentials();
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case -1:
                if(msg.arg1 == 4){
                    Logger.debug(activity.TAG,"================邮箱登录失败的时候==========================");
                    if(activity.loadingHelper != null)activity.loadingHelper.cancelProgress();
                    // obj is cast to String; a null or empty message falls back to the generic
                    // server-error text.
                    String message = (String) msg.obj;
                    if(!TextUtils.isEmpty(message)){
                        ToastUtil.showShort(activity.getApplicationContext(), message);
                    }else{
                        ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.common_bad_server));
                    }
                }
                break;
            default:
                CommonUtils.showServerMessage(activity, (String) msg.obj);
        }
        // Returning true marks the message as consumed, so the Handler's own handleMessage is not
        // called for it.
        return  true;
    }
}
