package route;

/**
 * Decides whether an existing connection's route can serve a planned route.
 */
public interface Settings2 {

    int compare(RouteInfo planned, RouteInfo candidate);
}
