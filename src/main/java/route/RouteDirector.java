package route;

/**
 *  Compares a planned route with the route of an already existing
 *  connection to decide whether that connection can be used.
 *  Routes are considered similar if they lead to the same target and
 *  use the same tunnelling and layering.
 */
public class RouteDirector implements Settings2 {

    /**
     * Compares two routes for being similar.
     * This method compares the details of a planned route
     * to the details of a candidate route.
     * <p>
     * A route is similar to another route, if it goes to the same target,
     * uses the same method of tunnelling, and has a compatible layering
     * strategy.
     *
     * @param planned       the route for a request to be executed
     * @param candidate     a route of an already existing connection,
     *                      or <code>null</code> if no existing connection
     *                      was found
     *
     * @return  -1 if the candidate route does not match,
     *          otherwise a non-negative code describing the match
     */
    @Override
    public int compare(final RouteInfo planned, final RouteInfo candidate) {

        // Every branch below reads the planned hop count, so a null planned route is rejected
        // first.
        if (planned == null)
            throw new IllegalArgumentException("Planned route may not be null.");

        int    result = -1;

        if (candidate == null) {

            // Without a candidate there is nothing to match, so the code depends only on the
            // planned route.
            result = fallbackResult(planned);

        } else if (candidate.getHopCount() < 1) {

            // A candidate with no hops is handled like a missing one.
            result = fallbackResult(planned);

        } else if (planned.getHopCount() > 1) {

            result = compareMultiHop(planned, candidate);

        } else {
            // planned route is direct

            result = compareOneHop(planned, candidate);
        }

        return result;
    }


    /**
     * Never returns -1: 2 when the planned route has more than one hop, otherwise 1.
     */
    protected int fallbackResult(final RouteInfo planned) {
        return(planned.getHopCount() > 1)
            ? 2
            : 1;
    }


    /**
     * Compares two direct routes for being similar.
     * This method is invoked when the planned route is direct.
     *
     * @param planned   the route for a request to be executed
     * @param candidate a route of an already existing connection
     *
     * @return  0 if the candidate route is a match,
     *          or -1 if there is no match
     */
    protected int compareOneHop(final RouteInfo planned, final RouteInfo candidate) {

        // A multi-hop candidate cannot serve a direct plan.
        if (candidate.getHopCount() > 1)
            return -1;

        // both are direct routes, compare target and network stations

        if (!planned.getTargetHost().equals(candidate.getTargetHost()))
            return -1;

        if (planned.isTunnelled() != candidate.isTunnelled())
            return -1;

        if ((planned.getLocalAddress() != null) &&
            (!planned.getLocalAddress().equals(candidate.getLocalAddress())))
            return -1;
        // treat null planned.localAddress as don't care

        return 0;
    }


    /**
     * Compares two multi-hop routes for being similar.
     * This method is invoked if the planned route is a multi-hop route.
     * It will return a negative value if the candidate isn't a multi-hop route.
     *
     * @param planned   the route for a request to be executed
     * @param candidate a route of an already existing connection
     *
     * @return  -1 if there is no match,
     *          otherwise a non-negative code describing the match
     */
    protected int compareMultiHop(final RouteInfo planned, final RouteInfo candidate) {

        if (candidate.getHopCount() <= 1)
            return -1;

        if (!planned.getTargetHost().equals(candidate.getTargetHost()))
            return -1;

        final int phc = planned.getHopCount();
        final int chc = candidate.getHopCount();

        // A candidate longer than the plan is rejected.
        if (phc < chc)
            return -1;

        // With 3 planned hops and 2 candidate hops, only hop 0 is compared.
        for (int i = 0; i < chc-1; i++)       // the last hop is not compared here
            if (!planned.getHop(i).equals(candidate.getHop(i)))
                return -1;

        // A longer plan returns 4 before layering, security and tunnelling are looked at.
        if (phc > chc)
            return 4;

        // A candidate that is layered or secure where the plan is not is rejected.
        if (candidate.isLayered() && !planned.isLayered())
            return -1;
        if (candidate.isSecure() && !planned.isSecure())
            return -1;

        // These run after the rejections above, so 3 and 5 mean the plan only adds to the
        // candidate; 3 wins when both apply, and tunnelling is then not checked.
        if (planned.isLayered() && !candidate.isLayered())
            return 3;
        if (planned.isSecure() && !candidate.isSecure())
            return 5;

        // if we get here, layering and setup is compatible
        // all that remains to be checked is the tunnelling
        if (planned.isTunnelled() != candidate.isTunnelled())
            return -1;

        return 0;
    }

} // class RouteDirector
