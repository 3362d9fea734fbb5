/*
 * Wraps a list of ArticleInfo entries with a total and a type, both held as strings. The list
 * starts as an empty ArrayList, so getArticleInfo returns a usable list until setArticleInfo
 * replaces it, possibly with null. ArticleInfo is a static nested class, so its entries can be
 * created without a VoiceData instance.
 */
package net.quamebex.glznqzd.bean.sound;

import java.util.ArrayList;
import java.util.List;

public class VoiceData {
    /**
     * Starts as an empty list so callers can iterate or add without a null check; the setter can
     * still replace it with null or with another caller's list.
     */
    private List<ArticleInfo> articleInfo = new ArrayList<>();
    /**
     * total is text; a caller comparing it with the list size must parse it, and nothing here
     * keeps it equal to articleInfo.size().
     */
    private String total;
    private String type;

    /**
     * Static, unlike the inner ArticleInfo in PopularArticleDetailData, so new
     * VoiceData.ArticleInfo() works on its own.
     */
    public static class ArticleInfo {
        private String articleType;
        private String body;
        /**
         * distance is a boxed Double, so it is null when unset, and unboxing it into a double then
         * throws NullPointerException.
         */
        private Double distance;
        private String id;
        /**
         * latitude and longitude are strings, left for the caller to parse.
         */
        private String latitude;
        private String likeNum;
        private String longitude;
        private String mapId;
        private String pictureCover;
        private String readNum;
        private String title;

        public String getArticleType() {
            return this.articleType;
        }

        public String getBody() {
            return this.body;
        }

        public Double getDistance() {
            return this.distance;
        }

        public String getId() {
            return this.id;
        }

        public String getLatitude() {
            return this.latitude;
        }

        public String getLikeNum() {
            return this.likeNum;
        }

        public String getLongitude() {
            return this.longitude;
        }

        public String getMapId() {
            return this.mapId;
        }

        public String getPictureCover() {
            return this.pictureCover;
        }

        public String getReadNum() {
            return this.readNum;
        }

        public String getTitle() {
            return this.title;
        }

        public void setArticleType(String articleType) {
            this.articleType = articleType;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setDistance(Double distance) {
            this.distance = distance;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setMapId(String mapId) {
            this.mapId = mapId;
        }

        public void setPictureCover(String pictureCover) {
            this.pictureCover = pictureCover;
        }

        public void setReadNum(String readNum) {
            this.readNum = readNum;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public List<ArticleInfo> getArticleInfo() {
        return this.articleInfo;
    }

    public String getTotal() {
        return this.total;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Replaces the starting empty list with the given reference, without copying; passing null
     * makes getArticleInfo return null.
     */
    public void setArticleInfo(List<ArticleInfo> articleInfo) {
        this.articleInfo = articleInfo;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setType(String type) {
        this.type = type;
    }
}
