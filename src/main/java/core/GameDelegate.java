package core;

/**
 * Config values a launcher may supply to its host (createDelegate); the host falls back to the
 * caller's default when there is none.
 */
public interface GameDelegate {
    boolean getBoolean(String key, boolean defValue);

    String getString(String key, String defValue);

    long getLong(String key, long defValue);

    double getDouble(String key, double defValue);
}
