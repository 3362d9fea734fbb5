/*
 * Data holder for one item offered with a compilation. Every field is a String behind plain
 * accessors.
 */
package net.quamebex.glznqzd.bean.sound;

/**
 * A product or ticket offered with a compilation: its kind, texts, picture, price, sales and the page to buy it.
 */
public class CompilationBusiness {
    private String id;
    /**
     * The kind is raw text with no values defined here, so callers branch on the server's strings.
     */
    private String type;
    private String name;
    private String title;
    private String pic;
    /**
     * price and salesVolume are Strings, so no parsing or rounding happens here, and a null or odd
     * value is passed on as it is.
     */
    private String price;
    private String salesVolume;
    /**
     * Stored unchecked, so a null or empty address stays as given.
     */
    private String internetUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getInternetUrl() {
        return internetUrl;
    }

    public void setInternetUrl(String internetUrl) {
        this.internetUrl = internetUrl;
    }
}
