package app.util;

import android.os.SystemClock;

/**
 * The time source of the frame timing code; DEFAULT reads the system clocks.
 */
public interface Clock {

  Clock DEFAULT = new Clock() {
    @Override
    public long elapsedRealtime() {
      return SystemClock.elapsedRealtime();
    }

    @Override
    public long nanoTime() {
      return System.nanoTime();
    }
  };

  long elapsedRealtime();

  long nanoTime();
}
