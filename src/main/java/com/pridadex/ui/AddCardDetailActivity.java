/*
 * Form screen for binding a bank card. It has a bank spinner filled from a string array, a
 * province spinner filled from CityDao, a city spinner that the province selection listener
 * refills, and text fields for the card details. onCreate builds the views and adapters;
 * loadSavedCard then fills the provinces and copies any card held by the session into the form.
 * submitCard validates the form and sends it under BIND_CARD. queryCardInfo, queryCardStatus,
 * submitNoAgree, startSecurePay and returnToMyCard are package-private entry points for later
 * steps. apiCallback receives replies for the four codes registered in initViews, and payHandler
 * receives the payer's messages.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.BankEnum;
import com.pridadex.bean.CardBin;
import com.pridadex.bean.CityBean;
import com.pridadex.bean.ProvinceBean;
import com.pridadex.bean.ShopCard;
import com.pridadex.db.CityDao;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.BankIconUtils;
import com.pridadex.util.ValidateUtil;
import com.pridadex.util.pay.MobileSecurePayer;
import com.pridadex.view.MySpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

  MySpinner bankSpinner;
  MySpinner provinceSpinner;
  MySpinner citySpinner;
  EditText cardNoInput;
  EditText openNameInput;
  EditText payPwdInput;
  EditText idNumberInput;
  List<ProvinceBean> provinces;
  List<CityBean> cities;
  List<String> banks;
  CityAdapter cityAdapter;
  ProvinceAdapter provinceAdapter;
  BankAdapter bankAdapter;
  CityDao regionDao;
  Button saveButton;
  CardBin cardBin;
  String hotCities = "北京市,天津市,上海市,重庆市";
  /**
   * Kept as a field so loadSavedCard can call it directly, in addition to the spinner calling it.
   */
  AdapterView.OnItemSelectedListener provinceSelectedListener = new AddCardProvinceSelectedListener(this);
  SessionCallback apiCallback = new AddCardResponseHandler(this, this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
    setContentView(R.layout.add_card_detail);
    // Must run before loadSavedCard, which uses the lists and adapters that initAdapters creates.
    initViews();

    loadSavedCard();
  }


  public void initViews() {
    // All four codes route to the one apiCallback and are registered before any request in this
    // class can be sent.
    apiCallback.register(ResultCodes.BIND_CARD);
    apiCallback.register(ResultCodes.CARD_INFO);
    apiCallback.register(ResultCodes.CARD_AGREEMENT);
    apiCallback.register(ResultCodes.CARD_STATUS);
    regionDao = new CityDao(this);
    bankSpinner = (MySpinner) findViewById(R.id.spinner_bank);
    provinceSpinner = (MySpinner) findViewById(R.id.spinner_province);
    citySpinner = (MySpinner) findViewById(R.id.spinner_city);
    cardNoInput = (EditText) findViewById(R.id.ed_bankNo);
    openNameInput = (EditText) findViewById(R.id.ed_bank_openName);
    payPwdInput = (EditText) findViewById(R.id.ed_payPwd);
    idNumberInput = (EditText) findViewById(R.id.ID_Number);
    saveButton = (Button) findViewById(R.id.btn_save);
    initAdapters();
  }
  
  public void loadSavedCard(){
    // clear and addAll keep the same list object the adapter holds, so notifyDataSetChanged shows
    // the new rows.
    provinces.clear();
    provinces.addAll(regionDao.getProvinces());
    provinceAdapter.notifyDataSetChanged();
    provinceSpinner.setSelection(0);

    ShopCard savedCard = getSession().getShopCard();
    if (savedCard != null) {
      // Each lookup returns 0 for an empty or unknown name, so a missing value selects the first
      // entry. The province listener runs only after the next layout, so it is run here to fill
      // the cities before findCityIndex searches them.
      int provinceIndex = findProvinceIndex(savedCard.getProvince());
      provinceSpinner.setSelection(provinceIndex);
      provinceSelectedListener.onItemSelected(provinceSpinner, null, provinceIndex, provinceIndex);
      citySpinner.setSelection(findCityIndex(savedCard.getCity()));
      bankSpinner.setSelection(findBankIndex(savedCard.getBankName()));
      cardNoInput.setText(savedCard.getCardNum());
      openNameInput.setText(savedCard.getTName());
      idNumberInput.setText(savedCard.getIdCode());
    }
  }

  /**
   * Linear search for an exact, case-sensitive name match. With provinces A, B and C and the name
   * B, it returns 1; duplicate names resolve to the first.
   */
  private int findProvinceIndex(String provinceName) {
    int selection = 0;
    if (!ValidateUtil.isEmpty(provinceName)) {
      for (int i = 0; i < provinces.size(); i++) {
        if (provinces.get(i).getProvince().equals(provinceName)) {
          selection = i;
          break;
        }
      }
    }
    return selection;
  }

  /**
   * Same exact-match search as findProvinceIndex, over the current contents of the city list.
   */
  private int findCityIndex(String cityName) {
    int selection = 0;
    if (!ValidateUtil.isEmpty(cityName)) {
      for (int i = 0; i < cities.size(); i++) {
        if (cities.get(i).getCity().equals(cityName)) {
          selection = i;
          break;
        }
      }
    }
    return selection;
  }

  /**
   * Compares against the banklist names themselves, so a saved bank name must match an entry
   * character for character.
   */
  private int findBankIndex(String bankName) {
    int selection = 0;
    if (!ValidateUtil.isEmpty(bankName)) {
      for (int i = 0; i < banks.size(); i++) {
        if (banks.get(i).equals(bankName)) {
          selection = i;
          break;
        }
      }
    }
    return selection;
  }

  private void initAdapters() {
    banks = new ArrayList<String>();
    // Bank names come from a string array resource. The bank adapter passes each name to
    // BankEnum.iconIdOf to pick its icon.
    banks.addAll(Arrays.asList(getResources().getStringArray(R.array.banklist)));

    provinces = new ArrayList<ProvinceBean>();
    cities = new ArrayList<CityBean>();

    // The adapters hold these same list objects rather than copies, so filling provinces or cities
    // later changes what the spinners show once notified.
    provinceAdapter = new ProvinceAdapter(provinces);
    provinceSpinner.setAdapters(provinceAdapter);
    provinceSpinner.setAdapter(provinceAdapter);

    cityAdapter = new CityAdapter(cities);
    citySpinner.setAdapter(cityAdapter);
    citySpinner.setAdapters(cityAdapter);
    provinceSpinner.setOnItemSelectedListener(provinceSelectedListener);
    bankSpinner = (MySpinner) findViewById(R.id.spinner_bank);
    bankAdapter = new BankAdapter(banks);
    bankSpinner.setAdapter(bankAdapter);
    bankSpinner.setAdapters(bankAdapter);

    saveButton.setOnClickListener(this);

  }


  @Override
  public void setTitleBar() {
    super.setTitleBar();
    setTitleText(R.string._add_card);
  }


  /**
   * Each row shows a bank name with an icon chosen from that name; a fresh row is inflated on
   * every call instead of reusing the view passed in.
   */
  private class BankAdapter extends BaseAdapter {

    List<String> bankNames;

    public BankAdapter(List<String> datas) {
      bankNames = datas;
    }

    @Override
    public int getCount() {
      return bankNames.size();
    }

    @Override
    public Object getItem(int position) {
      return bankNames.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
      view = LayoutInflater.from(AddCardDetailActivity.this).inflate(
          android.R.layout.simple_list_item_1, null);
      TextView textView = (TextView) view.findViewById(android.R.id.text1);

      textView.setTextColor(getResources().getColor(R.color.main_gary));
      textView.setText(bankNames.get(position));
      // setCompoundDrawablePadding takes pixels. setCompoundDrawables draws nothing unless the
      // drawable already has bounds, so the icon from getBankIcon needs them set.
      textView.setCompoundDrawablePadding(10);
      textView.setCompoundDrawables(BankIconUtils.getBankIcon(AddCardDetailActivity.this, BankEnum
          .iconIdOf(bankNames.get(position))), null, null, null);
      return view;
    }
  }

  /**
   * Rows show only each CityBean's city name, while getItem returns the bean itself, which
   * submitCard casts back to CityBean.
   */
  class CityAdapter extends BaseAdapter {

    List<CityBean> cityNames;

    public CityAdapter(List<CityBean> cityNames) {
      this.cityNames = cityNames;
    }

    @Override
    public int getCount() {
      return cityNames.size();
    }

    @Override
    public Object getItem(int position) {
      return cityNames.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
      view = LayoutInflater.from(AddCardDetailActivity.this).inflate(R.layout.item_simple_spinner,
          null);
      TextView text = (TextView) view.findViewById(R.id.text1);
      text.setText(cityNames.get(position).getCity());
      return view;
    }
  }

  /**
   * getItem returns the ProvinceBean, which submitCard casts to read the province name.
   */
  private class ProvinceAdapter extends BaseAdapter {

    List<ProvinceBean> provinceNames;

    public ProvinceAdapter(List<ProvinceBean> datas) {
      provinceNames = datas;
    }

    @Override
    public int getCount() {
      return provinceNames.size();
    }

    @Override
    public Object getItem(int position) {
      return provinceNames.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
      view = LayoutInflater.from(AddCardDetailActivity.this).inflate(R.layout.item_simple_spinner,
          null);
      TextView text = (TextView) view.findViewById(R.id.text1);
      text.setText(provinceNames.get(position).getProvince());
      return view;
    }
  }

  /**
   * Static reference to the live screen, set in onCreate and cleared in onDestroy only if it still
   * points at that screen.
   */
  public static AddCardDetailActivity instance;

  @Override
  public void onClick(View v) {
    // Only the save button is handled; it is the one view given this listener.
    switch (v.getId()) {
      case R.id.btn_save:
        submitCard();
        break;
    }
  }

  /**
   * Checks stop at the first failure. Card numbers must be 12 to 19 characters long, so 11 or 20
   * digits get the format toast while 16 digits pass.
   */
  private void submitCard() {
    if (ValidateUtil.isEmpty(cardNoInput)) {
      showToast(R.string.bankcard_info);
    } else if (cardNoInput.getText().toString().length() < 12
        || cardNoInput.getText().toString().length() > 19) {
      showToast(R.string.bankcard_format);
    } else if (ValidateUtil.isEmpty(openNameInput)) {
      showToast(R.string.input_truename);
    } else if (!ValidateUtil.isTrueName(openNameInput.getText().toString())) {
      showToast(R.string.truename_format);
    } else if (ValidateUtil.isEmpty(payPwdInput)) {
      showToast(R.string.please_input_paypwd);
    } else if (ValidateUtil.isEmpty(idNumberInput)) {
      showToast(R.string.please_input_idcard);
    } else if (!ValidateUtil.isIdCardValid(idNumberInput.getText().toString())) {
      showToast(R.string.id_card_format);
    } else if (getLoginUser() == null) {
      showToast(R.string.login_error);
    } else {
      showProgress();
      JSONObject param = new JSONObject();
      try {
        param.put("cardNum", cardNoInput.getText().toString());
        param.put("tName", openNameInput.getText().toString());
        param.put("payPwd", payPwdInput.getText().toString());
        // Province and city are sent as names read from the selected beans, and bankName as the
        // selected banklist string.
        param.put("province", ((ProvinceBean) provinceSpinner.getSelectedItem()).getProvince());
        param.put("city", ((CityBean) citySpinner.getSelectedItem()).getCity());
        param.put("idCode", idNumberInput.getText().toString());
        param.put("bankName", bankSpinner.getSelectedItem());
        RequestManager.getInstance().bindCard(ResultCodes.BIND_CARD, apiCallback, param);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Both queries send shopManagerId through the same queryCard call but under different codes, so
   * the reply reaches apiCallback as CARD_INFO or CARD_STATUS; only this one shows progress.
   */
  final void queryCardInfo() {
    showProgress();
    JSONObject param = new JSONObject();
    try {
      param.put("shopManagerId", getCurrentUser().getId());
      RequestManager.getInstance().queryCard(ResultCodes.CARD_INFO, apiCallback, param);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  final void queryCardStatus() {
    JSONObject param = new JSONObject();
    try {
      param.put("shopManagerId", getCurrentUser().getId());
      RequestManager.getInstance().queryCard(ResultCodes.CARD_STATUS, apiCallback, param);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * An empty noAgree is left out, so the request then carries an empty object; the request is sent
   * after the try even if the put fails.
   */
  final void submitNoAgree(String noAgree) {
    showProgress();
    JSONObject param = new JSONObject();
    try {
      if (!ValidateUtil.isEmpty(noAgree)) {
        param.put("noAgree", noAgree);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestManager.getInstance().submitAgreement(ResultCodes.CARD_AGREEMENT, apiCallback, param);
  }

  final void startSecurePay(String orderInfo) {
    Log.i(AddCardDetailActivity.class.getSimpleName(), orderInfo);
    // Hands the order text to MobileSecurePayer with payHandler as the target for its result
    // messages; the remaining arguments are passed as given.
    new MobileSecurePayer().pay(orderInfo, payHandler, 2, this, true, false);
  }

  /**
   * Built during construction, so the handler exists before startSecurePay can pass it on.
   */
  private Handler payHandler = createPayHandler();

  private Handler createPayHandler() {
    return new AddCardPayHandler(this);
  }

  final void returnToMyCard() {
    dismissProgress();
    Intent intent = new Intent(this, MyCardActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses an existing MyCardActivity and closes the screens above it,
    // and finish also removes this form.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    finish();
  }

  @Override
  protected void onDestroy() {
    // Removes apiCallback from the RequestManager singleton before the activity is gone.
    RequestManager.getInstance().removeListener(apiCallback);
    if (instance == this) {
      instance = null;
    }
    super.onDestroy();
  }
}
