package model;

/**
 * One web resource below a resource address of the login answer: its name and its address.
 */
public class RouteEntry {
    private String resourceName;
    private String purposeRoute;

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setPurposeRoute(String purposeRoute) {
        this.purposeRoute = purposeRoute;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getPurposeRoute() {
        return purposeRoute;
    }
}
