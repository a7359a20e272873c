package app.holder;

/** Junk-only filler type: plain class for dead helper code. */
public class ActorHolder {
}
