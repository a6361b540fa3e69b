/*
 * Extends a host and port pair with a server type, a carrier and a charge state, and defines the
 * integer codes for these with their display names. setCarrier and setChargeState accept only
 * codes listed in CARRIERS and CHARGE_STATES and store 0 for anything else, so stored values are
 * always a listed code or 0. Equality and hash add the server type to host and port, so one
 * address can exist as separate entries per type, while carrier and charge state are ignored.
 */
package com.elveza.android.network.server;

public class ServerDetail extends HostPort {
    /**
     * Codes for the device's network kind, named by networkTypeName.
     */
    public final static int TEL_NETWORK = 1;
    public final static int WIRELESS_NETWORK = 2;
    public final static int[] NETWORK_TYPES = {ServerDetail.TEL_NETWORK,
            ServerDetail.WIRELESS_NETWORK};

    /**
     * Carrier codes; the resetStatus method in ServerGroup gives these five priority 1.
     */
    public final static int TEL_CARRIER = 1;
    public final static int NET_CARRIER = 2;
    public final static int CTRC_CARRIER = 3;
    public final static int UNICOM_CARRIER = 4;
    public final static int EDU_CARRIER = 5;

    /**
     * MEASURE_CARRIER is listed in CARRIERS, so setCarrier accepts it. UNKNOWN_CARRIER is not
     * listed but is what setCarrier stores for any unlisted code.
     */
    public final static int MEASURE_CARRIER = 9;// 测试
    public final static int UNKNOWN_CARRIER = 0;
    public final static int[] CARRIERS = {ServerDetail.TEL_CARRIER,
            ServerDetail.NET_CARRIER, ServerDetail.CTRC_CARRIER,
            ServerDetail.UNICOM_CARRIER, ServerDetail.EDU_CARRIER, ServerDetail.MEASURE_CARRIER};

    public final static int FREE_STATE = 2;
    public final static int CHARGE_STATE = 1;
    /**
     * 0 is not listed, so it stands for an unset or unrecognized charge state.
     */
    public final static int[] CHARGE_STATES = {ServerDetail.CHARGE_STATE,
            ServerDetail.FREE_STATE};

    public final static int LINUX_TYPE = 1;
    public static final int WINDOWS_TYPE = 2;
    public static final int INFO_TYPE = 3;
    public static final int HIS_TYPE = 4;
    public static final int PUSH_TYPE = 5;
    public static final int PASSPORT_TYPE = 6;
    public static final int HTTP_TYPE = 8;
    public static final int JJ_TYPE = 11;
    /**
     * HTTP_TYPE and JJ_TYPE are not in this array; JJ_TYPE is grouped on its own in FUND_TYPES.
     */
    public static final int[] SERVER_TYPES = { ServerDetail.LINUX_TYPE,
            ServerDetail.WINDOWS_TYPE, ServerDetail.INFO_TYPE,
            ServerDetail.HIS_TYPE, ServerDetail.PUSH_TYPE,
            ServerDetail.PASSPORT_TYPE };
    public static final int[] FUND_TYPES = {ServerDetail.JJ_TYPE};


    /**
     * Assigned only in the constructor, so a node's type never changes and its hash stays stable.
     */
    private int serverType;// 服务器类型

    /**
     * Stays 0 (UNKNOWN_CARRIER) until setCarrier is called.
     */
    private int carrier;// e.g:移动  网络....

    /**
     * Stays 0 until set, and toString then prints it as unknown.
     */
    private int chargeState;// 计费情况

    public ServerDetail(String host, int port, int serverType) {
        super(host, port);
        this.serverType = serverType;
    }

    public int getServerType() {
        return serverType;
    }

    public void setCarrier(int carrier) {
        // For example, setCarrier(9) stores 9 and setCarrier(7) stores 0.
        for (int te : CARRIERS) {
            if (carrier == te) {
                this.carrier = carrier;
                return;
            }
        }
        this.carrier = 0;
    }

    public void setChargeState(int chargeState) {
        for (int cs : CHARGE_STATES) {
            if (chargeState == cs) {
                this.chargeState = chargeState;
                return;
            }
        }
        this.chargeState = 0;
    }

    public int getCarrier() {
        return carrier;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        // Appended after HostPort's bracketed address text.
        builder.append("][运营商:");
        builder.append(carrierName(carrier));

        builder.append("][计费情况:");

        switch (chargeState) {
            case CHARGE_STATE:
                builder.append("收费");
                break;

            case FREE_STATE:
                builder.append("免费");
                break;

            default:
                builder.append("未知");
        }

        builder.append("][服务器类型:").append(serverTypeName(serverType))
                .append("]");

        return super.toString() + builder.toString();
    }

    /**
     * Unlisted codes return the default "未知网络".
     */
    public static String networkTypeName(int networkType) {
        String carrierName = "未知网络";

        switch (networkType) {
            case TEL_NETWORK:
                carrierName = "移动网络";
                break;

            case WIRELESS_NETWORK:
                carrierName = "无线网络";
                break;
        }

        return carrierName;
    }

    /**
     * Short labels for display; 0 and any unlisted code give "未知".
     */
    public static String carrierName(int carrier) {
        String carrierName = "未知";

        switch (carrier) {
            case TEL_CARRIER:
                carrierName = "移";
                break;

            case NET_CARRIER:
                carrierName = "网";
                break;

            case CTRC_CARRIER:
                carrierName = "电";
                break;

            case UNICOM_CARRIER:
                carrierName = "铁";
                break;

            case EDU_CARRIER:
                carrierName = "教";
                break;

            case MEASURE_CARRIER:
                carrierName = "测";
                break;
        }

        return carrierName;
    }

    /**
     * ASCII keys such as those used in log lines; an unlisted code gives "unknown".
     */
    public static String serverTypeKey(int serverType) {
        String name = "unknown";

        switch (serverType) {
            case LINUX_TYPE:
                name = "linux";
                break;

            case WINDOWS_TYPE:
                name = "windows";
                break;

            case INFO_TYPE:
                name = "info";
                break;

            case HIS_TYPE:
                name = "history";
                break;

            case PUSH_TYPE:
                name = "push";
                break;

            case PASSPORT_TYPE:
                name = "passport";
                break;

            case HTTP_TYPE:
                name = "http";
                break;

            case JJ_TYPE:
                name = "jj";
        }

        return name;
    }


    /**
     * Chinese display labels for the same codes; an unlisted code gives "未知".
     */
    public static String serverTypeName(int serverType) {
        String name = "未知";

        switch (serverType) {
            case LINUX_TYPE:
                name = "沪深行情";
                break;

            case WINDOWS_TYPE:
                name = "外盘行情";
                break;

            case INFO_TYPE:
                name = "资讯";
                break;

            case HIS_TYPE:
                name = "历史";
                break;

            case PUSH_TYPE:
                name = "推送";
                break;

            case PASSPORT_TYPE:
                name = "通行证";
                break;

            case HTTP_TYPE:
                name = "http";
                break;

            case JJ_TYPE:
                name = "基金";
                break;
        }

        return name;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Builds on the host and port hash so that it agrees with equals, which also compares
        // serverType.
        int result = super.hashCode();
        result = prime * result + serverType;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // super.equals already rejects null and a different class. For example, the same host and
        // port with types 1 and 6 are not equal.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        ServerDetail other = (ServerDetail) obj;
        if (serverType != other.serverType)
            return false;
        return true;
    }


}
