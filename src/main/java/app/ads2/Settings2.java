package app.ads2;

/**
 * Where the promo dialog stores a switch it changes; the ads module takes it like an invoke call.
 */
public interface Settings2 {
    void putBoolean(String key, Boolean value);
}
