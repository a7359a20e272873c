package app.util;

public final class Util {

  private static final long TIME_UNSET = -9223372036854775807L;

  private Util() {}

  /** Milliseconds to microseconds; an unset time stays unset. */
  public static long msToUs(long timeMs) {
    return timeMs == TIME_UNSET ? timeMs : timeMs * 1000;
  }
}
