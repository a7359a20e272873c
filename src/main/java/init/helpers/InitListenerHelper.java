package init.helpers;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;

import java.util.Map;

/**
 * Helper class for forwarding SDK Initialization results
 * to their respective NetworkInitializationListener interfaces
 */
public final class InitListenerHelper {

    /**
     * initParams is ignored; only onInitSuccess reaches the listener, and a null listener throws
     * NullPointerException.
     */
    public static void forwardInitSuccess(NetworkInitializationListener listener, Map initParams) {
        listener.onInitSuccess();
    }

    /**
     * errorCode and errorReason reach the listener unchanged; initParams is ignored here too.
     */
    public static void forwardInitFailed(NetworkInitializationListener listener, int errorCode, String errorReason, Map initParams) {
        listener.onInitFailed(errorCode, errorReason);
    }
}
