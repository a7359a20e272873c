package timer;

/**
 * Named only by dead helper code; it holds nothing.
 */
public class TimerHelper {
}
