/*
 * Robolectric tests of the ad module on a host started by ModuleHost, with a promo config built in
 * the test. The config is a JSON object of pipe-separated lists, one element per entry, deflated,
 * Base64-encoded and stored in line4 of a settings file. Both promo images sit in the download
 * cache before start, so they are read from files. The tests cover the promo items and dialog, the
 * interstitial with its cached-image fallback, the promo list, the banner toggle, and a truncated
 * config that leaves no items while the start still completes.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.store.ModuleHost;

import com.app.core.ui.promo.PromoImageActivity;
import com.hssoft.JalviVanFinal.R;
import com.jalvivan.ads.FullscreenAdActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.Deflater;

import net.Downloader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdPanelControllerTest {
    /**
     * Never fetched: setUp writes both images' cache files under line9/ first, named by
     * Downloader.toFileName.
     */
    private static final String IMAGE_A = "http://127.0.0.1:9/a.png";
    private static final String IMAGE_B = "http://127.0.0.1:9/b.png";
    /**
     * Store link of the second entry, the one item the tests expect to remain.
     */
    private static final String STORE_B = "https://store.invalid/b";

    /**
     * Config lines from ModuleHost.lines(); setUp overwrites some entries, and promoConfig uses
     * entries 10 to 16 as JSON keys.
     */
    private String[] lines;
    private FullscreenAdActivity host;
    private AdPanelController ads;

    /** The promo config: JSON of pipe lists, zlib-deflated, Base64. */
    private String promoConfig() throws Exception {
        // The first entry names this app's own package; the first test expects only the second
        // entry among the items.
        String own = RuntimeEnvironment.getApplication().getPackageName();
        String json = new JSONObject()
                .put(lines[10], "Mine|Try B")
                .put(lines[11], IMAGE_A + "|" + IMAGE_B)
                .put(lines[12], "https://store.invalid/a|" + STORE_B)
                .put(lines[13], own + "|com.example.b")
                .put(lines[14], "on|on")
                .put(lines[15], lines[5] + "|" + lines[5])
                .put(lines[16], "http://127.0.0.1:9/ia.png|http://127.0.0.1:9/ib.png")
                .toString();
        Deflater deflater = new Deflater();
        deflater.setInput(json.getBytes("UTF-8"));
        deflater.finish();
        // One deflate call into 4096 bytes, so the deflated JSON must fit there; n is the
        // compressed length.
        byte[] buf = new byte[4096];
        int n = deflater.deflate(buf);
        deflater.end();
        return Base64.getEncoder().encodeToString(Arrays.copyOf(buf, n));
    }

    /**
     * A blank 4 x 4 bitmap as PNG bytes, enough to decode as a cached promo image.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Runs every task queued on the main looper, so posted dialog and visibility changes happen
     * before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        lines = ModuleHost.lines();
        lines[6] = "ads.";
        lines[7] = "ads.banner";
        lines[8] = "ads.list";
        lines[17] = "on";
        // The list test expects a row click to start an intent with this action.
        lines[39] = Intent.ACTION_VIEW;
        // Both images are cached already, so nothing is downloaded.
        ModuleHost.write("line9/" + Downloader.toFileName(IMAGE_A), png());
        ModuleHost.write("line9/" + Downloader.toFileName(IMAGE_B), png());
        // Settings file read at start: ad unit ids in line59 and line60, and the promo config in
        // line4.
        ModuleHost.write("thYl79sR9RO", ("line59=inter_unit\nline60=banner_unit\nline4=" + promoConfig() + "\n").getBytes("ISO-8859-1"));
        host = ModuleHost.start(lines, "coins=sku.coins\n");
        ads = (AdPanelController) host.getModule(AdPanelController.class);
    }

    @Test
    public void promoConfigGivesItsItemsAndTheRefreshCommandShowsTheDialog() {
        PromoDialogController promo = ads.getActiveAd();
        assertTrue(promo.isEnabled());
        List<AnimationData> items = promo.getItems();
        // Two entries in the config give one item, because the entry naming this app is dropped.
        assertEquals(1, items.size());
        assertEquals(STORE_B, items.get(0).getStoreId());
        assertEquals("http://127.0.0.1:9/ib.png", items.get(0).getImageSource());

        host.runCommand(lines[2]);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The entry's image, read from its cache file.
        ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The bitmap's source path is IMAGE_B's cache file, so the dialog used the cached copy.
        assertEquals(new File(ModuleHost.root(), "line9/" + Downloader.toFileName(IMAGE_B)).getPath(),
                shadowOf(shown).getCreatedFromPath());
    }

    @Test
    public void adCommandShowsTheInterstitialWhenReadyElseTheCachedImage() {
        host.runCommand("play");
        // Runs the posted show; the log then holds the interstitial of the line59 unit.
        shadowOf(Looper.getMainLooper()).runOneTask();
        List<String> shown = ShadowLog.getLogsForTag("AppLovinSdk").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(List.of("Showing ad for 'inter_unit'"), shown);

        // Asked again before the next ad has loaded: the cached promo image is shown instead.
        host.runCommand("play");
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Two posted tasks run this time; the started activity is the promo image screen, with the
        // second entry's store link under extra lines[21].
        shadowOf(Looper.getMainLooper()).runOneTask();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PromoImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(STORE_B, started.getStringExtra(lines[21]));
    }

    @Test
    public void promoListBindsItsRowsAndOpensTheStorePage() {
        host.callVariadic("ads.list", true);
        RecyclerView list = (RecyclerView) host.findViewById(R.id.adRecyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // One row, for the one promo item.
        assertEquals(1, list.getChildCount());

        // The click opens the row's store link as a view intent.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(STORE_B, opened.getDataString());

        host.callVariadic("ads.list", false);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void bannerHiddenAtLoadIsShownAndHiddenAgainByItsCommand() {
        ViewGroup container = (ViewGroup) host.findViewById(R.id.adRelativeLayout);
        // Hidden before any banner command.
        assertEquals(View.GONE, container.getVisibility());

        host.callVariadic("ads.banner", true);
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());

        host.callVariadic("ads.banner", false);
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void truncatedPromoConfigIsTreatedAsAbsentAndTheStartGoesOn() throws Exception {
        // Only the first half of the deflated config: the inflater runs out of input before its end.
        byte[] deflated = Base64.getDecoder().decode(promoConfig());
        String half = Base64.getEncoder().encodeToString(Arrays.copyOf(deflated, deflated.length / 2));
        ModuleHost.write("thYl79sR9RO", ("line59=inter_unit\nline60=banner_unit\nline4=" + half + "\n").getBytes("ISO-8859-1"));
        // A start that never returns is stopped after 10 s (Robolectric's timeout only interrupts,
        // which a busy loop never sees).
        Thread starter = Thread.currentThread();
        // Stops the test thread after 10 s; Thread.stop is deprecated, which the method's warning
        // suppression covers.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(10000);
                starter.stop();
            } catch (InterruptedException started) {
            }
        });
        watchdog.start();
        host = ModuleHost.start(lines, "coins=sku.coins\n");
        // The start returned in time, so the interrupt wakes the sleeping watchdog, and its catch
        // ends it without stopping anything.
        watchdog.interrupt();
        PromoDialogController promo = ((AdPanelController) host.getModule(AdPanelController.class)).getActiveAd();
        // A config that fails to inflate gives no item list at all, not an empty one.
        assertNull(promo.getItems());

        host.runCommand(lines[2]);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The generic dialog: no entry's message or image, only the website button.
        assertEquals("", shadowOf(dialog).getMessage().toString());
        assertEquals(0, ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildCount());
        assertEquals("Website", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }
}
