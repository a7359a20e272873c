package network;

/**
 * A target host of a route: name, port and scheme; two hosts are equal when all three are.
 */
public final class Host {

    private final String name;
    private final int port;
    private final String scheme;

    public Host(String name, int port, String scheme) {
        this.name = name;
        this.port = port;
        this.scheme = scheme;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Host)) {
            return false;
        }
        Host other = (Host) obj;
        return name.equalsIgnoreCase(other.name) && port == other.port && scheme.equalsIgnoreCase(other.scheme);
    }

    @Override
    public int hashCode() {
        return (name.toLowerCase().hashCode() * 31 + port) * 31 + scheme.toLowerCase().hashCode();
    }
}
