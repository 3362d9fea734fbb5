package model;

/**
 * A resource route of the login answer: name, address and mask length.
 */
public class RouteItem {
    private final String name;
    private final String route;
    private final Integer mask;

    public RouteItem(String name, String route, Integer mask) {
        this.name = name;
        this.route = route;
        this.mask = mask;
    }
}
