package actions;

/**
 * Named only by dead helper code; it holds nothing.
 */
public class PlayerAction {
}
