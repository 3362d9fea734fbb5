/*
 * Holds shared lookup tables that convert codes to display text and back: certificate type names,
 * codes and number labels, gender, real-name and CA levels, yes/no, user types, carrier codes and
 * region names. Every table is a public static mutable HashMap filled by the static block that
 * follows it, so all entries exist once the class is loaded. Each block sits after the fields it
 * fills, because a static block cannot use a field declared later by its simple name.
 */
package net.quamebex.android.mztapp.constant;

import java.util.HashMap;

/**
 * 证件类型工具
 *
 */
public class CardValues {

    /**
     * 证件类型code-名称
     */
    public static HashMap<String, String> cardTypeNames = new HashMap<String, String>();

    /**
     * 证件类型-编号
     */
    public static HashMap<String, String> cardTypeCodes = new HashMap<String, String>();

    /**
     * 证件类型-证号标签
     */
    public static HashMap<String, String> cardNumberLabels = new HashMap<String, String>();

    static {
        // Names are keyed by the short type codes only, so a lookup with any other key, including
        // the empty string, gets null from HashMap.get.
        cardTypeNames.put("SFZ", "身份证");
        cardTypeNames.put("SHBZK", "社会保障卡");
        cardTypeNames.put("HZ", "护照");
        cardTypeNames.put("GATX", "港澳通行证");
        cardTypeNames.put("TWTXZ", "台湾通行证");
        cardTypeNames.put("JZ", "驾驶证");
        cardTypeNames.put("OTHER", "其它证件");

        // Keys mix the short codes with eight-digit codes, and both "OTHER" and the empty string
        // map to "0", so a blank type still yields a code; unlisted keys give null.
        cardTypeCodes.put("SFZ", "1");
        cardTypeCodes.put("01302500", "2");
        cardTypeCodes.put("01000700", "3");
        cardTypeCodes.put("00801900", "4");
        cardTypeCodes.put("00802300", "6");
        cardTypeCodes.put("08200100", "7");
        cardTypeCodes.put("02700100", "8");
        cardTypeCodes.put("07500100", "9");
        cardTypeCodes.put("00804800", "10");
        cardTypeCodes.put("OTHER", "0");
        cardTypeCodes.put("", "0");

        // Uses the same keys as cardTypeCodes; several types share one label, and "OTHER" and the
        // empty key give an empty label rather than null.
        cardNumberLabels.put("SFZ", "公民身份号码");
        cardNumberLabels.put("01302500", "公民身份号码");
        cardNumberLabels.put("01000700", "结婚证号码");
        cardNumberLabels.put("00801900", "驾驶证号码");
        cardNumberLabels.put("00802300", "驾驶证号码");
        cardNumberLabels.put("08200100", "证件号码");
        cardNumberLabels.put("02700100", "证件号码");
        cardNumberLabels.put("07500100", "证件号码");
        cardNumberLabels.put("00804800", "居住证号码");
        cardNumberLabels.put("OTHER", "");
        cardNumberLabels.put("", "");
    }

    /**
     * 性别key-名称
     */
    public static HashMap<Integer, String> sexNames = new HashMap<Integer, String>();

    /**
     * 性别名称-key
     */
    public static HashMap<String, Integer> sexCodes = new HashMap<String, Integer>();

    static {
        // sexNames and sexCodes are exact inverses: 0 pairs with the empty string, so an unset
        // gender shows as blank and a blank name reads back as 0.
        sexNames.put(0, "");
        sexNames.put(1, "男");
        sexNames.put(2, "女");

        sexCodes.put("", 0);
        sexCodes.put("男", 1);
        sexCodes.put("女", 2);
    }

    /**
     * 用户实名等级
     */
    public static HashMap<Integer, String> realNameLevels = new HashMap<Integer, String>();

    /**
     * 企业实名等级
     */
    public static HashMap<Integer, String> caLevelsEnterprise = new HashMap<Integer, String>();

    /**
     * CA是否认证
     */
    public static HashMap<Integer, String> caStatus = new HashMap<Integer, String>();

    static {
        // User levels are keyed 0 to 3, with 0 as the unauthenticated state; the two CA tables use
        // only 0 and 1.
        realNameLevels.put(0, "未认证用户");
        realNameLevels.put(1, "实名认证等级L3");
        realNameLevels.put(2, "实名认证等级L4");
        realNameLevels.put(3, "实名认证等级L5");

        caLevelsEnterprise.put(0, "企业未CA认证>");
        caLevelsEnterprise.put(1, "企业CA认证>");

        caStatus.put(0, "未认证");
        caStatus.put(1, "CA认证");
    }

    /**
     * 是/否
     */
    public static HashMap<Integer, String> yesNo = new HashMap<Integer, String>();

    static {
        // Three states: -1 is no, 1 is yes, and 0 is unset and shows as an empty string.
        yesNo.put(-1, "否");
        yesNo.put(0, "");
        yesNo.put(1, "是");
    }

    /**
     * 用户类型
     */
    public static HashMap<Integer, String> userTypes = new HashMap<Integer, String>();

    static {
        userTypes.put(0, "");
        userTypes.put(1, "个人用户");
        userTypes.put(2, "法人用户");
    }

    /**
     * 运营商名称-code
     */
    public static HashMap<String, String> carrierCodes = new HashMap<String, String>();

    static {
        // Two names share code "4", so this table cannot be reversed uniquely: code 4 could have
        // come from either name.
        carrierCodes.put("中国移动", "1");
        carrierCodes.put("中国联通", "2");
        carrierCodes.put("中国电信", "3");
        carrierCodes.put("其它", "4");
        carrierCodes.put("无SIM卡", "4");
    }

    /**
     * 地区编码-名称
     */
    public static HashMap<String, String> regionNames = new HashMap<String, String>();

    static {
        // Keys are six-character region codes; the empty key maps to an empty name, so a missing
        // code shows as blank instead of null.
        regionNames.put("350001", "省直");
        regionNames.put("350000", "福建省");
        regionNames.put("350100", "福州市");
        regionNames.put("350200", "厦门市");
        regionNames.put("350300", "莆田市");
        regionNames.put("350400", "三明市");
        regionNames.put("350500", "泉州市");
        regionNames.put("350600", "漳州市");
        regionNames.put("350700", "南平市");
        regionNames.put("350800", "龙岩市");
        regionNames.put("350900", "宁德市");
        regionNames.put("350128", "平潭综合实验区");

        regionNames.put("", "");
    }
}
