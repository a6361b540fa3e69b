/*
 * Keeps one shared table of five server environments, each pairing the same eleven labels with an
 * eleven-entry URL array by index, plus a static flag array that says which one is chosen. The
 * flags are loaded from SharedPreferences on construction or reload, changed by selectIndex and
 * persisted by selectAndSave. applySelectedEnvironment turns the chosen entry, plus any base
 * address saved in prefs, into the static fields of ApiUrls and then calls ApiUrls.refreshUrls, so
 * a selection change takes effect only through it. A debug flag is also kept in prefs and copied
 * into EmLog.enabled.
 */
package com.elveza.android.fund.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.util.logging.EmLog;

public class EnvironmentConfig {
    private static EnvironmentConfig instance;

    /**
     * Preference keys: the first five hold one selection flag each, in environment order 0 to 4;
     * the others hold the saved base addresses, the saved index and the debug flag.
     */
    public static String alphaKey = "alpha";
    public static String betaKey = "beta";
    public static String officialKey = "official";
    public static String lvsKey = "lvs";
    public static String backupKey = "backup";
    public static String baseAddressKey = "baseAddress";
    public static String baseBackupAddressKey = "basebackupaddress";
    public static String currentIndexKey = "currentIndex";
    public static String debugKey = "debug";


    /**
     * Five entries, indexed like the selection flags; entry 4 is replaced by
     * applySelectedEnvironment.
     */
    private Environment2[] environments;
    private static boolean debugEnabled = false;
    /**
     * Static, so every caller shares it; the default marks index 2, but the constructor overwrites
     * all five from prefs when prefs are available. Position i selects environments[i].
     */
    public static boolean[] selected = {false, false, true, false, false};
    /**
     * Position i names the service whose address sits at position i of every URL array below;
     * applySelectedEnvironment reads positions 0 to 10.
     */
    private String[] labels = {"老接口", "新接口BUSS", "新接口Trade", "新接口User", "活期宝", "appconfig", "fundex2",
            "fundsoft", "帮助中心","意见反馈","fundex"};
    //内测环境
    private String[] testUrls = {"http://203.0.113.10:8000",
            "http://203.0.113.10:8000", "http://203.0.113.10:8000", "http://203.0.113.10:8000",
            "http://203.0.113.11/app", "http://appconfig.fundsite.example/test", "fundtest2.fundportal.example",
            "http://fundsoft.fundportal.example/fundapptest", "http://help.fundsite.example/mtest/", "fundtest2.fundportal.example/ContactUs/phoneapi.aspx",
            "http://fundtest.fundportal.example/api"};
    //公测环境
    private String[] publicTestUrls = {
            "http://tradeapi.fundsite.example:83",
            "http://tradeapi.fundsite.example:83",
            "http://tradeapi.fundsite.example:83",
            "http://tradeapi.fundsite.example:83",
            "http://tradeapp.fundsite.example:8415",
            "http://appconfig.fundsite.example/test",
            "fundtest2.fundportal.example",
            "http://fundsoft.fundportal.example/fundapptest",//测试服务器地址
            "http://help.fundsite.example/mtest/",
            "fundtest2.fundportal.example/ContactUs/phoneapi.aspx",
            "http://fundtest.fundportal.example/api"
    };
    //正式环境(3.8.0前适用)
    private String[] officialUrls = {"https://tradeapi.fundsite.example:443",
            "https://tradeapi.fundsite.example:451", "https://tradeapi.fundsite.example:452", "https://tradeapi.fundsite.example:450",
            "https://tradeapp.fundsite.example/app", "http://appconfig.fundsite.example", "fundex2.fundportal.example",
            "http://fundsoft.fundportal.example/fundapp", "http://help.fundsite.example/m/", "http://feedback.fundsite.example/phoneapi.aspx",
            "http://fundex.fundportal.example/FundWebServices"};
    //正式环境
    private String[] lvsUrls = {"https://tradeapilvs.fundsite.example:443",
            "https://tradeapilvs.fundsite.example:443", "https://tradeapilvs.fundsite.example:443", "https://tradeapilvs.fundsite.example:443",
            "https://tradeapp.fundsite.example/AppLVS", "http://appconfig.fundsite.example", "fundex2.fundportal.example",
            "http://fundsoft.fundportal.example/fundapp", "http://help.fundsite.example/m/", "http://feedback.fundsite.example/phoneapi.aspx",
            "http://fundex.fundportal.example/FundWebServices"};
    //备用环境
    private String[] backupUrls = {"https://fundmobiapilvs.fundportal.example:444",
            "https://fundmobiapilvs.fundportal.example:444", "https://fundmobiapilvs.fundportal.example:444", "https://fundmobiapilvs.fundportal.example:444",
            "https://tradeapp.fundsite.example/AppLVS", "http://appconfig.fundsite.example", "fundex2.fundportal.example",
            "http://fundsoft.fundportal.example/fundapp", "http://help.fundsite.example/m/", "http://feedback.fundsite.example/phoneapi.aspx",
            "http://fundex.fundportal.example/FundWebServices"};
    //内测环境下使用的备用环境
    private String[] fallbackUrls = {"http://203.0.113.10:8000",
            "http://203.0.113.10:8000", "http://203.0.113.10:8000", "http://203.0.113.10:8000",
            "http://203.0.113.11/app", "http://appconfig.fundsite.example/test", "fundtest2.fundportal.example",
            "http://fundsoft.fundportal.example/fundapptest", "http://help.fundsite.example/mtest/",
            "http://feedback.fundsite.example/phoneapi.aspx","http://fundtest.fundportal.example/api"};

    /**
     * Fills the five environments, then copies the saved flags into the static array and applies
     * them; if getPrefs returns null, the flags and ApiUrls are left as they were.
     */
    private EnvironmentConfig(Context context) {
        environments = new Environment2[5];
        environments[0] = new Environment2(this, "内测环境", labels, testUrls);
        environments[1] = new Environment2(this, "公测环境", labels, publicTestUrls);
        environments[2] = new Environment2(this, "正式环境(3.8.0前适用)", labels, officialUrls);
        environments[3] = new Environment2(this, "正式环境", labels, lvsUrls);
        environments[4] = new Environment2(this, "备用环境", labels, backupUrls);
        SharedPreferences prefs = SharedPrefsHelper.getPrefs(context);
        if (prefs != null) {
            selected[0] = prefs.getBoolean(alphaKey, false);
            selected[1] = prefs.getBoolean(betaKey, false);
            selected[2] = prefs.getBoolean(officialKey, false);
            selected[3] = prefs.getBoolean(lvsKey, false);
            selected[4] = prefs.getBoolean(backupKey, false);
            applySelectedEnvironment(prefs);
        }
    }

    /**
     * Picks the environment, sets the address set for entry 4, then writes ApiUrls. The loop keeps
     * the last true flag, so flags {true,false,false,true,false} give index 3; with no flag set
     * the index stays 3 and flag 3 is turned on.
     */
    public void applySelectedEnvironment(SharedPreferences prefs) {
        int selectedIndex = 3;
        boolean hasSelected = false;
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                selectedIndex = i;
                hasSelected = true;
            }
        }
        if (!hasSelected) {
            selected[3] = true;
        }
        // Entry 4 uses fallbackUrls only when index 0 wins, which needs flag 0 to be the only one
        // set; with flag 1, 2 or 3 set it goes back to backupUrls, and with only flag 4 set it is
        // left as it is.
        if (selectedIndex == 0) {
            environments[4] = new Environment2(this, "备用环境", labels, fallbackUrls);
        } else if (selected[1] || selected[2] || selected[3]) {
            environments[4] = new Environment2(this, "备用环境", labels, backupUrls);
        }
        // 旧版正式环境直接使用各接口地址，其余环境由基础地址拼接
        if (selectedIndex == 2) {
            // Here the trade paths come straight from the environment's first four URLs: urls[0]
            // as is, urls[1] plus the dqb, home, hqb and zsb folders, and urls[2] and urls[3] plus
            // a home folder each. urls[7] and urls[8] are not read in this branch.
            ApiUrls.tradeApiBase = environments[selectedIndex].urls[0];
            ApiUrls.tradeDqbUrl = environments[selectedIndex].urls[1] + "/dqb/";
            ApiUrls.tradeHome451Url = environments[selectedIndex].urls[1] + "/home/";
            ApiUrls.tradeHqbUrl = environments[selectedIndex].urls[1] + "/hqb/";
            ApiUrls.tradeZsbUrl = environments[selectedIndex].urls[1] + "/zsb/";
            ApiUrls.tradeHome452Url = environments[selectedIndex].urls[2] + "/home/";
            ApiUrls.tradeHome450Url = environments[selectedIndex].urls[3] + "/home/";

            ApiUrls.tradeAppLvsBase = environments[selectedIndex].urls[4];
            ApiUrls.appConfigHost = environments[selectedIndex].urls[5];
            ApiUrls.fundex2Host = environments[selectedIndex].urls[6];
            ApiUrls.feedbackUrl = environments[selectedIndex].urls[9];
            ApiUrls.fundexWebServicesUrl = environments[selectedIndex].urls[10];
            // Called only after every field is assigned, so it sees the new addresses.
            ApiUrls.refreshUrls();
        } else {
            // One base address feeds all seven trade paths: base B gives B/Old, B/Business/dqb/,
            // B/Trade/home/, B/User/home/ and so on. A saved base address matters only outside
            // index 2.
            String baseAddress = getBaseAddress(prefs, selectedIndex);
            ApiUrls.tradeApiBase = baseAddress + "/Old";
            ApiUrls.tradeDqbUrl = baseAddress + "/Business/dqb/";
            ApiUrls.tradeHome451Url = baseAddress + "/Business/home/";
            ApiUrls.tradeHqbUrl = baseAddress + "/Business/hqb/";
            ApiUrls.tradeZsbUrl = baseAddress + "/Business/zsb/";
            ApiUrls.tradeHome452Url = baseAddress + "/Trade/home/";
            ApiUrls.tradeHome450Url = baseAddress + "/User/home/";

            // The other services come straight from positions 4 to 10 of the chosen environment,
            // whatever base address was saved.
            ApiUrls.tradeAppLvsBase = environments[selectedIndex].urls[4];
            ApiUrls.appConfigHost = environments[selectedIndex].urls[5];
            ApiUrls.fundex2Host = environments[selectedIndex].urls[6];
            ApiUrls.fundSoftUrl = environments[selectedIndex].urls[7];
            ApiUrls.helpUrl = environments[selectedIndex].urls[8];
            ApiUrls.feedbackUrl = environments[selectedIndex].urls[9];
            ApiUrls.fundexWebServicesUrl = environments[selectedIndex].urls[10];
            ApiUrls.refreshUrls();
        }
    }

    /**
     * Reads the debug flag and all five selection flags again, then reapplies; prefs must not be
     * null here, unlike in the constructor.
     */
    public void reloadFromPrefs(SharedPreferences prefs) {
        loadDebugEnabled(prefs);
        selected[0] = prefs.getBoolean(alphaKey, false);
        selected[1] = prefs.getBoolean(betaKey, false);
        selected[2] = prefs.getBoolean(officialKey, false);
        selected[3] = prefs.getBoolean(lvsKey, false);
        selected[4] = prefs.getBoolean(backupKey, false);
        applySelectedEnvironment(prefs);
    }

    /**
     * Synchronized so only one instance is built; the context is used only on the first call and
     * ignored after that.
     */
    public synchronized static EnvironmentConfig getInstance(Context context) {
        if (instance == null) {
            instance = new EnvironmentConfig(context);
        }
        return instance;
    }

    public Environment2[] getEnvironments() {
        return environments;
    }

    public boolean isLvsOrBackup() {
        return selected[3] || selected[4];
    }

    public boolean isBackupSelected() {
        return selected[4];
    }

    /**
     * Returns the first set flag, while applySelectedEnvironment keeps the last; they agree
     * whenever exactly one flag is set, as selectIndex ensures. With no flag set it returns 3, the
     * same default that method uses.
     */
    public int getSelectedIndex() {
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                return i;
            }
        }
        return 3;
    }

    public String getSelectedName() {
        return environments[getSelectedIndex()].name;
    }

    /**
     * Saves nothing unless both addresses are non-blank; commit writes synchronously, and the
     * reload that follows puts the new addresses into ApiUrls at once.
     */
    public void saveBaseAddress(SharedPreferences prefs, String baseAddress, String baseBackupAddress) {
        if (StringUtils.isBlank(baseAddress) || StringUtils.isBlank(baseBackupAddress)) {
            return;
        }
        prefs.edit()
                .putString(baseAddressKey, baseAddress)
                .putString(baseBackupAddressKey, baseBackupAddress)
                .commit();
        reloadFromPrefs(prefs);
    }

    /**
     * Putting null removes both keys, so getBaseAddress falls back to each environment's first
     * URL; ApiUrls keeps its values until the environment is applied again.
     */
    public void clearBaseAddress(SharedPreferences prefs) {
        prefs.edit()
                .putString(baseAddressKey, null)
                .putString(baseBackupAddressKey, null)
                .commit();
    }

    /**
     * Leaves exactly one flag set; an index outside 0 to 4, such as 7, clears all five, and
     * applySelectedEnvironment then falls back to 3.
     */
    public static void selectIndex(int index) {
        for (int i = 0; i < selected.length; i++) {
            if (i == index) {
                selected[i] = true;
            } else {
                selected[i] = false;
            }
        }
    }

    /**
     * Index 4 reads the backup key and every other index reads the shared base key, so one saved
     * base address serves environments 0 to 3 alike. With nothing saved, index 0 yields
     * testUrls[0].
     */
    private String getBaseAddress(SharedPreferences prefs, int selectedIndex) {
        String baseAddress;
        if (selectedIndex == 4) {
            baseAddress = prefs.getString(baseBackupAddressKey, null);
        } else {
            baseAddress = prefs.getString(baseAddressKey, null);
        }
        if (StringUtils.isBlank(baseAddress)) {
            return environments[selectedIndex].urls[0];
        }
        return baseAddress;
    }

    public String getSelectedBaseAddress(SharedPreferences prefs) {
        return getBaseAddress(prefs, getSelectedIndex());
    }

    /**
     * Stored as a single int, apart from the five boolean flags that the constructor and
     * reloadFromPrefs read.
     */
    public void saveSelectedIndex(SharedPreferences prefs) {
        prefs.edit().putInt(currentIndexKey, getSelectedIndex()).commit();
    }

    public void saveIndex(SharedPreferences prefs, int index) {
        prefs.edit().putInt(currentIndexKey, index).commit();
    }

    public void restoreSelectedIndex(SharedPreferences prefs) {
        // Defaults to 3 when no index was saved; the selection is then applied and its flags are
        // written back.
        int selectedIndex = prefs.getInt(currentIndexKey, 3);
        selectAndSave(prefs, selectedIndex);
    }

    /**
     * The flags are set and applied to ApiUrls first, then persisted, so the next constructor or
     * reloadFromPrefs restores the same choice.
     */
    public void selectAndSave(SharedPreferences prefs, int selectedIndex) {
        selectIndex(selectedIndex);
        applySelectedEnvironment(prefs);
        prefs.edit()
                .putBoolean(alphaKey, selected[0])
                .putBoolean(betaKey, selected[1])
                .putBoolean(officialKey, selected[2])
                .putBoolean(lvsKey, selected[3])
                .putBoolean(backupKey, selected[4])
                .commit();
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Whether logs and crash files are written: the debug flag.
     */
    public static boolean isLogEnabled() {
        return debugEnabled;
    }

    /**
     * Reads the flag from prefs rather than the cached value; this also updates debugEnabled and
     * EmLog.enabled.
     */
    public boolean isLogEnabled(SharedPreferences prefs) {
        return loadDebugEnabled(prefs);
    }

    /**
     * Applies the environment and debug flag saved in prefs, as each page starts.
     */
    public void setPreferences(SharedPreferences prefs) {
        reloadFromPrefs(prefs);
    }

    /**
     * Saves the trade API addresses that the server hands out and switches to them.
     */
    public void setTradeApiAddress(SharedPreferences prefs, String baseAddress, String baseBackupAddress) {
        saveBaseAddress(prefs, baseAddress, baseBackupAddress);
    }

    public void saveTradeAddresses(SharedPreferences prefs, String baseAddress, String baseBackupAddress) {
        saveBaseAddress(prefs, baseAddress, baseBackupAddress);
    }

    /**
     * Persists first, then updates the static flag and the logging switch, so the change takes
     * effect immediately.
     */
    public void setDebugEnabled(SharedPreferences prefs, boolean enabled) {
        prefs.edit().putBoolean(debugKey, enabled).commit();
        debugEnabled = enabled;
        EmLog.enabled = debugEnabled;
    }

    public boolean loadDebugEnabled(SharedPreferences prefs) {
        // A missing key counts as false.
        debugEnabled = prefs.getBoolean(debugKey, false);
        EmLog.enabled = debugEnabled;
        return debugEnabled;
    }

}
