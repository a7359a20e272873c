/*
 * Checks that Play Games requests sent through the host activity's callVariadic reach the games
 * helper, or are refused when Play Services is absent. setUp puts the "games." method names into
 * entries of the array from ModuleHost.lines() and writes a file that maps event keys to
 * achievement and leaderboard ids. Each test launches the host with that array and cycles it
 * through comeBack so the helper connects. The tests then read what the helper logged under the
 * "Games" tag, which activities it started for a result, and which dialog and toast appeared.
 */
package app.gameservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Looper;

import app.store.ModuleHost;

import com.hssoft.JalviVanFinal.R;
import com.jalvivan.ads.FullscreenAdActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GamesServiceHelperTest {
    private String[] lines;

    @Before
    public void setUp() throws Exception {
        lines = ModuleHost.lines();
        lines[55] = "games.";
        lines[50] = "games.unlock";
        lines[51] = "games.increment";
        lines[52] = "games.achievements";
        lines[53] = "games.submit";
        lines[54] = "games.leaderboard";
        // The assertions below rely on this mapping: first_win gives ach_1, kills gives ach_2 and
        // best gives lb_1.
        ModuleHost.write("Eocu", "first_win=ach_1\nkills=ach_2\nbest=lb_1\n".getBytes("ISO-8859-1"));
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so that posted results such as dialogs and
        // toasts exist before the assertions look for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The helper loads its config after the first start, so Play Games connects when the launcher
     * is stopped and started again (the player leaves the game and comes back).
     */
    private static FullscreenAdActivity comeBack(ActivityController<FullscreenAdActivity> launcher) {
        launcher.pause().stop().restart().resume();
        // Idling after resume lets the reconnection that follows the restart finish before the
        // caller acts on the activity.
        idle();
        return launcher.get();
    }

    private static List<String> gamesLog() {
        // Keeps only the message text, in logging order; the tests compare whole lists, so any
        // extra entry fails them.
        return ShadowLog.getLogsForTag("Games").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void configuredEventsUnlockIncrementSubmitAndShow() throws Exception {
        // Makes the package present; the test without Play Services skips this call and expects
        // the failure path.
        ModuleHost.install("com.google.android.gms");
        FullscreenAdActivity host = comeBack(ModuleHost.launch(lines, "coins=sku.coins\n"));

        host.callVariadic("games.unlock", "first_win");
        // The fractional part is dropped rather than rounded: 2.9 is logged as 2, and 1234.7 below
        // as 1234.
        host.callVariadic("games.increment", "kills", 2.9);
        host.callVariadic("games.submit", "best", 1234.7);
        assertEquals(List.of("unlock ach_1", "increment ach_2 2", "submitScore lb_1 1234"), gamesLog());

        ShadowActivity shadow = shadowOf(host);
        host.callVariadic("games.achievements");
        // Each call takes the next started-for-result intent in order, so the second call below
        // sees the leaderboard intent and not this one.
        ShadowActivity.IntentForResult shown = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
        assertEquals(1000, shown.requestCode);

        host.callVariadic("games.leaderboard", "best");
        shown = shadow.getNextStartedActivityForResult();
        assertEquals("lb_1", shown.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        // The achievements view uses request code 1000 and the leaderboard view 1001; the
        // leaderboard id comes from the mapping, with best giving lb_1.
        assertEquals(1001, shown.requestCode);
    }

    @Test
    public void withoutPlayServicesTheFailureIsShownAndRequestsAreRefused() throws Exception {
        FullscreenAdActivity host = comeBack(ModuleHost.launch(lines, "coins=sku.coins\n"));

        // The error dialog is already showing after comeBack, with no further call.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.signin_other_error), shadowOf(error).getMessage().toString());

        host.callVariadic("games.unlock", "first_win");
        // The refusal toast is posted, so the looper must run before the toast text can be read.
        idle();
        assertEquals(host.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
        // A refused request logs nothing, so the log stays empty.
        assertTrue(gamesLog().isEmpty());
    }

    /** A device on API level 28 handles the failure as any other level does: the error is shown. */
    @Test
    public void onApi28TheFailureIsShownToo() throws Exception {
        ActivityController<FullscreenAdActivity> launcher = ModuleHost.launch(lines, "coins=sku.coins\n");
        // SDK_INT is a static field shared by every test in the runtime, so it is saved here and
        // restored in finally, even if comeBack throws.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        FullscreenAdActivity host;
        try {
            // Level 28 is in force only while the activity is restarted, which is when the
            // connection failure is handled.
            host = comeBack(launcher);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.signin_other_error), shadowOf(error).getMessage().toString());
    }
}
