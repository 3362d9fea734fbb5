/*
 * Holds one article record as mutable fields with one getter and one setter each, plus five nested
 * static classes for the items attached to it. Every scalar field is a String, counts,
 * coordinates, flags and times included, so callers parse or compare text themselves. The list
 * fields hold Celebrity, ArticleParamsBean, PictureBean, AudioBean, VideoBean and VrBean entries,
 * plus cover urls and untyped recommends. PictureBean, AudioBean, VideoBean and VrBean share the
 * same eleven String fields but are distinct types. No method validates or converts anything, and
 * every field starts null until its setter runs.
 */
package net.quamebex.glznqzd.bean.sound;

import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one and an instance is filled
 * only through the setters.
 */
public class Article {

    private String address;
    private String articleType;
    private String audioType;
    /**
     * bnum, cnum, lnum and snum are plain Strings; nothing here parses them, so a reader wanting a
     * number must convert the text and handle null or non-numeric values itself.
     */
    private String bnum;
    private String body;
    private String casting;
    private String cnum;
    private String collectionLevel;
    private String compilationId;
    private String content;
    /**
     * No unit or format is enforced; whatever text setDuration receives is returned unchanged.
     */
    private String duration;
    private String id;
    private String intro;
    /**
     * The is-prefixed fields are Strings, not booleans, so they are tested by text comparison;
     * null, empty and unexpected text are all stored and returned as they are.
     */
    private String isCollect;
    private String isHot;
    private String isLike;
    private String labelNames;
    /**
     * Latitude and longitude are kept as text; to compute a position a caller must parse both, for
     * example with Double.parseDouble, after checking each for null or blank.
     */
    private String latitude;
    /**
     * likeNum and readNum are text too, so "1200" and "1,200" are both accepted unchanged and only
     * the first parses directly as an integer.
     */
    private String likeNum;
    private String lnum;
    private String longitude;
    private String mapId;
    private String mediaId;
    private String openTime;
    /**
     * picCover, pictureCover and picCoverUrl are three independent fields; setting one never
     * updates the others, so a caller must decide which one it reads.
     */
    private String picCover;
    private String pictureCover;
    private String readNum;
    private String scenicSpotTitle;
    private String snum;
    private String title;
    /**
     * None of the list fields is initialised, so each getter returns null until its setter runs
     * and callers check for null before iterating.
     */
    private List<ArticleParamsBean> articleParams;
    private List<AudioBean> audio;
    private List<Celebrity> celebrities;
    private List<String> picCoverUrl;
    private List<PictureBean> picture;
    /**
     * A wildcard list: its elements can only be read as Object, and the setter accepts a list of
     * any element type.
     */
    private List<?> recommends;
    private List<VideoBean> video;
    private List<VrBean> vr;

    /**
     * Each getter returns the field exactly as stored, with no defaulting, trimming or copying in
     * this class.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Returns the same list object this instance holds, so changes made through it are seen by
     * every other holder of that reference.
     */
    public List<ArticleParamsBean> getArticleParams() {
        return articleParams;
    }

    public String getArticleType() {
        return articleType;
    }

    public List<AudioBean> getAudio() {
        return audio;
    }

    public String getAudioType() {
        return audioType;
    }

    public String getBnum() {
        return bnum;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returned as stored; there is no fallback when it is null.
     */
    public String getCasting() {
        return casting;
    }

    /**
     * Same sharing rule as the other list getters: the list handed back is the one held here.
     */
    public List<Celebrity> getCelebrities() {
        return celebrities;
    }

    public String getCnum() {
        return cnum;
    }

    public String getCollectionLevel() {
        return collectionLevel;
    }

    public String getCompilationId() {
        return compilationId;
    }

    public String getContent() {
        return content;
    }

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getLabelNames() {
        return labelNames;
    }

    /**
     * Text as set; converting it to a number is left to the caller.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getLnum() {
        return lnum;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMapId() {
        return mapId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getPicCover() {
        return picCover;
    }

    /**
     * Returns the stored list of url strings itself; null when never set.
     */
    public List<String> getPicCoverUrl() {
        return picCoverUrl;
    }

    public List<PictureBean> getPicture() {
        return picture;
    }

    public String getPictureCover() {
        return pictureCover;
    }

    public String getReadNum() {
        return readNum;
    }

    /**
     * Since the element type is not fixed, callers must cast each element themselves and a wrong
     * cast fails only at run time.
     */
    public List<?> getRecommends() {
        return recommends;
    }

    public String getScenicSpotTitle() {
        return scenicSpotTitle;
    }

    public String getSnum() {
        return snum;
    }

    public String getTitle() {
        return title;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public List<VrBean> getVr() {
        return vr;
    }

    /**
     * Setters assign without checks; passing null is accepted and simply clears the field.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Stores the caller's list reference itself, so later edits the caller makes to that list show
     * through getArticleParams.
     */
    public void setArticleParams(List<ArticleParamsBean> articleParams) {
        this.articleParams = articleParams;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setAudio(List<AudioBean> audio) {
        this.audio = audio;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public void setBnum(String bnum) {
        this.bnum = bnum;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCasting(String casting) {
        this.casting = casting;
    }

    /**
     * Keeps the passed list reference; passing null makes getCelebrities return null again.
     */
    public void setCelebrities(List<Celebrity> celebrities) {
        this.celebrities = celebrities;
    }

    public void setCnum(String cnum) {
        this.cnum = cnum;
    }

    public void setCollectionLevel(String collectionLevel) {
        this.collectionLevel = collectionLevel;
    }

    public void setCompilationId(String compilationId) {
        this.compilationId = compilationId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setLnum(String lnum) {
        this.lnum = lnum;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setPicCover(String picCover) {
        this.picCover = picCover;
    }

    /**
     * Stores the given list reference; the three cover fields are not kept in step, so this leaves
     * picCover and pictureCover unchanged.
     */
    public void setPicCoverUrl(List<String> picCoverUrl) {
        this.picCoverUrl = picCoverUrl;
    }

    public void setPicture(List<PictureBean> picture) {
        this.picture = picture;
    }

    public void setPictureCover(String pictureCover) {
        this.pictureCover = pictureCover;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    /**
     * Accepts a list of any element type because of the wildcard; the type information is lost for
     * readers of getRecommends.
     */
    public void setRecommends(List<?> recommends) {
        this.recommends = recommends;
    }

    public void setScenicSpotTitle(String scenicSpotTitle) {
        this.scenicSpotTitle = scenicSpotTitle;
    }

    public void setSnum(String snum) {
        this.snum = snum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Like the other list setters, keeps the reference rather than a copy.
     */
    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }

    /**
     * Replaces the VR list reference; null is stored as given.
     */
    public void setVr(List<VrBean> vr) {
        this.vr = vr;
    }

    /**
     * Three String fields with plain accessors; no constructor is declared, so only the setters
     * fill an instance.
     */
    public static class Celebrity {

        private String linkName;
        private String linkType;
        private String picUrl;

        public String getLinkName() {
            return linkName;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

    /**
     * Fourteen String fields with plain accessors and no logic; ids, order and dates are all text.
     */
    public static class ArticleParamsBean {

        /**
         * Dates are kept as text with no format enforced, so comparing two of them as Strings only
         * orders them correctly if both use the same fixed-width layout.
         */
        private String createDate;
        private String creator;
        private String crtname;
        private String id;
        /**
         * A single String, not a collection; any splitting into items is left to the caller.
         */
        private String materialList;
        /**
         * Stored as text, so sorting on it directly compares characters: "10" sorts before "9",
         * and parsing to a number is needed for numeric order.
         */
        private String orderNum;
        private String paramCode;
        private String paramName;
        /**
         * Holds whatever text was set; nothing links it to paramCode or paramName here.
         */
        private String paramValue;
        private String relationId;
        private String type;
        private String updateDate;
        private String updateName;
        private String updater;

        public String getCreateDate() {
            return createDate;
        }

        public String getCreator() {
            return creator;
        }

        public String getCrtname() {
            return crtname;
        }

        public String getId() {
            return id;
        }

        public String getMaterialList() {
            return materialList;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getParamCode() {
            return paramCode;
        }

        public String getParamName() {
            return paramName;
        }

        public String getParamValue() {
            return paramValue;
        }

        public String getRelationId() {
            return relationId;
        }

        public String getType() {
            return type;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getUpdateName() {
            return updateName;
        }

        public String getUpdater() {
            return updater;
        }

        /**
         * As with every setter in these nested classes, the value is stored unchecked and null
         * clears the field.
         */
        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setCrtname(String crtname) {
            this.crtname = crtname;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaterialList(String materialList) {
            this.materialList = materialList;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setParamCode(String paramCode) {
            this.paramCode = paramCode;
        }

        public void setParamName(String paramName) {
            this.paramName = paramName;
        }

        public void setParamValue(String paramValue) {
            this.paramValue = paramValue;
        }

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateName(String updateName) {
            this.updateName = updateName;
        }

        public void setUpdater(String updater) {
            this.updater = updater;
        }
    }

    /**
     * Has the same eleven String fields as VrBean, AudioBean and VideoBean but is a separate type
     * with no common parent besides Object, so one cannot be passed where another is expected and
     * a field added here is not added to the others.
     */
    public static class PictureBean {

        private String body;
        private String cover;
        /**
         * No unit is enforced; the text is returned as set.
         */
        private String duration;
        private String id;
        private String materialClass;
        private String materialType;
        private String name;
        /**
         * Text, not a number; parse before doing arithmetic on it.
         */
        private String playNum;
        /**
         * No set of allowed values is checked; any String, including null, is stored.
         */
        private String state;
        private String storageType;
        /**
         * A single String, not a list of ids; any splitting is up to the caller.
         */
        private String tagIds;

        public String getBody() {
            return body;
        }

        public String getCover() {
            return cover;
        }

        public String getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        public String getMaterialClass() {
            return materialClass;
        }

        public String getMaterialType() {
            return materialType;
        }

        public String getName() {
            return name;
        }

        public String getPlayNum() {
            return playNum;
        }

        public String getState() {
            return state;
        }

        public String getStorageType() {
            return storageType;
        }

        public String getTagIds() {
            return tagIds;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaterialClass(String materialClass) {
            this.materialClass = materialClass;
        }

        public void setMaterialType(String materialType) {
            this.materialType = materialType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlayNum(String playNum) {
            this.playNum = playNum;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStorageType(String storageType) {
            this.storageType = storageType;
        }

        public void setTagIds(String tagIds) {
            this.tagIds = tagIds;
        }
    }

    /**
     * Its field set matches PictureBean exactly; if the shape of one changes, the others must be
     * changed by hand to stay aligned.
     */
    public static class VrBean {

        private String body;
        private String cover;
        /**
         * Returned as text with no unit attached.
         */
        private String duration;
        private String id;
        private String materialClass;
        private String materialType;
        private String name;
        private String playNum;
        private String state;
        private String storageType;
        private String tagIds;

        public String getBody() {
            return body;
        }

        public String getCover() {
            return cover;
        }

        public String getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        public String getMaterialClass() {
            return materialClass;
        }

        public String getMaterialType() {
            return materialType;
        }

        public String getName() {
            return name;
        }

        /**
         * Returned as text; a caller doing arithmetic parses it first.
         */
        public String getPlayNum() {
            return playNum;
        }

        public String getState() {
            return state;
        }

        public String getStorageType() {
            return storageType;
        }

        public String getTagIds() {
            return tagIds;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaterialClass(String materialClass) {
            this.materialClass = materialClass;
        }

        public void setMaterialType(String materialType) {
            this.materialType = materialType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlayNum(String playNum) {
            this.playNum = playNum;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStorageType(String storageType) {
            this.storageType = storageType;
        }

        public void setTagIds(String tagIds) {
            this.tagIds = tagIds;
        }
    }

    /**
     * Another type with the same eleven String fields; nothing converts between it and the other
     * media types.
     */
    public static class AudioBean {

        private String body;
        private String cover;
        /**
         * Stored as text; a player reading it must parse it and handle null.
         */
        private String duration;
        private String id;
        private String materialClass;
        private String materialType;
        private String name;
        private String playNum;
        private String state;
        private String storageType;
        private String tagIds;

        public String getBody() {
            return body;
        }

        public String getCover() {
            return cover;
        }

        public String getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        public String getMaterialClass() {
            return materialClass;
        }

        public String getMaterialType() {
            return materialType;
        }

        public String getName() {
            return name;
        }

        public String getPlayNum() {
            return playNum;
        }

        public String getState() {
            return state;
        }

        public String getStorageType() {
            return storageType;
        }

        public String getTagIds() {
            return tagIds;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaterialClass(String materialClass) {
            this.materialClass = materialClass;
        }

        public void setMaterialType(String materialType) {
            this.materialType = materialType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlayNum(String playNum) {
            this.playNum = playNum;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStorageType(String storageType) {
            this.storageType = storageType;
        }

        public void setTagIds(String tagIds) {
            this.tagIds = tagIds;
        }
    }

    /**
     * Same eleven String fields as the other three media types, kept as a separate class.
     */
    public static class VideoBean {

        private String body;
        private String cover;
        private String duration;
        private String id;
        private String materialClass;
        private String materialType;
        private String name;
        private String playNum;
        private String state;
        private String storageType;
        private String tagIds;

        public String getBody() {
            return body;
        }

        public String getCover() {
            return cover;
        }

        public String getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        public String getMaterialClass() {
            return materialClass;
        }

        public String getMaterialType() {
            return materialType;
        }

        public String getName() {
            return name;
        }

        public String getPlayNum() {
            return playNum;
        }

        public String getState() {
            return state;
        }

        /**
         * Text as set; no storage kinds are enumerated here.
         */
        public String getStorageType() {
            return storageType;
        }

        public String getTagIds() {
            return tagIds;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaterialClass(String materialClass) {
            this.materialClass = materialClass;
        }

        public void setMaterialType(String materialType) {
            this.materialType = materialType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlayNum(String playNum) {
            this.playNum = playNum;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStorageType(String storageType) {
            this.storageType = storageType;
        }

        /**
         * Stores the tag id text as one String, unchanged.
         */
        public void setTagIds(String tagIds) {
            this.tagIds = tagIds;
        }
    }
}
