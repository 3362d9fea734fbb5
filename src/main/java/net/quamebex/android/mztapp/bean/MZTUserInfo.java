/*
 * Holds one user's account, identity, legal-person, residence, certificate and flag values as a
 * Serializable bean whose accessors only read or write their field. Almost every String starts as
 * an empty string, so a new object reads "" rather than null, though any setter will store null if
 * given it. Numeric and flag fields start at defaults chosen per field. Some flags are ints and
 * others are Strings, so each must be compared in its own type.
 */
package net.quamebex.android.mztapp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the shape of the class. Adding,
 * removing or retyping a field changes that value, and earlier serialized forms then fail to read
 * back with an InvalidClassException.
 */
public class MZTUserInfo implements Serializable {

    /**
     * None of the fields is transient, so every value here, USER_TOKEN and USER_PASS included, is
     * written out whenever the object is serialized.
     */
    private String USER_ID = "";
    private String USER_TOKEN = "";
    private String USER_MOBILE = "";
    private String USER_EMAIL = "";
    private String USER_NAME = "";
    private String USER_IDCARD = "";
    /**
     * Starts at 1, not 0, unlike most of the int fields.
     */
    private int USER_TYPE = 1;
    private String USER_ACCOUNT = "";
    private String USER_PASS = "";
    private String USER_PHOTOURL = "";
    /**
     * Starts at 0, as do USER_CONFIGPASS, POPULATION_SEX and NATION_LEVEL.
     */
    private int USER_AUTHLEVEL = 0;
    private String USER_CREATETIME = "";
    private int USER_CONFIGPASS = 0;

    private int POPULATION_SEX = 0;
    private String POPULATION_BIRTHDAY = "";
    private String POPULATION_NATION = "";
    private String POPULATION_PROCODE = "";
    private String POPULATION_CITYCODE = "";
    private String POPULATION_AREACODE = "";
    private String POPULATION_HJDZ = "";
    private String LEGALPERSON_NAME = "";
    private String LEGALPERSON_ADDRESS = "";
    private String LEGALPERSON_ORGTYPE = "";
    private String LEGALPERSON_IDCARD = "";
    private String LEGALPERSON_FRXB = "";
    private String LEGALPERSON_JBRSJH = "";
    /**
     * A String flag that defaults to empty, so a fresh object's value equals neither "0" nor "1".
     */
    private String USER_ISTEST = "";
    /**
     * The CZD_ codes and address are separate fields from the POPULATION_ codes, each with its own
     * empty default, so setting one group leaves the other unchanged.
     */
    private String CZD_CITYCODE = "";
    private String CZD_AREACODE = "";
    private String CZD_ADDRESS = "";
    private String GESTURE_PASS = "";
    private String LEGAL_KEYID = "";
    private int NATION_LEVEL = 0;
    /**
     * Starts at -1, so a fresh object differs from one where 0 or 1 has been set.
     */
    private int IS_LONGTERM = -1;
    /**
     * Dates here are plain Strings with no parsing or format check, so any text set is kept as is,
     * and whoever parses them must handle the empty default.
     */
    private String CERTS_EFFECTDATE = "";
    private String CERTS_VALIDDATE = "";
    private String CERTS_SIGNORG = "";
    /**
     * Starts at 1, the same default as USER_TYPE.
     */
    private int YWTYDM = 1;
    private String CARD_TYPE = "";
    /**
     * Starts filled in, so a fresh object does not report an empty value here until a setter
     * replaces it.
     */
    private String NATION_CODE = "CHN"; //国籍
    private String SFZ_VALIDYEAR = ""; //身份证有效期
    /**
     * Uses the same -1 starting value as IS_LONGTERM but holds it as text, so it must be compared
     * with "-1" and not the int -1.
     */
    private String IS_PERFECT = "-1";
    /**
     * Has no initializer, so it reads 0 on a fresh object.
     */
    private int IS_APPSIGN;
    /**
     * The only String field left without an initializer, so unlike the others it reads null on a
     * fresh object. Callers that call methods on it must check for null first.
     */
    private String LEGALPERSON_ELECURL;
    /**
     * This field and IS_MINI_DEVELOPER both hold "0" as text by default, so comparisons must use
     * string equality.
     */
    private String IS_UPDATEXM = "0";
    private String IS_MINI_DEVELOPER = "0";


    /**
     * Like every accessor below, this one returns the stored reference or value unchanged and does
     * no formatting or validation.
     */
    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getUSER_TOKEN() {
        return USER_TOKEN;
    }

    public void setUSER_TOKEN(String USER_TOKEN) {
        this.USER_TOKEN = USER_TOKEN;
    }

    public String getUSER_MOBILE() {
        return USER_MOBILE;
    }

    public void setUSER_MOBILE(String USER_MOBILE) {
        this.USER_MOBILE = USER_MOBILE;
    }

    public String getUSER_EMAIL() {
        return USER_EMAIL;
    }

    public void setUSER_EMAIL(String USER_EMAIL) {
        this.USER_EMAIL = USER_EMAIL;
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

    public int getUSER_TYPE() {
        return USER_TYPE;
    }

    public void setUSER_TYPE(int USER_TYPE) {
        this.USER_TYPE = USER_TYPE;
    }

    public String getUSER_ACCOUNT() {
        return USER_ACCOUNT;
    }

    public void setUSER_ACCOUNT(String USER_ACCOUNT) {
        this.USER_ACCOUNT = USER_ACCOUNT;
    }

    public String getUSER_PASS() {
        return USER_PASS;
    }

    public void setUSER_PASS(String USER_PASS) {
        this.USER_PASS = USER_PASS;
    }

    public String getUSER_PHOTOURL() {
        return USER_PHOTOURL;
    }

    public void setUSER_PHOTOURL(String USER_PHOTOURL) {
        this.USER_PHOTOURL = USER_PHOTOURL;
    }

    public int getUSER_AUTHLEVEL() {
        return USER_AUTHLEVEL;
    }

    public void setUSER_AUTHLEVEL(int USER_AUTHLEVEL) {
        this.USER_AUTHLEVEL = USER_AUTHLEVEL;
    }

    public String getUSER_CREATETIME() {
        return USER_CREATETIME;
    }

    public void setUSER_CREATETIME(String USER_CREATETIME) {
        this.USER_CREATETIME = USER_CREATETIME;
    }

    public int getUSER_CONFIGPASS() {
        return USER_CONFIGPASS;
    }

    public void setUSER_CONFIGPASS(int USER_CONFIGPASS) {
        this.USER_CONFIGPASS = USER_CONFIGPASS;
    }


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

    public String getPOPULATION_PROCODE() {
        return POPULATION_PROCODE;
    }

    public void setPOPULATION_PROCODE(String POPULATION_PROCODE) {
        this.POPULATION_PROCODE = POPULATION_PROCODE;
    }

    public String getPOPULATION_CITYCODE() {
        return POPULATION_CITYCODE;
    }

    public void setPOPULATION_CITYCODE(String POPULATION_CITYCODE) {
        this.POPULATION_CITYCODE = POPULATION_CITYCODE;
    }

    public String getPOPULATION_AREACODE() {
        return POPULATION_AREACODE;
    }

    public void setPOPULATION_AREACODE(String POPULATION_AREACODE) {
        this.POPULATION_AREACODE = POPULATION_AREACODE;
    }

    public String getPOPULATION_HJDZ() {
        return POPULATION_HJDZ;
    }

    public void setPOPULATION_HJDZ(String POPULATION_HJDZ) {
        this.POPULATION_HJDZ = POPULATION_HJDZ;
    }

    public String getLEGALPERSON_NAME() {
        return LEGALPERSON_NAME;
    }

    public void setLEGALPERSON_NAME(String LEGALPERSON_NAME) {
        this.LEGALPERSON_NAME = LEGALPERSON_NAME;
    }

    public String getLEGALPERSON_ADDRESS() {
        return LEGALPERSON_ADDRESS;
    }

    public void setLEGALPERSON_ADDRESS(String LEGALPERSON_ADDRESS) {
        this.LEGALPERSON_ADDRESS = LEGALPERSON_ADDRESS;
    }

    public String getLEGALPERSON_ORGTYPE() {
        return LEGALPERSON_ORGTYPE;
    }

    public void setLEGALPERSON_ORGTYPE(String LEGALPERSON_ORGTYPE) {
        this.LEGALPERSON_ORGTYPE = LEGALPERSON_ORGTYPE;
    }

    public String getLEGALPERSON_IDCARD() {
        return LEGALPERSON_IDCARD;
    }

    public void setLEGALPERSON_IDCARD(String LEGALPERSON_IDCARD) {
        this.LEGALPERSON_IDCARD = LEGALPERSON_IDCARD;
    }

    public String getLEGALPERSON_FRXB() {
        return LEGALPERSON_FRXB;
    }

    public void setLEGALPERSON_FRXB(String LEGALPERSON_FRXB) {
        this.LEGALPERSON_FRXB = LEGALPERSON_FRXB;
    }

    public String getLEGALPERSON_JBRSJH() {
        return LEGALPERSON_JBRSJH;
    }

    public void setLEGALPERSON_JBRSJH(String LEGALPERSON_JBRSJH) {
        this.LEGALPERSON_JBRSJH = LEGALPERSON_JBRSJH;
    }

    public String getUSER_ISTEST() {
        return USER_ISTEST;
    }

    public void setUSER_ISTEST(String USER_ISTEST) {
        this.USER_ISTEST = USER_ISTEST;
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

    public void setCZD_AREACODE(String CZD_AREACODE) {
        this.CZD_AREACODE = CZD_AREACODE;
    }

    public String getCZD_ADDRESS() {
        return CZD_ADDRESS;
    }

    public void setCZD_ADDRESS(String CZD_ADDRESS) {
        this.CZD_ADDRESS = CZD_ADDRESS;
    }

    public String getGESTURE_PASS() {
        return GESTURE_PASS;
    }

    public void setGESTURE_PASS(String GESTURE_PASS) {
        this.GESTURE_PASS = GESTURE_PASS;
    }

    public String getLEGAL_KEYID() {
        return LEGAL_KEYID;
    }

    public void setLEGAL_KEYID(String LEGAL_KEYID) {
        this.LEGAL_KEYID = LEGAL_KEYID;
    }

    public int getNATION_LEVEL() {
        return NATION_LEVEL;
    }

    public void setNATION_LEVEL(int NATION_LEVEL) {
        this.NATION_LEVEL = NATION_LEVEL;
    }

    public int getIS_LONGTERM() {
        return IS_LONGTERM;
    }

    /**
     * Accepts any int, including values other than -1, 0 or 1, because nothing here checks the
     * range.
     */
    public void setIS_LONGTERM(int IS_LONGTERM) {
        this.IS_LONGTERM = IS_LONGTERM;
    }

    public String getCERTS_EFFECTDATE() {
        return CERTS_EFFECTDATE;
    }

    public void setCERTS_EFFECTDATE(String CERTS_EFFECTDATE) {
        this.CERTS_EFFECTDATE = CERTS_EFFECTDATE;
    }

    public String getCERTS_VALIDDATE() {
        return CERTS_VALIDDATE;
    }

    public void setCERTS_VALIDDATE(String CERTS_VALIDDATE) {
        this.CERTS_VALIDDATE = CERTS_VALIDDATE;
    }

    public String getCERTS_SIGNORG() {
        return CERTS_SIGNORG;
    }

    public void setCERTS_SIGNORG(String CERTS_SIGNORG) {
        this.CERTS_SIGNORG = CERTS_SIGNORG;
    }

    public int getYWTYDM() {
        return YWTYDM;
    }

    public void setYWTYDM(int YWTYDM) {
        this.YWTYDM = YWTYDM;
    }

    public String getCARD_TYPE() {
        return CARD_TYPE;
    }

    public void setCARD_TYPE(String CARD_TYPE) {
        this.CARD_TYPE = CARD_TYPE;
    }

    public String getNATION_CODE() {
        return NATION_CODE;
    }

    public void setNATION_CODE(String NATION_CODE) {
        this.NATION_CODE = NATION_CODE;
    }

    public String getSFZ_VALIDYEAR() {
        return SFZ_VALIDYEAR;
    }

    public void setSFZ_VALIDYEAR(String SFZ_VALIDYEAR) {
        this.SFZ_VALIDYEAR = SFZ_VALIDYEAR;
    }

    public String getIS_PERFECT() {
        return IS_PERFECT;
    }

    /**
     * Stores the text as given, so passing null replaces the "-1" default with null.
     */
    public void setIS_PERFECT(String IS_PERFECT) {
        this.IS_PERFECT = IS_PERFECT;
    }

    public int getIS_APPSIGN() {
        return IS_APPSIGN;
    }

    public void setIS_APPSIGN(int IS_APPSIGN) {
        this.IS_APPSIGN = IS_APPSIGN;
    }

    public String getLEGALPERSON_ELECURL() {
        return LEGALPERSON_ELECURL;
    }

    /**
     * Passing null here returns the field to the same state as on a fresh object.
     */
    public void setLEGALPERSON_ELECURL(String LEGALPERSON_ELECURL) {
        this.LEGALPERSON_ELECURL = LEGALPERSON_ELECURL;
    }

    public String getIS_UPDATEXM() {
        return IS_UPDATEXM;
    }

    public void setIS_UPDATEXM(String IS_UPDATEXM) {
        this.IS_UPDATEXM = IS_UPDATEXM;
    }

    public String getIS_MINI_DEVELOPER() {
        return IS_MINI_DEVELOPER;
    }

    public void setIS_MINI_DEVELOPER(String IS_MINI_DEVELOPER) {
        this.IS_MINI_DEVELOPER = IS_MINI_DEVELOPER;
    }
}
