package logging;

/**
 * Global logging switch set by the launcher before start.
 */
public class LogSettings {
    public static boolean enabled;
}
