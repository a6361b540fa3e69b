/*
 * Holds the app's endpoint addresses as shared static strings. Most of them are built by joining a
 * base host or path prefix with an endpoint path. Static initializers compute them first, in the
 * order they appear in the text. refreshUrls later rebuilds most derived fields from the current
 * base values and then calls FundUrls.refreshUrls, so a caller that reassigns a base must call it
 * afterwards before dependent fields change. Query templates containing PARAMSn placeholders are
 * completed per request by fillParams, which substitutes array values by position.
 */
package com.elveza.android.fund.util.netcheck;

import com.elveza.android.fund.util.FundUrls;
import com.elveza.android.fund.util.AppLogger;

/**
 * Every field is public, static and non-final. Any caller can reassign one, and every reader sees
 * the new value. Most derived fields are written twice, once in their declaration and once in
 * refreshUrls, with the same expression. Changing an endpoint path therefore means editing both
 * places, or a refresh would silently restore the other string.
 */
public class ApiUrls {

    /**
     * The passport addresses are complete literals with no shared base. refreshUrls never
     * reassigns them, so they can only change by direct assignment.
     */
    public static String passportMobileUrl = "https://passport.fundapp.example/fundmobileapp/mobile.aspx";//修改手机号

    public static String passportChangePassUrl = "https://passport.fundapp.example/fundmobileapp/ChangePass.aspx";//修改密码

    public static String passportRegUserUrl = "https://passport.fundapp.example/fundmobileapp/reguser.aspx";

    /**
     * The port prefixes below are concatenated from this host once, at class initialization.
     * refreshUrls reads tradeHome450Url and its siblings as they currently stand and does not
     * rebuild them from tradeApiHost. Reassigning tradeApiHost alone leaves every trade endpoint
     * unchanged.
     */
    public static String tradeApiHost = "https://tradeapi.fundtrade.example";
    public static String tradeHome450Url = tradeApiHost + ":450/home/";
    public static String tradeHome452Url = tradeApiHost + ":452/home/";
    /**
     * Port 451 serves four path groups: dqb, home, hqb and zsb. Port 450 and port 452 each serve
     * home only.
     */
    public static String tradeDqbUrl = tradeApiHost + ":451/dqb/";
    public static String tradeHome451Url = tradeApiHost + ":451/home/";
    public static String tradeHqbUrl = tradeApiHost + ":451/hqb/";
    public static String tradeZsbUrl = tradeApiHost + ":451/zsb/";

    /**
     * Starts equal to tradeApiHost but is an independent field, and only applyUrl, doUrl and biUrl
     * are built from it. It must be declared after tradeApiHost, because Java rejects a static
     * initializer that reads a field declared later in the class.
     */
    public static String tradeApiBase = tradeApiHost;

    /**
     * Holds a bare host name with no scheme, so every fundex2Host-based URL below starts with the
     * host itself and not with a protocol.
     */
    public static String fundex2Host = "fundex2.fundapp.example";
    public static String fundexHost = "fundex.fundapp.example";
    public static String appConfigHost = "http://appconfig.fundtrade.example";
    public static String fundSoftUrl = "http://fundsoft.fundapp.example/fundapp";
    public static String fundexWebServicesUrl = "http://fundex.fundapp.example/FundWebServices";
    /**
     * Built from fundexHost, which also has no scheme. refreshUrls does not reassign this field.
     */
    public static String huoqibaoUrl = fundexHost + "/FundWebServices/huoqibao.html";

    /**
     * PARAMS1 to PARAMS5 are filled by fillParams, with array index i replacing PARAMS(i+1). A
     * five-element array therefore supplies t, lx, sort, page and isbuy in that order.
     */
    public static String fundDataBuyPageUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&lx=PARAMS2&sort=PARAMS3&page=PARAMS4&isbuy=PARAMS5";
    public static String fundDataSortPageUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&lx=PARAMS2&sort=PARAMS3&page=PARAMS4";

    /**
     * Holds exactly the same string as fundDataSortPageUrl. Both take four values for t, lx, sort
     * and page.
     */
    public static String fundDataListUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&lx=PARAMS2&sort=PARAMS3&page=PARAMS4";
    /**
     * Takes five values, in order: SortColumn, Sort, start, curcount and FundType.
     */
    public static String fundRankUrl = fundex2Host + "/FundMobileApi/FundRank.aspx?SortColumn=PARAMS1&Sort=PARAMS2&start=PARAMS3&curcount=PARAMS4&FundType=PARAMS5";

    //交易接口地址
    public static String applyUrl = tradeApiBase + "/interface/apply.aspx";

    /**
     * Derived from tradeApiBase, so refreshUrls rebuilds it after tradeApiBase is reassigned.
     */
    public static String doUrl = tradeApiBase + "/interface/do.aspx";
    /**
     * A literal that does not depend on tradeApiBase. Reassigning the base and refreshing leaves
     * this address as written.
     */
    public static String doHttpsUrl = "https://tradeapi.fundtrade.example/interface/do.aspx";
    /**
     * Rebuilt together with applyUrl and doUrl as the first step of refreshUrls.
     */
    public static String biUrl = tradeApiBase + "/interface/bi.aspx";

    /**
     * The placeholder numbers follow query order here: desc, page, fc, then t. Callers must supply
     * values in that order and not in the order of other FundDataForMobile templates.
     */
    public static String fundDataDescUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?desc=PARAMS1&page=PARAMS2&fc=PARAMS3&t=PARAMS4";

    /**
     * Six placeholders, so the params array should hold six values. Any missing value leaves its
     * literal PARAMSn text in the request.
     */
    public static String myFavorInfoUrl = fundex2Host + "/FundWebServices/MyFavorInformation.aspx?fc=PARAMS1&&t=PARAMS2&s=PARAMS3&sc=PARAMS4&pstart=PARAMS5&psize=PARAMS6";

    /**
     * With eight placeholders this is the largest template in the class. fillParams matches
     * PARAMS1 as a plain substring, which stays correct only while no template reaches PARAMS10.
     */
    public static String fundDataSearchUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&lx=PARAMS2&&fc=PARAMS3&letter=PARAMS4&gsid=PARAMS5&text=PARAMS6&sort=PARAMS7&page=PARAMS8";
    public static String fundDataFcUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&fc=PARAMS2&sort=PARAMS3&page=PARAMS4";
    /**
     * Four values fill t, fc, rg and rk in that order.
     */
    public static String fundDataRangeUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&fc=PARAMS2&rg=PARAMS3&&rk=PARAMS4";
    /**
     * Four values fill t, fc, v and os in that order.
     */
    public static String fundDataVersionUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&fc=PARAMS2&v=PARAMS3&os=PARAMS4";

    /**
     * Ends with a question mark and has no placeholders. Callers append their own query text
     * instead of using fillParams.
     */
    public static String fundJjggUrl = fundex2Host + "/FundWebServices/FundJJGG.aspx?";


    /**
     * A literal address that neither refreshUrls nor any base field affects.
     */
    public static String feedbackUrl = "http://feedback.fundtrade.example/phoneapi.aspx";

    /**
     * Built from appConfigHost. refreshUrls rebuilds this field and the other four appConfigHost
     * endpoints from the host's current value.
     */
    public static String sudokuTopUrl = appConfigHost + "/sudoku_top.aspx";
    /**
     * Derived from fundexWebServicesUrl and rebuilt by the final refresh step before FundUrls is
     * notified.
     */
    public static String fundRankingHotUrl = fundexWebServicesUrl + "/FundRankingHot3.html";
    public static String hotInvestmentUrl = appConfigHost + "/hotinvestment.aspx";
    public static String sudokuBottomUrl = appConfigHost + "/sudoku_bottom.aspx";
    public static String shutdownUrl = appConfigHost + "/shutdown.aspx";
    public static String screenUrl = appConfigHost + "/screen.aspx";

    /**
     * The base for the trade web pages. appIndexUrl and appTransferUrl are rebuilt from it on
     * refresh.
     */
    public static String tradeAppLvsBase = "https://tradeapp.fundtrade.example/AppLVS/";
    public static String appIndexUrl = tradeAppLvsBase + "/app/index.html";             //交易首页
    public static String appTransferUrl = tradeAppLvsBase + "/app/transfer.html";       //转托管
    /**
     * A literal on port 444 that does not depend on tradeAppLvsBase, so refreshing leaves it
     * unchanged.
     */
    public static String appLvsIndexUrl = "https://fundmobiapp.fundapp.example:444/AppLVS/index.html";

    /**
     * refreshUrls does not reassign this field. It keeps the value computed from tradeAppLvsBase
     * at class initialization.
     */
    public static String dqbRuleUrl = tradeAppLvsBase + "/service/dqbRule.htm";

    //        *添加银行卡接口
    public static String certCardAddUrl = tradeHome452Url + "CertificateCardForMobileAdd";
    //        *添加银行卡结果查询
    public static String checkCertCardAddUrl = tradeHome452Url + "CheckCertificateCardResultForMobileAdd";
    //        *获取银行列表
    public static String bankListAddUrl = tradeHome452Url + "GetBankListForMobileAdd";
    //        *获取开户行城市接口
    public static String branchBankCitiesUrl = tradeHome452Url + "GetBranchBankCities";
    //        *获取网点接口
    public static String branchBanksUrl = tradeHome452Url + "GetBranchBanks";
    //        *获取流程结果信息接口（添加银行卡，变更开户网点）
    public static String resultAddUrl = tradeHome452Url + "GetResultForMobileAdd";
    //        *获取个人证件类型
    public static String personalCertTypesUrl = tradeHome450Url + "GetPersonalCertTypes";
    //        *登录接口
    public static String loginCheckUrl = tradeHome450Url + "LoginCheckForMobile";
    //        *设置新密码
    public static String setNewPwdUrl = tradeHome450Url + "SetNewPwd";
    //        *验证手机接口
    public static String verifyBindMobileUrl = tradeHome450Url + "VerifyBindMobile";
    //        *注册/开户/重置密码验证证件类型接口
    public static String verifyCertTypesUrl = tradeHome450Url + "VerifyCertTypes";
    //        *注册/开户/重置密码手机短信验证码验证接口
    public static String verifySmsCodeUrl = tradeHome450Url + "VerifySMSCode";
    //        *发送注册或重置密码短信验证码
    public static String sendVerifyCodeUrl = tradeHome450Url + "SendVerifyCode";
    //        *获取C端Token接口
    public static String getCTokenUrl = tradeHome450Url + "GetCToken";
    //        *手机号码是否存在接口
    public static String isMobileExistUrl = tradeHome450Url + "IsMobileExist";
    //        *获取定期宝撤单列表（未撤单和今日已撤单的预约）
    public static String cancelAppointmentUrl = tradeDqbUrl + "CancelAppointment";
    //        *定期宝预约查询
    public static String appointmentListUrl = tradeDqbUrl + "GetAppointmentList";
    //        *获取定期宝说明
    public static String appointmentPreviewUrl = tradeDqbUrl + "GetAppointmentPreview";
    //        *获取投资者银行账户列表(根据交易账号)
    public static String bankAccountsAppointmentUrl = tradeDqbUrl + "GetBankAccountsForAppointment";
    //        *获取用户定期宝份额
    public static String fixBagSharesUrl = tradeDqbUrl + "GetFixBagShares";
    //        *预约申购
    public static String makeAppointmentUrl = tradeDqbUrl + "MakeAppointment";
    //        * 获取定期宝
    public static String myAssetFixedBagUrl = tradeHome450Url + "MyAssetFixedBag";
    /**
     * The MyAsset endpoints on port 450 are grouped here. Their refresh counterparts sit in the
     * same order inside refreshUrls.
     */
    public static String myAssetMainUrl = tradeHome450Url + "MyAssetMain";
    /**
     * Port 450 home prefix. refreshUrls rebuilds it with the same expression.
     */
    public static String myAssetFundInfoListUrl = tradeHome450Url + "MyAssetMyFundInfoList";//获取基金信息
    /**
     * Same prefix as the two fields above it. Keep the declaration and the refresh line identical.
     */
    public static String myAssetUserInfoUrl = tradeHome450Url + "MyAssetUserInfo";
    /*
            *根据基金代码获取份额
            */
    public static String fixBagSharesByFundUrl = tradeDqbUrl + "GetFixBagSharesGroupByFund";
    /*
           * 基金申赎
           */
    public static String subscribeFundUrl = tradeDqbUrl + "SubscribeFund";

    /*
    *获取临期理财
    */
    public static String fundFinancialRoundUrl = tradeHome451Url + "GetFundFinancialRound";
    /*
            *根据一卡通验证银行卡信息
            */
    public static String checkCardBinUrl = tradeHome450Url + "CheckCardBinRequest";

    /**
     * The registration endpoints use the port 450 prefix, while the ContractFund calls that follow
     * use port 452.
     */
    public static String createUserRegUrl = tradeHome450Url + "CreateUserReg";
    /**
     * Appended directly to tradeHome450Url, giving a path ending in /home/GztCert.
     */
    public static String gztCertUrl = tradeHome450Url + "GztCert";
    /**
     * The first and second steps share the port 452 prefix, so moving one to another prefix
     * without the other would split the flow across ports.
     */
    public static String contractFundUrl = tradeHome452Url + "ContractFund";//基金认购/认申 第一步
    public static String contractFundResultUrl = tradeHome452Url + "ContractFundResult";//基金认购/认申 第二部

    /**
     * Also on port 452, alongside the two ContractFund steps above.
     */
    public static String contextIdUrl = tradeHome452Url + "GetContextId";//第三步基金风险测试

    /**
     * The first of several endpoints on the hqb path of port 451.
     */
    public static String minRedemptionHqbUrl = tradeHqbUrl + "GetMinRedemption2Hqb";

    /**
     * Port 450 home prefix, rebuilt on refresh.
     */
    public static String verifyPasswordUrl = tradeHome450Url + "VerifyPassword";//验证交易密码


    /**
     * The endpoint name is lowercase, as are several other hqb and dqb names. The server path is
     * used exactly as written.
     */
    public static String bankWithHqbUrl = tradeHqbUrl + "bankwithhqb";

    /**
     * Port 450 home prefix. refreshUrls assigns it with the same expression.
     */
    public static String sendPhoneVerifyOpenAccountUrl = tradeHome450Url + "SendPhoneVerifyCodeForOpenAccount";


    /**
     * An hqb path on port 451.
     */
    public static String hqbRechargeFundListUrl = tradeHqbUrl + "HqbRechargeFundList";

    //定期宝取现
    public static String dqbWithdrawUrl = tradeDqbUrl + "dqbwithdraw";
    //定期宝转换
    public static String dqbRechargeUrl = tradeDqbUrl + "dqbrecharge";
    //    *获取投资者单基金定期宝份额
    public static String fixBagBalanceUrl = tradeDqbUrl + "GetFixBagBalance";
    //    *获取投资者定期宝份额
    public static String fixBagListUrl = tradeDqbUrl + "GetFixBagList";
    //        * 进行指数宝主页信息查询请求
    public static String indexBagMainUrl = tradeZsbUrl + "IndexBagMain";
    //        *获取指数宝持仓列表
    public static String indexBagPositionListUrl = tradeZsbUrl + "IndexBagPositionList";
    //        * 指数宝转换
    public static String indexBagRechargeListUrl = tradeZsbUrl + "GetIndexBagRechargeList";
    /**
     * A zsb path on port 451, the same prefix as the other index-bag endpoints around it.
     */
    public static String execIndexBagRechargeUrl = tradeZsbUrl + "ExecIndexBagRecharge";
    //        *发送指数宝交易业务查询请求
    public static String indexBagBusinQueryUrl = tradeZsbUrl + "IndexBagBusinQuery";
    //        *进行指数宝取现请求
    public static String execIndexBagWithdrawalUrl = tradeZsbUrl + "ExecIndexBagWithdrawal";
    //                * 获取指数宝撤单列表
    public static String indexBagRevokeListUrl = tradeZsbUrl + "IndexBagRevokeList";
    //                *指数宝撤单
    public static String execIndexBagRevokeUrl = tradeZsbUrl + "ExecIndexBagRevoke";


    /**
     * A lowercase dqb endpoint on port 451, rebuilt in refreshUrls right after the zsb group.
     */
    public static String dqbRevokeListUrl = tradeDqbUrl + "dqbrevokelist";
    /*
     * 友好说明
     * */
    public static String friendlyWordsUrl = tradeHome450Url + "GetFriendlyWords";
    /**
     * Shares the port 450 prefix with friendlyWordsUrl above.
     */
    public static String friendlyTipsUrl = tradeHome450Url + "GetFriendlyTips";

    /**
     * Port 450 home prefix. It is rebuilt immediately after the two friendly-text endpoints.
     */
    public static String myAssetTotalUrl = tradeHome450Url + "GetMyAssetTotal";
    /**
     * 获取理财宝明细列表
     */
    public static String hqbBalanceDetailUrl = tradeHqbUrl + "HqbBalanceDetail";

    //            * 变更开户网点验证银行验证码
    public static String verifyBankSentCodeAddUrl = tradeHome452Url + "VerifyBankSentCodeForAdd";

    //            * 开户验证银行验证码
    public static String verifyBankSentCodeOpenUrl = tradeHome450Url + "VerifyBankSentCodeForOpenAccount";


    //        *获取交易api的地址
    public static String tradeApiAddressUrl = tradeHome450Url + "GetTradeApiAddress";

    //                *定投率接口
    public static String rateUrl = tradeHome451Url + "Rate";

    //    *获取定投计划页面请求
    public static String investmentPlanUrl = tradeHome451Url + "GetInvestmentPlan";
    //    *获取定投协议详情请求
    public static String investmentDetailUrl = tradeHome451Url + "GetInvestmentDetail";
    //    *获取定投撤单列表页面请求
    public static String investmentCancelListUrl = tradeHome451Url + "GetInvestmentCancelList";
    //    *获取定投申请列表页面请求
    public static String investmentApplyListUrl = tradeHome451Url + "GetInvestmentApplyList";

    //                *获取交易确认列表页面请求
    public static String investmentCfmsListUrl = tradeHome451Url + "GetInvestmentCfmsList";

    //            *修改定投计划提交请求
    public static String modifyRationPlanUrl = tradeHome451Url + "ModifyRationPlan";
    //                *暂停定投计划请求
    public static String pauseRationPlanUrl = tradeHome451Url + "PauseRationPlan";
    //                *取消定投请求和修改定投详情页面
    public static String stopRationPlanUrl = tradeHome451Url + "StopRationPlan";
    //            *添加定投页面请求
    public static String addRationPlanUrl = tradeHome451Url + "AddRationPlan";

    //            *恢复定投计划请求
    public static String restoreRationPlanUrl = tradeHome451Url + "RestoreRationPlan";
    //                *获取定投历史分页请求
    public static String rationHistoryListUrl = tradeHome451Url + "GetRationHistoryList";
    //                *获取定投申请详细页面请求
    public static String investmentApplyDetailUrl = tradeHome451Url + "GetInvestmentApplyDetail";
    //                *获取定投交易详情页面请求
    public static String investmentCfmsDetailUrl = tradeHome451Url + "GetInvestmentCfmsDetail";
    //                *获取定投撤单详情页面请求
    public static String cancelDetailUrl = tradeHome451Url + "GetCancelDetail";
    //                *执行定投撤单请求
    public static String execInvestmentCancelUrl = tradeHome451Url + "ExecInvestmentCancel";
    //                *获取下一个扣款日期的请求
    public static String nextDateUrl = tradeHome451Url + "GetNextDate";

    /**
     * Holds the same path as indexBagRechargeListUrl, so both fields always resolve to the same
     * endpoint.
     */
    public static String indexBagRechargeHistoryUrl = tradeZsbUrl + "GetIndexBagRechargeList";
    /**
     * Port 451 home prefix, rebuilt on refresh.
     */
    public static String appsWithPayCancelUrl = tradeHome451Url + "GetAppsWithPayCancel";
    //            *进行单个份额确认信息查询的请求
    public static String queryDetailInfoUrl = tradeHome451Url + "GetQueryDetailInfo";
    //                *进行单个份额明细信息查询的请求
    public static String confirmDetailInfoUrl = tradeHome451Url + "GetConfirmDetailInfo";
    /**
     * *定投查询
     */
    public static String tradeApplyQueryUrl = tradeHome451Url + "TradeApplyQuery";
    /**
     * *基金交易查询--交易确认信息
     */
    public static String tradeConfirmQueryUrl = tradeHome451Url + "TradeConfirmQuery";
    /**
     * *基金交易查询--分红信息
     */
    public static String tradeDividendsQueryUrl = tradeHome451Url + "TradeDividendsQuery";

    /**
     * Port 450 home prefix, reassigned near the end of refreshUrls.
     */
    public static String refreshCUTokenUrl = tradeHome450Url + "RefreshCUTokenForMobile";
    /**
     * An hqb path on port 451.
     */
    public static String sgv2Url = tradeHqbUrl + "sgv2";
    //        *执行理财宝取现
    public static String makeRedemptionUrl = tradeHqbUrl + "MakeRedemption";
    //            *基金持仓获取接口（包括账户信息）
    public static String positionFundsUrl = tradeHome450Url + "PositionFunds";
    //            *注册银行卡接口
    public static String certCardRegUrl = tradeHome450Url + "CertificateCardForMobileReg";
    //            * 获取全部基金信息
    public static String allFundsDirectUrl = tradeHome451Url + "GetAllFundsDirect";
    //        *获取支持理财宝,赚钱宝,指数宝,定期宝的基金
    public static String cashBagFundsUrl = tradeHqbUrl + "GetCashBagFunds";
    //        *获取所有支持定期宝基金列表
    public static String dqbFundsUrl = tradeDqbUrl + "dqbfunds";
    //        *查询基金的可用份额定期宝
    public static String dqbUnavaUrl = tradeDqbUrl + "dqbunava";
    //            *查询用户的定期宝持仓
    public static String dqbRecListUrl = tradeDqbUrl + "dqbreclist";
    //            * 获取用户定期宝预约申购失败列表
    public static String fixedBagAppsUrl = tradeDqbUrl + "GetFixedBagApps";
    //        *获取交易相关的网点信息
    public static String changeBranchPageUrl = tradeHome452Url + "GetChangeBranchPage";
    //        *验证开户短信验证码
    public static String verifyPhoneOpenAccountUrl = tradeHome450Url + "VerifyPhoneVerifyCodeForOpenAccount";
    //            *发送绑卡短信
    public static String sendPhoneBindBankUrl = tradeHome450Url + "SendPhoneVerifyCodeForBindBankCard";
    //            *验证绑卡短信
    public static String verifyPhoneBindBankUrl = tradeHome450Url + "VerifyPhoneVerifyCodeForBindBankCard";
    //        *获取可以办理定期宝赎回申请的网点
    public static String dqbWitBanksUrl = tradeDqbUrl + "dqbwitbanks";
    //        *获取基金的工作日
    public static String workdayByFcodeUrl = tradeHqbUrl + "getworkdaybyfcode";
    //            *提交开户信息接口
    public static String submitBaseInfoRegUrl = tradeHome450Url + "SubmitBaseInfoForMobileReg";
    //            *获取流程结果信息接口（注册/开户）
    public static String certCardResultRegUrl = tradeHome450Url + "GetCertificateCardResultForMobileReg";
    //        *获取绑定银行卡结果信息
    public static String checkCertCardRegUrl = tradeHome450Url + "CheckCertificateCardResultForMobileReg";

    //                *获取银行支手机支持时间的列表
    public static String banksWithOpenTimeUrl = tradeHome450Url + "BanksWithOpenTime";

    /**
     * A dqb path. It begins a run of seven single-line fields that refreshUrls also rebuilds as
     * one consecutive block.
     */
    public static String dqbWitListUrl = tradeDqbUrl + "dqbwitlist";

    /**
     * An hqb path on port 451.
     */
    public static String cancelSubmitUrl = tradeHqbUrl + "CancelSubmit";

    /**
     * Port 450 home prefix.
     */
    public static String changePasswordUrl = tradeHome450Url + "ChangePassword";

    /**
     * Port 452 home prefix, the same one used by the other branch-related endpoints.
     */
    public static String changeBranchUrl = tradeHome452Url + "ChangeBranchForMobile";

    /**
     * An hqb path on port 451.
     */
    public static String redemptionPreviewUrl = tradeHqbUrl + "GetRedemptionPreview";

    /**
     * A dqb path on port 451.
     */
    public static String dqbRevokeUrl = tradeDqbUrl + "dqbrevoke";

    /**
     * Port 451 home prefix. This is the last field built from the trade prefixes.
     */
    public static String nextWorkDayUrl = tradeHome451Url + "GetNextWorkDay";

    public static String jjzlUrl = fundSoftUrl + "/jjzl.aspx?fc=";
    public static String jdzfnUrl = fundSoftUrl + "/jdzfn.aspx?fc=";
    public static String ccfxUrl = fundSoftUrl + "/ccfx.aspx?fc=";
    public static String fhpsUrl = fundSoftUrl + "/fhps.aspx?fc=";

    /**
     * A literal that refreshUrls does not touch.
     */
    public static String helpUrl = "http://help.fundtrade.example/m/";


    // Replaces each "PARAMSn" placeholder with the n-th (1-based) value
    public static String fillParams(String url, String[] params) {
        // With a null array the template is returned unchanged, placeholders included, after the
        // same debug log.
        if (params != null) {
            // Iterates in array order and uses String.replace, which substitutes every occurrence
            // with no encoding. For fundDataFcUrl with {"x","y","z","3"}, the result ends
            // "?t=x&fc=y&sort=z&page=3". Surplus values match nothing, and missing ones leave
            // PARAMSn text behind.
            int len = params.length;
            for (int i = 0; i < len; i++) {
                String param = params[i];
                // The match is plain text, so on the first pass "PARAMS1" would also hit the front
                // of a "PARAMS10". A null element or a null url makes String.replace throw
                // NullPointerException.
                url = url.replace("PARAMS" + (i + 1), param);
            }
        }
        // Every filled URL goes to AppLogger.debug under the tag "PPPP" before it is returned.
        AppLogger.debug("PPPP", url);
        // The returned string is a new value. The static template fields are never modified.
        return url;
    }

    /**
     * Recomputes derived fields from the base fields' current values: tradeApiBase, the port
     * prefixes, fundex2Host, appConfigHost, fundSoftUrl, fundexWebServicesUrl and tradeAppLvsBase.
     * Assign the new bases first, then call this. It does not rebuild the port prefixes or
     * tradeApiBase from tradeApiHost. Fields it does not assign keep their old values.
     */
    public static void refreshUrls() {
        // These three depend on tradeApiBase, not on the port prefixes, so they follow whatever
        // value tradeApiBase holds at call time.
        applyUrl = tradeApiBase + "/interface/apply.aspx";
        doUrl = tradeApiBase + "/interface/do.aspx";
        biUrl = tradeApiBase + "/interface/bi.aspx";

        // Reads tradeAppLvsBase at call time. The two assignments here are the only page URLs
        // rebuilt from that base.
        appIndexUrl = tradeAppLvsBase + "/app/index.html";  //交易首页
        appTransferUrl = tradeAppLvsBase + "/app/transfer.html";  //转托管


        //        *添加银行卡接口
        certCardAddUrl = tradeHome452Url + "CertificateCardForMobileAdd";
        //        *添加银行卡结果查询
        checkCertCardAddUrl = tradeHome452Url + "CheckCertificateCardResultForMobileAdd";
        //        *获取银行列表
        bankListAddUrl = tradeHome452Url + "GetBankListForMobileAdd";
        //        *获取开户行城市接口
        branchBankCitiesUrl = tradeHome452Url + "GetBranchBankCities";
        //        *获取网点接口
        branchBanksUrl = tradeHome452Url + "GetBranchBanks";
        //        *获取流程结果信息接口（添加银行卡，变更开户网点）
        resultAddUrl = tradeHome452Url + "GetResultForMobileAdd";
        //        *获取个人证件类型
        personalCertTypesUrl = tradeHome450Url + "GetPersonalCertTypes";
        //        *登录接口
        loginCheckUrl = tradeHome450Url + "LoginCheckForMobile";
        //        *设置新密码
        setNewPwdUrl = tradeHome450Url + "SetNewPwd";
        //        *验证手机接口
        verifyBindMobileUrl = tradeHome450Url + "VerifyBindMobile";
        //        *注册/开户/重置密码验证证件类型接口
        verifyCertTypesUrl = tradeHome450Url + "VerifyCertTypes";
        //        *注册/开户/重置密码手机短信验证码验证接口
        verifySmsCodeUrl = tradeHome450Url + "VerifySMSCode";
        //        *发送注册或重置密码短信验证码
        sendVerifyCodeUrl = tradeHome450Url + "SendVerifyCode";
        //        *获取C端Token接口
        getCTokenUrl = tradeHome450Url + "GetCToken";
        //        *手机号码是否存在接口
        isMobileExistUrl = tradeHome450Url + "IsMobileExist";
        //        *获取定期宝撤单列表（未撤单和今日已撤单的预约）
        cancelAppointmentUrl = tradeDqbUrl + "CancelAppointment";
        //        *定期宝预约查询
        appointmentListUrl = tradeDqbUrl + "GetAppointmentList";
        //        *获取定期宝说明
        appointmentPreviewUrl = tradeDqbUrl + "GetAppointmentPreview";
        //        *获取投资者银行账户列表(根据交易账号)
        bankAccountsAppointmentUrl = tradeDqbUrl + "GetBankAccountsForAppointment";
        //        *获取用户定期宝份额
        fixBagSharesUrl = tradeDqbUrl + "GetFixBagShares";
        //        *预约申购
        makeAppointmentUrl = tradeDqbUrl + "MakeAppointment";
        //        * 获取定期宝
        myAssetFixedBagUrl = tradeHome450Url + "MyAssetFixedBag";
        // Reads tradeHome450Url as currently set. If a caller changed only tradeApiHost, this
        // produces the same string as before.
        myAssetMainUrl = tradeHome450Url + "MyAssetMain";
        myAssetFundInfoListUrl = tradeHome450Url + "MyAssetMyFundInfoList";
        myAssetUserInfoUrl = tradeHome450Url + "MyAssetUserInfo";
        /*
        *根据基金代码获取份额
        */
        fixBagSharesByFundUrl = tradeDqbUrl + "GetFixBagSharesGroupByFund";

        /*
       * 基金申赎
       */
        subscribeFundUrl = tradeDqbUrl + "SubscribeFund";

/*
*获取临期理财
*/
        fundFinancialRoundUrl = tradeHome451Url + "GetFundFinancialRound";

        /*
        *根据一卡通验证银行卡信息
        */
        checkCardBinUrl = tradeHome450Url + "CheckCardBinRequest";
        // Port 450 home prefix, the same expression as the field's declaration.
        createUserRegUrl = tradeHome450Url + "CreateUserReg";
        gztCertUrl = tradeHome450Url + "GztCert";

        // The two ContractFund steps and the context-id lookup are all rebuilt from the current
        // port 452 prefix.
        contractFundUrl = tradeHome452Url + "ContractFund";    //基金认购/认申 第一步
        contractFundResultUrl = tradeHome452Url + "ContractFundResult";    //基金认购/认申 第二部
        contextIdUrl = tradeHome452Url + "GetContextId";    //第三步基金风险测试

        // The hqb group is rebuilt from tradeHqbUrl's current value.
        minRedemptionHqbUrl = tradeHqbUrl + "GetMinRedemption2Hqb";

        verifyPasswordUrl = tradeHome450Url + "VerifyPassword";//验证交易密码

        bankWithHqbUrl = tradeHqbUrl + "bankwithhqb";

        sendPhoneVerifyOpenAccountUrl = tradeHome450Url + "SendPhoneVerifyCodeForOpenAccount";


        hqbRechargeFundListUrl = tradeHqbUrl + "HqbRechargeFundList";
        //定期宝取现
        dqbWithdrawUrl = tradeDqbUrl + "dqbwithdraw";
        //定期宝转换
        dqbRechargeUrl = tradeDqbUrl + "dqbrecharge";
        //    *获取投资者单基金定期宝份额
        fixBagBalanceUrl = tradeDqbUrl + "GetFixBagBalance";
        //    *获取投资者定期宝份额
        fixBagListUrl = tradeDqbUrl + "GetFixBagList";
        //        * 进行指数宝主页信息查询请求
        indexBagMainUrl = tradeZsbUrl + "IndexBagMain";
        //        *获取指数宝持仓列表
        indexBagPositionListUrl = tradeZsbUrl + "IndexBagPositionList";
        //        * 指数宝转换
        indexBagRechargeListUrl = tradeZsbUrl + "GetIndexBagRechargeList";
        // The zsb group depends on tradeZsbUrl, which this method also leaves as it was.
        execIndexBagRechargeUrl = tradeZsbUrl + "ExecIndexBagRecharge";
        //        *发送指数宝交易业务查询请求
        indexBagBusinQueryUrl = tradeZsbUrl + "IndexBagBusinQuery";
        //        *进行指数宝取现请求
        execIndexBagWithdrawalUrl = tradeZsbUrl + "ExecIndexBagWithdrawal";
        //                * 获取指数宝撤单列表
        indexBagRevokeListUrl = tradeZsbUrl + "IndexBagRevokeList";
        //                *指数宝撤单
        execIndexBagRevokeUrl = tradeZsbUrl + "ExecIndexBagRevoke";
        // Moves back to the dqb prefix after the zsb block, matching the declaration order.
        dqbRevokeListUrl = tradeDqbUrl + "dqbrevokelist";
        /*
             * 友好说明
             * */
        friendlyWordsUrl = tradeHome450Url + "GetFriendlyWords";
        friendlyTipsUrl = tradeHome450Url + "GetFriendlyTips";

        myAssetTotalUrl = tradeHome450Url + "GetMyAssetTotal";
        /**
         * 获取理财宝明细列表
         */
        hqbBalanceDetailUrl = tradeHqbUrl + "HqbBalanceDetail";

        //            * 变更开户网点验证银行验证码
        verifyBankSentCodeAddUrl = tradeHome452Url + "VerifyBankSentCodeForAdd";

        //            * 开户验证银行验证码
        verifyBankSentCodeOpenUrl = tradeHome450Url + "VerifyBankSentCodeForOpenAccount";


        //        *获取交易api的地址
        tradeApiAddressUrl = tradeHome450Url + "GetTradeApiAddress";

        //                *定投率接口
        rateUrl = tradeHome451Url + "Rate";

        //    *获取定投计划页面请求
        investmentPlanUrl = tradeHome451Url + "GetInvestmentPlan";
        //    *获取定投协议详情请求
        investmentDetailUrl = tradeHome451Url + "GetInvestmentDetail";
        //    *获取定投撤单列表页面请求
        investmentCancelListUrl = tradeHome451Url + "GetInvestmentCancelList";
        //    *获取定投申请列表页面请求
        investmentApplyListUrl = tradeHome451Url + "GetInvestmentApplyList";

        //                *获取交易确认列表页面请求
        investmentCfmsListUrl = tradeHome451Url + "GetInvestmentCfmsList";

        //            *修改定投计划提交请求
        modifyRationPlanUrl = tradeHome451Url + "ModifyRationPlan";
        //                *暂停定投计划请求
        pauseRationPlanUrl = tradeHome451Url + "PauseRationPlan";
        //                *取消定投请求和修改定投详情页面
        stopRationPlanUrl = tradeHome451Url + "StopRationPlan";
        //            *添加定投页面请求
        addRationPlanUrl = tradeHome451Url + "AddRationPlan";

        //            *恢复定投计划请求
        restoreRationPlanUrl = tradeHome451Url + "RestoreRationPlan";
        //                *获取定投历史分页请求
        rationHistoryListUrl = tradeHome451Url + "GetRationHistoryList";
        //                *获取定投申请详细页面请求
        investmentApplyDetailUrl = tradeHome451Url + "GetInvestmentApplyDetail";
        //                *获取定投交易详情页面请求
        investmentCfmsDetailUrl = tradeHome451Url + "GetInvestmentCfmsDetail";
        //                *获取定投撤单详情页面请求
        cancelDetailUrl = tradeHome451Url + "GetCancelDetail";
        //                *执行定投撤单请求
        execInvestmentCancelUrl = tradeHome451Url + "ExecInvestmentCancel";
        //                *获取下一个扣款日期的请求
        nextDateUrl = tradeHome451Url + "GetNextDate";

        // Kept identical to indexBagRechargeListUrl, as in the declaration.
        indexBagRechargeHistoryUrl = tradeZsbUrl + "GetIndexBagRechargeList";

        appsWithPayCancelUrl = tradeHome451Url + "GetAppsWithPayCancel";
        //            *进行单个份额确认信息查询的请求
        queryDetailInfoUrl = tradeHome451Url + "GetQueryDetailInfo";
        //                *进行单个份额明细信息查询的请求
        confirmDetailInfoUrl = tradeHome451Url + "GetConfirmDetailInfo";

        /**
         * *定投查询
         */
        tradeApplyQueryUrl = tradeHome451Url + "TradeApplyQuery";
        /**
         * *基金交易查询--交易确认信息
         */
        tradeConfirmQueryUrl = tradeHome451Url + "TradeConfirmQuery";
        /**
         * *基金交易查询--分红信息
         */
        tradeDividendsQueryUrl = tradeHome451Url + "TradeDividendsQuery";

        // Token refresh uses the port 450 home prefix like the other account calls.
        refreshCUTokenUrl = tradeHome450Url + "RefreshCUTokenForMobile";
        sgv2Url = tradeHqbUrl + "sgv2";
        //        *执行理财宝取现
        makeRedemptionUrl = tradeHqbUrl + "MakeRedemption";
        //            *基金持仓获取接口（包括账户信息）
        positionFundsUrl = tradeHome450Url + "PositionFunds";
        //            *注册银行卡接口
        certCardRegUrl = tradeHome450Url + "CertificateCardForMobileReg";
        //            * 获取全部基金信息
        allFundsDirectUrl = tradeHome451Url + "GetAllFundsDirect";
        //        *获取支持理财宝,赚钱宝,指数宝,定期宝的基金
        cashBagFundsUrl = tradeHqbUrl + "GetCashBagFunds";
        //        *获取所有支持定期宝基金列表
        dqbFundsUrl = tradeDqbUrl + "dqbfunds";
        //        *查询基金的可用份额定期宝
        dqbUnavaUrl = tradeDqbUrl + "dqbunava";
        //            *查询用户的定期宝持仓
        dqbRecListUrl = tradeDqbUrl + "dqbreclist";
        //            * 获取用户定期宝预约申购失败列表
        fixedBagAppsUrl = tradeDqbUrl + "GetFixedBagApps";
        //        *获取交易相关的网点信息
        changeBranchPageUrl = tradeHome452Url + "GetChangeBranchPage";
        //        *验证开户短信验证码
        verifyPhoneOpenAccountUrl = tradeHome450Url + "VerifyPhoneVerifyCodeForOpenAccount";
        //            *发送绑卡短信
        sendPhoneBindBankUrl = tradeHome450Url + "SendPhoneVerifyCodeForBindBankCard";
        //            *验证绑卡短信
        verifyPhoneBindBankUrl = tradeHome450Url + "VerifyPhoneVerifyCodeForBindBankCard";
        //        *获取可以办理定期宝赎回申请的网点
        dqbWitBanksUrl = tradeDqbUrl + "dqbwitbanks";
        //        *获取基金的工作日
        workdayByFcodeUrl = tradeHqbUrl + "getworkdaybyfcode";
        //            *提交开户信息接口
        submitBaseInfoRegUrl = tradeHome450Url + "SubmitBaseInfoForMobileReg";
        //            *获取流程结果信息接口（注册/开户）
        certCardResultRegUrl = tradeHome450Url + "GetCertificateCardResultForMobileReg";
        //        *获取绑定银行卡结果信息
        checkCertCardRegUrl = tradeHome450Url + "CheckCertificateCardResultForMobileReg";
        //                *获取银行支手机支持时间的列表
        banksWithOpenTimeUrl = tradeHome450Url + "BanksWithOpenTime";
        // The last trade-prefix block. After this, the method rebuilds the fundex2Host,
        // appConfigHost and fundSoftUrl templates.
        dqbWitListUrl = tradeDqbUrl + "dqbwitlist";
        cancelSubmitUrl = tradeHqbUrl + "CancelSubmit";
        changePasswordUrl = tradeHome450Url + "ChangePassword";
        changeBranchUrl = tradeHome452Url + "ChangeBranchForMobile";
        redemptionPreviewUrl = tradeHqbUrl + "GetRedemptionPreview";
        dqbRevokeUrl = tradeDqbUrl + "dqbrevoke";
        nextWorkDayUrl = tradeHome451Url + "GetNextWorkDay";

        //        *基金数据列表接口
        fundDataBuyPageUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&lx=PARAMS2&sort=PARAMS3&page=PARAMS4&isbuy=PARAMS5";
        // Each template is rebuilt with the same PARAMSn numbering as its declaration, so existing
        // fillParams callers keep passing values in the same order.
        fundDataSortPageUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&lx=PARAMS2&sort=PARAMS3&page=PARAMS4";
        fundDataListUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&lx=PARAMS2&sort=PARAMS3&page=PARAMS4";
        // Rebuilt from the current fundex2Host, which still has no scheme after refresh.
        fundRankUrl = fundex2Host + "/FundMobileApi/FundRank.aspx?SortColumn=PARAMS1&Sort=PARAMS2&start=PARAMS3&curcount=PARAMS4&FundType=PARAMS5";

        // Keeps the desc, page, fc, t numbering used by its declaration.
        fundDataDescUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?desc=PARAMS1&page=PARAMS2&fc=PARAMS3&t=PARAMS4";

        // Still the eight-placeholder template, within the range fillParams handles by plain
        // substring matching.
        fundDataSearchUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&lx=PARAMS2&&fc=PARAMS3&letter=PARAMS4&gsid=PARAMS5&text=PARAMS6&sort=PARAMS7&page=PARAMS8";
        fundDataFcUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&fc=PARAMS2&sort=PARAMS3&page=PARAMS4";
        fundDataRangeUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&fc=PARAMS2&rg=PARAMS3&&rk=PARAMS4";
        fundDataVersionUrl = fundex2Host + "/FundWebServices/FundDataForMobile.aspx?t=PARAMS1&fc=PARAMS2&v=PARAMS3&os=PARAMS4";

        // Ends with a question mark for caller-appended query text, as in the declaration.
        fundJjggUrl = fundex2Host + "/FundWebServices/FundJJGG.aspx?";

        // The last fundex2Host template rebuilt here.
        myFavorInfoUrl = fundex2Host + "/FundWebServices/MyFavorInformation.aspx?fc=PARAMS1&&t=PARAMS2&s=PARAMS3&sc=PARAMS4&pstart=PARAMS5&psize=PARAMS6";
        // All five appConfigHost endpoints are rebuilt together from the host's current value.
        sudokuTopUrl = appConfigHost + "/sudoku_top.aspx";
        sudokuBottomUrl = appConfigHost + "/sudoku_bottom.aspx";
        shutdownUrl = appConfigHost + "/shutdown.aspx";
        screenUrl = appConfigHost + "/screen.aspx";
        hotInvestmentUrl = appConfigHost + "/hotinvestment.aspx";

        // The fundSoftUrl pages keep their trailing "fc=" so callers can still append a fund code.
        jjzlUrl = fundSoftUrl + "/jjzl.aspx?fc=";
        jdzfnUrl = fundSoftUrl + "/jdzfn.aspx?fc=";
        ccfxUrl = fundSoftUrl + "/ccfx.aspx?fc=";
        fhpsUrl = fundSoftUrl + "/fhps.aspx?fc=";
        // Depends on fundexWebServicesUrl, which is reassignable like the other bases.
        fundRankingHotUrl = fundexWebServicesUrl + "/FundRankingHot3.html";


        // Runs last, after every field in this class has been reassigned, so any FundUrls value
        // computed from these fields sees the refreshed strings.
        FundUrls.refreshUrls();
    }
}
