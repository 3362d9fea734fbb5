/*
 * Turns an AR resource directory into a set of file paths, such as the algorithm config and the
 * scene. generate is the only way to get an instance. It lists the directory, sorts each direct
 * child by the type code FileUtils reports, checks that a config and a scene were found, and
 * passes the results through the private Builder. Equality and hashing depend only on the config
 * and scene paths. After creation, only the cid, the extra and the color style path can still be
 * changed.
 */
package com.netease.insightar.entity;

import android.text.TextUtils;

import com.talvaro.FileUtils;
import com.netease.insightar.exception.ArResourceNotFoundException;

import java.io.File;
import java.util.Objects;

public class EzArShowData {

    private String mCid;
    private String mGeoPath;
    private String mMapPath;
    private String mMapStylePath;
    private String mNavPath;
    private String mResourcePath;
    private String mScenePath;
    private Object mExtra;
    private String mConfigPath;
    private String mColorStylePath;

    /**
     * Copies every builder field; the pid is stored as the cid and the parent path as the resource
     * path.
     */
    private EzArShowData(Builder builder) {
        setAlgPath(builder.mConfigPath);
        setScenePath(builder.mScenePath);
        setGeoPath(builder.mGeoPath);
        setNavPath(builder.mNavPath);
        setMapPath(builder.mMapPath);
        setMapStylePath(builder.mMapStylePath);
        setExtra(builder.mExtra);
        setCid(builder.mPid);
        setResourcePath(builder.mResourceParentPath);
        setmColorStylePath(builder.mColorStylePath);
    }

    /**
     * Same as the three-argument form with needScene set to true, so a missing config or scene
     * always throws.
     */
    public static EzArShowData generate(String pid, String resourceParentPath) throws ArResourceNotFoundException {
        return generate(pid, resourceParentPath, true);
    }

    public static EzArShowData generate(String pid, String resourceParentPath, boolean needScene) throws ArResourceNotFoundException {

        // Three early exits throw the same no-argument exception: an empty path, a path that does
        // not exist, or a directory with no entries.
        if (TextUtils.isEmpty(resourceParentPath)) {
            throw new ArResourceNotFoundException();
        }
        File file = new File(resourceParentPath);
        if (!file.exists()) {
            throw new ArResourceNotFoundException();
        }
        // listFiles returns null when the path is not a directory or cannot be read, and an empty
        // array when the directory is empty; both cases throw here.
        File[] items = file.listFiles();
        if (items == null || items.length <= 0) {
            throw new ArResourceNotFoundException();
        }
        // Each path starts as an empty string, not null, so any resource type that is not found
        // ends up as "" in the built object.
        String algPath = "";
        String scenePath = "";
        String geoPath = "";
        String mapPath = "";
        String navPath = "";
        String mapStylePath = "";
        String colorStylePath = "";
        // 按文件类型编号归类资源文件
        for (File item : items) {

            // Only direct children are examined; nothing recurses into subdirectories. An item
            // whose code matches none of the checks below is skipped. If two items report the same
            // code, the one listed later wins, and listFiles gives no fixed order.
            String type = FileUtils.getFileType(item.getPath());
            if (type.equals(String.valueOf(10001))) {
                scenePath = item.getPath();
                continue;
            }
            if (type.equals(String.valueOf(10002))) {
                algPath = item.getPath();
                continue;
            }
            if (type.equals(String.valueOf(10003))) {
                mapPath = item.getPath();
                continue;
            }
            if (type.equals(String.valueOf(10008))) {
                geoPath = item.getPath();
                continue;
            }
            if (type.equals(String.valueOf(10009))) {
                navPath = item.getPath();
                continue;
            }
            if (type.equals(String.valueOf(10014))) {
                mapStylePath = item.getPath();
                continue;
            }
            if (type.equals(String.valueOf(10015))) {
                colorStylePath = item.getPath();
                continue;
            }
        }


        // Collects one message for each required path that is missing. Example: a directory
        // holding only a scene-type file leaves algPath empty, so the text is "normal mode but no
        // alg config path,". If both are missing, the two messages are joined in one string.
        StringBuilder needAssetKeys = new StringBuilder();

        if (TextUtils.isEmpty(algPath)) {
            needAssetKeys.append("normal mode but no alg config path,");
        }

        if (TextUtils.isEmpty(scenePath)) {
            needAssetKeys.append("normal mode but no scene path");
        }

        // With needScene false, the messages are thrown away and an object whose config or scene
        // path may be empty is returned.
        if (needScene && needAssetKeys.length() > 0) {
            throw new ArResourceNotFoundException(needAssetKeys.toString());
        }
        // generate never sets the extra; callers attach it afterwards through setExtra.
        return newBuilder()
                .withConfigPath(algPath)
                .withScenePath(scenePath)
                .withMapPath(mapPath)
                .withGeoPath(geoPath)
                .withNavPath(navPath)
                .withMapStylePath(mapStylePath)
                .withPid(pid)
                .withParentPath(resourceParentPath)
                .withColorStylePath(colorStylePath)
                .build();
    }
    private static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Compares only the config and scene paths, matching hashCode. The config path is compared by
     * calling equals on this object's value, so that value must be non-null; generate always
     * supplies at least "".
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EzArShowData)) {
            return false;
        }

        EzArShowData showData = (EzArShowData) obj;
        if (!this.mConfigPath.equals(showData.mConfigPath)) {
            return false;
        }
        // Null-safe scene comparison: two nulls are equal, a single null is unequal, and otherwise
        // String.equals decides.
        if (mScenePath == null && showData.mScenePath == null) {
            return true;
        } else if (mScenePath == null && showData.mScenePath != null) {
            return false;
        } else if (mScenePath != null && showData.mScenePath == null) {
            return false;
        } else {
            return mScenePath.equals(showData.mScenePath);
        }
    }

    public String getAlgPath() {
        return mConfigPath;
    }

    public String getCid() {
        return mCid;
    }

    public Object getExtra() {
        return mExtra;
    }

    public String getGeoPath() {
        return mGeoPath;
    }

    public String getMapPath() {
        return mMapPath;
    }

    public String getMapStylePath() {
        return mMapStylePath;
    }

    public String getNavPath() {
        return mNavPath;
    }

    public String getResourcePath() {
        return mResourcePath;
    }

    public String getScenePath() {
        return mScenePath;
    }

    public String getmColorStylePath() {
        return mColorStylePath;
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same two fields that equals uses, so equal objects share a hash
        // and null values are accepted.
        return Objects.hash(mConfigPath, mScenePath);
    }

    private void setAlgPath(String algPath) {
        mConfigPath = algPath;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public void setExtra(Object extra) {
        mExtra = extra;
    }

    private void setGeoPath(String geoPath) {
        mGeoPath = geoPath;
    }

    private void setMapPath(String mapPath) {
        mMapPath = mapPath;
    }

    private void setMapStylePath(String mapStylePath) {
        mMapStylePath = mapStylePath;
    }

    private void setNavPath(String navPath) {
        mNavPath = navPath;
    }

    private void setResourcePath(String resourcePath) {
        mResourcePath = resourcePath;
    }

    private void setScenePath(String scenePath) {
        mScenePath = scenePath;
    }

    /**
     * One of three public setters; the other path fields keep the values generate found.
     */
    public void setmColorStylePath(String colorStylePath) {
        mColorStylePath = colorStylePath;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints the config path, id, scene path and extra only; the map, nav, geo and style paths
        // are left out.
        sb.append("alg path is: " + mConfigPath);
        sb.append("\n");
        sb.append(" id is: " + mCid);
        sb.append("\n");
        sb.append(" scene path is: " + mScenePath);
        sb.append("\n");
        sb.append(" extra is: " + mExtra);
        return sb.toString();
    }

    /**
     * Public type with a private constructor, reachable only through newBuilder inside this class.
     * Most of its setters are package-private, and any field whose setter is not called stays
     * null.
     */
    public static final class Builder {

        private String mGeoPath;
        private String mMapPath;
        private String mMapStylePath;
        private String mNavPath;
        private String mPid;
        private String mResourceParentPath;
        private String mScenePath;
        private Object mExtra;
        private String mConfigPath;
        private String mColorStylePath;

        private Builder() {
        }

        public EzArShowData build() {
            return new EzArShowData(this);
        }

        Builder withColorStylePath(String colorStylePath) {
            mColorStylePath = colorStylePath;
            return this;
        }

        Builder withConfigPath(String configPath) {
            mConfigPath = configPath;
            return this;
        }

        public Builder withExtra(Object extra) {
            mExtra = extra;
            return this;
        }

        Builder withGeoPath(String geoPath) {
            mGeoPath = geoPath;
            return this;
        }

        Builder withMapPath(String mapPath) {
            mMapPath = mapPath;
            return this;
        }

        Builder withMapStylePath(String mapStylePath) {
            mMapStylePath = mapStylePath;
            return this;
        }

        Builder withNavPath(String navPath) {
            mNavPath = navPath;
            return this;
        }

        Builder withParentPath(String resourceParentPath) {
            mResourceParentPath = resourceParentPath;
            return this;
        }

        Builder withPid(String pid) {
            mPid = pid;
            return this;
        }

        Builder withScenePath(String scenePath) {
            mScenePath = scenePath;
            return this;
        }
    }
}
