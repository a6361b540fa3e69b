/*
 * Builds text requests to the favorite list service. Each one fills a UrlTemplates template with
 * the user code from QueryRecordManager and the given fund codes, sets UTF-8, and gives the
 * request its own numeric code.
 */
package com.elveza.android.fund.util.netcheck.request;

import android.content.Context;

import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.network.http.TextRequest;

public class FavorRequests {
    public static TextRequest buildFavorRequest(Context context, String fcodes) {
        // PARAMS1 gets the user code and PARAMS2 the fcodes string, both inserted as given.
        String url = UrlTemplates.fillParams(UrlTemplates.navUrl, new String[]{
                QueryRecordManager.getInstance().getUserCode(context), fcodes
        });
        TextRequest request = new TextRequest(url);
        request.requestCharset = "UTF-8";
        request.code = 1003;
        return request;
    }
    
    public static TextRequest buildFavorDetailRequest(Context context, String fcodes) {
        // Same as buildFavorRequest but uses the navDetailUrl template and code 1004 instead of
        // 1003.
        String url = UrlTemplates.fillParams(UrlTemplates.navDetailUrl, new String[]{
                QueryRecordManager.getInstance().getUserCode(context), fcodes
        });
        TextRequest request = new TextRequest(url);
        request.requestCharset = "UTF-8";
        request.code = 1004;
        return request;
    }
}
