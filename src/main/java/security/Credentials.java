package security;

/**
 * A key and value pair registered by the launcher.
 */
public class Credentials {
    private final String key;
    private final String value;

    public Credentials(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
