/*
 * Masks identity numbers, phone numbers, bank cards and personal names for display. getIgnoreStr
 * picks a masking rule from the type code, and most rules keep a short prefix and suffix and
 * replace every character between them with one asterisk each, so the output keeps the input
 * length. Bank cards and names have their own formats. Every method is static and shares no state,
 * and any null or empty input gives "".
 */
package net.quamebex.android.mztapp.utils;

import android.text.TextUtils;

/**
 * 证件号码处理类
 *
 */
public class CardUtils {
    /**
     * Type codes matched by getIgnoreStr: JMSFZ uses the front-2/last-3 rule, and PTHZ, TWJMTXZ,
     * WLGATXZ and GAJMTXZ use front-1/last-2. OTHER ("999") is not a case label, so it reaches the
     * default branch.
     */
    public static final String JMSFZ = "111";
    public static final String JFJJGZ = "114";
    public static final String GAJMTXZ = "516";
    public static final String TWJMTXZ = "511";
    public static final String WLGATXZ = "513";
    public static final String WLTWTXZ = "517";
    public static final String PTHZ = "414";
    public static final String OTHER = "999";

    /**
     * 按证件类型对号码脱敏
     *
     * @param number
     * @param CERT_TYPE
     * @return
     */
    public static String getIgnoreStr(String number, String CERT_TYPE) {
        String cardNum = "";
        // A switch on a String throws NullPointerException when CERT_TYPE is null, so callers must
        // pass a type code. A null number is fine, because every helper returns "" for it.
        switch (CERT_TYPE) {
            case "MOBILE":
                cardNum = getFront3Last4(number);
                break;
            /**统一社会信用代码*/
            case "SHXYDM":
                cardNum = getFront2Last3(number);
                break;
            case "00801900":
                cardNum = getFront2Last2(number);
                break;
            case "00802300":
                cardNum = getFront2Last3(number);
                break;
            case "00804800":
                cardNum = getFront2Last3(number);
                break;
            case "01000700":
                cardNum = getFront2Last3(number);
                break;
            case "01302500":
                cardNum = getOtherCard(number);
                break;
            /**护照*/
            case "HZ":
                cardNum = getOtherCard(number);
                break;
            case "JZ":
                cardNum = getOtherCard(number);
                break;
            case JMSFZ:
                cardNum = getFront2Last3(number);
                break;
            case PTHZ:
                cardNum = getFront1Last2(number);
                break;
            case TWJMTXZ:
                cardNum = getFront1Last2(number);
                break;
            case WLGATXZ:
                cardNum = getFront1Last2(number);
                break;
            case GAJMTXZ:
                cardNum = getFront1Last2(number);
                break;
            case WLTWTXZ:
                cardNum = getFront1Last2(number);
                break;
            /**身份证*/
            case "SFZ":
                cardNum = getOtherCard(number);
                break;
            case "YHK":
                cardNum = getBankCard(number);
                break;
            case "GATX":
                cardNum = getOtherCard(number);
                break;
            case "NAME":
                cardNum = getNameIgnoreSurname(number);
                break;
            case "OTHER":
                cardNum = getOtherCard(number);
                break;
            case "SHBZK":
                cardNum = getOtherCard(number);
                break;
            // Both codes share one branch through fall-through.
            case "02700100":
            case "07500100":
                cardNum = getFront2Last3(number);
                break;
            case "08200100":
                cardNum = getFront2Last3(number);
                break;
            // Any unknown code falls back to the length-based getOtherCard rule.
            default:
                cardNum = getOtherCard(number);

        }
        return cardNum;
    }

    /**
     * Keeps 2 leading and 3 trailing characters and adds len-5 asterisks, so the length is
     * unchanged: "123456789" (9) becomes "12" + 4 stars + "789" = "12****789". Inputs of 5 or
     * fewer characters are returned as they are.
     */
    private static String getFront2Last3(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return "";
        } else {
            int cardLen = cardNum.length();
            if (cardLen <= 5) {
                return cardNum;
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append(cardNum.substring(0, 2));
                for (int i = 0; i < cardLen - 5; i++) {
                    sb.append("*");
                }
                sb.append(cardNum.substring(cardLen - 3, cardLen));
                return sb.toString();
            }


        }
    }

    /**
     * Same scheme with 2+2 kept and len-4 stars: "ABCDEF" becomes "AB**EF". Four characters or
     * fewer come back unmasked.
     */
    private static String getFront2Last2(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return "";
        } else {
            int cardLen = cardNum.length();
            if (cardLen <= 4) {
                return cardNum;
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append(cardNum.substring(0, 2));
                for (int i = 0; i < cardLen - 4; i++) {
                    sb.append("*");
                }
                sb.append(cardNum.substring(cardLen - 2, cardLen));
                return sb.toString();
            }


        }
    }

    /**
     * 前一后二
     *
     * @param cardNum
     * @return
     */
    private static String getFront1Last2(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return "";
        } else {
            int cardLen = cardNum.length();
            if (cardLen <= 3) {
                return cardNum;
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append(cardNum.substring(0, 1));
                for (int i = 0; i < cardLen - 3; i++) {
                    sb.append("*");
                }
                sb.append(cardNum.substring(cardLen - 2, cardLen));
                return sb.toString();
            }


        }
    }

    /**
     * 银行卡号脱敏
     *
     * @param cardNum
     * @return
     */
    private static String getBankCard(String cardNum) {
        // Masks only lengths 12, 16 and 19, in space-separated groups, so the output length
        // differs from the input. A 16-digit "6222021234567890" becomes "6222 **** **** 7890". For
        // 19 digits only the last 3 are kept.
        StringBuffer sb = null;
        if (TextUtils.isEmpty(cardNum)) {
            return "";
        } else {
            int cardLen = cardNum.length();
            if (cardLen == 12) {
                sb = new StringBuffer();
                sb.append(cardNum.substring(0, 4));
                sb.append(" **** ");
                sb.append(cardNum.substring(cardLen - 4, cardLen));
                return sb.toString();
            }
            if (cardLen == 16) {
                sb = new StringBuffer();
                sb.append(cardNum.substring(0, 4));
                sb.append(" **** ");
                sb.append("**** ");
                sb.append(cardNum.substring(cardLen - 4, cardLen));
                return sb.toString();
            }
            if (cardLen == 19) {
                sb = new StringBuffer();
                sb.append(cardNum.substring(0, 4));
                sb.append(" **** ");
                sb.append("**** ");
                sb.append("**** ");
                sb.append(cardNum.substring(cardLen - 3, cardLen));
                return sb.toString();
            }

        }
        // Any other non-empty length, such as 18, is returned unmasked.
        return cardNum;
    }


    /**
     * 前三后4
     *
     * @param cardNum
     * @return
     */
    private static String getFront3Last4(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return "";
        } else {
            int cardLen = cardNum.length();
            if (cardLen <= 7) {
                return cardNum;
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append(cardNum.substring(0, 3));
                for (int i = 0; i < cardLen - 7; i++) {
                    sb.append("*");
                }
                sb.append(cardNum.substring(cardLen - 4, cardLen));
                return sb.toString();
            }


        }
    }

    /**
     * 名字忽略姓氏
     *
     * @param name
     */
    public static String getNameIgnoreSurname(String name) {
        // Two-character compound surnames. When a name starts with one of them, both surname
        // characters are masked rather than only the first.
        String[] ad = {"欧阳", "太史", "端木", "上官", "司马", "东方", "独孤", "南宫", "万俟", "闻人",
                "夏侯", "诸葛", "尉迟", "公羊", "赫连", "澹台", "皇甫", "宗政", "濮阳", "公冶", "太叔",
                "申屠", "公孙", "慕容", "仲孙", "钟离", "长孙", "宇文", "司徒", "鲜于", "司空", "闾丘",
                "子车", "亓官", "司寇", "巫马", "公西", "颛孙", "壤驷", "公良", "漆雕", "乐正", "宰父",
                "谷梁", "拓跋", "夹谷", "轩辕", "令狐", "段干", "百里", "呼延", "东郭", "南门", "羊舌",
                "微生", "公户", "公玉", "公仪", "梁丘", "公仲", "公上", "公门", "公山", "公坚", "左丘",
                "公伯", "西门", "公祖", "第五", "公乘", "贯丘", "公皙", "南荣", "东里", "东宫", "仲长",
                "子书", "子桑", "即墨", "达奚", "褚师", "吴铭"};
        if (TextUtils.isEmpty(name))
            return "";
        for (int i = 0; i < ad.length; i++) {
            if (name.startsWith(ad[i])) {
                // A name longer than the surname keeps everything after it: a four-character name
                // becomes "**" plus its last two. A name made only of the two surname characters
                // falls back to masking its first character.
                if (name.length() > 2)
                    return "**" + name.substring(2, name.length());
                else
                    return getNameIgnoreFirst(name);
            }
        }
        return getNameIgnoreFirst(name);
    }

    /**
     * Callers have already rejected empty input. Replaces only the first character: a
     * three-character name keeps its last two behind "*", and a single character is returned
     * unchanged.
     */
    private static String getNameIgnoreFirst(String name) {
        if (name.length() > 1)
            return ("*") + name.substring(1, name.length());
        else
            return name;
    }

    private static String getOtherCard(String cardNum) {
        String ignore = "";
        if (TextUtils.isEmpty(cardNum))
            return ignore;
        int cardLen = cardNum.length();
        // Length decides the rule: 10 or more characters use front-2/last-3 (18 chars give 2 + 13
        // stars + 3), and shorter ones use front-1/last-2 (9 chars give 1 + 6 stars + 2).
        if (cardLen >= 10) {
            return getFront2Last3(cardNum);
        } else {
            return getFront1Last2(cardNum);
        }
    }

    /**
     * 普通后4
     *
     * @param content
     * @return
     */
    public static String getLast4(String content) {
        // Returns only the tail, with no asterisks: "abcdef" gives "cdef", and 4 or fewer
        // characters come back whole.
        if (TextUtils.isEmpty(content))
            return "";
        int len = content.length();
        if (len <= 4) {
            return content;
        } else {
            return content.substring(len - 4, len);
        }
    }
}
