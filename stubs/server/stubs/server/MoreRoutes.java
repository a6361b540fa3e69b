/*
 * Part of the stand-in server (see StubServer): what the "more" and settings screens ask for, which
 * the app's update, ad-config, help, feedback, promotion and statistics hosts would answer.
 *   cdn.example            /smb/smb_android_ver (hqb, dqb)  the latest version of the variant (AppInfo):
 *                                                            versionCode,title,flag,versionName,notes,file
 *   j5.fundcdn.example     /smb/android_upload.apk ...      the package of that version, Range asked parts too
 *   event.example          /mobilead/cfg/android.cfg        the more-apps list (AdConfigManager), from more_apps.tsv
 *                          /mobilead/cfg/android.px.cfg     the order of the apps: {"ttjj":[[tag,order],...]}
 *                          /mobilead/pic/NAME               an app icon, a small PNG
 *   help.fundtrade.example /m/ (and /mtest/)                the help centre page, from help.tsv
 *   feedback.fundtrade.example /phoneapi.aspx               feedback: kept in state "more.feedback"
 *   promo.example          /tg.aspx                         the promotion page of FundEastMoneyPassActivity
 *   service.example        /mob_service.html                the disclaimer page (FundDisclaimerActivity)
 *   stats.example /applog.php, counter.example /applog.aspx  log and crash uploads (LogUploadTask): kept in
 *                                                            state "more.logs"
 *
 * app_versions.tsv: variant, versionCode, versionName, title, flag, notes, size (bytes of the package).
 * more_apps.tsv: tag, part, state (1 listed), ctime, pic, url1 (download), url2 (package name), desc,
 * order (0 hides the app).
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class MoreRoutes {

	private MoreRoutes() {
	}

	static void register(StubServer s) {
		s.register("cdn.example", "/", MoreRoutes::version);
		s.register("j5.fundcdn.example", "/", MoreRoutes::apk);
		s.register("event.example", "/mobilead/cfg/android.cfg", MoreRoutes::apps);
		s.register("event.example", "/mobilead/cfg/android.px.cfg", MoreRoutes::appOrder);
		s.register("event.example", "/mobilead/pic/", StartRoutes::image);
		s.register("help.fundtrade.example", "/", MoreRoutes::help);
		s.register("feedback.fundtrade.example", "/phoneapi.aspx", r -> feedback(s, r));
		s.register("promo.example", "/tg.aspx", MoreRoutes::promo);
		s.register("service.example", "/mob_service.html", r -> new StubServer.Response(200, "text/html; charset=utf-8",
				("<html><head><meta charset=\"utf-8\"><title>免责声明</title></head><body><h3>免责声明</h3><p>本软件所载行情、资讯及"
						+ "数据仅供参考，不构成投资建议。基金有风险，投资需谨慎。</p></body></html>").getBytes(StandardCharsets.UTF_8)));
		s.register("stats.example", "/applog.php", r -> logs(s, r));
		s.register("counter.example", "/applog.aspx", r -> logs(s, r));
	}

	/** The variant a path names: its first part (smb, hqb or dqb). */
	private static String variant(String path) {
		String p = path.startsWith("/") ? path.substring(1) : path;
		int slash = p.indexOf('/');
		return slash < 0 ? p : p.substring(0, slash);
	}

	/** The release of a variant with the highest versionCode, or null. */
	public static Map<String, String> latest(String variant) {
		Map<String, String> best = null;
		for (Map<String, String> row : Data.table("app_versions")) {
			if (row.get("variant").equals(variant) && (best == null
					|| Integer.parseInt(row.get("versionCode")) > Integer.parseInt(best.get("versionCode")))) {
				best = row;
			}
		}
		return best;
	}

	/** The version line: versionCode,title,flag,versionName,notes,file (the package's path on j5). */
	static StubServer.Response version(StubServer.Request r) {
		String v = variant(r.path);
		Map<String, String> row = latest(v);
		if (row == null || !r.path.endsWith("_android_ver")) {
			return StubServer.Response.notFound(r.host + r.path);
		}
		return StubServer.Response.text(row.get("versionCode") + "," + row.get("title") + "," + row.get("flag") + ","
				+ row.get("versionName") + "," + row.get("notes") + "," + v + "/android_upload.apk");
	}

	/** The package bytes of a release: made from its variant and versionName, as long as its size. */
	public static byte[] packageBytes(Map<String, String> row) {
		byte[] seed = (row.get("variant") + "-" + row.get("versionName") + ";").getBytes(StandardCharsets.UTF_8);
		byte[] b = new byte[Integer.parseInt(row.get("size"))];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (seed[i % seed.length] + i / seed.length);
		}
		return b;
	}

	/** The package of the latest release; a Range header gets just those bytes (206). */
	static StubServer.Response apk(StubServer.Request r) {
		Map<String, String> row = latest(variant(r.path));
		if (row == null || !r.path.contains("android_upload.apk")) {
			return StubServer.Response.notFound(r.host + r.path);
		}
		byte[] all = packageBytes(row);
		String range = r.headers.get("Range");
		if (range != null && range.startsWith("bytes=")) {
			// Only the forms "bytes=start-end" and "bytes=start-" are read here, unlike the HTTP
			// range standard, which also allows a suffix range such as "bytes=-100" for the last
			// 100 bytes and a comma-separated list of ranges: in this stub a suffix leaves se[0]
			// empty and a list puts a comma into se[1], so Integer.parseInt throws in either case
			// instead of answering with those bytes.
			String[] se = range.substring(6).split("-", -1);
			int start = Integer.parseInt(se[0].trim());
			int end = se[1].trim().isEmpty() ? all.length - 1 : Math.min(all.length - 1, Integer.parseInt(se[1].trim()));
			byte[] part = new byte[Math.max(0, end - start + 1)];
			System.arraycopy(all, start, part, 0, part.length);
			return new StubServer.Response(206, "application/vnd.android.package-archive", part);
		}
		return new StubServer.Response(200, "application/vnd.android.package-archive", all);
	}

	/** Every app of more_apps.tsv as the ad config lists it (the app keeps those in state 1). */
	static StubServer.Response apps(StubServer.Request r) {
		StringBuilder b = new StringBuilder("[");
		for (Map<String, String> a : Data.table("more_apps")) {
			b.append(b.length() > 1 ? "," : "").append("{\"part\":").append(Data.q(a.get("part")))
					.append(",\"state\":").append(Data.q(a.get("state")))
					.append(",\"ctime\":").append(Data.q(a.get("ctime")))
					.append(",\"pic\":").append(Data.q(a.get("pic")))
					.append(",\"url1\":").append(Data.q(a.get("url1")))
					.append(",\"url2\":").append(Data.q(a.get("url2")))
					.append(",\"app_tg\":").append(Data.q(a.get("tag")))
					.append(",\"desc\":").append(Data.q(a.get("desc"))).append('}');
		}
		return StubServer.Response.json(b.append(']').toString());
	}

	/** The order of the apps by tag; order 0 hides one. */
	static StubServer.Response appOrder(StubServer.Request r) {
		StringBuilder b = new StringBuilder("{\"ttjj\":[");
		int n = 0;
		for (Map<String, String> a : Data.table("more_apps")) {
			b.append(n++ == 0 ? "" : ",").append('[').append(Data.q(a.get("tag"))).append(',')
					.append(Data.q(a.get("order"))).append(']');
		}
		return StubServer.Response.json(b.append("]}").toString());
	}

	/** The help centre: the questions of help.tsv, those of one topic when "topic" is asked. */
	static StubServer.Response help(StubServer.Request r) {
		String topic = r.param("topic");
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>帮助中心</title></head><body>");
		b.append("<h3>帮助中心</h3><p>版本 ").append(escape(r.param("version", ""))).append(" (")
				.append(escape(r.param("os", ""))).append(")</p>");
		for (Map<String, String> q : Data.table("help")) {
			if (topic == null || topic.equals(q.get("topic"))) {
				b.append("<h4>").append(escape(q.get("question"))).append("</h4><p>").append(escape(q.get("answer")))
						.append("</p>");
			}
		}
		return new StubServer.Response(200, "text/html; charset=utf-8",
				b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Keeps one feedback: result "1" with its number, or "0" when the user's text is empty (the
	 * content is the checked options followed by "用户意见:" and the text).
	 */
	@SuppressWarnings("unchecked")
	static StubServer.Response feedback(StubServer s, StubServer.Request r) {
		String content = r.param("content", "");
		String text = content.contains("用户意见:") ? content.substring(content.indexOf("用户意见:") + 5) : content;
		if (text.trim().isEmpty()) {
			return StubServer.Response.json("{\"result\":\"0\",\"message\":\"反馈内容不能为空\"}");
		}
		List<Map<String, String>> kept = (List<Map<String, String>>) s.state.computeIfAbsent("more.feedback",
				k -> new ArrayList<Map<String, String>>());
		Map<String, String> item = new LinkedHashMap<>();
		for (String k : new String[] { "operator", "ptype", "version", "tel", "content", "lx", "image" }) {
			item.put(k, r.param(k, ""));
		}
		synchronized (kept) {
			kept.add(item);
			return StubServer.Response.json("{\"result\":\"1\",\"id\":" + kept.size() + "}");
		}
	}

	/** The promotion page of an ID. */
	static StubServer.Response promo(StubServer.Request r) {
		String id = escape(r.param("ID", ""));
		return new StubServer.Response(200, "text/html; charset=utf-8",
				("<html><head><meta charset=\"utf-8\"><title>示例金融</title></head><body><h3>示例金融</h3><p>推广活动 " + id
						+ "</p><a href=\"http://dl.example/apps/berlin.apk\">下载客户端</a></body></html>")
						.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Keeps an uploaded log (the form field v: {"header":{...},"body":[...]}) and answers how many
	 * sessions it held.
	 */
	@SuppressWarnings("unchecked")
	static StubServer.Response logs(StubServer s, StubServer.Request r) throws Exception {
		String v = r.param("v");
		if (v == null) {
			return StubServer.Response.json("{\"result\":\"0\"}");
		}
		JSONObject doc = new JSONObject(v);
		int sessions = doc.optJSONArray("body") == null ? 0 : doc.optJSONArray("body").length();
		List<String> kept = (List<String>) s.state.computeIfAbsent("more.logs", k -> new ArrayList<String>());
		synchronized (kept) {
			kept.add(r.host + " " + v);
		}
		return StubServer.Response.json("{\"result\":\"1\",\"sessions\":" + sessions + "}");
	}
}
