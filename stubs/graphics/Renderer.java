package graphics;

import app.handlers.ResultHandler;

/**
 * Stand-in for the post-processing library's renderer (the pipeline that draws the game frame
 * through its layers). The GPU pipeline is not rebuilt: it keeps its run state
 * only.
 */
public class Renderer {
    public static boolean vsyncEnabled = true;

    private boolean running;
    private boolean paused;

    public Renderer(boolean depth, boolean stencil, boolean desktop) {
    }

    /** The pipeline needs GL 2 shaders; the stand-in runs everywhere. */
    public static boolean isSupported() {
        return true;
    }

    public void setListener(ResultHandler listener) {
    }

    public void addLayer(Object layer) {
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
    }
}
