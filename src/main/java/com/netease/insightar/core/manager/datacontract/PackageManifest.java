/*
 * Maps a package manifest from JSON: an expire value and a list of files, each with a name, a size
 * and a digest string. Without a files key the list stays null, so callers must check it before
 * iterating.
 */
package com.netease.insightar.core.manager.datacontract;

import com.netease.ai.gson.annotations.SerializedName;

import java.util.List;

public class PackageManifest {

    /**
     * The JSON key is expire while the field is expireTime. It is zero when the key is missing.
     */
    @SerializedName("expire")
    private long expireTime;
    @SerializedName("files")
    private List<ManifestFile> files;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }


    public void setFiles(List<ManifestFile> files) {
        this.files = files;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ManifestFile> getFiles() {
        return files;
    }

    public static class ManifestFile {
        @SerializedName("digest")
        private String digest;
        @SerializedName("name")
        private String name;
        @SerializedName("size")
        private long size;

        public String getDigest() {
            return digest;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getSize() {
            return size;
        }
    }

}
