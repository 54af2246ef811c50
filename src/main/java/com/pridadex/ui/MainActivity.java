/*
 * Runs the home screen after login: it builds five tab pages for the user's role, switches between
 * them, and reacts to pushed messages, broadcasts and the back key. onCreate calls initViews,
 * which ends in setupCallbacks; that registers userCallback and then either calls refreshByRole or
 * opens the login screen. refreshByRole builds the pages if missing, picks the first tab by user
 * type, starts the push service and sends "update_merchant". The fragments array is the shared
 * state: null until built, reset to null by clearFragments, and the methods that touch pages check
 * it before casting its slots.
 */
package com.pridadex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.android.pushservice.PushManager;
import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.UserBean;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.db.CityDao;
import com.pridadex.fragment.base.BaseFragment;
import com.pridadex.fragment.pages.MainPageFragment;
import com.pridadex.fragment.pages.MerchantFragment;
import com.pridadex.fragment.pages.MessageFragment;
import com.pridadex.fragment.pages.SettleAccountFragment;
import com.pridadex.fragment.pages.WithdrawFragment;
import com.pridadex.util.BroadcastUtil;

import org.json.JSONObject;

/**
 * Home screen with bottom tabs. Five page fragments share one container and are switched by
 * show/hide, so a hidden page keeps its state. "dologin", "update_main" and onDestroy can come while
 * this screen is stopped, so its transactions commit allowing state loss.
 */
public class MainActivity extends BaseFragmentActivity {

    RadioGroup tabGroup;
    /**
     * Only four tab buttons are bound; in this class the message page (slot 4) is reached only
     * through onMessageUpdate.
     */
    RadioButton mainPageTab, settleAccountTab, withdrawTab, merchantTab;

    /**
     * Page slots by index: 0 home, 1 settle account, 2 withdraw, 3 merchant, 4 message; the casts
     * in selectTab, onMessageUpdate and the refresh methods rely on this order.
     */
    BaseFragment[] fragments;
    /**
     * Created with the field initializers, before onCreate runs; its result codes are registered
     * in setupCallbacks and it is removed from RequestManager in onDestroy.
     */
    SessionCallback userCallback = new MainUserCallback(MainActivity.this, MainActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before initViews because initViews may already build the pages, and initFragments
        // adds them to the container id.
        setFragmentContainer(R.id.main_fragment);
        // initViews ends in setupCallbacks, so when it returns the pages may already be built and
        // a tab selected, or the login screen started.
        initViews();
        initData();
        // Runs after setupCallbacks, so the record button starts hidden whatever tab was selected.
        initRightButton();
        new CityDao(MainActivity.this);
    }

    public void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        mainPageTab = (RadioButton) findViewById(R.id.main_page);
        settleAccountTab = (RadioButton) findViewById(R.id.settle_account);
        withdrawTab = (RadioButton) findViewById(R.id.withdraw);
        merchantTab = (RadioButton) findViewById(R.id.merchant_myself);

        tabGroup.setOnCheckedChangeListener(tabCheckListener);

        setupCallbacks();
    }

    private void initRightButton() {
        getRightButton().setText(R.string.withdraw_jilu);
        getRightButton().setOnClickListener(new WithDrawRecordClickListener(MainActivity.this));
        getRightButton().setVisibility(View.GONE);
    }

    public void initData() {

    }

    // ==========以下fragment切换相关========================
    private void initFragments(int index) {
        // Always makes five new page instances, replacing whatever the array held before.
        fragments = new BaseFragment[5];
        fragments[0] = createFragment(MainPageFragment.class);
        fragments[1] = createFragment(SettleAccountFragment.class);
        fragments[2] = createFragment(WithdrawFragment.class);
        fragments[3] = createFragment(MerchantFragment.class);
        fragments[4] = createFragment(MessageFragment.class);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            BaseFragment currentFragment = fragments[i];
            // A page with the same tag may still be attached, for example after the system
            // recreated this activity; it is removed in the same transaction so the container
            // never holds two copies of a page.
            if (getSupportFragmentManager().findFragmentByTag(currentFragment.getFragmentTag()) != null) {
                transaction.remove(getSupportFragmentManager().findFragmentByTag(currentFragment.getFragmentTag()));
            }
            transaction.add(getFragmentContainerId(), currentFragment, currentFragment.getFragmentTag());
            // Only the page at index is shown; for example initFragments(1) for an assistant
            // leaves the settle account page visible and hides the other four.
            if (i == index) {
                transaction.show(currentFragment);
            } else {
                transaction.hide(currentFragment);
            }
        }
        // The commit is asynchronous, so the pages are not yet attached when this method returns.
        transaction.commitAllowingStateLoss();
    }

    private BaseFragment createFragment(Class<? extends BaseFragment> clazz) {
        return BaseFragment.create(clazz);
    }

    /** The notification of a pushed message opens this screen (FuyidaiApp.showNotification). */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The launching intent is checked once the activity is created; later intents that reuse
        // this instance arrive through onNewIntent.
        showPushedMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showPushedMessage(intent);
    }

    private void showPushedMessage(Intent intent) {
        String message = intent.getStringExtra(FuyidaiApp.EXTRA_PUSH_MESSAGE);
        // Intents without the push extra, such as a normal launch, leave the pages untouched.
        if (message != null) {
            onMessageUpdate(message);
        }
    }

    /** 切到消息页并传入消息 **/
    public void onMessageUpdate(String message) {
        // Does nothing until initFragments has filled all five slots, so a message that arrives
        // before login or before the role is known is dropped.
        if (fragments != null && fragments.length == 5 && fragments[4] != null) {
            ((MessageFragment) fragments[4]).setMessage(message);
            selectTab(4);
            refreshPage();
        }
    }

    /**
     * Shows the page at index (0 to 4) and sets the title and tab state for it; with no logged-in
     * session it opens the login screen instead and changes nothing else.
     */
    final void selectTab(int index) {
        // 首先判断登录态：
        if (getSession().isLoggedIn()) {

            // 非提现页时，隐藏提现记录button
            if (index != 2) {
                getRightButton().setVisibility(View.GONE);
            }
            // 如果空，则创建fragments
            if (fragments == null || fragments.length == 0) {
                // Pages are built with the home page visible whatever index was asked for; the
                // block below then switches to index only if that page reports hidden.
                initFragments(0);
                mainPageTab.setChecked(true);
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // 如果已经hidden，则需要变成show，否则不处理
            if (fragments[index].isHidden()) {
                // Every page goes into one transaction so exactly one stays visible; for example
                // index 4 shows the message page and hides slots 0 to 3.
                for (int i = 0; i < fragments.length; i++) {
                    BaseFragment currentFragment = fragments[i];
                    if (i == index) {
                        transaction.show(currentFragment);
                    } else {
                        transaction.hide(currentFragment);
                    }
                }
                transaction.commitAllowingStateLoss();
            }

            // Index 4 has no case, so the message page keeps the previous title; index 0 does not
            // check its tab here, its callers do.
            switch (index) {
                case 0:
                    setMainTitle(R.string.main_page);
                    break;
                case 1:
                    setMainTitle(R.string.settle_account);
                    // Changing the checked button changes the group's selection, which can invoke
                    // tabCheckListener.
                    settleAccountTab.setChecked(true);
                    break;
                case 2: { // -------------提现界面
                    setMainTitle(R.string.withdraw);
                    // The record button is visible only on the withdraw page; every other index
                    // hid it above.
                    getRightButton().setVisibility(View.VISIBLE);
                    ((WithdrawFragment) fragments[2]).refresh();
                    break;
                }
                case 3:// 我的信息
                    setMainTitle(R.string.merchant);
                    ((MerchantFragment) fragments[3]).refresh();
                    break;
            }

        } else {
            goToLogin();
        }

    }

    // ==========以下是用户操作相关========================
    private void setupCallbacks() {
        // Both codes route responses to userCallback; requestMainData uses MAIN_REFRESH.
        userCallback.register(ResultCodes.MAIN_USER);
        userCallback.register(ResultCodes.MAIN_REFRESH);// 刷新数据接口

        // Runs from initViews, so the tab buttons are already bound when refreshByRole enables and
        // checks them.
        if (getSession().isLoggedIn()) {
            refreshByRole();
        } else {
            goToLogin();
        }
    }

    public void requestMainData() {
        // The request carries an empty parameter object; its reply arrives at userCallback under
        // MAIN_REFRESH.
        JSONObject params = new JSONObject();
        RequestManager.getInstance().refreshMainData(ResultCodes.MAIN_REFRESH, userCallback, params);
    }

    /** Hands the current user to the page that shows it. */
    void refreshUserInfo() {
        // Before the pages exist there is nothing to refresh.
        if (fragments != null) {
            ((MerchantFragment) fragments[3]).refresh();
        }
    }

    /** Shows the new account figures on the home page; the withdraw page asks the server for its own. */
    void refreshAccountInfo() {
        if (fragments != null) {
            ((MainPageFragment) fragments[0]).refresh();
            ((WithdrawFragment) fragments[2]).refresh();
        }
    }

    /** Reloads the account figures, which the pushed message may have changed. */
    void refreshPage() {
        requestMainData();
    }

    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Builds and selects the pages for the logged-in user's type; it runs from setupCallbacks and
     * on each "dologin" broadcast.
     */
    final void refreshByRole() {
        if (getSession().isLoggedIn()) {
            // Pages are rebuilt only when missing, so a repeated "dologin" keeps the existing
            // instances and their state.
            if (fragments == null || fragments.length != 5) {
                // A type that is neither manager nor assistant builds no pages and selects no tab,
                // but the push service is still started below.
                if (UserBean.TYPE_MANAGER == getUserBean().getType()) {
                    initFragments(0);
                } else if (UserBean.TYPE_ASSISTANT == getUserBean().getType()) {
                    initFragments(1);
                }
            }

            // Managers get every tab with the home page first; assistants lose the home and
            // withdraw tabs and start on settle account.
            if (UserBean.TYPE_MANAGER == getUserBean().getType()) {
                mainPageTab.setChecked(true);
                mainPageTab.setEnabled(true);
                withdrawTab.setEnabled(true);
                selectTab(0);

            } else if (UserBean.TYPE_ASSISTANT == getUserBean().getType()) {
                mainPageTab.setEnabled(false);
                withdrawTab.setEnabled(false);
                selectTab(1);
                settleAccountTab.setChecked(true);
            }
            // Push registration runs on every call for a logged-in user, including repeated
            // "dologin" broadcasts.
            PushManager.startWork(MainActivity.this, 0, "YOUR_BAIDU_PUSH_API_KEY");

            // Sent after the tabs are set up; this class registers no receiver for this action.
            BroadcastUtil.sendBroadcast(MainActivity.this, "update_merchant");
        }
    }

    // ==================以下是生命周期相关===================
    private void registerReceiverOnce() {
        // Called only from onResume while receiver is null; onDestroy unregisters and nulls it, so
        // the receiver stays registered across pause and resume.
        receiver = new MainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dologin");
        filter.addAction("update_main");
        filter.addAction("offline_pay");
        registerReceiver(receiver, filter);
    }

    /**
     * Time in ms of the last back press that only showed the exit hint; 0 until then.
     */
    long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseFragment fragment = null;
        // The attached fragment is looked up by tag, so a message page that clearFragments has
        // removed counts as not shown.
        if (fragments != null && fragments.length > 4) {
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragments[4].getFragmentTag());
        }
        // 消息页显示时，返回键切到结算页，不退出
        if (fragment != null && !fragment.isHidden()) {
            // This branch runs for every key code, not just back, and always consumes the event.
            selectTab(1);
            return true;
        }

        // 抽屉菜单没展开时，2秒内连按后退才退出应用
        if (keyCode == KeyEvent.KEYCODE_BACK && !getSlidingMenu().isMenuShowing()) {
            long time = System.currentTimeMillis();
            // 小于2秒，退出应用
            if ((time - lastBackPressTime) < 2000) {
                // Example: a press at 10000 ms after one at 8500 ms is 1500 ms apart, so the key
                // gets default handling; a press at 10500 ms would be 2000 ms apart and only show
                // the hint again.
                return super.onKeyDown(keyCode, event);
            } else {
                lastBackPressTime = time;
                showToast(R.string.back_down_message);
                return true;
            }
        }

        // Other keys, and back while the sliding menu is open, get default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built during field initialization and attached to the title bar in initTitleBar.
     */
    View.OnClickListener backClickListener = new MainBackClickListener(MainActivity.this);

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setHeaderText("首页");
        setBackClickListener(backClickListener);
    }

    /**
     * Attached to tabGroup in initViews.
     */
    RadioGroup.OnCheckedChangeListener tabCheckListener = new MainTabCheckListener(MainActivity.this);

    MainReceiver receiver;

    @Override
    protected void onResume() {
        // The null check keeps later resumes from registering a second receiver.
        if (receiver == null) {
            registerReceiverOnce();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removed first so no response reaches userCallback while the pages are torn down.
        RequestManager.getInstance().removeListener(userCallback);
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        clearFragments();

        getSession().clear();
        super.onDestroy();
    }

    private void clearFragments() {
        // Looks pages up by their class TAG constants rather than through the array, so it works
        // even when the array is already null.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment messageFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(MessageFragment.TAG);
        if (messageFragment != null) {
            transaction.remove(messageFragment);
        }
        BaseFragment settleFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(SettleAccountFragment.TAG);
        if (settleFragment != null) {
            transaction.remove(settleFragment);
        }
        BaseFragment mainPageFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(
                MainPageFragment.TAG);
        if (mainPageFragment != null) {
            transaction.remove(mainPageFragment);
        }
        BaseFragment withdrawFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(
                WithdrawFragment.TAG);
        if (withdrawFragment != null) {
            transaction.remove(withdrawFragment);
        }
        BaseFragment merchantFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(
                MerchantFragment.TAG);
        if (merchantFragment != null) {
            transaction.remove(merchantFragment);
        }
        transaction.commitAllowingStateLoss();
        // With the array reset, the next selectTab or refreshByRole builds fresh pages.
        fragments = null;
    }

    /**
     * Handles the actions registered in registerReceiverOnce; a receiver registered this way runs
     * on the main thread, so it can touch the pages directly.
     */
    class MainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("dologin".equals(intent.getAction())) {
                refreshByRole();
            } else if ("update_main".equals(intent.getAction())) {
                // Only removes the pages; they come back on the next selectTab or refreshByRole.
                clearFragments();
            } else if ("offline_pay".equals(intent.getAction())) {

            }
        }

    }

}
