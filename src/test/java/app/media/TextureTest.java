package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvivan.ads.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J30: shared textures are counted and freed once; the font table loads its fonts. */
@RunWith(RobolectricTestRunner.class)
public class TextureTest {

    @Before
    public void setUp() throws Exception {
        Launch.start(480, 320);
        GdxSupport.install();
    }

    @Test
    public void sameFileSameTextureCountedAndFreedOnce() throws Exception {
        Launch.write("tex.png", GdxSupport.png(4, 2));
        int deleted = GdxSupport.deleted.get();
        Texture a = Texture.obtain("tex.png");
        Texture b = Texture.obtain("tex.png");
        assertSame(a, b);
        assertNotNull(a.getTexture());
        assertEquals(4, a.getWidth());
        assertEquals(2, a.getHeight());

        a.reset();
        assertEquals(deleted, GdxSupport.deleted.get());
        assertSame(a, Texture.obtain("tex.png"));
        a.reset();
        a.reset();
        assertEquals(deleted + 1, GdxSupport.deleted.get());
        a.reset();
        assertEquals(deleted + 1, GdxSupport.deleted.get());
        assertNotSame(a, Texture.obtain("tex.png"));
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
