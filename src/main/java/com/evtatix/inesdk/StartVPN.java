/*
 * Activity that obtains VPN consent and reports the outcome. VpnService.prepare returns an intent
 * only when consent is still needed, so that intent is launched and its result is mapped to
 * serviceStart: 5 for RESULT_OK, 7 for result code 7, and 6 for anything else. When no intent is
 * needed, or launching it throws, a result is posted to VpnPermissionResultTask on the main looper
 * instead: RESULT_OK in the first case, 7 in the second.
 */
package com.evtatix.inesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;

@SuppressLint("NewApi")
public class StartVPN extends Activity {

    static  int REQUEST_CODE = 1;

    private void notifyResult(final int resultNo){
        Handler h=new Handler(getMainLooper());
        h.post(new VpnPermissionResultTask(this, resultNo));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(resultCode == Activity.RESULT_OK){
            INEControler.getInstance(this.getApplicationContext()).serviceStart(5);
        } else if(resultCode == 7){
            INEControler.getInstance(this.getApplicationContext()).serviceStart(7);
        } else {
            INEControler.getInstance(this.getApplicationContext()).serviceStart(6);
        }
        // The activity exists only to run the consent dialog, so it closes once the result is
        // passed on.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = VpnService.prepare(StartVPN.this);

        int resultNo;
        if(intent!=null){
            try {
                startActivityForResult(intent, REQUEST_CODE);
                // Returns early so that onActivityResult, not notifyResult, reports the outcome.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                resultNo = 7;
            }
        }else{
            resultNo = Activity.RESULT_OK;
        }
        notifyResult(resultNo);
    }
}
