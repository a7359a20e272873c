package app.anim;

/**
 * Arguments of a control's animation events: type (0 show) and state (0 started, 1 ended).
 */
public class MediaEvent {
    private final int eventType;
    private final int eventState;

    public MediaEvent(int eventType, int eventState) {
        this.eventType = eventType;
        this.eventState = eventState;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventState() {
        return eventState;
    }
}
