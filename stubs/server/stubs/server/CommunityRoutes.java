/*
 * Part of the stand-in server (see StubServer): the news and fund bar servers, and the two Weibo
 * status APIs that a share posts to. News lists are answered in the binary packet format that
 * PacketResponse reads, articles as text; the fund bar's topics, posts and replies are kept here
 * (seeded from guba.tsv and guba_replies.tsv), and a post or reply is taken only with a valid
 * token: DES (key as DesTokenEncoder has it) over "HK time yyyyMMddHHmmss + the first 6
 * characters of the text", in UTF-16LE, as hex.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CommunityRoutes {

	/** The hosts of the type-3 (news) servers that BinaryRequest goes to. */
	static final String[] NEWS_HOSTS = { "203.0.113.7:80", "203.0.113.4:80" };
	static final String[] POST_HOSTS = { "post-a.example", "post-b.example", "post-c.example" };
	static final Charset GBK = Charset.forName("GBK");
	static final Charset GB2312 = Charset.forName("GB2312");
	/** How far a token's time may be from the server's clock. */
	static final long TOKEN_MINUTES = 30;

	/** One fund bar post and its replies. */
	public static final class Post {
		public final String code;
		public final String id;
		public final String title;
		public final String author;
		public final String time;
		public final String text;
		public final boolean top;
		public int click;
		public final List<String[]> replies = new ArrayList<>();
		String lastUpdate;

		Post(String code, String id, String title, String author, String time, String text, boolean top, int click) {
			this.code = code;
			this.id = id;
			this.title = title;
			this.author = author;
			this.time = time;
			this.text = text;
			this.top = top;
			this.click = click;
			this.lastUpdate = time;
		}
	}

	/** The bar's state: its posts by id, in the order they were made, and the shares received. */
	public static final class Bar {
		public final Map<String, Post> posts = new LinkedHashMap<>();
		public final List<String> shares = new ArrayList<>();
		int nextId = 90000;
	}

	private CommunityRoutes() {
	}

	static void register(StubServer s) {
		Bar bar = new Bar();
		for (Map<String, String> r : Data.table("guba")) {
			bar.posts.put(r.get("id"), new Post(r.get("code"), r.get("id"), r.get("title"), r.get("author"), r.get("time"),
					r.get("text"), "1".equals(r.get("state")), Integer.parseInt(r.get("click"))));
		}
		for (Map<String, String> r : Data.table("guba_replies")) {
			Post p = bar.posts.get(r.get("postId"));
			p.replies.add(new String[] { r.get("author"), r.get("time"), r.get("text") });
			p.lastUpdate = r.get("time");
		}
		s.state.put("community", bar);
		for (String host : NEWS_HOSTS) {
			s.register(host, "/", CommunityRoutes::newsPacket);
		}
		s.register("mineapi.fundsite.example", "/TxtFiles/", CommunityRoutes::newsText);
		s.register("fund2.example", "/get_type_by_xml.aspx", r -> hotTopics(bar, r));
		s.register("fund2.fundportal.example", "/get_code_by_xml.aspx", r -> barPosts(bar, r));
		s.register("content.example", "/gzhengwenhuifu.aspx", r -> articlePage(bar, r));
		for (String host : POST_HOSTS) {
			s.register(host, "/ruanjian_post.aspx", r -> post(bar, r));
			s.register(host, "/ruanjian_lpost.aspx", r -> reply(bar, r));
		}
		s.register("api.weibo.com", "/2/statuses/update.json", r -> sinaStatus(bar, r));
		s.register("open.t.qq.com", "/api/t/add", r -> txStatus(bar, r));
	}

	// ---- news

	/**
	 * A news list request: the BinaryRequest header (73 bytes, the package id at offset 62), then
	 * channel type, page (from 0) and page size. Answers one uncompressed block under the same
	 * package id, whose result code is the channel's item count.
	 */
	static StubServer.Response newsPacket(StubServer.Request req) {
		Le in = new Le(req.body);
		in.pos = 62;
		int pkgId = in.i32();
		in.pos = 73;
		int channel = in.i32();
		int page = in.i32();
		int size = in.i32();
		List<Map<String, String>> items = new ArrayList<>();
		for (Map<String, String> r : Data.table("news")) {
			if (r.get("channel").equals(String.valueOf(channel))) {
				items.add(r);
			}
		}
		items.sort(Comparator.comparing((Map<String, String> r) -> r.get("date") + pad6(r.get("time"))).reversed());
		Le block = new Le();
		int from = Math.max(0, page) * size;
		List<Map<String, String>> shown = items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()));
		block.i32(shown.size());
		for (Map<String, String> r : shown) {
			block.i32(Integer.parseInt(r.get("code")));
			block.fixed(r.get("title"), 60, GB2312);
			block.fixed(r.get("source"), 30, GB2312);
			block.fixed(r.get("author"), 30, GB2312);
			block.i32(Integer.parseInt(r.get("date")));
			block.i32(Integer.parseInt(r.get("time")));
			block.fixed(r.get("summary"), 200, GB2312);
			block.fixed(r.get("commentId"), 25, StandardCharsets.UTF_8);
			block.u8(Integer.parseInt(r.get("open")));
		}
		byte[] data = block.bytes();
		Le body = new Le();
		body.i32(data.length + 25);
		body.i32(data.length);
		body.i16(0);
		body.i16(0);
		body.i32(data.length);
		body.i32(pkgId);
		body.u8(1);
		body.i16(0);
		body.i32(items.size());
		body.raw(data);
		byte[] inner = body.bytes();
		Le out = new Le();
		out.i32(inner.length + 17);
		out.i16(4180);
		out.i32(100);
		out.u8(1);
		out.u8(0);
		out.u8(0);
		out.i32(100);
		out.raw(inner);
		return new StubServer.Response(200, "application/octet-stream", out.bytes());
	}

	/** An article's text: /TxtFiles/0/MainPageNews/{code / 5000}/{code}.txt. */
	static StubServer.Response newsText(StubServer.Request req) {
		String file = req.path.substring(req.path.lastIndexOf('/') + 1);
		String code = file.replace(".txt", "");
		String folder = req.path.substring(0, req.path.lastIndexOf('/'));
		folder = folder.substring(folder.lastIndexOf('/') + 1);
		for (Map<String, String> r : Data.table("news")) {
			if (r.get("code").equals(code) && folder.equals(String.valueOf(Integer.parseInt(code) / 5000))) {
				return StubServer.Response.text(r.get("body").replace("\\n", "\n"));
			}
		}
		return StubServer.Response.notFound(req.path);
	}

	static String pad6(String t) {
		return String.format("%06d", Integer.parseInt(t));
	}

	// ---- fund bar

	static Map<String, String> fundNames() {
		Map<String, String> names = new LinkedHashMap<>();
		for (Map<String, String> r : Data.table("funds")) {
			names.put(r.get("code"), r.get("name"));
		}
		return names;
	}

	/** The home page's hot topics: every bar's posts, newest activity first, num a page, page from 0. */
	static StubServer.Response hotTopics(Bar bar, StubServer.Request req) {
		List<Post> all;
		synchronized (bar) {
			all = new ArrayList<>(bar.posts.values());
		}
		all.sort(Comparator.comparing((Post p) -> p.lastUpdate).reversed());
		return StubServer.Response.xml(articlesXml(page(all, req.intParam("page", 0), req.intParam("num", 20))));
	}

	/** One bar's posts: top posts first, then newest activity, num a page, page from 1. */
	static StubServer.Response barPosts(Bar bar, StubServer.Request req) {
		String code = req.param("code", "");
		List<Post> mine = new ArrayList<>();
		synchronized (bar) {
			for (Post p : bar.posts.values()) {
				if (p.code.equalsIgnoreCase(code)) {
					mine.add(p);
				}
			}
		}
		mine.sort(Comparator.comparing((Post p) -> p.top ? 0 : 1)
				.thenComparing(Comparator.comparing((Post p) -> p.lastUpdate).reversed()));
		return StubServer.Response.xml(articlesXml(page(mine, req.intParam("page", 1) - 1, req.intParam("num", 20))));
	}

	static <T> List<T> page(List<T> all, int page, int num) {
		int from = Math.max(0, page) * num;
		return all.subList(Math.min(from, all.size()), Math.min(from + num, all.size()));
	}

	static String articlesXml(List<Post> posts) {
		Map<String, String> names = fundNames();
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Articles>");
		for (Post p : posts) {
			String name = names.getOrDefault(p.code, p.code);
			b.append("<Article><title><![CDATA[").append(p.title).append("]]></title>")
					.append("<showtime>").append(p.time).append("</showtime>")
					.append("<link><![CDATA[http://guba.example/news,").append(p.code).append(',').append(p.id)
					.append(".html]]></link>")
					.append("<Author><![CDATA[").append(p.author).append("]]></Author>")
					.append("<Click>").append(p.click).append("</Click>")
					.append("<Answer>").append(p.replies.size()).append("</Answer>")
					.append("<LastUpdate>").append(p.lastUpdate).append("</LastUpdate>")
					.append("<TopicBar>").append(name).append("</TopicBar>")
					.append("<State>").append(p.top ? 1 : 0).append("</State>")
					.append("<Color>0</Color></Article>");
		}
		return b.append("</Articles>").toString();
	}

	/** Replies shown on one article page. */
	static final int REPLIES_A_PAGE = 50;

	/**
	 * An article page: title, author and time, the post's text, then (when the page has any) the
	 * replies of that page, 50 a page from page 1, each a floor as ReplyPageParser reads them.
	 */
	static StubServer.Response articlePage(Bar bar, StubServer.Request req) {
		Post p;
		List<String[]> replies;
		synchronized (bar) {
			p = bar.posts.get(req.param("id", ""));
			if (p == null) {
				return StubServer.Response.notFound("post " + req.param("id"));
			}
			p.click++;
			replies = new ArrayList<>(p.replies);
		}
		int pageNo = Math.max(1, req.intParam("page", 1));
		StringBuilder b = new StringBuilder("<html><body>");
		b.append("<div class=biaoti>").append(p.title).append("</div>");
		b.append("<div class=zuozhe>作者：").append(p.author).append(" 发表时间：").append(p.time).append("</div>");
		b.append("<div class=huifu>").append(p.text).append("</div>");
		List<String[]> shown = page(replies, pageNo - 1, REPLIES_A_PAGE);
		if (!shown.isEmpty()) {
			b.append("<div class=cl>");
			int floor = (pageNo - 1) * REPLIES_A_PAGE + 1;
			for (String[] r : shown) {
				b.append("<div class=louceng>").append(floor).append("楼</div>");
				b.append("<div class=biaoti>回复</div>");
				b.append("<div class=huifu id=r").append(floor).append('>').append(r[2]).append("</div>");
				b.append("<div class=zz>作者：").append(r[0]).append(" 发表时间：").append(r[1]).append("</div>");
				floor++;
			}
			b.append("</div>");
		}
		return new StubServer.Response(200, "text/html; charset=utf-8",
				b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A new post: code, title and text (GBK), pass (the token), pi for a signed-in user. */
	static StubServer.Response post(Bar bar, StubServer.Request req) throws Exception {
		Map<String, String> q = gbkQuery(req);
		String code = q.getOrDefault("code", "");
		String title = q.getOrDefault("title", "").trim();
		String text = q.getOrDefault("text", "").trim();
		if (title.isEmpty() || text.isEmpty()) {
			return StubServer.Response.text("标题和内容不能为空");
		}
		if (!tokenValid(q.get("pass"), text, LocalDateTime.now(ZoneId.of("Asia/Hong_Kong")))) {
			return StubServer.Response.text("验证失败");
		}
		synchronized (bar) {
			String id = String.valueOf(bar.nextId++);
			bar.posts.put(id, new Post(code, id, title, author(q), now(), text, false, 0));
		}
		return StubServer.Response.text("ok");
	}

	/** A reply to post id: text (GBK) and pass (the token). */
	static StubServer.Response reply(Bar bar, StubServer.Request req) throws Exception {
		Map<String, String> q = gbkQuery(req);
		String text = q.getOrDefault("text", "").trim();
		if (text.isEmpty()) {
			return StubServer.Response.text("内容不能为空");
		}
		if (!tokenValid(q.get("pass"), text, LocalDateTime.now(ZoneId.of("Asia/Hong_Kong")))) {
			return StubServer.Response.text("验证失败");
		}
		synchronized (bar) {
			Post p = bar.posts.get(q.getOrDefault("id", ""));
			if (p == null) {
				return StubServer.Response.text("帖子不存在");
			}
			String time = now();
			p.replies.add(new String[] { author(q), time, text });
			p.lastUpdate = time;
		}
		return StubServer.Response.text("ok");
	}

	static String author(Map<String, String> q) {
		String pi = q.get("pi");
		return pi == null || pi.isEmpty() ? "手机用户" : "通行证用户" + pi.substring(0, Math.min(6, pi.length()));
	}

	static String now() {
		return LocalDateTime.now(ZoneId.of("Asia/Hong_Kong")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** The query, decoded as GBK (how the fund bar sends its text). */
	static Map<String, String> gbkQuery(StubServer.Request req) throws Exception {
		Map<String, String> q = new LinkedHashMap<>();
		if (req.rawQuery != null) {
			for (String kv : req.rawQuery.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), GBK.name()));
				}
			}
		}
		return q;
	}

	/**
	 * Whether pass is the token for text at about this time: its DES decryption (UTF-16LE, zero
	 * padded) is 14 digits of HK time within TOKEN_MINUTES of now, then the first 6 characters of
	 * the text.
	 */
	public static boolean tokenValid(String pass, String text, LocalDateTime now) {
		if (pass == null || pass.isEmpty() || pass.length() % 16 != 0) {
			return false;
		}
		try {
			byte[] enc = new byte[pass.length() / 2];
			for (int i = 0; i < enc.length; i++) {
				enc[i] = (byte) Integer.parseInt(pass.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
			des.init(Cipher.DECRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes(StandardCharsets.US_ASCII), "DES"));
			String plain = new String(des.doFinal(enc), StandardCharsets.UTF_16LE).replace("\0", "");
			if (plain.length() < 14) {
				return false;
			}
			LocalDateTime at = LocalDateTime.parse(plain.substring(0, 14), DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
			String prefix = text.length() >= 6 ? text.substring(0, 6) : text;
			return Math.abs(ChronoUnit.MINUTES.between(at, now)) <= TOKEN_MINUTES && plain.substring(14).equals(prefix);
		} catch (Exception e) {
			return false;
		}
	}

	// ---- Weibo

	/** Sina's statuses/update: a status for a token; answers the new status, as Sina does. */
	static StubServer.Response sinaStatus(Bar bar, StubServer.Request req) {
		String token = req.param("access_token", "");
		String status = req.param("status", "");
		if (token.isEmpty()) {
			return new StubServer.Response(403, "application/json; charset=utf-8",
					"{\"error\":\"invalid_access_token\",\"error_code\":21332}".getBytes(StandardCharsets.UTF_8));
		}
		if (status.trim().isEmpty()) {
			return StubServer.Response.json("{\"error\":\"content is null\",\"error_code\":20008}");
		}
		int id;
		synchronized (bar) {
			bar.shares.add("sina:" + status);
			id = bar.shares.size();
		}
		return StubServer.Response.json("{\"id\":" + id + ",\"text\":" + Data.q(status) + "}");
	}

	/** Tencent's t/add: content for a token and openid; ret 0 on success. */
	static StubServer.Response txStatus(Bar bar, StubServer.Request req) {
		if (req.param("access_token", "").isEmpty() || req.param("openid", "").isEmpty()) {
			return StubServer.Response.json("{\"ret\":3,\"msg\":\"check sign error\"}");
		}
		String content = req.param("content", "");
		if (content.trim().isEmpty()) {
			return StubServer.Response.json("{\"ret\":1,\"msg\":\"content is empty\"}");
		}
		int id;
		synchronized (bar) {
			bar.shares.add("tx:" + content);
			id = bar.shares.size();
		}
		return StubServer.Response.json("{\"ret\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + id + "\"}}");
	}

	/** Little-endian reading and writing, as PacketReader and PacketWriter do it. */
	static final class Le {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] in;
		int pos;

		Le() {
		}

		Le(byte[] in) {
			this.in = in;
		}

		int i32() {
			int v = (in[pos] & 0xff) | (in[pos + 1] & 0xff) << 8 | (in[pos + 2] & 0xff) << 16 | (in[pos + 3] & 0xff) << 24;
			pos += 4;
			return v;
		}

		void u8(int v) {
			out.write(v);
		}

		void i16(int v) {
			out.write(v & 0xff);
			out.write((v >>> 8) & 0xff);
		}

		void i32(int v) {
			i16(v);
			i16(v >>> 16);
		}

		void raw(byte[] b) {
			out.write(b, 0, b.length);
		}

		/** A string in exactly n bytes, zero padded (cut at n - 1 so a zero always ends it). */
		void fixed(String s, int n, Charset cs) {
			byte[] b = s.getBytes(cs);
			byte[] f = new byte[n];
			System.arraycopy(b, 0, f, 0, Math.min(b.length, n - 1));
			raw(f);
		}

		byte[] bytes() {
			return out.toByteArray();
		}
	}
}
