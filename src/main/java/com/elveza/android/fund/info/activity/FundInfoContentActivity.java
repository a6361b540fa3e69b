/*
 * Shows one article from a list passed in the launching intent, fetching its text over the network
 * and rendering it as HTML in a WebView, with a bottom menu to step to the previous or next entry
 * and a popup grid of share targets. initViews reads position, infoList and fromAnnouncement from
 * the extras, then requestArticle sends a TextRequest whose code (28 for announcements fetched by
 * info id, 23 otherwise by a built text-file URL) selects the branch in parseResponse.
 * parseResponse fills the shared article field and posts a runnable that calls showArticle, which
 * wraps title, source and body in a styled page via buildHtml. The helper classes in this package
 * keep a reference to this activity and read or change its package-visible fields such as
 * position, infoList, article, request, sharePopup and halfTransView.
 */
package com.elveza.android.fund.info.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.elveza.android.fund.adapter.MenuGridAdapter;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.busi.util.data.LocalDatabaseHelper;
import com.elveza.android.fund.busi.util.data.bean.FundInfoListBean;
import com.elveza.android.fund.news.model.NewsInfo;
import com.elveza.android.fund.ui.bottommenu.BottomMenu;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.weibo.ShareSinaWeiboActivity;
import com.elveza.android.fund.weibo.ShareTXWeiboActivity;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class FundInfoContentActivity extends BaseActivity2 implements RightClickable, ActionCallback {

    @Override
    protected void onCreate(Bundle bundle) {
        // wxApi is created and registered before initViews so ShareMenuListener can use it, and
        // dbHelper must exist before requestArticle records the entry as viewed.
        super.onCreate(bundle);
        setContentView(R.layout.f_activity_fund_info_content);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        dbHelper = new LocalDatabaseHelper(this);
        initViews();
        requestArticle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate, so database access is tied to this activity's
        // lifetime.
        dbHelper.close();
    }

    /**
     * Indexes 0, 1 and 2 are the cases handled by BottomMenuListener and the slots filled in
     * updateMenuIcons.
     */
    private final String[] menuLabels = { "上一篇", "分享", "下一篇" };
    /**
     * Static, so the size toggled by onRightClick carries over to later instances of this activity
     * in the same process; true means normal size with an "A+" button label.
     */
    private static boolean normalTextSize      = true;
    private GTitleBar             titleBar;
    WebView                       webView;
    BottomMenu                    bottomMenu;
    View                          halfTransView;
    PopupWindow                   sharePopup;
    IWXAPI                        wxApi;
    /**
     * Index into infoList of the shown entry; BottomMenuListener keeps it between 0 and
     * infoList.size() - 1.
     */
    int                           position;

    @Override
    protected void initViews() {
        // Requires the launching intent to carry extras; a missing position key reads as 0.
        Bundle extras = getIntent().getExtras();
        position = extras.getInt("position");
        infoList = extras.getParcelableArrayList("fundInfoListBeanArray");
        fromAnnouncement = extras.getBoolean("gong_gao_from");
        titleBar = (GTitleBar) findViewById(R.id.info_main_head);
        titleBar.getTitleNameView().setTextSize(17);

        String titleText;
        if (fromAnnouncement) {
            String s = extras.getString("fundName");
            fundCode = extras.getString("fundCode");
            // Names of up to 8 characters get the fund code on a second line; a 12-character name
            // becomes its first 8 characters, a newline and its last 4, with no code shown.
            if (s.length() <= 8) {
                titleText = s + "\n" + fundCode;
            } else {
                // Gravity.LEFT left-aligns the split two-line name.
                titleBar.getTitleNameView().setGravity(Gravity.LEFT);
                titleText = s.substring(0, 8) + "\n" + s.substring(8);
            }
        } else {
            titleText = extras.getString("channelName");
        }
        // The right-hand button reads "A+" while text is normal and "A-" while it is larger,
        // matching onRightClick.
        TitleBarHelper.setupTitleBar(this, titleBar, 21, titleText, normalTextSize ? "A+" : "A-");
        webView = (WebView) findViewById(R.id.WebView01);
        webView.setBackgroundColor(0xffeceded);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setTextSize(normalTextSize ? WebSettings.TextSize.NORMAL : WebSettings.TextSize.LARGER);
        bottomMenu = (BottomMenu) findViewById(R.id.mainbottommenu);
        // Must run after infoList and position are set, because it compares position with the list
        // ends.
        updateMenuIcons();
        bottomMenu.setBottomMenuListener(new BottomMenuListener(this));
        halfTransView = findViewById(R.id.half_transview);
        View shareView = getLayoutInflater().inflate(R.layout.info_share_layout, null);
        GridView shareMenuGrid = (GridView) shareView.findViewById(R.id.share_grid);
        shareMenuGrid.setNumColumns(4);

        String menuNames[] = { "朋友圈", "微信", "新浪微博", "腾讯微博" };
        int menuImages[] = { R.drawable.share_weixin_friend_selecter, R.drawable.share_weixin_chat_selecter, R.drawable.share_sina_selecter,
                R.drawable.share_qq_selecter };
        // menuNames, menuImages and targets are parallel arrays of four entries; grid clicks are
        // dispatched by position as cases 0 to 3 in ShareMenuListener.
        Class targets[] = { ShareSinaWeiboActivity.class, ShareTXWeiboActivity.class, ShareSinaWeiboActivity.class, ShareSinaWeiboActivity.class };
        MenuGridAdapter shareMenuAdapter = new MenuGridAdapter(this, menuNames, menuImages, targets);
        shareMenuGrid.setAdapter(shareMenuAdapter);
        sharePopup = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setFocusable(true);
        // A background drawable is set so that, with outside touches enabled, tapping outside the
        // popup dismisses it.
        Drawable drawable = new PaintDrawable();
        sharePopup.setBackgroundDrawable(drawable);
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setAnimationStyle(R.style.bottomDialog);
        // Dismissal hides the half-transparent overlay that BottomMenuListener shows when it opens
        // the popup.
        sharePopup.setOnDismissListener(new ShareDismissListener(this));
        sharePopup.update();
        shareMenuGrid.setOnKeyListener(new ShareKeyListener(this));

        shareMenuGrid.setOnItemClickListener(new ShareMenuListener(this));

    }

    NewsInfo    article;
    String      fundCode;
    TextRequest request;
    boolean     fromAnnouncement;

    /**
     * Raw list of FundInfoListBean entries; every use casts the element at position.
     */
    ArrayList   infoList;

    final void loadCurrentArticle() {
        // Called after BottomMenuListener changes position: it scrolls to the top and loads an
        // empty page so the previous article does not stay on screen while the new request is in
        // flight.
        webView.scrollTo(0, 0);
        webView.loadDataWithBaseURL(emptyHtml(), emptyHtml(), "text/html", "utf-8", emptyHtml());
        requestArticle();
        dbHelper.recordInfoViewed(((FundInfoListBean) infoList.get(position)).getInfoCode());
    }

    /**
     * 请求当前文章内容
     */
    private void requestArticle() {
        // Matched by cancelLoading in ProgressChromeClient once the WebView reports 100 percent
        // progress.
        showLoading();
        if (fromAnnouncement) {
            // Announcements are fetched by info id with code 28, and parseResponse reads that
            // response as JSON.
            request = new TextRequest(((FundInfoListBean) infoList.get(position)).getInfoId());
            request.code = 28;
            resendRequest(request);
        } else {
            // Other entries need a numeric info code; a non-numeric one throws
            // NumberFormatException here.
            int articleNo = Integer.parseInt(((FundInfoListBean) infoList.get(position)).getInfoCode());
            String mUrl = buildArticleUrl(articleNo);
            request = new TextRequest(mUrl);
            request.code = 23;
            request.requestCharset = "utf-8";
            resendRequest(request);
            AppLogger.warn("articleArr[articleNoInArr]>>>>>>>>>>>>", ((FundInfoListBean) infoList.get(position)).getInfoCode());
            AppLogger.warn("mUrl>>>>>>>>>>>>>>>>>>>", mUrl);
        }
        dbHelper.recordInfoViewed(((FundInfoListBean) infoList.get(position)).getInfoCode());
    }

    private String emptyHtml() {
        return "<html><body> </body></html>";
    }

    private String buildArticleUrl(int articleNo) {
        // Files are grouped in folders of 5000 numbers by integer division: article 123456 gives
        // folder 24 and the path .../MainPageNews/24/123456.txt, with no scheme prefixed.
        return "mineapi.fundsite.example/TxtFiles/0/MainPageNews/" + articleNo / 5000 + "/" + articleNo + ".txt";
    }

    final String buildNewsUrl(String stocCode) {
        return "news.fundsite.example/news/" + stocCode + ".html";
    }

    /**
     * Slot 0 (previous) gets flag 1 at position 0 and slot 2 (next) at the last index, so a
     * one-entry list disables both; slot 1 keeps image 0 and flag 0.
     */
    final void updateMenuIcons() {
        int labelImages[] = new int[menuLabels.length];
        int labelDisabled[] = new int[menuLabels.length];
        if (position != 0) {
            labelImages[0] = R.drawable.controlbar_backward_enable;
            labelDisabled[0] = 0;
        } else {
            labelImages[0] = R.drawable.left_unclickable;
            labelDisabled[0] = 1;
        }
        if (position != infoList.size() - 1) {
            labelImages[2] = R.drawable.controlbar_forward_enable;
            labelDisabled[2] = 0;
        } else {
            labelImages[2] = R.drawable.right_unclickable;
            labelDisabled[2] = 1;
        }
        bottomMenu.setMenuItems(menuLabels, labelImages, labelDisabled);
    }

    @Override
    public void onFinished() {
        Bundle bundle = new Bundle();
        // ShareMenuListener calls this after starting a share activity, pushing this class name
        // under "back2" onto PageBackStack.
        bundle.putString("back2", getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public boolean isCurrentRequest(Request request2) {
        // Each load replaces the request field, so only the most recent request from
        // requestArticle matches.
        return request2.equals(request);
    }

    @Override
    public void parseResponse(NetworkResponse networkresponse) {
        // instanceof is false for null, so only NetworkResponse2 responses proceed; their code is
        // the one set on the request in requestArticle.
        if ((networkresponse != null) & (networkresponse instanceof NetworkResponse2)) {
            switch ((((NetworkResponse2) networkresponse).code)) {
            case 23:
                String httpContent = ((NetworkResponse2) networkresponse).content;

                try {
                    article = new NewsInfo();
                    // The raw text is kept in the url field for ShareMenuListener's description,
                    // while the trimmed text with each newline turned into <p/> goes in the time
                    // field, which buildHtml uses as the body.
                    article.setUrl(httpContent);
                    AppLogger.warn("httpContent->>>>>>>", httpContent);
                    article.setTime(httpContent.trim().replace("\n", "<p/>"));
                    article.setTitle(((FundInfoListBean) infoList.get(position)).getInfoTitle());
                    // formatShowTime throws on a show time without the expected shape; the catch
                    // then returns without showing anything, leaving the blank page.
                    article.setSource(formatShowTime(((FundInfoListBean) infoList.get(position)).getInfoShowTime()) + "  "
                            + ((FundInfoListBean) infoList.get(position)).getInfoSource());
                    // showArticle touches the WebView, so it is posted to the UI thread.
                    runOnUiThread(new TextArticleRunnable(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            case 28:
                String jsonContent = ((NetworkResponse2) networkresponse).content;

                JSONObject obj;
                try {
                    article = new NewsInfo();
                    obj = new JSONObject(jsonContent);
                    // A missing "data" key makes getString throw, and the catch skips display.
                    String data = obj.getString("data");
                    article.setUrl(data);
                    AppLogger.warn("httpContent->>>>>>>", jsonContent);
                    article.setTime(data.trim().replace("\n", "<p/>"));
                    article.setTitle(((FundInfoListBean) infoList.get(position)).getInfoTitle());
                    // Unlike case 23, the show time is used unformatted, with a single space
                    // before the source.
                    article.setSource(((FundInfoListBean) infoList.get(position)).getInfoShowTime() + " "
                            + ((FundInfoListBean) infoList.get(position)).getInfoSource());
                    runOnUiThread(new JsonArticleRunnable(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                break;
            }
        }
    }

    public String formatShowTime(String str) {
        // Expects a date and a time separated by a space, with the date split by "-" into at least
        // three parts: "a-b-c t" becomes a年b月c日 t. Input with no space or with fewer than three
        // parts throws ArrayIndexOutOfBoundsException.
        String progressDialogTime = str.split(" ")[0];
        String[] arrays = progressDialogTime.split("-");
        progressDialogTime = arrays[0] + "年" + arrays[1] + "月" + arrays[2] + "日" + " " + str.split(" ")[1];
        return progressDialogTime;
    }

    public void showArticle(NewsInfo newsinfo) {
        AppLogger.warn(">>>>>>>样式>>>>>>>>", "样式内容>>>>>>>>" + buildHtml(newsinfo));
        webView.loadDataWithBaseURL(emptyHtml(), buildHtml(newsinfo), "text/html", "utf-8", emptyHtml());
    }

    private String buildHtml(NewsInfo newsinfo) {
        // Placeholders @1 (title), @2 (source) and @3 (body) are replaced in that order, so a
        // title containing "@2" would also be substituted; text goes in unescaped, so any markup
        // in it is rendered, and the page background matches the WebView colour set in initViews.
        String html = "<html><style>body{background:#eceded;color:#000000;}" + ".div{background:#eceded;color:#000000;}"
                + ".mainTitle {text-align:center;font-size:20px;}"
                + ".subTitle {text-align:center;font-size:12px;color:#4b79b8;margin-top:-12px;white-space:nowrap;overflow:hidden;text-overflow:ellipsis;}"
                + ".splitLine {color:#666; height:0.2px;}" + ".mainContent {font-size:16px;text-indent:2em;}</style>" + "<body>" + "<div>";
        html += " <p class=\"mainTitle\">@1</p>";
        html += " <p class=\"subTitle\">@2</p>";
        html += " <hr class=\"splitLine\">";
        html += "<p class=\"mainContent\">@3</p></div></body></html>";
        html = html.replace("@1", newsinfo.getTitle());
        html = html.replace("@2", newsinfo.getSource());
        html = html.replace("@3", newsinfo.getTime());
        return html;
    }

    @Override
    public void onRightClick() {
        // Toggles the shared static flag, then applies it to the WebView and flips the button
        // label.
        normalTextSize = !normalTextSize;
        webView.getSettings().setTextSize(normalTextSize ? WebSettings.TextSize.NORMAL : WebSettings.TextSize.LARGER);
        titleBar.getRightButton().setText(normalTextSize ? "A+" : "A-");

    }

    final String buildShareUrl(String fcode, String id, String title) {
        // Only the title is URL-encoded; fcode and id are appended as given.
        return "http://fundact.fundsite.example/app_share_article/?fcode=" + fcode + "&id=" + id + "&title=" + urlEncode(title);
    }

    private LocalDatabaseHelper dbHelper;

    public String urlEncode(String s) {
        try {
            // UTF-8 encoding turns a space into "+"; if the exception were thrown, the method
            // returns an empty string and the parameter is left empty.
            String s2 = URLEncoder.encode(s, "UTF-8");
            return s2;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    final String buildAppShareUrl(String id, String title, String type, String recordid) {
        // ShareMenuListener passes empty type and recordid, so those parameters are present but
        // empty.
        return "http://fundact.fundsite.example/app5/index.html?" + "id=" + id + "&title=" + urlEncode(title) + "&type=" + type + "&recordid=" + recordid;
    }

}
