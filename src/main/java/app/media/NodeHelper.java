package app.media;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * The libGDX side of the frame canvas: the Batch that libGDX-drawn parts (particle pages) are
 * drawn with, the screen height of its y-up coordinates and the texture filter the app's textures
 * and fonts use.
 */
public class NodeHelper extends Canvas2 {
    public static int screenHeight;

    private Batch context;

    public NodeHelper() {
    }

    public NodeHelper(Batch context) {
        this.context = context;
    }

    public Batch getContext() {
        return context;
    }

    public static Texture.TextureFilter createParams() {
        return Texture.TextureFilter.Linear;
    }
}
