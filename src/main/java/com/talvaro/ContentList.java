package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;
import com.talvaro.ContentItem.MediaResource;
import com.talvaro.o2dmap.map.GeoPoint;

import java.util.List;

/**
 * The AR server's content records: landmarks (AR places) with their packages.
 */
public class ContentList {

    /** An AR place: its package (materials), tags, position and the navigation it offers. */
    public static class LandmarkData extends BaseRecord {
        @SerializedName("id")
        private long id;
        @SerializedName("name")
        private String name;
        @SerializedName("sarPid")
        private int sarPid;
        @SerializedName("totalSize")
        private long totalSize;
        @SerializedName("updateTime")
        private long updateTime;
        @SerializedName("orientation")
        private int orientation;
        @SerializedName("snapshotId")
        private long snapshotId;
        @SerializedName("cloudRelocUrl")
        private String cloudRelocUrl;
        @SerializedName("coverImageUrl")
        private String coverImageUrl;
        @SerializedName("materials")
        private List<MediaResource> materials;
        @SerializedName("tags")
        private List<TagInfo> tags;
        @SerializedName("navEnabled")
        private boolean navEnabled;
        @SerializedName("navConfig")
        private NavConfig navConfig;
        @SerializedName("bluetoothRelocKey")
        private String bluetoothRelocKey;
        @SerializedName("bluetoothRelocMapId")
        private String bluetoothRelocMapId;
        @SerializedName("distance")
        private double distance;
        @SerializedName("centroid")
        private GeoPoint centroid;
        @SerializedName("province")
        private String province;
        @SerializedName("city")
        private String city;
        @SerializedName("district")
        private String district;
        @SerializedName("address")
        private String address;
        @SerializedName("description")
        private String description;
        private boolean cached;

        public String getLandmarkId() {
            return String.valueOf(id);
        }

        public String getLandmarkName() {
            return name;
        }

        public long getPackageSize() {
            return totalSize;
        }

        public int getDisplayOrientation() {
            return orientation;
        }

        public String getDescription() {
            return description;
        }

        /** Up to date when every material of the package is already stored locally. */
        public boolean isUpToDate() {
            return cached;
        }

        @Override
        public String describe() {
            return String.valueOf(id);
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSarPid() {
            return sarPid;
        }

        public void setSarPid(int sarPid) {
            this.sarPid = sarPid;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public long getSnapshotId() {
            return snapshotId;
        }

        public void setSnapshotId(long snapshotId) {
            this.snapshotId = snapshotId;
        }

        public String getCloudRelocUrl() {
            return cloudRelocUrl;
        }

        public void setCloudRelocUrl(String cloudRelocUrl) {
            this.cloudRelocUrl = cloudRelocUrl;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public List<MediaResource> getMaterials() {
            return materials;
        }

        public void setMaterials(List<MediaResource> materials) {
            this.materials = materials;
        }

        public List<TagInfo> getTags() {
            return tags;
        }

        public void setTags(List<TagInfo> tags) {
            this.tags = tags;
        }

        public boolean isNavEnabled() {
            return navEnabled;
        }

        public void setNavEnabled(boolean navEnabled) {
            this.navEnabled = navEnabled;
        }

        public NavConfig getNavConfig() {
            return navConfig;
        }

        public void setNavConfig(NavConfig navConfig) {
            this.navConfig = navConfig;
        }

        public String getBluetoothRelocKey() {
            return bluetoothRelocKey;
        }

        public void setBluetoothRelocKey(String bluetoothRelocKey) {
            this.bluetoothRelocKey = bluetoothRelocKey;
        }

        public String getBluetoothRelocMapId() {
            return bluetoothRelocMapId;
        }

        public void setBluetoothRelocMapId(String bluetoothRelocMapId) {
            this.bluetoothRelocMapId = bluetoothRelocMapId;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public GeoPoint getCentroid() {
            return centroid;
        }

        public void setCentroid(GeoPoint centroid) {
            this.centroid = centroid;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /** Whether the place's package is already on the device. */
        public boolean isCached() {
            return cached;
        }

        public void setCached(boolean cached) {
            this.cached = cached;
        }

        /** A tag the server gives a place. */
        public static class TagInfo {
            @SerializedName("tagId")
            private int tagId;
            @SerializedName("name")
            private String name;

            public int getTagId() {
                return tagId;
            }

            public String getName() {
                return name;
            }
        }
    }

    /** A content (an AR scene) the server lists: the shared content fields and how it is shown. */
    public static class Content extends com.talvaro.ContentItem {
        @SerializedName("showType")
        private int showType;

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        @Override
        public String describe() {
            return String.valueOf(getContentId());
        }
    }

    /** A content item handed to the SDK by the host app, with the server time it was fetched at. */
    public static class ContentItem extends Content {
        @SerializedName("cloudRequestTime")
        private long cloudRequestTime;

        public long getCloudRequestTime() {
            return cloudRequestTime;
        }
    }
}
