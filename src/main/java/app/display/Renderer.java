package app.display;

/**
 * The host's drawing stage: scaled from the virtual screen to the device, released on exit.
 */
public interface Renderer extends app.state.Renderable {
    void reset();

    void setScale(float sx, float sy);
}
