package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.jalvivan.ads.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The font table loads its fonts (PageCacheTest frees a shared texture once through the engine). */
@RunWith(RobolectricTestRunner.class)
public class TextureTest {

    @Before
    public void setUp() throws Exception {
        Launch.start(480, 320);
        GdxSupport.install();
    }

    /** Launch's font table holds two 8 px fonts (app.ticker.TestFonts); the engine's start loads it. */
    @Test
    public void fontTableLoadsItsFonts() throws Exception {
        Transform first = SoundEffect.getFirst();
        Transform second = SoundEffect.getInstance(1);
        assertNotNull(first);
        assertNotSame(first, second);
        assertEquals(10, first.getLineHeight());
        assertTrue(first.stringWidth("AA") > first.stringWidth("A"));
        int full = second.stringWidth("AA");
        second.setSize(4);
        assertTrue(second.stringWidth("AA") < full);
    }
}
