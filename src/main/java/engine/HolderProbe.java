package engine;

/**
 * Holds the callback types of the host services in Context2.
 */
public class HolderProbe {
    /** Result of a login request. */
    public interface LoginListener {
        void onSuccess(String text);

        void onFailure();
    }
}
