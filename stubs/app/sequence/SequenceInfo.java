package app.sequence;

import app.media.AssetResources;
import app.media.Canvas2;
import app.player.EffectPlayer;

import java.io.InputStream;

/**
 * Stand-in for the skeletal-animation model of an animation file (versions 1 to 3 name two model
 * files and two scales). The skeletal runtime is not rebuilt: the model counts as loaded when both
 * model files are present, it has no length and draws nothing.
 */
public class SequenceInfo {
    private boolean loaded;

    public SequenceInfo(String name, String model1, String model2, float scaleX, float scaleY) {
        this.loaded = exists(model1) && exists(model2);
    }

    private static boolean exists(String file) {
        try {
            InputStream in = AssetResources.openAssetStream(file);
            if (in == null) {
                return false;
            }
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the model was found. */
    public boolean readShortB() {
        return loaded;
    }

    /** Length of the model's animation. */
    public short readShortE() {
        return 0;
    }

    public void renderWith(Canvas2 canvas, EffectPlayer player, int x, int y, boolean flipX,
            float offsetX, float offsetY, float alpha, byte mask) {
    }

    public void close() {
        loaded = false;
    }
}
