/*
 * Turns an error code into a localized message, logs it and shows it as a long toast. Nine known
 * codes map to their own string resources, and any other code falls back to a generic resource.
 * Four of the resources are filled in with the code before display.
 */
package cn.fenlaria.major;

import android.content.Context;

import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.view.Toast.ToastUtil;

public class ErrorMessageHelper {
    private static final String TAG = "ErrorMessageHelper";

    /**
     * Shows a toast with the message for the given INE error code.
     */
    public void showErrorToast(Context context, int error){
        int stringId;
        switch (error) {
            case 3004:
                stringId = R.string.ine_err_3004;
                break;
            case 3006:
                stringId = R.string.ine_err_3006;
                break;
            case 3007:
                stringId = R.string.ine_err_3007;
                break;
            case 3009:
                stringId = R.string.ine_err_analysis_dns;
                break;
            case 3012:
                stringId = R.string.ine_err_3012;
                break;
            case 3025:
                stringId = R.string.ine_err_3025;
                break;
            case 3030:
                stringId = R.string.ine_err_3030;
                break;
            case 3035:
                stringId = R.string.ine_err_3035;
                break;
            case 4000:
                stringId = R.string.ine_err_4000;
                break;
            default:
                stringId = R.string.ine_err_hurry_feedback;
                break;
        }
        String text;
        // These four resources are used as format patterns with the code as the one argument. For
        // example, an unknown code 5000 selects the default resource, and 5000 is formatted into
        // it. The other resources are shown as they are.
        if(stringId == R.string.ine_err_3007 || stringId == R.string.ine_err_3012 || stringId == R.string.ine_err_3030
                || stringId == R.string.ine_err_hurry_feedback){
            text = String.format(context.getResources().getString(stringId),String.valueOf(error));
        }else{
            text = context.getResources().getString(stringId);
        }
        Logger.debug(TAG,"code:"+error+"msg:"+text);
        ToastUtil.showLong(context, text);
    }
}
