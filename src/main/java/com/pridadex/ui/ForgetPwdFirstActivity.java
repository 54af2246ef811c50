/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS code,
 * then submits the phone and code for checking. Both requests go through RequestManager with the
 * one callback, which initData registers for the two result codes and onDestroy removes. A
 * countdown timer is built in initData. When the screen is destroyed, savedTime and the destroy
 * time go into the static FuyidaiApp.savedTimes map, and the next instance's restoreTimer reads
 * and removes them to resume any time still left.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdFirstActivity extends BaseFragmentActivity
        implements View.OnClickListener {

    Button nextButton, getVecodeButton;
    CountDownTimer timer;
    // current saved time
    long savedTime = 0;
    EditText phoneInput, vecodeInput;

    /**
     * Key of savedTime in FuyidaiApp.savedTimes; ctimeKey below holds the wall-clock millis at
     * which onDestroy stored it.
     */
    private final String timeKey = "time";
    private final String ctimeKey = "ctime";

    /**
     * One handler receives the responses for both FORGET_PWD_CODE and FORGET_PWD_VERIFY.
     */
    SessionCallback callback = new ForgetPwdFirstResponseHandler(this, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.forget_pwd_one);

        setMenuVisible(false);

        initViews();
        initData();
    }

    public void initViews() {

        // title
        setActionBarTitle(R.string.forget_pwd);

        nextButton = (Button) findViewById(R.id.btn_next);
        getVecodeButton = (Button) findViewById(R.id.get_vecode);
        phoneInput = (EditText) this.findViewById(R.id.input_telephone);
        vecodeInput = (EditText) this.findViewById(R.id.input_vecode);
        nextButton.setOnClickListener(this);
        getVecodeButton.setOnClickListener(this);
    }

    public void initData() {
        // register
        callback.register(ResultCodes.FORGET_PWD_CODE);
        callback.register(ResultCodes.FORGET_PWD_VERIFY);

        createTimer();
        // Must follow createTimer, because a restore replaces that fresh timer with one for the
        // remaining time.
        restoreTimer();
    }

    /**
     * Builds a 60000 ms countdown that ticks every 1000 ms; it is not started here.
     */
    final void createTimer() {
        // set count down time to 1 minutes
        timer = new ForgetPwdFirstTimer(this, 60 * 1000, 1L * 1000);
    }

    private void restoreTimer() {
        if (FuyidaiApp.savedTimes != null
                && FuyidaiApp.savedTimes.size() > 0) {
            // restore saved time
            if (FuyidaiApp.savedTimes.get(timeKey) != null
                    && FuyidaiApp.savedTimes.get(ctimeKey) != null) {
                // Remaining time comes out negative: with ctime 100000, savedTime 60000 and now
                // 130000, diff is 130000 - 100000 - 60000 = -30000, so a 30000 ms timer starts.
                long diff = System.currentTimeMillis()
                        - FuyidaiApp.savedTimes.get(ctimeKey)
                        - FuyidaiApp.savedTimes.get(timeKey);
                // remove saved time
                FuyidaiApp.savedTimes.remove(ctimeKey);
                // Both keys are removed before the check, so a saved pair is used at most once,
                // even when its time has run out.
                FuyidaiApp.savedTimes.remove(timeKey);
                // A diff of zero or more means the saved time has already passed, so the unstarted
                // timer from createTimer is kept.
                if (diff < 0) {
                    // recreate timer
                    timer = new ForgetPwdTimer(ForgetPwdFirstActivity.this,
                            Math.abs(diff), 1L * 1000);
                    timer.start();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_vecode:
                requestVerifyCode();
                break;

            case R.id.btn_next:
                submitPhoneAndCode();
                break;
        }

    }

    private void requestVerifyCode() {

        // An empty phone field stops here with a toast, and no dialog or request follows.
        if (ValidateUtil.isEmpty(phoneInput)) {
            showToast(R.string.please_input_phone);
            return;
        }
        // show progress dialog
        showProgressDialog();

        JSONObject value = new JSONObject();
        try {

            value.put("phone", phoneInput.getText().toString().trim());
            // Sent as a fixed integer with every code request.
            value.put("type", 4);
            // send request
            RequestManager.getInstance().sendSmsCode(ResultCodes.FORGET_PWD_CODE,
                    callback, value);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void submitPhoneAndCode() {

        // The phone is checked before the code, so with both fields empty only the phone toast
        // shows.
        if (ValidateUtil.isEmpty(phoneInput)) {
            showToast(R.string.please_input_phone);
            return;
        }

        if (ValidateUtil.isEmpty(vecodeInput)) {
            showToast(R.string.ve_code);
            return;
        }

        // show progress dialog
        showProgressDialog();

        JSONObject value = new JSONObject();
        try {

            // Both values are trimmed, so spaces around the phone or code are not sent.
            value.put("phone", phoneInput.getText().toString().trim());
            value.put("sms", vecodeInput.getText().toString().trim());
            // send request
            RequestManager.getInstance().verifySmsCode(ResultCodes.FORGET_PWD_VERIFY,
                    callback, value);

        } catch (JSONException e) {
            e.printStackTrace();
        }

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

    /**
     * Order matters here: savedTime is stored together with the current millis so restoreTimer can
     * subtract the elapsed time, and the timer is cancelled so its ticks stop once the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        // remove callback
        RequestManager.getInstance().removeListener(callback);

        // save current time to application
        if (FuyidaiApp.savedTimes == null) {
            // The map is created on the first destroy if no earlier screen has made it.
            FuyidaiApp.savedTimes = new HashMap<String, Long>();
        }
        FuyidaiApp.savedTimes.put(timeKey, savedTime);
        FuyidaiApp.savedTimes.put(ctimeKey, System.currentTimeMillis());

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        super.onDestroy();
    }

}
