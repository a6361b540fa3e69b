/*
 * Part of the stand-in server (see StubServer): the passport (accounts) and each account's
 * watchlist. Registering takes an SMS code that the server issues for the mobile (kept in
 * Accounts.sms, where a test reads what the phone would have received); logging in takes the MD5
 * of the password; changing the password takes ukey = pi + MD5(old) + MD5(new). The watchlist
 * (MyFavorListForAppEx.aspx) is kept per user code: g reads one kind (kf, hb, lc, fb by the
 * fund's type in funds.tsv), na adds codes, nd deletes them, u replaces the list.
 */
package stubs.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class PassportRoutes {

	/** Codes sent to one mobile a day at most. */
	static final int CODES_A_DAY = 5;

	/** One passport account. */
	public static final class Account {
		public final String mobile;
		public String passwordMd5;
		public final String uid;
		public final String pi;
		public final String userCode;
		public final String nickname;
		public final List<String> watchlist = new ArrayList<>();

		Account(String mobile, String password, String nickname, int n) {
			this.mobile = mobile;
			this.passwordMd5 = md5(password);
			this.uid = String.valueOf(7000000 + n);
			this.pi = md5("pi" + mobile) + "0000" + uid;
			this.userCode = "u" + uid;
			this.nickname = nickname;
		}
	}

	/** An SMS code issued for a mobile, with the cookie that ties the registration to it. */
	public static final class Sms {
		public final String code;
		public final String cookie;
		int sent;

		Sms(String code, String cookie) {
			this.code = code;
			this.cookie = cookie;
		}
	}

	/** The passport's state. */
	public static final class Accounts {
		public final Map<String, Account> byMobile = new LinkedHashMap<>();
		public final Map<String, Sms> sms = new LinkedHashMap<>();
		final Random random = new Random();

		Account add(String mobile, String password, String nickname) {
			Account a = new Account(mobile, password, nickname, byMobile.size() + 1);
			byMobile.put(mobile, a);
			return a;
		}

		Account byPi(String pi) {
			for (Account a : byMobile.values()) {
				if (a.pi.equals(pi)) {
					return a;
				}
			}
			return null;
		}

		Account byUserCode(String code) {
			for (Account a : byMobile.values()) {
				if (a.userCode.equals(code)) {
					return a;
				}
			}
			return null;
		}
	}

	private PassportRoutes() {
	}

	static void register(StubServer s) {
		Accounts accounts = new Accounts();
		for (Map<String, String> r : Data.table("passport_accounts")) {
			Account a = accounts.add(r.get("mobile"), r.get("password"), r.get("nickname"));
			for (String code : r.get("watchlist").split("_")) {
				if (!code.isEmpty()) {
					a.watchlist.add(code);
				}
			}
		}
		s.state.put("passport", accounts);
		s.register("sso.example", "/user/pt_mob_getvcode", r -> sendCode(accounts, r));
		s.register("sso.example", "/user/pt_mob_reg", r -> registerAccount(accounts, r));
		s.register("passport.fundapp.example", "/fundmobileapp/mobile.aspx", r -> mobile(accounts, r));
		// under ApiUrls' host: StubServer.ENVIRONMENTS answers the other environments' host as this one
		s.register("fundex2.fundapp.example", "/FundWebServices/MyFavorListForAppEx.aspx", r -> favor(accounts, r));
	}

	static String rc(String rc, String data) {
		return "{\"rc\":\"" + rc + "\",\"data\":" + (data == null ? "\"\"" : data) + "}";
	}

	/** Issues an SMS code for mob: rc 0 with a cookie, -4 registered already, -1 not a mobile, -6 too many today. */
	static StubServer.Response sendCode(Accounts accounts, StubServer.Request req) {
		String mob = req.param("mob", "");
		synchronized (accounts) {
			if (!mob.matches("1[0-9]{10}")) {
				return StubServer.Response.json(rc("-1", null));
			}
			if (accounts.byMobile.containsKey(mob)) {
				return StubServer.Response.json(rc("-4", null));
			}
			Sms old = accounts.sms.get(mob);
			if (old != null && old.sent >= CODES_A_DAY) {
				return StubServer.Response.json(rc("-6", null));
			}
			Sms sms = new Sms(String.format("%06d", accounts.random.nextInt(1000000)),
					Long.toHexString(accounts.random.nextLong()));
			sms.sent = old == null ? 1 : old.sent + 1;
			accounts.sms.put(mob, sms);
			return StubServer.Response.json(rc("0", Data.q(sms.cookie)));
		}
	}

	/**
	 * Registers mob with pwd1 when vcode and vccookie match the code last issued: rc 0 with the uid,
	 * -7 for a code that doesn't match, -11 registered already, -10 no code issued for it.
	 */
	static StubServer.Response registerAccount(Accounts accounts, StubServer.Request req) {
		String mob = req.param("mob", "");
		synchronized (accounts) {
			if (accounts.byMobile.containsKey(mob)) {
				return StubServer.Response.json(rc("-11", null));
			}
			Sms sms = accounts.sms.get(mob);
			if (sms == null) {
				return StubServer.Response.json(rc("-10", null));
			}
			if (!sms.code.equals(req.param("vcode", "")) || !sms.cookie.equals(req.param("vccookie", ""))) {
				return StubServer.Response.json(rc("-7", null));
			}
			String pwd = req.param("pwd1", "");
			if (pwd.length() < 6) {
				return StubServer.Response.json(rc("-3", null));
			}
			accounts.sms.remove(mob);
			Account a = accounts.add(mob, pwd, "手机用户" + mob.substring(7));
			return StubServer.Response.json(rc("0", Data.q(a.uid)));
		}
	}

	/** The passport's mobile API: op=login (u, p = MD5 of the password) and op=changepass (ukey). */
	static StubServer.Response mobile(Accounts accounts, StubServer.Request req) {
		String op = req.param("op", "");
		synchronized (accounts) {
			if (op.equals("login")) {
				Account a = accounts.byMobile.get(req.param("u", ""));
				if (a == null) {
					return StubServer.Response.json(rc("-5", null));
				}
				if (!a.passwordMd5.equalsIgnoreCase(req.param("p", ""))) {
					return StubServer.Response.json(rc("-3", null));
				}
				return StubServer.Response.json(rc("0", "{\"uid\":" + Data.q(a.uid) + ",\"pi\":" + Data.q(a.pi)
						+ ",\"usercode\":" + Data.q(a.userCode) + ",\"nickname\":" + Data.q(a.nickname) + "}"));
			}
			if (op.equals("changepass")) {
				// 10 done, 64 ukey too short, 65 unknown pi, 67 old password wrong, 68 bad new one.
				String ukey = req.param("ukey", "");
				if (ukey.length() < 100) {
					return StubServer.Response.text("64");
				}
				Account a = accounts.byPi(ukey.substring(0, ukey.length() - 64));
				if (a == null) {
					return StubServer.Response.text("65");
				}
				String oldMd5 = ukey.substring(ukey.length() - 64, ukey.length() - 32);
				if (!a.passwordMd5.equalsIgnoreCase(oldMd5)) {
					return StubServer.Response.text("67");
				}
				String newMd5 = ukey.substring(ukey.length() - 32);
				if (newMd5.equalsIgnoreCase(md5(""))) {
					return StubServer.Response.text("68");
				}
				a.passwordMd5 = newMd5.toLowerCase();
				return StubServer.Response.text("10");
			}
		}
		return StubServer.Response.notFound("op " + op);
	}

	/** The kind a fund's watchlist group is in, by its type in funds.tsv. */
	static Map<String, String[]> fundKinds() {
		Map<String, String[]> kinds = new LinkedHashMap<>();
		for (Map<String, String> r : Data.table("funds")) {
			String t = r.get("fundType");
			String kind = t.equals("hb") ? "hb" : t.equals("lc") ? "lc" : t.equals("fb") ? "fb" : "kf";
			kinds.put(r.get("code"), new String[] { kind, r.get("name") });
		}
		return kinds;
	}

	/**
	 * The account's watchlist, u = its user code: a=g with l = kind answers {list, name} joined by
	 * "_"; a=na adds the codes in v, a=nd deletes them, a=u makes v the list (codes split on "_" or
	 * ",", unknown codes left out). A user code that no account has gets an empty list.
	 */
	static StubServer.Response favor(Accounts accounts, StubServer.Request req) {
		Map<String, String[]> kinds = fundKinds();
		String action = req.param("a", "");
		synchronized (accounts) {
			Account a = accounts.byUserCode(req.param("u", ""));
			if (action.equals("g")) {
				StringBuilder list = new StringBuilder();
				StringBuilder names = new StringBuilder();
				String kind = req.param("l", "kf");
				if (a != null) {
					for (String code : a.watchlist) {
						String[] k = kinds.get(code);
						if (k != null && k[0].equals(kind)) {
							list.append(list.length() == 0 ? "" : "_").append(code);
							names.append(names.length() == 0 ? "" : "_").append(k[1]);
						}
					}
				}
				return StubServer.Response.json("{\"list\":" + Data.q(list.toString()) + ",\"name\":" + Data.q(names.toString()) + "}");
			}
			if (a == null) {
				return StubServer.Response.json("{\"rc\":\"-1\"}");
			}
			List<String> codes = new ArrayList<>();
			for (String c : req.param("v", "").split("[_,]")) {
				if (kinds.containsKey(c.trim()) && !codes.contains(c.trim())) {
					codes.add(c.trim());
				}
			}
			switch (action) {
			case "na":
				for (String c : codes) {
					if (!a.watchlist.contains(c)) {
						a.watchlist.add(c);
					}
				}
				break;
			case "nd":
				a.watchlist.removeAll(codes);
				break;
			case "u":
				a.watchlist.clear();
				a.watchlist.addAll(codes);
				break;
			default:
				return StubServer.Response.json("{\"rc\":\"-2\"}");
			}
			return StubServer.Response.json("{\"rc\":\"0\",\"count\":" + a.watchlist.size() + "}");
		}
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
