/*
 * Holds one user's profile as flat fields covering account, certificate, population-record and
 * usual-residence data, each exposed through a plain getter and setter. String fields start as
 * empty strings rather than null, and three int fields start at 1, so a new instance already
 * carries defaults before anything is set. No method checks, converts or links values, and the
 * class is not Parcelable, unlike the beans beside it.
 */
package net.quamebex.android.mztapp.bean.user;

/**
 * 手机政通用户信息
 */
public class MZTUserInfo {
    /**
     * 秘钥
     */
    private String USER_TOKEN = "";
    /**
     * id
     */
    private String USER_ID = "";
    /**
     * 姓名
     */
    private String USER_NAME = "";
    /**
     * 身份证
     */
    private String USER_IDCARD = "";
    /**
     * 认证类别 0-企业 1-个人
     */
    private int USER_TYPE = 1;
    /**
     * 手机号码
     */
    private String USER_MOBILE="";
    /**
     * 账号
     */
    private String USER_ACCOUNT="";
    /**
     * 邮箱
     */
    private String USER_EMAIL="";
    /**
     * 认证等级
     * 0-未认证
     * 1-初级认证（邮箱）
     * 2-高级认证（身份证）
     * 3-实名认证（真实姓名和身份证认证）
     */
    private int USER_AUTHLEVEL=0;
    /**
     * 用户头像
     */
    private  String USER_PHOTOURL="";
    /**
     * 归属区域
     */
    private String USER_CITYCODE="";
    /**
     * 初级证书（邮箱）
     */
    private String USER_JUNIORCHANNEL="";
    /**
     * 高级证书
     */
    private String USER_HIGHCHANNEL="";
    /**
     * 有效期（开始时间）
     */
    private String CERTS_EFFECTDATE="";
    /**
     * 有效期--结束时间
     */
    private String CERTS_VALIDDATE="";
    /**
     * 年龄
     */
    private String POPULATION_AGE="";
    /**
     * 性别
     */
    private int POPULATION_SEX=1;
    /**
     * 出生日期
     */
    private String POPULATION_BIRTHDAY = "";
    /**
     * 民族
     */
    private String POPULATION_NATION = "";
    /**
     * 身份证信息----常住地网格
     */
    private String POPULATION_CCITYCODE = "";
    /**
     * 身份证信息----所属辖区
     */
    private String POPULATION_CAREACODE = "";
    /**
     * 身份证信息----地址
     */
    private String POPULATION_CADDRESS = "";
    /**
     * 人口信息--所属社区
     */
    private String POPULATION_AREACODE = "";
    /**
     * 人口信息--所属网格
     */
    private String POPULATION_CITYCODE = "";
    /**
     * Starts empty like the other code fields and changes only through its own setter; the same
     * holds for the next field.
     */
    private String POPULATION_CPROCODE = "";
    private String POPULATION_PROCODE = "";
    /**
     * 注册时间
     */
    private String USER_AUTIME = "";
    /**
     * 正面路径
     */
    private String SFZ_FONTPATH = "";
    /**
     * 反面路径
     */
    private String SFZ_BACKPATH = "";
    /**
     * 是否长期有效-0否1是
     */
    private int IS_LONGTERM = 1;
    /**
     * 签发机关
     */
    private String CERTS_SIGNORG = "";
    /**
     * 密码是否设置 0-未设置 1-已设置
     */
    private int USER_CONFIGPASS = 0;
    /**
     * 常住地所属区域
     */
    private String CZD_CITYCODE = "";
    /**
     * 常住地所属辖区
     */
    private String CZD_AREACODE = "";
    /**
     * 常住地地址
     */
    private String CZD_ADDRESS = "";
    /**
     * 密码
     */
    private String USER_PASS = "";
    /**
     * 法人类型 0-普通用户  1-法定代表人
     */
    private int NATION_LEVEL = 0;
    /**
     * 法人密钥
     */
    private String LEGAL_KEYID = "";

    /**
     * Returns "" on a fresh instance, never null, unless null was passed to the setter.
     */
    public String getLEGAL_KEYID() {
        return LEGAL_KEYID;
    }

    /**
     * Any value, including null, replaces the empty default; code that compares or concatenates
     * these strings without a null check relies on setters never receiving null.
     */
    public void setLEGAL_KEYID(String LEGAL_KEYID) {
        this.LEGAL_KEYID = LEGAL_KEYID;
    }

    public int getNATION_LEVEL() {
        return NATION_LEVEL;
    }

    /**
     * Stores any int; values other than the documented 0 and 1 are kept as they are.
     */
    public void setNATION_LEVEL(int NATION_LEVEL) {
        this.NATION_LEVEL = NATION_LEVEL;
    }

    public String getUSER_PASS() {
        return USER_PASS;
    }

    /**
     * Stores the string exactly as given, with no hashing or trimming in this class.
     */
    public void setUSER_PASS(String USER_PASS) {
        this.USER_PASS = USER_PASS;
    }

    public String getCZD_CITYCODE() {
        return CZD_CITYCODE;
    }

    public void setCZD_CITYCODE(String CZD_CITYCODE) {
        this.CZD_CITYCODE = CZD_CITYCODE;
    }

    public String getCZD_AREACODE() {
        return CZD_AREACODE;
    }

    /**
     * CZD_AREACODE and POPULATION_CAREACODE are independent fields; setting one does not update
     * the other.
     */
    public void setCZD_AREACODE(String CZD_AREACODE) {
        this.CZD_AREACODE = CZD_AREACODE;
    }

    public String getCZD_ADDRESS() {
        return CZD_ADDRESS;
    }

    public void setCZD_ADDRESS(String CZD_ADDRESS) {
        this.CZD_ADDRESS = CZD_ADDRESS;
    }

    public int getUSER_CONFIGPASS() {
        return USER_CONFIGPASS;
    }

    /**
     * Accepts any int; a fresh object reports 0, the not-set state.
     */
    public void setUSER_CONFIGPASS(int USER_CONFIGPASS) {
        this.USER_CONFIGPASS = USER_CONFIGPASS;
    }

    /**
     * Starts as "", so callers can test isEmpty() without a null check as long as setUSER_TOKEN
     * never receives null.
     */
    public String getUSER_TOKEN() {
        return USER_TOKEN;
    }

    public void setUSER_TOKEN(String USER_TOKEN) {
        this.USER_TOKEN = USER_TOKEN;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getUSER_IDCARD() {
        return USER_IDCARD;
    }

    public void setUSER_IDCARD(String USER_IDCARD) {
        this.USER_IDCARD = USER_IDCARD;
    }

    /**
     * Defaults to 1, so an object whose type is never set reports an individual user rather than
     * an enterprise.
     */
    public int getUSER_TYPE() {
        return USER_TYPE;
    }

    public void setUSER_TYPE(int USER_TYPE) {
        this.USER_TYPE = USER_TYPE;
    }

    /**
     * Kept as text, so leading zeros and formatting survive unchanged.
     */
    public String getUSER_MOBILE() {
        return USER_MOBILE;
    }

    public void setUSER_MOBILE(String USER_MOBILE) {
        this.USER_MOBILE = USER_MOBILE;
    }

    public String getUSER_ACCOUNT() {
        return USER_ACCOUNT;
    }

    public void setUSER_ACCOUNT(String USER_ACCOUNT) {
        this.USER_ACCOUNT = USER_ACCOUNT;
    }

    public String getUSER_EMAIL() {
        return USER_EMAIL;
    }

    public void setUSER_EMAIL(String USER_EMAIL) {
        this.USER_EMAIL = USER_EMAIL;
    }

    public int getUSER_AUTHLEVEL() {
        return USER_AUTHLEVEL;
    }

    /**
     * No range check: the documented levels run from 0 to 3, but a value such as 5 would be stored
     * and returned unchanged.
     */
    public void setUSER_AUTHLEVEL(int USER_AUTHLEVEL) {
        this.USER_AUTHLEVEL = USER_AUTHLEVEL;
    }

    public String getUSER_PHOTOURL() {
        return USER_PHOTOURL;
    }

    public void setUSER_PHOTOURL(String USER_PHOTOURL) {
        this.USER_PHOTOURL = USER_PHOTOURL;
    }

    public String getUSER_CITYCODE() {
        return USER_CITYCODE;
    }

    public void setUSER_CITYCODE(String USER_CITYCODE) {
        this.USER_CITYCODE = USER_CITYCODE;
    }

    public String getUSER_JUNIORCHANNEL() {
        return USER_JUNIORCHANNEL;
    }

    public void setUSER_JUNIORCHANNEL(String USER_JUNIORCHANNEL) {
        this.USER_JUNIORCHANNEL = USER_JUNIORCHANNEL;
    }

    public String getUSER_HIGHCHANNEL() {
        return USER_HIGHCHANNEL;
    }

    public void setUSER_HIGHCHANNEL(String USER_HIGHCHANNEL) {
        this.USER_HIGHCHANNEL = USER_HIGHCHANNEL;
    }

    public String getCERTS_EFFECTDATE() {
        return CERTS_EFFECTDATE;
    }

    public void setCERTS_EFFECTDATE(String CERTS_EFFECTDATE) {
        this.CERTS_EFFECTDATE = CERTS_EFFECTDATE;
    }

    /**
     * Both certificate dates are strings, so any ordering or expiry comparison must parse them
     * first.
     */
    public String getCERTS_VALIDDATE() {
        return CERTS_VALIDDATE;
    }

    public void setCERTS_VALIDDATE(String CERTS_VALIDDATE) {
        this.CERTS_VALIDDATE = CERTS_VALIDDATE;
    }

    /**
     * Age is a String while sex is an int, so the two are filled from differently typed values.
     */
    public String getPOPULATION_AGE() {
        return POPULATION_AGE;
    }

    public void setPOPULATION_AGE(String POPULATION_AGE) {
        this.POPULATION_AGE = POPULATION_AGE;
    }

    /**
     * Defaults to 1 on a new instance; the setter imposes no allowed set of values.
     */
    public int getPOPULATION_SEX() {
        return POPULATION_SEX;
    }

    public void setPOPULATION_SEX(int POPULATION_SEX) {
        this.POPULATION_SEX = POPULATION_SEX;
    }

    public String getPOPULATION_BIRTHDAY() {
        return POPULATION_BIRTHDAY;
    }

    public void setPOPULATION_BIRTHDAY(String POPULATION_BIRTHDAY) {
        this.POPULATION_BIRTHDAY = POPULATION_BIRTHDAY;
    }

    public String getPOPULATION_NATION() {
        return POPULATION_NATION;
    }

    public void setPOPULATION_NATION(String POPULATION_NATION) {
        this.POPULATION_NATION = POPULATION_NATION;
    }

    public String getPOPULATION_CCITYCODE() {
        return POPULATION_CCITYCODE;
    }

    public void setPOPULATION_CCITYCODE(String POPULATION_CCITYCODE) {
        this.POPULATION_CCITYCODE = POPULATION_CCITYCODE;
    }

    public String getPOPULATION_CAREACODE() {
        return POPULATION_CAREACODE;
    }

    public void setPOPULATION_CAREACODE(String POPULATION_CAREACODE) {
        this.POPULATION_CAREACODE = POPULATION_CAREACODE;
    }

    public String getPOPULATION_CADDRESS() {
        return POPULATION_CADDRESS;
    }

    public void setPOPULATION_CADDRESS(String POPULATION_CADDRESS) {
        this.POPULATION_CADDRESS = POPULATION_CADDRESS;
    }

    public String getPOPULATION_AREACODE() {
        return POPULATION_AREACODE;
    }

    public void setPOPULATION_AREACODE(String POPULATION_AREACODE) {
        this.POPULATION_AREACODE = POPULATION_AREACODE;
    }

    /**
     * POPULATION_CITYCODE and USER_CITYCODE are separate fields, so updating one leaves the other
     * unchanged.
     */
    public String getPOPULATION_CITYCODE() {
        return POPULATION_CITYCODE;
    }

    public void setPOPULATION_CITYCODE(String POPULATION_CITYCODE) {
        this.POPULATION_CITYCODE = POPULATION_CITYCODE;
    }

    public String getPOPULATION_CPROCODE() {
        return POPULATION_CPROCODE;
    }

    public void setPOPULATION_CPROCODE(String POPULATION_CPROCODE) {
        this.POPULATION_CPROCODE = POPULATION_CPROCODE;
    }

    public String getPOPULATION_PROCODE() {
        return POPULATION_PROCODE;
    }

    public void setPOPULATION_PROCODE(String POPULATION_PROCODE) {
        this.POPULATION_PROCODE = POPULATION_PROCODE;
    }

    /**
     * Kept as raw text; nothing here parses or formats the time.
     */
    public String getUSER_AUTIME() {
        return USER_AUTIME;
    }

    public void setUSER_AUTIME(String USER_AUTIME) {
        this.USER_AUTIME = USER_AUTIME;
    }

    /**
     * Both image path getters return "" until set, so an empty path is the unset state.
     */
    public String getSFZ_FONTPATH() {
        return SFZ_FONTPATH;
    }

    public void setSFZ_FONTPATH(String SFZ_FONTPATH) {
        this.SFZ_FONTPATH = SFZ_FONTPATH;
    }

    public String getSFZ_BACKPATH() {
        return SFZ_BACKPATH;
    }

    public void setSFZ_BACKPATH(String SFZ_BACKPATH) {
        this.SFZ_BACKPATH = SFZ_BACKPATH;
    }

    /**
     * Defaults to 1, so a fresh object reports long-term validity until it is set to 0.
     */
    public int getIS_LONGTERM() {
        return IS_LONGTERM;
    }

    public void setIS_LONGTERM(int IS_LONGTERM) {
        this.IS_LONGTERM = IS_LONGTERM;
    }

    public String getCERTS_SIGNORG() {
        return CERTS_SIGNORG;
    }

    /**
     * Like every setter here it assigns without validation, so passing "" or null clears what was
     * stored.
     */
    public void setCERTS_SIGNORG(String CERTS_SIGNORG) {
        this.CERTS_SIGNORG = CERTS_SIGNORG;
    }
}
