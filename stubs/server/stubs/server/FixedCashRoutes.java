/*
 * Part of the stand-in server (see StubServer): the fixed-term product (定期宝) and cash treasure
 * (活期宝) side of the fund trade server (tradeapi.fundtrade.example, /dqb/). Products come from
 * fixed_products.tsv, the accounts' fixed-term shares from fixed_shares.tsv (createDate in days
 * from today) and their cash treasure balances, each with the card it is tied to, from
 * fixed_cash.tsv (a share has earned its product's unitAcc on 10000 each day since bought, cash
 * treasure earns a day's tenThousandIncome of the first money fund); the trade accounts and bank
 * cards are TradeRoutes' own. A purchase paid from
 * cash treasure takes the money out of it, a sale into cash treasure puts it back in; either way a
 * share and an order are kept, and a cancel (revoke) undoes the order. Rules: a purchase at least
 * the product's minBuy; a share matures periodDays after it was bought and may be sold from then
 * on, at least minSell unless all of it,
 * leaving at least minHold or nothing; a sale at maturity can be booked (appointed) in the
 * appointDays before it, and cancelled until the maturity date. The version of the cash treasure
 * web pages comes from hqb_pages.tsv; the pages themselves (tradeapp.fundtrade.example/AppLVS/,
 * index.html and transfer.html) are plain ones holding a link for each native action of the screens.
 */
package stubs.server;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FixedCashRoutes {

	public static final class Share {
		public final String customerNo, shareId, fundCode, accountNo;
		public final LocalDate created;
		public double amount;

		Share(String customerNo, String shareId, String fundCode, String accountNo, LocalDate created, double amount) {
			this.customerNo = customerNo;
			this.shareId = shareId;
			this.fundCode = fundCode;
			this.accountNo = accountNo;
			this.created = created;
			this.amount = amount;
		}
	}

	/** An order of this area: 定期宝存款 (buy), 定期宝取款 (sell) or 预约取款 (booked sale), and what it changed. */
	public static final class App {
		public final String serialNo, customerNo, fundCode, businType, accountNo, appTime;
		public final double amount;
		public String state = "已受理";
		public boolean cancelled;
		/** The share created (a purchase) or the shares reduced (a sale), with the amounts. */
		final Map<Share, Double> changed = new LinkedHashMap<>();
		/** Whether the money came from or went to cash treasure. */
		boolean cash;
		LocalDate expire;
		/** The application's work day, and the date its result page expected: confirmation, arrival or maturity. */
		final String workDay;
		String expected;

		App(String serialNo, String customerNo, String fundCode, String businType, String accountNo, double amount) {
			this.serialNo = serialNo;
			this.customerNo = customerNo;
			this.fundCode = fundCode;
			this.businType = businType;
			this.accountNo = accountNo;
			this.appTime = TradeRoutes.now();
			this.workDay = TradeRoutes.applyWorkDay(appTime, 0);
			this.amount = amount;
		}
	}

	/** The area's state: products, shares, cash treasure balances and orders. */
	public static final class Fixed {
		public final Map<String, Map<String, String>> products = new LinkedHashMap<>();
		public final List<Share> shares = new ArrayList<>();
		public final Map<String, Double> cash = new LinkedHashMap<>();
		public final List<App> apps = new ArrayList<>();
		int serial = 700000;

		public List<Share> sharesOf(String customerNo, String fundCode) {
			List<Share> list = new ArrayList<>();
			for (Share sh : shares) {
				if (sh.customerNo.equals(customerNo) && sh.amount > 0.000001 && (fundCode == null || sh.fundCode.equals(fundCode))) {
					list.add(sh);
				}
			}
			return list;
		}

		public List<App> appsOf(String customerNo) {
			List<App> list = new ArrayList<>();
			for (int i = apps.size() - 1; i >= 0; i--) {
				if (apps.get(i).customerNo.equals(customerNo)) {
					list.add(apps.get(i));
				}
			}
			return list;
		}

		App app(String serialNo) {
			for (App a : apps) {
				if (a.serialNo.equals(serialNo)) {
					return a;
				}
			}
			return null;
		}
	}

	private FixedCashRoutes() {
	}

	public static Fixed fixed(StubServer s) {
		return (Fixed) s.state.computeIfAbsent("fixed", k -> load());
	}

	static Fixed load() {
		Fixed f = new Fixed();
		for (Map<String, String> r : Data.table("fixed_products")) {
			f.products.put(r.get("code"), r);
		}
		for (Map<String, String> r : Data.table("fixed_shares")) {
			f.shares.add(new Share(r.get("customerNo"), r.get("shareId"), r.get("fundCode"), r.get("accountNo"),
					LocalDate.now().plusDays(Long.parseLong(r.get("createDate"))), Double.parseDouble(r.get("amount"))));
		}
		for (Map<String, String> r : Data.table("fixed_cash")) {
			f.cash.put(r.get("customerNo"), Double.parseDouble(r.get("hqbBalance")));
		}
		return f;
	}

	/** The day a share matures. */
	public static LocalDate maturity(Fixed f, Share sh) {
		return sh.created.plusDays(Long.parseLong(f.products.get(sh.fundCode).get("periodDays")));
	}

	/** A share may be sold on or after its maturity date. */
	public static boolean sellable(Fixed f, Share sh, LocalDate today) {
		return !today.isBefore(maturity(f, sh));
	}

	/** A sale at maturity may be booked in the appointDays before the maturity date. */
	public static boolean appointable(Fixed f, Share sh, LocalDate today) {
		LocalDate m = maturity(f, sh);
		long days = Long.parseLong(f.products.get(sh.fundCode).get("appointDays"));
		return today.isBefore(m) && !today.isBefore(m.minusDays(days));
	}

	/**
	 * Checks a sale of amount out of available: at least minSell unless it is all, and leaving at
	 * least minHold or nothing. Returns the error, or null when the sale may go ahead.
	 */
	public static String checkSell(Map<String, String> p, double amount, double available) {
		if (amount <= 0) {
			return "取款金额必须大于0元";
		}
		if (amount > available + 0.000001) {
			return "超出可用金额，请修改卖出金额";
		}
		double rest = available - amount;
		if (amount < TradeRoutes.num(p.get("minSell")) && rest > 0.000001) {
			return "取款金额不能低于" + p.get("minSell") + "元";
		}
		if (rest > 0.000001 && rest < TradeRoutes.num(p.get("minHold"))) {
			return "剩余金额不能低于" + p.get("minHold") + "元";
		}
		return null;
	}

	/** What a customer holds in cash treasure (活期宝) and in fixed-term shares (定期宝), and what the shares earned. */
	static double[] held(Fixed f, String customerNo) {
		double shares = 0, earned = 0;
		for (Share sh : f.sharesOf(customerNo, null)) {
			shares += sh.amount;
			earned += earned(f, sh);
		}
		return new double[] { f.cash.getOrDefault(customerNo, 0.0), shares, earned };
	}

	/** What a share has earned: its product's 万份收益 (unitAcc) for each day since it was bought. */
	static double earned(Fixed f, Share sh) {
		return sh.amount / 10000 * TradeRoutes.num(f.products.get(sh.fundCode).get("unitAcc"))
				* java.time.temporal.ChronoUnit.DAYS.between(sh.created, LocalDate.now());
	}

	/**
	 * A cash treasure page: the customer's balance and cards, the money funds, and a link for each
	 * action:// address that the screen's web client handles. The customer comes in the address's
	 * fragment, which reaches no server: the page's script asks for it again with the customer in
	 * its query.
	 */
	static StubServer.Response page(StubServer s, StubServer.Request r) throws Exception {
		boolean transfer = r.path.endsWith("/transfer.html");
		if (!transfer && !r.path.endsWith("/index.html")) {
			return StubServer.Response.notFound(r.host + r.path);
		}
		TradeRoutes.Trade t = TradeRoutes.trade(s);
		StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>活期宝</title><script>"
				+ "var m=/customerNo=(\\d+)/.exec(location.hash);if(m&&!location.search)location.replace('?customerNo='+m[1]+location.hash);"
				+ "</script></head>\n<body onload=\"location.href='action://" + (transfer ? "transfterReady" : "removeLoading") + "'\">\n");
		synchronized (t) {
			String customerNo = r.param("customerNo", "");
			if (t.byCustomer(customerNo) != null) {
				b.append("<p>活期宝余额：").append(TradeRoutes.money(fixed(s).cash.getOrDefault(customerNo, 0.0))).append("元</p>\n");
			}
			for (TradeRoutes.Card c : t.cards) {
				if (c.customerNo.equals(customerNo)) {
					link(b, "bankcard?accountNo=" + c.accountNo + "&&bankCode=" + c.bankCode + "&&bankName="
							+ URLEncoder.encode(c.bankName, "UTF-8") + "&&bankCardNo=" + c.bankCardNo, "开户支行：" + c.bankName
							+ TradeRoutes.tail(c.bankCardNo));
				}
			}
			for (Map<String, String> fund : t.funds.values()) {
				if ("hb".equals(fund.get("fundType"))) {
					String name = URLEncoder.encode(fund.get("name"), "UTF-8");
					link(b, "goToFundDetail?fundcode=" + fund.get("code") + "&&fundname=" + name, fund.get("name"));
					if (!transfer) {
						link(b, "goToTransferItem?fundname=" + name + "&&fundcode=" + fund.get("code"), "转入" + fund.get("name"));
					}
				}
			}
		}
		link(b, transfer ? "transfterReady" : "removeLoading", "页面就绪");
		link(b, "hqbBuyFund", "用活期宝买基金");
		if (!transfer) {
			link(b, "transfter", "基金转入活期宝");
			link(b, "hqbTimer", "活期宝定投");
			link(b, "suggest", "意见反馈");
			link(b, "changePassword", "修改交易密码");
		}
		link(b, "openWitNgoPdf", "快速取现规则");
		link(b, "backToNative", "返回");
		link(b, "backToHomeMenu", "返回首页");
		link(b, "backToLogin", "重新登录");
		link(b, "exit", "退出");
		return new StubServer.Response(200, "text/html; charset=utf-8", b.append("</body></html>\n").toString().getBytes("UTF-8"));
	}

	static void link(StringBuilder page, String action, String text) {
		page.append("<p><a href=\"action://").append(action.replace("&", "&amp;")).append("\">").append(text).append("</a></p>\n");
	}

	static String color(Fixed f, Share sh) {
		LocalDate today = LocalDate.now();
		return sellable(f, sh, today) ? "red" : appointable(f, sh, today) ? "orange" : "gray";
	}

	static double available(Fixed f, String customerNo, String fundCode, String accountNo) {
		double sum = 0;
		for (Share sh : f.sharesOf(customerNo, fundCode)) {
			if (sellable(f, sh, LocalDate.now()) && (accountNo == null || sh.accountNo.equals(accountNo))) {
				sum += sh.amount;
			}
		}
		return sum;
	}

	static String shareJson(Fixed f, Share sh) {
		Map<String, String> p = f.products.get(sh.fundCode);
		LocalDate m = maturity(f, sh);
		String avail = TradeRoutes.money(sellable(f, sh, LocalDate.now()) ? sh.amount : 0);
		return "{\"ShareId\":" + Data.q(sh.shareId) + ",\"FundCode\":" + Data.q(sh.fundCode) + ",\"FundName\":" + Data.q(p.get("name"))
				+ ",\"AvailVol\":" + Data.q(avail) + ",\"TotalVol\":" + Data.q(TradeRoutes.money(sh.amount)) + ",\"MinSh\":"
				+ Data.q(p.get("minSell")) + ",\"MinHold\":" + Data.q(p.get("minHold")) + ",\"CreateTime\":" + Data.q(sh.created.toString())
				+ ",\"ExpireField\":" + Data.q(sh.created + "~" + m) + ",\"StateColor\":" + Data.q(color(f, sh))
				+ ",\"NextExpiredDate\":" + Data.q(m.toString()) + ",\"DrawAccountDate\":" + Data.q(m.plusDays(1).toString()) + "}";
	}

	/** A share as 基金产品's list of products that mature (LcFundInfo) reads it; counted in 元, its net value is 1. */
	static String briefJson(Fixed f, Share sh) {
		Map<String, String> p = f.products.get(sh.fundCode);
		return "{\"FundCode\":" + Data.q(sh.fundCode) + ",\"FundName\":" + Data.q(p.get("name")) + ",\"Nav\":\"1.0000\",\"Date\":"
				+ Data.q(TradeRoutes.today()) + ",\"AvailableShare\":" + Data.q(TradeRoutes.money(sellable(f, sh, LocalDate.now()) ? sh.amount : 0))
				+ ",\"UnallocatedRevenue\":" + Data.q(TradeRoutes.money(earned(f, sh))) + ",\"TotalShare\":"
				+ Data.q(TradeRoutes.money(sh.amount)) + ",\"FirstBuyDate\":" + Data.q(sh.created.toString()) + ",\"ExpirationDate\":"
				+ Data.q(maturity(f, sh).toString()) + ",\"ClassName\":" + Data.q(p.get("typeName")) + ",\"StatusColor\":"
				+ Data.q(color(f, sh)) + "}";
	}

	static String appJson(Fixed f, App a, TradeRoutes.Trade t) {
		Map<String, String> p = f.products.get(a.fundCode);
		TradeRoutes.Card c = t.card(a.customerNo, a.accountNo);
		String bank = a.cash ? "活期宝" : c == null ? "" : c.bankName + "|" + c.bankCardNo.substring(c.bankCardNo.length() - 4);
		return "{\"SerialNo\":" + Data.q(a.serialNo) + ",\"appTime\":" + Data.q(a.appTime) + ",\"AppTime\":" + Data.q(a.appTime)
				+ ",\"workDay\":" + Data.q(a.workDay) + ",\"Workday\":" + Data.q(a.workDay)
				+ ",\"amount\":" + Data.q(TradeRoutes.money(a.amount)) + ",\"AppAmount\":" + Data.q(TradeRoutes.money(a.amount))
				+ ",\"AppVol\":" + Data.q(TradeRoutes.money(a.amount)) + ",\"businType\":" + Data.q(a.businType) + ",\"BusinType\":"
				+ Data.q(a.businType) + ",\"BusinTypeNum\":\"0\",\"raleBank\":" + Data.q(bank) + ",\"ReletiveBank\":" + Data.q(bank)
				+ ",\"FixedBagState\":" + Data.q(a.state) + ",\"AppState\":" + Data.q(a.state) + ",\"AppStateType\":\"0\",\"BusinState\":"
				+ Data.q(a.state) + ",\"FundName\":" + Data.q(p.get("name")) + ",\"FundCode\":" + Data.q(a.fundCode)
				+ ",\"TargetFundCode\":\"\",\"TargetFundName\":\"\",\"ChargeType\":\"\",\"PreCfmDate\":"
				+ Data.q(a.expected) + ",\"PredictedDay\":" + Data.q(a.expected) + ",\"Remark\":\"\",\"LargeRedemFlag\":\"0\",\"LargeRedemptionFlag\":\"0\""
				+ ",\"BankName\":" + Data.q(c == null ? "活期宝" : c.bankName) + ",\"BankCardNo\":" + Data.q(c == null ? "" : c.bankCardNo) + "}";
	}

	interface Handler {
		StubServer.Response handle(TradeRoutes.Trade t, Fixed f, TradeRoutes.Account a, StubServer.Request r) throws Exception;
	}

	static void on(StubServer s, String path, Handler h) {
		TradeRoutes.on(s, path, (t, r) -> {
			TradeRoutes.Account a = TradeRoutes.customer(t, r);
			if (a == null) {
				return TradeRoutes.fail("请重新登录");
			}
			return h.handle(t, fixed(s), a, r);
		});
	}

	static boolean password(TradeRoutes.Account a, StubServer.Request r) {
		String pwd = r.param("Pwd", r.param("Password", ""));
		return TradeRoutes.md5(a.password).equalsIgnoreCase(pwd);
	}

	static App addApp(Fixed f, TradeRoutes.Account a, String fundCode, String type, String accountNo, double amount) {
		App app = new App("D" + (++f.serial), a.customerNo, fundCode, type, accountNo, amount);
		f.apps.add(app);
		return app;
	}

	static void register(StubServer s) {
		// 活期宝页面版本 (type servver of the trade server's do.aspx): the cash treasure screen
		// clears its web cache when it changes
		TradeRoutes.on(s, "/interface/do.aspx", (t, r) -> "servver".equals(r.param("type"))
				? StubServer.Response.text(Data.table("hqb_pages").get(0).get("servVer")) : TradeRoutes.fail("不支持的类型"));
		s.register("tradeapp.fundtrade.example", "/AppLVS/", r -> page(s, r));
		// 理财周期: a fixed-term product bought today, from when to when it runs
		TradeRoutes.on(s, "/home/GetFundFinancialRound", (t, r) -> {
			Map<String, String> p = fixed(s).products.get(r.param("fundcode", ""));
			if (p == null) {
				return TradeRoutes.fail("产品不存在");
			}
			LocalDate m = LocalDate.now().plusDays(Long.parseLong(p.get("periodDays")));
			return TradeRoutes.ok(Data.q("今日存入，" + p.get("periodDays") + "天后（" + m + "）到期，到期前" + p.get("appointDays")
					+ "天内可预约取款"));
		});
		// 可买的定期宝: one list of every product ("-1") and one per period
		on(s, "/dqb/dqbreclist", (t, f, a, r) -> {
			StringBuilder rounds = new StringBuilder();
			for (String round : new String[] { "-1", "7", "14", "30", "60" }) {
				StringBuilder items = new StringBuilder();
				for (Map<String, String> p : f.products.values()) {
					if (!round.equals("-1") && !round.equals(p.get("periodDays"))) {
						continue;
					}
					items.append(items.length() == 0 ? "" : ",").append("{\"FundCode\":").append(Data.q(p.get("code")))
							.append(",\"FundName\":").append(Data.q(p.get("name"))).append(",\"Max\":").append(Data.q(p.get("maxBuy")))
							.append(",\"MinSgInvested\":").append(Data.q(p.get("minBuy"))).append(",\"FundStateName\":\"可购买\",\"FundState\":\"0\"")
							.append(",\"UnitAcc\":").append(Data.q(p.get("unitAcc"))).append(",\"Navdate\":").append(Data.q(TradeRoutes.today()))
							.append(",\"Annual7D\":").append(Data.q(p.get("annual7D"))).append(",\"Annual14D\":").append(Data.q(p.get("annual14D")))
							.append(",\"Annual28D\":").append(Data.q(p.get("annual28D"))).append(",\"Annual35D\":").append(Data.q(p.get("annual35D")))
							.append("}");
				}
				rounds.append(rounds.length() == 0 ? "" : ",").append("{\"round\":").append(Data.q(round))
						.append(",\"FixedBagSaleFundList\":[").append(items).append("]}");
			}
			return TradeRoutes.ok("{\"FixedBagSaleFundList\":[" + rounds + "]}");
		});
		// 买入: from a bank card or (PayWay 800) out of cash treasure
		on(s, "/dqb/dqbrecharge", (t, f, a, r) -> {
			if (!password(a, r)) {
				return TradeRoutes.fail("交易密码错误");
			}
			Map<String, String> p = f.products.get(r.param("FundCode", ""));
			if (p == null) {
				return TradeRoutes.fail("产品不存在");
			}
			double amount = TradeRoutes.num(r.param("FundAmount", ""));
			if (amount < TradeRoutes.num(p.get("minBuy"))) {
				return TradeRoutes.fail("买入金额不能低于" + p.get("minBuy") + "元");
			}
			boolean cash = "800".equals(r.param("PayWay"));
			TradeRoutes.Card c = t.card(a.customerNo, r.param("PayBank", ""));
			if (c == null) {
				return TradeRoutes.fail("请选择银行卡");
			}
			double balance = cash ? f.cash.getOrDefault(a.customerNo, 0.0) : c.balance;
			if (amount > balance) {
				return TradeRoutes.fail(cash ? "活期宝可用余额不足" : "银行卡可用余额不足");
			}
			if (cash) {
				f.cash.put(a.customerNo, balance - amount);
			} else {
				c.balance -= amount;
			}
			App app = addApp(f, a, p.get("code"), "定期宝存款", c.accountNo, amount);
			app.cash = cash;
			Share sh = new Share(a.customerNo, "F" + app.serialNo, p.get("code"), c.accountNo, LocalDate.now(), amount);
			f.shares.add(sh);
			app.changed.put(sh, amount);
			app.expected = TradeRoutes.applyWorkDay(app.appTime, 1);
			return TradeRoutes.ok("{\"FundCode\":" + Data.q(p.get("code")) + ",\"FundName\":" + Data.q(p.get("name")) + ",\"Amount\":"
					+ Data.q(TradeRoutes.money(amount)) + ",\"ApplyWorkDay\":" + Data.q(app.workDay) + ",\"ConfirmTime\":"
					+ Data.q(app.expected) + ",\"PayState\":\"1\",\"BankInfo\":"
					+ Data.q(cash ? "活期宝" : c.bankName) + ",\"Desc\":\"\",\"Remark\":" + Data.q(app.serialNo) + "}");
		});
		// 资产: totals and shares
		on(s, "/dqb/GetFixBagBalance", (t, f, a, r) -> {
			double total = 0, avail = 0, profit = 0;
			for (Share sh : f.sharesOf(a.customerNo, null)) {
				total += sh.amount;
				avail += sellable(f, sh, LocalDate.now()) ? sh.amount : 0;
				profit += earned(f, sh);
			}
			return TradeRoutes.ok("{\"TotalVol\":" + TradeRoutes.money(total) + ",\"TotalAvailableVol\":" + TradeRoutes.money(avail)
					+ ",\"TotalUnusableVol\":" + TradeRoutes.money(total - avail) + ",\"TotalProfit\":" + TradeRoutes.money(profit) + ",\"HqbBalance\":"
					+ TradeRoutes.money(f.cash.getOrDefault(a.customerNo, 0.0)) + "}");
		});
		on(s, "/dqb/GetFixBagList", (t, f, a, r) -> {
			StringBuilder b = new StringBuilder();
			for (Share sh : f.sharesOf(a.customerNo, null)) {
				b.append(b.length() == 0 ? "" : ",").append(shareJson(f, sh));
			}
			return TradeRoutes.ok("{\"Shares\":[" + b + "]}");
		});
		// 卖出与预约: shares grouped by product
		on(s, "/dqb/GetFixBagSharesGroupByFund", (t, f, a, r) -> {
			StringBuilder groups = new StringBuilder();
			for (Map<String, String> p : f.products.values()) {
				List<Share> list = f.sharesOf(a.customerNo, p.get("code"));
				if (list.isEmpty()) {
					continue;
				}
				StringBuilder items = new StringBuilder();
				double total = 0, profit = 0;
				for (Share sh : list) {
					items.append(items.length() == 0 ? "" : ",").append(shareJson(f, sh));
					total += sh.amount;
					profit += earned(f, sh);
				}
				groups.append(groups.length() == 0 ? "" : ",").append("{\"FundName\":").append(Data.q(p.get("name")))
						.append(",\"FundCode\":").append(Data.q(p.get("code"))).append(",\"TotalVol\":").append(Data.q(TradeRoutes.money(total)))
						.append(",\"UnitAccrual\":").append(Data.q(p.get("unitAcc"))).append(",\"Navdate\":").append(Data.q(TradeRoutes.today()))
						.append(",\"Annual7D\":").append(Data.q(p.get("annual7D"))).append(",\"MinSh\":").append(Data.q(p.get("minSell")))
						.append(",\"MinHold\":").append(Data.q(p.get("minHold"))).append(",\"FundTypeName\":").append(Data.q(p.get("typeName")))
						.append(",\"TotalProfit\":").append(Data.q(TradeRoutes.money(profit))).append(",\"Shares\":[").append(items).append("]}");
			}
			return TradeRoutes.ok("{\"FixBagSharesGroupByFunds\":[" + groups + "]}");
		});
		on(s, "/dqb/GetAppointmentList", (t, f, a, r) -> {
			StringBuilder b = new StringBuilder();
			int n = 0;
			for (App app : f.appsOf(a.customerNo)) {
				if (!app.businType.equals("预约取款") || app.cancelled) {
					continue;
				}
				TradeRoutes.Card c = t.card(a.customerNo, app.accountNo);
				n++;
				b.append(b.length() == 0 ? "" : ",").append("{\"FundName\":").append(Data.q(f.products.get(app.fundCode).get("name")))
						.append(",\"FundCode\":").append(Data.q(app.fundCode)).append(",\"ApplySheetserialNo\":").append(Data.q(app.serialNo))
						.append(",\"TransactionDate\":").append(Data.q(app.expire.toString())).append(",\"DrawAccountDate\":")
						.append(Data.q(app.expire.plusDays(1).toString())).append(",\"ApplyAmount\":").append(Data.q(TradeRoutes.money(app.amount)))
						.append(",\"BankName\":").append(Data.q(c.bankName)).append(",\"BankCardNo\":").append(Data.q(c.bankCardNo))
						.append(",\"ApplyTime\":").append(Data.q(app.appTime)).append(",\"ExpireField\":").append(Data.q(app.expire.toString()))
						.append(",\"BankCode\":").append(Data.q(c.bankCode)).append(",\"RedeemFlag\":\"0\"}");
			}
			return TradeRoutes.ok("{\"TotalCount\":" + n + ",\"AppointmentPlans\":[" + b + "]}");
		});
		// 卖出: the matured amount of the product by card
		on(s, "/dqb/dqbwitbanks", (t, f, a, r) -> {
			Map<String, String> p = f.products.get(r.param("FundCode", ""));
			if (p == null) {
				return TradeRoutes.fail("产品不存在");
			}
			StringBuilder b = new StringBuilder();
			for (TradeRoutes.Card c : t.cards) {
				if (!c.customerNo.equals(a.customerNo)) {
					continue;
				}
				b.append(b.length() == 0 ? "" : ",").append("{\"AccountNo\":").append(Data.q(c.accountNo)).append(",\"BankBranchCode\":")
						.append(Data.q(c.branchCode)).append(",\"BankCode\":").append(Data.q(c.bankCode)).append(",\"BankCardNo\":")
						.append(Data.q(c.bankCardNo)).append(",\"DqbAvaVol\":")
						.append(Data.q(TradeRoutes.money(available(f, a.customerNo, p.get("code"), c.accountNo)))).append(",\"BankState\":\"1\"}");
			}
			return TradeRoutes.ok("{\"FundCode\":" + Data.q(p.get("code")) + ",\"FundName\":" + Data.q(p.get("name")) + ",\"MinSh\":"
					+ Data.q(p.get("minSell")) + ",\"MinHold\":" + Data.q(p.get("minHold")) + ",\"Banks\":[" + b + "]}");
		});
		on(s, "/dqb/dqbwithdraw", (t, f, a, r) -> {
			if (!password(a, r)) {
				return TradeRoutes.fail("交易密码错误");
			}
			Map<String, String> p = f.products.get(r.param("FundCode", ""));
			TradeRoutes.Card c = t.card(a.customerNo, r.param("PayBank", ""));
			if (p == null || c == null) {
				return TradeRoutes.fail(p == null ? "产品不存在" : "请选择银行卡");
			}
			double amount = TradeRoutes.num(r.param("FundAmount", ""));
			String error = checkSell(p, amount, available(f, a.customerNo, p.get("code"), c.accountNo));
			if (error != null) {
				return TradeRoutes.fail(error);
			}
			boolean cash = "cash".equals(r.param("PayType"));
			App app = addApp(f, a, p.get("code"), "定期宝取款", c.accountNo, amount);
			app.cash = cash;
			app.expected = TradeRoutes.applyWorkDay(app.appTime, cash ? 0 : 2);
			double left = amount;
			for (Share sh : f.sharesOf(a.customerNo, p.get("code"))) {
				if (left > 0.000001 && sellable(f, sh, LocalDate.now()) && sh.accountNo.equals(c.accountNo)) {
					double take = Math.min(left, sh.amount);
					sh.amount -= take;
					left -= take;
					app.changed.put(sh, take);
				}
			}
			if (cash) {
				f.cash.put(a.customerNo, f.cash.getOrDefault(a.customerNo, 0.0) + amount);
			} else {
				c.balance += amount;
			}
			return TradeRoutes.ok("{\"FundName\":" + Data.q(p.get("name")) + ",\"Amount\":" + Data.q(TradeRoutes.money(amount))
					+ ",\"AppTime\":" + Data.q(app.appTime.substring(0, 16)) + ",\"ApplyWorkDay\":" + Data.q(app.workDay) + ",\"ArriveTime\":"
					+ Data.q(app.expected) + "}");
		});
		// 预约卖出: the cards of the shares maturing on ExpireDate, a check, the booking, a cancel
		on(s, "/dqb/GetBankAccountsForAppointment", (t, f, a, r) -> {
			StringBuilder b = new StringBuilder();
			for (TradeRoutes.Card c : t.cards) {
				double max = 0;
				for (Share sh : f.sharesOf(a.customerNo, r.param("FundCode", ""))) {
					if (sh.accountNo.equals(c.accountNo) && maturity(f, sh).toString().equals(r.param("ExpireDate"))
							&& appointable(f, sh, LocalDate.now())) {
						max += sh.amount;
					}
				}
				if (c.customerNo.equals(a.customerNo) && max > 0) {
					b.append(b.length() == 0 ? "" : ",").append("{\"AccountNo\":").append(Data.q(c.accountNo)).append(",\"ShortBankNo\":")
							.append(Data.q(c.bankCardNo.substring(c.bankCardNo.length() - 4))).append(",\"BankCode\":")
							.append(Data.q(c.bankCode)).append(",\"MaxVol\":").append(Data.q(TradeRoutes.money(max))).append("}");
				}
			}
			return TradeRoutes.ok("{\"BankAccounts\":[" + b + "]}");
		});
		Handler appoint = (t, f, a, r) -> {
			Map<String, String> p = f.products.get(r.param("FundCode", ""));
			if (p == null) {
				return TradeRoutes.fail("产品不存在");
			}
			double max = 0;
			Share first = null;
			for (Share sh : f.sharesOf(a.customerNo, p.get("code"))) {
				if (sh.accountNo.equals(r.param("BankAccountNo")) && maturity(f, sh).toString().equals(r.param("ExpireDate"))) {
					if (!appointable(f, sh, LocalDate.now())) {
						return TradeRoutes.fail("不在预约时间内，到期前" + p.get("appointDays") + "天内可预约");
					}
					max += sh.amount;
					first = first == null ? sh : first;
				}
			}
			double vol = TradeRoutes.num(r.param("Vol", ""));
			String error = first == null ? "没有可预约的份额" : checkSell(p, vol, max);
			if (error != null) {
				return TradeRoutes.fail(error);
			}
			if (r.path.endsWith("Preview")) {
				return TradeRoutes.ok(Data.q("检查成功通过"));
			}
			if (!password(a, r)) {
				return TradeRoutes.fail("交易密码错误");
			}
			App app = addApp(f, a, p.get("code"), "预约取款", first.accountNo, vol);
			app.expire = maturity(f, first);
			app.expected = app.expire.toString();
			return TradeRoutes.ok(Data.q("预约赎回成功通过，申请单号" + app.serialNo));
		};
		on(s, "/dqb/GetAppointmentPreview", appoint);
		on(s, "/dqb/MakeAppointment", appoint);
		on(s, "/dqb/CancelAppointment", (t, f, a, r) -> {
			if (!password(a, r)) {
				return TradeRoutes.fail("交易密码错误");
			}
			App app = f.app(r.param("AppSheetSerialNo", ""));
			if (app == null || app.cancelled || !app.customerNo.equals(a.customerNo) || !app.businType.equals("预约取款")) {
				return TradeRoutes.fail("预约不存在");
			}
			if (!LocalDate.now().isBefore(app.expire)) {
				return TradeRoutes.fail("已到期的预约不能取消");
			}
			app.cancelled = true;
			app.state = "已撤单";
			return TradeRoutes.ok(Data.q("撤销成功"));
		});
		// 交易查询: QueryType 1 purchases (存款), 2 sales (取款), 3 bookings (预约取款), newest first, paged
		on(s, "/dqb/GetFixedBagApps", (t, f, a, r) -> {
			String type = new String[] { "定期宝存款", "定期宝取款", "预约取款" }[Math.max(1, Math.min(3, r.intParam("QueryType", 1))) - 1];
			List<App> list = new ArrayList<>();
			for (App app : f.appsOf(a.customerNo)) {
				if (app.businType.equals(type)) {
					list.add(app);
				}
			}
			int size = r.intParam("PageSize", 20), index = r.intParam("Index", 1);
			StringBuilder b = new StringBuilder();
			for (int i = (index - 1) * size; i < Math.min(list.size(), index * size); i++) {
				b.append(b.length() == 0 ? "" : ",").append(appJson(f, list.get(i), t));
			}
			return TradeRoutes.ok("{\"datas\":[" + b + "],\"totle\":" + list.size() + ",\"Period\":\"3个月\"}");
		});
		// 撤单: orders of today that are not cancelled yet; a revoke undoes the order
		on(s, "/dqb/dqbrevokelist", (t, f, a, r) -> {
			StringBuilder b = new StringBuilder();
			for (App app : f.appsOf(a.customerNo)) {
				if (!app.cancelled && !app.businType.equals("预约取款") && app.appTime.startsWith(TradeRoutes.today())) {
					b.append(b.length() == 0 ? "" : ",").append(appJson(f, app, t));
				}
			}
			return TradeRoutes.ok("{\"RevokeList\":[" + b + "]}");
		});
		on(s, "/dqb/dqbrevoke", (t, f, a, r) -> {
			if (!password(a, r)) {
				return TradeRoutes.fail("交易密码错误");
			}
			App app = f.app(r.param("Sno", ""));
			if (app == null || app.cancelled || !app.customerNo.equals(a.customerNo) || app.businType.equals("预约取款")) {
				return TradeRoutes.fail("该笔交易不能撤单");
			}
			boolean buy = app.businType.equals("定期宝存款");
			for (Map.Entry<Share, Double> e : app.changed.entrySet()) {
				e.getKey().amount += buy ? -e.getValue() : e.getValue();
			}
			TradeRoutes.Card c = t.card(a.customerNo, app.accountNo);
			double back = buy ? app.amount : -app.amount;
			if (app.cash) {
				f.cash.put(a.customerNo, f.cash.getOrDefault(a.customerNo, 0.0) + back);
			} else {
				c.balance += back;
			}
			app.cancelled = true;
			app.state = "已撤单";
			return TradeRoutes.ok(appJson(f, app, t));
		});
	}
}
