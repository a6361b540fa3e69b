/*
 * Part of the stand-in server (see StubServer): what the start and the home screen ask for, which
 * the app's config, image, server-list and trade hosts would answer.
 *   appconfig.fundtrade.example  /screen.aspx        splash ad (FundSplashAdService), from splash.tsv
 *                                /shutdown.aspx      notice (NoticeManager), from notices.tsv (state "notices")
 *                                /sudoku_top.aspx    home banners, from home_ads.tsv slot "top"
 *                                /sudoku_bottom.aspx home menu entries, slot "bottom"
 *                                /hotinvestment.aspx hot investment slots (FundHotInvestmentView), slot "hot"
 *   img.fundapp.example          any path            a small PNG, its colour taken from the path
 *   serverlist.example           /sj/android/...     the server list (ServerMeasurer), from servers.tsv
 *   tradeapi.fundtrade.example:451 /home/GetAllFundsDirect  the fund list (FundDataLoader), from funds.tsv
 *
 * funds.tsv holds one fund a row: code, name, pinyin, fundType (gp hh zq zs hb lc qdii), typeName,
 * company, companyCode, riskCode, risk, chargeCode, chargeMethod, canRengou, canShengou, the four
 * minimums, remark, navDate, nav, accNav, prevNav, dayChange (% on navDate; for hb and lc the 7-day
 * annual yield), estTime, estNav, estChange (intraday estimate, empty for hb and lc),
 * tenThousandIncome (hb and lc), week..sinceStart (% returns), rank (by one-year return), stars.
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class StartRoutes {

	static final String CONFIG = "appconfig.fundtrade.example";
	static final String IMAGES = "img.fundapp.example";

	private StartRoutes() {
	}

	static void register(StubServer s) {
		s.register(CONFIG, "/screen.aspx", r -> splash(s, r));
		s.register(CONFIG, "/shutdown.aspx", r -> notice(s, r));
		s.register(CONFIG, "/sudoku_top.aspx", r -> ads(s, r, "top"));
		s.register(CONFIG, "/sudoku_bottom.aspx", r -> ads(s, r, "bottom"));
		s.register(CONFIG, "/hotinvestment.aspx", r -> ads(s, r, "hot"));
		s.register(IMAGES, "/", StartRoutes::image);
		s.register("serverlist.example", "/sj/android/", StartRoutes::serverList);
		s.register("tradeapi.fundtrade.example:451", "/home/GetAllFundsDirect", StartRoutes::allFunds);
	}

	/** An image URL on this server for a host/path of the data files. */
	static String imageUrl(StubServer s, String hostPath) {
		return s.base() + "/" + hostPath;
	}

	/**
	 * The splash ad that runs today, for the screen asked: img, href, md5 (changes with the ad and
	 * the screen, so a new one is downloaded), islocation, showtime and IsShowAssets. With none
	 * running, an empty object.
	 */
	static StubServer.Response splash(StubServer s, StubServer.Request r) throws Exception {
		String today = LocalDate.now().toString();
		String screen = r.param("screen", "480*800");
		for (Map<String, String> ad : Data.table("splash")) {
			if (today.compareTo(ad.get("start")) >= 0 && (ad.get("end").isEmpty() || today.compareTo(ad.get("end")) <= 0)) {
				String img = imageUrl(s, ad.get("img")) + "?screen=" + screen.replace('*', 'x');
				return StubServer.Response.json("{\"img\":" + Data.q(img) + ",\"href\":" + Data.q(ad.get("href"))
						+ ",\"md5\":" + Data.q(md5(ad.get("id") + img)) + ",\"islocation\":false,\"showtime\":"
						+ ad.get("showtime") + ",\"IsShowAssets\":" + Data.q(ad.get("showAssets")) + "}");
			}
		}
		return StubServer.Response.json("{}");
	}

	/** The notices the server holds: those of notices.tsv, and any added to its state since. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> notices(StubServer s) {
		return (List<Map<String, String>>) s.state.computeIfAbsent("notices", k -> new CopyOnWriteArrayList<>(Data.table("notices")));
	}

	/**
	 * State "1" and the text of the notice that covers this moment (one with no end: from its start
	 * on; one whose start and end are times alone: every day between them) and this version, else "0".
	 */
	static StubServer.Response notice(StubServer s, StubServer.Request r) {
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
		String ver = r.param("ver", "0");
		for (Map<String, String> n : notices(s)) {
			String at = n.get("start").length() == 5 ? now.substring(11) : now;
			if (at.compareTo(n.get("start")) >= 0 && (n.get("end").isEmpty() || at.compareTo(n.get("end")) <= 0)
					&& compareVersions(ver, n.get("minVer")) >= 0) {
				return StubServer.Response.json("{\"State\":\"1\",\"Cont\":" + Data.q(n.get("text")) + "}");
			}
		}
		return StubServer.Response.json("{\"State\":\"0\",\"Cont\":\"\"}");
	}

	/**
	 * The rows of a slot that the asking version may see, in the format FundHomeActivity and
	 * FundHotInvestmentView read: {"State":true,"Datas":[...]}.
	 */
	static StubServer.Response ads(StubServer s, StubServer.Request r, String slot) {
		String ver = r.param("ver", "0");
		StringBuilder b = new StringBuilder("{\"State\":true,\"Datas\":[");
		int n = 0;
		for (Map<String, String> ad : Data.table("home_ads")) {
			if (!ad.get("slot").equals(slot) || compareVersions(ver, ad.get("minVer")) < 0) {
				continue;
			}
			String pic = imageUrl(s, ad.get("pic"));
			b.append(n++ == 0 ? "" : ",").append("{\"type\":\"1\",\"rank\":").append(ad.get("rank"))
					.append(",\"Sort\":").append(ad.get("rank"))
					.append(",\"title\":").append(Data.q(ad.get("title")))
					.append(",\"subTitle\":").append(Data.q(ad.get("subTitle")))
					.append(",\"titleSize\":16,\"titleColor\":\"#333333\",\"subTitleSize\":12,\"subTitleColor\":\"#999999\"")
					.append(",\"Pic\":").append(Data.q(pic))
					.append(",\"url1\":").append(Data.q(ad.get("url")))
					.append(",\"url2\":\"\",\"url3\":\"\",\"url3enable\":\"false\",\"Context\":").append(Data.q(ad.get("subTitle")))
					.append('}');
		}
		return StubServer.Response.json(b.append("]}").toString());
	}

	/** A 16x16 PNG (or the size the screen parameter asks) in a colour taken from the path. */
	static StubServer.Response image(StubServer.Request r) throws Exception {
		int w = 16;
		int h = 16;
		String screen = r.param("screen");
		if (screen != null && screen.contains("x")) {
			w = Math.max(1, Integer.parseInt(screen.substring(0, screen.indexOf('x'))) / 20);
			h = Math.max(1, Integer.parseInt(screen.substring(screen.indexOf('x') + 1)) / 20);
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Color c = new Color(r.path.hashCode() & 0xffffff);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		// not image/png: for that type the JVM's URLConnection.getContent() answers an AWT image
		// source, where Android answers the stream that ImageLoader casts to InputStream
		return new StubServer.Response(200, "application/octet-stream", out.toByteArray());
	}

	/** The server list file: [section] then name=host:port lines, in the order of servers.tsv. */
	static StubServer.Response serverList(StubServer.Request r) {
		if (!r.path.endsWith(".ini")) {
			return StubServer.Response.notFound(r.host + r.path);
		}
		StringBuilder b = new StringBuilder();
		String section = null;
		for (Map<String, String> row : Data.table("servers")) {
			if (!row.get("section").equals(section)) {
				section = row.get("section");
				b.append('[').append(section).append("]\n");
			}
			b.append(row.get("name")).append('=').append(row.get("address")).append('\n');
		}
		return StubServer.Response.text(b.toString());
	}

	/**
	 * The whole fund list as rows that FundInfo reads, with the version of the data: a client
	 * that already holds this version gets no rows.
	 */
	static StubServer.Response allFunds(StubServer.Request r) throws Exception {
		List<Map<String, String>> funds = Data.table("funds");
		String version = md5(funds.toString()).substring(0, 12);
		StringBuilder b = new StringBuilder("{\"Success\":true,\"ErrorCode\":0,\"FirstError\":null,\"Data\":{\"Version\":")
				.append(Data.q(version)).append(",\"Datas\":[");
		if (!version.equals(r.param("version"))) {
			String[] cols = { "code", "name", "pinyin", "company", "companyCode", "typeName", "riskCode", "risk",
					"chargeCode", "chargeMethod", "canRengou", "canShengou", "minRengou", "minShengou", "minShuhui",
					"minChicang", "remark" };
			List<String> rows = new ArrayList<>();
			for (Map<String, String> f : funds) {
				StringBuilder row = new StringBuilder("[");
				for (int i = 0; i < cols.length; i++) {
					row.append(i == 0 ? "" : ",").append(Data.q(f.get(cols[i])));
				}
				rows.add(row.append(']').toString());
			}
			b.append(String.join(",", rows));
		}
		return StubServer.Response.json(b.append("]}}").toString());
	}

	/** Compares dotted version numbers part by part; a missing or non-numeric part counts as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(num(x, i), num(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int num(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			b.append(String.format("%02x", x));
		}
		return b.toString();
	}
}
