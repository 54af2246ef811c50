/*
 * Shows the shop's bank card from the session, or an add-card button when the session holds none.
 * initViews registers cardCallback for SHOP_CARD; initClicks wires the card row and the add
 * button, draws the current state and asks the server for the card only when the session has none.
 * refreshCardView reads the session each time it runs, so onNewIntent redraws from whatever the
 * session holds then.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.BankEnum;
import com.pridadex.bean.ShopCard;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.BankIconUtils;
import com.pridadex.util.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 我的银行卡，支持录入和查看 **/
public class MyCardActivity extends BaseFragmentActivity {

    RelativeLayout cardLayout;
    Button addCardButton;
    LinearLayout hasCardLayout;
    TextView cardNameView, cardInfoView;

    /**
     * Set to the latest created instance in onCreate and cleared when that instance is destroyed.
     */
    public static MyCardActivity instance;

    /**
     * Reply handler for the card query; registered in initViews before any request and removed in
     * onDestroy.
     */
    SessionCallback cardCallback = new MyCardCallback(MyCardActivity.this, MyCardActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = MyCardActivity.this;
        setContentView(R.layout.my_card);
        initViews();
        initClicks();
    }

    public void initViews() {
        cardCallback.register(ResultCodes.SHOP_CARD);
        cardLayout = (RelativeLayout) findViewById(R.id.mycard_layout);
        cardNameView = (TextView) findViewById(R.id.tv_card_name);
        cardInfoView = (TextView) findViewById(R.id.tv_card_info);
        addCardButton = (Button) findViewById(R.id.add_card);
        hasCardLayout = (LinearLayout) findViewById(R.id.layout_hasCard);
    }

    public void initClicks() {

        cardLayout.setOnClickListener(new MyCardDetailClickListener(MyCardActivity.this));
        addCardButton.setOnClickListener(new MyCardAddClickListener(MyCardActivity.this));

        // 有银行卡就显示，没有就去请求
        refreshCardView();
        // The session card acts as a cache: with one present, no request is sent.
        if (getSession().getShopCard() == null) {
            requestCardInfo();
        }
    }

    private void requestCardInfo() {
        // Both a user and shop info are required even though only the user id goes into the
        // request.
        if (getSession().getUserBean() == null || getUserBean().getShopInfo() == null) {
            showToast(R.string.login_error);
            return;
        }
        showLoading();
        JSONObject params = new JSONObject();
        try {
            // The query is keyed by the manager's user id, not the shop id.
            params.put("shopManagerId", getUserBean().getId());
            RequestManager.getInstance().queryShopCard(ResultCodes.SHOP_CARD, cardCallback, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 刷新 银行卡信息 **/
    public void refreshCardView() {
        ShopCard card = getSession().getShopCard();
        if (card != null) {
            String bankName = card.getBankName();
            String cardNum = card.getCardNum();
            if (!ValidateUtil.isEmpty(bankName)) {
                cardNameView.setText(bankName);

                // An icon is set only when iconIdOf returns nonzero; otherwise only the bank name
                // text shows.
                if (BankEnum.iconIdOf(bankName) != 0) {
                    cardNameView.setCompoundDrawables(
                            BankIconUtils.getBankIcon(MyCardActivity.this, BankEnum.iconIdOf(bankName)),
                            null, null, null);
                }
            }
            // Shows only the last four digits, for example a 16-digit number ending 1234 shows as
            // 尾数1234; a number of four digits or fewer leaves the text as it was.
            if (cardNum != null && cardNum.length() > 4) {
                cardInfoView.setText("尾数" + cardNum.substring(cardNum.length() - 4));
            }
            // After each call exactly one of the card row and the add button is visible.
            cardLayout.setVisibility(View.VISIBLE);
            addCardButton.setVisibility(View.GONE);
        } else {
            addCardButton.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Redraws before super.onNewIntent; the new intent is not stored, so getIntent still
        // returns the first one.
        refreshCardView();
        super.onNewIntent(intent);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setHeaderTitle(R.string.my_card);
    }

    @Override
    protected void onDestroy() {
        RequestManager.getInstance().removeListener(cardCallback);
        // The check keeps a newer instance's reference when an older one is destroyed after it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
