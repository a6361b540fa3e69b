/*
 * Turns a decimal digit string into uppercase Chinese numerals, as a money amount or as a share
 * count depending on unit. The integer part is read left to right: digitToChinese maps each digit,
 * positionUnit names its place, runs of zeros collapse to one 零, and the pos % 4 == 0 branch
 * places 万 and 亿. The fraction becomes 角/分 for money or plain digits after 点 for shares.
 */
package com.elveza.android.fund.util;

public class ChineseMoneyFormatter {
    private static final String[] bigUnits = {"", "万", "亿"};
    
    /** 将数字字符串转换为中文大写金额或份额 */
    public static String formatAmount(String amount, String unit) {
        // amount and unit must be non-null; an empty amount returns before unit is read.
        if (amount.length() == 0)
            return "";

        StringBuilder sbBuffer = new StringBuilder();
        String intPart = amount.substring(0, amount.contains(".") ? amount
                .indexOf(".") : amount.length());
        int len = intPart.length();

        for (int i = 0; i < len; i++) {
            String curStr = intPart.substring(i, i + 1);
            int pos = len - 1 - i;
            String curStrChinese = digitToChinese(curStr);
            String curPosChinese = positionUnit(pos);

            // A zero is written only if the buffer does not already end in 零, and it never gets a
            // place unit, so "1005" gives 壹仟零伍.
            if (!curStr.equals("0") || !sbBuffer.toString().endsWith("零")
                    || sbBuffer.length() == 0)
                sbBuffer.append(curStrChinese);

            if (pos != 0) {
                if (pos % 4 == 0) {
                    int size = sbBuffer.length();
                    // A zero at a group boundary puts the group unit in front of the trailing 零:
                    // for "100000", 壹拾零 becomes 壹拾万零, later trimmed to 壹拾万. isBigUnit skips this
                    // right after 亿, so "100000000" stays 壹亿 with no 万.
                    if (size > 1
                            && sbBuffer.toString().endsWith("零")
                            && !isBigUnit(sbBuffer.substring(size - 2,
                                    size - 1))) {
                        sbBuffer.insert(sbBuffer.length() - 1, curPosChinese);
                    } else if (!curStr.equals("0")
                            && !isBigUnit(sbBuffer
                                    .substring(size - 1, size))) {
                        sbBuffer.append(positionUnit(pos));
                    }
                } else if (!curStr.equals("0")) {
                    sbBuffer.append(curPosChinese);
                }

            }
        }

        // The length check keeps a lone 零, so "0" still reads 零.
        if (sbBuffer.toString().endsWith("零") && sbBuffer.length() > 1)
            sbBuffer.deleteCharAt(sbBuffer.length() - 1);

        // Shares keep fraction zeros and use no units: "12.50" gives 壹拾贰点伍零份.
        if (unit.equals("份")) {
            if (!isWholeNumber(amount)) {
                int dotPos = amount.indexOf(".");
                sbBuffer.append("点");
                for (int i = dotPos + 1; i < amount.length(); i++) {
                    sbBuffer.append(digitToChinese(amount.substring(i, i + 1)));
                }
            }
            sbBuffer.append(unit);
        } else {
            sbBuffer.append(unit);
            if (isWholeNumber(amount))
                sbBuffer.append("整");
            else {
                int dotPos = amount.indexOf(".");
                // positionUnit(dotPos - i) is -1 for 角 and -2 for 分, and zero digits are skipped,
                // so "1005.30" with 元 gives 壹仟零伍元叁角.
                for (int i = dotPos + 1; i < amount.length(); i++) {
                    String curStr = amount.substring(i, i + 1);
                    if (!curStr.equals("0")) {
                        sbBuffer.append(digitToChinese(curStr));
                        sbBuffer.append(positionUnit(dotPos - i));
                    }
                }

            }
        }

        return sbBuffer.toString();
    }

    /**
     * Java's remainder keeps the sign, so offsets -1 and -2 reach the 角 and 分 cases; an offset
     * with no case gives an empty string.
     */
    private static String positionUnit(int pos) {
        String str = "";
        switch (pos % 4) {
        case 0: // 个
            int index = pos / 4;
            // From offset 12 on, bigUnits runs out and a fixed marker string is used instead of a
            // unit.
            if (index < bigUnits.length)
                str = bigUnits[index];
            else
                str = "<你好有钱啊>";
            break;
        case 1:
            str = "拾";
            break;
        case 2:
            str = "佰";
            break;
        case 3:
            str = "仟";
            break;
        case -1:
            str = "角";
            break;
        case -2:
            str = "分";
            break;
        }

        return str;
    }

    /**
     * Anything Integer.parseInt rejects, such as "-", becomes an empty string and so drops out of
     * the output.
     */
    private static String digitToChinese(String digit) {
        String result = "";
        try {
            int n = Integer.parseInt(digit);
            switch (n) {
            case 0:
                result = "零";
                break;
            case 1:
                result = "壹";
                break;
            case 2:
                result = "贰";
                break;
            case 3:
                result = "叁";
                break;
            case 4:
                result = "肆";
                break;
            case 5:
                result = "伍";
                break;
            case 6:
                result = "陆";
                break;
            case 7:
                result = "柒";
                break;
            case 8:
                result = "捌";
                break;
            case 9:
                result = "玖";
                break;
            }
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    /**
     * True with no dot, a trailing dot, or only '0' characters after the dot.
     */
    private static boolean isWholeNumber(String amount) {
        boolean result = true;

        if (!amount.contains("."))
            return true;

        if (amount.endsWith("."))
            return true;

        int dotPos = amount.indexOf(".");
        for (int i = amount.length() - 1; i > dotPos; i--) {
            if (amount.charAt(i) != '0') {
                result = false;
                break;
            }
        }
        return result;
    }

    private static boolean isBigUnit(String str) {
        boolean result = false;
        for (String s : bigUnits) {
            if (s.equals(str)) {
                result = true;
                break;
            }

        }
        return result;
    }

}
