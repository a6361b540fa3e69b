/*
 * Holds app-wide values as public static fields: a configuration version stamp and the key name
 * for the version mark, a promotion page address, a package name, the key name for the data-import
 * flag, a default list of host:port server addresses, and a table of market index names paired
 * with short codes. None of the fields is final, so any code can reassign them at run time and
 * every later reader sees the new value.
 */
package com.elveza.android.fund.util;

/**
 * 常量字符串
 */
public class AppConstants {
    // 配置版本
    // 当前配置版本号，格式：yyyyMMddHHmm，如201005261912
    public static String configVersion = "201505071500";

    // 版本标记的key
    public static String versionSignKey = "version_sign";

    // 推广页面地址
    public static String promoUrl = "http://promo.example/tg.aspx?ID=2326";

    /**
     * Android-style package identifier kept as a plain string; nothing in this class reads it.
     */
    public static String berlinPackage = "com.elveza.android.berlin";
    // 数据导入标记
    public static String importFlagKey = "hasImport";

    // 默认服务器地址列表
    public static String[] serverAddresses = { "203.0.113.72:1861",
            "203.0.113.44:1861", "203.0.113.15:1861",
            "203.0.113.43:1861", "203.0.113.42:1861",
            "203.0.113.41:1861", "203.0.113.40:1861",
            "203.0.113.39:1861", "203.0.113.38:1861",
            "203.0.113.37:1861", "203.0.113.36:1861",
            "203.0.113.35:1861", "203.0.113.34:1861",
            "203.0.113.33:1861", "203.0.113.32:1861",
            "203.0.113.20:1861", "203.0.113.96:1861" };

    /**
     * Each row is a two-element pair: index 0 is the Chinese display name of an index, index 1 its
     * short lowercase code. The trailing comma before the closing brace is legal Java and adds no
     * empty row.
     */
    public static String[][] indexCodes = { { "上证指数", "szzs" }, { "A股指数", "agzs" },
            { "上证50指数", "sz50" }, { "上证180", "sz180" }, { "基金指数", "jjzs" },
            { "工业指数", "gyzs" }, { "商业指数", "syzs" }, { "地产指数", "dczs" },
            { "综合指数", "zhzs" }, { "新综指", "xzy" }, { "上证380", "sz380" },
            { "国债指数", "gzzs" }, { "180金融", "180jr" }, { "治理指数", "zlzs" },
            { "180运输", "180yc" }, { "中型综指", "zxzs" }, { "180治理", "180zl" },
            { "沪公司债", "hgsz" }, { "沪分离债", "hflz" }, { "180基建", "180jj" },
            { "180资源", "180zy" }, { "180成长", "180cc" }, { "180价值", "180jz" },
            { "180R成长", "180rcc" }, { "180R价值", "180rjz" }, { "上证能源", "szny" },
            { "上证材料", "szcl" }, { "上证可选", "szks" }, { "上证消费", "szxf" },
            { "上证医药", "szyy" }, { "上证电信", "szdx" }, { "上证央企", "szyq" },
            { "超大盘", "cdp" }, { "上证小盘", "szxp" }, { "上证中小", "szzx" },
            { "责任指数", "zrzs" }, { "上证民企", "szmq" }, { "上证地企", "szdq" },
            { "上证国企", "szgq" }, { "全指价值", "qzjz" }, { "全R成长", "qrcc" },
            { "全R价值", "qrjz" }, { "沪企债30", "hqz30" }, { "上证沪企", "czhq" },
            { "上证周期", "szzq" }, { "上证龙头", "szlt" }, { "上证商品", "szsp" },
            { "上证流通", "szlt" }, };

}
