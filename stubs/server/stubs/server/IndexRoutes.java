/*
 * Part of the stand-in server (see StubServer): the index product (指数宝) endpoints under
 * tradeapi.fundtrade.example:451/zsb/. The funds on offer and their limits are in index_funds.tsv;
 * the account, its cards, holdings and orders are the trade server's state (TradeRoutes.trade), so
 * a purchase, redemption or cancel here shows in every trade screen too. A purchase paid from cash
 * treasure (活期宝, FixedCashRoutes) takes the money from there, a sale into it puts it there; a purchase whose shares are being
 * sold can't be cancelled.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.TradeRoutes.Account;
import stubs.server.TradeRoutes.Card;
import stubs.server.TradeRoutes.Holding;
import stubs.server.TradeRoutes.Order;
import stubs.server.TradeRoutes.Trade;

final class IndexRoutes {

	private IndexRoutes() {
	}

	/** The index funds by code, in file order. */
	static Map<String, Map<String, String>> funds() {
		Map<String, Map<String, String>> m = new LinkedHashMap<>();
		for (Map<String, String> r : Data.table("index_funds")) {
			m.put(r.get("code"), r);
		}
		return m;
	}

	static boolean isIndex(String fundCode) {
		return funds().containsKey(fundCode);
	}

	/** A purchase: the amount must lie within the fund's limits and the balance of the card or, cash given, of 活期宝. */
	static String buy(Trade t, Account a, String fundCode, String accountNo, double amount, Map<String, Double> cash) {
		Map<String, String> f = funds().get(fundCode);
		if (f == null) {
			return "该基金不是指数宝基金";
		}
		if (amount < TradeRoutes.num(f.get("minSgInvested"))) {
			return "购买金额不能低于" + f.get("minSgInvested") + "元";
		}
		if (amount > TradeRoutes.num(f.get("max"))) {
			return "购买金额不能高于" + f.get("max") + "元";
		}
		Card c = t.card(a.customerNo, accountNo);
		if (c == null) {
			return "银行卡不存在";
		}
		if ((cash != null ? cash.getOrDefault(a.customerNo, 0.0) : c.balance) < amount) {
			return cash != null ? "活期宝可用余额不足" : "银行卡余额不足";
		}
		double vol = amount / TradeRoutes.nav(t, fundCode);
		Holding h = TradeRoutes.holdingFor(t, a, fundCode, c.accountNo);
		Order o = TradeRoutes.addOrder(t, a, fundCode, "申购", c.accountNo, amount, 0);
		if (cash != null) {
			cash.merge(a.customerNo, -amount, Double::sum);
		} else {
			c.balance -= amount;
		}
		o.cash = cash != null;
		h.share += vol;
		h.cost += amount;
		o.shareId = h.shareId;
		o.shareDelta = vol;
		o.costDelta = amount;
		return null;
	}

	/**
	 * A redemption: at most the holding, and what remains is either nothing or the fund's minimum;
	 * paid into the card or, cash given, into 活期宝.
	 */
	static String redeem(Trade t, Account a, String shareId, double vol, Map<String, Double> cash) {
		Holding h = t.holding(a.customerNo, shareId);
		if (h == null || !isIndex(h.fundCode)) {
			return "份额不存在";
		}
		if (vol <= 0) {
			return "卖出份额必须大于0份";
		}
		if (vol > h.share + 0.000001) {
			return "超出可用份额";
		}
		double rest = h.share - vol;
		double minHold = TradeRoutes.num(funds().get(h.fundCode).get("minHold"));
		if (rest > 0.000001 && rest < minHold) {
			return "剩余份额不能低于" + funds().get(h.fundCode).get("minHold") + "份";
		}
		double cost = h.share > 0 ? h.cost * vol / h.share : 0;
		Order o = TradeRoutes.addOrder(t, a, h.fundCode, "赎回", h.accountNo, 0, vol);
		h.share -= vol;
		h.cost -= cost;
		o.shareId = h.shareId;
		o.shareDelta = -vol;
		o.costDelta = -cost;
		o.cash = cash != null;
		Card c = t.card(a.customerNo, h.accountNo);
		if (cash != null) {
			cash.merge(a.customerNo, vol * TradeRoutes.nav(t, h.fundCode), Double::sum);
		} else if (c != null) {
			c.balance += vol * TradeRoutes.nav(t, h.fundCode);
		}
		return null;
	}

	/** Whether an order can still be cancelled: an index order, accepted and not yet confirmed. */
	static boolean cancellable(Order o) {
		return isIndex(o.fundCode) && !o.confirmed && "已受理".equals(o.appState);
	}

	/** Cancels an order and undoes what it did to the holding and the card (or 活期宝), bar a purchase whose shares are being sold. */
	static String cancel(Trade t, Account a, String serialNo, Map<String, Double> cash) {
		for (Order o : t.ordersOf(a.customerNo)) {
			if (o.serialNo.equals(serialNo)) {
				if (!cancellable(o)) {
					return "该笔交易不能撤单";
				}
				Holding h = t.holding(a.customerNo, o.shareId);
				if (h != null && h.share - o.shareDelta < -0.000001) {
					return "该笔买入的份额已在卖出中，不能撤单";
				}
				if (h != null) {
					h.share -= o.shareDelta;
					h.cost -= o.costDelta;
				}
				Card c = t.card(a.customerNo, o.accountNo);
				double back = o.amount - (o.shareDelta < 0 ? o.vol * TradeRoutes.nav(t, o.fundCode) : 0);
				if (o.cash) {
					cash.merge(a.customerNo, back, Double::sum);
				} else if (c != null) {
					c.balance += back;
				}
				o.appState = "已撤单";
				return null;
			}
		}
		return "交易记录不存在";
	}

	static String holdingJson(Trade t, Holding h) {
		Card c = t.card(h.customerNo, h.accountNo);
		Map<String, String> f = t.funds.get(h.fundCode);
		double value = h.share * TradeRoutes.nav(t, h.fundCode);
		return "{\"FundCode\":" + Data.q(h.fundCode) + ",\"FundName\":" + Data.q(TradeRoutes.fundName(t, h.fundCode))
				+ ",\"Nav\":" + Data.q(String.format(Locale.US, "%.4f", TradeRoutes.nav(t, h.fundCode))) + ",\"Navdate\":"
				+ Data.q(f == null ? TradeRoutes.today() : f.get("navDate")) + ",\"MarketValue\":" + TradeRoutes.money(value)
				+ ",\"ProfitValue\":" + TradeRoutes.money(value - h.cost) + ",\"AvailableVol\":" + TradeRoutes.money(h.share)
				+ ",\"TotalVol\":" + TradeRoutes.money(h.share) + ",\"AllowBusin\":\"\",\"EnableSg\":true,\"EnableRg\":false"
				+ ",\"EnableDt\":true,\"EnableSh\":true,\"BankName\":" + Data.q(c == null ? "" : c.bankName) + ",\"BankCardNo\":"
				+ Data.q(c == null ? "" : TradeRoutes.tail(c.bankCardNo)) + ",\"BankCode\":" + Data.q(c == null ? "" : c.bankCode)
				+ ",\"ShareId\":" + Data.q(h.shareId) + "}";
	}

	static List<Holding> indexHoldings(Trade t, Account a) {
		List<Holding> list = new ArrayList<>();
		for (Holding h : t.holdingsOf(a.customerNo)) {
			if (isIndex(h.fundCode)) {
				list.add(h);
			}
		}
		return list;
	}

	static void register(StubServer s) {
		TradeRoutes.on(s, "/zsb/GetIndexBagRechargeList", (t, r) -> {
			List<String> items = new ArrayList<>();
			for (Map<String, String> f : funds().values()) {
				Map<String, String> m = t.funds.get(f.get("code"));
				items.add("{\"FundCode\":" + Data.q(f.get("code")) + ",\"FundName\":" + Data.q(TradeRoutes.fundName(t, f.get("code")))
						+ ",\"Max\":" + Data.q(f.get("max")) + ",\"MinSgInvested\":" + Data.q(f.get("minSgInvested"))
						+ ",\"IsCanIn\":true,\"FundStateName\":\"开放\",\"DayFloat\":" + Data.q(m == null ? "" : m.get("dayChange"))
						+ ",\"WeekFloat\":" + Data.q(m == null ? "" : m.get("week")) + ",\"MonthFloat\":"
						+ Data.q(m == null ? "" : m.get("month")) + ",\"SeasonFloat\":" + Data.q(m == null ? "" : m.get("quarter"))
						+ ",\"SixMonthFloat\":" + Data.q(m == null ? "" : m.get("halfYear")) + ",\"YearFloat\":"
						+ Data.q(m == null ? "" : m.get("year")) + ",\"Nav\":" + Data.q(m == null ? "" : m.get("nav"))
						+ ",\"NavDate\":" + Data.q(m == null ? "" : m.get("navDate")) + ",\"FundTypeEx\":"
						+ Data.q(f.get("fundTypeEx")) + ",\"EnableDt\":true}");
			}
			return TradeRoutes.ok("{\"IndexBagRechargeList\":[" + String.join(",", items) + "]}");
		});
		TradeRoutes.on(s, "/zsb/IndexBagMain", (t, r) -> {
			Account a = TradeRoutes.customer(t, r);
			if (a == null) {
				return TradeRoutes.fail("参数CustomerNo无效");
			}
			double value = 0, profit = 0;
			List<String> items = new ArrayList<>();
			for (Holding h : indexHoldings(t, a)) {
				double v = h.share * TradeRoutes.nav(t, h.fundCode);
				value += v;
				profit += v - h.cost;
				items.add(holdingJson(t, h));
			}
			return TradeRoutes.ok("{\"TotalMarketValue\":" + Data.q(TradeRoutes.money(value)) + ",\"TotalProfitValue\":"
					+ Data.q(TradeRoutes.money(profit)) + ",\"FundInformation\":[" + String.join(",", items) + "]}");
		});
		TradeRoutes.on(s, "/zsb/IndexBagPositionList", (t, r) -> {
			Account a = TradeRoutes.customer(t, r);
			if (a == null) {
				return TradeRoutes.fail("参数CustomerNo无效");
			}
			List<String> items = new ArrayList<>();
			for (Holding h : indexHoldings(t, a)) {
				items.add(holdingJson(t, h));
			}
			return TradeRoutes.ok("[" + String.join(",", items) + "]");
		});
		TradeRoutes.on(s, "/zsb/ExecIndexBagRecharge", (t, r) -> {
			Account a = TradeRoutes.customer(t, r);
			if (a == null) {
				return TradeRoutes.fail("参数Uid无效");
			}
			if (!TradeRoutes.md5(a.password).equalsIgnoreCase(r.param("Pwd", ""))) {
				return TradeRoutes.fail("交易密码错误");
			}
			String code = r.param("FundCode", "");
			double amount = TradeRoutes.num(r.param("FundAmount", "0"));
			// PayWay 800 pays from 活期宝 (FixedCashRoutes), else from the card
			String error = buy(t, a, code, r.param("PayBank", ""), amount, "800".equals(r.param("PayWay")) ? FixedCashRoutes.fixed(s).cash : null);
			if (error != null) {
				return TradeRoutes.fail(error);
			}
			Order o = t.orders.get(t.orders.size() - 1);
			// Status "1": accepted, as the result screen reads it
			return TradeRoutes.ok("{\"FundCode\":" + Data.q(code) + ",\"FundName\":" + Data.q(TradeRoutes.fundName(t, code))
					+ ",\"ApplyAmount\":" + Data.q(TradeRoutes.money(amount)) + ",\"ApplyWorkDay\":" + Data.q(o.workDay)
					+ ",\"ExceptConfirmTime\":" + Data.q(o.cfmDay) + ",\"Status\":\"1\",\"ApplyTime\":"
					+ Data.q(o.appTime) + ",\"Desc\":\"\",\"ReMark\":\"\",\"ChargeState\":\"扣款成功\",\"SerialNo\":"
					+ Data.q(o.serialNo) + "}");
		});
		TradeRoutes.on(s, "/zsb/ExecIndexBagWithdrawal", (t, r) -> {
			Account a = TradeRoutes.customer(t, r);
			if (a == null) {
				return TradeRoutes.fail("参数Uid无效");
			}
			if (!TradeRoutes.md5(a.password).equalsIgnoreCase(r.param("Pwd", ""))) {
				return TradeRoutes.fail("交易密码错误");
			}
			double vol = TradeRoutes.num(r.param("FundAmount", "0"));
			// PayWay cash pays into 活期宝 (FixedCashRoutes), else to the card
			String error = redeem(t, a, r.param("ShareId", ""), vol, "cash".equals(r.param("PayWay")) ? FixedCashRoutes.fixed(s).cash : null);
			if (error != null) {
				return TradeRoutes.fail(error);
			}
			Order o = t.orders.get(t.orders.size() - 1);
			return TradeRoutes.ok("{\"PredInfo\":\"\",\"ExceptConfirmTime\":" + Data.q(o.cfmDay) + ",\"FundName\":"
					+ Data.q(TradeRoutes.fundName(t, o.fundCode)) + ",\"ApplyAmount\":" + Data.q(TradeRoutes.money(vol))
					+ ",\"ApplyUpperAmount\":\"\",\"ApplyTime\":" + Data.q(o.appTime.substring(0, 16)) + ",\"ApplyWorkDayTips\":"
					+ Data.q(o.workDay) + ",\"RedeemForRecharge\":\"\"}");
		});
		TradeRoutes.on(s, "/zsb/IndexBagRevokeList", (t, r) -> {
			Account a = TradeRoutes.customer(t, r);
			if (a == null) {
				return TradeRoutes.fail("参数Uid无效");
			}
			List<String> items = new ArrayList<>();
			for (Order o : t.ordersOf(a.customerNo)) {
				if (cancellable(o)) {
					Card c = t.card(o.customerNo, o.accountNo);
					// named by its application (买入申请, 卖出申请), as the cancel screen reads it
					String app = "申购".equals(o.businType) ? "买入申请" : "赎回".equals(o.businType) ? "卖出申请" : o.businType;
					items.add("{\"SerialNo\":" + Data.q(o.serialNo) + ",\"AppAmount\":" + Data.q(o.amount > 0 ? TradeRoutes.money(o.amount) : "--")
							+ ",\"AppVol\":" + Data.q(o.vol > 0 ? TradeRoutes.money(o.vol) : "--") + ",\"FundName\":"
							+ Data.q(TradeRoutes.fundName(t, o.fundCode)) + ",\"FundCode\":" + Data.q(o.fundCode) + ",\"AppTime\":"
							+ Data.q(o.appTime) + ",\"Workday\":" + Data.q(o.workDay) + ",\"PredictedDay\":"
							+ Data.q(o.cfmDay) + ",\"BusinType\":" + Data.q(app) + ",\"ReletiveBank\":"
							+ Data.q(TradeRoutes.relativeBank(t, o)) + ",\"BankName\":" + Data.q(c == null ? "" : c.bankName) + ",\"BankCardNo\":"
							+ Data.q(c == null ? "" : TradeRoutes.tail(c.bankCardNo)) + ",\"AppState\":" + Data.q(o.appState)
							+ ",\"AppStateType\":\"1\",\"BusinTypeNum\":" + Data.q(o.amount > 0 ? "022" : "024") + "}");
				}
			}
			return TradeRoutes.ok("{\"RevokeList\":[" + String.join(",", items) + "]}");
		});
		TradeRoutes.on(s, "/zsb/ExecIndexBagRevoke", (t, r) -> {
			Account a = TradeRoutes.customer(t, r);
			if (a == null) {
				return TradeRoutes.fail("参数Uid无效");
			}
			if (!TradeRoutes.md5(a.password).equalsIgnoreCase(r.param("Pwd", ""))) {
				return TradeRoutes.fail("交易密码错误");
			}
			String serial = r.param("Sno", "");
			String error = cancel(t, a, serial, FixedCashRoutes.fixed(s).cash);
			return error != null ? TradeRoutes.fail(error)
					: TradeRoutes.ok("{\"SerialNo\":" + Data.q(serial) + ",\"AppState\":\"已撤单\"}");
		});
		// 交易查询: QueryType 1 applications, 2 confirmations, 3 dividends; Index is the page from 1
		TradeRoutes.on(s, "/zsb/IndexBagBusinQuery", (t, r) -> {
			Account a = TradeRoutes.customer(t, r);
			if (a == null) {
				return TradeRoutes.fail("参数CustomerNo无效");
			}
			String type = r.param("QueryType", "1");
			List<String> items = new ArrayList<>();
			if (type.equals("3")) {
				for (Map<String, String> d : t.dividends) {
					if (d.get("customerNo").equals(a.customerNo) && isIndex(d.get("fundCode"))) {
						items.add("{\"FundCode\":" + Data.q(d.get("fundCode")) + ",\"FundName\":"
								+ Data.q(TradeRoutes.fundName(t, d.get("fundCode"))) + ",\"DividendMethod\":"
								+ Data.q(d.get("dividendMethod")) + ",\"Nav\":" + Data.q(d.get("nav")) + ",\"DividendVol\":"
								+ Data.q(d.get("dividendVol")) + ",\"DividendAmount\":" + Data.q(d.get("dividendAmount"))
								+ ",\"ConfirmDate\":" + Data.q(d.get("confirmDate")) + "}");
					}
				}
			} else {
				for (Order o : t.ordersOf(a.customerNo)) {
					if (isIndex(o.fundCode) && (type.equals("1") || o.confirmed)) {
						// the page takes a row's serial number from AppSheetSerialNo, a confirmed row's from CfmSheetSerialNo
						items.add("{\"AppSheetSerialNo\":" + Data.q(o.serialNo) + ",\"CfmSheetSerialNo\":" + Data.q(o.serialNo) + ","
								+ TradeRoutes.orderJson(t, o).substring(1));
					}
				}
			}
			int size = Math.max(1, r.intParam("PageSize", 20));
			int index = Math.max(1, r.intParam("Index", 1));
			int from = Math.min(items.size(), (index - 1) * size);
			int to = Math.min(items.size(), from + size);
			String list = type.equals("1") ? "IndexBagBusinApplyList" : type.equals("2") ? "IndexBagBusinCfmList"
					: "IndexBagBusinDividendsList";
			return TradeRoutes.ok("{\"Period\":\"3个月\",\"IndexBagBusinApplyCount\":" + items.size() + ",\"" + list + "\":["
					+ String.join(",", items.subList(from, to)) + "]}");
		});
	}
}
