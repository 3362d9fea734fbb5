package model;

/**
 * One web resource below a resource address of the login answer: its name and its address.
 */
public class RouteEntry {
    private String resourceName;
    private String purposeRoute;

    public void setServerName(String serverName) {
        this.resourceName = serverName;
    }

    public void setServerAddress(String serverAddress) {
        this.purposeRoute = serverAddress;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getPurposeRoute() {
        return purposeRoute;
    }
}
