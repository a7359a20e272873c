package game.runtime;

/**
 * The engine singleton under the name most callers use. GameRuntime holds the engine; the two
 * names are one object (GameEngine.getInstance()).
 */
public class GameEngine extends GameRuntime {
}
