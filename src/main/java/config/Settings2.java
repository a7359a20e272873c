package config;

/**
 * Global switch set by the launcher before start (FullscreenAdActivity sets it false).
 */
public class Settings2 {
    public static boolean enabled;
}
