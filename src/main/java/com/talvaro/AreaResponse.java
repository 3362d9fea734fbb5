/*
 * Holds a parsed area listing: a top-level list of areas, each with an id, a name, a nearby flag
 * and its own list of scenes. Each field is bound to a JSON key through @SerializedName. Area and
 * Scene expose getters only, so their values come from deserialization rather than from callers.
 */
package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

import java.util.List;

public class AreaResponse {
    @SerializedName("areas")
    private List<Area> areas;

    /**
     * Can be null when the response has no "areas" key, so check it before iterating.
     */
    public List<Area> getAreas() {
        return areas;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }

    /**
     * One area groups several scenes, and it carries its own nearby flag separate from each
     * scene's flag.
     */
    public static class Area {
        @SerializedName("areaId")
        private int areaId;
        @SerializedName("areaName")
        private String areaName;
        @SerializedName("nearby")
        private boolean nearby;
        @SerializedName("scenes")
        private List<Scene> scenes;

        public int getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public List<Scene> getScenes() {
            return scenes;
        }

        public boolean isNearby() {
            return nearby;
        }
    }


    /**
     * The outline and both fence point sets stay unparsed strings here, so any consumer must parse
     * them itself.
     */
    public static class Scene {
        @SerializedName("sceneId")
        private int sceneId;
        @SerializedName("sceneName")
        private String sceneName;//场景名称
        @SerializedName("avatarUrl")
        private String avatarUrl;//场景头像url
        @SerializedName("outline")
        private String outline;//场景所在区域外边界，用来渲染周边地图建筑
        @SerializedName("pid")
        private int pid;//父id
        @SerializedName("inFence")
        private String inFence;//进入区域边界点集
        @SerializedName("outFence")
        private String outFence;//退出区域边界点集
        @SerializedName("nearby")
        private boolean nearby;//当前场景是否在logMap内
        @SerializedName("resType")
        private int resType;//场景包含资源类型 1:子场景;2:ar成品;3:用户发布
        @SerializedName("arProduct")
        private ContentResponse arProduct;//ar成品，当resType=2时有数据

        /**
         * Read getResType() first: for resource types 1 or 3, expect no product here.
         */
        public ContentResponse getArProduct() {
            return arProduct;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getInFence() {
            return inFence;
        }

        public String getSceneName() {
            return sceneName;
        }

        public String getOutFence() {
            return outFence;
        }

        public String getOutline() {
            return outline;
        }

        public int getPid() {
            return pid;
        }

        public int getResType() {
            return resType;
        }

        public int getSceneId() {
            return sceneId;
        }

        public boolean isNearby() {
            return nearby;
        }
    }
}
