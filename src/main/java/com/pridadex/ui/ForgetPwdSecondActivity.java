/*
 * Second step of password recovery: takes a new password twice and sends it with the login name
 * passed in the starting intent's "extra" string. The request goes through RequestManager with a
 * callback that initData registers for RESET_PASSWORD and onDestroy removes. goToLogin returns to
 * the login screen.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdSecondActivity extends BaseFragmentActivity
        implements View.OnClickListener {

    Button submitButton;
    EditText pwdInput, confirmPwdInput;
    /**
     * Read from the intent in initViews; null when the starting intent carries no "extra".
     */
    String loginName;

    /**
     * Receives the response to the RESET_PASSWORD request.
     */
    SessionCallback callback = new ForgetPwdCallback(this, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.forget_pwd_two);

        setMenuVisible(false);
        initViews();
        initData();
    }

    public void initViews() {

        setActionBarTitle(R.string.forget_pwd);

        submitButton = (Button) findViewById(R.id.btn_submit);
        pwdInput = (EditText) this.findViewById(R.id.set_pwd);
        confirmPwdInput = (EditText) this
                .findViewById(R.id.confirm_pwd);
        submitButton.setOnClickListener(this);

        Intent intent = getIntent();
        this.loginName = intent.getStringExtra("extra");
    }

    public void initData() {
        callback.register(ResultCodes.RESET_PASSWORD);

    }

    /**
     * Sets the title when the base class builds the action bar, in addition to the call in
     * initViews.
     */
    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTitle(R.string.forget_pwd);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_submit:
                submitNewPassword();
                break;
        }

    }

    // submit new password
    private void submitNewPassword() {

        // Checks run in a fixed order and stop at the first failure: empty password, empty
        // confirmation, the password rule, then equality, each with its own toast.
        if (ValidateUtil.isEmpty(pwdInput)) {
            showToast(R.string.please_input_pwd);
            return;
        }

        if (ValidateUtil.isEmpty(confirmPwdInput)) {
            showToast(R.string.please_input_confirm_pwd);
            return;
        }

        // Only the first field is tested against the rule; because the confirmation must equal it
        // exactly, it meets the rule too.
        if (!ValidateUtil.isValidPassword(pwdInput.getText().toString())) {
            showToast(R.string.passwd_error);
            return;
        }

        if (!pwdInput.getText().toString()
                .equals(confirmPwdInput.getText().toString())) {
            showToast(R.string.passwd_not_macth);
            return;
        }

        showProgressDialog();

        // Unlike the trimmed fields on the other screens, the password is sent as typed, so
        // leading or trailing spaces become part of it.
        JSONObject value = new JSONObject();
        try {
            value.put("loginName", loginName);
            value.put("pwd", pwdInput.getText().toString());
            // send request
            RequestManager.getInstance().resetLoginPwd(ResultCodes.RESET_PASSWORD,
                    callback, value);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Package-private so other classes in this package can call it. CLEAR_TOP with SINGLE_TOP
     * finishes every activity above an existing LoginActivity in the task and hands the intent to
     * that instance instead of making a new one.
     */
    final void goToLogin() {
        // go to login page
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // The home button closes this screen; other items go to the base class.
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
        super.onDestroy();
    }
}
