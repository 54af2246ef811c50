/*
 * Builds one network transaction per server call and starts it on a shared engine. Each request
 * method creates a transaction from the request JSON, registers the caller's callback with the
 * single CallbackManager, points the transaction at that manager, attaches the caller's context
 * and submits it, then returns the transaction id. Because one manager serves every transaction,
 * each registered callback receives the results of all requests made here until it is removed or
 * the list is cleared.
 */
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

public class RequestManager {

	/**
	 * Runs every transaction built here; each transaction is also given it in its constructor,
	 * together with the HTTP engine.
	 */
	private TransactionEngine engine;
	/**
	 * Passed to every transaction constructor; this class never calls it itself.
	 */
	private HttpEngine httpEngine;
	/**
	 * Created when the class loads, so both engines exist before the first request and getInstance
	 * never returns null.
	 */
	private static RequestManager instance = new RequestManager();

	public static RequestManager getInstance() {
		return RequestManager.instance;
	}

	private RequestManager() {
		this.engine = new TransactionEngine();
		this.httpEngine = new HttpEngine();
	}

	/**
	 * Begins ts and then reads its id. Every request method sets the listener and user context
	 * before calling this, so they are in place when the engine begins the transaction.
	 */
	public short submit(Transaction ts) {
		this.engine.beginTransaction(ts);
		return ts.getId();
	}

	/**
	 * The dispatcher also releases cb, so its handler drops replies already queued and any later
	 * dispatch to it does nothing.
	 */
	public void removeListener(TransactionCallback cb) {
		CallbackManager.getInstance().removeListener(cb);
	}

	/**
	 * Releases and drops every registered callback, including those of other screens; the list
	 * stays null until the next request's addListener creates it again.
	 */
	public void clearListeners() {
		CallbackManager.getInstance().clearListeners();
	}

	/**
	 * Order matters here and in every method below: cb is registered and the listener set before
	 * submit, so a reply that comes back at once already finds cb in the list.
	 */
	public short registerDevice(Object context, TransactionCallback cb, JSONObject json) {
		Transaction ts = new DeviceRegTransaction(this.engine, this.httpEngine, json);
		// Passing a callback that is already registered adds nothing, since the dispatcher matches
		// callbacks by serial, so one callback can serve many requests.
		CallbackManager.getInstance().addListener(cb);
		// The transaction reports to the manager, not to cb, and the manager forwards each result
		// to every registered callback.
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * LoginTask; same steps as registerDevice.
	 */
	public short login(Object context, TransactionCallback cb, JSONObject json) {
		// A null cb is stored in the list; each later dispatch then throws NullPointerException on
		// it, which the dispatcher catches and prints before moving on to the next callback.
		Transaction ts = new LoginTask(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * CheckActivityTransaction; same steps as registerDevice.
	 */
	public short checkActivity(Object context, TransactionCallback cb, JSONObject json) {
		// cb stays registered after this reply arrives, and without removeListener it keeps
		// receiving the results of every later request, whichever screen made them.
		Transaction ts = new CheckActivityTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * SendSmsCodeTransaction; same steps as registerDevice.
	 */
	public short sendSmsCode(Object context, TransactionCallback cb, JSONObject json) {
		// The returned id is not passed to cb, so callbacks tell replies apart by the method id
		// and context they are handed.
		Transaction ts = new SendSmsCodeTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * VerifySmsTransaction; same steps as registerDevice.
	 */
	public short verifySmsCode(Object context, TransactionCallback cb, JSONObject json) {
		// cb's onSuccess and onError run on the thread that created cb, because delivery is posted
		// through cb's own Handler.
		Transaction ts = new VerifySmsTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * ShopCatListTransaction; same steps as registerDevice.
	 */
	public short queryShopCategories(Object context, TransactionCallback cb, JSONObject json) {
		// queryIndustries forwards here, so both names send the same request.
		Transaction ts = new ShopCatListTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * RegisterShopTransaction; same steps as registerDevice.
	 */
	public short registerShop(Object context, TransactionCallback cb, JSONObject json) {
		// A callback released earlier can be registered again here, but its handler is null, so
		// every result sent to it is silently dropped.
		Transaction ts = new RegisterShopTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * UpdateShopInfoTransaction; same steps as registerDevice.
	 */
	public short updateShopInfo(Object context, TransactionCallback cb, JSONObject json) {
		// Each call builds a fresh transaction, so two quick calls are two separate requests with
		// two ids.
		Transaction ts = new UpdateShopInfoTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * ShopOrderInfoTransaction; same steps as registerDevice.
	 */
	public short queryShopOrderInfo(Object context, TransactionCallback cb, JSONObject json) {
		// Success payloads reach cb's onSuccess unchanged; only error payloads may be reshaped
		// before delivery.
		Transaction ts = new ShopOrderInfoTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * ShopOrderSumTransaction; same steps as registerDevice.
	 */
	public short queryShopOrderSum(Object context, TransactionCallback cb, JSONObject json) {
		// An error payload that is not JSON reaches cb wrapped as JSON with resultCode -1024, and
		// a ResponseCallback then routes it to onServerError with the original text as the
		// message.
		Transaction ts = new ShopOrderSumTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * UpdatePwdTransaction; same steps as registerDevice.
	 */
	public short changeLoginPwd(Object context, TransactionCallback cb, JSONObject json) {
		// A callback added while another reply is being dispatched misses that reply, because
		// dispatch walks a copy of the list taken first.
		Transaction ts = new UpdatePwdTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * FindShopInfoManagerTask; same steps as registerDevice.
	 */
	public short getAssistantList(Object context, TransactionCallback cb, JSONObject json) {
		// If cb's dispatch method throws, the exception is printed and the next callback still
		// gets the result.
		Transaction ts = new FindShopInfoManagerTask(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * RegisterAssistantTask; same steps as registerDevice.
	 */
	public short addAssistant(Object context, TransactionCallback cb, JSONObject json) {
		// Each new callback object gets its own serial, so every new callback adds one more entry
		// to the shared list.
		Transaction ts = new RegisterAssistantTask(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * ForgotPwdTask; same steps as registerDevice.
	 */
	public short resetLoginPwd(Object context, TransactionCallback cb,
			JSONObject json) {
		// The request JSON is handed to the transaction as given; this method neither reads nor
		// checks it.
		Transaction ts = new ForgotPwdTask(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * UpdatePayPasswordTransaction; same steps as registerDevice.
	 */
	public short changePayPwd(Object context, TransactionCallback cb,
			JSONObject json) {
		// The manager is the same object in every call, so all transactions here share one
		// listener list and one lock.
		Transaction ts = new UpdatePayPasswordTransaction(this.engine,
				this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager
				.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * ForgotPayPwdTask; same steps as registerDevice.
	 */
	public short resetPayPwd(Object context, TransactionCallback cb,
			JSONObject json) {
		// The dispatcher passes whatever context the engine reports straight to the callbacks,
		// without changing it.
		Transaction ts = new ForgotPayPwdTask(this.engine, this.httpEngine,
				json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * RegisterShopCardTransaction; same steps as registerDevice.
	 */
	public short bindCard(Object context, TransactionCallback cb,
			JSONObject json) {
		// A ResponseCallback acts on an error only if the reported context was passed to its
		// register method first.
		Transaction ts = new RegisterShopCardTransaction(this.engine,
				this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager
				.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * ShopCardsTransaction; same steps as registerDevice.
	 */
	public short queryShopCard(Object context, TransactionCallback cb,
			JSONObject json) {
		// queryCard forwards here, so both names register cb and submit in the same way.
		Transaction ts = new ShopCardsTransaction(this.engine, this.httpEngine,
				json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * SubmitWithdrawTransaction; same steps as registerDevice.
	 */
	public short submitWithdraw(Object context, TransactionCallback cb,
			JSONObject json) {
		// A failing reply whose resultCode is -100 reaches a ResponseCallback as onSessionExpired
		// rather than onFailure.
		Transaction ts = new SubmitWithdrawTransaction(this.engine,
				this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager
				.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * WithdrawShopDetailTransaction; same steps as registerDevice.
	 */
	public short queryWithdrawRecords(Object context, TransactionCallback cb,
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
	 * QueryWithdrawShopInfoTask; same steps as registerDevice.
	 */
	public short queryWithdrawShopInfo(Object context, TransactionCallback cb,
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
	 * BankNameListTask; same steps as registerDevice.
	 */
	public short queryBankNames(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new BankNameListTask(this.engine, this.httpEngine,
				json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * BindSuccessTransaction; same steps as registerDevice.
	 */
	public short submitAgreement(Object context, TransactionCallback cb,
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
	 * CreateOfflinePayOrderTask; same steps as registerDevice.
	 */
	public short createOfflinePayOrder(Object context, TransactionCallback cb,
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
	 * SalesAndWithdrawTransaction; same steps as registerDevice.
	 */
	public short querySalesAndWithdraw(Object context, TransactionCallback cb,
			JSONObject json) {
		// refreshMainData forwards here, so both names build the same transaction.
		Transaction ts = new SalesAndWithdrawTransaction(this.engine,
				this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * WithdrawTotalTransaction; same steps as registerDevice.
	 */
	public short queryWithdrawSummary(Object context, TransactionCallback cb,
			JSONObject json) {
		Transaction ts = new WithdrawTotalTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts); 
	}

	/**
	 * ShopOrderByCodeTransaction; same steps as registerDevice.
	 */
	public short queryShopOrderByCode(Object context, TransactionCallback cb,
			JSONObject json) {
		// Uses the engine and httpEngine fields directly, which are the same objects the other
		// methods pass.
		Transaction ts = new ShopOrderByCodeTransaction(engine, httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/**
	 * CheckPinActivityTransaction; same steps as registerDevice.
	 */
	public short checkPinActivity(Object context, TransactionCallback cb,
			JSONObject json) {
		// Results reach cb's hooks only through its handler, never directly from this call.
		Transaction ts = new CheckPinActivityTransaction(this.engine, this.httpEngine, json);
		CallbackManager.getInstance().addListener(cb);
		ts.setListener(CallbackManager.getInstance());
		ts.setUserContext(context);
		return this.submit(ts);
	}

	/*
	 * Second names that screens call for the same transactions.
	 */

	/** SalesAndWithdrawTransaction. */
	public short refreshMainData(Object context, TransactionCallback cb, JSONObject json) {
		// Through this delegation cb is registered once, inside querySalesAndWithdraw, and that
		// call's id is returned.
		return querySalesAndWithdraw(context, cb, json);
	}

	/** ShopCardsTransaction. */
	public short queryCard(Object context, TransactionCallback cb, JSONObject json) {
		// Returns queryShopCard's id, so a caller may use either name.
		return queryShopCard(context, cb, json);
	}

	/** ShopCatListTransaction. */
	public short queryIndustries(Object context, TransactionCallback cb, JSONObject json) {
		return queryShopCategories(context, cb, json);
	}
}
