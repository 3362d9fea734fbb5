/*
 * Groups home-page services into one named, typed category that holds a list of HomeService
 * entries. Each HomeService describes one service with its icon, ids, jump address and address
 * type, sort value, status and several yes/no flags. All of these are held as strings. Callers
 * build the category, attach the list through setServices, and read entries back through
 * getServices.
 */
package net.quamebex.glznqzd.bean.home;

import java.util.List;

/**
 * @className net.quamebex.glznqzd.bean.home.HomeServiceItem
 */
public class HomeServiceItem {

    /**
     * 分类名
     */
    private String name;
    /**
     * 子服務列表
     */
    private List<HomeService> services;
    /**
     * 类型
     */
    private String type;

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, or null when setServices was never called, so iterating over
     * it needs a null check.
     */
    public List<HomeService> getServices() {
        return services;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServices(List<HomeService> services) {
        this.services = services;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declared static, so a HomeService can be created with new HomeServiceItem.HomeService()
     * without any outer HomeServiceItem, and it holds no reference to one.
     */
    public  static class HomeService{
        /**
         * 分类id
         */
        private String classId;
        /**
         * 图标名称
         */
        private String iconName;
        /**
         * 图标地址
         */
        private String iconUrl;
        /**
         * 服务id
         */
        private String id;
        /**
         * 是否需要绑定
         */
        private String isBind;
        /**
         * 是否删除
         */
        private String isDeleted;
        /**
         * 是否需要登录
         */
        private String isLogin;
        /**
         * 服务名称
         */
        private String name;
        /**
         * 说明
         */
        private String remark;
        /**
         * 排序
         */
        private String sort;
        /**
         * 状态
         */
        private String status;
        /**
         * 跳转地址
         */
        private String url;
        /**
         * 跳转地址的类型
         */
        private String urlType;

        public String getClassId() {
            return classId;
        }

        public String getIconName() {
            return iconName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getId() {
            return id;
        }

        /**
         * isBind, isDeleted and isLogin are strings, not booleans. Callers must compare their
         * text, and a null value is possible when the field was never set.
         */
        public String getIsBind() {
            return isBind;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public String getIsLogin() {
            return isLogin;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * sort is text, so ordering services by it directly is lexical: "2" comes after "10".
         * Convert it to a number when numeric order is needed.
         */
        public String getSort() {
            return sort;
        }

        public String getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlType() {
            return urlType;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsBind(String isBind) {
            this.isBind = isBind;
        }

        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setIsLogin(String isLogin) {
            this.isLogin = isLogin;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlType(String urlType) {
            this.urlType = urlType;
        }
    }

}
