/*
 * Edits one shop field, chosen by the integer extra under EXTRA_TYPE_NAME, starting from the value
 * passed under EXTRA_KEY_NAME. initViews registers saveCallback and reads both extras; initData
 * sets the save button, the title for the type and the starting text. validateAndSave checks the
 * input, then submitShopInfo sends the shop id plus that one field through RequestManager with the
 * reply going to saveCallback, which is removed again in onDestroy.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.view.View;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.ValidateUtil;
import com.pridadex.view.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

/** 店铺信息的各个条目修改 **/
public class ModifyShopInfoActivity extends BaseFragmentActivity {

	/**
	 * Callers put the field type (1 to 4) under EXTRA_TYPE_NAME and the current value under
	 * EXTRA_KEY_NAME.
	 */
	public static String EXTRA_TYPE_NAME = "extra_type";
    public static String EXTRA_KEY_NAME = "extra_key";
	
	ClearEditText inputEdit;
	/**
	 * 1 introduction, 2 address, 3 telephone, 4 contact, matching the titles and request keys
	 * below; a missing extra gives 0.
	 */
	int infoType;// 修改的条目类型
    /**
     * Null when the extra is absent.
     */
    String originalValue;// 初始值

    SessionCallback saveCallback = new ModifyShopInfoCallback(
			ModifyShopInfoActivity.this, this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_shop);
		initViews();
		initData();
	}

	public void initViews() {
		// Registered before any request can be sent from this screen.
		saveCallback.register(ResultCodes.MODIFY_SHOP_INFO);
		inputEdit = (ClearEditText) findViewById(R.id.edit_info);
        infoType = getIntent().getIntExtra(EXTRA_TYPE_NAME, 0);
        originalValue = getIntent().getStringExtra(EXTRA_KEY_NAME);
	}

	public void initData() {
		getRightButton().setText(R.string._save);
		getRightButton().setOnClickListener(new ModifyShopInfoSubmitListener(this));
		
		switch (infoType) {
		case 1:
			setHeaderTitle(R.string.shop_introduce);
			break;
		case 2:
			setHeaderTitle(R.string.shop_address);
			break;
		case 3:
			setHeaderTitle(R.string.shop_telephone);
			break;
		case 4:
			setHeaderTitle(R.string.shop_constact);
			break;
		default:
			setHeaderText("");
		}

        inputEdit.setText(originalValue);
        // Puts the cursor after the existing text, for example at position 11 for an 11-character
        // value.
        if (!ValidateUtil.isEmpty(originalValue)) {
            inputEdit.setSelection(originalValue.length());
        }
	}

	final void validateAndSave() {
		
		// Checks run in order: empty input first, then phone format only for type 3; only input
		// passing both is submitted.
		if (ValidateUtil.isEmpty(inputEdit) ) {
            showToast("保存的信息不能为空");

        } else if (infoType == 3 && !ValidateUtil.isPhone(inputEdit.getText().toString())) {
            showToast(R.string.phone_format_error);

		} else {
			submitShopInfo();
		}
	}

	private void submitShopInfo() {
		// Without a user or shop info there is no shop id to send, so the login error message is
		// shown and nothing is sent.
		if(getSession().getUserBean() ==null || getUserBean().getShopInfo() ==null) {
			showToast(R.string.login_error);
			return;
		}
		
		showLoading();
		JSONObject params = new JSONObject();
		try {
			params.put("id", getUserBean().getShopInfo().getId());
			// Type 0 or any unknown type sends only the id.
			switch (infoType) {
			case 1:
				params.put("remark", inputEdit.getText().toString());
				break;
			case 2:
				params.put("addr", inputEdit.getText().toString());
				break;
			case 3:
				params.put("linkPhone", inputEdit.getText().toString());
				break;
			case 4:
				params.put("linkMan", inputEdit.getText().toString());
				break;
			default:
				break;
			}
			RequestManager.getInstance().updateShopInfo(ResultCodes.MODIFY_SHOP_INFO,
					saveCallback, params);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	View.OnClickListener closeClickListener = new ModifyShopInfoCloseListener(ModifyShopInfoActivity.this);
	
	@Override
	public void initTitleBar() {
		super.initTitleBar();
		
		setHeaderText("");
		setBackClickListener(closeClickListener);
	}
	
	@Override
	protected void onDestroy() {
		// Removes saveCallback from RequestManager, undoing the register in initViews.
		RequestManager.getInstance().removeListener(saveCallback);
		super.onDestroy();
	}
}
