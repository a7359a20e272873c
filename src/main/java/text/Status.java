package text;

/**
 * Values logged with the promo dialog's events.
 */
public final class Status {
    public static final String OK = "ok";

    private Status() {
    }
}
