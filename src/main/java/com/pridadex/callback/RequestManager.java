package com.pridadex.callback;

import com.pridadex.api.BankNameListTask;
import com.pridadex.api.BindSuccessTransaction;
import com.pridadex.api.CheckActivityTransaction;
import com.pridadex.api.CheckPinActivityTransaction;
import com.pridadex.api.CreateOfflinePayOrderTask;
import com.pridadex.api.DeviceRegTransaction;
import com.pridadex.api.FindShopInfoManagerTask;
import com.pridadex.api.ForgotPayPwdTask;
import com.pridadex.api.ForgotPwdTask;
import com.pridadex.api.LoginTask;
import com.pridadex.api.QueryWithdrawShopInfoTask;
import com.pridadex.api.RegisterAssistantTask;
import com.pridadex.api.RegisterShopCardTransaction;
import com.pridadex.api.RegisterShopTransaction;
import com.pridadex.api.SalesAndWithdrawTransaction;
import com.pridadex.api.SendSmsCodeTransaction;
import com.pridadex.api.ShopCardsTransaction;
import com.pridadex.api.ShopCatListTransaction;
import com.pridadex.api.ShopOrderByCodeTransaction;
import com.pridadex.api.ShopOrderInfoTransaction;
import com.pridadex.api.ShopOrderSumTransaction;
import com.pridadex.api.SubmitWithdrawTransaction;
import com.pridadex.api.UpdatePayPasswordTransaction;
import com.pridadex.api.UpdatePwdTransaction;
import com.pridadex.api.UpdateShopInfoTransaction;
import com.pridadex.api.VerifySmsTransaction;
import com.pridadex.api.WithdrawShopDetailTransaction;
import com.pridadex.api.WithdrawTotalTransaction;
import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.task.Transaction;
import com.sylerix.netEngine.framework.task.TransactionEngine;

import org.json.JSONObject;

/**
 * Single entry point for requests. Each sendRequestN builds one transaction type, subscribes cb to
 * the shared CallbackManager and submits it. Because the dispatcher forwards every result to every
 * listener, cb also hears other requests. It stays subscribed until removeListener or
 * clearListeners.
 */
public class RequestManager {

	private TransactionEngine engine;
	private HttpEngine httpEngine;
	private static RequestManager instance = new RequestManager();

	public static RequestManager getInstance() {
		return RequestManager.instance;
	}

	/**
	 * One TransactionEngine and one HttpEngine are shared by every request made through this
	 * singleton.
	 */
	private RequestManager() {
		this.engine = new TransactionEngine();
		this.httpEngine = new HttpEngine();
	}

	/**
	 * Returns the id the transaction reports once it has been handed to the engine.
	 */
	public short submit(Transaction ts) {
		this.engine.beginTransaction(ts);
		return ts.getId();
	}

	/**
	 * This also releases cb: its handler drops queued messages and is nulled, so the same object
	 * never delivers again, even if added later.
	 */
	public void removeListener(TransactionCallback cb) {
		CallbackManager.getInstance().removeListener(cb);
	}

	/**
	 * Releases and unsubscribes every callback, including ones added by other screens.
	 */
	public void clearListeners() {
		CallbackManager.getInstance().clearListeners();
	}

	/**
	 * DeviceRegTransaction. cb is subscribed before submit, so it is already listening when the
	 * engine reports; json goes unchanged to the transaction.
	 */
	public short sendRequest1(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new DeviceRegTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * LoginTask; same steps as sendRequest1.
	 */
	public short sendRequest2(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new LoginTask(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * CheckActivityTransaction; same steps as sendRequest1.
	 */
	public short sendRequest3(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new CheckActivityTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * SendSmsCodeTransaction; same steps as sendRequest1.
	 */
	public short sendRequest4(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new SendSmsCodeTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * VerifySmsTransaction; same steps as sendRequest1.
	 */
	public short sendRequest5(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new VerifySmsTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * ShopCatListTransaction; same steps as sendRequest1.
	 */
	public short sendRequest6(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new ShopCatListTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * RegisterShopTransaction; same steps as sendRequest1.
	 */
	public short sendRequest7(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new RegisterShopTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * UpdateShopInfoTransaction; same steps as sendRequest1.
	 */
	public short sendRequest8(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new UpdateShopInfoTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * ShopOrderInfoTransaction; same steps as sendRequest1.
	 */
	public short sendRequest9(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new ShopOrderInfoTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * ShopOrderSumTransaction; same steps as sendRequest1.
	 */
	public short sendRequest10(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new ShopOrderSumTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * UpdatePwdTransaction; same steps as sendRequest1.
	 */
	public short sendRequest11(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new UpdatePwdTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * FindShopInfoManagerTask; same steps as sendRequest1.
	 */
	public short sendRequest12(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new FindShopInfoManagerTask(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * RegisterAssistantTask; same steps as sendRequest1.
	 */
	public short sendRequest13(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new RegisterAssistantTask(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * ForgotPwdTask; same steps as sendRequest1.
	 */
	public short sendRequest14(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new ForgotPwdTask(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * UpdatePayPasswordTransaction; same steps as sendRequest1.
	 */
	public short sendRequest15(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new UpdatePayPasswordTransaction(this.engine,
				this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager
				.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * ForgotPayPwdTask; same steps as sendRequest1.
	 */
	public short sendRequest16(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new ForgotPayPwdTask(this.engine, this.httpEngine,
				json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * RegisterShopCardTransaction; same steps as sendRequest1.
	 */
	public short sendRequest17(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new RegisterShopCardTransaction(this.engine,
				this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager
				.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * ShopCardsTransaction; same steps as sendRequest1.
	 */
	public short sendRequest18(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new ShopCardsTransaction(this.engine, this.httpEngine,
				json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * SubmitWithdrawTransaction; same steps as sendRequest1.
	 */
	public short sendRequest19(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new SubmitWithdrawTransaction(this.engine,
				this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager
				.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * WithdrawShopDetailTransaction; same steps as sendRequest1.
	 */
	public short sendRequest20(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new WithdrawShopDetailTransaction(this.engine,
				this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager
				.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * QueryWithdrawShopInfoTask; same steps as sendRequest1.
	 */
	public short sendRequest21(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new QueryWithdrawShopInfoTask(this.engine,
				this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager
				.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * BankNameListTask; same steps as sendRequest1.
	 */
	public short sendRequest22(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new BankNameListTask(this.engine, this.httpEngine,
				json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * BindSuccessTransaction; same steps as sendRequest1.
	 */
	public short sendRequest23(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new BindSuccessTransaction(this.engine,
				this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager
				.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * CreateOfflinePayOrderTask; same steps as sendRequest1.
	 */
	public short sendRequest24(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new CreateOfflinePayOrderTask(this.engine,
				this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager
				.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * SalesAndWithdrawTransaction; same steps as sendRequest1.
	 */
	public short sendRequest25(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new SalesAndWithdrawTransaction(this.engine,
				this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * WithdrawTotalTransaction; same steps as sendRequest1.
	 */
	public short sendRequest26(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new WithdrawTotalTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts); 
	}

	/**
	 * ShopOrderByCodeTransaction; same steps as sendRequest1.
	 */
	public short sendRequest27(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new ShopOrderByCodeTransaction(engine, httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * CheckPinActivityTransaction; same steps as sendRequest1.
	 */
	public short sendRequest28(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new CheckPinActivityTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/*
	 * Names the screens call; each sends the transaction of the sendRequestN it forwards to.
	 */

	/** SalesAndWithdrawTransaction. */
	public short refreshMainData(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest25(context, cb, json);
	}

	/** UpdateShopInfoTransaction. */
	public short updateShopInfo(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest8(context, cb, json);
	}

	/** SendSmsCodeTransaction. */
	public short sendSmsCode(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest4(context, cb, json);
	}

	/** VerifySmsTransaction. */
	public short verifySmsCode(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest5(context, cb, json);
	}

	/** ForgotPayPwdTask. */
	public short resetPayPwd(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest16(context, cb, json);
	}

	/** UpdatePwdTransaction. */
	public short changeLoginPwd(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest11(context, cb, json);
	}

	/** UpdatePayPasswordTransaction. */
	public short changePayPwd(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest15(context, cb, json);
	}

	/** ShopCardsTransaction. */
	public short queryShopCard(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest18(context, cb, json);
	}

	/** ShopCardsTransaction. */
	public short queryCard(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest18(context, cb, json);
	}

	/** RegisterShopCardTransaction. */
	public short bindCard(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest17(context, cb, json);
	}

	/** BindSuccessTransaction. */
	public short submitAgreement(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest23(context, cb, json);
	}

	/** FindShopInfoManagerTask. */
	public short getAssistantList(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest12(context, cb, json);
	}

	/** RegisterAssistantTask. */
	public short addAssistant(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest13(context, cb, json);
	}

	/** ShopCatListTransaction. */
	public short queryIndustries(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest6(context, cb, json);
	}

	/** ShopCatListTransaction. */
	public short queryShopCategories(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest6(context, cb, json);
	}

	/** RegisterShopTransaction. */
	public short registerShop(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest7(context, cb, json);
	}

	/** LoginTask. */
	public short login(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest2(context, cb, json);
	}

	/** WithdrawTotalTransaction. */
	public short queryWithdrawSummary(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest26(context, cb, json);
	}

	/** WithdrawShopDetailTransaction. */
	public short queryWithdrawRecords(Object context, TransactionCallback cb, JSONObject json) {
		return sendRequest20(context, cb, json);
	}
}
