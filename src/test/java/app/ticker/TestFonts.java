package app.ticker;

import app.media.AssetResources;
import app.script.EngineStart;
import app.runtime.MainThreadHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalvivan.ads.Launch;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;

import javax.imageio.ImageIO;

/**
 * Writes, under the storage root, a font table of two fonts of the test's own (a one-glyph BMFont
 * "A" 6 high, line height 10) and an empty overlay table where the test wrote none, and gives libGDX a GL
 * that does nothing, so the engine's start loads the fonts. Call before the launch.
 */
public final class TestFonts {
    private TestFonts() {
    }

    public static void write() throws Exception {
        EngineStart.tables();
        GdxNativesLoader.load();
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    Class<?> r = method.getReturnType();
                    return r == int.class ? 1 : r == boolean.class ? false : r == float.class ? 0f : null;
                });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Gdx.files = new HeadlessFiles();
        Gdx.graphics = new MockGraphics();
        MainThreadHolder.mainThread = Thread.currentThread();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png);
        String dir = AssetResources.appendPart(new StringBuilder(), (byte) 1).toString();
        Launch.write(dir + "f.png", png.toByteArray());
        Launch.write(dir + "f.fnt", ("info face=\"t\" size=8 bold=0 italic=0 charset=\"\" unicode=0 stretchH=100 smooth=1 aa=1 padding=0,0,0,0 spacing=1,1\n"
                + "common lineHeight=10 base=8 scaleW=16 scaleH=16 pages=1 packed=0\n"
                + "page id=0 file=\"f.png\"\n"
                + "chars count=1\n"
                + "char id=65 x=0 y=0 width=4 height=6 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0\n").getBytes("UTF-8"));
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(table);
        out.writeShort(2);
        out.writeUTF("f.fnt");
        out.writeByte(8);
        out.writeUTF("f.fnt");
        out.writeByte(8);
        Launch.write(AssetResources.appendSlot12(new StringBuilder()).toString(), table.toByteArray());
        // an empty overlay table (int 0 tables) unless the test wrote one: the engine's start and stop read it
        String overlays = AssetResources.appendSuffixEnd(new StringBuilder()).toString();
        if (!new File(Launch.root(), overlays).exists()) {
            Launch.write(overlays, new byte[] {0, 0, 0, 0});
        }
    }
}
