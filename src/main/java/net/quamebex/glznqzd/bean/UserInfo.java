/*
 * Holds a user's profile, location hierarchy, tokens and organization data as plain get/set
 * properties, with three nested value types for the organization record, extra token detail and an
 * organization summary. Most fields are Strings that read back null until set; only getAccessToken
 * and getYsToken, plus three getters in CommOrganization, turn null into an empty string.
 * Instances are mutable and keep whatever list or nested objects are passed to the setters, so
 * later changes made through those references show up here. Some fields are declared after the
 * accessors, which Java permits, so the field list sits in two places.
 */
package net.quamebex.glznqzd.bean;

import java.util.List;

import net.quamebex.glznqzd.bean.home.UserRoom;

public class UserInfo {

    private String address;
    private String gender;
    private String username;
    private String id;
    private String realName;

    private String areacode;
    private String areaname;
    private String avatarUrl;

    private String birthday;
    private String buildingNumberId;
    private String buildingNumberName;
    private String deptIdList;
    private String email;
    private String extendUser;
    private String gmtCreator;
    private String gmtCrtname;
    private String gmtMfyname;

    private String gmtCreate;
    private String gmtModified;
    private String gmtModifiedby;
    private String gmtStatus;
    private String gmtTenant;
    private String isAuth;

    private String mobile;
    private String sign;
    private String superAdmin;
    private String superTenant;
    private String status;
    private String openId;
    private String password;
    /**
     * Both long values start at 0 rather than being unset, so 0 is what a reader sees before any
     * setter runs; nothing in this class computes with them, so their unit depends only on what
     * callers store.
     */
    private long expires_in = 0L;
    private long loginTime = 0L;

    private String tenantCode;
    private String streetId;

    private String streetName;

    private String deptId;

    private String addr;

    private String countyName;

    private String countyId;


    private String communityId;

    private String communityName;

    private String createDate;

    private String fwqEntity;

    private String labels;

    /**
     * Starts as an empty string; together with the null check in getAccessToken, callers of the
     * getter never see null, even after setAccessToken(null).
     */
    private String accessToken = "";
    private String headUrl;

    /**
     * Also starts empty, but its getter has no null guard, so after setRefresh_token(null)
     * getRefresh_token returns null.
     */
    private String refresh_token = "";

    /**
     * Primitive int, so it reads 0 when never set; no code here gives a meaning to particular
     * values.
     */
    private int regWay;

    /**
     * The list reference is stored as given: the setter neither copies nor checks it, so null and
     * an empty list both pass through, and later edits to the caller's list appear here.
     */
    private List<UserRoom> userRoomList;

    /**
     * detail and orgInfo stay null until their setters run, so code that reads them must check for
     * null before calling their getters.
     */
    private Detail detail;

    private OrgInfo orgInfo;

    public String getAccessToken() {
        // Maps a null token to an empty string, so callers can test isEmpty() or concatenate
        // without a null check; for example, after setAccessToken(null) this returns an empty
        // string, not null.
        return accessToken == null ? "" : accessToken;
    }

    public String getAddr() {
        return addr;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Reads apiToken from the field group declared near the end of the class; unlike
     * getAccessToken, it has no null guard and returns null until set.
     */
    public String getApiToken() {
        return apiToken;
    }

    public String getAreacode() {
        return areacode;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBuildingNumberId() {
        return buildingNumberId;
    }

    public String getBuildingNumberName() {
        return buildingNumberName;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getCountyId() {
        return countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptIdList() {
        return deptIdList;
    }

    public Detail getDetail() {
        return detail;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the stored value unchanged; this is 0 whenever setExpires_in has not been called.
     */
    public long getExpires_in() {
        return expires_in;
    }

    public String getExtendUser() {
        return extendUser;
    }

    public String getFwqEntity() {
        return fwqEntity;
    }

    public String getGender() {
        return gender;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtCreator() {
        return gmtCreator;
    }

    public String getGmtCrtname() {
        return gmtCrtname;
    }

    public String getGmtMfyname() {
        return gmtMfyname;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getGmtModifiedby() {
        return gmtModifiedby;
    }

    public String getGmtStatus() {
        return gmtStatus;
    }

    public String getGmtTenant() {
        return gmtTenant;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getId() {
        return id;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public String getLabels() {
        return labels;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpenId() {
        return openId;
    }

    public OrgInfo getOrgInfo() {
        return orgInfo;
    }

    public String getPassword() {
        return password;
    }

    public String getRealName() {
        return realName;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getRegWay() {
        return regWay;
    }

    /**
     * Backed by a field declared after the accessors; it returns null until
     * setResidentialQuartersId runs.
     */
    public String getResidentialQuartersId() {
        return residentialQuartersId;
    }

    public String getResidentialQuartersName() {
        return residentialQuartersName;
    }

    public String getSign() {
        return sign;
    }

    public String getStatus() {
        return status;
    }

    public String getStreetId() {
        return streetId;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getSuperAdmin() {
        return superAdmin;
    }

    public String getSuperTenant() {
        return superTenant;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    /**
     * Returns the int type field, which reads 0 until set because it has no initializer.
     */
    public int getType() {
        return type;
    }

    public List<UserRoom> getUserRoomList() {
        return userRoomList;
    }

    public String getUsername() {
        return username;
    }

    public String getYsToken() {
        // Follows the same null-to-empty rule as getAccessToken, but ysToken has no initializer,
        // so a new instance returns an empty string here while the field itself is still null.
        return ysToken == null ? "" : ysToken;
    }

    public String getZfbNickName() {
        return zfbNickName;
    }

    public String getZhbOpenid() {
        return zhbOpenid;
    }

    /**
     * Stores the value as given, null included; the empty-string fallback comes from the getter,
     * not from this setter.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBuildingNumberId(String buildingNumberId) {
        this.buildingNumberId = buildingNumberId;
    }

    public void setBuildingNumberName(String buildingNumberName) {
        this.buildingNumberName = buildingNumberName;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptIdList(String deptIdList) {
        this.deptIdList = deptIdList;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public void setExtendUser(String extendUser) {
        this.extendUser = extendUser;
    }

    public void setFwqEntity(String fwqEntity) {
        this.fwqEntity = fwqEntity;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtCreator(String gmtCreator) {
        this.gmtCreator = gmtCreator;
    }

    public void setGmtCrtname(String gmtCrtname) {
        this.gmtCrtname = gmtCrtname;
    }

    public void setGmtMfyname(String gmtMfyname) {
        this.gmtMfyname = gmtMfyname;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setGmtModifiedby(String gmtModifiedby) {
        this.gmtModifiedby = gmtModifiedby;
    }

    public void setGmtStatus(String gmtStatus) {
        this.gmtStatus = gmtStatus;
    }

    public void setGmtTenant(String gmtTenant) {
        this.gmtTenant = gmtTenant;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOrgInfo(OrgInfo orgInfo) {
        this.orgInfo = orgInfo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Accepts null and replaces the empty-string default with it; getRefresh_token then returns
     * null unchanged.
     */
    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setRegWay(int regWay) {
        this.regWay = regWay;
    }

    public void setResidentialQuartersId(String residentialQuartersId) {
        this.residentialQuartersId = residentialQuartersId;
    }

    public void setResidentialQuartersName(String residentialQuartersName) {
        this.residentialQuartersName = residentialQuartersName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreetId(String streetId) {
        this.streetId = streetId;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setSuperAdmin(String superAdmin) {
        this.superAdmin = superAdmin;
    }

    public void setSuperTenant(String superTenant) {
        this.superTenant = superTenant;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Keeps the caller's list object, so adding to or removing from that list later also changes
     * what getUserRoomList returns.
     */
    public void setUserRoomList(List<UserRoom> userRoomList) {
        this.userRoomList = userRoomList;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setYsToken(String ysToken) {
        this.ysToken = ysToken;
    }

    public void setZfbNickName(String zfbNickName) {
        this.zfbNickName = zfbNickName;
    }

    public void setZhbOpenid(String zhbOpenid) {
        this.zhbOpenid = zhbOpenid;
    }

    /**
     * Second field group: these fields back accessors defined above, and Java resolves them
     * regardless of where in the class they are declared.
     */
    private String apiToken;
    /**
     * Exposed through isMjAuth() and setMjAuth() rather than getIsMjAuth, so by JavaBean naming
     * its property name is mjAuth, not isMjAuth.
     */
    private boolean isMjAuth;
    private String residentialQuartersId;
    private String residentialQuartersName;
    /**
     * Reads 0 until set because it has no initializer; getType and setType pass it through
     * untouched.
     */
    private int type;
    private String ysToken;
    private String zfbNickName;
    private String zhbOpenid;

    /**
     * Organization record that OrgInfo refers to; it has a public no-argument constructor and
     * mutable fields.
     */
    public static class CommOrganization {
        private String address;
        private String id;
        private String name;
        private String parentId;
        private String parentName;
        private String phone;

        public CommOrganization() {
        }

        public String getAddress() {
            // address, parentName and phone fall back to an empty string when null, while getId
            // and getName can still return null, so callers must null-check those two.
            return address == null ? "" : address;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getParentId() {
            return parentId;
        }

        public String getParentName() {
            return parentName == null ? "" : parentName;
        }

        public String getPhone() {
            return phone == null ? "" : phone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Extra token data kept entirely as Strings; even umps_expires_in is text here, unlike the
     * outer long expires_in, so any numeric use needs the caller to parse it.
     */
    public static class Detail {
        /**
         * If instances are filled by a mapper that matches field names, renaming these underscore
         * fields changes which keys they receive.
         */
        private String umps_access_token;
        private String umps_expires_in;
        private String umps_refresh_token;
        private String umps_scope;
        private String umps_token_type;
        private String xft_gzh_community;
        private String xft_gzh_user;

        public Detail() {
        }

        public String getUmps_access_token() {
            return umps_access_token;
        }

        public String getUmps_expires_in() {
            return umps_expires_in;
        }

        public String getUmps_refresh_token() {
            return umps_refresh_token;
        }

        public String getUmps_scope() {
            return umps_scope;
        }

        public String getUmps_token_type() {
            return umps_token_type;
        }

        public String getXft_gzh_community() {
            return xft_gzh_community;
        }

        public String getXft_gzh_user() {
            return xft_gzh_user;
        }

        public void setUmps_access_token(String umps_access_token) {
            this.umps_access_token = umps_access_token;
        }

        public void setUmps_expires_in(String umps_expires_in) {
            this.umps_expires_in = umps_expires_in;
        }

        public void setUmps_refresh_token(String umps_refresh_token) {
            this.umps_refresh_token = umps_refresh_token;
        }

        public void setUmps_scope(String umps_scope) {
            this.umps_scope = umps_scope;
        }

        public void setUmps_token_type(String umps_token_type) {
            this.umps_token_type = umps_token_type;
        }

        public void setXft_gzh_community(String xft_gzh_community) {
            this.xft_gzh_community = xft_gzh_community;
        }

        public void setXft_gzh_user(String xft_gzh_user) {
            this.xft_gzh_user = xft_gzh_user;
        }
    }

    /**
     * Organization summary that links to a CommOrganization; orgAuthenticatedTotal is an int that
     * reads 0 until set, and commOrganization stays null until set.
     */
    public static class OrgInfo {
        private String areaCode;
        private CommOrganization commOrganization;
        private int orgAuthenticatedTotal;
        private String orgName;

        public OrgInfo() {
        }

        public String getAreaCode() {
            return areaCode;
        }

        public CommOrganization getCommOrganization() {
            // Returns the stored reference itself, so changes made through it also alter the
            // organization held by this OrgInfo.
            return commOrganization;
        }

        public int getOrgAuthenticatedTotal() {
            return orgAuthenticatedTotal;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setCommOrganization(CommOrganization commOrganization) {
            this.commOrganization = commOrganization;
        }

        public void setOrgAuthenticatedTotal(int orgAuthenticatedTotal) {
            this.orgAuthenticatedTotal = orgAuthenticatedTotal;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }
    }


    /**
     * Follows the boolean is-getter form for the isMjAuth field, which reads false until
     * setMjAuth(true) is called.
     */
    public boolean isMjAuth() {
        return isMjAuth;
    }

    /**
     * Assigns without this. because the parameter is named mjAuth, so isMjAuth on the left can
     * only mean the field.
     */
    public void setMjAuth(boolean mjAuth) {
        isMjAuth = mjAuth;
    }
}
