/*
 * Gathers the detail of one item: its own text and location fields plus several lists of related
 * entries, two of which use the inner classes ArticleInfo and LandscapeAreaInfo. Every field is
 * set and read through a plain setter and getter, and each list is kept as the reference it was
 * given, not copied. Latitude and longitude are strings, so turning them into numbers is left to
 * callers.
 */
package net.quamebex.glznqzd.bean.sound;

import java.util.List;

import net.quamebex.glznqzd.bean.home.RecommendTheme;

public class PopularArticleDetailData {
    private String address;
    /**
     * Each element is an instance of the non-static inner ArticleInfo class, so each holds a
     * hidden reference to the outer object it was created with.
     */
    private List<ArticleInfo> articleInfo;
    private String id;
    private String intro;
    private String isCollect;
    private String isLike;
    private String labels;
    private List<LandscapeAreaInfo> landscapeAreaInfo;
    /**
     * latitude and longitude are kept as strings; callers must parse them and handle null or
     * malformed text themselves.
     */
    private String latitude;
    private String longitude;
    private String name;
    /**
     * photoAlbumInfo is a list of plain strings and stays null until set.
     */
    private List<String> photoAlbumInfo;
    /**
     * themeInfo uses RecommendTheme from the home bean package, while themeSingleInfo uses
     * ThemeSingleInfo from this package.
     */
    private List<RecommendTheme> themeInfo;
    private List<ThemeSingleInfo> themeSingleInfo;
    private String title;
    private String type;
    private String vr;

    /**
     * Non-static inner class, so creating one outside this class needs an outer instance, as in
     * outer.new ArticleInfo(); a library that builds objects by reflection must also be able to
     * supply that outer instance.
     */
    public class ArticleInfo {
        private String articleType;
        private String body;
        private CompilationMap compilationMap;
        /**
         * duration is a long that reads 0 when unset, matching PopularArticle rather than the
         * string durations in the other beans.
         */
        private long duration;
        private String id;
        private String pictureCover;
        private String readNum;
        private String title;

        /**
         * Explicit no-argument constructor; as an inner class it still needs an enclosing
         * PopularArticleDetailData to be called.
         */
        public ArticleInfo() {
        }

        public String getArticleType() {
            return this.articleType;
        }

        public String getBody() {
            return this.body;
        }

        public CompilationMap getCompilationMap() {
            return this.compilationMap;
        }

        public long getDuration() {
            return this.duration;
        }

        public String getId() {
            return this.id;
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

        public void setCompilationMap(CompilationMap compilationMap) {
            this.compilationMap = compilationMap;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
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

    /**
     * Also non-static, so the same need for an outer instance applies; it groups an id, a title
     * and a list of picture strings.
     */
    public class LandscapeAreaInfo {
        private String id;
        /**
         * pics is kept as given by the setter, so the caller's list and this object share the same
         * elements.
         */
        private List<String> pics;
        private String title;

        public LandscapeAreaInfo() {
        }

        public String getId() {
            return this.id;
        }

        public List<String> getPics() {
            return this.pics;
        }

        public String getTitle() {
            return this.title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public String getAddress() {
        return this.address;
    }

    public List<ArticleInfo> getArticleInfo() {
        return this.articleInfo;
    }

    public String getId() {
        return this.id;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getIsCollect() {
        return this.isCollect;
    }

    public String getIsLike() {
        return this.isLike;
    }

    public String getLabels() {
        return this.labels;
    }

    public List<LandscapeAreaInfo> getLandscapeAreaInfo() {
        return this.landscapeAreaInfo;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getName() {
        return this.name;
    }

    public List<String> getPhotoAlbumInfo() {
        return this.photoAlbumInfo;
    }

    public List<RecommendTheme> getThemeInfo() {
        return this.themeInfo;
    }

    public List<ThemeSingleInfo> getThemeSingleInfo() {
        return this.themeSingleInfo;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getVr() {
        return this.vr;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Stores the passed list without copying; if null is passed, getArticleInfo then returns null
     * rather than an empty list.
     */
    public void setArticleInfo(List<ArticleInfo> articleInfo) {
        this.articleInfo = articleInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setLandscapeAreaInfo(List<LandscapeAreaInfo> landscapeAreaInfo) {
        this.landscapeAreaInfo = landscapeAreaInfo;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoAlbumInfo(List<String> photoAlbumInfo) {
        this.photoAlbumInfo = photoAlbumInfo;
    }

    public void setThemeInfo(List<RecommendTheme> themeInfo) {
        this.themeInfo = themeInfo;
    }

    public void setThemeSingleInfo(List<ThemeSingleInfo> themeSingleInfo) {
        this.themeSingleInfo = themeSingleInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVr(String vr) {
        this.vr = vr;
    }
}
