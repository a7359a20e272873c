/*
 * Drives the billing module through a launcher that ModuleHost starts with a product table mapping
 * coins to sku.coins. Each result reaches the handler as status, type and payload, and is kept as
 * a string. idle() drains the main looper, so that posted callbacks have run before each
 * assertion. One test has the store package installed and ends with status 1. The other passes
 * true as the last logEvent argument, which shows a confirm dialog whose buttons give status 0 or
 * 1.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import app.callback.ResultHandler;
import app.store.ModuleHost;

import com.jalvivan.ads.FullscreenAdActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final List<String> results = new ArrayList<>();
    private final ResultHandler handler = new ResultHandler() {
        @Override
        public void dispatch(int status, int type, Object payload) {
            // For example, status 1, type 3 and payload "p" give "1 3 p".
            results.add(status + " " + type + " " + payload);
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storePurchaseGoesThroughTheClientAndEndsUnpaid() throws Exception {
        // With the store package present, the purchase goes through the store client.
        ModuleHost.install("com.android.vending");
        FullscreenAdActivity host = ModuleHost.start(ModuleHost.lines(), "coins=sku.coins\n");

        host.logEvent("Buy", "100 coins", "coins", handler, 3, "p", false);
        idle();
        // Type and payload are echoed back unchanged, with status 1.
        assertEquals(List.of("1 3 p"), results);

        // A session query is answered by the store side too, and no session is valid.
        results.clear();
        // A true return means the query was taken, and its answer arrives as a posted result.
        assertTrue(host.onAdEvent("coins", 4, "q", handler));
        idle();
        assertEquals(List.of("1 4 q"), results);
        // No valid session, so the host is not kept alive.
        assertFalse(host.shouldKeepAlive());
    }

    @Test
    public void consumableConfirmDialogButtonsReportSuccessAndFailure() throws Exception {
        FullscreenAdActivity host = ModuleHost.start(ModuleHost.lines(), "coins=sku.coins\n");

        host.logEvent("Buy", "100 coins", "coins", handler, 3, "p", true);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button reports status 0 with payload p.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        host.logEvent("Buy", "100 coins", "coins", handler, 3, "r", true);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Results follow the click order.
        assertEquals(List.of("0 3 p", "1 3 r"), results);
    }
}
