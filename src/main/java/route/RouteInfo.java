package route;

import java.net.InetAddress;

import network.Host;

/**
 *  Read interface for a connection route.
 *
 */
public interface RouteInfo {

    /**
     * Obtains the target host of this route.
     *
     * @return  the target host for this route
     */
    Host getTargetHost();

    /**
     *  Obtains the local address to connect from.
     *
     * @return  the local address to connect from,
     *          or <code>null</code> for the default
     */
    InetAddress getLocalAddress();


    /**
     * Obtains a hop of this route.
     *
     * @param i index of the requested hop, {@code 0} to
     *          {@code getHopCount()-1}
     *
     * @return  the host at the requested hop
     */
    Host getHop(int i);

    /**
     * Obtains the number of hops in this route.
     *
     * @return  number of hops in this route
     */
    int getHopCount();


    /**
     * Indicates whether this route is tunnelled.
     * See {@link TunnelType#TUNNELLED}.
     *
     * @return  <code>true</code> if tunnelled,
     *          <code>false</code> otherwise
     */
    boolean isTunnelled();


    /**
     * Indicates whether this route includes a layered protocol.
     * See {@link LayerType#LAYERED}.
     *
     * @return  <code>true</code> if layered, <code>false</code> otherwise
     */
    boolean isLayered();


    /**
     * Indicates whether this route involves a secure connection.
     *
     * @return  <code>true</code> if a secure connection is being used,
     *          <code>false</code> otherwise
     */
    boolean isSecure();


    /**
     * The tunnelling type of a route.
     *
     * @see #isTunnelled
     */
    enum TunnelType {

        /**
         * A direct route, which does not involve tunnelling.
         */
        PLAIN,

        /**
         * A route which is tunnelled through another host.
         */
        TUNNELLED
    }



    /**
     * The layering type of a route.
     *
     * @see #isLayered
     */
    enum LayerType {

        /**
         * A route which does not use any protocol layering.
         */
        PLAIN,

        /**
         * A route which uses a layered protocol.
         */
        LAYERED
    }

} // interface RouteInfo
