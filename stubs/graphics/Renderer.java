package graphics;

import app.handlers.ResultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the post-processing library's renderer (the pipeline that draws the game frame
 * through its layers). The GPU pipeline is not rebuilt: it keeps its layers, its listener and its
 * run state.
 */
public class Renderer {
    public static boolean vsyncEnabled = true;

    private final List<Object> layers = new ArrayList<Object>();
    private ResultHandler listener;
    private boolean running;
    private boolean paused;

    public Renderer(boolean depth, boolean stencil, boolean desktop) {
    }

    /** The pipeline needs GL 2 shaders; the stand-in runs everywhere. */
    public static boolean isSupported() {
        return true;
    }

    public void setListener(ResultHandler listener) {
        this.listener = listener;
    }

    public void addLayer(Object layer) {
        layers.add(layer);
    }

    public void start() {
        running = true;
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void stop() {
        running = false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isRunning() {
        return running && !paused;
    }

    public void release() {
        running = false;
        layers.clear();
        listener = null;
    }
}
