/*
 * Form screen for adding an assistant account to the current user's shop. submitAssistant checks
 * the inputs in a fixed order and shows a toast for the first problem. Only when every check
 * passes does it show progress and send loginName, pwd, name and shopId through RequestManager
 * under ADD_ASSISTANT. The reply goes to an AddAssistantCallback, which is registered for that
 * code in initViews and removed in onDestroy.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAssistantActivity extends BaseFragmentActivity {

  public static AddAssistantActivity instance;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
    setContentView(R.layout.add_assistant);
    initViews();
    initListeners();
  }

  @Override
  public void setTitleBar() {
    super.setTitleBar();
    setTitleText(R.string.add_assistant);
  }

  EditText phoneInput;
  EditText nameInput;
  EditText pwdInput;
  EditText surePwdInput;
  Button submitButton;

  public void initViews() {
    // callback is built by its field initializer during construction, so it already exists when
    // onCreate reaches this registration.
    callback.register(ResultCodes.ADD_ASSISTANT);
    phoneInput = (EditText) findViewById(R.id.register_assistantNo);
    nameInput = (EditText) findViewById(R.id.register_assistantName);
    pwdInput = (EditText) findViewById(R.id.register_assistantPwd);
    surePwdInput = (EditText) findViewById(R.id.register_assistantSurePwd);
    submitButton = (Button) findViewById(R.id.btn_sure_add);
  }

  public void initListeners() {
    submitButton.setOnClickListener(new AddAssistantSubmitListener(this));
  }

  SessionCallback callback = new AddAssistantCallback(this, this);

  /**
   * Checks stop at the first failure, so a malformed phone number is reported only once name and
   * password are non-empty, and the confirmation is checked only after the password's format
   * passes.
   */
  final void submitAssistant() {
    if (ValidateUtil.isEmpty(phoneInput)) {
      showToast(R.string.please_input_assistantNo);
    } else if (ValidateUtil.isEmpty(nameInput)) {
      showToast(R.string.please_input_assistantName);
    } else if (ValidateUtil.isEmpty(pwdInput)) {
      showToast(R.string.please_input_assistantPwd);
    } else if (!ValidateUtil.isPhone(phoneInput.getText().toString())) {
      showToast(R.string.phone_format_error);
    } else if (!ValidateUtil.isValidPassword(pwdInput.getText().toString())) {
      showToast(R.string.passwd_error);
    } else if (ValidateUtil.isEmpty(surePwdInput)) {
      showToast(R.string.please_input_assistantSurePwd);
    } else if (!pwdInput.getText().toString().equals(surePwdInput.getText().toString())) {
      showToast(R.string.passwd_not_macth);
    } else if (getCurrentUser().getShopInfo() == null) {
      showToast(R.string.login_error);
    } else {
      showProgress();
      JSONObject param = new JSONObject();
      try {
        param.put("loginName", phoneInput.getText().toString());
        param.put("pwd", pwdInput.getText().toString());
        param.put("name", nameInput.getText().toString());
        param.put("shopId", getCurrentUser().getShopInfo().getId());
        RequestManager.getInstance().addAssistant(ResultCodes.ADD_ASSISTANT, callback, param);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Removes the callback, which holds this activity, from the RequestManager singleton.
    RequestManager.getInstance().removeListener(callback);
    if (instance == this) {
      instance = null;
    }
    super.onDestroy();
  }
}
