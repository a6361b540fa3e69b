/*
 * Part of the stand-in server (see StubServer): the market data host of the fund client
 * (fundex2.fundapp.example). It answers the watchlist quotes, the net-worth, estimate, rating,
 * regular-investment and ranking lists, and a fund's base info, estimate curve, net-worth history
 * and notices, all computed from data/funds.tsv: a list is filtered by the type asked for, sorted
 * by the column asked for and cut to the page asked for. History is a deterministic walk back
 * from each fund's net value, seeded by its code. Fees come from trade_rates.tsv, the archive
 * pages' holdings and dividends from trade_holdings.tsv and trade_dividends.tsv.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rebuilds every answer from the funds table on each call, since funds() reads the table again and
 * wraps each row in a Fund that adds derived keys such as category, buyable and qrnh. A list
 * request goes through list(), which keeps the funds ofType accepts for that list's type id, sorts
 * them by key() for the column asked for (code breaks ties) and hands them to page() for the
 * slice. The static first-page paths turn their file name into a type id through staticType and
 * the tables above it. History and chart series come from valueBack and income, walks seeded by
 * the fund code, so repeated calls give the same numbers. dateBack counts weekdays back from one
 * fixed data day. All JSON is built by hand with row, object and list over Data.q.
 */
public final class MarketRoutes {

	static final String HOST = "fundex2.fundapp.example";
	/** Page size of the static first pages (the app's default page). */
	static final int DEFAULT_PAGE = 30;

	private MarketRoutes() {
	}

	static void register(StubServer s) {
		s.register(HOST, "/FundWebServices/FundDataForMobile.aspx", MarketRoutes::dataForMobile);
		s.register(HOST, "/FundWebServices/MyFavorInformation.aspx", MarketRoutes::favorInfo);
		s.register(HOST, "/FundMobileApi/FundRank.aspx", r -> rank(r.param("FundType", "0"),
				r.param("SortColumn", "SYL_Z"), r.param("Sort", "desc"), r.intParam("start", 0),
				r.intParam("curcount", DEFAULT_PAGE)));
		s.register(HOST, "/FundMobileApi/FundRank", r -> rank(staticType(r.path, RANK_PAGES),
				"SYL_Z", "desc", 0, DEFAULT_PAGE));
		s.register(HOST, "/FundWebServices/jjjz", r -> netWorth(staticType(r.path, NET_PAGES), "zdf", "desc", 0,
				DEFAULT_PAGE));
		s.register(HOST, "/FundWebServices/jjgz", r -> estimates(staticType(r.path, GZ_PAGES), "gszzl", "desc", 0,
				DEFAULT_PAGE));
		s.register(HOST, "/FundWebServices/jjpj", r -> ratings(staticType(r.path, PJ_PAGES), "pjht", "desc", 0,
				DEFAULT_PAGE));
		s.register(HOST, "/FundWebServices/jjdt", r -> invest(staticType(r.path, DT_PAGES), "dt_1n", "desc", 0,
				DEFAULT_PAGE));
		s.register(HOST, "/FundWebServices/FundJJGG.aspx", MarketRoutes::notices);
		s.register(HOST, "/fundapp2/", MarketRoutes::page);
		s.register(HOST, "/FundWebServices/Archive", MarketRoutes::page);
		s.register("fundsoft.fundapp.example", "/fundapp/", MarketRoutes::page);
		s.register("app.example", "/fundapp2/", MarketRoutes::page);
	}

	// ---- fund data

	static final class Fund {
		final Map<String, String> row;

		Fund(Map<String, String> row) {
			this.row = new LinkedHashMap<>(row);
			String t = row.get("typeName");
			// funds.tsv's type code (gp, hb...), by which trade_rates.tsv keys its fee tiers
			this.row.put("typeCode", row.get("fundType"));
			// The category the app groups a watchlist by: money, wealth, closed, else open.
			this.row.put("fundType", t);
			this.row.put("category", "货币型".equals(t) || "理财型".equals(t) || "封闭式".equals(t) ? t : "开放型");
			this.row.put("date", row.get("navDate"));
			this.row.put("ljjz", row.get("accNav"));
			this.row.put("buyable", "true".equals(row.get("canShengou")) ? "1" : "0");
			this.row.put("wfsy", row.get("tenThousandIncome"));
			this.row.put("qrnh", money() ? row.get("dayChange") : "");
		}

		String get(String k) {
			return row.get(k);
		}

		String code() {
			return row.get("code");
		}

		double dwjz() {
			return Double.parseDouble(row.get("nav"));
		}

		boolean money() {
			return "货币型".equals(row.get("typeName")) || "理财型".equals(row.get("typeName"));
		}

		double prev() {
			return Double.parseDouble(row.get("prevNav"));
		}

		/** Daily change in percent (money funds don't move). */
		double change() {
			return money() ? 0 : (dwjz() / prev() - 1) * 100;
		}

		double estimate() {
			String gz = row.get("estNav");
			return gz == null || gz.isEmpty() ? dwjz() : Double.parseDouble(gz);
		}

		/** The estimate's change on the latest net value, in percent, as the data file has it. */
		double estimateChange() {
			return col("estChange");
		}

		/** Net value `days` trading days back: yesterday's value, then a walk seeded by the code. */
		double valueBack(int days) {
			if (money() || days == 0) {
				return money() ? 1.0 : dwjz();
			}
			double v = prev();
			long seed = Long.parseLong(code()) * 2654435761L;
			for (int i = 1; i < days; i++) {
				seed = seed * 6364136223846793005L + 1442695040888963407L;
				double r = ((seed >>> 33) % 2001 - 1000) / 100000.0; // -1% .. +1%
				v = v / (1 + r);
			}
			return v;
		}

		double col(String k) {
			String v = row.get(k);
			return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
		}

		/** Return over `days` trading days, in percent: the data file's figure where it has one. */
		double periodReturn(int days) {
			switch (days) {
			case 5: return col("week");
			case 21: return col("month");
			case 63: return col("quarter");
			case 126: return col("halfYear");
			case 250: return col("year");
			case 750: return col("threeYear");
			default:
				return money() ? Double.parseDouble(row.get("qrnh")) * days / 250 : (dwjz() / valueBack(days) - 1) * 100;
			}
		}

		/** Daily income per ten thousand shares, the data day's first and then a walk back seeded by the code. */
		double[] income(int days) {
			double[] income = new double[days];
			long seed = Long.parseLong(code());
			income[0] = col("tenThousandIncome");
			for (int d = 1; d < days; d++) {
				seed = seed * 6364136223846793005L + 1442695040888963407L;
				income[d] = income[d - 1] * (1 + ((seed >>> 33) % 2001 - 1000) / 20000.0); // -5% .. +5%
			}
			return income;
		}

		/** A money fund's yield over `days` days, annualized: the seven-day yield scaled by their mean income. */
		double annualYield(int days) {
			double[] income = income(days);
			double all = 0, week = 0;
			for (int d = 0; d < days; d++) {
				all += income[d];
				week += d < 7 ? income[d] : 0;
			}
			return col("qrnh") * all / days / (week / 7);
		}

		int stars(int agency) {
			return 1 + (parse(row.get("stars"), 0) + agency) % 5;
		}

		/** The value a list column sorts by. */
		double key(String k) {
			switch (k.toLowerCase(Locale.ROOT)) {
			case "dwjz": case "zxj": case "nav":
				return money() ? col("tenThousandIncome") : dwjz();
			case "gsz": case "gz":
				return estimate();
			case "ljjz":
				return col(money() ? "qrnh" : "accNav");
			case "gszzl": case "gzzl":
				return estimateChange();
			case "syl": case "qrnh":
				return money() ? Double.parseDouble(row.get("qrnh")) : change();
			case "wfsy":
				return col("tenThousandIncome");
			case "syi": return col("qrnh");
			case "ftyi": return annualYield(14);
			case "teyi": return annualYield(28);
			case "tfyi": return annualYield(35);
			case "pjht": return stars(0);
			case "pjzs": return stars(1);
			case "pjsz": return stars(2);
			case "pjcx": return stars(3);
			case "pjja": return stars(4);
			case "dt_1n": return periodReturn(250) / 2;
			case "dt_2n": return periodReturn(500) / 2;
			case "dt_3n": return periodReturn(750) / 2;
			case "dt_5n": return periodReturn(1250) / 2;
			case "syl_z": return periodReturn(5);
			case "syl_y": return periodReturn(21);
			case "syl_3y": return periodReturn(63);
			case "syl_6y": return periodReturn(126);
			case "syl_1n": return periodReturn(250);
			case "syl_2n": return periodReturn(500);
			case "syl_3n": return periodReturn(750);
			case "syl_jn": { // this year: since the last trading day of the year before
				java.time.LocalDate day = java.time.LocalDate.parse(dateBack(0));
				int d = 0;
				for (int year = day.getYear(); day.getYear() == year; day = day.minusDays(1)) {
					d += day.getDayOfWeek().getValue() < 6 ? 1 : 0;
				}
				return periodReturn(d);
			}
			case "nkfr":
				return Integer.parseInt(code()) % 100 / 100.0;
			default:
				return change(); // zdf, rzl, rzzl and unknown columns: the daily change
			}
		}
	}

	static List<Fund> funds() {
		List<Fund> all = new ArrayList<>();
		for (Map<String, String> row : Data.table("funds")) {
			all.add(new Fund(row));
		}
		return all;
	}

	static Fund fund(String code) {
		for (Fund f : funds()) {
			if (f.code().equals(code)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Whether a fund belongs to a list's type filter. The lists name their types with different
	 * ids (see the app's FundUrls and the tabs of each list).
	 */
	static boolean ofType(Fund f, String scheme, String id) {
		String t = f.get("fundType");
		String cat = f.get("category");
		String want;
		switch (scheme + ":" + id) {
		case "net:1": case "gz:1": case "pj:1": case "dt:1": case "rank:0":
			return "开放型".equals(cat) || !scheme.equals("net") && !scheme.equals("gz") && !scheme.equals("dt");
		case "net:2": case "gz:2": case "pj:2": case "dt:2": case "rank:25": want = "股票型"; break;
		case "net:3": case "gz:3": case "pj:3": case "dt:3": case "rank:27": want = "混合型"; break;
		case "net:4": case "gz:4": case "pj:4": case "dt:4": case "rank:31": want = "债券型"; break;
		case "net:5": case "gz:5": case "pj:5": case "dt:5": case "rank:26": want = "指数型"; break;
		case "net:6": case "gz:6": case "dt:6": case "rank:6": want = "QDII"; break;
		case "net:10": case "pj:10": case "rank:35": want = "货币型"; break;
		case "net:11": case "rank:2949": want = "理财型"; break;
		case "net:21": case "net:22": case "net:9": case "pj:20": case "rank:8": want = "封闭式"; break;
		default:
			return false;
		}
		return want.equals(t);
	}

	/** Filters by type, sorts by the column and direction asked for (code breaks ties). */
	static List<Fund> list(String scheme, String type, String sortKey, String dir) {
		List<Fund> out = new ArrayList<>();
		for (Fund f : funds()) {
			if (ofType(f, scheme, type)) {
				out.add(f);
			}
		}
		Comparator<Fund> c = Comparator.comparingDouble(f -> f.key(sortKey));
		if (!"asc".equalsIgnoreCase(dir)) {
			c = c.reversed();
		}
		out.sort(c.thenComparing(Fund::code));
		return out;
	}

	static <T> List<T> page(List<T> all, int start, int count) {
		int from = Math.max(0, Math.min(start, all.size()));
		int to = Math.max(from, Math.min(all.size(), from + Math.max(count, 0)));
		return all.subList(from, to);
	}

	// ---- static first pages: the file name tells the type

	static final String[][] NET_PAGES = { { "jjjzall", "1" }, { "jjjzgp", "2" }, { "jjjzhh", "3" }, { "jjjzzq", "4" },
			{ "jjjzhb", "10" }, { "jjjzzs", "5" }, { "jjjzqdii", "6" }, { "jjjzetf", "7" }, { "jjjzlof", "8" },
			{ "jjjzlc", "11" }, { "jjjzcxfb", "22" }, { "jjjzfj", "9" }, { "jjjzgdsy", "13" }, { "jjjzctfb", "21" } };
	static final String[][] GZ_PAGES = { { "jjgzall", "1" }, { "jjgzgp", "2" }, { "jjgzhh", "3" }, { "jjgzzq", "4" },
			{ "jjgzzs", "5" }, { "jjgzqdii", "6" }, { "jjgzetf", "7" }, { "jjgzlof", "8" } };
	static final String[][] PJ_PAGES = { { "jjpjall", "1" }, { "jjpjgp", "2" }, { "jjpjhh", "3" }, { "jjpjzq", "4" },
			{ "jjpjhb", "10" }, { "jjpjzs", "5" }, { "jjpjfb", "20" } };
	static final String[][] DT_PAGES = { { "jjdtall", "1" }, { "jjdtgp", "2" }, { "jjdthh", "3" }, { "jjdtzq", "4" },
			{ "jjdtzs", "5" }, { "jjdtqdii", "6" } };
	static final String[][] RANK_PAGES = { { "FundRankALL", "0" }, { "FundRankGP", "25" }, { "FundRankHH", "27" },
			{ "FundRankZQ", "31" }, { "FundRankHB", "35" }, { "FundRankZS", "26" }, { "FundRankBB", "37" },
			{ "FundRankQDII", "6" }, { "FundRankETF", "3" }, { "FundRankLOF", "4" }, { "FundRankLC", "2949" },
			{ "FundRankFB", "8" } };

	static String staticType(String path, String[][] pages) {
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
		for (String[] p : pages) {
			if (p[0].equals(name)) {
				return p[1];
			}
		}
		return "-";
	}

	// ---- FundDataForMobile.aspx: t selects the list

	static StubServer.Response dataForMobile(StubServer.Request r) throws java.io.IOException {
		if (r.param("t") == null && r.body.length > 0) {
			// The net-worth list posts its query as the body, whatever content type it names.
			StubServer.parseForm(r.bodyText(), r.params);
		}
		String t = r.param("t", "");
		String[] sort = r.param("sort", ",").split(",", -1);
		String[] page = r.param("page", "0," + DEFAULT_PAGE).split(",");
		int start = parse(page[0], 0);
		int count = page.length > 1 ? parse(page[1], DEFAULT_PAGE) : DEFAULT_PAGE;
		String key = sort.length > 0 ? sort[0] : "";
		String dir = sort.length > 1 ? sort[1] : "desc";
		switch (t) {
		case "jjjz":
			return netWorth(r.param("lx", "1"), key.isEmpty() ? "zdf" : key, dir, start, count);
		case "gzlist":
			return estimates(r.param("lx", "1"), key.isEmpty() ? "gszzl" : key, dir, start, count);
		case "rating":
			return ratings(r.param("lx", "1"), key.isEmpty() ? "pjht" : key, dir, start, count);
		case "invest":
			return invest(r.param("lx", "1"), key.isEmpty() ? "dt_1n" : key, dir, start, count);
		case "base":
			return base(r.param("fc", ""));
		case "gz":
		case "dwjznew":
		case "syl":
		case "rank":
		case "7rnew":
			return fundSeries(t, fund(r.param("fc", "")), r.param("rg", "y"));
		default:
			if (r.param("fc") != null && fund(r.param("fc")) != null) {
				return history(fund(r.param("fc")), start, count);
			}
			return StubServer.Response.notFound("t=" + t);
		}
	}

	static int parse(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	static String n(double v, int digits) {
		return String.format(Locale.ROOT, "%." + digits + "f", v);
	}

	static String days() {
		return "[\"2026-12-11\",\"2026-12-10\"]";
	}

	static String pageHead(int total, int start, int count) {
		return "\"record\":\"" + total + "\",\"start\":\"" + start + "\",\"curcount\":\"" + count + "\"";
	}

	/** Net-worth list: 15 positional fields a row (12 for money funds) and the shown days. */
	static StubServer.Response netWorth(String type, String key, String dir, int start, int count) {
		List<Fund> all = list("net", type, key, dir);
		List<Fund> rows = page(all, start, count);
		StringBuilder b = new StringBuilder("{\"datas\":[");
		for (int i = 0; i < rows.size(); i++) {
			Fund f = rows.get(i);
			b.append(i > 0 ? "," : "").append('[');
			List<String> c = new ArrayList<>();
			if (type.equals("11")) {
				// Wealth funds: name first, their yields, the next open day and the code.
				c.addAll(List.of(f.get("name"), f.get("wfsy"), f.get("qrnh"), n(f.change(), 2), f.get("buyable"),
						f.get("date"), f.get("fundType"), f.get("date"), f.code(), f.get("wfsy"), "", "",
						f.get("qrnh"), f.get("wfsy")));
				for (int j = 0; j < c.size(); j++) {
					b.append(j > 0 ? "," : "").append(Data.q(c.get(j)));
				}
				b.append(']');
				continue;
			}
			c.add(f.code());
			c.add(f.get("name"));
			c.add(f.code());
			c.add(f.money() ? f.get("wfsy") : n(f.dwjz(), 4));
			c.add(f.money() ? f.get("qrnh") : f.get("ljjz"));
			c.add(f.get("date"));
			if (f.money()) {
				c.add("");
				c.add("");
				c.add(n(f.change(), 2));
				c.add(f.get("wfsy"));
				c.add(f.get("qrnh"));
				c.add(f.get("buyable"));
			} else {
				c.add(n(f.dwjz() - f.prev(), 4));
				c.add(n(f.change(), 2));
				c.add(f.code());
				c.add(n(f.key("nkfr"), 2));
				c.add(n(f.change(), 2));
				c.add("开放申购");
				c.add("开放赎回");
				c.add(f.get("fundType"));
				c.add(f.get("buyable"));
			}
			for (int j = 0; j < c.size(); j++) {
				b.append(j > 0 ? "," : "").append(Data.q(c.get(j)));
			}
			b.append(']');
		}
		b.append("],").append(pageHead(all.size(), start, rows.size())).append(",\"showday\":").append(days()).append('}');
		return StubServer.Response.json(b.toString());
	}

	/** Estimate list: code, name, type name, date, estimated value and change, buy state. */
	static StubServer.Response estimates(String type, String key, String dir, int start, int count) {
		List<Fund> all = list("gz", type, key, dir);
		List<Fund> rows = page(all, start, count);
		StringBuilder b = new StringBuilder("{\"datas\":[");
		for (int i = 0; i < rows.size(); i++) {
			Fund f = rows.get(i);
			String[] c = { f.code(), f.get("name"), f.get("category"), f.get("date"), n(f.estimate(), 4),
					n(f.estimateChange(), 2), f.get("buyable") };
			b.append(i > 0 ? "," : "").append(row(c));
		}
		b.append("],").append(pageHead(all.size(), start, rows.size())).append('}');
		return StubServer.Response.json(b.toString());
	}

	/** Rating list: code, name, pinyin, five agencies' stars each with its change, states, note. */
	static StubServer.Response ratings(String type, String key, String dir, int start, int count) {
		List<Fund> all = list("pj", type, key, dir);
		List<Fund> rows = page(all, start, count);
		StringBuilder b = new StringBuilder("{\"datas\":[");
		for (int i = 0; i < rows.size(); i++) {
			Fund f = rows.get(i);
			List<String> c = new ArrayList<>(List.of(f.code(), f.get("name"), f.get("pinyin")));
			for (int a = 0; a < 5; a++) {
				c.add(String.valueOf(f.stars(a)));
				c.add("0");
			}
			c.addAll(List.of("开放申购", "开放赎回", "", f.get("category")));
			b.append(i > 0 ? "," : "").append(row(c.toArray(new String[0])));
		}
		b.append("],").append(pageHead(all.size(), start, rows.size())).append('}');
		return StubServer.Response.json(b.toString());
	}

	/** Regular-investment list: returns of 1, 2, 3, 5 years invested monthly and held. */
	static StubServer.Response invest(String type, String key, String dir, int start, int count) {
		List<Fund> all = list("dt", type, key, dir);
		List<Fund> rows = page(all, start, count);
		StringBuilder b = new StringBuilder("{\"datas\":[");
		for (int i = 0; i < rows.size(); i++) {
			Fund f = rows.get(i);
			String[] c = { f.code(), f.get("name"), f.get("pinyin"), f.get("date"), n(f.dwjz(), 4), n(f.key("dt_1n"), 2),
					n(f.key("dt_2n"), 2), n(f.key("dt_3n"), 2), n(f.key("dt_5n"), 2), n(f.periodReturn(250), 2),
					n(f.periodReturn(500), 2), n(f.periodReturn(750), 2), n(f.periodReturn(1250), 2), "开放申购", "开放赎回",
					f.get("category"), f.get("buyable"), "" };
			b.append(i > 0 ? "," : "").append(row(c));
		}
		b.append("],").append(pageHead(all.size(), start, rows.size())).append('}');
		return StubServer.Response.json(b.toString());
	}

	/** Ranking list: one object a fund keyed by column name. */
	static StubServer.Response rank(String type, String key, String dir, int start, int count) {
		List<Fund> all = list("rank", type, key, dir);
		List<Fund> rows = page(all, start, count);
		StringBuilder b = new StringBuilder("{\"Data\":[");
		String[] cols = { "SYL_Z", "SYL_Y", "SYL_3Y", "SYL_6Y", "SYL_1N", "SYL_2N", "SYL_3N", "SYL_JN" };
		for (int i = 0; i < rows.size(); i++) {
			Fund f = rows.get(i);
			Map<String, String> o = new LinkedHashMap<>();
			o.put("FCODE", f.code());
			o.put("SHORTNAME", f.get("name"));
			o.put("ABBNAME", f.get("pinyin"));
			o.put("FSRQ", f.get("date"));
			o.put("DWJZ", f.money() ? f.get("wfsy") : n(f.dwjz(), 4));
			for (String col : cols) {
				o.put(col, n(f.key(col), 2));
			}
			o.put("SYI", f.money() ? f.get("qrnh") : "");
			o.put("FTYI", f.money() ? n(f.annualYield(14), 4) : "");
			o.put("TEYI", f.money() ? n(f.annualYield(28), 4) : "");
			o.put("TFYI", f.money() ? n(f.annualYield(35), 4) : "");
			o.put("FTYPE", f.get("fundType"));
			o.put("ISBUY", f.get("buyable"));
			b.append(i > 0 ? "," : "").append(object(o));
		}
		b.append("],\"TotalCount\":\"").append(all.size()).append("\",\"start\":\"").append(start).append("\"}");
		return StubServer.Response.json(b.toString());
	}

	// ---- the watchlist: quotes of the funds asked for, in the order asked for

	static StubServer.Response favorInfo(StubServer.Request r) {
		String codes = r.param("fc", "");
		String t = r.param("t", "kf");
		List<Fund> rows = new ArrayList<>();
		for (String code : codes.split(",")) {
			Fund f = fund(code.trim());
			if (f != null) {
				rows.add(f);
			}
		}
		String sc = r.param("sc", "");
		if (!sc.isEmpty()) {
			Comparator<Fund> c = Comparator.comparingDouble(f -> f.key(sc));
			rows.sort("asc".equalsIgnoreCase(r.param("s", "desc")) ? c : c.reversed());
		}
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < rows.size(); i++) {
			Fund f = rows.get(i);
			Map<String, String> o = new LinkedHashMap<>();
			o.put("fundcode", f.code());
			o.put("name", f.get("name"));
			if (t.equals("fb")) {
				o.put("RZL", n(f.change(), 2));
				o.put("ZXJ", n(f.dwjz(), 3));
				o.put("CJL", String.valueOf(1000 + Integer.parseInt(f.code()) % 9000));
				o.put("ZS", n(f.prev(), 3));
				o.put("CJE", n(f.dwjz() * (1000 + Integer.parseInt(f.code()) % 9000) / 100, 2));
			} else {
				boolean money = f.money();
				o.put("dwjz", money ? f.get("wfsy") : n(f.dwjz(), 4));
				o.put("ljjz", money ? f.get("qrnh") : f.get("ljjz"));
				o.put("gsz", money ? "" : n(f.estimate(), 4));
				o.put("gszzl", money ? "" : n(f.estimateChange(), 2));
				o.put("syl", money ? f.get("qrnh") : n(f.change(), 2));
				o.put("jzrq", f.get("date"));
				o.put("rzzl", money ? "" : n(f.change(), 2));
				o.put("sgzt", "开放申购");
				o.put("shzt", "开放赎回");
				o.put("jjlx", f.get("category"));
				o.put("isbuy", f.get("buyable"));
				o.put("htpj", String.valueOf(f.stars(0)));
				o.put("gztime", money ? "" : f.get("estTime"));
				o.put("nkfr", n(f.key("nkfr"), 2));
				o.put("isgz", money ? "0" : "1");
			}
			b.append(i > 0 ? "," : "").append(object(o));
		}
		return StubServer.Response.json(b.append(']').toString());
	}

	// ---- a fund's own pages

	/** Base info of one fund: quote, states and fees, as the detail tabs read it. */
	static StubServer.Response base(String code) {
		Fund f = fund(code);
		if (f == null) {
			return StubServer.Response.json("{}");
		}
		Map<String, String> o = new LinkedHashMap<>();
		o.put("fundcode", f.code());
		o.put("name", f.get("name"));
		o.put("dwjz", money(f) ? f.get("wfsy") : n(f.dwjz(), 4));
		o.put("ljjz", money(f) ? f.get("qrnh") : f.get("ljjz"));
		o.put("jzrq", f.get("date"));
		o.put("syl", n(f.change(), 2));
		o.put("gsz", f.money() ? "" : n(f.estimate(), 4));
		o.put("gszzl", f.money() ? "" : n(f.estimateChange(), 2));
		o.put("gszzz", f.money() ? "" : n(f.estimate() - f.dwjz(), 4));
		o.put("gztime", f.money() ? "" : f.get("estTime"));
		o.put("sgzt", "true".equals(f.get("canShengou")) ? "开放申购" : "暂停申购");
		o.put("shzt", "开放赎回");
		o.put("dtzt", "开放定投");
		o.put("isbuy", f.get("buyable"));
		// the fee of the lowest tier of the fund's type (trade_rates.tsv): listed, and at the card's discount
		List<Map<String, String>> tiers = tiers(f);
		double rate = tiers.isEmpty() ? 0 : Double.parseDouble(tiers.get(0).get("rate"));
		o.put("sourcerate", percent(rate));
		o.put("rate", percent(tiers.isEmpty() ? 0 : rate * Double.parseDouble(tiers.get(0).get("discount"))));
		o.put("dsms", "");
		o.put("flms", tiers.isEmpty() ? "免申购费" : "");
		o.put("before", "");
		o.put("after", "");
		return StubServer.Response.json(object(o));
	}

	static boolean money(Fund f) {
		return f.money();
	}

	/** The purchase fee tiers of the fund's type (trade_rates.tsv), lowest amounts first. */
	static List<Map<String, String>> tiers(Fund f) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> t : Data.table("trade_rates")) {
			if (t.get("fundType").equals(f.get("typeCode"))) {
				out.add(t);
			}
		}
		return out;
	}

	/** A rate as the app shows it: 0.015 is "1.50%". */
	static String percent(double rate) {
		return n(rate * 100, 2) + "%";
	}

	/** Trading days a period code of the detail charts spans. */
	static int periodDays(String rg) {
		switch (rg) {
		case "3y": return 63;
		case "6y": return 126;
		case "n": return 250;
		case "2n": return 500;
		case "3n": return 750;
		default: return 21;
		}
	}

	/**
	 * A fund's chart series, oldest first as the charts draw them and the lists turn them: the
	 * intraday estimate (gz), net values (dwjznew), cumulative returns against two indexes (syl),
	 * the similar-fund rank percentile (rank) and a money fund's income per ten thousand shares
	 * and seven-day yield (7rnew).
	 */
	static StubServer.Response fundSeries(String t, Fund f, String rg) {
		if (f == null) {
			return StubServer.Response.json("{}");
		}
		int days = periodDays(rg);
		List<String> rows = new ArrayList<>();
		switch (t) {
		case "gz": {
			String[] times = new String[48];
			int k = 0;
			for (int m = 9 * 60 + 30; m <= 15 * 60; m += 10) {
				if (m > 11 * 60 + 30 && m < 13 * 60) {
					continue;
				}
				times[k++] = String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
			}
			for (int i = 0; i < k; i++) {
				double rate = f.estimateChange() * (i + 1) / k + Math.sin(Math.PI * (i + 1) / k) * 0.1; // ends at the estimate
				rows.add(n(f.dwjz() * (1 + rate / 100), 4) + "," + times[i] + "," + n(rate, 2));
			}
			return StubServer.Response.json("{\"gzdata\":" + list(rows) + ",\"zrdwjz\":\"" + n(f.dwjz(), 4)
					+ "\",\"Market\":\"CN\"}");
		}
		case "dwjznew":
			for (int d = days - 1; d >= 0; d--) {
				rows.add(String.join(",", navDay(f, d)));
			}
			return StubServer.Response.json("{\"jzdata\":" + list(rows) + "}");
		case "syl": {
			double start = f.valueBack(days - 1);
			for (int d = days - 1; d >= 0; d--) {
				double fundRate = (f.valueBack(d) / start - 1) * 100;
				rows.add(dateBack(d) + "," + n(fundRate, 2) + "," + n(fundRate * 0.6, 2) + "," + n(fundRate * 0.4, 2));
			}
			return StubServer.Response.json("{\"syldata\":" + list(rows) + "}");
		}
		case "rank": {
			long seed = Long.parseLong(f.code());
			for (int d = days - 1; d >= 0; d--) {
				rows.add(dateBack(d) + "," + (1 + (seed * 31 + d * 7) % 100));
			}
			return StubServer.Response.json("{\"datas\":" + list(rows) + ",\"rank\":\"" + (1 + seed % 300)
					+ "\",\"sc\":\"300\"}");
		}
		default: // 7rnew: the seven-day yield moves with the week's income, the data day's as in the data file
			double[] income = f.income(days + 6);
			for (int d = days - 1; d >= 0; d--) {
				double week = 0, lastWeek = 0;
				for (int i = 0; i < 7; i++) {
					week += income[d + i];
					lastWeek += income[i];
				}
				rows.add(dateBack(d) + "," + n(income[d], 4) + "," + n(f.col("qrnh") * week / lastWeek, 4));
			}
			return StubServer.Response.json("{\"qrdata\":" + list(rows) + "}");
		}
	}

	static String list(List<String> rows) {
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < rows.size(); i++) {
			b.append(i > 0 ? "," : "").append(Data.q(rows.get(i)));
		}
		return b.append(']').toString();
	}

	/** Net-worth history of one fund, newest first, in the history page format. */
	static StubServer.Response history(Fund f, int start, int count) {
		int total = 750;
		StringBuilder b = new StringBuilder("{\"datas\":[");
		int end = Math.min(total, start + count);
		for (int d = start; d < end; d++) {
			String[] day = navDay(f, d);
			String[] c = { day[0], day[1], day[2], day[1], day[3], "", "", "", "", "", "", "", "" };
			b.append(d > start ? "," : "").append(row(c));
		}
		b.append("],").append(pageHead(total, start, Math.max(0, end - start))).append(",\"showday\":\"").append(dateBack(0))
				.append("\"}");
		return StubServer.Response.json(b.toString());
	}

	/** Net value `d` trading days back: its date, net value, accumulated value and change in percent. */
	static String[] navDay(Fund f, int d) {
		double v = f.valueBack(d);
		return new String[] { dateBack(d), n(v, 4), n(v + f.col("accNav") - f.dwjz(), 4),
				n((v / f.valueBack(d + 1) - 1) * 100, 2) };
	}

	/** The trading day `d` days before the data date, skipping weekends. */
	static String dateBack(int d) {
		java.time.LocalDate day = java.time.LocalDate.of(2026, 12, 11);
		while (d > 0) {
			day = day.minusDays(1);
			if (day.getDayOfWeek().getValue() < 6) {
				d--;
			}
		}
		return day.toString();
	}

	/** Notices of a fund, one page at a time (pz rows, page pn from 0). */
	static StubServer.Response notices(StubServer.Request r) {
		Fund f = fund(r.param("fc", ""));
		int pz = r.intParam("pz", 20);
		int pn = r.intParam("pn", 0);
		int total = f == null ? 0 : 3 + Integer.parseInt(f.code()) % 40;
		StringBuilder b = new StringBuilder("{\"count\":").append(total).append(",\"data\":[");
		for (int i = pn * pz, k = 0; i < Math.min(total, (pn + 1) * pz); i++, k++) {
			Map<String, String> o = new LinkedHashMap<>();
			o.put("id", f.code() + "-" + i);
			o.put("url", "http://" + HOST + "/FundWebServices/Archive/notice?fc=" + f.code() + "&id=" + i);
			o.put("author", f.get("company"));
			o.put("title", f.get("name") + "公告" + (i + 1));
			o.put("publishdate", dateBack(i * 7) + " 00:00:00");
			b.append(k > 0 ? "," : "").append(object(o));
		}
		return StubServer.Response.json(b.append("]}").toString());
	}

	/**
	 * A web page of a fund: the archive tabs 基金资料 (jjzl), 费率 (jdzfn, from trade_rates.tsv),
	 * 持仓分析 (ccfx, the fund's holdings in trade_holdings.tsv) and 分红配送 (fhps, from
	 * trade_dividends.tsv, newest first); other pages (ranking trend) its name and figures.
	 */
	static StubServer.Response page(StubServer.Request r) {
		Fund f = fund(r.param("fc", ""));
		StringBuilder b = new StringBuilder("<table>");
		switch (f == null ? "" : r.path.substring(r.path.lastIndexOf('/') + 1)) {
		case "jjzl.aspx":
			tr(b, "基金类型", f.get("typeName"));
			tr(b, "基金管理人", f.get("company"));
			tr(b, "风险等级", f.get("risk"));
			tr(b, "收费方式", f.get("chargeMethod"));
			tr(b, "最低申购", f.get("minShengou") + "元");
			tr(b, "最低赎回", f.get("minShuhui") + "份");
			tr(b, "成立以来", f.get("sinceStart") + "%");
			break;
		case "jdzfn.aspx":
			tr(b, "买入金额(元)", "原费率", "银行卡", "活期宝");
			for (Map<String, String> t : tiers(f)) {
				double rate = Double.parseDouble(t.get("rate"));
				tr(b, t.get("lowerLimit") + "~" + t.get("upperLimit"), fee(rate, "1"), fee(rate, t.get("discount")),
						fee(rate, t.get("discountCash")));
			}
			if (tiers(f).isEmpty()) {
				tr(b, "免申购费");
			}
			break;
		case "ccfx.aspx": {
			double share = 0, cost = 0;
			java.util.Set<String> holders = new java.util.HashSet<>();
			for (Map<String, String> h : Data.table("trade_holdings")) {
				if (h.get("fundCode").equals(f.code())) {
					share += Double.parseDouble(h.get("share"));
					cost += Double.parseDouble(h.get("cost"));
					holders.add(h.get("customerNo"));
				}
			}
			tr(b, "持有人数", String.valueOf(holders.size()));
			tr(b, "持有份额", n(share, 2) + "份");
			tr(b, "持有市值", n(share * f.dwjz(), 2) + "元");
			tr(b, "浮动盈亏", n(share * f.dwjz() - cost, 2) + "元");
			break;
		}
		case "fhps.aspx": {
			tr(b, "确认日期", "分红方式", "净值", "分红份额", "分红金额");
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> d : Data.table("trade_dividends")) {
				if (d.get("fundCode").equals(f.code())) {
					rows.add(d);
				}
			}
			rows.sort(Comparator.comparing((Map<String, String> d) -> d.get("confirmDate")).reversed());
			for (Map<String, String> d : rows) {
				tr(b, d.get("confirmDate"), d.get("dividendMethod"), d.get("nav"), d.get("dividendVol"), d.get("dividendAmount"));
			}
			if (rows.isEmpty()) {
				tr(b, "暂无分红配送");
			}
			break;
		}
		default:
			tr(b, f == null ? "无此基金" : f.get("typeName") + " " + f.get("company"));
			tr(b, f == null ? "" : "单位净值 " + n(f.dwjz(), 4) + " " + f.get("date"));
		}
		String head = f == null ? "" : "<h3>" + f.get("name") + " (" + f.code() + ")</h3>";
		return new StubServer.Response(200, "text/html; charset=utf-8",
				("<html><body>" + head + b + "</table></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	static void tr(StringBuilder b, String... cells) {
		b.append("<tr>");
		for (String c : cells) {
			b.append("<td>").append(c).append("</td>");
		}
		b.append("</tr>");
	}

	/** A fee tier's rate at a discount: a rate above 1 is a fixed fee in 元 a purchase. */
	static String fee(double rate, String discount) {
		return rate > 1 ? "每笔" + n(rate, 0) + "元" : percent(rate * Double.parseDouble(discount));
	}

	// ---- JSON helpers

	static String row(String[] cells) {
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < cells.length; i++) {
			b.append(i > 0 ? "," : "").append(Data.q(cells[i]));
		}
		return b.append(']').toString();
	}

	static String object(Map<String, String> o) {
		StringBuilder b = new StringBuilder("{");
		int i = 0;
		for (Map.Entry<String, String> e : o.entrySet()) {
			b.append(i++ > 0 ? "," : "").append(Data.q(e.getKey())).append(':').append(Data.q(e.getValue()));
		}
		return b.append('}').toString();
	}
}
