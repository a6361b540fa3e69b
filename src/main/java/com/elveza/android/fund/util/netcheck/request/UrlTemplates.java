/*
 * Holds URL templates for the favorite list service with numbered PARAMS placeholders, and fills
 * them in order.
 */
package com.elveza.android.fund.util.netcheck.request;

import com.elveza.android.fund.util.netcheck.ApiUrls;

public class UrlTemplates {
    public final static String favorListUrl = ApiUrls.fundex2Host + "/FundWebServices/MyFavorListForAppEx.aspx";
    
    // 通用参数：u
    public final static String favorGetUrl = favorListUrl + "?u=PARAMS1&a=g&l=PARAMS2";
    public final static String navUrl = favorListUrl + "?u=PARAMS1&a=na&v=PARAMS2";
    public final static String navDetailUrl = favorListUrl + "?u=PARAMS1&a=nd&v=PARAMS2";
    public final static String updateUrl = favorListUrl + "?u=PARAMS1&a=u&v=PARAMS2";
    
    /**
     * Replaces every occurrence of PARAMSn with the n-th value, counting from 1. For example,
     * navUrl with {"u1","f1"} ends in ?u=u1&a=na&v=f1. A null array returns the template
     * unchanged, and a null element makes replace throw.
     */
    public static String fillParams(String rawUrl, String[] paramValues) {
        if (paramValues == null)
            return rawUrl;
        int i = 0;
        for (String value : paramValues) {
            rawUrl = rawUrl.replace("PARAMS" + (i + 1), value);
            i++;
        }
        return rawUrl;
    }
}
