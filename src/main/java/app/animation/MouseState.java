package app.animation;

/**
 * Mouse (touch) event arguments: position, type (0 down, 1 up, 2 move) and whether an up falls
 * inside the control that took the down.
 */
public class MouseState {
    public static final int DOWN = 0;
    public static final int UP = 1;
    public static final int MOVE = 2;

    private int x, y;
    private int mouseType;
    private boolean inClient;

    public MouseState() {
    }

    public MouseState(int x, int y, int mouseType) {
        this.x = x;
        this.y = y;
        this.mouseType = mouseType;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getMouseType() {
        return mouseType;
    }

    public void setMouseType(int mouseType) {
        this.mouseType = mouseType;
    }

    public boolean isInClient() {
        return inClient;
    }

    public void setInClient(boolean inClient) {
        this.inClient = inClient;
    }
}
