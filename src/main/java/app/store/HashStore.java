package app.store;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import app.callback.ResultHandler;
import app.checks.AppChecks;
import com.albedor.launcher.app.Entry;

/**
 * Base of the activity modules that Entry creates by reflection from its registered
 * classes (ads, billing, game services, tracking). The host attaches itself, calls init, fans the
 * lifecycle, activity results and commands out to every module, and sends store requests and
 * third-party calls to them. Every hook does nothing here; a module overrides the ones it serves.
 */
public class HashStore implements app.ads2.Settings2 {
    protected Entry activity;
    /**
     * Whether the Play Store is on the device, so purchases go through it; when false a store
     * module confirms them with a dialog.
     */
    protected boolean storeAvailable;

    public void attachActivity(Entry activity) {
        this.activity = activity;
        this.storeAvailable = AppChecks.hasStoreApp(activity);
    }

    public void init() {
    }

    /**
     * Called by the host once the game view is in place.
     */
    public void onActivityChanged(Entry activity) {
    }

    /**
     * Called by the host once the renderer has loaded.
     */
    public void onEnter() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onReset() {
    }

    public void dispose() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public Dialog onCreateDialog(int id) {
        return null;
    }

    public void onPrepareDialog(int id, Dialog dialog) {
    }

    /**
     * The prefix of the third-party calls this module takes through invoke; null takes none.
     */
    public String getName() {
        return null;
    }

    public Object invoke(Object tag, Object... params) {
        return null;
    }

    public void onEvent(app.event.Event event, Object data) {
    }

    public void onCommand(String key) {
    }

    /**
     * The host's "[billingBrowser]" link, handed to every module.
     */
    public void openBilling() {
    }

    public void attachBanner(ViewGroup container) {
    }

    public void setRecyclerContainer(ViewGroup container) {
    }

    @Override
    public void putBoolean(String key, Boolean value) {
        invoke(key, value);
    }

    public boolean isSessionValid() {
        return true;
    }

    public boolean query(String key, int payloadType, Object payload, ResultHandler handler) {
        return false;
    }

    public boolean verify(String key, int payloadType, Object payload, ResultHandler handler, Object... params) {
        return false;
    }

    public void purchase(String title, String message, String productName, ResultHandler handler, int payloadType, Object payload, boolean isConsumable) {
    }
}
