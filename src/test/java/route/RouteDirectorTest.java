/*
 * Checks RouteDirector.compare on fake routes built by route, each listing its hops with the
 * target last. A null plan throws, and a null candidate gives a code that depends only on the
 * plan's hop count. Equal routes give 0, and a candidate the plan cannot be reached from gives -1.
 * Other codes tell which kind of difference still separates a partial candidate from a longer
 * plan.
 */
package route;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;

import network.Host;
import org.junit.Test;

public class RouteDirectorTest {

    private static final Host TARGET = new Host("example.org", 443, "https");
    private static final Host PROXY = new Host("proxy", 8080, "http");

    /**
     * Every field comes from the arguments, so one host makes a direct route. The local address is
     * always null, so it never makes two routes differ.
     */
    private static RouteInfo route(boolean tunnelled, boolean layered, boolean secure, Host... hops) {
        return new RouteInfo() {
            public Host getTargetHost() { return hops[hops.length - 1]; }
            public InetAddress getLocalAddress() { return null; }
            public Host getHop(int i) { return hops[i]; }
            public int getHopCount() { return hops.length; }
            public boolean isTunnelled() { return tunnelled; }
            public boolean isLayered() { return layered; }
            public boolean isSecure() { return secure; }
        };
    }

    private final RouteDirector director = new RouteDirector();

    @Test(expected = IllegalArgumentException.class)
    public void missingPlanIsRejected() {
        director.compare(null, route(false, false, false, TARGET));
    }

    @Test
    public void withoutCandidateTheCodeTellsDirectFromMultiHop() {
        assertEquals(1, director.compare(route(false, false, false, TARGET), null));
        assertEquals(2, director.compare(route(true, false, false, PROXY, TARGET), null));
    }

    @Test
    public void directRoutes() {
        RouteInfo planned = route(false, false, false, TARGET);
        // The candidate's host name differs only in letter case and still compares as equal,
        // giving 0.
        assertEquals(0, director.compare(planned, route(false, false, false, new Host("EXAMPLE.org", 443, "https"))));
        // A different target, a tunnelled candidate or an extra hop each make the direct plan
        // unreachable.
        assertEquals(-1, director.compare(planned, route(false, false, false, PROXY)));
        assertEquals(-1, director.compare(planned, route(true, false, false, TARGET)));
        assertEquals(-1, director.compare(planned, route(false, false, false, PROXY, TARGET)));
    }

    @Test
    public void multiHopRoutes() {
        RouteInfo candidate = route(true, false, false, PROXY, TARGET);
        assertEquals(0, director.compare(route(true, false, false, PROXY, TARGET), candidate));
        // Each of these plans extends the candidate in one way and gets its own code: one more
        // proxy hop gives 4, layering with security gives 3, and security alone gives 5.
        assertEquals(4, director.compare(route(true, false, false, PROXY, PROXY, TARGET), candidate));
        assertEquals(3, director.compare(route(true, true, true, PROXY, TARGET), candidate));
        assertEquals(5, director.compare(route(true, false, true, PROXY, TARGET), candidate));
        // When the candidate has something the plan lacks, it cannot grow into the plan and the
        // result is -1. Here that is a tunnel the plan does not use, then security, then an extra
        // proxy hop.
        assertEquals(-1, director.compare(route(false, false, false, PROXY, TARGET), candidate));
        assertEquals(-1, director.compare(route(true, false, false, PROXY, TARGET), route(true, false, true, PROXY, TARGET)));
        assertEquals(-1, director.compare(route(true, false, false, PROXY, TARGET), route(true, false, false, PROXY, PROXY, TARGET)));
    }
}
