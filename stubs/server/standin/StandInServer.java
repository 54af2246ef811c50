/*
 * Stand-in for the app's outside API server (every transaction in com.pridadex.api POSTs to
 * http://<host>/fyd/api/v1/...), which can't be had. A small working replacement on the JDK's
 * com.sun.net.httpserver with in-memory state: accounts, shops, categories, SMS codes (printed on
 * this console as the "SMS"), bank cards, bank branches, customers' orders, activity tickets,
 * withdrawals and device registrations. Starting data comes from stubs/server/standin/data.txt,
 * read from the repository's root.
 *
 * Run: java stubs/server/standin/StandInServer.java <port> [data file]   (binds 127.0.0.1)
 * Tests: StandInServer s = StandInServer.start(0); ... s.port() ... s.stop();
 *
 * Replies: HTTP 200, {"resultCode":1,"resultMsg":"成功","content":...} on success,
 * {"resultCode":0,"resultMsg":"..."} when refused, {"resultCode":-100,...} when a request that
 * needs a login has no valid JSESSIONID. Pages are {"totalPages":n,"content":[...]}, page 0-based.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInServer {
	/** UserBean.TYPE_MANAGER / TYPE_ASSISTANT; an account status of 1 is ShopManager.ShopManagerStatus "正常". */
	static final int MANAGER = 1, ASSISTANT = 2;
	/** SMS purposes sent by the app: 3 = register, 4 = forgot login or pay password. */
	static final String SMS_REGISTER = "3", SMS_FORGOT = "4";
	/** UserOrder.OrderStatus: 0 under review, 1 paid, 2 failed. UserOrder.OrderType: 1 in shop, 3 withdrawal. */
	static final int ST_REVIEW = 0, ST_PAID = 1, ST_FAILED = 2, TYPE_SHOP = 1, TYPE_WITHDRAW = 3;
	static final String BASE = "/fyd/api/v1/";
	static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("device/reg", "shop/account/login",
			"user/account/sendSmsShop", "user/account/verifySms", "shop/account/getShopCatList",
			"shop/account/register", "shop/account/forgotPwd", "shop/account/forgotPayPwd"));

	static class Account {
		String id, loginName, pwd, payPwd = "", name = "", shopId;
		int type = MANAGER, status = 1;
	}

	/** A customer's order, or (type 3) a withdrawal with its card. Amounts in cents. */
	static class Order {
		String code, userName = "", userMphone = "", product = "", shopId, byId, bankName, cardNum, prcptcd, branch = "";
		long cents, created, updated;
		int status = ST_REVIEW, type = TYPE_SHOP;
	}

	static class Refused extends RuntimeException {
		final int code;

		Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private final HttpServer http;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> accounts = new LinkedHashMap<>(); // by loginName
	private final Map<String, Map<String, Object>> shops = new LinkedHashMap<>(); // by id
	private final List<String[]> cats = new ArrayList<>(); // id, parentId, name
	private final List<String[]> bins = new ArrayList<>(); // card prefix, bankName, bankCode
	private final List<Map<String, Object>> branches = new ArrayList<>();
	private final Map<String, Order> orders = new LinkedHashMap<>(); // by code
	private final List<Order> withdrawals = new ArrayList<>();
	private final Map<String, String[]> tickets = new HashMap<>(); // id -> checkNo, userId, used
	private final Map<String, Map<String, Object>> cards = new HashMap<>(); // shopId -> bound card
	private final Map<String, Map<String, Object>> pendingCards = new HashMap<>(); // shopId -> card to bind
	private final Map<String, String> smsCodes = new HashMap<>(); // phone|purpose -> code
	private final Set<String> verified = new HashSet<>(); // phone|purpose verified by verifySms
	private final Map<String, Account> sessions = new HashMap<>(); // JSESSIONID -> account
	private final Map<String, Map<String, String>> devices = new LinkedHashMap<>(); // token -> params
	private int seq = 1000;

	private StandInServer(int port, List<String> data) throws IOException {
		for (String line : data) {
			load(line.trim());
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::exchange);
		http.start();
	}

	/** Starts on 127.0.0.1:port (0 = a free port) with the default data.txt. */
	public static StandInServer start(int port) throws IOException {
		return start(port, null);
	}

	/** Starts with the data file at dataFile, or the default data.txt when it is null. */
	public static StandInServer start(int port, String dataFile) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get(dataFile != null ? dataFile : "stubs/server/standin/data.txt"),
				StandardCharsets.UTF_8);
		return new StandInServer(port, lines);
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
		System.out.println("stand-in API server on http://127.0.0.1:" + s.port() + "/fyd/");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	// ---- read accessors for tests ----

	/** The last SMS code sent to phone for purpose (3 register, 4 forgot password), or null. */
	public synchronized String smsCode(String phone, int purpose) {
		return smsCodes.get(phone + "|" + purpose);
	}

	/** The account as the app sees it, plus its pay password (payPwd); null when unknown. */
	public synchronized Map<String, Object> account(String loginName) {
		Account a = accounts.get(loginName);
		if (a == null) {
			return null;
		}
		Map<String, Object> m = user(a, true);
		m.put("payPwd", a.payPwd);
		return m;
	}

	/** The bank card bound to the shop of loginName, or null. */
	public synchronized Map<String, Object> card(String loginName) {
		Account a = accounts.get(loginName);
		return a == null ? null : cards.get(a.shopId);
	}

	/** Device registrations (device/reg parameters), in order of arrival. */
	public synchronized List<Map<String, String>> devices() {
		return new ArrayList<>(devices.values());
	}

	/** A customer's order as UserOrder fields, or null. */
	public synchronized Map<String, Object> order(String code) {
		Order o = orders.get(code);
		return o == null ? null : order(o);
	}

	/** Withdrawals of the shop of loginName, newest first, as WithdrawApply fields. */
	public synchronized List<Map<String, Object>> withdrawals(String loginName) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Order w : shopWithdrawals(accounts.get(loginName).shopId)) {
			l.add(order(w));
		}
		return l;
	}

	// ---- data file ----

	private void load(String line) {
		if (line.isEmpty() || line.startsWith("#")) {
			return;
		}
		String[] f = line.split("\\|", -1);
		Map<String, String> kv = new HashMap<>();
		for (String s : f) {
			int eq = s.indexOf('=');
			if (eq > 0) {
				kv.put(s.substring(0, eq), s.substring(eq + 1));
			}
		}
		switch (f[0]) {
		case "account": { // account|loginName|pwd|pay=|type=|shop=|name=|status=
			Account a = new Account();
			a.id = String.valueOf(accounts.size() + 1);
			a.loginName = f[1];
			a.pwd = f[2];
			a.payPwd = kv.getOrDefault("pay", "");
			a.type = Integer.parseInt(kv.getOrDefault("type", "1"));
			a.status = Integer.parseInt(kv.getOrDefault("status", "1"));
			a.shopId = kv.get("shop");
			a.name = kv.getOrDefault("name", "");
			accounts.put(a.loginName, a);
			break;
		}
		case "shop": // shop|id|name|catId|linkMan|linkPhone|addr|rate|withdrawPeriod|remark
			shops.put(f[1], shop(f[1], f[2], f[3], f[4], f[5], f[6], new BigDecimal(f[7]), Integer.parseInt(f[8]), f[9], ""));
			break;
		case "cat": // cat|id|parentId|name
			cats.add(new String[] { f[1], f[2], f[3] });
			break;
		case "bin": // bin|card prefix|bankName|bankCode
			bins.add(new String[] { f[1], f[2], f[3] });
			break;
		case "branch": // branch|bankCode|cityCode|name|prcptcd
			branches.add(obj("bankCode", f[1], "cityCode", f[2], "brabankName", f[3], "prcptcd", f[4]));
			break;
		case "card": { // card|shopId|cardNum|tName|idCode|province|city
			Map<String, Object> c = card(f[2], f[3], f[4], f[5], f[6], "", "");
			c.put("shopId", f[1]);
			cards.put(f[1], c);
			break;
		}
		case "order": { // order|code|amount|userName|userMphone|product=|shop=|by=|settled=yyyy-MM-dd HH:mm
			Order o = new Order();
			o.code = f[1];
			o.cents = cents(f[2]);
			o.userName = f[3];
			o.userMphone = f[4];
			o.product = kv.getOrDefault("product", "");
			o.created = o.updated = now();
			if (kv.containsKey("settled")) {
				o.created = o.updated = minute(kv.get("settled"), line);
				o.status = ST_PAID;
				o.shopId = kv.get("shop");
				o.byId = accounts.get(kv.get("by")).id;
			}
			orders.put(o.code, o);
			break;
		}
		case "withdrawal": { // withdrawal|code|amount|shopId|by loginName|cardNum|yyyy-MM-dd HH:mm, paid
			Order w = new Order();
			w.code = f[1];
			w.cents = cents(f[2]);
			w.type = TYPE_WITHDRAW;
			w.status = ST_PAID;
			w.shopId = f[3];
			w.byId = accounts.get(f[4]).id;
			w.cardNum = f[5];
			w.bankName = (String) card(f[5], "", "", "", "", "", "").get("bankName");
			w.prcptcd = "";
			w.created = w.updated = minute(f[6], line);
			withdrawals.add(w);
			break;
		}
		case "ticket": // ticket|id|checkNo|userId (userId may be empty)
			tickets.put(f[1], new String[] { f[2], f.length > 3 ? f[3] : "", null });
			break;
		default:
			throw new IllegalArgumentException("data line: " + line);
		}
	}

	/** A data line's time, yyyy-MM-dd HH:mm, in epoch milliseconds. */
	private static long minute(String time, String line) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(line, e);
		}
	}

	// ---- HTTP ----

	private void exchange(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String path = ex.getRequestURI().getPath();
		String session = null;
		for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String c : h.split(";")) {
				if (c.trim().startsWith("JSESSIONID=")) {
					session = c.trim().substring(11);
				}
			}
		}
		Map<String, Object> reply;
		int status = 200;
		if (!path.startsWith(BASE)) {
			status = 404;
			reply = obj("resultCode", 0, "resultMsg", "接口不存在");
		} else {
			synchronized (this) {
				try {
					String[] newSession = new String[1];
					Object content = call(path.substring(BASE.length()), p, sessions.get(session), newSession);
					if (newSession[0] != null) {
						ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + newSession[0] + "; Path=/");
					}
					reply = obj("resultCode", 1, "resultMsg", "成功", "content", content);
				} catch (Refused r) {
					reply = obj("resultCode", r.code, "resultMsg", r.getMessage());
				}
			}
		}
		byte[] body = json(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Does the endpoint's work and returns its content; throws Refused to refuse. */
	private Object call(String name, Map<String, String> p, Account me, String[] newSession) {
		if (!PUBLIC.contains(name) && me == null) {
			throw new Refused(-100, "请先登录");
		}
		String shopId = me == null ? null : me.shopId;
		switch (name) {
		case "device/reg": { // content: the registration as stored
			Map<String, String> d = new LinkedHashMap<>(p);
			devices.put(p.getOrDefault("token", ""), d);
			return d;
		}
		case "shop/account/login": { // content: UserBean
			Account a = accounts.get(p.get("loginName"));
			check(a != null, "账号不存在");
			check(a.pwd.equals(p.get("pwd")), "密码错误");
			newSession[0] = login(a);
			return user(a, true);
		}
		case "user/account/sendSmsShop": { // content: {phone, type}
			String phone = p.getOrDefault("phone", ""), type = p.getOrDefault("type", "");
			check(SMS_REGISTER.equals(type) || SMS_FORGOT.equals(type), "参数错误");
			check(!phone.isEmpty(), "请输入手机号");
			if (SMS_REGISTER.equals(type)) {
				check(!accounts.containsKey(phone), "该手机号已注册");
			} else {
				check(accounts.containsKey(phone), "该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone + "|" + type, code);
			verified.remove(phone + "|" + type);
			System.out.println("[SMS] " + phone + ": 您的验证码是" + code + (SMS_REGISTER.equals(type) ? " (注册)" : " (找回密码)"));
			return obj("phone", phone, "type", type);
		}
		case "user/account/verifySms": { // content: {phone}
			String phone = p.getOrDefault("phone", "");
			boolean ok = false;
			for (String type : new String[] { SMS_REGISTER, SMS_FORGOT }) {
				String code = smsCodes.get(phone + "|" + type);
				if (code != null && code.equals(p.get("sms"))) {
					verified.add(phone + "|" + type);
					ok = true;
				}
			}
			check(ok, "验证码错误");
			return obj("phone", phone);
		}
		case "shop/account/getShopCatList": // content: [ShopCat {id, name, shopCats}]
			return catTree("0");
		case "shop/account/register": { // content: UserBean + UserAccount fields
			String phone = p.getOrDefault("loginName", "");
			check(!accounts.containsKey(phone), "该手机号已注册");
			check(verified.remove(phone + "|" + SMS_REGISTER), "请先验证手机号");
			smsCodes.remove(phone + "|" + SMS_REGISTER);
			String id = String.valueOf(shops.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
			// a new shop starts with rate 0 and a withdrawal period of 1 day until the operator sets them
			shops.put(id, shop(id, p.get("name"), p.get("catId"), p.get("linkMan"), p.get("linkPhone"), p.get("addr"),
					BigDecimal.ZERO, 1, "", p.getOrDefault("shopScale", "")));
			Account a = new Account();
			a.id = String.valueOf(accounts.values().stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
			a.loginName = phone;
			a.pwd = p.getOrDefault("pwd", "");
			a.payPwd = p.getOrDefault("payPwd", "");
			a.name = p.getOrDefault("linkMan", "");
			a.shopId = id;
			accounts.put(phone, a);
			newSession[0] = login(a);
			Map<String, Object> m = user(a, true);
			m.putAll(money(id));
			return m;
		}
		case "shop/account/updateShopInfo": { // content: ShopInfo
			Map<String, Object> shop = shops.get(p.getOrDefault("id", "").isEmpty() ? shopId : p.get("id"));
			check(shop != null, "店铺不存在");
			for (String k : new String[] { "remark", "linkMan", "linkPhone", "addr" }) {
				if (!p.getOrDefault(k, "").isEmpty()) {
					shop.put(k, p.get(k));
				}
			}
			return shop;
		}
		case "shop/account/updatePwd": { // content: {id}
			Account a = byId(p.getOrDefault("id", ""), me);
			check(a.pwd.equals(p.get("ypwd")), "原密码错误");
			a.pwd = p.getOrDefault("pwd", "");
			return obj("id", a.id);
		}
		case "shop/account/updatePayPwd": { // content: {id}
			Account a = byId(p.getOrDefault("id", ""), me);
			check(a.payPwd.equals(p.get("oldPayPwd")), "原支付密码错误");
			a.payPwd = p.getOrDefault("payPwd", "");
			return obj("id", a.id);
		}
		case "shop/account/forgotPwd":
		case "shop/account/forgotPayPwd": { // content: {loginName}
			String phone = p.getOrDefault("loginName", "");
			Account a = accounts.get(phone);
			check(a != null, "该手机号未注册");
			check(verified.remove(phone + "|" + SMS_FORGOT), "请先验证手机号");
			smsCodes.remove(phone + "|" + SMS_FORGOT);
			if (name.endsWith("forgotPwd")) {
				a.pwd = p.getOrDefault("pwd", "");
			} else {
				a.payPwd = p.getOrDefault("payPwd", "");
			}
			return obj("loginName", phone);
		}
		case "shop/shopManage/findShopInfoManager": { // content: page of ShopManager
			String shop = p.getOrDefault("id", "").isEmpty() ? shopId : p.get("id");
			List<Object> l = new ArrayList<>();
			for (Account a : accounts.values()) {
				if (a.type == ASSISTANT && shop.equals(a.shopId)) {
					l.add(user(a, false));
				}
			}
			return page(l, p);
		}
		case "shop/shopManage/registerAssistant": { // content: ShopManager
			String phone = p.getOrDefault("loginName", "");
			String shop = p.getOrDefault("shopId", "").isEmpty() ? shopId : p.get("shopId");
			check(!accounts.containsKey(phone), "该手机号已注册");
			check(shops.containsKey(shop), "店铺不存在");
			Account a = new Account();
			a.id = String.valueOf(accounts.values().stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
			a.loginName = phone;
			a.pwd = p.getOrDefault("pwd", "");
			a.name = p.getOrDefault("name", "");
			a.type = ASSISTANT;
			a.shopId = shop;
			accounts.put(phone, a);
			return user(a, false);
		}
		case "shop/shopManage/registerShopCard": { // content: the pay order text (a JSON string) for the signing step
			check(me.payPwd.equals(p.get("payPwd")), "支付密码错误");
			Map<String, Object> c = card(p.getOrDefault("cardNum", ""), p.getOrDefault("tName", ""), p.getOrDefault("idCode", ""),
					p.getOrDefault("province", ""), p.getOrDefault("city", ""), p.getOrDefault("mphone", ""), p.getOrDefault("cardType", ""));
			String bank = p.getOrDefault("bankName", "");
			if (!bank.isEmpty()) { // the bank chosen on the form wins over the card prefix
				c.put("bankName", bank);
				c.put("bankCode", bins.stream().filter(b -> b[1].equals(bank)).map(b -> b[2]).findFirst().orElse(""));
			}
			c.put("shopId", shopId);
			c.put("noOrder", "B" + (++seq));
			c.put("noAgree", "A" + seq); // the signing agreement number the payment step hands back
			pendingCards.put(shopId, c);
			return json(obj("no_order", c.get("noOrder"), "dt_order", new SimpleDateFormat("yyyyMMddHHmmss").format(now()),
					"user_id", me.id, "card_no", c.get("cardNum"), "acct_name", c.get("tName"), "id_no", c.get("idCode"),
					"bank_code", c.get("bankCode"), "info_order", "绑定银行卡", "no_agree", c.get("noAgree")));
		}
		case "shop/shopManage/bindSuccess": { // content: ShopCard now bound
			Map<String, Object> c = pendingCards.get(shopId);
			check(c != null, "没有待绑定的银行卡");
			check(c.get("noAgree").equals(p.get("noAgree")), "签约协议号不符");
			cards.put(shopId, pendingCards.remove(shopId));
			return c;
		}
		case "shop/shopManage/getShopCards": { // content: ShopCard, or "" when none is bound
			Account a = byId(p.getOrDefault("shopManagerId", ""), me);
			Map<String, Object> c = cards.get(a.shopId);
			return c == null ? "" : c;
		}
		case "shop/shopBill/querySalesAndWithdraw": // content: UserAccount {withdrawAmount, currentDaySales}
			return money(shopId);
		case "shop/shopBill/queryWithdrawShopInfo": { // content: {withdrawAmount, bankName, bankCode, cardNum}; card keys only with a card
			Map<String, Object> m = obj("withdrawAmount", yuan(withdrawable(shopId)));
			Map<String, Object> c = cards.get(shopId);
			if (c != null) {
				m.put("bankName", c.get("bankName"));
				m.put("bankCode", c.get("bankCode"));
				m.put("cardNum", c.get("cardNum"));
			}
			return m;
		}
		case "shop/shopBill/brabankNameList": { // content: [{bankCode, cityCode, brabankName, prcptcd}]; "" filters nothing, name matches by substring
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> b : branches) {
				if (p.getOrDefault("bankCode", "").isEmpty() || p.get("bankCode").equals(b.get("bankCode")))
					if (p.getOrDefault("cityCode", "").isEmpty() || p.get("cityCode").equals(b.get("cityCode")))
						if (((String) b.get("brabankName")).contains(p.getOrDefault("brabankName", ""))) {
							l.add(b);
						}
			}
			return l;
		}
		case "shop/shopBill/submitWithdrawShop": { // content: WithdrawApply (UserOrder fields + bankName, cardNum)
			check(me.payPwd.equals(p.get("payPwd")), "支付密码错误");
			long cents = amount(p.get("amount"));
			check(cents <= withdrawable(shopId), "余额不足");
			Map<String, Object> c = cards.get(shopId);
			check(c != null, "请先绑定银行卡");
			Order w = new Order();
			w.code = "W" + (++seq);
			w.cents = cents;
			w.type = TYPE_WITHDRAW;
			w.shopId = shopId;
			w.byId = me.id;
			w.created = w.updated = now();
			w.bankName = (String) c.get("bankName");
			w.cardNum = (String) c.get("cardNum");
			w.prcptcd = p.getOrDefault("prcptcd", "");
			for (Map<String, Object> b : branches) {
				if (b.get("prcptcd").equals(w.prcptcd)) {
					w.branch = (String) b.get("brabankName");
				}
			}
			withdrawals.add(w);
			return order(w);
		}
		case "shop/shopBill/queryWithdrawShopDetail": { // content: page of WithdrawApply, newest first
			List<Object> l = new ArrayList<>();
			for (Order w : shopWithdrawals(shopId)) {
				l.add(order(w));
			}
			return page(l, p);
		}
		case "shop/shopBill/queryWithdrawTotal": { // content: {total, count} over all the shop's withdrawals
			long total = 0;
			for (Order w : shopWithdrawals(shopId)) {
				total += w.cents;
			}
			return obj("total", yuan(total), "count", shopWithdrawals(shopId).size());
		}
		case "shop/shopBill/getShopOrderByCode": { // content: UserOrder, settled now by the caller
			Order o = orders.get(p.getOrDefault("code", ""));
			check(o != null, "订单不存在");
			check(o.status != ST_PAID, "订单已结算");
			o.status = ST_PAID;
			o.shopId = shopId;
			o.byId = me.id;
			o.updated = now();
			return order(o);
		}
		case "shop/shopBill/createOfflinePayOrder": { // content: UserOrder, created settled (paid at the counter)
			Order o = new Order();
			o.code = "P" + (++seq);
			o.cents = amount(p.get("amount"));
			o.status = ST_PAID;
			o.shopId = shopId;
			o.byId = me.id;
			o.created = o.updated = now();
			orders.put(o.code, o);
			return order(o);
		}
		case "shop/shopBill/shopOrderInfo": { // content: page of UserOrder settled in [start, end], newest first
			List<Object> l = new ArrayList<>();
			for (Order o : settled(p, shopId)) {
				l.add(order(o));
			}
			return page(l, p);
		}
		case "shop/shopBill/shopOrderSum": { // content: {total, count} of orders settled in [start, end]
			long total = 0;
			List<Order> l = settled(p, shopId);
			for (Order o : l) {
				total += o.cents;
			}
			return obj("total", yuan(total), "count", l.size());
		}
		case "device/checkActivitySer":
		case "device/checkpinpinActivity": { // content: {id, checkNo}
			String[] t = tickets.get(p.getOrDefault("id", ""));
			check(t != null && t[0].equals(p.get("checkNo")), "券码无效");
			check(name.endsWith("Ser") || t[1].isEmpty() || t[1].equals(p.get("userId")), "券码无效");
			check(t[2] == null, "该券已使用");
			t[2] = shopId;
			return obj("id", p.get("id"), "checkNo", t[0]);
		}
		default:
			throw new Refused(0, "接口不存在");
		}
	}

	// ---- state helpers ----

	private static void check(boolean ok, String msg) {
		if (!ok) {
			throw new Refused(0, msg);
		}
	}

	private static long now() {
		return Instant.now().toEpochMilli();
	}

	private String login(Account a) {
		String id = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(id, a);
		return id;
	}

	/** The account with id, or the caller when id is empty. */
	private Account byId(String id, Account me) {
		if (id.isEmpty()) {
			return me;
		}
		for (Account a : accounts.values()) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		throw new Refused(0, "账号不存在");
	}

	private static long cents(String yuan) {
		return new BigDecimal(yuan.trim()).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
	}

	private static long amount(String yuan) {
		long c;
		try {
			c = cents(yuan);
		} catch (RuntimeException e) {
			throw new Refused(0, "金额错误");
		}
		check(c > 0, "金额错误");
		return c;
	}

	private static BigDecimal yuan(long cents) {
		return BigDecimal.valueOf(cents, 2);
	}

	/** All the shop's settled orders less its withdrawals that did not fail. */
	private long withdrawable(String shopId) {
		long sum = 0;
		for (Order o : orders.values()) {
			if (o.status == ST_PAID && shopId.equals(o.shopId)) {
				sum += o.cents;
			}
		}
		for (Order w : shopWithdrawals(shopId)) {
			if (w.status != ST_FAILED) {
				sum -= w.cents;
			}
		}
		return sum;
	}

	private Map<String, Object> money(String shopId) {
		long today = 0;
		LocalDate now = LocalDate.now();
		for (Order o : orders.values()) {
			if (o.status == ST_PAID && shopId.equals(o.shopId) && day(o.updated).equals(now)) {
				today += o.cents;
			}
		}
		return obj("withdrawAmount", yuan(withdrawable(shopId)), "currentDaySales", yuan(today));
	}

	private static LocalDate day(long millis) {
		return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	private List<Order> shopWithdrawals(String shopId) {
		List<Order> l = new ArrayList<>();
		for (Order w : withdrawals) {
			if (w.shopId.equals(shopId)) {
				l.add(0, w);
			}
		}
		return l;
	}

	/**
	 * The shop's settled orders with start <= day(settled) <= end, newest first. Dates are y-M-d
	 * ("" = open): the app's calendar gives "2014-3-5" and its default date "2014-03-05".
	 */
	private List<Order> settled(Map<String, String> p, String myShop) {
		String shop = p.getOrDefault("shopId", "").isEmpty() ? myShop : p.get("shopId");
		LocalDate start, end;
		DateTimeFormatter ymd = DateTimeFormatter.ofPattern("y-M-d");
		try {
			start = p.getOrDefault("start", "").isEmpty() ? LocalDate.MIN : LocalDate.parse(p.get("start"), ymd);
			end = p.getOrDefault("end", "").isEmpty() ? LocalDate.MAX : LocalDate.parse(p.get("end"), ymd);
		} catch (RuntimeException e) {
			throw new Refused(0, "日期格式错误");
		}
		List<Order> l = new ArrayList<>();
		for (Order o : orders.values()) {
			if (o.status == ST_PAID && shop.equals(o.shopId) && !day(o.updated).isBefore(start) && !day(o.updated).isAfter(end)) {
				l.add(o);
			}
		}
		l.sort((a, b) -> Long.compare(b.updated, a.updated));
		return l;
	}

	/** {"totalPages":n,"content":[...]} for 0-based page and size (default 20). */
	private static Map<String, Object> page(List<Object> all, Map<String, String> p) {
		int page, size;
		try {
			page = Math.max(0, Integer.parseInt(p.getOrDefault("page", "0")));
			size = Math.max(1, Integer.parseInt(p.getOrDefault("size", "20")));
		} catch (NumberFormatException e) {
			throw new Refused(0, "参数错误");
		}
		int from = Math.min(all.size(), page * size);
		return obj("totalPages", (all.size() + size - 1) / size, "content",
				new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
	}

	private List<Map<String, Object>> catTree(String parent) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (String[] c : cats) {
			if (c[1].equals(parent) || (parent.equals("0") && c[1].isEmpty())) {
				l.add(obj("id", c[0], "name", c[2], "shopCats", catTree(c[0])));
			}
		}
		return l;
	}

	private static Map<String, Object> shop(String id, String name, String catId, String linkMan, String linkPhone, String addr,
			BigDecimal rate, int withdrawPeriod, String remark, String shopScale) {
		return obj("id", id, "name", name, "catId", catId, "linkMan", linkMan, "linkPhone", linkPhone, "addr", addr, "rate",
				rate, "withdrawPeriod", withdrawPeriod, "remark", remark, "shopScale", shopScale);
	}

	/** A ShopCard; the bank comes from the card number's prefix (bin lines), "" when unknown. */
	private Map<String, Object> card(String cardNum, String tName, String idCode, String province, String city, String mphone,
			String cardType) {
		String bank = "", bankCode = "";
		int best = 0;
		for (String[] b : bins) {
			if (cardNum.startsWith(b[0]) && b[0].length() > best) {
				best = b[0].length();
				bank = b[1];
				bankCode = b[2];
			}
		}
		return obj("bankName", bank, "bankCode", bankCode, "cardNum", cardNum, "tName", tName, "idCode", idCode, "province",
				province, "city", city, "mphone", mphone, "cardType", cardType);
	}

	/** UserBean (with pwd, as login returns it) or ShopManager (without). */
	private Map<String, Object> user(Account a, boolean withPwd) {
		Map<String, Object> m = obj("id", a.id, "loginName", a.loginName, "name", a.name, "type", a.type, "status", a.status,
				"shopId", a.shopId, "shopInfo", shops.get(a.shopId));
		if (withPwd) {
			m.put("pwd", a.pwd);
		}
		return m;
	}

	/** UserOrder fields; a withdrawal adds bankName, cardNum, prcptcd and brabankName (WithdrawApply). */
	private Map<String, Object> order(Order o) {
		Map<String, Object> shop = o.shopId == null ? null : shops.get(o.shopId);
		Account by = o.byId == null ? null : byId(o.byId, null);
		String catName = "";
		for (String[] c : cats) {
			if (shop != null && c[0].equals(shop.get("catId"))) {
				catName = c[2];
			}
		}
		Map<String, Object> m = obj("orderCode", o.code, "shopId", o.shopId, "shopName", shop == null ? "" : shop.get("name"),
				"shopCatName", catName, "shopManagerId", o.byId, "shopManagerName", by == null ? "" : by.name, "productName",
				o.product, "userName", o.userName, "userMphone", o.userMphone, "amount", yuan(o.cents), "withdrawAmount",
				yuan(o.type == TYPE_WITHDRAW ? o.cents : 0), "status", o.status, "type", o.type, "createTime",
				String.valueOf(o.created), "updateTime", String.valueOf(o.updated));
		if (o.type == TYPE_WITHDRAW) {
			m.putAll(obj("bankName", o.bankName, "cardNum", o.cardNum, "prcptcd", o.prcptcd, "brabankName", o.branch));
		}
		return m;
	}

	// ---- JSON ----

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o == null) {
			b.append("null");
		} else if (o instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				write(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				sep = ",";
			}
			b.append(sep.equals("{") ? "{}" : "}");
		} else if (o instanceof Collection) {
			String sep = "[";
			for (Object e : (Collection<?>) o) {
				b.append(sep);
				write(b, e);
				sep = ",";
			}
			b.append(sep.equals("[") ? "[]" : "]");
		} else if (o instanceof BigDecimal) {
			b.append(((BigDecimal) o).toPlainString());
		} else if (o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			b.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		}
	}
}
