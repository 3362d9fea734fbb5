/*
 * Pairs a service url with an Integer srcR. Both are given to the constructor and can be replaced
 * later.
 */
package net.quamebex.glznqzd.bean.home;

/**
 * @className net.quamebex.glznqzd.bean.home.HotService
 * @Description 首页热门服务内容
 */
public class HotService {
    // 服务地址
    private String url;

    // 跳转源
    private Integer srcR;

    /**
     * As the only constructor, it removes Java's default no-argument one, so every instance must
     * be given both values up front; either may still be null.
     */
    public HotService(String url, Integer srcR) {
        this.url = url;
        this.srcR = srcR;
    }

    public Integer getSrcR() {
        return srcR;
    }

    public String getUrl() {
        return url;
    }

    public void setSrcR(Integer srcR) {
        this.srcR = srcR;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
