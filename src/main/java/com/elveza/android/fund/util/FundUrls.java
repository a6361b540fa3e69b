package com.elveza.android.fund.util;

import com.elveza.android.fund.bean.PagingState;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.log.Logger2;

import java.util.HashMap;
import java.util.Map;

public class FundUrls {

    /**
     * Raw maps from a numeric code held as a String, such as "10", to a full URL; the getters cast
     * the values back to String.
     */
    private static Map netValueUrls;
    private static Map gzUrls;
    private static Map rankUrls;
    private static Map pjUrls;
    private static Map dtUrls;

    /**
     * Comma-joined start and page size: with a page size of 20 it reads "0,20".
     */
    public static String defaultRankParam;

    static {
        // Runs at class load, so the host used is whatever ApiUrls.fundex2Host holds at that
        // moment; later host changes need refreshUrls.
        netValueUrls = new HashMap();
        // The scheme is added here because the fundex2 entries in EnvironmentConfig are bare host
        // names.
        netValueUrls.put("1", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzall.html");
        netValueUrls.put("2", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzgp.html");
        netValueUrls.put("3", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzhh.html");
        netValueUrls.put("4", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzzq.html");
        netValueUrls.put("10", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzhb.html");
        netValueUrls.put("5", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzzs.html");
        netValueUrls.put("6", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzqdii.html");
        netValueUrls.put("7", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzetf.html");
        netValueUrls.put("8", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzlof.html");
        netValueUrls.put("11", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzlc.html");
        netValueUrls.put("22", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzcxfb.html");
        netValueUrls.put("9", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzfj.html");
        netValueUrls.put("13", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzgdsy.html");
        netValueUrls.put("21", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzctfb.html");

        // Estimate pages cover only codes 1 to 8; codes such as 10 or 11 that the net value map
        // accepts return null here.
        gzUrls = new HashMap();
        gzUrls.put("1", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzall.html");
        gzUrls.put("2", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzgp.html");
        gzUrls.put("3", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzhh.html");
        gzUrls.put("4", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzzq.html");
        gzUrls.put("5", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzzs.html");
        gzUrls.put("6", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzqdii.html");
        gzUrls.put("7", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzetf.html");
        gzUrls.put("8", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzlof.html");

        // At load, ranking uses FundMobileApi pages under a code set different from the other
        // maps, for example "25" and "2949".
        rankUrls = new HashMap();
        rankUrls.put("0", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankALL.html");
        rankUrls.put("25", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankGP.html");
        rankUrls.put("27", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankHH.html");
        rankUrls.put("31", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankZQ.html");
        rankUrls.put("35", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankHB.html");
        rankUrls.put("26", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankZS.html");
        rankUrls.put("37", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankBB.html");
        rankUrls.put("6", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankQDII.html");
        rankUrls.put("3", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankETF.html");
        rankUrls.put("4", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankLOF.html");
        rankUrls.put("2949", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankLC.html");
        rankUrls.put("8", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankFB.html");

        // Rating adds code 20, which the net value map lacks.
        pjUrls = new HashMap();
        pjUrls.put("1", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjall.html");
        pjUrls.put("2", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjgp.html");
        pjUrls.put("3", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjhh.html");
        pjUrls.put("4", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjzq.html");
        pjUrls.put("10", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjhb.html");
        pjUrls.put("5", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjzs.html");
        pjUrls.put("20", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjfb.html");

        // Regular investment pages exist only for codes 1 to 6.
        dtUrls = new HashMap();
        dtUrls.put("1", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjdtall.html");
        dtUrls.put("2", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjdtgp.html");
        dtUrls.put("3", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjdthh.html");
        dtUrls.put("4", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjdtzq.html");
        dtUrls.put("5", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjdtzs.html");
        dtUrls.put("6", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjdtqdii.html");

        // Computed once at load; a later change to PagingState.defaultPageSize does not change
        // this value.
        defaultRankParam = "0," + PagingState.defaultPageSize;
    }

    /**
     * 获得净值列表URL;
     */
    public static String getNetValueUrl(String type) {
        // Logs the looked-up value, which may be null, and looks it up a second time for the
        // result.
        Logger2.warn((String) netValueUrls.get(type));
        return (String) netValueUrls.get(type);
    }

    /**
     * 获得估值列表URL;
     */
    public static String getGzUrl(String type) {
        // Same lookup pattern as getNetValueUrl; an unknown code gives null.
        Logger2.warn((String) gzUrls.get(type));
        return (String) gzUrls.get(type);
    }

    /**
     * 获得排行列表URL;
     */
    public static String getRankUrl(String type) {
        // Each call puts the FundMobileApi entries back with the current host, so they follow a
        // host change without refreshUrls, while entries added by refreshUrls stay. Codes "3",
        // "4", "6" and "8" exist in both sets and are overwritten here, so after refreshUrls,
        // getRankUrl("3") returns the FundRankETF page.
        rankUrls.put("0", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankALL.html");
        rankUrls.put("25", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankGP.html");
        rankUrls.put("27", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankHH.html");
        rankUrls.put("31", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankZQ.html");
        rankUrls.put("35", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankHB.html");
        rankUrls.put("26", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankZS.html");
        rankUrls.put("37", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankBB.html");
        rankUrls.put("6", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankQDII.html");
        rankUrls.put("3", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankETF.html");
        rankUrls.put("4", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankLOF.html");
        rankUrls.put("2949", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankLC.html");
        rankUrls.put("8", "http://" + ApiUrls.fundex2Host + "/FundMobileApi/FundRankFB.html");


        // Unlike the other getters, this one logs nothing.
        return (String) rankUrls.get(type);
    }

    /**
     * 获得评级列表URL;
     */
    public static String getPjUrl(String type) {
        // Logs the value, then returns the rating URL or null.
        Logger2.warn((String) pjUrls.get(type));
        return (String) pjUrls.get(type);
    }

    /**
     * 获得定投列表URL;
     */
    public static String getDtUrl(String type) {
        // Logs the value, then returns the regular investment URL or null.
        Logger2.warn((String) dtUrls.get(type));
        return (String) dtUrls.get(type);
    }

    /**
     * Clears and refills every map with the current host, so no entry keeps an old host; call it
     * after ApiUrls.fundex2Host changes.
     */
    public static void refreshUrls() {
        // Clearing first drops any key that the refilled list no longer contains.
        netValueUrls.clear();
        netValueUrls.put("1", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzall.html");
        netValueUrls.put("2", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzgp.html");
        netValueUrls.put("3", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzhh.html");
        netValueUrls.put("4", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzzq.html");
        netValueUrls.put("10", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzhb.html");
        netValueUrls.put("5", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzzs.html");
        netValueUrls.put("6", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzqdii.html");
        netValueUrls.put("7", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzetf.html");
        netValueUrls.put("8", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzlof.html");
        netValueUrls.put("11", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzlc.html");
        netValueUrls.put("22", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzcxfb.html");
        netValueUrls.put("9", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzfj.html");
        netValueUrls.put("13", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzgdsy.html");
        netValueUrls.put("21", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjjzctfb.html");

        gzUrls.clear();
        gzUrls.put("1", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzall.html");
        gzUrls.put("2", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzgp.html");
        gzUrls.put("3", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzhh.html");
        gzUrls.put("4", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzzq.html");
        gzUrls.put("5", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzzs.html");
        gzUrls.put("6", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzqdii.html");
        gzUrls.put("7", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzetf.html");
        gzUrls.put("8", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjgzlof.html");

        // Unlike the load-time map, ranking is rebuilt from FundWebServices pages keyed 1 to 12
        // and 20, for example "12" for the jjphbb page; getRankUrl later adds its own keys back.
        rankUrls.clear();
        rankUrls.put("1", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjphall.html");
        rankUrls.put("2", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjphgp.html");
        rankUrls.put("3", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjphhh.html");
        rankUrls.put("4", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjphzq.html");
        rankUrls.put("10", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjphhb.html");
        rankUrls.put("5", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjphzs.html");
        rankUrls.put("12", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjphbb.html");
        rankUrls.put("6", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjphqdii.html");
        rankUrls.put("7", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjphetf.html");
        rankUrls.put("8", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjphlof.html");
        rankUrls.put("11", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjphlc.html");
        rankUrls.put("20", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjphfb.html");

        // Same rating codes as at load, including 20.
        pjUrls.clear();
        pjUrls.put("1", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjall.html");
        pjUrls.put("2", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjgp.html");
        pjUrls.put("3", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjhh.html");
        pjUrls.put("4", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjzq.html");
        pjUrls.put("10", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjhb.html");
        pjUrls.put("5", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjzs.html");
        pjUrls.put("20", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjpjfb.html");

        // Same six regular investment codes as at load.
        dtUrls.clear();
        dtUrls.put("1", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjdtall.html");
        dtUrls.put("2", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjdtgp.html");
        dtUrls.put("3", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjdthh.html");
        dtUrls.put("4", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjdtzq.html");
        dtUrls.put("5", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjdtzs.html");
        dtUrls.put("6", "http://" + ApiUrls.fundex2Host + "/FundWebServices/jjdtqdii.html");
    }
}
