/*
 * Tracks email edits and enables login only while both the stored email and password are
 * non-empty, as the counterpart of PasswordWatcher.
 */
package cn.fenlaria.major;

import android.text.Editable;
import android.text.TextWatcher;

class UsernameWatcher implements TextWatcher{

    final LoginActivity activity;

    UsernameWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // A null text clears the stored email, so the length check below disables login.
        activity.email = s == null ? null : s.toString();
        if(activity.email != null && activity.email.length() > 0 && activity.password != null && activity.password.length() > 0){
            activity.setLoginEnabled(true);
        }else{
            activity.setLoginEnabled(false);
        }
    }
    @Override
    public void afterTextChanged(Editable s){


    }

}
