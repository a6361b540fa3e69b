/*
 * Part of the stand-in server (see StubServer): the investment plans (定投) of the trade server
 * (tradeapi.fundtrade.example:451/home/, or the LVS host's /Business/home/). It keeps each account's plans next to TradeRoutes' accounts
 * and cards: set up, modify, suspend, recover and terminate a plan, each one an application of the
 * account; a plan's deductions follow from its start date, its cycle and its state, and become
 * applications too (cancellable on their day, confirmed after it). Amount limits and funds come from
 * funds.tsv, plans present at start from invest_plans.tsv.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps one Plans object per server in StubServer's state map, loaded on first use from the
 * invest_plans table, and serves every plan route through on(), which first runs settle and then
 * finds the account by its session or by a cToken that matches md5("c" + customerNo). settle turns
 * each running plan's deduction dates, up to today, into 定投扣款 applications. Their serial K + plan
 * serial + date lets a second pass find them again, so they are never added twice; those dated
 * before today become 已确认. Plan changes store the deductions made so far in past, then set the
 * state and start date and add an 已确认 application. Plan serials (P) and change serials (D) share
 * one counter that starts at 700000.
 */
public final class InvestPlanRoutes {

	/** Plan states as the PlanState parameter gives them. */
	public static final String NORMAL = "0", SUSPENDED = "1", TERMINATED = "2";
	/** The largest amount of one deduction. */
	public static final double MAX_AMOUNT = 1000000;

	public static final class Plan {
		public final String customerNo, serialNo, fundCode;
		public String accountNo;
		public double amount;
		/** 1 每周, 2 双周, else 每月; period is the weekday (1-5) or the day of the month (1-28). */
		public String periodType, period;
		public String state = NORMAL;
		/** The first deduction date, and the day the plan stopped deducting (suspend or terminate). */
		public Date start, stoppedOn;
		/** Deductions already made before a suspension, kept when the plan recovers. */
		public final List<Date> past = new ArrayList<>();

		Plan(String customerNo, String serialNo, String fundCode) {
			this.customerNo = customerNo;
			this.serialNo = serialNo;
			this.fundCode = fundCode;
		}
	}

	/** One application: a plan change or a deduction. */
	public static final class App {
		public final String customerNo, serialNo, planNo, businName;
		public final Date date;
		public final double amount;
		public String state = "已受理";

		App(String customerNo, String serialNo, String planNo, String businName, Date date, double amount) {
			this.customerNo = customerNo;
			this.serialNo = serialNo;
			this.planNo = planNo;
			this.businName = businName;
			this.date = date;
			this.amount = amount;
		}
	}

	public static final class Plans {
		public final List<Plan> plans = new ArrayList<>();
		public final List<App> apps = new ArrayList<>();
		int serial = 700000;

		public Plan plan(String serialNo) {
			for (Plan p : plans) {
				if (p.serialNo.equals(serialNo)) {
					return p;
				}
			}
			return null;
		}
	}

	private InvestPlanRoutes() {
	}

	public static Plans plans(StubServer s) {
		return (Plans) s.state.computeIfAbsent("plans", k -> load());
	}

	static Plans load() {
		Plans ps = new Plans();
		for (Map<String, String> r : Data.table("invest_plans")) {
			Plan p = new Plan(r.get("customerNo"), r.get("serialNo"), r.get("fundCode"));
			p.accountNo = r.get("accountNo");
			p.amount = TradeRoutes.num(r.get("amount"));
			p.periodType = r.get("periodType");
			p.period = r.get("period");
			p.start = parse(r.get("start"));
			ps.plans.add(p);
		}
		return ps;
	}

	static Date parse(String d) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(d);
		} catch (Exception e) {
			throw new IllegalArgumentException(d);
		}
	}

	static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
	}

	static Date today() {
		return parse(TradeRoutes.today());
	}

	static Calendar cal(Date d) {
		Calendar c = Calendar.getInstance(Locale.US);
		c.setTime(d);
		return c;
	}

	/** The same day or the next work day (Monday to Friday). */
	static Date workday(Date d) {
		Calendar c = cal(d);
		while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTime();
	}

	public static String periodTypeName(String periodType) {
		return "1".equals(periodType) ? "每周" : "2".equals(periodType) ? "双周" : "每月";
	}

	public static String periodName(String periodType, String period) {
		if ("1".equals(periodType) || "2".equals(periodType)) {
			return "星期" + "一二三四五".charAt(Integer.parseInt(period) - 1);
		}
		return period + "日";
	}

	/** Whether a cycle is valid: a weekday 1-5 for weekly and biweekly plans, a day 1-28 for monthly ones. */
	public static boolean validPeriod(String periodType, String period) {
		int n;
		try {
			n = Integer.parseInt(period);
		} catch (NumberFormatException e) {
			return false;
		}
		return "1".equals(periodType) || "2".equals(periodType) ? n >= 1 && n <= 5 : n >= 1 && n <= 28;
	}

	/**
	 * The first deduction date on or after from: the plan's weekday (weekly, biweekly) or its day of
	 * the month, moved to the next work day when it falls on a weekend.
	 */
	public static Date nextDate(String periodType, String period, Date from) {
		Calendar c = cal(from);
		int n = Integer.parseInt(period);
		if ("1".equals(periodType) || "2".equals(periodType)) {
			int want = Calendar.MONDAY + n - 1;
			while (c.get(Calendar.DAY_OF_WEEK) != want) {
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			return c.getTime();
		}
		if (c.get(Calendar.DAY_OF_MONTH) > n) {
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, 1);
		}
		c.set(Calendar.DAY_OF_MONTH, n);
		Date d = workday(c.getTime());
		return d.before(from) ? nextDate(periodType, period, addDays(from, 1)) : d;
	}

	static Date addDays(Date d, int days) {
		Calendar c = cal(d);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/** The deduction after one made on d. */
	static Date after(Plan p, Date d) {
		if ("2".equals(p.periodType)) {
			return nextDate(p.periodType, p.period, addDays(d, 8));
		}
		return nextDate(p.periodType, p.period, addDays(d, 1));
	}

	/** Every deduction of a plan up to and including until, kept ones first. */
	public static List<Date> deductions(Plan p, Date until) {
		List<Date> list = new ArrayList<>(p.past);
		if (!NORMAL.equals(p.state)) {
			return list;
		}
		for (Date d = p.start; !d.after(until); d = after(p, d)) {
			list.add(d);
		}
		return list;
	}

	/** The next deduction date of a running plan, "--" for the others. */
	public static String nextDeduction(Plan p) {
		if (!NORMAL.equals(p.state)) {
			return "--";
		}
		Date d = p.start;
		Date today = today();
		while (d.before(today)) {
			d = after(p, d);
		}
		return day(d);
	}

	/** What a plan in this state allows: modify, suspend, recover, terminate. */
	public static boolean allows(String state, String change) {
		switch (change) {
			case "modify":
			case "suspend":
				return NORMAL.equals(state);
			case "recover":
				return SUSPENDED.equals(state);
			case "terminate":
				return NORMAL.equals(state) || SUSPENDED.equals(state);
			default:
				return false;
		}
	}

	/** null when the amount is within the fund's limits, else the reason. */
	public static String checkAmount(Map<String, String> fund, double amount) {
		double min = TradeRoutes.num(fund.get("minShengou"));
		if (amount < min) {
			return "定投金额不能低于" + TradeRoutes.money(min) + "元";
		}
		if (amount > MAX_AMOUNT) {
			return "定投金额不能高于" + TradeRoutes.money(MAX_AMOUNT) + "元";
		}
		return null;
	}

	/** The deduction applications of every plan, made up to today; those before today are confirmed. */
	static void settle(Plans ps, TradeRoutes.Trade t) {
		Date today = today();
		for (Plan p : ps.plans) {
			for (Date d : deductions(p, today)) {
				String no = "K" + p.serialNo + day(d).replace("-", "");
				App a = null;
				for (App x : ps.apps) {
					if (x.serialNo.equals(no)) {
						a = x;
					}
				}
				if (a == null) {
					a = new App(p.customerNo, no, p.serialNo, "定投扣款", d, p.amount);
					ps.apps.add(a);
				}
				if (d.before(today) && "已受理".equals(a.state)) {
					a.state = "已确认";
				}
			}
		}
	}

	static TradeRoutes.Account customer(TradeRoutes.Trade t, StubServer.Request r) {
		TradeRoutes.Account a = TradeRoutes.customer(t, r);
		if (a == null) {
			for (TradeRoutes.Account x : t.accounts.values()) {
				if (TradeRoutes.md5("c" + x.customerNo).equals(r.param("cToken", ""))) {
					return x;
				}
			}
		}
		return a;
	}

	static String planJson(TradeRoutes.Trade t, Plan p) {
		TradeRoutes.Card c = t.card(p.customerNo, p.accountNo);
		return "{\"BusinSerialNo\":" + Data.q(p.serialNo) + ",\"FundCode\":" + Data.q(p.fundCode) + ",\"FundName\":"
				+ Data.q(TradeRoutes.fundName(t, p.fundCode)) + ",\"BankName\":" + Data.q(c == null ? "" : c.bankName)
				+ ",\"BankCardNo\":" + Data.q(c == null ? "" : TradeRoutes.tail(c.bankCardNo)) + ",\"BankFullCardNo\":"
				+ Data.q(c == null ? "" : c.bankCardNo) + ",\"AmountOrVol\":" + Data.q(TradeRoutes.money(p.amount))
				+ ",\"PeriodTypeName\":" + Data.q(periodTypeName(p.periodType)) + ",\"PeriodName\":"
				+ Data.q(periodName(p.periodType, p.period)) + ",\"NextTradeDate\":" + Data.q(nextDeduction(p))
				+ ",\"NextTradeTimes\":" + (deductions(p, addDays(today(), -1)).size() + 1) + ",\"State\":" + Data.q(p.state)
				+ ",\"MethodName\":\"定投\"}";
	}

	/** The answer to a plan change: the plan as it now stands. */
	static String changeJson(TradeRoutes.Trade t, Plan p, App a) {
		return "{\"ApplyTime\":" + Data.q(TradeRoutes.now()) + ",\"ApplyWorkDay\":" + Data.q(day(workday(a.date)))
				+ ",\"FundName\":" + Data.q(TradeRoutes.fundName(t, p.fundCode)) + ",\"PeriodTypeName\":"
				+ Data.q(periodTypeName(p.periodType)) + ",\"PeriodName\":" + Data.q(periodName(p.periodType, p.period))
				+ ",\"AmountOrVol\":" + Data.q(TradeRoutes.money(p.amount)) + ",\"RationReminder\":"
				+ Data.q("下一次扣款日：" + nextDeduction(p)) + ",\"OpenTime\":\"15:00\",\"NextWorkDate\":"
				+ Data.q(nextDeduction(p)) + ",\"IsTodayApply\":" + Data.q(String.valueOf(!p.start.after(today())))
				+ ",\"Remark\":\"\",\"Description\":" + Data.q("定投申请已受理，申请编号" + a.serialNo) + ",\"SerialNo\":"
				+ Data.q(a.serialNo) + "}";
	}

	static String appJson(TradeRoutes.Trade t, Plans ps, App a) {
		Plan p = ps.plan(a.planNo);
		TradeRoutes.Card c = t.card(a.customerNo, p.accountNo);
		double nav = TradeRoutes.nav(t, p.fundCode);
		String bank = c == null ? "" : c.bankName + "|" + TradeRoutes.tail(c.bankCardNo);
		return "{\"AppSheetSerialNo\":" + Data.q(a.serialNo) + ",\"BusinSerialNo\":" + Data.q(p.serialNo) + ",\"FundCode\":"
				+ Data.q(p.fundCode) + ",\"FundName\":" + Data.q(TradeRoutes.fundName(t, p.fundCode)) + ",\"BusinName\":"
				+ Data.q(a.businName) + ",\"BusinType\":" + Data.q(a.businName) + ",\"AppTime\":" + Data.q(day(a.date) + " 10:00:00")
				+ ",\"AppDate\":" + Data.q(day(a.date)) + ",\"AppWordDay\":" + Data.q(day(workday(a.date))) + ",\"AppAmount\":"
				+ Data.q(TradeRoutes.money(a.amount)) + ",\"AppVol\":\"--\",\"AppState\":" + Data.q(a.state) + ",\"State\":"
				+ Data.q(a.state) + ",\"StateText\":" + Data.q(a.state) + ",\"BankName\":" + Data.q(c == null ? "" : c.bankName)
				+ ",\"BankCardNo\":" + Data.q(c == null ? "" : TradeRoutes.tail(c.bankCardNo)) + ",\"ReletiveBank\":" + Data.q(bank)
				+ ",\"ChargeType\":\"前端收费\",\"Remarks\":\"\",\"Remark\":\"\",\"PayType\":\"银行卡\",\"ConfirmNo\":"
				+ Data.q("C" + a.serialNo) + ",\"ConfirmDate\":" + Data.q(day(workday(addDays(a.date, 1)))) + ",\"TransactionCfmDate\":"
				+ Data.q(day(workday(addDays(a.date, 1)))) + ",\"ConfirmAmount\":" + Data.q(TradeRoutes.money(a.amount))
				+ ",\"CfmAmount\":" + Data.q(TradeRoutes.money(a.amount)) + ",\"ConfirmNav\":" + Data.q(String.format(Locale.US, "%.4f", nav))
				+ ",\"Nav\":" + Data.q(String.format(Locale.US, "%.4f", nav)) + ",\"ConfirmVol\":"
				+ Data.q(TradeRoutes.money(a.amount / nav)) + ",\"CfmVol\":" + Data.q(TradeRoutes.money(a.amount / nav))
				+ ",\"Fee\":\"0.00\",\"Charge\":\"0.00\",\"CfmState\":" + Data.q(a.state) + "}";
	}

	static App addApp(Plans ps, Plan p, String businName) {
		App a = new App(p.customerNo, "D" + (++ps.serial), p.serialNo, businName, today(), "定投扣款".equals(businName) ? p.amount : 0);
		a.state = "已确认";
		ps.apps.add(a);
		return a;
	}

	interface Handler {
		StubServer.Response handle(TradeRoutes.Trade t, Plans ps, TradeRoutes.Account a, StubServer.Request r) throws Exception;
	}

	static void on(StubServer s, String path, Handler h) {
		TradeRoutes.on(s, "/home/" + path, (t, r) -> {
			Plans ps = plans(s);
			settle(ps, t);
			TradeRoutes.Account a = customer(t, r);
			if (a == null) {
				return TradeRoutes.fail("登录超时，请重新登录", 401);
			}
			return h.handle(t, ps, a, r);
		});
	}

	/** The account's plan with this serial number, or null. */
	static Plan own(Plans ps, TradeRoutes.Account a, String serialNo) {
		Plan p = ps.plan(serialNo == null ? "" : serialNo);
		return p != null && p.customerNo.equals(a.customerNo) ? p : null;
	}

	static boolean password(TradeRoutes.Account a, StubServer.Request r) {
		String pwd = r.param("PassWord", r.param("Password", r.param("Pwd", "")));
		return TradeRoutes.md5(a.password).equalsIgnoreCase(pwd);
	}

	/** A plan change: suspend, recover or terminate. */
	static Handler change(String change, String state, String businName) {
		return (t, ps, a, r) -> {
			Plan p = own(ps, a, r.param("businSerialNo", r.param("BusinSerialNo")));
			if (p == null) {
				return TradeRoutes.fail("定投协议不存在");
			}
			if (!password(a, r)) {
				return TradeRoutes.fail("交易密码错误");
			}
			if (!allows(p.state, change)) {
				return TradeRoutes.fail("该定投协议当前状态不能" + businName.replace("定投", ""));
			}
			Date today = today();
			if (NORMAL.equals(p.state)) {
				p.past.clear();
				p.past.addAll(deductions(p, addDays(today, -1)));
			}
			p.state = state;
			if (NORMAL.equals(state)) {
				p.start = nextDate(p.periodType, p.period, addDays(today, 1));
			}
			return TradeRoutes.ok(changeJson(t, p, addApp(ps, p, businName)));
		};
	}

	static void register(StubServer s) {
		on(s, "GetInvestmentPlan", (t, ps, a, r) -> {
			String state = r.param("PlanState", NORMAL);
			List<String> hqb = new ArrayList<>(), zsb = new ArrayList<>(), other = new ArrayList<>();
			for (Plan p : ps.plans) {
				if (p.customerNo.equals(a.customerNo) && p.state.equals(state)) {
					other.add(planJson(t, p));
				}
			}
			return TradeRoutes.ok("{\"HqbPlanList\":[" + String.join(",", hqb) + "],\"ZsbPlanList\":[" + String.join(",", zsb)
					+ "],\"PlanList\":[" + String.join(",", other) + "]}");
		});
		on(s, "GetInvestmentDetail", (t, ps, a, r) -> {
			Plan p = own(ps, a, r.param("Sno"));
			if (p == null) {
				return TradeRoutes.fail("定投协议不存在");
			}
			TradeRoutes.Card c = t.card(p.customerNo, p.accountNo);
			Map<String, String> f = t.funds.get(p.fundCode);
			return TradeRoutes.ok("{\"FundName\":" + Data.q(TradeRoutes.fundName(t, p.fundCode)) + ",\"FundCode\":"
					+ Data.q(p.fundCode) + ",\"Chargetype\":" + Data.q(f == null ? "前端" : f.get("chargeMethod"))
					+ ",\"PayBankName\":" + Data.q(c == null ? "" : c.bankName) + ",\"PayBankCode\":"
					+ Data.q(c == null ? "" : c.bankCode) + ",\"PayBankCard\":" + Data.q(c == null ? "" : TradeRoutes.tail(c.bankCardNo))
					+ ",\"PeriodType\":" + Data.q(periodTypeName(p.periodType)) + ",\"PeriodName\":"
					+ Data.q(periodName(p.periodType, p.period)) + ",\"AmountOrVol\":" + Data.q(TradeRoutes.money(p.amount))
					+ ",\"NextTradeDate\":" + Data.q(nextDeduction(p)) + ",\"State\":" + Data.q(p.state) + "}");
		});
		on(s, "GetNextDate", (t, ps, a, r) -> {
			String type = r.param("PeriodType", "3"), period = r.param("RationDate", r.param("Period", ""));
			if (!validPeriod(type, period)) {
				return TradeRoutes.fail("扣款日期有误");
			}
			Date from = Boolean.parseBoolean(r.param("IsCurworkdayEffect", "false")) ? today() : addDays(today(), 1);
			Date next = nextDate(type, period, from);
			// IsToday: the next deduction falls on today, so the plan may take effect today (当日生效)
			return TradeRoutes.ok("{\"NextDay\":" + Data.q(day(next)) + ",\"IsToday\":" + day(next).equals(TradeRoutes.today()) + "}");
		});
		on(s, "AddRationPlan", (t, ps, a, r) -> {
			Map<String, String> f = t.funds.get(r.param("FundCode", ""));
			if (f == null) {
				return TradeRoutes.fail("基金不存在");
			}
			if (!password(a, r)) {
				return TradeRoutes.fail("交易密码错误");
			}
			if (t.card(a.customerNo, r.param("BankAccountNo", "")) == null) {
				return TradeRoutes.fail("请选择支付银行卡");
			}
			double amount = TradeRoutes.num(r.param("AmountOrVol"));
			String bad = checkAmount(f, amount);
			String type = r.param("PeriodType", "3"), period = r.param("Period", "");
			if (bad == null && !validPeriod(type, period)) {
				bad = "扣款日期有误";
			}
			if (bad != null) {
				return TradeRoutes.fail(bad);
			}
			Plan p = new Plan(a.customerNo, "P" + (++ps.serial), f.get("code"));
			p.accountNo = t.card(a.customerNo, r.param("BankAccountNo")).accountNo;
			p.amount = amount;
			p.periodType = type;
			p.period = period;
			boolean now = Boolean.parseBoolean(r.param("IsCurrWorkDayEffect", "false"));
			p.start = now ? today() : nextDate(type, period, addDays(today(), 1));
			ps.plans.add(p);
			App app = addApp(ps, p, "定投开通");
			settle(ps, t);
			return TradeRoutes.ok(changeJson(t, p, app));
		});
		on(s, "ModifyRationPlan", (t, ps, a, r) -> {
			Plan p = own(ps, a, r.param("BusinSerialNo"));
			if (p == null) {
				return TradeRoutes.fail("定投协议不存在");
			}
			if (!password(a, r)) {
				return TradeRoutes.fail("交易密码错误");
			}
			if (!allows(p.state, "modify")) {
				return TradeRoutes.fail("该定投协议当前状态不能修改");
			}
			double amount = TradeRoutes.num(r.param("AmountOrVol"));
			String bad = checkAmount(t.funds.get(p.fundCode), amount);
			String type = r.param("PeriodType", p.periodType), period = r.param("Period", p.period);
			if (bad == null && !validPeriod(type, period)) {
				bad = "扣款日期有误";
			}
			if (bad != null) {
				return TradeRoutes.fail(bad);
			}
			Date today = today();
			p.past.clear();
			p.past.addAll(deductions(p, addDays(today, -1)));
			p.amount = amount;
			p.periodType = type;
			p.period = period;
			p.start = nextDate(type, period, Boolean.parseBoolean(r.param("IsCurrDayEffect", "false")) ? today : addDays(today, 1));
			return TradeRoutes.ok(changeJson(t, p, addApp(ps, p, "定投修改")));
		});
		on(s, "PauseRationPlan", change("suspend", SUSPENDED, "定投暂停"));
		on(s, "RestoreRationPlan", change("recover", NORMAL, "定投恢复"));
		on(s, "StopRationPlan", change("terminate", TERMINATED, "定投终止"));
		on(s, "GetRationHistoryList", (t, ps, a, r) -> {
			Plan p = own(ps, a, r.param("BusinSerialNo"));
			if (p == null) {
				return TradeRoutes.fail("定投协议不存在");
			}
			List<String> items = new ArrayList<>();
			for (int i = ps.apps.size() - 1; i >= 0; i--) {
				App x = ps.apps.get(i);
				if (x.planNo.equals(p.serialNo) && "定投扣款".equals(x.businName)) {
					items.add(appJson(t, ps, x));
				}
			}
			int size = Math.max(1, r.intParam("PageSize", 20));
			int from = Math.min(items.size(), (Math.max(1, r.intParam("PageIndex", 1)) - 1) * size);
			return TradeRoutes.ok("{\"ConfirmSearchList\":[" + String.join(",", items.subList(from, Math.min(items.size(), from + size)))
					+ "],\"Totle\":" + Data.q(String.valueOf(items.size())) + "}");
		});
		Handler applyList = (t, ps, a, r) -> {
			boolean confirmed = r.path.endsWith("CfmsList");
			List<String> items = new ArrayList<>();
			for (int i = ps.apps.size() - 1; i >= 0; i--) {
				App x = ps.apps.get(i);
				if (x.customerNo.equals(a.customerNo) && (!confirmed || "已确认".equals(x.state))) {
					items.add(appJson(t, ps, x));
				}
			}
			int size = Math.max(1, r.intParam("CountOfPage", 20));
			int from = Math.min(items.size(), r.intParam("PageIndex", 0) * size);
			String page = String.join(",", items.subList(from, Math.min(items.size(), from + size)));
			return TradeRoutes.ok("{\"Period\":\"3个月\",\"" + (confirmed ? "CfmSearchList" : "InvestmentApplyList") + "\":[" + page + "]}");
		};
		on(s, "GetInvestmentApplyList", applyList);
		on(s, "GetInvestmentCfmsList", applyList);
		on(s, "GetInvestmentCancelList", (t, ps, a, r) -> {
			List<String> items = new ArrayList<>();
			for (int i = ps.apps.size() - 1; i >= 0; i--) {
				App x = ps.apps.get(i);
				if (x.customerNo.equals(a.customerNo) && "定投扣款".equals(x.businName) && "已受理".equals(x.state)) {
					items.add(appJson(t, ps, x));
				}
			}
			return TradeRoutes.ok("{\"RevokeList\":[" + String.join(",", items) + "]}");
		});
		Handler appDetail = (t, ps, a, r) -> {
			for (App x : ps.apps) {
				if (x.customerNo.equals(a.customerNo) && x.serialNo.equals(r.param("AppSheetSerialNo", ""))) {
					return TradeRoutes.ok(appJson(t, ps, x));
				}
			}
			return TradeRoutes.fail("申请记录不存在");
		};
		on(s, "GetInvestmentApplyDetail", appDetail);
		on(s, "GetInvestmentCfmsDetail", appDetail);
		on(s, "ExecInvestmentCancel", (t, ps, a, r) -> {
			if (!password(a, r)) {
				return TradeRoutes.fail("交易密码错误");
			}
			for (App x : ps.apps) {
				if (x.customerNo.equals(a.customerNo) && x.serialNo.equals(r.param("AppSheetSerialNo", r.param("Sno", "")))) {
					if (!"定投扣款".equals(x.businName) || !"已受理".equals(x.state)) {
						return TradeRoutes.fail("该笔申请不能撤单");
					}
					x.state = "已撤单";
					return TradeRoutes.ok("{\"AppSheetSerialNo\":" + Data.q(x.serialNo) + ",\"AppState\":\"已撤单\"}");
				}
			}
			return TradeRoutes.fail("申请记录不存在");
		});
	}
}
