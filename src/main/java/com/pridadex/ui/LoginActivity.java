/*
 * Login screen that fills in the phone and password from LoginStore, checks the fields, and sends
 * the login request through RequestManager. It uses a callback registered for LOGIN and
 * ACCOUNT_INFO. Its other links open password recovery, registration and server address selection.
 * requestSessionInfo asks for account info on the same callback, and sendLoginBroadcast announces
 * a login with the "dologin" action.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.storage.LoginStore;
import com.pridadex.util.ValidateUtil;
import com.pridadex.view.MyEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    /**
     * Set to each new screen in onCreate.
     */
    public static LoginActivity instance;

    Button loginButton;
    TextView registerText, findPwdText;
    MyEditText pwdInput, phoneInput;
    ImageView iconView;
    /**
     * Handles the LOGIN and ACCOUNT_INFO responses registered in initData.
     */
    SessionCallback callback = new LoginCallback(this, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        setContentView(R.layout.activity_login);
        setMenuVisible(false);
        initViews();
        initData();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTitle(R.string._login);
    }

    /**
     * The input fields and the icon also get this click listener; clicks on the inputs reach the
     * default branch of onClick and do nothing.
     */
    public void initViews() {
        loginButton = (Button) this.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        registerText = (TextView) this.findViewById(R.id.tv_register);
        registerText.setOnClickListener(this);
        findPwdText = (TextView) this.findViewById(R.id.tv_find_pwd);
        findPwdText.setOnClickListener(this);
        phoneInput = (MyEditText) this.findViewById(R.id.telephone);
        phoneInput.setOnClickListener(this);
        pwdInput = (MyEditText) this.findViewById(R.id.password);
        pwdInput.setOnClickListener(this);
        iconView = (ImageView) this.findViewById(R.id.icon_shouye);
        iconView.setOnClickListener(this);
    }

    public void initData() {
        // register callback
        callback.register(ResultCodes.LOGIN);
        callback.register(ResultCodes.ACCOUNT_INFO);

        // Null when nothing is stored; a missing username or password comes back from optString as
        // an empty string, which leaves that field blank.
        JSONObject data = LoginStore.getLoginInfo(this);
        if (data != null) {
            String phone = data.optString("username");
            String pwd = data.optString("password");

            if (!ValidateUtil.isEmpty(phone)) {
                phoneInput.setText(phone);
                // Puts the cursor after the filled-in text.
                phoneInput.setSelection(phone.length());
            }

            if (!ValidateUtil.isEmpty(pwd)) {
                pwdInput.setText(pwd);
                pwdInput.setSelection(pwd.length());
            }
        }
        // phone edit text finishes composing
        phoneInput.setOnFinishComposingListener(new LoginPhoneFocusListener(
                this));
        // password edit text finishes composing
        pwdInput.setOnFinishComposingListener(new LoginPwdFocusListener(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.tv_find_pwd:
                // go to Retrieve password activity
                intent = new Intent(this, ForgetPwdFirstActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_login:

                // Checks stop at the first failure: empty phone, empty password, then phone
                // format; only after all three pass is the request sent.
                if (ValidateUtil.isEmpty(phoneInput)) {
                    showToast(R.string.please_input_phone);
                    return;
                }

                if (ValidateUtil.isEmpty(pwdInput)) {
                    showToast(R.string.please_input_pwd);
                    return;
                }

                // The format is checked on the raw text, while login sends the trimmed text.
                if (!ValidateUtil.isPhone(phoneInput.getText()
                        .toString())) {
                    showToast(R.string.phone_format_error);
                    return;
                }
                postViewEnableRunnable(loginButton);

                login();
                break;

            // register
            case R.id.tv_register:
                intent = new Intent(this, UserRegisterActivity.class);
                startActivity(intent);
                break;

            // choose the server address
            case R.id.icon_shouye:
                intent = new Intent(this, CustomIpActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    /**
     * login to server
     */
    private void login() {
        // show progress dialog
        showProgressDialog();

        JSONObject value = new JSONObject();
        try {
            // Both fields are trimmed before sending.
            value.put("loginName", phoneInput.getText().toString().trim());
            value.put("pwd", pwdInput.getText().toString().trim());

            RequestManager.getInstance().login(ResultCodes.LOGIN, callback, value);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends an empty JSON body; the answer comes back to callback under ACCOUNT_INFO, which
     * initData registers.
     */
    public void requestSessionInfo() {
        JSONObject data = new JSONObject();
        RequestManager.getInstance().querySalesAndWithdraw(ResultCodes.ACCOUNT_INFO, callback, data);
    }

    /**
     * Sent as an implicit broadcast with the action "dologin", so any receiver registered for that
     * action gets it.
     */
    final void sendLoginBroadcast() {
        // broadcast the login action
        Intent intent = new Intent();
        intent.setAction("dologin");
        sendBroadcast(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        // remove callback
        RequestManager.getInstance().removeListener(callback);
        // A newer LoginActivity may already have replaced instance, so the field is cleared only
        // if it still points at this one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
