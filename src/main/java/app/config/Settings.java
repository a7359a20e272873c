package app.config;

/**
 * Save-data settings: the format version of the records being read (0 = oldest).
 */
public class Settings {
    public static int Format = 1;
}
