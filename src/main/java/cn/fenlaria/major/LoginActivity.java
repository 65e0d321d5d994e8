/*
 * Login screen that either signs in through ShareApi or registers through a background
 * RegisterTask, depending on a mode that the register button toggles. onCreate wires the buttons
 * and text watchers and prefills saved credentials. The login button stays unclickable until
 * setLoginEnabled(true). login shows a loading dialog and then routes the request by mode.
 */
package cn.fenlaria.major;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.ThreadUtil;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.request.ShareApi;
import cn.fenlaria.major.view.AppMessageKfjsq;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	public static int requestCode = 123;
	/**
	 * Passed to login when the login button is clicked, and stored by saveCredentials; both start
	 * as null.
	 */
	String email = null;
	String password = null;

	AppMessageKfjsq loadingHelper;
	
	private EditText emailEdit;
	private EditText passwordEdit;
	
	private TextView registerButton;
	TextView loginButton;
	/**
	 * Receives the results of the background RegisterTask and of the ShareApi login request
	 * started in login mode.
	 */
	Handler resultHandler = new Handler(new RegisterResultHandler(this));
	/**
	 * Mirrors the login button's clickable state, so setLoginEnabled restyles the button only on a
	 * real change.
	 */
	private boolean loginButtonEnabled = false;
	/**
	 * True means a direct ShareApi login; false means register first. Flipped by the register
	 * button.
	 */
	private boolean isLoginMode = true;
	/**
	 * Receives the result of the login that RegisterResultHandler starts once a register or a
	 * first login succeeds.
	 */
	Handler loginHandler = new Handler(new EmailLoginResultHandler(this));
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_back_button:
                finish();
                break;
            case R.id.id_register_button:
                // The two buttons swap labels. In register mode, the login button reads
                // register-and-login and the other button offers a switch back to login.
                isLoginMode = !isLoginMode;
                if (isLoginMode) {
                    loginButton.setText(getResources().getString(R.string.main_side_login));
                    registerButton.setText(getResources().getString(R.string.main_side_register));
                } else {
                    loginButton.setText(getResources().getString(R.string.main_side_register_and_login));
                    registerButton.setText(getResources().getString(R.string.main_side_login));
                }
                break;
            case R.id.id_login_button:
                // The type value 4 reaches ShareApi.login only in login mode. In register mode it
                // is dropped, because registerInBackground takes only the name and password.
                login(email, password, 4);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
	protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		this.findViewById(R.id.id_back_button).setOnClickListener(this);
		this.registerButton = findViewById(R.id.id_register_button);
		registerButton.setOnClickListener(this);
		this.loginButton = findViewById(R.id.id_login_button);
		loginButton.setOnClickListener(this);
		// Starts unclickable to match loginButtonEnabled being false, so the first
		// setLoginEnabled(true) does the unlocking.
		this.loginButton.setClickable(false);
		emailEdit = this.findViewById(R.id.id_email_edit);
		emailEdit.addTextChangedListener(new UsernameWatcher(this));

		passwordEdit = this.findViewById(R.id.id_password_edit);
		passwordEdit.addTextChangedListener(new PasswordWatcher(this));
		String savedName = UserSession.getInstance().getSavedName(getApplicationContext());
		String password = UserSession.getInstance().getPasswordCopy(getApplicationContext());
		Logger.debug(TAG, savedName);
		// The fields are prefilled only when a saved name exists, it is not a built-in account,
		// and the stored password copy is non-empty.
		if(savedName != null && !CommonUtils.isBuiltInAccount(savedName) && !TextUtils.isEmpty(password)){
			passwordEdit.setText(password);
			emailEdit.setText(savedName);
		}
		
		loadingHelper = new AppMessageKfjsq();
		
	}

	/**
	 * Writes the current email and password fields to UserSession, the same store that onCreate
	 * reads to prefill the form.
	 */
	final void saveCredentials() {
		UserSession.getInstance().setSavedName(getApplicationContext(), email);
		UserSession.getInstance().setPasswordCopy(getApplicationContext(), password);
	}

	void setLoginEnabled(Boolean enabled) {
		if (this.loginButton == null) return;
		// Acts only on a change. Enabling while disabled, or disabling while enabled, swaps the
		// background and clickability; a repeated value does nothing. enabled must not be null,
		// because it is unboxed here.
		if (enabled && !this.loginButtonEnabled) {
			this.loginButtonEnabled = enabled;
			this.loginButton.setBackground(getResources().getDrawable(R.drawable.login_button_clickable));
            this.loginButton.setClickable(true);
		}else if(!enabled && this.loginButtonEnabled){
			this.loginButtonEnabled = enabled;
			this.loginButton.setBackground(getResources().getDrawable(R.drawable.login_button));
            this.loginButton.setClickable(false);
		}
	}
	private void login(String email, String password, int loginType) {
        try {
            // Any exception while showing the dialog is swallowed, so the request is still sent.
            if (loadingHelper == null) {
                loadingHelper = new AppMessageKfjsq();
            }
            loadingHelper.showProgress(LoginActivity.this, getString(R.string.common_loading));
        } catch (Exception e) {}
        Logger.debug(TAG, "======================= 正在登录 ================================");
        // Stops a second tap from sending another request while this one runs.
        this.loginButton.setClickable(false);

        if (isLoginMode) {
            ShareApi shareApi = new ShareApi();
            shareApi.login(this, email, password, loginType, this.resultHandler);
        } else {
            registerInBackground(email, password);
        }

	}
	
	/**
	 * RegisterTask runs on a worker thread through ThreadUtil, so the UI thread is not blocked
	 * during registration.
	 */
	private void registerInBackground(String userName, String password) {
        ThreadUtil.execute(new RegisterTask(this, userName, password));
	}

}
