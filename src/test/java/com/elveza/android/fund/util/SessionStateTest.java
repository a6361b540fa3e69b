/*
 * Checks the device id saved from a MAC address, the trade session kept in preferences, the login
 * flag and connection state, and how saved trade addresses move the trade URLs. The last of these
 * writes process-wide static URL fields, the EnvironmentConfig selection array and shared
 * preferences. Before each test keepUrls snapshots the public static String fields of ApiUrls and
 * the selection. After each test restoreUrls clears the saved keys, writes the snapshot back and
 * then calls FundUrls.refreshUrls.
 */
package com.elveza.android.fund.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.net.LoginStateHolder;
import com.elveza.android.fund.util.netcheck.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device id, trade session, login and connection state, and the saved server addresses. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class SessionStateTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private final Map<Field, Object> urls = new HashMap<Field, Object>();
	private boolean[] selected;

	/** The hosts and saved preferences are process-wide: put them back for the tests after these. */
	@Before
	public void keepUrls() throws Exception {
		// getFields returns only public fields, inherited ones included; get(null) reads a static
		// field without an instance.
		for (Field f : ApiUrls.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
				urls.put(f, f.get(null));
			}
		}
		// A clone, since the test changes the selection array in place and a bare reference would
		// follow those changes.
		selected = EnvironmentConfig.selected.clone();
	}

	@After
	public void restoreUrls() throws Exception {
		SharedPreferences prefs = SharedPrefsHelper.getPrefs(context);
		EnvironmentConfig.getInstance(context).clearBaseAddress(prefs);
		// commit writes synchronously, so the next test starts from preferences without the MAC
		// and the saved environment keys.
		prefs.edit().remove("macaddress").remove(EnvironmentConfig.alphaKey).remove(EnvironmentConfig.betaKey)
				.remove(EnvironmentConfig.officialKey).remove(EnvironmentConfig.lvsKey).remove(EnvironmentConfig.backupKey)
				.commit();
		for (Map.Entry<Field, Object> e : urls.entrySet()) {
			e.getKey().set(null, e.getValue());
		}
		// The saved values are copied back into the same array object rather than replacing the
		// field.
		System.arraycopy(selected, 0, EnvironmentConfig.selected, 0, selected.length);
		FundUrls.refreshUrls();
	}

	@Test
	public void deviceIdIsTheMd5HexOfTheStoredMac() {
		DeviceUtil.saveMacAddress(context, "00:11:22:33:44:55");
		assertEquals("4a7074688ea4a32cd257f7c672d56365", DeviceUtil.getDeviceId2(context));
	}

	@Test
	public void tradeSessionIsReadBackFromPreferencesUntilLogout() {
		// Both access paths must yield one session object, so values set through one are seen
		// through the other.
		assertSame(UserSession.getInstance(), Config.UserSession.getInstance());
		UserInfo user = Config.UserSession.getInstance().getUser();
		user.setCustomerNo(context, "C100");
		user.setTradeKey(context, "K1");
		UserSession.getInstance().setHasLogined(true);

		// reload reads back from preferences, so the assertions that follow show the values were
		// stored, not merely held in memory.
		user.reload();
		assertEquals("C100", user.getCustomerNo(context));
		assertEquals("C100", user.getUserCode(context));
		assertEquals("K1", user.getLoginKey(context));

		Config.UserSession.logout(context, true);
		assertFalse(UserSession.getInstance().isHasLogined());
		user.reload();
		assertEquals("", user.getCustomerNo(context));
	}

	@Test
	public void loginFlagAndConnectionState() {
		LoginStateHolder.setLoggedIn(true);
		assertTrue(LoginStateHolder.isLoggedIn());
		LoginStateHolder.setLoggedIn(false);
		assertFalse(LoginStateHolder.isLoggedIn());

		// Robolectric's default connectivity shadow reports an active, connected network until the
		// active network info is set to null.
		assertTrue(LoginStateHolder.isNetworkConnected(context));
		assertTrue(LoginStateHolder.isNetworkConnected());
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(LoginStateHolder.isNetworkAvailable(context));
		assertFalse(LoginStateHolder.hasActiveConnection());
		assertEquals("none", LoginStateHolder.getNetworkType(context));
	}

	@Test
	public void savedTradeAddressesMoveTheTradeUrls() {
		SharedPreferences prefs = SharedPrefsHelper.getPrefs(context);
		EnvironmentConfig env = EnvironmentConfig.getInstance(context);
		// Index 3 is selected and saved first, and setTradeApiAddress stores both addresses; the
		// first becomes the prefix of every trade URL asserted below.
		env.selectAndSave(prefs, 3);
		env.setTradeApiAddress(prefs, "https://a.example", "https://b.example");
		assertEquals("https://a.example/User/home/", UrlConstants.tradeHome450Url);
		assertEquals("https://a.example/User/home/LoginCheckForMobile", ApiUrls.loginCheckUrl);
		// 基金申赎 stays under the dqb prefix, as the class first builds it
		assertEquals("https://a.example/Business/dqb/SubscribeFund", ApiUrls.subscribeFundUrl);

		// A blank address is not stored.
		env.setTradeApiAddress(prefs, "", "https://c.example");
		assertEquals("https://a.example/User/home/", ApiUrls.tradeHome450Url);

		// The backup environment reads its own saved address; the next start applies the choice.
		env.selectAndSave(prefs, 4);
		// setPreferences reads the saved choice back, so index 4 takes the second address stored
		// earlier.
		env.setPreferences(prefs);
		assertEquals("https://b.example/Business/dqb/", UrlConstants.ApiUrls.tradeDqbUrl);
		assertEquals(4, env.getSelectedIndex());
	}
}
