/*
 * Prepares libGDX for texture tests. install loads the desktop natives and installs a proxy GL20
 * that hands out texture names and counts deletions. It also installs mock graphics and records
 * the calling thread as the main thread. png encodes blank images of any size for loading as
 * textures.
 */
package app.media;

import app.runtime.MainThreadHolder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Test support for textures: desktop natives, a GL that hands out texture names and counts their
 * deletions, libGDX graphics, and the calling thread as the GL thread.
 */
public final class GdxSupport {
    /**
     * Nothing in this class resets either counter, so counts add up across install calls and
     * across tests in the same JVM.
     */
    public static final AtomicInteger deleted = new AtomicInteger();
    private static final AtomicInteger generated = new AtomicInteger();

    private GdxSupport() {
    }

    public static void install() {
        GdxNativesLoader.load();
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTexture")) {
                        // incrementAndGet starts from 0, so the first name handed out is 1 and
                        // names count up from there.
                        return generated.incrementAndGet();
                    }
                    if (method.getName().equals("glDeleteTexture")) {
                        deleted.incrementAndGet();
                    }
                    Class<?> r = method.getReturnType();
                    // Every other GL call does nothing and returns 0, false, 0f or null, chosen by
                    // its return type.
                    return r == int.class ? 0 : r == boolean.class ? false : r == float.class ? 0f : null;
                });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Gdx.graphics = new MockGraphics();
        // Texture code run on this thread is treated as running on the main thread.
        MainThreadHolder.mainThread = Thread.currentThread();
    }

    public static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A new TYPE_INT_ARGB image has all pixels zero, so the PNG is fully transparent.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", bytes);
        return bytes.toByteArray();
    }
}
