/*
 * Plain data holder for a street and its organizations; getters return stored fields as set,
 * except that getOrgName maps a null name to an empty string.
 */
package net.quamebex.glznqzd.bean.street;

import java.util.List;

/**
 * 街道社区信息对象
 */

public class StreetInfo {

    private List<OrgInfo> orgInfo;
    private String streetName;

    public List<OrgInfo> getOrgInfo() {
        return orgInfo;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setOrgInfo(List<OrgInfo> orgInfo) {
        this.orgInfo = orgInfo;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public static class OrgInfo {

        private String id;
        private String orgId;
        private String orgName;

        public String getId() {
            return id;
        }

        public String getOrgId() {
            return orgId;
        }

        /**
         * Returns an empty string when no name was set, so callers can display or concatenate the
         * name without a null check; getId and getOrgId still return null in that case.
         */
        public String getOrgName() {
            return orgName == null ? "" : orgName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }
    }
}
