/*
 * Starts a stub update server and points the fund.server property at its address, so AppInfo
 * fetches its version line from the stub. The test then checks how isNewerVersion decides. It
 * treats the served version as newer only when its code is above the installed one and the package
 * named by the static updateUrl is actually served.
 */
package com.elveza.android.fund.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The version line the update server serves, and when its version counts as newer (installed: 1). */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The address comes from base() rather than a fixed one, so the property can only be set
		// after the server has started.
		server = StubServer.start(0);
		System.setProperty("fund.server", server.base());
	}

	@After
	public void tearDown() {
		server.stop();
		// Clearing the property keeps later tests in the run from reaching this stopped server.
		System.clearProperty("fund.server");
	}

	@Test
	public void onlyAHigherVersionCodeWithAServedPackageIsNewer() {
		AppInfo updater = AppInfo.getInstance();
		VersionInfo served = updater.fetchVersionInfo();
		assertEquals(2, served.versionCode);
		assertEquals("1.1", served.versionName);
		assertEquals("smb/android_upload.apk", served.downloadUrl);

		// updateUrl is static, so the package location set here stays in force for every check
		// below. It is built from the served downloadUrl, so it names a package the stub serves.
		AppInfo.updateUrl = "http://j5.fundcdn.example/" + served.downloadUrl;
		assertTrue(updater.isNewerVersion(served));
		// Codes 1 and 0 are not above the installed 1, so both count as not newer.
		served.versionCode = 1;
		assertFalse(updater.isNewerVersion(served));
		served.versionCode = 0;
		assertFalse(updater.isNewerVersion(served));

		// A higher code alone is not enough: once updateUrl names a package the stub does not
		// serve, code 3 is also refused.
		served.versionCode = 3;
		AppInfo.updateUrl = "http://j5.fundcdn.example/smb/missing.apk";
		assertFalse(updater.isNewerVersion(served));
	}
}
