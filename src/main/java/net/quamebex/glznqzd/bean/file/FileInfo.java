package net.quamebex.glznqzd.bean.file;

/**
 * A stored file as the file service lists it: its id and the address to fetch it from.
 */
public class FileInfo {
    private String id;
    private String name;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
