/*
 * Part of the stand-in server (see StubServer): the fund trade server (tradeapi.fundtrade.example,
 * ports 450 to 452). It keeps the trade accounts with their password (trade_accounts.tsv), their
 * bank cards (trade_cards.tsv), holdings (trade_holdings.tsv), orders (trade_orders.tsv) and
 * dividends (trade_dividends.tsv), and the banks that open accounts (trade_banks.tsv); fund names,
 * net values and limits come from funds.tsv, the branches of the banks from trade_branches.tsv,
 * purchase fee tiers by fund type from trade_rates.tsv.
 * Conversion, bonus-mode and custody orders come only from trade_orders.tsv (the app shows them).
 * Login passwords arrive DES-encrypted (see LoginCrypt), trade passwords of orders as MD5. Five
 * wrong login passwords in a row lock the account. Orders change the holdings at once and stay
 * cancellable until confirmed; a cancel undoes them, bar a purchase whose shares are being sold. A
 * purchase paid from cash treasure (活期宝, FixedCashRoutes) takes the money from there, a sale into
 * it puts the money there. An order keeps the work day it was made in and its expected confirmation. SMS codes
 * are issued per ContextID and kept in Trade.sms, where a test reads what the phone would have
 * received. The list of rare characters
 * for names (生僻字, at 203.0.113.10) comes from rare_words.tsv.
 */
package stubs.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class TradeRoutes {

	static final String HOST = "tradeapi.fundtrade.example";
	/** The server of the rare-character list (生僻字). */
	static final String RARE_HOST = "203.0.113.10";
	/**
	 * The base address that a login hands the app (EnvironmentConfig builds /User/home/, /Business/home/
	 * and the rest on it): the app's own address of its current environment, which StubServer answers as HOST.
	 */
	static final String BASE_ADDRESS = "https://tradeapilvs.fundsite.example:443";
	/** Wrong login passwords in a row that lock an account. */
	static final int MAX_WRONG = 5;
	/** The DES keys that the app encrypts passwords with. */
	static final String[] DES_KEYS = { "TRADE_DES_KEY_PLACEHOLDER", "YOUR_DES_KEY" };

	public static final class Account {
		public final String account;
		public String password;
		public final String customerNo;
		public final String customerName;
		public final String certificateNo;
		public final String mobile;
		public final String risk;
		public final String riskName;
		public int wrong;

		Account(String account, String password, String customerNo, String customerName, String certificateNo,
				String mobile, String risk, String riskName) {
			this.account = account;
			this.password = password;
			this.customerNo = customerNo;
			this.customerName = customerName;
			this.certificateNo = certificateNo;
			this.mobile = mobile;
			this.risk = risk;
			this.riskName = riskName;
		}
	}

	public static final class Card {
		public final String customerNo, accountNo, bankCode, bankName, bankCardNo;
		public double balance;
		public String branchCode, branchName;

		Card(String customerNo, String accountNo, String bankCode, String bankName, String bankCardNo, double balance) {
			this.customerNo = customerNo;
			this.accountNo = accountNo;
			this.bankCode = bankCode;
			this.bankName = bankName;
			this.bankCardNo = bankCardNo;
			this.balance = balance;
		}
	}

	public static final class Holding {
		public final String customerNo, shareId, fundCode, accountNo;
		public double share, cost;
		public String dividendMethod;

		Holding(String customerNo, String shareId, String fundCode, String accountNo) {
			this.customerNo = customerNo;
			this.shareId = shareId;
			this.fundCode = fundCode;
			this.accountNo = accountNo;
		}
	}

	public static final class Order {
		public final String customerNo, serialNo, fundCode, businType, accountNo, appTime;
		public final double amount, vol;
		public String appState;
		public boolean confirmed;
		/** A conversion's target fund, a bonus order's new method, a custody transfer's origin. */
		public String objFundCode, dividendMethod, targetDistributor, originSheetNo;
		/** The purchase fee, within the amount. */
		public double fee;
		/** Paid from or, a sale, paid into cash treasure (活期宝) rather than the card. */
		boolean cash;
		/** The application's work day and its expected confirmation, as its result page gave them. */
		final String workDay, cfmDay;
		/** The holding that the order changed, and by how many shares and how much cost. */
		String shareId;
		double shareDelta, costDelta;

		Order(String customerNo, String serialNo, String fundCode, String businType, String accountNo, String appTime,
				double amount, double vol) {
			this.customerNo = customerNo;
			this.serialNo = serialNo;
			this.fundCode = fundCode;
			this.businType = businType;
			this.accountNo = accountNo;
			this.appTime = appTime;
			this.amount = amount;
			this.vol = vol;
			this.workDay = applyWorkDay(appTime, 0);
			this.cfmDay = applyWorkDay(appTime, 1);
		}
	}

	/** An account being opened: phone, then name and password, then card. */
	public static final class Opening {
		public final String contextId;
		public final String mobile;
		public boolean phoneVerified;
		public String userName, password, certificateNo, bankCode, bankName, bankCardNo;
		/** The branch of a card added to an account. */
		public String branchCode, branchName;
		public boolean cardVerified;

		Opening(String contextId, String mobile) {
			this.contextId = contextId;
			this.mobile = mobile;
		}
	}

	/** The trade server's state. */
	public static final class Trade {
		public final Map<String, Account> accounts = new LinkedHashMap<>();
		public final List<Card> cards = new ArrayList<>();
		public final List<Holding> holdings = new ArrayList<>();
		public final List<Order> orders = new ArrayList<>();
		public final List<Map<String, String>> dividends = new ArrayList<>();
		public final Map<String, Map<String, String>> funds = new LinkedHashMap<>();
		/** SMS codes by ContextID (or customer number for a password reset). */
		public final Map<String, String> sms = new LinkedHashMap<>();
		public final Map<String, Opening> openings = new LinkedHashMap<>();
		final Random random = new Random(11);
		int serial = 900000;

		public Account byCustomer(String customerNo) {
			for (Account a : accounts.values()) {
				if (a.customerNo.equals(customerNo)) {
					return a;
				}
			}
			return null;
		}

		Card card(String customerNo, String accountNo) {
			for (Card c : cards) {
				if (c.customerNo.equals(customerNo) && (c.accountNo.equals(accountNo) || c.bankCardNo.equals(accountNo))) {
					return c;
				}
			}
			return null;
		}

		public List<Holding> holdingsOf(String customerNo) {
			List<Holding> list = new ArrayList<>();
			for (Holding h : holdings) {
				if (h.customerNo.equals(customerNo) && h.share > 0.000001) {
					list.add(h);
				}
			}
			return list;
		}

		public List<Order> ordersOf(String customerNo) {
			List<Order> list = new ArrayList<>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				if (orders.get(i).customerNo.equals(customerNo)) {
					list.add(orders.get(i));
				}
			}
			return list;
		}

		Holding holding(String customerNo, String shareId) {
			for (Holding h : holdings) {
				if (h.customerNo.equals(customerNo) && h.shareId.equals(shareId)) {
					return h;
				}
			}
			return null;
		}

		String code() {
			return String.format("%06d", random.nextInt(1000000));
		}
	}

	private TradeRoutes() {
	}

	public static Trade trade(StubServer s) {
		return (Trade) s.state.computeIfAbsent("trade", k -> load());
	}

	static Trade load() {
		Trade t = new Trade();
		for (Map<String, String> r : Data.table("trade_accounts")) {
			t.accounts.put(r.get("account"), new Account(r.get("account"), r.get("password"), r.get("customerNo"),
					r.get("customerName"), r.get("certificateNo"), r.get("mobile"), r.get("risk"), r.get("riskName")));
		}
		for (Map<String, String> r : Data.table("trade_cards")) {
			Card c = new Card(r.get("customerNo"), r.get("accountNo"), r.get("bankCode"), r.get("bankName"),
					r.get("bankCardNo"), Double.parseDouble(r.get("balance")));
			c.branchCode = r.get("branchCode");
			c.branchName = r.get("branchName");
			t.cards.add(c);
		}
		for (Map<String, String> r : Data.table("funds")) {
			t.funds.put(r.get("code"), r);
		}
		for (Map<String, String> r : Data.table("trade_holdings")) {
			Holding h = new Holding(r.get("customerNo"), r.get("shareId"), r.get("fundCode"), r.get("accountNo"));
			h.share = Double.parseDouble(r.get("share"));
			h.cost = Double.parseDouble(r.get("cost"));
			h.dividendMethod = r.get("dividendMethod");
			t.holdings.add(h);
		}
		for (Map<String, String> r : Data.table("trade_orders")) {
			Order o = new Order(r.get("customerNo"), r.get("serialNo"), r.get("fundCode"), r.get("businType"),
					r.get("accountNo"), r.get("appTime"), num(r.get("appAmount")), num(r.get("appVol")));
			o.appState = r.get("appState");
			o.confirmed = "Y".equals(r.get("confirmed"));
			o.objFundCode = r.get("objFundCode");
			o.dividendMethod = r.get("dividendMethod");
			o.targetDistributor = r.get("targetDistributor");
			o.originSheetNo = r.get("originSheetNo");
			o.fee = "申购".equals(o.businType) ? fee(t, o.fundCode, o.amount, "bankcard") : 0;
			t.orders.add(o);
		}
		t.dividends.addAll(Data.table("trade_dividends"));
		return t;
	}

	static double num(String s) {
		try {
			return s == null || s.isEmpty() ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** The n-th working day (Monday to Friday) after today. */
	static String workday(int n) {
		return workday(java.time.LocalDate.now(), n);
	}

	/** The n-th working day (Monday to Friday) after d. */
	static String workday(java.time.LocalDate d, int n) {
		while (n > 0) {
			d = d.plusDays(1);
			n -= d.getDayOfWeek().getValue() <= 5 ? 1 : 0;
		}
		return d.toString();
	}

	/**
	 * The work day an application made now belongs to (n = 0): today on a weekday before 15:00, else
	 * the next work day; the n-th work day after it for n > 0 (n = 1: the expected confirmation).
	 */
	static String applyWorkDay(int n) {
		return applyWorkDay(now(), n);
	}

	/** applyWorkDay for an application made at appTime (yyyy-MM-dd HH:mm:ss). */
	static String applyWorkDay(String appTime, int n) {
		java.time.LocalDateTime at = java.time.LocalDateTime.parse(appTime.replace(' ', 'T'));
		return workday(at.toLocalDate(), n + (at.getDayOfWeek().getValue() <= 5 && at.getHour() < 15 ? 0 : 1));
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The plain text of a DES-encrypted password, or null when no key decrypts it. */
	static String desDecrypt(String hex) {
		if (hex == null || hex.length() == 0 || hex.length() % 16 != 0) {
			return null;
		}
		byte[] in = new byte[hex.length() / 2];
		try {
			for (int i = 0; i < in.length; i++) {
				in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		for (String key : DES_KEYS) {
			try {
				byte[] k = new byte[8];
				byte[] kb = key.getBytes(StandardCharsets.UTF_8);
				System.arraycopy(kb, 0, k, 0, Math.min(8, kb.length));
				Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
				c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
				return new String(c.doFinal(in), StandardCharsets.UTF_8);
			} catch (Exception e) {
				// try the next key
			}
		}
		return null;
	}

	static StubServer.Response ok(String data) {
		return StubServer.Response.json("{\"Success\":true,\"ErrorCode\":0,\"FirstError\":\"\",\"Message\":\"\",\"Data\":" + data + "}");
	}

	static StubServer.Response fail(String error) {
		return fail(error, 1);
	}

	static StubServer.Response fail(String error, int code) {
		return StubServer.Response.json("{\"Success\":false,\"ErrorCode\":" + code + ",\"FirstError\":" + Data.q(error)
				+ ",\"Message\":" + Data.q(error) + ",\"desc\":" + Data.q(error) + ",\"Data\":null}");
	}

	interface Handler {
		StubServer.Response handle(Trade t, StubServer.Request r) throws Exception;
	}

	static void on(StubServer s, String path, Handler h) {
		StubServer.Route route = r -> {
			Trade t = trade(s);
			synchronized (t) {
				return h.handle(t, r);
			}
		};
		for (String port : new String[] { "", ":450", ":451", ":452" }) {
			s.register(HOST + port, path, route);
		}
	}

	static Account customer(Trade t, StubServer.Request r) {
		String no = r.param("CustomerNo", r.param("Uid", r.param("uid", r.param("customerNo"))));
		return no == null ? null : t.byCustomer(no);
	}

	static String fundName(Trade t, String code) {
		Map<String, String> f = t.funds.get(code);
		return f == null ? code : f.get("name");
	}

	static double nav(Trade t, String code) {
		Map<String, String> f = t.funds.get(code);
		return f == null ? 1.0 : num(f.get("nav"));
	}

	static String holdingJson(Trade t, Holding h) {
		Card c = t.card(h.customerNo, h.accountNo);
		double nav = nav(t, h.fundCode);
		double value = h.share * nav;
		double fundTotal = 0, fundProfit = 0;
		for (Holding o : t.holdingsOf(h.customerNo)) {
			if (o.fundCode.equals(h.fundCode)) {
				fundTotal += o.share * nav;
				fundProfit += o.share * nav - o.cost;
			}
		}
		Map<String, String> f = t.funds.get(h.fundCode);
		return "{\"ShareId\":" + Data.q(h.shareId) + ",\"FundCode\":" + Data.q(h.fundCode) + ",\"FundName\":"
				+ Data.q(fundName(t, h.fundCode)) + ",\"BankCardNo\":" + Data.q(c == null ? "" : tail(c.bankCardNo))
				+ ",\"BankName\":" + Data.q(c == null ? "" : c.bankName) + ",\"BankCode\":"
				+ Data.q(c == null ? "" : c.bankCode) + ",\"FundCompany\":" + Data.q(f == null ? "" : f.get("company"))
				+ ",\"FundCompanyNo\":" + Data.q(f == null ? "" : f.get("companyCode")) + ",\"FundType\":"
				+ Data.q(f == null ? "" : f.get("fundType")) + ",\"FundTypeName\":"
				+ Data.q(f == null ? "" : f.get("typeName")) + ",\"Nav\":" + Data.q(String.format(Locale.US, "%.4f", nav))
				+ ",\"Date\":" + Data.q(f == null ? today() : f.get("navDate")) + ",\"HoldingShare\":"
				+ Data.q(money(h.share)) + ",\"AvailableShare\":" + Data.q(money(h.share)) + ",\"RefMarketVal\":"
				+ Data.q(money(value)) + ",\"FloatProfitLoss\":" + Data.q(money(value - h.cost))
				+ ",\"UnAllocatedRevenue\":\"0.00\",\"Method\":\"0\",\"MethodReason\":\"\",\"TotalRefTotalMarketValByFund\":"
				+ Data.q(money(fundTotal)) + ",\"TotalFloatProfitAndLossByFund\":" + Data.q(money(fundProfit))
				+ ",\"FdProfit\":" + Data.q(money(value - h.cost)) + ",\"DividendMethod\":" + Data.q(h.dividendMethod) + "}";
	}

	/** The fund cash treasure (活期宝) goes into: the first money fund. */
	static Map<String, String> hqbFund(Trade t) {
		for (Map<String, String> f : t.funds.values()) {
			if ("hb".equals(f.get("fundType"))) {
				return f;
			}
		}
		return null;
	}

	static String tail(String cardNo) {
		return cardNo.length() > 4 ? "****" + cardNo.substring(cardNo.length() - 4) : cardNo;
	}

	/** The account an order paid from or into: 活期宝, or the card's bank and number. */
	static String relativeBank(Trade t, Order o) {
		Card c = t.card(o.customerNo, o.accountNo);
		return o.cash ? "活期宝" : c == null ? "" : c.bankName + "|" + tail(c.bankCardNo);
	}

	static String cardJson(Card c) {
		return cardJson(c, c.balance);
	}

	/** A card as the lists read it, with what it has available: its balance, or its cash treasure's. */
	static String cardJson(Card c, double available) {
		return "{\"AccountNo\":" + Data.q(c.accountNo) + ",\"BankCode\":" + Data.q(c.bankCode) + ",\"BankName\":"
				+ Data.q(c.bankName) + ",\"BankCardNo\":" + Data.q(c.bankCardNo) + ",\"BankState\":\"true\",\"BankAvaVol\":"
				+ Data.q(money(available)) + ",\"HasBranch\":" + Data.q(c.branchCode == null || c.branchCode.isEmpty() ? "false" : "true")
				+ ",\"BranchCode\":" + Data.q(c.branchCode) + ",\"BranchName\":" + Data.q(c.branchName) + "}";
	}

	static String orderJson(Trade t, Order o) {
		return orderJson(t, o, o.businType);
	}

	/** An order as the lists read it, under the business type given (转换转出, 转换转入 for a conversion). */
	static String orderJson(Trade t, Order o, String businType) {
		Card c = t.card(o.customerNo, o.accountNo);
		String fundCode = "转换转入".equals(businType) ? o.objFundCode : o.fundCode;
		double[] cfm = confirmed(t, o, businType);
		// an order paid from or into 活期宝 names it as its bank (the cancel list tells such a purchase by it)
		String bank = o.cash ? "活期宝" : c == null ? "" : c.bankName;
		return "{\"SerialNo\":" + Data.q(o.serialNo) + ",\"serialNo\":" + Data.q(o.serialNo) + ",\"FundCode\":"
				+ Data.q(fundCode) + ",\"fundCode\":" + Data.q(fundCode) + ",\"FundName\":" + Data.q(fundName(t, fundCode))
				+ ",\"fundName\":" + Data.q(fundName(t, fundCode)) + ",\"BankName\":" + Data.q(bank)
				+ ",\"bankName\":" + Data.q(bank) + ",\"BankCardNo\":"
				+ Data.q(c == null ? "" : tail(c.bankCardNo)) + ",\"bankCardNo\":" + Data.q(c == null ? "" : tail(c.bankCardNo))
				+ ",\"BusinType\":" + Data.q(businType) + ",\"businType\":" + Data.q(businType) + ",\"BusinTypeId\":"
				+ Data.q(businType) + ",\"AppAmount\":" + Data.q(o.amount > 0 ? money(o.amount) : "--") + ",\"appAmount\":"
				+ Data.q(o.amount > 0 ? money(o.amount) : "--") + ",\"AppVol\":" + Data.q(o.vol > 0 ? money(o.vol) : "--")
				+ ",\"appVol\":" + Data.q(o.vol > 0 ? money(o.vol) : "--") + ",\"AppState\":" + Data.q(o.appState)
				+ ",\"appState\":" + Data.q(o.appState) + ",\"appStateType\":" + Data.q(o.confirmed ? "2" : "1")
				+ ",\"IsProcessing\":" + (!o.confirmed && !"已撤单".equals(o.appState)) + ",\"AppTime\":" + Data.q(o.appTime)
				+ ",\"appTime\":" + Data.q(o.appTime) + ",\"TransactionDate\":" + Data.q(o.appTime.substring(0, 10))
				+ ",\"PageName\":" + Data.q(businType) + ",\"Nav\":" + Data.q(String.format(Locale.US, "%.4f", nav(t, fundCode)))
				+ ",\"CfmAmount\":" + Data.q(money(cfm[0])) + ",\"CfmVol\":" + Data.q(money(cfm[1])) + ",\"Charge\":" + Data.q(money(o.fee))
				+ ",\"CfmState\":" + Data.q(o.appState) + ",\"TransactionCfmDate\":" + Data.q(o.appTime.substring(0, 10)) + "}";
	}

	/**
	 * The amount and shares an order was confirmed at: an amount buys at the fund's net value, shares
	 * sell at it; the target side of a conversion buys with what its source side sold.
	 */
	static double[] confirmed(Trade t, Order o, String businType) {
		if (o.amount > 0) {
			return new double[] { o.amount, (o.amount - o.fee) / nav(t, o.fundCode) };
		}
		double amount = o.vol * nav(t, o.fundCode);
		return "转换转入".equals(businType) ? new double[] { amount, amount / nav(t, o.objFundCode) } : new double[] { amount, o.vol };
	}

	/**
	 * The fee within a purchase amount, from the fund type's tier the amount falls in: a rate r with
	 * the payment's discount d takes amount - amount / (1 + r * d); a rate above 1 is a fixed fee.
	 */
	static double fee(Trade t, String fundCode, double amount, String payWay) {
		Map<String, String> f = t.funds.get(fundCode);
		for (Map<String, String> d : Data.table("trade_rates")) {
			if (f != null && d.get("fundType").equals(f.get("fundType")) && amount >= num(d.get("lowerLimit"))
					&& amount <= num(d.get("upperLimit"))) {
				double rate = num(d.get("rate"));
				double discount = num(d.get("800".equals(payWay) ? "discountCash" : "discount"));
				return rate > 1 ? rate : amount - amount / (1 + rate * discount);
			}
		}
		return 0;
	}

	/** One page of a list as the query screens read it. */
	static StubServer.Response page(List<String> items, StubServer.Request r) {
		int size = Math.max(1, r.intParam("psize", 20));
		int page = Math.max(1, r.intParam("page", 1));
		int from = Math.min(items.size(), (page - 1) * size);
		int to = Math.min(items.size(), from + size);
		return ok("{\"Period\":\"3个月\",\"Totle\":\"" + items.size() + "\",\"Page\":\"" + page + "\",\"PageSize\":\"" + size
				+ "\",\"Datas\":[" + String.join(",", items.subList(from, to)) + "]}");
	}

	/** An order as the cancel screens name it, by its application: 买入申请, 卖出申请, 认购申请 */
	static String application(String businType) {
		return ("申购".equals(businType) ? "买入" : "赎回".equals(businType) ? "卖出" : businType) + "申请";
	}

	static Order addOrder(Trade t, Account a, String fundCode, String type, String accountNo, double amount, double vol) {
		Order o = new Order(a.customerNo, "A" + (++t.serial), fundCode, type, accountNo, now(), amount, vol);
		o.appState = "已受理";
		t.orders.add(o);
		return o;
	}

	static Holding holdingFor(Trade t, Account a, String fundCode, String accountNo) {
		for (Holding h : t.holdings) {
			if (h.customerNo.equals(a.customerNo) && h.fundCode.equals(fundCode) && h.accountNo.equals(accountNo)) {
				return h;
			}
		}
		Holding h = new Holding(a.customerNo, "S" + (++t.serial), fundCode, accountNo);
		h.dividendMethod = "红利再投资";
		t.holdings.add(h);
		return h;
	}

	static void register(StubServer s) {
		// 交易登录第一步: the device key, answered with a session key and the server time
		on(s, "/interface/apply.aspx", (t, r) -> {
			if (r.param("key", "").isEmpty()) {
				return StubServer.Response.json("{\"succeed\":\"false\",\"desc\":\"设备标识为空\"}");
			}
			return StubServer.Response.json("{\"succeed\":\"true\",\"key\":" + Data.q(md5(r.param("key") + now()))
					+ ",\"time\":" + Data.q(now()) + "}");
		});
		on(s, "/home/LoginCheckForMobile", (t, r) -> {
			String account = r.param("Account", "").trim();
			if (account.isEmpty() || r.param("Password", "").isEmpty()) {
				return fail("请输入交易账号和交易密码");
			}
			Account a = t.accounts.get(account);
			if (a == null) {
				return fail("交易账号不存在");
			}
			if (a.wrong >= MAX_WRONG) {
				return fail("交易密码错误次数过多，账户已锁定，请通过忘记密码重置", 1003);
			}
			String password = desDecrypt(r.param("Password"));
			if (!a.password.equals(password)) {
				a.wrong++;
				if (a.wrong >= MAX_WRONG) {
					return fail("交易密码错误次数过多，账户已锁定，请通过忘记密码重置", 1003);
				}
				return fail("交易密码错误，您还可以尝试" + (MAX_WRONG - a.wrong) + "次", 1002);
			}
			a.wrong = 0;
			return ok("{\"key\":" + Data.q(md5(a.customerNo + now())) + ",\"Tips\":\"\",\"CToken\":"
					+ Data.q(md5("c" + a.customerNo)) + ",\"UToken\":" + Data.q(md5("u" + a.customerNo + now()))
					+ ",\"CustomerNo\":" + Data.q(a.customerNo) + ",\"CustomerName\":" + Data.q(a.customerName)
					+ ",\"CertificateNo\":" + Data.q(a.certificateNo) + ",\"MobilePhone\":" + Data.q(a.mobile)
					+ ",\"TradeApiBaseAddress\":\"" + BASE_ADDRESS + "\",\"TradeApiBaseAddressBackup\":\"" + BASE_ADDRESS + "\"}");
		});
		on(s, "/home/MyAssetMain", (t, r) -> {
			Account a = customer(t, r);
			if (a == null) {
				return fail("参数Uid无效");
			}
			// 基金产品: the holdings other than 指数宝's, which count in ZsbValue alone
			double value = 0, profit = 0;
			for (Holding h : t.holdingsOf(a.customerNo)) {
				if (IndexRoutes.isIndex(h.fundCode)) {
					continue;
				}
				double v = h.share * nav(t, h.fundCode);
				value += v;
				profit += v - h.cost;
			}
			int banks = 0;
			for (Card c : t.cards) {
				banks += c.customerNo.equals(a.customerNo) ? 1 : 0;
			}
			double zsbValue = 0, zsbProfit = 0;
			for (Holding h : IndexRoutes.indexHoldings(t, a)) {
				zsbValue += h.share * nav(t, h.fundCode);
				zsbProfit += h.share * nav(t, h.fundCode) - h.cost;
			}
			// 活期宝 and 定期宝: the cash treasure balance and the fixed-term shares, with what they earn
			double[] held = FixedCashRoutes.held(FixedCashRoutes.fixed(s), a.customerNo);
			return ok("{\"TotalValue\":" + money(value + zsbValue + held[0] + held[1]) + ",\"HqbValue\":" + money(held[0])
					+ ",\"HqbBenifit\":" + money(held[0] * num(hqbFund(t).get("tenThousandIncome")) / 10000) + ",\"DqbValue\":" + money(held[1])
					+ ",\"FixedBagfdProfit\":" + money(held[2]) + ",\"FundValue\":" + money(value) + ",\"TotalFdProfit\":"
					+ money(profit) + ",\"QslcValue\":0,\"TotalFinancialFdProfit\":0,\"ZsbValue\":" + money(zsbValue)
					+ ",\"ZsbBenifit\":" + money(zsbProfit) + ",\"BankCount\":" + banks + "}");
		});
		on(s, "/home/GetMyAssetTotal", (t, r) -> {
			Account a = customer(t, r);
			double value = 0;
			for (Holding h : a == null ? new ArrayList<Holding>() : t.holdingsOf(a.customerNo)) {
				value += h.share * nav(t, h.fundCode);
			}
			double[] held = a == null ? null : FixedCashRoutes.held(FixedCashRoutes.fixed(s), a.customerNo);
			return a == null ? fail("参数Uid无效") : ok("{\"TotalValue\":" + money(value + held[0] + held[1]) + "}");
		});
		on(s, "/home/MyAssetMyFundInfoList", (t, r) -> {
			Account a = customer(t, r);
			if (a == null) {
				return fail("参数Uid无效");
			}
			List<String> items = new ArrayList<>();
			for (Holding h : t.holdingsOf(a.customerNo)) {
				if (!IndexRoutes.isIndex(h.fundCode)) {
					items.add(holdingJson(t, h));
				}
			}
			// 理财产品: the fixed-term shares (定期宝), with their maturity
			List<String> lc = new ArrayList<>();
			for (FixedCashRoutes.Share sh : FixedCashRoutes.fixed(s).sharesOf(a.customerNo, null)) {
				lc.add(FixedCashRoutes.briefJson(FixedCashRoutes.fixed(s), sh));
			}
			return ok("{\"FundInfo\":[" + String.join(",", items) + "],\"QslcInfo\":[],\"LcFundInfo\":[" + String.join(",", lc) + "]}");
		});
		on(s, "/home/MyAssetUserInfo", (t, r) -> {
			Account a = customer(t, r);
			return a == null ? fail("参数Uid无效") : ok("{\"RiskName\":" + Data.q(a.riskName) + ",\"Risk\":" + Data.q(a.risk) + "}");
		});
		Handler banks = (t, r) -> {
			Account a = customer(t, r);
			if (a == null) {
				return fail("参数Uid无效");
			}
			List<String> items = new ArrayList<>(), hqb = new ArrayList<>();
			// the cash treasure balance, on the card that fixed_cash.tsv ties it to
			String hqbCard = "";
			for (Map<String, String> row : Data.table("fixed_cash")) {
				hqbCard = row.get("customerNo").equals(a.customerNo) ? row.get("accountNo") : hqbCard;
			}
			for (Card c : t.cards) {
				if (c.customerNo.equals(a.customerNo)) {
					items.add(cardJson(c));
					if (c.accountNo.equals(hqbCard)) {
						hqb.add(cardJson(c, FixedCashRoutes.fixed(s).cash.getOrDefault(a.customerNo, 0.0)));
					}
				}
			}
			String list = "[" + String.join(",", items) + "]";
			return ok("{\"HqbBanks\":[" + String.join(",", hqb) + "],\"BankCardList\":" + list + ",\"Banks\":" + list
					+ ",\"HqbPayDiscountText\":\"\",\"BankCacdPayDiscountText\":\"\"}");
		};
		on(s, "/hqb/bankwithhqb", banks);
		on(s, "/home/BanksWithOpenTime", banks);
		on(s, "/home/Rate", (t, r) -> {
			Map<String, String> f = t.funds.get(r.param("Fcode", ""));
			if (f == null) {
				return fail("基金不存在");
			}
			// the fee tiers of the fund's type (trade_rates.tsv); a rate above 1 is a fixed fee in 元
			List<String> tiers = new ArrayList<>();
			double rate = 0, discount = 0;
			for (Map<String, String> d : Data.table("trade_rates")) {
				if (d.get("fundType").equals(f.get("fundType"))) {
					rate = tiers.isEmpty() ? num(d.get("rate")) : rate;
					discount = tiers.isEmpty() ? num(d.get("discount")) : discount;
					tiers.add("{\"LowerLimit\":" + d.get("lowerLimit") + ",\"UpperLimit\":" + d.get("upperLimit") + ",\"Rate\":"
							+ d.get("rate") + ",\"Discount\":" + d.get("discount") + ",\"DiscountCash\":" + d.get("discountCash")
							+ ",\"DiscountTips\":" + Data.q(d.get("discountTips")) + ",\"DiscountCashTips\":"
							+ Data.q(d.get("discountCashTips")) + "}");
				}
			}
			return ok("{\"MinBusinLimit\":" + f.get("minShengou") + ",\"MaxBusinLimit\":1000000,\"Rate\":"
					+ Data.q(String.format(Locale.US, "%.2f%%", rate * 100)) + ",\"DiscountRate\":"
					+ Data.q(String.format(Locale.US, "%.2f%%", rate * discount * 100)) + ",\"DiscountRateList\":["
					+ String.join(",", tiers) + "]}");
		});
		// 买入: checks the trade password, the fund's minimum and the card's balance, then adds the
		// shares at the last net value
		Handler buy = (t, r) -> {
			Account a = customer(t, r);
			if (a == null) {
				return fail("参数Uid无效");
			}
			String pwd = r.param("Pwd", r.param("Password", ""));
			if (!md5(a.password).equalsIgnoreCase(pwd)) {
				return fail("交易密码错误");
			}
			String code = r.param("FundCode", "");
			Map<String, String> f = t.funds.get(code);
			if (f == null) {
				return fail("基金不存在");
			}
			double amount = num(r.param("FundAmount", r.param("Amount", "")));
			if (amount <= 0) {
				return fail("请输入买入金额");
			}
			if (amount < num(f.get("minShengou"))) {
				return fail("买入金额不能低于" + f.get("minShengou") + "元");
			}
			Card c = t.card(a.customerNo, r.param("PayBank", r.param("BankAccountNo", "")));
			if (c == null) {
				return fail("请选择银行卡");
			}
			// PayWay 800 pays from cash treasure (活期宝), else from the card
			boolean cash = "800".equals(r.param("PayWay"));
			Map<String, Double> hqb = FixedCashRoutes.fixed(s).cash;
			if (amount > (cash ? hqb.getOrDefault(a.customerNo, 0.0) : c.balance)) {
				return fail(cash ? "活期宝可用余额不足" : "银行卡可用余额不足");
			}
			if (cash) {
				hqb.put(a.customerNo, hqb.get(a.customerNo) - amount);
			} else {
				c.balance -= amount;
			}
			Order o = addOrder(t, a, code, "申购", c.accountNo, amount, 0);
			o.cash = cash;
			o.fee = fee(t, code, amount, r.param("PayWay", "bankcard"));
			Holding h = holdingFor(t, a, code, c.accountNo);
			o.shareId = h.shareId;
			o.shareDelta = (amount - o.fee) / nav(t, code);
			o.costDelta = amount;
			h.share += o.shareDelta;
			h.cost += o.costDelta;
			String result = "{\"FundCode\":" + Data.q(code) + ",\"FundName\":" + Data.q(f.get("name")) + ",\"ApplyAmount\":"
					+ Data.q(money(amount)) + ",\"Amount\":" + Data.q(money(amount)) + ",\"ApplyWorkDay\":" + Data.q(o.workDay)
					+ ",\"ExceptConfirmTime\":" + Data.q(o.cfmDay) + ",\"Status\":\"1\",\"PayState\":\"1\",\"ApplyTime\":"
					+ Data.q(o.appTime) + ",\"Desc\":\"\",\"Remark\":" + Data.q(o.serialNo) + ",\"ChargeState\":\"\"}";
			return ok("{\"SubscriptioResult\":" + result + "," + result.substring(1));
		};
		on(s, "/hqb/sgv2", buy);
		on(s, "/dqb/SubscribeFund", buy);
		// 卖出: the share must be held, at least the fund's minimum, and leave at least the minimum
		// holding unless all is sold
		Handler sell = (t, r) -> {
			Account a = customer(t, r);
			if (a == null) {
				return fail("参数CustomerNo无效");
			}
			boolean preview = r.path.endsWith("GetRedemptionPreview");
			if (!preview && !md5(a.password).equalsIgnoreCase(r.param("Password", ""))) {
				return fail("交易密码错误");
			}
			Holding h = t.holding(a.customerNo, r.param("ShareID", ""));
			if (h == null || h.share <= 0) {
				return fail("持仓不存在");
			}
			double vol = num(r.param("Vol", ""));
			Map<String, String> f = t.funds.get(h.fundCode);
			if (vol <= 0) {
				return fail("请输入卖出份额");
			}
			if (vol > h.share + 0.000001) {
				return fail("卖出份额超过可用份额");
			}
			if (vol < num(f.get("minShuhui")) && vol < h.share) {
				return fail("卖出份额不能低于" + f.get("minShuhui") + "份");
			}
			if (h.share - vol > 0.000001 && h.share - vol < num(f.get("minChicang"))) {
				return fail("剩余份额不能低于" + f.get("minChicang") + "份");
			}
			double amount = vol * nav(t, h.fundCode);
			if (preview) {
				return ok("{\"FundName\":" + Data.q(f.get("name")) + ",\"FundCode\":" + Data.q(h.fundCode) + ",\"Amount\":"
						+ Data.q(money(amount)) + ",\"Vol\":" + Data.q(money(vol)) + "}");
			}
			Order o = addOrder(t, a, h.fundCode, "赎回", h.accountNo, 0, vol);
			o.shareId = h.shareId;
			o.shareDelta = -vol;
			o.costDelta = -h.cost * vol / h.share;
			h.share += o.shareDelta;
			h.cost += o.costDelta;
			// PayType cash pays into 活期宝 (FixedCashRoutes), else to the card
			o.cash = "cash".equals(r.param("PayType"));
			Card c = t.card(a.customerNo, h.accountNo);
			if (o.cash) {
				FixedCashRoutes.fixed(s).cash.merge(a.customerNo, amount, Double::sum);
			} else if (c != null) {
				c.balance += amount;
			}
			return ok("{\"PredInfo\":\"预计T+2日到账\",\"ExceptConfirmTime\":" + Data.q(o.cfmDay) + ",\"FundName\":"
					+ Data.q(f.get("name")) + ",\"ApplyAmount\":" + Data.q(money(vol)) + ",\"ApplyUpperAmount\":"
					+ Data.q(money(vol)) + ",\"ApplyTime\":" + Data.q(o.appTime.substring(0, 16)) + ",\"ApplyWorkDay\":" + Data.q(o.workDay)
					+ ",\"RedeemForRecharge\":\"\",\"ApplyWorkDay2\":" + Data.q(o.workDay) + ",\"SerialNo\":"
					+ Data.q(o.serialNo) + "}");
		};
		on(s, "/hqb/GetRedemptionPreview", sell);
		on(s, "/hqb/MakeRedemption", sell);
		// 卖出到活期宝: a fund other than a money fund may pay out into one, which saves the days a
		// payout to the card takes (T+2, a bond fund T+1) before it could be put into 活期宝
		on(s, "/hqb/getworkdaybyfcode", (t, r) -> {
			Map<String, String> f = t.funds.get(r.param("fcode", ""));
			if (f == null) {
				return fail("基金不存在");
			}
			boolean can = !"hb".equals(f.get("fundType")) && !"lc".equals(f.get("fundType"));
			return ok("{\"WorkDay\":" + Data.q(applyWorkDay(0)) + ",\"NextWorkDay\":" + Data.q(workday(1)) + ",\"Result\":{"
					+ "\"IsCanSaleToCashBag\":" + can + ",\"RedemptionDay\":" + ("zq".equals(f.get("fundType")) ? 1 : 2) + "}}");
		});
		// the money funds that a payout may go into, and the least share sold into one
		Handler hqbFunds = (t, r) -> {
			List<String> items = new ArrayList<>();
			for (Map<String, String> f : t.funds.values()) {
				if ("hb".equals(f.get("fundType"))) {
					items.add("{\"Code\":" + Data.q(f.get("code")) + ",\"FundCode\":" + Data.q(f.get("code")) + ",\"FundName\":"
							+ Data.q(f.get("name")) + ",\"Selected\":" + items.isEmpty() + ",\"FundNav\":1,\"NavDate\":"
							+ Data.q(f.get("navDate")) + ",\"UnitAccrual\":" + f.get("tenThousandIncome") + ",\"Annual7D\":"
							+ String.format(Locale.US, "%.4f", num(f.get("tenThousandIncome")) * 365 / 100)
							+ ",\"FundState\":0,\"FundStateName\":\"正常\",\"CanIn\":true,\"CanOut\":true,\"EnableDt\":true"
							+ ",\"MaxBusinLimit\":1000000,\"MinBusinLimit\":" + f.get("minShengou") + "}");
				}
			}
			return ok("{\"HqbRechargeFundList\":[" + String.join(",", items) + "]}");
		};
		on(s, "/hqb/HqbRechargeFundList", hqbFunds);
		// the least that goes into 活期宝: a fund's minimum redemption, a fixed-term product's minimum sale
		on(s, "/hqb/GetMinRedemption2Hqb", (t, r) -> {
			Map<String, String> f = t.funds.get(r.param("FundCode", ""));
			Map<String, String> fixed = FixedCashRoutes.fixed(s).products.get(r.param("FundCode", ""));
			if (customer(t, r) == null || f == null && fixed == null) {
				return fail("参数无效");
			}
			Map<String, String> hqb = t.funds.getOrDefault(r.param("HqbRechargeFundCode", ""), hqbFund(t));
			return ok("{\"MinVol\":" + Data.q(f != null ? f.get("minShuhui") : fixed.get("minSell")) + ",\"CashBagFundCode\":" + Data.q(hqb.get("code"))
					+ ",\"CashBagFundName\":" + Data.q(hqb.get("name")) + ",\"OtherMessage\":\"\",\"CashBagFundCanIn\":true"
					+ ",\"MarkText\":\"\"}");
		});
		// 交易查询: applications, confirmations and dividends, newest first, paged
		on(s, "/home/TradeApplyQuery", (t, r) -> {
			Account a = customer(t, r);
			if (a == null) {
				return fail("参数uid无效");
			}
			List<String> items = new ArrayList<>();
			for (Order o : t.ordersOf(a.customerNo)) {
				items.add(orderJson(t, o));
			}
			return page(items, r);
		});
		on(s, "/home/TradeConfirmQuery", (t, r) -> {
			Account a = customer(t, r);
			if (a == null) {
				return fail("参数uid无效");
			}
			List<String> items = new ArrayList<>();
			for (Order o : t.ordersOf(a.customerNo)) {
				if (o.confirmed && "转换".equals(o.businType)) {
					items.add(orderJson(t, o, "转换转入"));
					items.add(orderJson(t, o, "转换转出"));
				} else if (o.confirmed) {
					items.add(orderJson(t, o));
				}
			}
			return page(items, r);
		});
		on(s, "/home/TradeDividendsQuery", (t, r) -> {
			Account a = customer(t, r);
			if (a == null) {
				return fail("参数uid无效");
			}
			List<String> items = new ArrayList<>();
			for (Map<String, String> d : t.dividends) {
				if (d.get("customerNo").equals(a.customerNo)) {
					items.add("{\"FundCode\":" + Data.q(d.get("fundCode")) + ",\"FundName\":" + Data.q(fundName(t, d.get("fundCode")))
							+ ",\"DividendMethod\":" + Data.q(d.get("dividendMethod")) + ",\"Nav\":" + Data.q(d.get("nav"))
							+ ",\"DividendVol\":" + Data.q(d.get("dividendVol")) + ",\"DividendAmount\":"
							+ Data.q(d.get("dividendAmount")) + ",\"ConfirmDate\":" + Data.q(d.get("confirmDate")) + "}");
				}
			}
			return page(items, r);
		});
		Handler detail = (t, r) -> {
			Account a = customer(t, r);
			String serial = r.param("appSheetSerialNo", r.param("AppSheetSerialNo", ""));
			String btype = r.param("btype", "");
			for (Order o : a == null ? new ArrayList<Order>() : t.ordersOf(a.customerNo)) {
				if (o.serialNo.equals(serial)) {
					Card c = t.card(o.customerNo, o.accountNo);
					String bank = relativeBank(t, o);
					Holding h = o.shareId == null ? null : t.holding(o.customerNo, o.shareId);
					boolean in = "转换转入".equals(btype);
					String code = in ? o.objFundCode : o.fundCode;
					String type = "转换".equals(o.businType) && btype.startsWith("转换") ? btype : o.businType;
					String method = o.dividendMethod != null && !o.dividendMethod.isEmpty() ? o.dividendMethod
							: h == null ? "红利再投资" : h.dividendMethod;
					double[] cfm = confirmed(t, o, btype);
					return ok("{\"AppTime\":" + Data.q(o.appTime) + ",\"AppWordDay\":" + Data.q(o.workDay)
							+ ",\"BusinType\":" + Data.q(type) + ",\"FundCode\":" + Data.q(code) + ",\"FundName\":"
							+ Data.q(fundName(t, code)) + ",\"ChargeType\":\"前端收费\",\"ReletiveBank\":" + Data.q(bank)
							+ ",\"BankName\":" + Data.q(c == null ? "" : c.bankName) + ",\"BankCardNo\":"
							+ Data.q(c == null ? "" : tail(c.bankCardNo)) + ",\"LargeRedemptionFlag\":\"顺延\""
							+ ",\"AppAmount\":" + Data.q(money(o.amount)) + ",\"AppVol\":" + Data.q(money(o.vol))
							+ ",\"AppState\":" + Data.q(o.appState) + ",\"DividendMethod\":" + Data.q(method)
							+ ",\"ObjFundCode\":" + Data.q(o.objFundCode == null ? "" : o.objFundCode) + ",\"ObjFundName\":"
							+ Data.q(o.objFundCode == null ? "" : fundName(t, o.objFundCode)) + ",\"ObjChargeType\":"
							+ Data.q(o.objFundCode == null ? "" : "前端收费") + ",\"TargetDistributorCode\":"
							+ Data.q(o.targetDistributor == null ? "" : o.targetDistributor) + ",\"OriginAppSheetNo\":"
							+ Data.q(o.originSheetNo == null ? "" : o.originSheetNo) + ",\"CfmAmount\":" + Data.q(money(cfm[0]))
							+ ",\"CfmVol\":" + Data.q(money(cfm[1])) + ",\"Nav\":" + Data.q(String.format(Locale.US, "%.4f", nav(t, code)))
							+ ",\"Charge\":" + Data.q(money(o.fee)) + ",\"CfmState\":" + Data.q(o.appState)
							+ ",\"TransactionCfmDate\":" + Data.q(o.appTime.substring(0, 10))
							+ ",\"businType\":" + Data.q(r.path.endsWith("GetCancelDetail") ? application(o.businType) : o.businType)
							+ ",\"fundCode\":" + Data.q(o.fundCode) + ",\"fundName\":"
							+ Data.q(fundName(t, o.fundCode)) + ",\"bankName\":" + Data.q(c == null ? "" : c.bankName)
							+ ",\"bankCardNo\":" + Data.q(c == null ? "" : tail(c.bankCardNo)) + ",\"dividendMethod\":\"\",\"chargeType\":\"前端收费\""
							+ ",\"appAmount\":" + Data.q(money(o.amount)) + ",\"appVol\":" + Data.q(money(o.vol))
							+ ",\"objFundCode\":\"\",\"objFundName\":\"\",\"objChargeType\":\"\",\"appState\":" + Data.q(o.appState)
							+ ",\"appTime\":" + Data.q(o.appTime) + ",\"appWordDay\":" + Data.q(o.workDay) + "}");
				}
			}
			return fail("交易记录不存在");
		};
		on(s, "/home/GetQueryDetailInfo", detail);
		on(s, "/home/GetConfirmDetailInfo", detail);
		on(s, "/home/GetCancelDetail", detail);
		// 撤单: the orders still cancellable, and the cancel that undoes one
		on(s, "/home/GetAppsWithPayCancel", (t, r) -> {
			Account a = customer(t, r);
			if (a == null) {
				return fail("参数CustomerNo无效");
			}
			List<String> items = new ArrayList<>();
			for (Order o : t.ordersOf(a.customerNo)) {
				if (!o.confirmed && "已受理".equals(o.appState)) {
					// the cancel list names an order by its application: 买入申请, 认购申请, 卖出申请
					items.add(orderJson(t, o, application(o.businType)));
				}
			}
			return ok("{\"Apps\":[" + String.join(",", items) + "]}");
		});
		// 温馨提示: when today's applications are dealt with, from the working days
		on(s, "/home/GetFriendlyTips", (t, r) -> ok(Data.q(java.time.LocalDate.now().getDayOfWeek().getValue() <= 5
				? "今日15:00前的申请按今日净值确认，15:00后的按下一交易日（" + workday(1) + "）净值确认"
				: "今日为非交易日，申请将于下一交易日（" + workday(1) + "）受理")));
		// NextWorkDay: what 定期宝's pay and preview pages show as a purchase's expected confirmation
		on(s, "/home/GetNextWorkDay", (t, r) -> ok("{\"NextTwoWorkday\":" + Data.q(workday(2)) + ",\"NextWorkDay\":"
				+ Data.q(applyWorkDay(1)) + "}"));
		on(s, "/hqb/CancelSubmit", (t, r) -> {
			Account a = customer(t, r);
			if (a == null) {
				return fail("参数CustomerNo无效");
			}
			if (!md5(a.password).equalsIgnoreCase(r.param("Password", ""))) {
				return fail("交易密码错误");
			}
			String serial = r.param("AppSheetSerialNo", "");
			for (Order o : t.ordersOf(a.customerNo)) {
				if (o.serialNo.equals(serial)) {
					if (o.confirmed || !"已受理".equals(o.appState)) {
						return fail("该笔交易不能撤单");
					}
					Holding h = t.holding(a.customerNo, o.shareId);
					// shares bought and already being sold can't be taken back
					if (h != null && h.share - o.shareDelta < -0.000001) {
						return fail("该笔买入的份额已在卖出中，不能撤单");
					}
					if (h != null) {
						h.share -= o.shareDelta;
						h.cost -= o.costDelta;
					}
					Card c = t.card(a.customerNo, o.accountNo);
					double back = o.amount - o.vol * nav(t, o.fundCode) * (o.shareDelta < 0 ? 1 : 0);
					if (o.cash) {
						FixedCashRoutes.fixed(s).cash.merge(a.customerNo, back, Double::sum);
					} else if (c != null) {
						c.balance += back;
					}
					o.appState = "已撤单";
					// answered with the cancelled order's detail, which the accept screen shows
					return detail.handle(t, r);
				}
			}
			return fail("交易记录不存在");
		});
		on(s, "/home/VerifyPassword", (t, r) -> {
			Account a = customer(t, r);
			String pwd = r.param("Password", r.param("Pwd", ""));
			if (a == null) {
				return StubServer.Response.json("{\"Success\":false,\"DebugError\":\"参数Uid无效\",\"Data\":null}");
			}
			// a wrong password is an answer too: Data false, with the reason
			boolean good = a.password.equals(desDecrypt(pwd)) || md5(a.password).equalsIgnoreCase(pwd);
			return StubServer.Response.json("{\"Success\":true,\"ErrorCode\":0,\"FirstError\":" + Data.q(good ? "" : "交易密码错误")
					+ ",\"Data\":" + good + "}");
		});
		// 修改密码: the old one as MD5, the new one DES-encrypted
		on(s, "/home/ChangePassword", (t, r) -> {
			Account a = customer(t, r);
			if (a == null) {
				return fail("参数CustomerNo无效");
			}
			if (!md5(a.password).equalsIgnoreCase(r.param("OldPassword", ""))) {
				return fail("原交易密码错误");
			}
			String pwd = desDecrypt(r.param("NewPassword", ""));
			if (pwd == null || pwd.length() < 6) {
				return fail("新密码格式错误");
			}
			a.password = pwd;
			a.wrong = 0;
			return ok("true");
		});
		// 找回密码: ID check, SMS to the bound mobile, code check, new password
		on(s, "/home/VerifyCertTypes", (t, r) -> {
			for (Account a : t.accounts.values()) {
				if (a.certificateNo.equalsIgnoreCase(r.param("CertificateNo", r.param("CertNo", "")))) {
					if (!a.customerName.equals(r.param("UserName", a.customerName))) {
						return fail("姓名与证件号码不符");
					}
					return ok("{\"CustomerNo\":" + Data.q(a.customerNo) + ",\"MobilePhone\":" + Data.q(a.mobile)
							+ ",\"CustomerName\":" + Data.q(a.customerName) + ",\"IsMobileBound\":" + !a.mobile.isEmpty()
							+ ",\"TradeApiBaseAddress\":\"" + BASE_ADDRESS + "\",\"TradeApiBaseAddressBackup\":\"" + BASE_ADDRESS + "\"}");
				}
			}
			return fail("证件号码不存在");
		});
		on(s, "/home/SendVerifyCode", (t, r) -> {
			Account a = customer(t, r);
			if (a == null || !a.mobile.equals(r.param("MobilePhone", ""))) {
				return fail("手机号码与预留手机号码不一致");
			}
			t.sms.put(a.customerNo, t.code());
			return ok("{\"MobilePhone\":" + Data.q(a.mobile) + ",\"RemainSeconds\":60,\"MobilePhoneShow\":"
					+ Data.q(a.mobile.substring(0, 3) + "****" + a.mobile.substring(7)) + "}");
		});
		on(s, "/home/VerifySMSCode", (t, r) -> {
			Account a = customer(t, r);
			String code = a == null ? null : t.sms.get(a.customerNo);
			if (code == null || !code.equals(r.param("Code", ""))) {
				return fail("验证码错误");
			}
			// the code is used up: what remains is the mark that the phone was verified
			t.sms.put(a.customerNo, "verified");
			return ok("{}");
		});
		on(s, "/home/SetNewPwd", (t, r) -> {
			Account a = customer(t, r);
			if (a == null || !"verified".equals(t.sms.get(a.customerNo))) {
				return fail("请先验证手机");
			}
			String pwd = desDecrypt(r.param("NewPassword", ""));
			if (pwd == null) {
				return fail("新密码格式错误");
			}
			a.password = pwd;
			a.wrong = 0;
			t.sms.remove(a.customerNo);
			return ok("{}");
		});
		// 开户: phone and SMS, name and password, bank list, card check with the bank's SMS,
		// then the account
		on(s, "/home/SendPhoneVerifyCodeForOpenAccount", (t, r) -> {
			String mobile = r.param("MobilePhone", "");
			if (!mobile.matches("1\\d{10}")) {
				return fail("手机号码格式有误");
			}
			for (Account a : t.accounts.values()) {
				if (a.mobile.equals(mobile)) {
					return fail("该手机号已开户，请直接登录");
				}
			}
			Opening o = new Opening("C" + md5(mobile + now()).substring(0, 16), mobile);
			t.openings.put(o.contextId, o);
			t.sms.put(o.contextId, t.code());
			return ok("{\"ContextID\":" + Data.q(o.contextId) + ",\"RemainSeconds\":\"60\",\"TradeApiBaseAddress\":\""
					+ BASE_ADDRESS + "\",\"TradeApiBaseAddressBackup\":\"" + BASE_ADDRESS + "\"}");
		});
		on(s, "/home/VerifyPhoneVerifyCodeForOpenAccount", (t, r) -> {
			Opening o = t.openings.get(r.param("ContextID", ""));
			if (o == null) {
				return fail("会话已过期，请重新获取验证码");
			}
			if (!r.param("Code", "").equals(t.sms.get(o.contextId))) {
				return fail("验证码错误");
			}
			o.phoneVerified = true;
			return ok("{\"ContextID\":" + Data.q(o.contextId) + ",\"RemainSeconds\":\"0\"}");
		});
		on(s, "/home/IsMobileExist", (t, r) -> {
			Opening o = t.openings.get(r.param("ContextID", ""));
			if (o == null) {
				return fail("会话已过期，请重新获取验证码");
			}
			for (Account a : t.accounts.values()) {
				if (a.mobile.equals(o.mobile)) {
					return ok("true");
				}
			}
			return ok("false");
		});
		on(s, "/home/SubmitBaseInfoForMobileReg", (t, r) -> {
			Opening o = t.openings.get(r.param("ContextID", ""));
			if (o == null || !o.phoneVerified) {
				return fail("请先验证手机");
			}
			String pwd = desDecrypt(r.param("Password", ""));
			if (pwd == null || r.param("UserName", "").isEmpty()) {
				return fail("姓名或密码格式错误");
			}
			o.userName = java.net.URLDecoder.decode(r.param("UserName"), "UTF-8");
			o.password = pwd;
			return ok("{}");
		});
		Handler bankList = (t, r) -> {
			// a bank with several pay channels has a row of trade_banks.tsv for each; its first row speaks for the bank
			Map<String, List<Map<String, String>>> byBank = new LinkedHashMap<>();
			for (Map<String, String> b : Data.table("trade_banks")) {
				byBank.computeIfAbsent(b.get("bankCode"), k -> new ArrayList<>()).add(b);
			}
			List<String> items = new ArrayList<>();
			for (List<Map<String, String>> rows : byBank.values()) {
				List<String> codes = new ArrayList<>(), channels = new ArrayList<>();
				for (Map<String, String> b : rows) {
					codes.add(Data.q(b.get("payChannel")));
					channels.add("{\"PayChannel\":" + Data.q(b.get("payChannel")) + ",\"PayChannelName\":"
						+ Data.q(b.get("payChannelName")) + ",\"PayLimit\":\"50000\",\"PayLimitMax\":\"50000\",\"IsAvailable\":"
						+ Data.q(b.get("isAvailable")) + ",\"Platform\":\"1111\",\"Description\":" + Data.q(b.get("description"))
						+ ",\"DownMessage\":" + Data.q(b.get("downMessage")) + ",\"Sponsor\":\"1\"}");
				}
				Map<String, String> b = rows.get(0);
				items.add("{\"BankName\":" + Data.q(b.get("bankName")) + ",\"BankCode\":" + Data.q(b.get("bankCode"))
						+ ",\"PayChannels\":[" + String.join(",", codes) + "],\"PayChannelInfos\":[" + String.join(",", channels)
						+ "],\"Description\":" + Data.q(b.get("description")) + ",\"IsAvailable\":" + Data.q(b.get("isAvailable"))
						+ ",\"DownMessage\":" + Data.q(b.get("downMessage")) + ",\"Platform\":\"1111\"}");
			}
			return ok("{\"BankList\":[" + String.join(",", items) + "],\"BankListInformation\":\"以下银行支持手机开户\"}");
		};
		on(s, "/home/GetBankListForMobileAdd", bankList);
		on(s, "/home/GetBankListForMobileReg", bankList);
		// 验卡: the card number must pass the Luhn check, the ID must be 18 characters
		Handler certCard = (t, r) -> {
			boolean add = r.path.endsWith("Add");
			Opening o;
			if (add) {
				Account a = customer(t, r);
				if (a == null) {
					return fail("登录超时", 401);
				}
				o = new Opening("B" + md5(a.customerNo + now()).substring(0, 16), r.param("MobilePhone", ""));
				o.userName = a.customerName;
				o.certificateNo = a.certificateNo;
				o.password = a.customerNo;
				t.openings.put(o.contextId, o);
			} else {
				o = t.openings.get(r.param("ContextID", ""));
				if (o == null || o.password == null) {
					return fail("请先设置姓名和交易密码");
				}
				String cert = r.param("CertificateNo", "");
				if (!cert.matches("\\d{17}[\\dXx]")) {
					return fail("身份证号码格式不正确");
				}
				o.certificateNo = cert;
			}
			String card = r.param("BankCardNo", "");
			if (!luhn(card)) {
				return fail("银行卡号校验失败，请核对卡号");
			}
			o.bankCode = r.param("BankCode", "");
			o.bankName = java.net.URLDecoder.decode(r.param("BankName", ""), "UTF-8");
			o.bankCardNo = card;
			// a card added to an account names its branch, one of its bank's (trade_branches.tsv)
			for (Map<String, String> b : add ? Data.table("trade_branches") : new ArrayList<Map<String, String>>()) {
				if (b.get("bankCode").equals(o.bankCode) && b.get("branchCode").equals(r.param("BranchBankNo", ""))) {
					o.branchCode = b.get("branchCode");
					o.branchName = b.get("branchName");
				}
			}
			if (add && o.branchCode == null) {
				return fail("请选择开户支行");
			}
			t.sms.put(o.contextId, t.code());
			return ok("{\"ContextID\":" + Data.q(o.contextId) + "}");
		};
		on(s, "/home/CertificateCardForMobileReg", certCard);
		on(s, "/home/CertificateCardForMobileAdd", certCard);
		Handler verifyCard = (t, r) -> {
			Opening o = t.openings.get(r.param("ContextID", ""));
			if (o == null) {
				return fail("会话已过期");
			}
			if (!r.param("Code", "").equals(t.sms.get(o.contextId))) {
				return fail("验证码错误");
			}
			o.cardVerified = true;
			return ok("{}");
		};
		on(s, "/home/VerifyBankSentCodeForOpenAccount", verifyCard);
		on(s, "/home/VerifyBankSentCodeForAdd", verifyCard);
		on(s, "/home/GetCertificateCardResultForMobileReg", (t, r) -> {
			Opening o = t.openings.get(r.param("ContextID", ""));
			if (o == null || !o.cardVerified) {
				return fail("银行卡验证未通过");
			}
			String customerNo = String.valueOf(88000000 + t.accounts.size() + 1);
			String account = "3100" + customerNo;
			Account a = new Account(account, o.password, customerNo, o.userName, o.certificateNo, o.mobile, "3", "稳健型");
			t.accounts.put(account, a);
			t.cards.add(new Card(customerNo, "N" + (++t.serial), o.bankCode, o.bankName, o.bankCardNo, 0));
			t.openings.remove(o.contextId);
			return ok("{\"TipMessageTitle\":\"开户成功\",\"TipMessage\":" + Data.q("您的交易账号为" + account + "，请用它登录")
					+ ",\"Account\":" + Data.q(account) + ",\"CustomerNo\":" + Data.q(customerNo) + "}");
		});
		on(s, "/home/GetResultForMobileAdd", (t, r) -> {
			Opening o = t.openings.get(r.param("ContextID", ""));
			Account a = o == null ? null : t.byCustomer(o.password);
			if (a == null || !o.cardVerified) {
				return fail("银行卡验证未通过");
			}
			Card c = new Card(a.customerNo, "N" + (++t.serial), o.bankCode, o.bankName, o.bankCardNo, 0);
			c.branchCode = o.branchCode;
			c.branchName = o.branchName;
			t.cards.add(c);
			t.openings.remove(o.contextId);
			return ok(cardJson(c));
		});
		// 支行: a card's branch, the cities and branches of a bank (trade_branches.tsv), and the
		// change of a card's branch
		on(s, "/home/GetChangeBranchPage", (t, r) -> {
			Account a = customer(t, r);
			Card c = a == null ? null : t.card(a.customerNo, r.param("BankAccountNo", ""));
			if (c == null) {
				return fail("银行卡不存在");
			}
			for (Map<String, String> b : Data.table("trade_branches")) {
				if (b.get("branchCode").equals(c.branchCode)) {
					return ok("{\"bankCode\":" + Data.q(c.bankCode) + ",\"province\":" + Data.q(b.get("province"))
							+ ",\"city\":" + Data.q(b.get("city")) + ",\"branchCode\":" + Data.q(c.branchCode)
							+ ",\"branchName\":" + Data.q(c.branchName) + "}");
				}
			}
			return ok("{}");
		});
		Handler branches = (t, r) -> {
			boolean cities = r.path.endsWith("Cities");
			// the app sends the place URL-encoded inside the form
			String place = java.net.URLDecoder.decode(r.param(cities ? "Provience" : "City", ""), "UTF-8");
			List<String> items = new ArrayList<>();
			for (Map<String, String> b : Data.table("trade_branches")) {
				String item = cities ? b.get("city") : b.get("branchName") + "|" + b.get("branchCode");
				if (b.get("bankCode").equals(r.param("BankCode", "")) && b.get(cities ? "province" : "city").equals(place)
						&& !items.contains(item)) {
					items.add(item);
				}
			}
			return items.isEmpty() ? fail(cities ? "该省份暂无支行" : "该城市暂无支行") : ok(Data.q(String.join(",", items)));
		};
		on(s, "/home/GetBranchBankCities", branches);
		on(s, "/home/GetBranchBanks", branches);
		on(s, "/home/ChangeBranchForMobile", (t, r) -> {
			Account a = customer(t, r);
			Card c = a == null ? null : t.card(a.customerNo, r.param("BankAccountNo", ""));
			if (c == null) {
				return fail("银行卡不存在");
			}
			for (Map<String, String> b : Data.table("trade_branches")) {
				if (b.get("bankCode").equals(c.bankCode) && b.get("branchCode").equals(r.param("BranchID", ""))) {
					c.branchCode = b.get("branchCode");
					c.branchName = b.get("branchName");
					return ok("true");
				}
			}
			return fail("支行不存在");
		});
		// 生僻字: the list's version, and the list itself (rare_words.tsv) as the app's rale.xml
		s.register(RARE_HOST, "/api/rareCharacter.version.js", r -> {
			String version = "";
			for (Map<String, String> w : Data.table("rare_words")) {
				version = w.get("version");
			}
			return StubServer.Response.json("{\"version\":" + Data.q(version) + "}");
		});
		s.register(RARE_HOST, "/api/rarecharacter.xml", r -> {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rale>\n");
			String index = null;
			for (Map<String, String> w : Data.table("rare_words")) {
				if (index == null) {
					xml.append("\t<version>").append(w.get("version")).append("</version>\n");
				}
				if (!w.get("index").equals(index)) {
					xml.append(index == null ? "" : "\t</words>\n").append("\t<words index=\"").append(w.get("index")).append("\">\n");
					index = w.get("index");
				}
				xml.append("\t\t<word name=\"").append(w.get("name")).append("\" abbreviation=\"").append(w.get("abbreviation"))
						.append("\"/>\n");
			}
			return StubServer.Response.xml(xml.append(index == null ? "" : "\t</words>\n").append("</rale>\n").toString());
		});
	}

	/** 银行卡号的Luhn校验 */
	static boolean luhn(String card) {
		if (!card.matches("\\d{12,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < card.length(); i++) {
			int d = card.charAt(card.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
		}
		return sum % 10 == 0;
	}
}
